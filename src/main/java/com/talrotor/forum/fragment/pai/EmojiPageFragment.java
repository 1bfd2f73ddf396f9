package com.talrotor.forum.fragment.pai;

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
import android.widget.EditText;
import android.widget.GridView;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.ui.adapter.ImageListAdapter;
import com.talrotor.forum.emoji.entity.EmojiItem;
import com.talrotor.forum.ui.emoji.EmojiTextHelper;
import com.qianfan.DisplayRules;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji page fragment.
 */
public class EmojiPageFragment extends Fragment {

    /**
     * Holds one page's cells; in paged mode the last cell is always the delete button.
     */
    private List<EmojiItem> emojis;
    private ImageListAdapter emojiAdapter;
    private GridView gridView;

    /**
     * Android needs a no-argument constructor to recreate the fragment; a fragment created that
     * way loads its emojis from its arguments in onCreateView.
     */
    public EmojiPageFragment() {
    }

    /**
     * The page and type are also kept in the arguments Bundle, so a recreated fragment keeps its
     * page.
     */
    @SuppressLint("ValidFragment")
    public EmojiPageFragment(int pageIndex, int type) {
        Bundle args = new Bundle();
        args.putInt("pageIndex", pageIndex);
        args.putInt("type", type);
        setArguments(args);
        loadEmojis(pageIndex, type);
    }

    private void loadEmojis(int pageIndex, int type) {
        emojis = new ArrayList<>();
        // With more than one emoji tab the whole type fits on one page and no delete cell is
        // added, so the click handler then inserts every cell.
        if (MainTabActivity.EMOJI_TAB_CONTENT > 1) {
            emojis = DisplayRules.getAllByType(type);
        } else {
            List<EmojiItem> tabs = DisplayRules.getAllByType(type);
            // 20 emojis per page, the last cell is the delete button
            int end = Math.min((pageIndex + 1) * 20, tabs.size());
            for (int index = pageIndex * 20; index < end; index++) {
                emojis.add(tabs.get(index));
            }
            emojis.add(new EmojiItem(R.mipmap.del_on, 1, "delete:"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (emojis == null) {
            loadEmojis(getArguments().getInt("pageIndex"), getArguments().getInt("type"));
        }
        gridView = new GridView(getActivity());
        // 7 columns by 3 rows gives 21 cells, which fits 20 emojis plus the delete cell.
        gridView.setNumColumns(7);
        emojiAdapter = new ImageListAdapter(getActivity(), emojis, getScreenWidth());
        gridView.setAdapter(emojiAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The input field is looked up in the host activity, so that activity must contain
                // pai_publish_et_input.
                EditText editText = (EditText) getActivity().findViewById(R.id.pai_publish_et_input);
                // In paged mode the last cell deletes a character; every other cell, and every
                // cell of a page without the delete cell, inserts its emoji.
                if (MainTabActivity.EMOJI_TAB_CONTENT > 1 || position + 1 != emojis.size()) {
                    EmojiTextHelper.insertEmoji(editText, (EmojiItem) parent.getAdapter().getItem(position));
                } else {
                    EmojiTextHelper.deleteLastChar(editText);
                }
            }
        });
        gridView.setSelector(ContextCompat.getDrawable(MyApplication.getInstance(), R.color.transparent));
        return gridView;
    }

    /**
     * Full screen width in pixels, passed to the adapter.
     */
    public int getScreenWidth() {
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

}
