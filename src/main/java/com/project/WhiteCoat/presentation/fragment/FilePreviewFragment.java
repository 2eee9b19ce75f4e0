/*
 * Shows a remote file full-screen and lets the user save it to the device. A name containing
 * ".pdf" opens in the PDF view; any other file loads as a zoomable photo. newInstance stores the
 * name, URL and theme in the arguments, and onViewCreated reads them back, starts the preview and
 * applies the purple or green colours. The download button first checks the storage permission. If
 * it is missing, the launcher asks for it, and onActivityResult retries on a grant. The file is
 * then fetched through Glide into DownloadFileTarget, whose save runs in saveDisposables, which is
 * disposed in onDestroy.
 */
package com.project.WhiteCoat.presentation.fragment;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.chrisbanes.photoview.PhotoView;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.PermissionConstant;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.utils.PermissionUtils;
import com.project.WhiteCoat.utils.Utility;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.Locale;

public class FilePreviewFragment extends BaseFragmentNew implements ActivityResultCallback<Boolean> {

    /**
     * Theme ids for newInstance. Any other value, including the default 0, keeps the layout's own
     * colours.
     */
    public static final int THEME_PURPLE = 1;
    public static final int THEME_GREEN = 2;

    private static final String ARG_FILE_NAME = "file_name";
    private static final String ARG_URL = "url";
    private static final String ARG_THEME = "theme";

    @BindView(R.id.loadingView)
    ProgressBar loadingView;
    @BindView(R.id.btn_back)
    AppCompatImageButton btnBack;
    @BindView(R.id.appbar_title)
    TextView appbarTitle;
    @BindView(R.id.btn_download)
    AppCompatImageButton btnDownload;
    @BindView(R.id.photo_view)
    PhotoView photoView;
    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.app_bar)
    LinearLayout appbar;
    @BindView(R.id.container)
    FrameLayout bodyContainer;

    private String fileName;
    private String url;
    private int theme = 0;
    private final CompositeDisposable saveDisposables = new CompositeDisposable();

    /**
     * Registered as a field initializer because AndroidX needs registration before the fragment is
     * created. The fragment itself receives the granted flag in onActivityResult.
     */
    private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), this);

    /**
     * Passes theme 0, which matches neither theme constant, so the default colours remain.
     */
    public static FilePreviewFragment newInstance(String fileName, String url) {
        return newInstance(fileName, url, 0);
    }

    /**
     * File name, URL and theme are held in the arguments bundle, so a recreated preview shows the
     * same file.
     */
    public static FilePreviewFragment newInstance(String fileName, String url, int theme) {
        FilePreviewFragment fragment = new FilePreviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FILE_NAME, fileName);
        args.putString(ARG_URL, url);
        args.putInt(ARG_THEME, theme);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fileName = requireArguments().getString(ARG_FILE_NAME);
        url = requireArguments().getString(ARG_URL);
        theme = requireArguments().getInt(ARG_THEME);
        btnBack.setOnClickListener(v -> onBackPressed());
        btnDownload.setOnClickListener(v -> download());
        appbarTitle.setText(fileName);
        // The PDF path keeps the spinner until the first render or an error. The image path hides
        // it at once and hands the URL to the PhotoView.
        if (isPdf()) {
            onLoadPreview(url);
        } else {
            this.loadingView.setVisibility(View.GONE);
            this.pdfView.setVisibility(View.GONE);
            this.photoView.setVisibility(View.VISIBLE);
            Utility.loadImageWithouAuth(getContext(), url, this.photoView);
        }
        // Also tints the spinner to match the app bar, so the loading indicator follows the chosen
        // theme.
        if (theme == THEME_PURPLE) {
            appbar.setBackgroundResource(R.color.blue_purple);
            bodyContainer.setBackgroundResource(R.color.light_orange);
            loadingView.setIndeterminateTintList(ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.blue_purple)));
        } else if (theme == THEME_GREEN) {
            appbar.setBackgroundResource(R.color.eatwell_theme_color);
            bodyContainer.setBackgroundResource(R.color.eatwell_theme_chat);
            loadingView.setIndeterminateTintList(ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.eatwell_theme_color)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(false, 0, "", 0);
    }

    private boolean isPdf() {
        // Substring test anywhere in the name, ignoring case: "report.pdf" and "REPORT.PDF" both
        // match. Needs fileName to be non-null.
        return fileName.toLowerCase(Locale.ROOT).contains(".pdf");
    }

    /**
     * Glide downloads the URL to a local file, which the PDF view then opens. The spinner is
     * hidden on the first render, on a render error or on a failed download; none of these cases
     * shows a message.
     */
    private void onLoadPreview(String url) {
        Glide.with(this).download(url).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                pdfView.fromFile(resource)
                        .onRender((nbPages, pageWidth, pageHeight) -> loadingView.setVisibility(View.GONE))
                        .onError(t -> loadingView.setVisibility(View.GONE))
                        .load();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Saves the downloaded file through the content resolver on the io scheduler and shows the
     * result on the main thread. Loading is switched off on completion, error or disposal. A save
     * still running when the screen is destroyed is disposed, so no result is shown on it.
     */
    private class DownloadFileTarget extends CustomTarget<File> {
        @Override
        public void onResourceReady(File resource, Transition<? super File> transition) {
            saveDisposables.add(Utility.saveFile(requireContext().getContentResolver(), resource, fileName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> toggleLoading(true))
                    .doOnTerminate(() -> toggleLoading(false))
                    .doOnDispose(() -> toggleLoading(false))
                    .subscribe(uri -> {
                        // The dialog text depends on isPdf: PDFs report a save to documents, and
                        // any other file reports a saved photo.
                        int resId = isPdf() ? R.string.save_to_documents : R.string.lbl_success_saved_photo;
                        new DialogOK2.DialogBuilder(requireContext())
                                .setTitle("")
                                .setContent(getString(resId))
                                .setShowIcon(false)
                                .showWithoutLogo();
                    }, e -> {
                        // A failed save and a failed download in onLoadFailed show the same toast.
                        showDownloadError();
                    }));
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            showDownloadError();
        }

        private void showDownloadError() {
            Toast.makeText(requireContext(), "Failed to download file", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {

        }
    }

    /**
     * With the storage permission, Glide fetches the URL into a new DownloadFileTarget. Without
     * it, the launcher requests only WRITE_EXTERNAL_STORAGE, while the check uses
     * PermissionConstant.STORAGE.
     */
    private void download() {
        if (PermissionUtils.hasPermissions(requireContext(), PermissionConstant.STORAGE)) {
            Glide.with(this).download(this.url).into(new DownloadFileTarget());
        } else {
            permissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    @Override
    public void onActivityResult(Boolean result) {
        if (result) {
            download();
        } else {
            Toast.makeText(requireContext(), "This function require permission", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        // Disposed before super, so a save still running cannot open its dialog afterwards.
        // doOnDispose also switches loading off.
        saveDisposables.dispose();
        super.onDestroy();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_preview_detail;
    }
}
