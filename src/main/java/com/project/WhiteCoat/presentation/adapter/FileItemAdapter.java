/*
 * Copies the given files into its own list at construction and shows one name per row; nothing
 * changes the rows afterwards. The listener is set separately and read at tap time, so taps do
 * nothing until it is set.
 */
package com.project.WhiteCoat.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.response.MemoAttachedFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Files attached to a consult memo, one row per file name; tapping a row hands the file to the
 * listener to open it.
 */
public class FileItemAdapter extends RecyclerView.Adapter<FileItemAdapter.ViewHolder> {
    private final Context context;
    /**
     * Filled by copying, so later changes to the caller's list do not change the rows.
     */
    private final List<MemoAttachedFile> files = new ArrayList<>();
    private OnFileItemListener listener;

    public FileItemAdapter(Context context, List<MemoAttachedFile> files) {
        this.context = context;
        if (files != null) {
            this.files.addAll(files);
        }
    }

    public void setListener(OnFileItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attached_file, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MemoAttachedFile file = files.get(position);
        holder.tvName.setText(file.getName());
        // Set on every bind because holders are reused. The lambda captures this row's file, not
        // its position.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(file);
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.item_attached_file_tvName);
        }
    }

    public interface OnFileItemListener {
        void onItemClick(MemoAttachedFile file);
    }
}
