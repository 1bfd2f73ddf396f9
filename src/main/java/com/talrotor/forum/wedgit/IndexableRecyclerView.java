/*
 * A contact list that paints a 27-entry letter column over its right edge and scrolls to a
 * letter's group when the column is touched or dragged. getIndexItemHeight and getIndexTop compute
 * the column's geometry from the view height each time, and the same numbers drive drawing, hit
 * testing and the letter picked in jumpTo. Jumping asks the adapter for the letter's first
 * position, so it works only with ContactsIndexAdapter and a LinearLayoutManager. buildIndexList
 * prepares the rows that adapter is expected to show: it tags each contact with a letter from
 * getInitialLetter and sorts by letter, with "#" last, then by name.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.talrotor.forum.activity.Chat.adapter.ContactsIndexAdapter;
import com.talrotor.forum.entity.chat.AllContactsEntity;
import com.talrotor.forum.entity.chat.ContactsDetailEntity;
import com.talrotor.forum.entity.chat.ResultContactsEntity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 联系人列表：右侧画一条 A-Z、# 的字母索引，按住或滑过某个字母时列表跳到该字母组。
 * buildIndexList 把联系人按昵称拼音首字母分组排序（不是字母开头的归到 #，放在最后）。
 */
public class IndexableRecyclerView extends RecyclerView {

    /**
     * 27 entries in drawing order; jumpTo maps touch rows to letters by their position here.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /** 每个拼音首字母在中文排序里的第一个字，按顺序对应 PINYIN_LETTERS */
    private static final String[] PINYIN_BOUNDARIES = {"阿", "八", "嚓", "哒", "妸", "发", "旮", "哈", "讥", "咔",
            "垃", "痳", "拏", "噢", "妑", "七", "呥", "扨", "它", "穵", "夕", "丫", "帀"};
    /**
     * Has no I, U or V, so those letters only come from names that start with a Latin letter.
     */
    private static final String[] PINYIN_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A Chinese-locale collator, used both to place characters between boundaries and to order
     * names within a letter group.
     */
    private final Collator collator = Collator.getInstance(Locale.CHINA);
    /**
     * Width of the touch strip on the right edge, 20 dp.
     */
    private float barWidth;
    private boolean touchingBar = false;
    /**
     * -1 when no letter is highlighted.
     */
    private int selectedIndex = -1;
    private SwipeRefreshLayout swipeRefreshLayout;

    public IndexableRecyclerView(Context context) {
        this(context, null);
    }

