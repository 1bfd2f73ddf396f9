/*
 * Shows one page of emoji from DisplayRules in a seven-column NoScrollGridView, with cells sized
 * from the screen width through ImageListAdapter. When MainTabActivity.EMOJI_TAB_CONTENT is above
 * 1, every item of the type is shown. Otherwise a 20-item slice for page compoundNumber is shown,
 * ending with a delete entry. A tap posts an EmojiSelectedEvent on the application bus, and the
 * receiver works out the chosen item from the list and position it carries. Items are filled only
 * by the two-argument constructor, which stores no arguments.
 */
package com.talrotor.forum.fragment.forum;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.emoji.entity.EmojiItem;
import com.talrotor.forum.event.forum.EmojiSelectedEvent;
import com.talrotor.forum.ui.adapter.ImageListAdapter;
import com.talrotor.forum.wedgit.NoScrollGridView;
import com.qianfan.DisplayRules;

import java.util.ArrayList;
import java.util.List;

public class EmojiPickerFragment extends Fragment {

    private List<EmojiItem> items;

    private NoScrollGridView gridView;

    private ImageListAdapter adapter;

    public EmojiPickerFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public EmojiPickerFragment(int compoundNumber, int type) {
        loadItems(compoundNumber, type);
    }

    /**
     * Fills the items for page compoundNumber. For example, page 1 of a 30-item type gives begin
     * 20 and end min(40, 30) = 30, so it takes 10 emoji plus the delete entry. When begin is at or
     * past the list size, only the delete entry remains.
     */
    private void loadItems(int compoundNumber, int type) {
        items = new ArrayList<EmojiItem>();
        if (MainTabActivity.EMOJI_TAB_CONTENT > 1) {
            items = DisplayRules.getAllByType(type);
        } else {
            List<EmojiItem> temp = DisplayRules.getAllByType(type);
            int begin = compoundNumber * 20, end = Math.min((compoundNumber + 1) * 20, temp.size());
            for (int i = begin; i < end; i++) {
                items.add(temp.get(i));
            }
            items.add(new EmojiItem(R.mipmap.del_on, 1, "delete:"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        gridView = new NoScrollGridView(getActivity());
        gridView.setNumColumns(7);
        // The adapter is built from the items list as it stands at this point and needs the
        // attached activity for the screen width.
        adapter = new ImageListAdapter(getActivity(), items, getScreenWidth());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(
                    AdapterView<?> parent, final View view, int position,
                    long id) {
                // The event carries the whole items list together with the tapped position. In
                // paged mode the last position is the appended delete entry, so the receiver can
                // tell a delete tap from an emoji tap.
                EmojiSelectedEvent selectedEvent = new EmojiSelectedEvent();
                selectedEvent.setType("type_emoji");
                selectedEvent.setParentView(parent);
                selectedEvent.setItems(items);
                selectedEvent.setPosition(position);
                MyApplication.getBus().post(selectedEvent);
            }
        });
        // A transparent selector removes the grid's default press highlight.
        gridView.setSelector(ContextCompat.getDrawable(MyApplication.getInstance(), R.color.transparent));
        return gridView;
    }

    /**
     * Returns the default display's width in pixels, read through the attached activity's
     * WindowManager.
     */
    public int getScreenWidth() {
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
