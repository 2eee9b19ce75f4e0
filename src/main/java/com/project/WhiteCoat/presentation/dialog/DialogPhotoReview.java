/*
 * Runs a small pager over a private copy of the photo list. The index field is the only cursor:
 * the arrow handlers move it, deletePhoto removes the entry under it and pulls it back into range,
 * and showPhoto redraws the image, the "n/total" counter and the arrows from it. The dismiss
 * listener set in the constructor is the single exit, so every way of closing reports the list as
 * it stands.
 */
package com.project.WhiteCoat.presentation.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.connection.PopupCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen review of the photos picked so far, starting at index. The arrows move between
 * photos and delete drops the one shown. Closing (the close button or back) answers
 * (photos, popupType, photos.size(), null) with the edited list, or null once every photo is gone.
 * The caller's list is not changed.
 */
public class DialogPhotoReview extends WCDialog {

    private final List<Uri> photos;
    private final PopupCallback popupCallback;
    private final int popupType;
    private int index;

    private final ImageView imvPhoto;
    private final TextView tvIndex;
    private final ImageView btnPrev;
    private final ImageView btnNext;

    public DialogPhotoReview(Context context, PopupCallback popupCallback, int popupType, List<Uri> photos, int index) {
        super(context);
        // Copying means deletes here never touch the caller's list. A null list becomes an empty
        // one.
        this.photos = photos != null ? new ArrayList<>(photos) : new ArrayList<>();
        this.popupCallback = popupCallback;
        this.popupType = popupType;
        // Clamps index into range: index 7 with 3 photos gives 2, and -1 gives 0. With no photos,
        // size-1 is -1 and the result is 0, which showPhoto handles through its empty branch.
        this.index = Math.max(0, Math.min(index, this.photos.size() - 1));

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_photo_review);
        setCancelable(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

        imvPhoto = findViewById(R.id.imvPhoto);
        tvIndex = findViewById(R.id.tvIndex);
        btnPrev = findViewById(R.id.btnPrev);
        btnNext = findViewById(R.id.btnNext);
        TextView btnDelete = findViewById(R.id.btnDelete);
        ImageView btnClose = findViewById(R.id.btnClose);
        btnDelete.setText(R.string.delete);

        btnPrev.setOnClickListener(v -> {
            if (this.index > 0) {
                this.index--;
                showPhoto();
            }
        });
        btnNext.setOnClickListener(v -> {
            if (this.index < this.photos.size() - 1) {
                this.index++;
                showPhoto();
            }
        });
        btnDelete.setOnClickListener(v -> deletePhoto());
        btnClose.setOnClickListener(v -> dismiss());
        // Deleting the last photo also ends up here through dismiss, and that is how an empty
        // result is reported as null with count 0. A dialog keeps only one dismiss listener, so a
        // later setOnDismissListener call would replace this one.
        setOnDismissListener(dialog -> {
            if (popupCallback != null) {
                popupCallback.callBackPopup(this.photos.isEmpty() ? null : this.photos, popupType,
                        this.photos.size(), null);
            }
        });
        showPhoto();
    }

    private void deletePhoto() {
        if (photos.isEmpty()) return;
        photos.remove(index);
        if (photos.isEmpty()) {
            dismiss();
            return;
        }
        // After removing the last entry, e.g. index 2 of 3, the index falls back to the new end,
        // 1. Removing from the middle keeps the index, which now points at the following photo.
        if (index >= photos.size()) {
            index = photos.size() - 1;
        }
        showPhoto();
    }

    private void showPhoto() {
        // Only reached when the dialog opens with no photos, since deletePhoto dismisses instead.
        // In that case the arrows keep their layout visibility.
        if (photos.isEmpty()) {
            imvPhoto.setImageDrawable(null);
            tvIndex.setText("");
            return;
        }
        imvPhoto.setImageURI(photos.get(index));
        tvIndex.setText((index + 1) + "/" + photos.size());
        // INVISIBLE rather than GONE keeps the arrows' space, so the layout does not shift at
        // either end.
        btnPrev.setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
        btnNext.setVisibility(index < photos.size() - 1 ? View.VISIBLE : View.INVISIBLE);
    }
}
