/*
 * Generic RecyclerView adapter over one list and one row layout. onCreateViewHolder inflates
 * mLayoutId into a CommonRecyclerHolder, and onBindViewHolder passes that holder and the item at
 * its position to the subclass's convert.
 */
package com.project.WhiteCoat.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler adapter over a list of items that all use one layout. A subclass binds each item in
 * convert.
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<CommonRecyclerHolder> {
    protected Context mContext;
    protected List<T> mData;
    protected int mLayoutId;

    public CommonRecyclerAdapter(Context context, List<T> data, int layoutId) {
        mContext = context;
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing. A
        // non-null list is kept by reference, not copied.
        mData = data == null ? new ArrayList<>() : data;
        mLayoutId = layoutId;
    }

    public abstract void convert(CommonRecyclerHolder holder, T item);

    @NonNull
    @Override
    public CommonRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent so the row's layout params apply, but not attached, because
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        return new CommonRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonRecyclerHolder holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Replaces the items and redraws the list.
     */
    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        // Rebinds every visible row, with no per-item change animation.
        notifyDataSetChanged();
    }
}
