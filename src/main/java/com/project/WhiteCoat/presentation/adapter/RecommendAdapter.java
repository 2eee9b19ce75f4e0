/*
 * Copies the readings into its own list and shows each title in a row through view binding. A tap
 * calls openReading, which chooses how to open the link from the kind of Context the adapter was
 * built with.
 */
package com.project.WhiteCoat.presentation.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.databinding.LayoutRecommendedItemBinding;
import com.project.WhiteCoat.presentation.activities.Navigator;
import com.project.WhiteCoat.remote.response.RecommendedReading;

import java.util.ArrayList;
import java.util.List;

/**
 * Readings the doctor recommended, one title per row. Tapping a row opens its link, in the app's
 * web screen when shown from an activity.
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {
    private final Context context;
    /**
     * Filled by copying, so later changes to the caller's list do not reach the rows.
     */
    private final List<RecommendedReading> readings = new ArrayList<>();

    public RecommendAdapter(Context context, List<RecommendedReading> readings) {
        this.context = context;
        if (readings != null) {
            this.readings.addAll(readings);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutRecommendedItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RecommendedReading reading = readings.get(position);
        holder.binding.tvTitle.setText(reading.getTitle());
        // Set on every bind because holders are reused. The lambda captures this row's reading.
        holder.binding.getRoot().setOnClickListener(v -> openReading(reading));
    }

    /**
     * A reading without a link does nothing.
     */
    private void openReading(RecommendedReading reading) {
        String url = reading.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Only an Activity can open the in-app web screen here; any other Context hands the link
        // to the system through ACTION_VIEW.
        if (context instanceof Activity) {
            Navigator.showWebViewScreen((Activity) context, reading.getTitle(), url);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a Context that is not an Activity needs NEW_TASK, or
            // startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        return readings.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final LayoutRecommendedItemBinding binding;

        ViewHolder(LayoutRecommendedItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
