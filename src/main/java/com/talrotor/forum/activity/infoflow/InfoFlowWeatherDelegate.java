/*
 * Renders one weather row with tip text and an icon taken from the entity given to the
 * constructor. Taps are routed by weather_type: -1 opens SearchCityActivity with a LOCATION_FAIL
 * extra, -2 ignores the tap, and any other value opens WeatherDetailActivity for the entity's
 * city. The LayoutHelper is built once in the constructor, so every onCreateLayoutHelper call
 * returns the same instance. isLoadMore returns the weather entity.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.weather.SearchCityActivity;
import com.talrotor.forum.activity.weather.WeatherDetailActivity;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class InfoFlowWeatherDelegate extends BaseDelegateAdapter {

    private LayoutInflater inflater;
    /**
     * Created once, so repeated onCreateLayoutHelper calls return the same instance.
     */
    private LayoutHelper layoutHelper;
    private Context context;
    /**
     * Read on every bind and on every tap, so a click acts on the entity's current weather_type
     * and city.
     */
    private InfoFlowWeatherEntity weather;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int viewType) {
        bindViewHolder((WeatherViewHolder) holder, position, viewType);
    }

    @Override
    public Object isLoadMore() {
        return getWeather();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public InfoFlowWeatherDelegate(Context context, InfoFlowWeatherEntity weather) {
        this.context = context;
        this.layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        this.weather = weather;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public WeatherViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new WeatherViewHolder(inflater.inflate(R.layout.item_weather, parent, false));
    }

    public InfoFlowWeatherEntity getWeather() {
        return weather;
    }

    public void bindViewHolder(WeatherViewHolder holder, int position, int viewType) {
        holder.root.setVisibility(View.VISIBLE);
        holder.tips.setText(weather.getTips());
        // When StringUtils reports the icon URL empty, the bundled weather image is shown instead
        // of a network load.
        if (!StringUtils.isEmpty(weather.getIcon())) {
            ImageLoader.loadResizedImage(holder.icon, weather.getIcon() + "", 50, 50);
        } else {
            holder.icon.setImageResource(R.mipmap.ic_weather_02);
        }
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weather.getWeather_type() == -1) {
                    //定位失败
                    Intent intent = new Intent(context, SearchCityActivity.class);
                    // The extra carries -1, matching the weather_type that selected this branch.
                    intent.putExtra("LOCATION_FAIL", -1);
                    context.startActivity(intent);
                } else if (weather.getWeather_type() == -2) {
                    // A type of -2 makes the row ignore taps entirely.
                    return;
                } else {
                    Intent intent = new Intent(context, WeatherDetailActivity.class);
                    // The city name is passed under the key "city_name" for the detail screen.
                    intent.putExtra("city_name",weather.getCity());
                    context.startActivity(intent);
                }

            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return 207;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    static class WeatherViewHolder extends RecyclerView.ViewHolder {

        LinearLayout root;
        SimpleDraweeView icon;
        TextView tips;

        public WeatherViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.ll_weather);
            tips = (TextView) itemView.findViewById(R.id.tv_weather);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.imv_weather);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
