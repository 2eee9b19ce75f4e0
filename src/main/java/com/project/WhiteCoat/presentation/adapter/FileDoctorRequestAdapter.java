/*
 * Shows uploaded files as a list of previews, each with a close icon. PDFs render their first page
 * in a PDF view and any other file type loads as an image from its file URI. A tap on the close
 * icon passes that row's file to the listener. The listener must be set with setListener before
 * any close icon is tapped.
 */
package com.project.WhiteCoat.presentation.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.FileType;
import com.project.WhiteCoat.remote.response.UploadFileResponse;
import com.project.WhiteCoat.utils.Utility;

import java.io.File;
import java.util.List;

public class FileDoctorRequestAdapter extends RecyclerView.Adapter<FileDoctorRequestAdapter.ViewHolder> {

    /**
     * Holds the caller's list itself, not a copy, so the caller's later changes show up after a
     * notify call.
     */
    public List<UploadFileResponse> files;
    private Context mContext;

    public FileDoctorRequestAdapter(Context context, List<UploadFileResponse> fileList) {
        this.files = fileList;
        this.mContext = context;
    }

    public void setListener(OnFileListener mListener) {
        this.mListener = mListener;
    }

    private OnFileListener mListener;

    public interface OnFileListener {
        void onClose(UploadFileResponse info);
    }

    @Override
    public FileDoctorRequestAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View updateLayout = mInflater.inflate(R.layout.item_file_request1, parent, false);
        return new ViewHolder(updateLayout);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Calls the listener with no null check, so tapping close before setListener throws.
        holder.imvClose.setOnClickListener(v -> mListener.onClose(files.get(position)));
        holder.onBind(files.get(position));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imv_file)
        ImageView imvFile;
        @BindView(R.id.imv_file_pdf)
        PDFView pdfView;
        @BindView(R.id.imv_close)
        ImageView imvClose;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void onBind(UploadFileResponse file) {
            // Holders are reused, so both views are hidden first and only the one that fits this
            // file is shown again.
            pdfView.setVisibility(View.INVISIBLE);
            imvFile.setVisibility(View.INVISIBLE);
            // Any file type other than pdf goes down the image branch.
            if (file.getFileType() == FileType.pdf) {
                pdfView.setVisibility(View.VISIBLE);
                loadPDFFile(file.getFile());
            } else {
                imvFile.setVisibility(View.VISIBLE);
                Utility.loadImage(mContext, Uri.fromFile(file.getFile()), imvFile);
            }
        }

        private void loadPDFFile(File file) {
            // Render and error callbacks are empty, so a file that fails to load leaves the view
            // blank with no message.
            pdfView.fromFile(file)
                    .pages(0)    // preview only the first page
                    .onRender((nbPages, pageWidth, pageHeight) -> {})
                    .onError(t -> {})
                    .load();
        }

    }
}
