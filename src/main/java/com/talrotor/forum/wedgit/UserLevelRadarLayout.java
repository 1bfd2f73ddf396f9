/*
 * Inflates the item_level_radar layout as its single child and keeps references to its title text
 * and level icon views. It also holds a fixed table of level icon resources.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrotor.forum.R;

public class UserLevelRadarLayout extends RelativeLayout {

    private LayoutInflater inflater;
    private View rootView;
    private TextView titleView;
    private ImageView iconView;
    private Context context;

    public UserLevelRadarLayout(Context context) {
        super(context);
        init(context);
    }

    public UserLevelRadarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // No parent is passed, so the root's XML layout params are ignored and addView applies
        // defaults.
        rootView = inflater.inflate(R.layout.item_level_radar, null);
        titleView = (TextView) rootView.findViewById(R.id.tv_level_title);
        iconView = (ImageView) rootView.findViewById(R.id.icon_level);
        addView(rootView);
    }

    /**
     * Holds twenty mipmap ids in ascending order, so index n - 1 holds icon_level n; valid indices
     * run 0 to 19, and any other index throws ArrayIndexOutOfBoundsException.
     */
    private int[] levelIcons = {
            R.mipmap.icon_level1,
            R.mipmap.icon_level2,
            R.mipmap.icon_level3,
            R.mipmap.icon_level4,
            R.mipmap.icon_level5,
            R.mipmap.icon_level6,
            R.mipmap.icon_level7,
            R.mipmap.icon_level8,
            R.mipmap.icon_level9,
            R.mipmap.icon_level10,
            R.mipmap.icon_level11,
            R.mipmap.icon_level12,
            R.mipmap.icon_level13,
            R.mipmap.icon_level14,
            R.mipmap.icon_level15,
            R.mipmap.icon_level16,
            R.mipmap.icon_level17,
            R.mipmap.icon_level18,
            R.mipmap.icon_level19,
            R.mipmap.icon_level20
    };

}
