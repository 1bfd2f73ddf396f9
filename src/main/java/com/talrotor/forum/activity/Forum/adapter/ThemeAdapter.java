package com.talrotor.forum.activity.Forum.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.forum.TypesBean;
import com.talrotor.forum.wedgit.labelLayout.SingleLabelTextView;

import java.util.List;

/**
 * 发帖页的主题分类标签，选中的标签用主题色；点击交给 OnThemeClickListener（view 是 SingleLabelTextView）
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeHolder> {

    private Context context;
    private List<TypesBean> themes;
    private OnThemeClickListener onThemeClickListener;

    public interface OnThemeClickListener {
        void onItemClick(View view, int position);
    }

    public ThemeAdapter(Context context, List<TypesBean> themes) {
        this.context = context;
        this.themes = themes;
    }

    public void setOnThemeClickListener(OnThemeClickListener onThemeClickListener) {
        this.onThemeClickListener = onThemeClickListener;
    }

    @Override
    public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SingleLabelTextView label = new SingleLabelTextView(context);
        label.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ThemeHolder(label);
    }

    @Override
    public void onBindViewHolder(final ThemeHolder holder, int position) {
        TypesBean theme = themes.get(position);
        holder.label.setText(theme.getTypename() + "");
        if (theme.isSelect()) {
            holder.label.setTextColor(ContextCompat.getColor(context, R.color.color_vice));
            holder.label.setBackgroundResource(R.drawable.label_selected_themecolor);
        } else {
            holder.label.setTextColor(ContextCompat.getColor(context, R.color.label_unselected));
            holder.label.setBackgroundResource(R.drawable.label_unselected);
        }
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onThemeClickListener != null) {
                    onThemeClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    static class ThemeHolder extends RecyclerView.ViewHolder {
        SingleLabelTextView label;

        ThemeHolder(SingleLabelTextView label) {
            super(label);
            this.label = label;
        }
    }
}
