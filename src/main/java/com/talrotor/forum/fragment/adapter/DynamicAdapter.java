/*
 * Drives a ListView on top of LoadMoreAdapter and keeps the caller's list itself rather than a
 * copy, so edits made through getDataList change what the next getView reads. Item rows are built
 * in code by ItemHolder rather than inflated, and the holder is stored on the row's tag for reuse.
 * The footer row is handed to LoadMoreAdapter's getFooterView together with permissionTip.
 */
package com.talrotor.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrotor.forum.activity.Forum.PostActivity;
import com.talrotor.forum.activity.Pai.PaiDetailActivity;
import com.talrotor.forum.entity.my.ResultUserDynamicEntity;

import java.util.List;

/**
 * 个人主页"动态"列表：每行左边是日期（同一天只在第一条显示），右边是这条动态；最后一项是加载更多footer。
 * source 0 为帖子（打开帖子详情），1 为快拍（打开快拍详情）。
 * 看别人的动态受对方设置限制时，限制提示显示在列表底部。
 */
public class DynamicAdapter extends LoadMoreAdapter {

    /**
     * Two view types, matching getViewTypeCount's 2; ListView needs type values from 0 to count
     * minus 1, which 0 and 1 satisfy.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context context;
    private List<ResultUserDynamicEntity.UserDynamicEntity> dataList;
    /**
     * Null until setPermissionTip is called; it is passed to getFooterView on every footer bind,
     * so a change shows the next time the footer is drawn.
     */
    private String permissionTip;

    public DynamicAdapter(Context context, List<ResultUserDynamicEntity.UserDynamicEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public List<ResultUserDynamicEntity.UserDynamicEntity> getDataList() {
        return dataList;
    }

    /** 查看权限的提示（未登录、对方只展示一段时间内的动态等） */
    public void setPermissionTip(String permissionTip) {
        this.permissionTip = permissionTip;
    }

    @Override
    public int getCount() {
        // One slot beyond the data for the footer, so an empty list still yields 1.
        return dataList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The footer position has no data item, so getItem returns null there and callers must not
        // assume a non-null result.
        return position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer: with 5 entries getCount is 6 and position 5 is the
        // footer.
        return position == getCount() - 1 ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            // Footer rendering is left to LoadMoreAdapter.getFooterView, given the recycled view
            // and the current permissionTip.
            return getFooterView(convertView, parent, permissionTip);
        }
        ItemHolder holder;
        // convertView is null on first creation; otherwise ListView hands back a row of the same
        // view type, which this method built, so its tag holds an ItemHolder.
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = holder.build();
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        final ResultUserDynamicEntity.UserDynamicEntity data = dataList.get(position);
        // 同一天的后几条日期被清空，只显示第一条的日期
        holder.dayText.setText(data.getDate_day());
        holder.monthText.setText(data.getDate_month());
        // Only source 1 picks the first label; any other value, not just 0, picks the second.
        holder.contentText.setText(data.getSource() == 1 ? "发布了快拍" : "发表了帖子");
        // The listener is replaced on each bind so a recycled row opens the entry it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Uses the same source test as the label, so the label and the target screen
                // always agree; any source other than 1 opens PostActivity.
                if (data.getSource() == 1) {
                    intent = new Intent(context, PaiDetailActivity.class);
                    // Both branches pass getTid as a String; the pai screen reads it under
                    // PaiDetailActivity.ID and the post screen under the literal key tid.
                    intent.putExtra(PaiDetailActivity.ID, String.valueOf(data.getTid()));
                } else {
                    intent = new Intent(context, PostActivity.class);
                    intent.putExtra("tid", String.valueOf(data.getTid()));
                }
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private int dp(float value) {
        // Converts dp to whole pixels with the device density, truncating: at density 3, dp(15)
        // gives 45 and dp(0.5) gives 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private class ItemHolder {
        TextView dayText;
        TextView monthText;
        TextView contentText;

        /**
         * Builds a horizontal row: a 50 dp wide date column with day over month, then the content
         * text taking the remaining width.
         */
        View build() {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setPadding(dp(15), dp(10), dp(15), dp(10));
            // AbsListView.LayoutParams because the row's parent is the ListView itself.
            root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout dateLayout = new LinearLayout(context);
            dateLayout.setOrientation(LinearLayout.VERTICAL);
            dateLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            dayText = new TextView(context);
            dayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            dayText.setTextColor(Color.parseColor("#333333"));
            monthText = new TextView(context);
            monthText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            monthText.setTextColor(Color.parseColor("#999999"));
            dateLayout.addView(dayText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dateLayout.addView(monthText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(dateLayout, new LinearLayout.LayoutParams(dp(50), ViewGroup.LayoutParams.WRAP_CONTENT));
            contentText = new TextView(context);
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            contentText.setTextColor(Color.parseColor("#333333"));
            // Width 0 with weight 1 makes the content fill whatever the date column leaves.
            root.addView(contentText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // Storing the holder on the root lets getView fetch it back from a recycled
            // convertView.
            root.setTag(this);
            return root;
        }
    }
}
