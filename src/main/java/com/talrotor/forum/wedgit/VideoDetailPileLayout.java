/*
 * Fills a PileLayout with a type icon, up to eight user avatars and a count label, in that child
 * order. setPileData hides the whole view for a null or empty list. Otherwise it creates the icon
 * and label on first use, grows a pool of avatar views to the needed size, then shows or hides
 * each pooled view. Views are reused across calls and never removed, so later binds only change
 * images, text and visibility.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.common.CommonUserEntity;
import com.talrotor.forum.util.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailPileLayout extends PileLayout {
    private Context context;
    private LayoutInflater inflater;
    private List<SimpleDraweeView> avatarViews = new ArrayList<>();
    private SimpleDraweeView typeIcon;
    private TextView countView;

    public VideoDetailPileLayout(Context context) {
        this(context, null);
    }

    public VideoDetailPileLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDetailPileLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setPileData(TYPE type, List<CommonUserEntity> avatars, int num) {
        if (avatars == null || avatars.size() <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (typeIcon == null) {
            // The type picks the image only here, on the call that creates the icon; later calls
            // with a different type keep the first image.
            typeIcon = (SimpleDraweeView) inflater.inflate(R.layout.item_pai_detail_video_pile, this, false);
            if (type == TYPE.REWARD) {
                ImageUtils.loadImage(typeIcon, Uri.parse("res:///2131559053"));
            } else if (type == TYPE.GIFT) {
                ImageUtils.loadImage(typeIcon, Uri.parse("res:///2131559052"));
            }
            addView(typeIcon);
        }

        if (countView == null) {
            countView = (TextView) inflater.inflate(R.layout.item_pai_detail_video_pile_num, this, false);
            // Added at index getChildCount(), which is the end, so the label follows everything
            // added so far.
            addView(countView, getChildCount());
        }
        countView.setText("" + num);

        // Only eight avatars are shown: a list of 12 users shows the first 8, while num still sets
        // the label.
        if (avatars.size() > 8) {
            avatars = avatars.subList(0, 8);
        }
        //1.更加用户头像的数量来控制更新头像
        if (avatarViews.size() < avatars.size()) {
            int l = avatars.size() - avatarViews.size();
            for (int i = 0; i < l; i++) {
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) inflater.inflate(R.layout
                        .item_pai_detail_video_pile, this, false);
                avatarViews.add(simpleDraweeView);
                // Inserted at getChildCount() - 1, just before the count label, so avatars stay
                // between the icon and the label.
                addView(simpleDraweeView, getChildCount() - 1);
            }
        }
        //2.更新头像
        for (int i = 0; i < avatarViews.size(); i++) {
            if (i < avatars.size()) {
                avatarViews.get(i).setVisibility(VISIBLE);
                ImageUtils.displayImage(context, avatarViews.get(i), avatars.get(i).getAvatar());
            } else {
                avatarViews.get(i).setVisibility(GONE);
            }
        }
    }

    public void setUsers(TYPE type, List<CommonUserEntity> avatars, int num) {
        setPileData(type, avatars, num);
    }

    public enum TYPE {REWARD, GIFT}
}
