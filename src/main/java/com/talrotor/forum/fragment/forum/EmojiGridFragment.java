/*
 * Shows one page of emoji from DisplayRules in a seven-column GridView whose cells are sized from
 * the screen width through ImageListAdapter. When MainTabActivity.EMOJI_TAB_CONTENT is above 1,
 * the page holds every item of the given type. Otherwise it holds a 20-item slice for page
 * compoundNumber, followed by a delete entry. The items are built in the two-argument constructor,
 * or in onCreateView from the saved arguments when the system rebuilt the fragment through the
 * empty constructor. Item clicks are wired to a listener that does nothing.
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
import android.widget.GridView;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.emoji.entity.EmojiItem;
import com.talrotor.forum.ui.adapter.ImageListAdapter;
import com.qianfan.DisplayRules;

import java.util.ArrayList;
import java.util.List;

public class EmojiGridFragment extends Fragment {

    private List<EmojiItem> items;

    private GridView gridView;

    private ImageListAdapter adapter;

    public EmojiGridFragment() {
        super();
    }

    /**
     * The non-default constructor fills the items at once and keeps its page and type in the
     * arguments, from which a fragment rebuilt by the system through the empty constructor loads
     * its items.
     */
    @SuppressLint("ValidFragment")
    public EmojiGridFragment(int compoundNumber, int type) {
        Bundle args = new Bundle();
        args.putInt("compoundNumber", compoundNumber);
        args.putInt("type", type);
        setArguments(args);
        loadItems(compoundNumber, type);
    }

    /**
     * Builds the items for page compoundNumber. For example, page 2 of a 45-item type gives begin
     * 40 and end min(60, 45) = 45, so it takes 5 emoji and then the delete entry. A page whose
     * begin is past the list size skips the loop and holds only the delete entry.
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
        // Items are still null only when the system created this fragment through the empty
        // constructor, so page and type come from the Bundle written by the other constructor.
        if (items == null) {
            loadItems(getArguments().getInt("compoundNumber"), getArguments().getInt("type"));
        }
        gridView = new GridView(getActivity());
        gridView.setNumColumns(7);
        // The adapter takes the screen width, so the activity must already be attached at this
        // point.
        adapter = new ImageListAdapter(getActivity(), items, getScreenWidth());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(
                            AdapterView<?> parent, final View view, int position,
                            long id) {
                    }
                });
        // A transparent selector hides the grid's default press highlight.
        gridView.setSelector(ContextCompat.getDrawable(MyApplication.getInstance(), R.color.transparent));
        return gridView;
    }

    /**
     * Returns the default display's width in raw pixels. It needs an attached activity to reach
     * the WindowManager.
     */
    public int getScreenWidth() {
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
