/*
 * Lists the files a user has picked for upload in a RecyclerView, diffing updates by URI through a
 * ListAdapter. Each row shows the first page of a PDF, or for any other type the image loaded with
 * Glide, plus a close icon whose drawable depends on the theme flag. Tapping the close icon hands
 * that row's current item to the Callback; the adapter itself removes nothing.
 */
package com.project.WhiteCoat.presentation.fragment.chat.upload;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.barteksc.pdfviewer.PDFView;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.FileType;

import java.util.Objects;

public class FileSelectionAdapter extends ListAdapter<FileItem, FileSelectionAdapter.FileViewHolder> {

    private final Callback callback;
    private boolean isEatwell;

    public FileSelectionAdapter(Callback callback, boolean isEatwell) {
        super(new DiffCallback());
        this.callback = callback;
        this.isEatwell = isEatwell;
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The close icon is chosen once per inflated row from the theme flag, so recycled rows
        // keep it without being set again in onBind.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_request1, parent ,false);
        ImageView imvClose = view.findViewById(R.id.imv_close);
        if (isEatwell) {
            imvClose.setImageResource(R.drawable.ic_close_file_eatwell);
        } else {
            imvClose.setImageResource(R.drawable.ic_close_file_purple);
        }
        FileViewHolder holder = new FileViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        holder.onBind(getItem(position));
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imv_close)
        ImageView imvClose;
        @BindView(R.id.imv_file)
        ImageView imvFile;
        @BindView(R.id.imv_file_pdf)
        PDFView pdfView;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            imvClose.setOnClickListener(v -> {
                // The position is looked up at click time rather than captured at bind, so a
                // recycled or moved holder reports its current item. NO_POSITION occurs while the
                // row is being removed, and such clicks are ignored.
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    callback.onDeleteFile(getItem(position));
                }
            });
        }

        public void onBind(FileItem item) {
            // Both views are hidden first because holders are reused: a row that showed a PDF must
            // not keep it visible when rebound to an image, and vice versa. INVISIBLE keeps their
            // layout space.
            pdfView.setVisibility(View.INVISIBLE);
            imvFile.setVisibility(View.INVISIBLE);
            if (item.getType() == FileType.pdf) {
                pdfView.setVisibility(View.VISIBLE);
                // pages(0) renders only the first page as a thumbnail; the render and error
                // callbacks do nothing.
                pdfView.fromUri(item.getUri())
                        .pages(0)
                        .onRender((nbPages, pageWidth, pageHeight) -> {
                        })
                        .onError(null).load();
            } else {
                imvFile.setVisibility(View.VISIBLE);
                Glide.with(itemView).load(item.getUri()).into(imvFile);
            }
        }
    }

    /**
     * Rows count as the same item when their URIs are equal. Contents are compared with FileItem's
     * equals, null-safe through Objects.equals, to decide whether a row must be rebound.
     */
    public static class DiffCallback extends DiffUtil.ItemCallback<FileItem> {

        @Override
        public boolean areItemsTheSame(@NonNull FileItem oldItem, @NonNull FileItem newItem) {
            return oldItem.getUri().equals(newItem.getUri());
        }

        @Override
        public boolean areContentsTheSame(@NonNull FileItem oldItem, @NonNull FileItem newItem) {
            return Objects.equals(oldItem, newItem);
        }
    }

    public interface Callback {
        void onDeleteFile(FileItem item);
    }
}
