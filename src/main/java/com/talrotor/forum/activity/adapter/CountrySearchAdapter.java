/*
 * Shows country search results as a flat RecyclerView list, one row of country name and mobile
 * prefix per CountryDetailEntity. Results are replaced through setCountries or emptied through
 * clearCountries, and both refresh the whole list. A tapped row passes its entity to the
 * OnCountryPickListener.
 */
package com.talrotor.forum.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.login.CountryDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * ------------Description-------------
 * 搜索国家列表
 * ------------------------------------
 */
public class CountrySearchAdapter extends RecyclerView.Adapter {
    /**
     * Owned by the adapter; setCountries copies entries in, so later changes to the caller's list
     * do not show here.
     */
    private List<CountryDetailEntity> countries;
    private Context context;
    private LayoutInflater inflater;
    private OnCountryPickListener listener;

    public CountrySearchAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        countries = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one row type, so viewType is not used.
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SearchCountryHolder) holder, position);
    }

    public SearchCountryHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_search_country_detail, parent, false);
        return new SearchCountryHolder(view);
    }

    public void bindHolder(SearchCountryHolder holder, int position) {
        // Any exception during binding is printed, and the row keeps whatever it showed before.
        try {
            final CountryDetailEntity country = countries.get(position);
            holder.nameView.setText(country.getCountry());
            holder.codeView.setText(country.getMobile_prefix());
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener must be set through setListener before any row is tapped; the
                    // entity is captured when the row is bound.
                    listener.onCountryPicked(country);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    public void setCountries(List<CountryDetailEntity> countries) {
        this.countries.clear();
        this.countries.addAll(countries);
        notifyDataSetChanged();
    }

    public void clearCountries() {
        this.countries.clear();
        notifyDataSetChanged();
    }

    public void setListener(OnCountryPickListener listener) {
        this.listener = listener;
    }

    public interface OnCountryPickListener {
        void onCountryPicked(CountryDetailEntity country);
    }

    /**
     * Caches the name and prefix views; rootView is the whole row and receives the click listener.
     */
    public class SearchCountryHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView nameView;
        TextView codeView;

        public SearchCountryHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            codeView = (TextView) itemView.findViewById(R.id.tv_country_code);
            nameView = (TextView) itemView.findViewById(R.id.tv_country_name);
        }
    }
}
