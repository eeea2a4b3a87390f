package com.tencent.wework.common.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.wework.common.utils.WwUtil;

/**
 * The title bar of the host app's screens. Its buttons are known by number: 1 stands at the left
 * (back), 2 is the title in the middle, higher numbers stand at the right in rising order (8
 * search, 128 more). A button shows its icon, else its text. In search mode a search field takes
 * the place of the title and the right buttons.
 */
public class TopBarView extends LinearLayout {
    public static final int BUTTON_LEFT = 1;
    public static final int BUTTON_TITLE = 2;

    public interface OnButtonClickedListener {
        void onTopBarViewButtonClicked(View view, int id);
    }

    private final SparseArray<View> buttons = new SparseArray<>();
    private OnButtonClickedListener listener;
    private EditText searchInput;
    private TextWatcher searchWatcher;

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(WwUtil.dp2px(48));
        setPadding(WwUtil.dp2px(4), 0, WwUtil.dp2px(4), 0);
    }

    public void setOnButtonClickedListener(OnButtonClickedListener listener) {
        this.listener = listener;
    }

    public void setButton(int id, int iconRes, int textRes) {
        setButton(id, iconRes, textRes == 0 ? null : getContext().getString(textRes));
    }

    /** Sets (or with neither icon nor text, hides) button {@code id}. */
    public void setButton(int id, int iconRes, String text) {
        View old = buttons.get(id);
        boolean icon = iconRes != 0 && id != BUTTON_TITLE;
        View button = old;
        if (old == null || (old instanceof ImageView) != icon) {
            button = icon ? new ImageView(getContext()) : new TextView(getContext());
            replace(id, old, button);
        }
        if (icon) {
            ((ImageView) button).setImageResource(iconRes);
            button.setContentDescription(text);
        } else {
            TextView tv = (TextView) button;
            tv.setText(text);
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(id == BUTTON_TITLE ? 17 : 15);
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
        }
        button.setTag(iconRes != 0 || !TextUtils.isEmpty(text) || id == BUTTON_TITLE);
        showButtons();
    }

    /** A button with something to show is visible; in search mode only the left one. */
    private void showButtons() {
        for (int i = 0; i < buttons.size(); i++) {
            boolean shown = Boolean.TRUE.equals(buttons.valueAt(i).getTag())
                    && (searchInput == null || buttons.keyAt(i) == BUTTON_LEFT);
            buttons.valueAt(i).setVisibility(shown ? VISIBLE : GONE);
        }
    }

    public View getButton(int id) {
        return buttons.get(id);
    }

    public boolean isSearchMode() {
        return searchInput != null;
    }

    /** Shows a search field whose edits go to the watcher; only the left button stays. */
    public void setSearchMode(TextWatcher watcher) {
        if (searchInput == null) {
            searchInput = new EditText(getContext());
            searchInput.setSingleLine();
            searchInput.setHint(com.renrirex.baowuandroid.R.string.search_hint);
            addView(searchInput, indexOfChild(buttons.get(BUTTON_LEFT)) + 1, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        if (searchWatcher != null) {
            searchInput.removeTextChangedListener(searchWatcher);
        }
        searchWatcher = watcher;
        searchInput.addTextChangedListener(watcher);
        showButtons();
        searchInput.requestFocus();
    }

    /** Leaves search mode: the field goes, the other buttons come back. */
    public void setNoneSearchMode() {
        if (searchInput != null) {
            WwUtil.hideSoftInput(searchInput);
            searchInput.removeTextChangedListener(searchWatcher);
            removeView(searchInput);
            searchInput = null;
            searchWatcher = null;
        }
        showButtons();
    }

    private void replace(final int id, View old, View button) {
        int index;
        if (old != null) {
            index = indexOfChild(old);
            removeView(old);
        } else {
            index = 0;
            for (int i = 0; i < buttons.size() && buttons.keyAt(i) < id; i++) {
                index = indexOfChild(buttons.valueAt(i)) + 1;
            }
        }
        buttons.put(id, button);
        int pad = WwUtil.dp2px(10);
        button.setPadding(pad, pad, pad, pad);
        LayoutParams lp = id == BUTTON_TITLE
                ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, WwUtil.dp2px(44));
        addView(button, index, lp);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTopBarViewButtonClicked(v, id);
            }
        });
    }
}
