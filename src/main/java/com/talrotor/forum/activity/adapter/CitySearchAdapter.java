/*
 * Shows city search results in a RecyclerView with one extra status row that is always last, so
 * the item count is the city count plus one and an empty result still shows that footer. The
 * hosting screen fills the list with setCities and drives the footer through setFooterState,
 * clearCities or resetState, each of which stores searchState before asking RecyclerView to
 * rebind. Tapping a city saves it locally if it is not yet stored, opens the weather detail screen
 * for it, finishes the host activity, records the name in preferences and posts a refresh event on
 * the app bus.
 */
package com.talrotor.forum.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.weather.WeatherDetailActivity;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.weather.CityInfoEntity;
import com.talrotor.forum.event.LabelValue;
import com.talrotor.forum.service.LocalDataStore;
import com.talrotor.forum.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class CitySearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<CityInfoEntity> cities;
    // footer states: 0 empty, 1 loading, 2 no result
    private int searchState = 1;
    private Activity activity;
    private static final int[] COLORS = new int[]{R.color.color_1,R.color.color_2, R.color.color_3, R.color.color_4,R.color.color_5,
            R.color.color_6, R.color.color_7, R.color.color_8};

    public CitySearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        cities = new ArrayList<CityInfoEntity>();
        // The cast makes an Activity a precondition: any other Context throws ClassCastException
        // here, and the click handler later needs the Activity to finish the screen.
        activity = (Activity)context;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer; with three cities, positions 0 to 2 are type 0 and
        // position 3 is type 1.
        if ((position + 1 == getItemCount())) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return cities.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_search_city, parent, false);
            return new CityHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_city_footer, parent, false);
            return new CityFooterHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CityFooterHolder) {
            CityFooterHolder footerHolder = (CityFooterHolder) holder;
            footerHolder.footerLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
            // A value other than 0, 1 or 2 matches no case, so a recycled footer keeps whatever
            // visibility it had last.
            switch (searchState) {
                case 0:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.emptyView.setVisibility(View.GONE);
                    break;
                case 1:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.emptyView.setVisibility(View.GONE);
                    break;
                case 2:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.emptyView.setVisibility(View.VISIBLE);
                    break;
            }
        } else if(holder instanceof CityHolder){
            try {
                // The position maps straight to the list index because the footer sits after the
                // cities, not before them.
                final CityInfoEntity city = cities.get(position);
                ((CityHolder) holder).cityNameView.setText("" + city.getCity_name());

                ((CityHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Looks up the local store by city id, so selecting a city that is
                            // already saved does not insert a second copy.
                            List<CityInfoEntity> selectList = LocalDataStore.getCityInfos(city.getCity_id());
                            if (selectList == null || selectList.size() == 0) {
                                // Only id, name and province are copied into a fresh entity before
                                // saving.
                                CityInfoEntity selectCity = new CityInfoEntity();
                                selectCity.setCity_id(city.getCity_id());
                                selectCity.setCity_name(city.getCity_name());
                                selectCity.setProvince(city.getProvince());
                                DatabaseManager.getInstance().saveCityInfo(selectCity);
                            }
                            Intent intent = new Intent(context, WeatherDetailActivity.class);
                            intent.putExtra("city_name", city.getCity_name());
                            intent.putExtra("change_city",true);
                            context.startActivity(intent);
                            // The search screen is finished right after the detail screen starts,
                            // so back navigation does not return to it.
                            activity.finish();
                            AppPrefs.getInstance().setSelectName(city.getCity_name());
                            // The event carries the chosen name and is posted after the preference
                            // is written, so a listener that reads the preference sees the new
                            // name.
                            MyApplication.getBus().post(new LabelValue("refresh_data", city.getCity_name()));
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void setCities(List<CityInfoEntity> cities){
        // The caller's elements are copied into the adapter's own list, so later changes to the
        // caller's list are not seen here.
        this.cities.clear();
        this.cities.addAll(cities);
        notifyDataSetChanged();
    }

    public void clearCities(){
        cities.clear();
        // State 0 hides both the spinner and the no-result text, which leaves an empty footer
        // under an empty list.
        searchState = 0;
        notifyDataSetChanged();
    }

    public void setFooterState(int state){
        searchState = state;
        // Only the footer row is rebound, since the city rows are unchanged.
        notifyItemChanged(getItemCount() - 1);
    }

    public void resetState(int state){
        // Unlike clearCities, the caller picks the footer state, for example 1 to show the spinner
        // while a new search runs.
        searchState = state;
        cities.clear();
        notifyDataSetChanged();
    }

    static class CityHolder extends RecyclerView.ViewHolder {
        TextView cityNameView;
        public CityHolder(View itemView) {
            super(itemView);
            cityNameView = (TextView)itemView.findViewById(R.id.tv_content);
        }
    }

    static class CityFooterHolder extends RecyclerView.ViewHolder{
        TextView emptyView;
        ProgressBar progressBar;
        LinearLayout footerLayout;
        public CityFooterHolder(View itemView) {
            super(itemView);
            emptyView = (TextView)itemView.findViewById(R.id.tv_footer_nocity);
            progressBar = (ProgressBar)itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout)itemView.findViewById(R.id.ll_footer);
        }
    }
}
