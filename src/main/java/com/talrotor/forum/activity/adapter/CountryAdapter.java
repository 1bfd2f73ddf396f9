/*
 * Backs a country-picker ListView with a search-bar row, letter headers and country rows, and
 * implements SectionIndexer for a side letter bar. setCountryGroups copies the grouped data, and
 * buildIndex flattens it into countryItems while recording the list position of each letter's
 * header. getView and getPositionForSection both read that index, so it must be rebuilt whenever
 * the groups change. Row 0 is always the search bar, so entries in countryItems are offset by one
 * in the list.
 */
package com.talrotor.forum.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.login.AllCountryEntity;
import com.talrotor.forum.entity.login.CountryDetailEntity;
import com.talrotor.forum.entity.login.SelectCountryEntity;
import com.talrotor.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ------------Description-------------
 * 国家信息适配器
 * ------------------------------------
 */
public class CountryAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    OnSearchClickListener searchListener;
    OnCountrySelectedListener countryListener;
    private LayoutInflater inflater;
    private List<SelectCountryEntity.CountryDataEntity> countryGroups;
    private List<AllCountryEntity> countryItems;
    /**
     * Maps each letter to the ListView position of its header, counting the search row as 0.
     */
    private Map<String, Integer> letterPositions;
    /**
     * Side-bar labels; buildIndex may overwrite the last slot with the final group's letter if
     * that letter is not already in the array.
     */
    private String[] sideLetters;
    /**
     * Letters that actually have a header, in list order, starting with the top symbol.
     */
    private List<String> letterList;

    public CountryAdapter(Context context) {
        countryGroups = new ArrayList<>();
        countryItems = new ArrayList<>();
        letterPositions = new HashMap<>();
        sideLetters = new String[]{
                "↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
                "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "~"};
        letterList = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    private void buildIndex() {
        letterList.clear();
        letterList.clear();
        letterPositions.clear();
        countryItems.clear();
        int index = 0;

        letterList.add(sideLetters[0]);
        // The first side label jumps to position 0, the search bar.
        letterPositions.put(sideLetters[0], 0);

        List<String> list = Arrays.asList(sideLetters);

        for (int i = 0; i < countryGroups.size(); i++) {
            String letter = countryGroups.get(i).getLetter();
            // Only the final group's letter can replace the last side label, e.g. a trailing group
            // labelled "#" would take the place of "~".
            if (i == countryGroups.size() - 1) {
                if (!list.contains(letter)) {
                    sideLetters[sideLetters.length - 1] = letter;
                }
            }
            AllCountryEntity letterEntity = new AllCountryEntity();
            letterEntity.setLetter(letter);
            countryItems.add(letterEntity);
            // index counts rows after the search bar, and the pre-increment gives the header's
            // position; group A with 3 countries puts A at 1, its countries at 2 to 4, and the
            // next header at 5.
            letterPositions.put(letter, ++index);
            letterList.add(letter);
            for (int j = 0; j < countryGroups.get(i).getList().size(); j++) {
                AllCountryEntity countryEntity = new AllCountryEntity();
                countryEntity.setCountryEntity(countryGroups.get(i).getList().get(j));
                countryItems.add(countryEntity);
                index++;
            }
        }
    }

    @Override
    public int getCount() {
        // One row for the search bar plus every header and country in countryItems.
        return (countryGroups == null || countryGroups.size() < 0) ? 1 : (1 + countryItems.size());
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * convertView is not reused, so every call inflates a fresh view for whichever of the three
     * row layouts applies.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (position == 0) {
            view = inflater.inflate(R.layout.item_country_top, parent, false);
            LinearLayout root = (LinearLayout) view.findViewById(R.id.rl_searchbar);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchListener != null) {
                        searchListener.OnClick();
                    }
                }
            });
        } else {
            final AllCountryEntity item = countryItems.get(position - 1);
            // A non-empty letter marks a header entry; otherwise the entry carries a country.
            if (!StringUtils.isEmpty(item.getLetter())) {
                view = inflater.inflate(R.layout.item_country_letter, parent, false);
                TextView letterView = (TextView) view.findViewById(R.id.tv_letter);
                letterView.setText(item.getLetter() + "");
            } else {
                view = inflater.inflate(R.layout.item_country_detail, parent, false);
                TextView countryView = (TextView) view.findViewById(R.id.tv_country_name);
                TextView codeView = (TextView) view.findViewById(R.id.tv_country_code);
                countryView.setText(item.getCountryEntity().getCountry());
                codeView.setText(item.getCountryEntity().getMobile_prefix());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // countryListener must be set before any country row is tapped.
                        countryListener.onCountrySelected(item.getCountryEntity());
                    }
                });
            }
        }
        return view;
    }

    public String[] getSideLetters() {
        return sideLetters;
    }

    @Override
    public int getPositionForSection(int section) {
        // Walks back from the touched section to the nearest letter that has a header; if there is
        // no C group, touching C lands on B's header. Falls back to 0.
        for (int i = section; i >= 0; i--) {
            if (letterList.contains(sideLetters[i])) {
                return letterPositions.get(sideLetters[i]);
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Always 0; the side bar relies only on getPositionForSection.
        return 0;
    }

    public void setCountryGroups(List<SelectCountryEntity.CountryDataEntity> countryGroups) {
        if (this.countryGroups != null) this.countryGroups.clear();
        // Copies the groups and rebuilds the flattened index before notifying, so getView never
        // sees an index that is out of date.
        this.countryGroups.addAll(countryGroups);
        buildIndex();
        notifyDataSetChanged();
    }

    @Override
    public Object[] getSections() {
        return getSideLetters();
    }

    public List<AllCountryEntity> getCountryItems() {
        return countryItems;
    }

    public void setSearchListener(OnSearchClickListener searchListener) {
        this.searchListener = searchListener;
    }

    public void setCountryListener(OnCountrySelectedListener countryListener) {
        this.countryListener = countryListener;
    }

    public interface OnSearchClickListener {
        void OnClick();
    }

    public interface OnCountrySelectedListener {
        void onCountrySelected(CountryDetailEntity item);
    }
}
