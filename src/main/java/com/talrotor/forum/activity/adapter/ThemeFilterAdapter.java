/*
 * Lists TypesBean themes with letter-spaced names. Selected themes get the vice color and a
 * rounded border, and the rest get white text with no background. Tapping a theme sets its select
 * flag and posts a TypeSelectEvent of type "THEME_CHANGE" with its type id on the application bus.
 * The tap does not clear other themes' flags or refresh the list, so the new look appears only
 * when rows are rebound, for example by setThemes.
 */
package com.talrotor.forum.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.entity.forum.TypesBean;
import com.talrotor.forum.event.forum.TypeSelectEvent;
import com.talrotor.forum.wedgit.TextSpaceView;

import java.util.ArrayList;
import java.util.List;

public class ThemeFilterAdapter extends RecyclerView.Adapter {

    private List<TypesBean> themes;
    private Context context;

    public ThemeFilterAdapter(Context context) {
        this.context = context;
        themes = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_filter_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeViewHolder viewHolder = (ThemeViewHolder) holder;
        final TypesBean theme = themes.get(position);
        viewHolder.nameView.setText(theme.getTypename());
        viewHolder.nameView.setSpacing(4);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is written into the shared TypesBean, so it stays set for this theme
                // until its owner replaces or changes it.
                theme.setSelect(true);
                TypeSelectEvent event = new TypeSelectEvent();
                event.setTypeId(theme.getTypeid());
                event.setType("THEME_CHANGE");
                MyApplication.getBus().post(event);

            }
        });
        // Both branches set text color and background, so a recycled row never keeps the previous
        // theme's look. Passing 0 as the background resource removes the background.
        if (theme.isSelect()) {
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_vice));
            viewHolder.itemView.setBackgroundResource(R.drawable.bg_radius_border);
        } else {
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.itemView.setBackgroundResource(0);
        }
    }

    /**
     * Copies the given list into the adapter's own list and rebinds every row; a null argument
     * would throw in addAll.
     */
    public void setThemes(List<TypesBean> themes) {
        this.themes.clear();
        this.themes.addAll(themes);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    class ThemeViewHolder extends RecyclerView.ViewHolder {

        private TextSpaceView nameView;
        public ThemeViewHolder(View itemView) {
            super(itemView);

            nameView = (TextSpaceView) itemView.findViewById(R.id.tv_name);

        }
    }

}
