/*
 * Binds one gift per grid cell. Each cell shows the cover, the name and a price chosen by gift
 * type. A tap selects the gift through the shared GiftDialogManager, and a listener registered
 * under the gift's id lets the manager push selection changes back to the cell. A selected cell
 * shows its highlight and an optional popularity line, lifts its content and pulses the cover; a
 * cleared cell undoes all four. Each bind stores its own AnimatorSet as a view tag, and both
 * listener methods compare against that tag, so a recycled holder reacts only to the gift it shows
 * now.
 */
package com.talrotor.forum.wedgit.dialog.gift;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrotor.forum.R;
import com.talrotor.forum.base.adapter.BaseViewHolder;
import com.talrotor.forum.entity.gift.GiftDialogEntity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.SettingManager;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    private List<GiftDialogEntity> entities = new ArrayList<>();

    public GiftAdapter(Context context, List<GiftDialogEntity> entities) {
        this.context = context;
        // The list is kept by reference, not copied; GiftPagerAdapter passes in a subList view of
        // its own list.
        this.entities = entities;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_send_gift, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        final GiftDialogEntity gift = entities.get(position);
        holder.setImageUrl(R.id.sdv_gift, gift.getCover());
        holder.setText(R.id.tv_gift_name, gift.getName());
        // Type 0 is free, type 1 is priced in gold with the gold unit name from SettingManager,
        // and type 2 is priced in cash; any other type value leaves the price text as the view
        // already had it.
        if (gift.getType() == 0) {
            holder.setText(R.id.tv_gift_price, "免费");
        } else if (gift.getType() == 1) {
            holder.setText(R.id.tv_gift_price, gift.getGold() + SettingManager.getInstance().getGoldName());
        } else if (gift.getType() == 2) {
            holder.setText(R.id.tv_gift_price, gift.getCash() + "元");
        }

        // Cover pulse: each axis scales 1 → 1.1 → 1, the set's 2000 ms duration applies to both
        // animators, and INFINITE repeats it until a listener calls cancel().
        final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(holder.getView(R.id.sdv_gift), "scaleX", 1f, 1.1f, 1f);
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(holder.getView(R.id.sdv_gift), "scaleY", 1f, 1.1f, 1f);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(2000);
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        // A recycled holder drops the pulse of the gift it showed before and answers only to this one.
        Object previousAnimator = holder.getConvertView().getTag(R.id.sdv_gift);
        if (previousAnimator instanceof AnimatorSet) {
            ((AnimatorSet) previousAnimator).cancel();
        }
        holder.getConvertView().setTag(R.id.sdv_gift, animatorSet);

        // Tapping the same gift twice clears it, because GiftDialogManager.select treats an equal
        // entity as a deselection.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GiftDialogManager.getInstance().select(gift);
            }
        });

        // 添加监听
        GiftDialogManager.getInstance().addListener(gift.getGid(), new GiftDialogManager.EntityListener() {
            @Override
            public void onSelected(GiftDialogEntity entity) {
                // Listeners are keyed by gid, so rebinding the same gift replaces its earlier
                // listener. A listener this holder registered under another gid during an earlier
                // bind still fires, and this tag check makes that stale listener do nothing.
                if (holder.getConvertView().getTag(R.id.sdv_gift) != animatorSet) {
                    return;
                }
                // A null entity or another gid means some other gift was picked, so this cell goes
                // back to its unselected look.
                if (entity == null || entity.getGid() != gift.getGid()) {
                    // 未选中
                    holder.getView(R.id.ll_gift).setTranslationY(0);
                    holder.setVisible(R.id.bg_selected, false);
                    holder.hideView(R.id.tv_popularity);
                    animatorSet.cancel();
                } else {
                    holder.setVisible(R.id.bg_selected, true);
                    // Popularity: a hot value of 5 shows "+5", and -3 shows "-3" because the minus
                    // comes from the number itself; 0 hides the line. The content lifts 12 dp when
                    // the line shows and 7 dp otherwise.
                    if (gift.getHot() != 0) {
                        holder.setVisible(R.id.tv_popularity, true);
                        if (gift.getHot() > 0) {
                            holder.setText(R.id.tv_popularity, context.getString(R.string.popularity) + "+" + gift.getHot());
                        } else {
                            holder.setText(R.id.tv_popularity, context.getString(R.string.popularity) + gift.getHot());
                        }

                        holder.getView(R.id.ll_gift).setTranslationY(- DensityUtil.dpToPx(context, 12.0f));
                    } else {
                        holder.setVisible(R.id.tv_popularity, false);
                        holder.getView(R.id.ll_gift).setTranslationY(- DensityUtil.dpToPx(context, 7.0f));
                    }
                    animatorSet.start();
                }
            }

            @Override
            public void onCleared() {
                // Same stale-listener guard as in onSelected; onCleared arrives when the selected
                // gift is tapped again.
                if (holder.getConvertView().getTag(R.id.sdv_gift) != animatorSet) {
                    return;
                }
                holder.getView(R.id.ll_gift).setTranslationY(0);
                holder.setVisible(R.id.bg_selected, false);
                holder.hideView(R.id.tv_popularity);
                animatorSet.cancel();
            }
        });

    }

    @Override
    public int getItemCount() {
        return entities.size();
    }
}
