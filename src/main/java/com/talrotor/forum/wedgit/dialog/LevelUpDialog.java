/*
 * Shows a level-up notice with the new level, its nickname and the user's rank. The left button
 * closes it, and the right button opens a link and then closes it. The dialog is built through
 * Creator and filled by chained setters that write into bound views.
 */
package com.talrotor.forum.wedgit.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseDialog;
import com.talrotor.forum.util.NavigationUtils;

public class LevelUpDialog extends BaseDialog {

    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_level_nickname)
    TextView tvLevelNickname;
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.btn_left)
    Button btnLeft;
    @BindView(R.id.btn_right)
    Button btnRight;

    /**
     * Set in initViews and read at click time by the right-button listener.
     */
    Context context;

    public LevelUpDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_level_up;
    }

    @Override
    protected void initViews() {
        context = getContext();
    }

    @Override
    protected void initData() {

    }


    /**
     * Level 5 shows as LV.5. Zero or negative values are printed exactly as given.
     */
    public LevelUpDialog setLevel(int level) {
        tvLevel.setText("LV." + level);
        return this;
    }

    public LevelUpDialog setLevelNickname(String levelNickname) {
        tvLevelNickname.setText("" + levelNickname);
        return this;
    }

    /**
     * The number is placed unchanged between the fixed words, so rank 3 gives 当前排名: 第 3 位.
     */
    public LevelUpDialog setRank(int rank) {
        tvRank.setText("当前排名: 第 " + rank + " 位");
        return this;
    }

    /**
     * Each call replaces the right button's listener. The link is opened before the dialog is
     * dismissed.
     */
    public LevelUpDialog setRightAction(final String action) {
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.openWebUrl(context, action, null);
                dismiss();
            }
        });
        return this;
    }

    @Override
    protected void initListeners() {
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static class Creator {
        public static LevelUpDialog create(Context context) {
            return new LevelUpDialog(context);
        }
    }

}
