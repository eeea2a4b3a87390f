/*
 * Generic ListAdapter base that inflates one layout for every row and leaves holder creation and
 * binding to subclasses. It attaches the optional click and long-click listeners to each row's
 * root view. Items are read from the diff-computed current list. submitList submits the list, and
 * once that diff commits it submits a fresh copy of the list.
 */
package com.renrirex.xm.base.core.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, E extends RecyclerView.ViewHolder> extends ListAdapter<T, E> {
    private final Context mContext;
    private OnItemClickListener<T, E> onItemClickListener;
    private OnItemLongClickListener<T, E> itemLongClickListener;

    public BaseRecyclerAdapter(Context mContext, DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
        this.mContext = mContext;
    }


    public void setOnItemClickListener(OnItemClickListener<T, E> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener<T, E> itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public E onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the single layout from bindLayout, and viewType is ignored. The view is
        // inflated without attaching to parent because RecyclerView adds it itself.
        return createViewHolder(LayoutInflater.from(mContext).inflate(bindLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(E holder, int position) {
        // A null entry returns before binding or listener setup, so a recycled holder keeps its
        // previous contents and listeners.
        T item = getCurrentList().get(position);
        if (item == null) {
            return;
        }
        onBindViewHolder(holder, item);
        if (onItemClickListener != null) {
            // Listeners are set on every bind and capture this position's item. When no listener
            // is registered, the holder keeps whatever listener was set earlier.
            holder.itemView.setOnClickListener(v -> onItemClickListener.itemClick(holder, item));
        }
        if (itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> itemLongClickListener.itemLongClick(holder, item));
        }
    }

    public void submitList(final List<T> list) {
        // In the commit callback, a new ArrayList is submitted: an empty one for null, otherwise a
        // copy of the list. ListAdapter therefore sees a different instance and runs a second diff
        // against that copy.
        super.submitList(list, () -> BaseRecyclerAdapter.super.submitList(list == null ? new ArrayList<T>() : new ArrayList<>(list)));
    }

    public abstract E createViewHolder(View itemView);

    public abstract int bindLayout();

    public abstract void onBindViewHolder(E holder, T item);

    public interface OnItemClickListener<T, E> {
        void itemClick(E holder, T t);
    }

    public interface OnItemLongClickListener<T, E> {
        /**
         * The result goes straight back from setOnLongClickListener, so returning true consumes
         * the long press.
         */
        boolean itemLongClick(E holder, T t);
    }
}