    public IndexableRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        barWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Adds a vertical LinearLayoutManager if none is set, which jumpTo needs in order to
        // scroll.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }
        super.setAdapter(adapter);
    }

    /** 拖动字母索引时暂停下拉刷新，松手后恢复 */
    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /** 联系人（list 部分）按拼音首字母排好并标上字母；fixed 部分不参与索引 */
    public List<AllContactsEntity> buildIndexList(ResultContactsEntity.ContactsDataEntity data) {
        List<AllContactsEntity> result = new ArrayList<>();
        // Null data or a null list gives an empty result; null entries in the list are skipped.
        if (data == null || data.getList() == null) {
            return result;
        }
        for (ContactsDetailEntity contact : data.getList()) {
            if (contact == null) {
                continue;
            }
            AllContactsEntity entity = new AllContactsEntity();
            entity.setContactsDetailEntity(contact);
            entity.setLetter(getInitialLetter(contact.getNickname()));
            result.add(entity);
        }
        Collections.sort(result, new Comparator<AllContactsEntity>() {
            @Override
            public int compare(AllContactsEntity a, AllContactsEntity b) {
                // '#' sorts before 'A' by character code, so the "#" group is moved last
                // explicitly.
                boolean aOther = "#".equals(a.getLetter());
                boolean bOther = "#".equals(b.getLetter());
                if (aOther != bOther) {
                    return aOther ? 1 : -1;
                }
                // Letters are single uppercase characters, so compareTo gives alphabetical order.
                int byLetter = a.getLetter().compareTo(b.getLetter());
                if (byLetter != 0) {
                    return byLetter;
                }
                String aName = a.getContactsDetailEntity().getNickname();
                String bName = b.getContactsDetailEntity().getNickname();
                // Contacts with the same letter are ordered by the Chinese collator, and a null
                // nickname compares as empty.
                return collator.compare(aName == null ? "" : aName, bName == null ? "" : bName);
            }
        });
        return result;
    }

    private String getInitialLetter(String name) {
        // Blank or null names go to "#", as do names that start with a digit or symbol.
        if (name == null || name.trim().length() == 0) {
            return "#";
        }
        char first = name.trim().charAt(0);
        if ((first >= 'a' && first <= 'z') || (first >= 'A' && first <= 'Z')) {
            return String.valueOf(Character.toUpperCase(first));
        }
        // Only this CJK range is mapped through the boundaries; other characters fall to "#".
        if (first >= 0x4E00 && first <= 0x9FA5) {
            String c = String.valueOf(first);
            String letter = "#";
            // The boundaries are in ascending collation order, so the loop keeps the last one at
            // or before the character and stops at the first one after it; a character before the
            // first boundary stays "#".
            for (int i = 0; i < PINYIN_BOUNDARIES.length; i++) {
                if (collator.compare(c, PINYIN_BOUNDARIES[i]) >= 0) {
                    letter = PINYIN_LETTERS[i];
                } else {
                    break;
                }
            }
            return letter;
        }
        return "#";
    }

    @Override
    public void draw(Canvas canvas) {
        // Letters are painted after super.draw, so they sit on top of the rows.
        super.draw(canvas);
        float itemHeight = getIndexItemHeight();
        // Letters are centred horizontally in the strip.
        float x = getWidth() - barWidth / 2;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centres each glyph vertically in its row, using the font metrics.
        float offset = (itemHeight - fm.bottom - fm.top) / 2;
        float top = getIndexTop();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == selectedIndex ? Color.parseColor("#0f88eb") : Color.parseColor("#666666"));
            canvas.drawText(LETTERS[i], x, top + itemHeight * i + offset, paint);
        }
    }

    private float getIndexItemHeight() {
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Rows shrink to fit short views but never exceed 18 dp. Example: 1000 px of content at
        // density 3 gives min(37, 54) = 37 px per letter.
        return Math.min(height / LETTERS.length,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics()));
    }

    private float getIndexTop() {
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Centres the column vertically; in the example, 27 × 37 = 999 px leaves 0.5 px above it.
        return getPaddingTop() + (height - getIndexItemHeight() * LETTERS.length) / 2;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // A down inside the strip is taken from the child rows, so the press never reaches an
        // item.
        if (e.getAction() == MotionEvent.ACTION_DOWN && isInIndexBar(e)) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isInIndexBar(e)) {
                    break;
                }
                touchingBar = true;
                if (swipeRefreshLayout != null) {
                    // Disabling the refresh layout and blocking the parent's intercept stop them
                    // from treating the drag as a pull or a scroll.
                    swipeRefreshLayout.setEnabled(false);
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                jumpTo(e.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchingBar) {
                    // Only a gesture that started on the strip keeps jumping as it moves, even if
                    // it drifts off the strip sideways.
                    jumpTo(e.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchingBar) {
                    touchingBar = false;
                    // Lifting the finger clears the highlight and re-enables refresh.
                    selectedIndex = -1;
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setEnabled(true);
                    }
                    invalidate();
                    return true;
                }
                break;
        }
        // Touches outside the strip scroll the list as usual.
        return super.onTouchEvent(e);
    }

    private boolean isInIndexBar(MotionEvent e) {
        float top = getIndexTop();
        // The hit area is the strip's width times the column's height, not the whole right edge.
        return e.getX() >= getWidth() - barWidth && e.getY() >= top
                && e.getY() <= top + getIndexItemHeight() * LETTERS.length;
    }

    private void jumpTo(float y) {
        // Example: 100 px below the column top with 37 px rows gives index 2, "C"; positions off
        // the column are ignored.
        int index = (int) ((y - getIndexTop()) / getIndexItemHeight());
        if (index < 0 || index >= LETTERS.length) {
            return;
        }
        if (index != selectedIndex) {
            selectedIndex = index;
            // Redraws only when the highlighted letter changes.
            invalidate();
        }
        if (getAdapter() instanceof ContactsIndexAdapter) {
            int position = ((ContactsIndexAdapter) getAdapter()).getPositionForLetter(LETTERS[index]);
            // Negative positions are ignored; a valid position is scrolled to the top of the list.
            if (position >= 0 && getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
            }
        }
    }
}
