/*
 * Drives a swipe-to-delete list of cities with an optional current-city header row. headerState
 * decides whether row 0 is the header, and every position passed to the host is shifted by one
 * when it is. The constructing Context must be an Activity that implements OnCityActionListener,
 * because both casts happen in the constructor. Each city row's SlidingDeleteView reports back
 * through SlidingDeleteListener. The adapter remembers the one open row so that another swipe, or
 * a tap on a row, closes it first.
 */
package com.talrotor.forum.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.weather.WeatherDetailActivity;
import com.talrotor.forum.event.LabelValue;
import com.talrotor.forum.entity.weather.CityInfoEntity;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.wedgit.SlidingDeleteView;

import java.util.ArrayList;
import java.util.List;

/**
 * ------------Description-------------
 * 城市列表
 * ------------------------------------
 */
public class CityAdapter extends RecyclerView.Adapter
        implements SlidingDeleteView.SlidingDeleteListener {
    private Context context;
    private List<CityInfoEntity> cities;
    /**
     * The header reads this when bound and again when clicked, so a later setCurrentCity changes
     * the click target even without a rebind.
     */
    private String currentCity;
    // -1 means no current-city header row is shown
    private int headerState;
    private Activity activity;
    private OnCityActionListener listener;
    /**
     * The one row currently swiped open, or null; set by onSlidingViewOpened and cleared by
     * closeOpenedView.
     */
    private SlidingDeleteView openedSlidingView = null;

    public CityAdapter(Context context) {
        this.context = context;
        cities = new ArrayList<>();
        // Both casts throw ClassCastException unless the context is an Activity that implements
        // OnCityActionListener.
        activity = (Activity) context;
        listener = (OnCityActionListener) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Type 0 is the header; any other type is a city row.
        if (viewType == 0) {
            return new CurrentCityHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_current_city, parent, false)
            );
        } else {
            return new CityHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_city, parent, false)
            );
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CityHolder) {
            final CityInfoEntity entity;
            // With a header, adapter position 2 maps to cities index 1; without one, positions map
            // directly.
            if (headerState == -1) {
                entity = cities.get(position);
            } else {
                entity = cities.get(position - 1);
            }
            CityHolder cityHolder = (CityHolder) holder;
            // The content view is set to the screen width on every bind, whatever the parent's
            // width.
            cityHolder.contentView.getLayoutParams().width = DensityUtil.getScreenWidth(context);
            cityHolder.contentView.setText(entity.getCity_name());
            cityHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A tap while any row is open only closes that row; the listener hears the
                        // click only when nothing is open.
                        if (hasOpenedView()) {
                            closeOpenedView();
                        } else {
                            // Reads the live adapter position instead of the bound one, so rows
                            // that shifted after a removal still report the correct index.
                            int realPosition = holder.getAdapterPosition();
                            if (headerState != -1) {
                                realPosition = realPosition - 1;
                            }
                            listener.onItemClick(v, realPosition);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            cityHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    // NO_POSITION is returned while the holder has no current position, e.g.
                    // during removal; the tap is ignored then.
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int realPosition = adapterPosition;
                    if (headerState != -1) {
                        realPosition = adapterPosition - 1;
                    }
                    listener.onDeleteBtnCilck(v, realPosition);
                }
            });
        } else if (holder instanceof CurrentCityHolder) {
            CurrentCityHolder currentHolder = (CurrentCityHolder) holder;
            currentHolder.contentView.setText(currentCity);
            currentHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the weather detail for the current city, finishes this screen, clears
                    // the saved selection name and posts a refresh_data event that carries the
                    // city.
                    Intent intent = new Intent(context, WeatherDetailActivity.class);
                    intent.putExtra("city_name", currentCity);
                    intent.putExtra("change_city", true);
                    context.startActivity(intent);
                    activity.finish();
                    AppPrefs.getInstance().setSelectName("");
                    MyApplication.getBus().post(new LabelValue("refresh_data", currentCity));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With headerState -1 the count equals cities.size(); any other value adds one row for the
        // header.
        return headerState == -1 ? cities.size() : (cities.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is a city row when headerState is -1; otherwise only position 0 is the header.
        return headerState == -1 ? 1 : position == 0 ? 0 : 1;
    }

    @Override
    public void onSlidingViewOpened(View slidingView) {
        // Records the row that just opened so a later tap or swipe can close it.
        openedSlidingView = (SlidingDeleteView) slidingView;
    }

    @Override
    public void closeOtherSlidingView(SlidingDeleteView view) {
        // Closes the remembered row only when a different row starts opening.
        if (hasOpenedView() && openedSlidingView != view) {
            closeOpenedView();
        }
    }

    /**
     * setCurrentCity and setHeaderState do not notify, so calling them before this lets its
     * notifyDataSetChanged pick them up.
     */
    public void setCities(List<CityInfoEntity> cities) {
        this.cities.clear();
        this.cities.addAll(cities);
        notifyDataSetChanged();
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public void setHeaderState(int headerState) {
        this.headerState = headerState;
    }

    public void removeCity(int position) {
        cities.remove(position);
        // Only the removed row is notified; with a header, removing index 2 notifies adapter
        // position 3. Later rows get their indices from getAdapterPosition at click time.
        notifyItemRemoved(headerState == -1 ? position : position + 1);
    }

    public void closeOpenedView() {
        // Only call this when hasOpenedView is true.
        openedSlidingView.closeMenu();
        openedSlidingView = null;
    }

    public boolean hasOpenedView() {
        return openedSlidingView != null;
    }

    public interface OnCityActionListener {
        void onItemClick(View view, int position);

        void onDeleteBtnCilck(View view, int position);
    }

    class CurrentCityHolder extends RecyclerView.ViewHolder {
        private TextView contentView;

        public CurrentCityHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    class CityHolder extends RecyclerView.ViewHolder {
        private TextView contentView;
        private TextView deleteView;
        private SlidingDeleteView slidingView;
        private LinearLayout itemLayout;

        public CityHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            deleteView = (TextView) itemView.findViewById(R.id.tv_delete);
            slidingView = (SlidingDeleteView) itemView.findViewById(R.id.sdv_layout);
            // Every city row reports to this adapter, which is how a single open row is tracked
            // across the list.
            slidingView.setSlidingButtonListener(CityAdapter.this);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }
}
