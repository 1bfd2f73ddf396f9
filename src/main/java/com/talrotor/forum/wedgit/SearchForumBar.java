/*
 * A search bar built entirely in code: a back icon, a rounded input box holding the edit text, a
 * spinner and a clear icon, then a search label. Typing toggles the clear icon and forwards each
 * change. Search shows the spinner and forwards the text. Clear empties the box and hides the
 * spinner. Both listener types can be registered at once, and every event goes to the
 * OnSearchListener first, then the SearchListener. The spinner stays on until the caller calls
 * hideLoading or the user clears the text.
 */
package com.talrotor.forum.wedgit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 搜索栏：返回、输入框（带清除）、搜索中的转圈和“搜索”按钮。点“搜索”或键盘搜索键回调 onSearch；
 * setSearchBack(true) 时返回键回调 onSearchBack（网页后退），否则关闭所在的 Activity。
 */
public class SearchForumBar extends LinearLayout {

    public interface OnSearchBackListener {
        void onSearchBack();
    }

    public interface OnSearchListener {
        void onSearch(String keyword);

        void onTextChanged(String text);

        void onClearSearch();
    }

    /**
     * Carries the same three events as OnSearchListener under different method names. It is kept
     * in its own field and called after the other listener.
     */
    public interface SearchListener {
        void onSearch(String content);

        void onClear();

        void onTextChanged(String content);
    }

    private EditText searchEditText;
    private ImageView clearView;
    private ProgressBar loadingView;
    /**
     * An explicit activity for the back icon to finish. When it is null, the back icon falls back
     * to the context if that is an Activity.
     */
    private Activity activity;
    private boolean searchBack;
    private OnSearchBackListener onSearchBackListener;
    private OnSearchListener onSearchListener;
    private SearchListener searchListener;

    public SearchForumBar(Context context) {
        this(context, null);
    }

    public SearchForumBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // All sizes go through dp, so the bar keeps the same physical size on every density. For
        // example, 8 dp is 16 px at density 2.
        int padding = dp(8);
        setPadding(padding, padding, padding, padding);

        ImageView backView = new ImageView(context);
        backView.setImageResource(android.R.drawable.ic_media_previous);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Priority order: the back listener (only while searchBack is true), then the set
                // activity, then the context. If none of these applies, the tap does nothing.
                if (searchBack && onSearchBackListener != null) {
                    onSearchBackListener.onSearchBack();
                } else if (activity != null) {
                    activity.finish();
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        addView(backView, new LayoutParams(dp(32), dp(32)));

        LinearLayout inputBox = new LinearLayout(context);
        inputBox.setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#f2f2f2"));
        bg.setCornerRadius(dp(16));
        inputBox.setBackground(bg);
        inputBox.setPadding(dp(10), 0, dp(6), 0);
        searchEditText = new EditText(context);
        searchEditText.setBackground(null);
        searchEditText.setHint("搜索");
        searchEditText.setSingleLine();
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Puts a search key on the soft keyboard. The editor action listener below matches this
        // same action id.
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Width 0 with weight 1 makes the text field take all the space the spinner and the clear
        // icon leave in the box.
        inputBox.addView(searchEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        loadingView = new ProgressBar(context);
        // Both start hidden. The spinner appears only on a non-blank search, and the clear icon
        // only while there is text.
        loadingView.setVisibility(View.GONE);
        inputBox.addView(loadingView, new LayoutParams(dp(16), dp(16)));
        clearView = new ImageView(context);
        clearView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearView.setVisibility(View.GONE);
        inputBox.addView(clearView, new LayoutParams(dp(24), dp(24)));
        // The box also has weight 1 in the outer row, so it fills the width left by the fixed 32
        // dp back icon and the wrap-content search label, less 6 dp margins on each side.
        LayoutParams boxParams = new LayoutParams(0, dp(32), 1);
        boxParams.leftMargin = dp(6);
        boxParams.rightMargin = dp(6);
        addView(inputBox, boxParams);

        TextView searchButton = new TextView(context);
        searchButton.setText("搜索");
        searchButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        searchButton.setTextColor(Color.parseColor("#333333"));
        addView(searchButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action. Other actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires afterTextChanged below, so listeners receive
                // onTextChanged with an empty string before the clear callbacks.
                searchEditText.setText("");
                hideLoading();
                if (onSearchListener != null) {
                    onSearchListener.onClearSearch();
                }
                if (searchListener != null) {
                    searchListener.onClear();
                }
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // This also runs for text set from code, such as setSearchText, so the clear icon
                // and the callbacks follow every change, not only typing.
                clearView.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
                if (onSearchListener != null) {
                    onSearchListener.onTextChanged(text);
                }
                if (searchListener != null) {
                    searchListener.onTextChanged(text);
                }
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Blank text still reaches both listeners; only the spinner is skipped. For example, three
     * spaces fire onSearch with the spaces but leave the spinner hidden.
     */
    private void doSearch() {
        String text = getSearchText();
        if (!text.trim().isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (onSearchListener != null) {
            onSearchListener.onSearch(text);
        }
        if (searchListener != null) {
            searchListener.onSearch(text);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public EditText getSearchEditText() {
        return searchEditText;
    }

    public String getSearchText() {
        return searchEditText.getText().toString();
    }

    /**
     * Moves the cursor to the end after setting the text, so a prefilled keyword can be edited
     * from its tail. Setting the text also triggers afterTextChanged.
     */
    public void setSearchText(String text) {
        searchEditText.setText(text);
        searchEditText.setSelection(searchEditText.length());
    }

    public void setSearchBack(boolean searchBack) {
        this.searchBack = searchBack;
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public void setOnSearchBackListener(OnSearchBackListener listener) {
        onSearchBackListener = listener;
    }

    public void setOnSearchListener(OnSearchListener listener) {
        onSearchListener = listener;
    }

    /**
     * An overload taking the other interface. The two fields are independent, so setting one
     * leaves the other in place.
     */
    public void setOnSearchListener(SearchListener listener) {
        searchListener = listener;
    }
}
