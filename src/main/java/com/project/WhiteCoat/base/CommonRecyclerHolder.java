/*
 * Row holder that caches child views by id in a SparseArray, so repeated getView calls from
 * convert on a recycled row search the row once per id. setImageByUrl returns the holder so calls
 * can be chained.
 */
package com.project.WhiteCoat.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * View holder that looks up item views by id once and keeps them.
 */
public class CommonRecyclerHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public CommonRecyclerHolder(View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        // An id that is not found stores null, so it is searched again on the next call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public CommonRecyclerHolder setImageByUrl(int viewId, String url) {
        // Throws ClassCastException if viewId is not an ImageView.
        ImageView imageView = (ImageView) getView(viewId);
        Glide.with(itemView.getContext()).load(url).into(imageView);
        return this;
    }
}
