/*
 * Shows a row of user badges: a rounded, coloured text tag for each group with non-empty text,
 * then a small icon when is_join_meet equals 1. Every setter routes to bindTags, which clears the
 * row first, so each call replaces the previous badges. A null entity or empty JSON leaves the row
 * empty. The container is the ll_root view of the inflated item_level layout, and the tag sizes
 * come from dp values converted once in init.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.alibaba.fastjson.JSON;
import com.talrotor.forum.entity.common.CommonUserEntity;
import com.talrotor.forum.entity.my.UserTagEntity;
import com.talrotor.forum.util.DensityUtil;

public class UserLevelLayout extends RelativeLayout {

    private LayoutInflater inflater;
    private View rootView;
    private LinearLayout tagContainer;
    private Context context;
    private int radius;
    private int padding;
    private int margin;

    public UserLevelLayout(Context context) {
        super(context);
        init(context);
    }

    public UserLevelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the root's XML layout params are ignored and addView gives
        // it defaults.
        rootView = inflater.inflate(R.layout.item_level, null);

        tagContainer = (LinearLayout) rootView.findViewById(R.id.ll_root);
        addView(rootView);
        // Sets a 2 dp corner radius, 4 dp of horizontal tag padding and a 6 dp gap between items,
        // converted to pixels once per instance.
        radius = DensityUtil.dp2px(this.context, 2f);
        padding = DensityUtil.dp2px(this.context, 4f);
        margin = DensityUtil.dp2px(this.context, 6f);
    }

    public void bindTags(UserTagEntity userTagEntity) {
        // Cleared before the null check, so binding null also removes the old tags.
        tagContainer.removeAllViews();
        if (userTagEntity == null) {
            return;
        }
        if (userTagEntity.getGroups() != null) {
            for (int i = 0; i < userTagEntity.getGroups().size(); i++) {
                UserTagEntity.GroupsBean groupsBean = userTagEntity.getGroups().get(i);
                if (!TextUtils.isEmpty(groupsBean.getText())) {
                    TextView tagView = new TextView(context);
                    tagView.setText(groupsBean.getText());
                    tagView.setGravity(Gravity.CENTER);
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f);
                    tagView.setTextColor(Color.WHITE);
                    tagView.setMaxLines(1);
                    int color;
                    try {
                        // An empty bgcolor, or any string that Color.parseColor rejects, falls
                        // back to the color_bbbbbb resource, so one bad value does not stop the
                        // remaining tags from being built.
                        color = !TextUtils.isEmpty(groupsBean.getBgcolor())
                                ? Color.parseColor(groupsBean.getBgcolor())
                                : getResources().getColor(R.color.color_bbbbbb);
                    } catch (Exception e) {
                        e.printStackTrace();
                        color = getResources().getColor(R.color.color_bbbbbb);
                    }
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setCornerRadius(radius);
                    drawable.setColor(color);
                    tagView.setBackgroundDrawable(drawable);
                    // The gap depends on the list index, not on how many tags were added: if group
                    // 0 has empty text, the first visible tag still gets the 6 dp left margin.
                    if (i != 0) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams
                                .WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        params.leftMargin = margin;
                        tagContainer.addView(tagView, params);
                    } else {
                        tagContainer.addView(tagView);
                    }
                    // Horizontal padding is 4 dp, but vertical padding is 1 raw pixel.
                    tagView.setPadding(padding, 1, padding, 1);
                }
            }
        }
        // The 12 dp icon always gets the left margin, even when no text tag comes before it.
        if (userTagEntity.getIs_join_meet() == 1) {
            ImageView friendTag = new ImageView(context);
            friendTag.setImageResource(R.mipmap.icon_lelvel_friend);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil
                    .dp2px(context, 12f),
                    DensityUtil.dp2px(context, 12f));
            params.leftMargin = margin;
            tagContainer.addView(friendTag,params);
        }
    }

    public void setTags(UserTagEntity userTagEntity) {
        bindTags(userTagEntity);
    }

    public void setUserTag(UserTagEntity userTagEntity) {
        bindTags(userTagEntity);
    }

    /** 服务端以 JSON 文字给出的标签。 */
    public void setTags(String tagsJson) {
        // Parsed into a UserTagEntity with fastjson; an empty string binds null and only clears
        // the row, while parse exceptions propagate to the caller.
        bindTags(TextUtils.isEmpty(tagsJson) ? null : JSON.parseObject(tagsJson, UserTagEntity.class));
    }

    public void setUserTags(String tagsJson) {
        setTags(tagsJson);
    }

    /** 只有“交友”标记的标签。 */
    public void setTags(CommonUserEntity.TagsEntity tags) {
        // Only is_join_meet is copied, so the row can show the icon at most; a null argument
        // clears the row.
        UserTagEntity userTagEntity = null;
        if (tags != null) {
            userTagEntity = new UserTagEntity();
            userTagEntity.setIs_join_meet(tags.getIs_join_meet());
        }
        bindTags(userTagEntity);
    }
}
