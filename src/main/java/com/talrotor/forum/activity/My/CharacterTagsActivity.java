package com.talrotor.forum.activity.My;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.my.TagsData;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.wedgit.labelLayout.LabelLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 性格标签：编辑 MyApplication.mTags（最多 10 个），点标签删除，输入框添加；保存时提交到服务器，
 * 成功后写回 mTags，EditPersonInfoActivity 在 onResume 里显示。
 */
public class CharacterTagsActivity extends BaseActivity {

    private static final int MAX_TAGS = 10;

    private static final int[] labelTextColors = {
            R.color.color_ffa9a9,
            R.color.color_15bfff,
            R.color.color_50d165,
            R.color.color_ff961b
    };

    private static final int[] labelBackgrounds = {
            R.drawable.label_selected_fffa9a9,
            R.drawable.label_selected_15bfff,
            R.drawable.label_selected_50d165,
            R.drawable.label_selected_ff961b
    };

    private LabelLayout lab_tags;
    private EditText edit_tag;
    private TextView tv_save;
    private List<TagsData> tags;
    private ForumRequest<SimpleReplyEntity> tagsRequest;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tags = new ArrayList<>(MyApplication.mTags);
        tagsRequest = new ForumRequest<>();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setFitsSystemWindows(true);
        root.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        RelativeLayout titleBar = new RelativeLayout(this);
        int padding = DensityUtil.dp2px(this, 15);
        titleBar.setPadding(DensityUtil.dp2px(this, 12), 0, DensityUtil.dp2px(this, 12), 0);
        ImageView back = new ImageView(this);
        back.setImageResource(R.mipmap.icon_arrow_left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBar.addView(back, backParams);
        TextView title = new TextView(this);
        title.setText("性格标签");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(title, titleParams);
        tv_save = new TextView(this);
        tv_save.setText("保存");
        tv_save.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_save.setTextColor(ContextCompat.getColor(this, R.color.color_507daf));
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTags();
            }
        });
        RelativeLayout.LayoutParams saveParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        saveParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        saveParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBar.addView(tv_save, saveParams);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 48)));

        LinearLayout inputRow = new LinearLayout(this);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        inputRow.setPadding(padding, padding, padding, 0);
        edit_tag = new EditText(this);
        edit_tag.setSingleLine(true);
        edit_tag.setHint("输入标签，最多" + MAX_TAGS + "个");
        edit_tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        edit_tag.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        edit_tag.setHintTextColor(ContextCompat.getColor(this, R.color.color_999999));
        inputRow.addView(edit_tag, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView tv_add = new TextView(this);
        tv_add.setText("添加");
        tv_add.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_add.setTextColor(ContextCompat.getColor(this, R.color.color_fe2641));
        tv_add.setPadding(padding, 0, 0, 0);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTag();
            }
        });
        inputRow.addView(tv_add, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(inputRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tips = new TextView(this);
        tips.setText("点击标签可删除");
        tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tips.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
        tips.setPadding(padding, padding, padding, 0);
        root.addView(tips, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        lab_tags = new LabelLayout(this);
        lab_tags.setPadding(padding, padding, padding, padding);
        root.addView(lab_tags, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        setSlidrCanBack();
        showTags();
    }

    /**
     * 颜色按位置轮换，与 EditPersonInfoActivity 显示时一致；每个标签点一下即删除。
     */
    private void showTags() {
        for (int i = 0; i < tags.size(); i++) {
            tags.get(i).setTextColor(labelTextColors[i % 4]);
            tags.get(i).setBackground(labelBackgrounds[i % 4]);
        }
        lab_tags.setLabels(tags, false);
        for (int i = 0; i < lab_tags.getChildCount(); i++) {
            final int index = i;
            View label = lab_tags.getChildAt(i);
            label.setClickable(true);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tags.remove(index);
                    showTags();
                }
            });
        }
    }

    private void addTag() {
        String name = edit_tag.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (tags.size() >= MAX_TAGS) {
            Toast.makeText(this, "最多添加" + MAX_TAGS + "个标签", Toast.LENGTH_SHORT).show();
            return;
        }
        for (TagsData tag : tags) {
            if (name.equals(tag.getName())) {
                Toast.makeText(this, "该标签已添加", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        TagsData tag = new TagsData();
        tag.setName(name);
        tags.add(tag);
        edit_tag.setText("");
        showTags();
    }

    /**
     * 标签名以逗号连接提交（user/set-tag）；成功后才写回 MyApplication.mTags。
     */
    private void saveTags() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < tags.size(); i++) {
            if (i > 0) {
                names.append(",");
            }
            names.append(tags.get(i).getName());
        }
        tv_save.setClickable(false);
        tagsRequest.getTagsById(names.toString(), new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                tv_save.setClickable(true);
                if (response != null && response.getRet() == 0) {
                    MyApplication.mTags.clear();
                    MyApplication.mTags.addAll(tags);
                    finish();
                } else if (response != null && !TextUtils.isEmpty(response.getText())) {
                    Toast.makeText(CharacterTagsActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                tv_save.setClickable(true);
                Toast.makeText(CharacterTagsActivity.this, "保存失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
