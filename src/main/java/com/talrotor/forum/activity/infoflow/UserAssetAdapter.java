/*
 * Shows the user's sign-in state and up to four asset figures as a single list row.
 * onBindViewHolder styles the sign button from assign_status and fills the value and label slots
 * from the entity's items. It also attaches click handlers that open the profile screen, the
 * sign-in target or each item's target. setEntity replaces the entity and triggers a rebind. The
 * two sign icons are loaded once in the constructor and shared by every bind.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.My.PersonDetailActivity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowUserAssetEntity;
import com.talrotor.forum.util.DensityUtil;

/*
 * The adapter which handles the user's asset information
 */
public class UserAssetAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * Stays 1: the whole asset panel is a single row.
     */
    private int itemCount = 1;

    private InfoFlowUserAssetEntity entity;
    private LayoutInflater inflater;

    private Drawable signedIcon, unsignedIcon;

    public UserAssetAdapter(Context context, InfoFlowUserAssetEntity entity) {
        this.context = context;
        layoutHelper = new LinearLayoutHelper();
        this.entity = entity;
        inflater = LayoutInflater.from(this.context);

        signedIcon = context.getResources().getDrawable(R.mipmap.icon_my_sign);
        // setCompoundDrawables draws each drawable within its existing bounds, so both icons get
        // bounds of their minimum size here. Without bounds, the icons would not be drawn at that
        // size.
        signedIcon.setBounds(0, 0, signedIcon.getMinimumWidth(), signedIcon.getMinimumHeight());
        unsignedIcon = context.getResources().getDrawable(R.mipmap.icon_my_unsign);
        unsignedIcon.setBounds(0, 0, unsignedIcon.getMinimumWidth(), unsignedIcon.getMinimumHeight());
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserAssetViewHolder(inflater.inflate(R.layout.item_user_info_asset, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserAssetViewHolder theHolder = (UserAssetViewHolder) holder;

        // assign_status 0 is the not-yet-signed state: red text, the unsigned icon and the
        // check-in prompt. Every other value shows the grey signed style.
        if(entity.getAssign_status() == 0) {
            theHolder.signText.setTextColor(context.getResources().getColor(R.color.color_ff5964));
            theHolder.signText.setCompoundDrawables(unsignedIcon, null, null, null);
            theHolder.signText.setText("每日签到");
        } else {
            theHolder.signText.setTextColor(context.getResources().getColor(R.color.color_666666));
            theHolder.signText.setCompoundDrawables(signedIcon, null, null, null);
            theHolder.signText.setText("已签到");
        }

        if(entity.getItems() != null) {
            // All four slots are hidden first because the holder may be reused. After a bind with
            // four items, a bind with two would otherwise leave slots three and four visible with
            // old text. When items is null, this block is skipped and the slots keep what the last
            // bind left.
            for(int i=0; i<theHolder.itemLayouts.length; i++) {
                theHolder.itemLayouts[i].setVisibility(View.GONE);
            }
            // The holder has only four slots, so items past the fourth are not shown.
            for(int i=0; i<Math.min(entity.getItems().size(), theHolder.itemLayouts.length); i++) {
                theHolder.itemLayouts[i].setVisibility(View.VISIBLE);
                theHolder.itemValues[i].setText(entity.getItems().get(i).getValue());
                theHolder.itemTexts[i].setText(entity.getItems().get(i).getText());

                // Final copy of the loop index for the listener. The listener reads the adapter's
                // current entity when tapped, so after setEntity it looks up the same index in the
                // new list.
                final int itemIndex = i;
                theHolder.itemLayouts[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DensityUtil.openDirect(context, entity.getItems().get(itemIndex).getDirect(), 0);
                    }
                });
            }
        }

        // Tapping the info area opens PersonDetailActivity with no extras.
        theHolder.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonDetailActivity.class);
                context.startActivity(intent);
            }
        });
        theHolder.signLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sign area opens assign_url whatever the current sign state is.
                DensityUtil.openDirect(context, entity.getAssign_url(), 0);
            }
        });
    }

    /**
     * Swaps in new data and rebinds the row; the sign icons loaded in the constructor are reused.
     */
    public void setEntity(InfoFlowUserAssetEntity entity) {
        this.entity = entity;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public int getItemViewType(int position) {
        return 133;
    }

    /**
     * Finds every view once. Slot i of itemLayouts, itemValues and itemTexts holds the layout,
     * value and label of the same entry, so the three arrays must stay the same length.
     */
    static class UserAssetViewHolder extends RecyclerView.ViewHolder {
        FrameLayout infoLayout, signLayout;

        LinearLayout itemLayouts[] = new LinearLayout[4];
        TextView itemValues[] = new TextView[4];
        TextView itemTexts[] = new TextView[4];

        TextView signText;

        public UserAssetViewHolder(View itemView) {
            super(itemView);

            infoLayout = (FrameLayout) itemView.findViewById(R.id.fl_info);
            signLayout = (FrameLayout) itemView.findViewById(R.id.fl_signed);

            signText = (TextView) itemView.findViewById(R.id.tv_signed);

            itemLayouts[0] = (LinearLayout) itemView.findViewById(R.id.ll_item1);
            itemLayouts[1] = (LinearLayout) itemView.findViewById(R.id.ll_item2);
            itemLayouts[2] = (LinearLayout) itemView.findViewById(R.id.ll_item3);
            itemLayouts[3] = (LinearLayout) itemView.findViewById(R.id.ll_item4);

            itemValues[0] = (TextView) itemView.findViewById(R.id.tv_value1);
            itemValues[1] = (TextView) itemView.findViewById(R.id.tv_value2);
            itemValues[2] = (TextView) itemView.findViewById(R.id.tv_value3);
            itemValues[3] = (TextView) itemView.findViewById(R.id.tv_value4);

            itemTexts[0] = (TextView) itemView.findViewById(R.id.tv_text1);
            itemTexts[1] = (TextView) itemView.findViewById(R.id.tv_text2);
            itemTexts[2] = (TextView) itemView.findViewById(R.id.tv_text3);
            itemTexts[3] = (TextView) itemView.findViewById(R.id.tv_text4);
        }
    }
}
