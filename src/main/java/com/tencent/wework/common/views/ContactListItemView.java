/*
 * Builds a contact row entirely in code. A horizontal layout holds a 40 dp photo, a weighted text
 * column with the name line and a detail line, then optional right-side text and an icon. The
 * setters fill these child views and tie each one's visibility to its content, so an empty text or
 * a zero icon takes the view out of the layout instead of leaving a gap. Getters hand out the
 * children for further styling. All sizes go through WwUtil.dp2px, so the application context must
 * be set before a row is built.
 */
package com.tencent.wework.common.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.wework.common.utils.WwUtil;

/**
 * One person in a contact list: photo, name with a title beside it, a line below, a text button
 * and an indicator at the right.
 */
public class ContactListItemView extends LinearLayout {

    /** The name line: the name at the left, the title (e.g. the company) beside it. */
    public static class MainTextView extends LinearLayout {
        /**
         * The outer class's setTitle writes these fields directly; Java allows this because the
         * class is nested.
         */
        private final TextView leftTextView;
        private final TextView rightTextView;

        public MainTextView(Context context) {
            super(context);
            leftTextView = new TextView(context);
            leftTextView.setSingleLine();
            // Only the name ends in an ellipsis when it is too long; the title is single-line but
            // gets no ellipsis.
            leftTextView.setEllipsize(TextUtils.TruncateAt.END);
            rightTextView = new TextView(context);
            rightTextView.setSingleLine();
            rightTextView.setTextColor(Color.GRAY);
            // The 4 dp left padding spaces the title away from the name.
            rightTextView.setPadding(WwUtil.dp2px(4), 0, 0, 0);
            addView(leftTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(rightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        public TextView getLeftTextView() {
            return leftTextView;
        }

        public TextView getRightTextView() {
            return rightTextView;
        }
    }

    private final PhotoImageView photoImageView;
    private final MainTextView mainTv;
    private final TextView detailTv;
    private final TextView rightTextDesc2;
    private final ImageView rightIndicator;

    public ContactListItemView(Context context) {
        this(context, null);
    }

    public ContactListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // There is 16 dp of horizontal padding and none vertically, so the row's height comes from
        // its tallest child, at least the 40 dp photo.
        int pad = WwUtil.dp2px(16);
        setPadding(pad, 0, pad, 0);
        // These params apply when a parent adds the row without its own; params passed to the
        // parent's addView replace them.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        photoImageView = new PhotoImageView(context);
        addView(photoImageView, new LayoutParams(WwUtil.dp2px(40), WwUtil.dp2px(40)));

        LinearLayout body = new LinearLayout(context);
        body.setOrientation(VERTICAL);
        // This leaves a 12 dp gap after the photo and 8 dp before the right-side views.
        body.setPadding(WwUtil.dp2px(12), 0, WwUtil.dp2px(8), 0);
        mainTv = new MainTextView(context);
        detailTv = new TextView(context);
        detailTv.setTextColor(Color.GRAY);
        // The detail line stays hidden until setSubTitle is given non-empty text.
        detailTv.setVisibility(GONE);
        body.addView(mainTv);
        body.addView(detailTv);
        // Width 0 with weight 1 gives the text column whatever width the photo and the
        // wrap_content right-side views leave over, so the column is what shrinks on a narrow row.
        addView(body, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        rightTextDesc2 = new TextView(context);
        rightTextDesc2.setSingleLine();
        rightTextDesc2.setEllipsize(TextUtils.TruncateAt.END);
        rightTextDesc2.setVisibility(GONE);
        addView(rightTextDesc2, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        rightIndicator = new ImageView(context);
        // The indicator stays hidden until setRightIndicatorIcon is given a non-zero resource.
        rightIndicator.setVisibility(GONE);
        addView(rightIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public PhotoImageView getPhotoImageView() {
        return photoImageView;
    }

    /** The whole row. */
    public View getItemBodyView() {
        // Returns the row itself, not the inner text column that the constructor calls body.
        return this;
    }

    public MainTextView getMainTv() {
        return mainTv;
    }

    public TextView getDetailTv() {
        return detailTv;
    }

    public TextView getRightTextDesc2() {
        return rightTextDesc2;
    }

    public void setPhotoImage(String url, int defaultRes) {
        // Both Glide caches are allowed and no listener is set; a null or empty url shows only
        // defaultRes.
        photoImageView.setImage(url, defaultRes, true, true, null);
    }

    /** The name in the colour {@code colorRes}, the title beside it (hidden when empty). */
    public void setTitle(CharSequence name, CharSequence title, int colorRes) {
        mainTv.leftTextView.setText(name);
        // colorRes is a colour resource id, resolved through ContextCompat, not a colour value.
        mainTv.leftTextView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        mainTv.rightTextView.setText(title);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the title.
        mainTv.rightTextView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setSubTitle(CharSequence text) {
        detailTv.setText(text);
        detailTv.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setRightDesc2(String text, int maxWidthPx) {
        rightTextDesc2.setText(text);
        // maxWidthPx is in pixels. With a single line and an end ellipsis, text wider than this
        // ends in an ellipsis.
        rightTextDesc2.setMaxWidth(maxWidthPx);
        rightTextDesc2.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /** 0 hides the indicator. */
    public void setRightIndicatorIcon(int iconRes) {
        rightIndicator.setImageResource(iconRes);
        // setImageResource(0) clears the image, and the view is hidden as well.
        rightIndicator.setVisibility(iconRes == 0 ? GONE : VISIBLE);
    }

    // unb
    /** The description at the right, in rightTextDesc2 (hidden when empty), in the colour style; no icon is shown. */
    public void setRightDesc(CharSequence text, android.graphics.drawable.Drawable icon, int style) {
        rightTextDesc2.setText(text);
        // style goes straight to setTextColor, so it is read as an ARGB colour, unlike setTitle's
        // resource id. This method shares rightTextDesc2 with setRightDesc2, which does not reset
        // the colour, so a colour set here stays until set again.
        rightTextDesc2.setTextColor(style);
        rightTextDesc2.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
