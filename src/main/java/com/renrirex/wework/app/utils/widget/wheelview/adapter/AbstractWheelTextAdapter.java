/*
 * Base of wheel adapters whose items are text. A subclass supplies getItemText, and the item count
 * comes from getItemsCount. Both getItem and getEmptyItem go through bind, which inflates the item
 * layout only when no cached view is given, puts the text into the view found by itemTextResource,
 * and applies the pixel text size if one was set. Data-set observers are only kept in a list here.
 */
package com.renrirex.wework.app.utils.widget.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose items are text: each item is the given layout with getItemText shown in
 * its text view, at the text size set (in pixels).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected final Context context;
    private final int itemResource;
    private final int itemTextResource;
    /**
     * Zero until setTextSize is called; while it is zero, bind leaves the layout's own size.
     */
    private float textSize;
    private final List<DataSetObserver> observers = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * The text of the item at index, null when there is none.
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // Out-of-range indexes give null without calling getItemText: with 5 items, index 5 or -1
        // returns null.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return bind(cachedView, parent, getItemText(index));
    }

    @Override
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        // An empty item is the same layout with "" as its text.
        return bind(cachedView, parent, "");
    }

    private View bind(View view, ViewGroup parent, CharSequence text) {
        if (view == null) {
            // attachToRoot is false, so the view is not added to parent; parent only supplies the
            // layout params.
            view = LayoutInflater.from(context).inflate(itemResource, parent, false);
        }
        TextView textView = view.findViewById(itemTextResource);
        textView.setText(text);
        // Only a positive size is applied, so the default 0 keeps the size from the layout.
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
