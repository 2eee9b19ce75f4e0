/*
 * Shows a full-screen, non-cancelable preview of a chosen file before it is sent, rendering PDFs
 * in a PDF viewer and anything else as a zoomable image. The URI, file name and theme flag travel
 * in the fragment arguments and are read back in onCreateView, which binds the views and applies
 * the alternate theme color. onViewCreated then wires the buttons and starts loading, and onResume
 * writes the title. A caller-supplied listener hears whether the user confirmed or backed out.
 */
package com.project.WhiteCoat.presentation.fragment.chat.upload;

import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.chrisbanes.photoview.PhotoView;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.base.FullDialogFragment;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.utils.FileUtils;
import com.project.WhiteCoat.utils.Utility;

import java.util.Locale;

public class ChatFilePreviewDialog extends FullDialogFragment{
    @BindView(R.id.photo_view)
    PhotoView photoView;
    @BindView(R.id.imv_back)
    ImageView imvBack;
    @BindView(R.id.tv_appbar_title)
    TextView tvAppBarTitle;
    @BindView(R.id.btn_confirm)
    PrimaryButtonNew btnConfirm;
    @BindView(R.id.btn_cancel)
    PrimaryButtonNew btnCancel;
    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.appbar)
    RelativeLayout appbar;
    @BindView(R.id.layout_title)
    LinearLayout layoutTitle;
    @BindView(R.id.loadingView)
    ProgressBar loadingView;
    private static final String ARG_URI = "uri";
    private static final String ARG_FILE_NAME = "file_name";
    private static final String ARG_IS_EATWELL = "is_eatwell";
    private Uri uri;
    private String fileName;
    private boolean isEatwell;
    private OnDialogPreviewFileListener mListener;

    /**
     * Needed so the framework can re-create the fragment, after which it restores the saved
     * arguments onto the new instance.
     */
    public ChatFilePreviewDialog() {
    }

    /**
     * Puts the values into the arguments bundle rather than into fields, so they survive
     * re-creation and are read back in onCreateView.
     */
    public ChatFilePreviewDialog(Uri uri, String fileName, boolean isEatwell) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_URI, uri);
        args.putString(ARG_FILE_NAME, fileName);
        args.putBoolean(ARG_IS_EATWELL, isEatwell);
        setArguments(args);
    }

    public void setListener(OnDialogPreviewFileListener listener) {
        mListener = listener;
    }

    /**
     * onCancel has an empty default, so implementers need only handle confirmation.
     */
    public interface OnDialogPreviewFileListener {
        default void onCancel() {};
        void onConfirmed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These fields must be filled here because onViewCreated and onResume read them later in
        // the lifecycle.
        uri = requireArguments().getParcelable(ARG_URI);
        fileName = requireArguments().getString(ARG_FILE_NAME);
        isEatwell = requireArguments().getBoolean(ARG_IS_EATWELL);
        View view =  inflater.inflate(R.layout.dialog_chat_file_preview, container, false);
        ButterKnife.bind(this, view);
        // Back presses and outside taps no longer close the dialog; only the back icon and the two
        // buttons do.
        setCancelable(false);
        // The eatwell flag recolors the title bar, the progress spinner and the confirm button;
        // otherwise the layout's own colors stay.
        if (isEatwell) {
            layoutTitle.setBackgroundResource(R.color.eatwell_theme_color);
            loadingView.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.eatwell_theme_color)));
            btnConfirm.setBackgroundTintList(ColorStateList.valueOf(getContext().getResources().getColor(R.color.eatwell_theme_color)));
        }
        return view;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onEventSetup();
        onLoadData();
    }

    @Override
    public void onResume() {
        // Set from the argument value on every resume, so the title is written again whenever the
        // dialog returns to the foreground.
        tvAppBarTitle.setText(fileName);
        super.onResume();
    }

    private void onEventSetup() {
        // setListener must be called before the user can tap any button. A dialog recreated by
        // the system has no listener, so its buttons only close it.
        imvBack.setOnClickListener(v -> {
            if (mListener != null) mListener.onCancel();
            dismiss();
        });
        btnConfirm.setOnClickListener(v -> {
            // Dismisses before notifying, the reverse of the two cancel paths, so the dialog is
            // already closing when onConfirmed runs.
            dismiss();
            if (mListener != null) mListener.onConfirmed();
        });
        btnCancel.setOnClickListener(v -> {
            if (mListener != null) mListener.onCancel();
            dismiss();
        });
    }

    private void onLoadData() {
        // Treated as PDF if ".pdf" appears anywhere in the file name, ignoring case; every other
        // file is loaded as an image.
        if (FileUtils.fileNameFromUri(uri, requireContext()).toLowerCase(Locale.ROOT).contains(".pdf")) {
            onLoadPreview(uri);
        } else {
            // Images need no loading spinner, so the spinner and the PDF view are hidden before
            // the image is loaded into the zoomable view.
            loadingView.setVisibility(View.GONE);
            pdfView.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            Utility.loadImage(getContext(), uri, photoView);

        }
    }

    /**
     * The spinner stays visible until the PDF first renders or fails to load, whichever comes
     * first; both callbacks only hide it.
     */
    private void onLoadPreview(Uri uri) {
        pdfView.fromUri(uri)
                .onRender((nbPages, pageWidth, pageHeight) -> {
                    loadingView.setVisibility(View.GONE);
                })
                .onError(t -> loadingView.setVisibility(View.GONE)).load();
    }
}
