/*
 * Stand-in for com.canhub.cropper.CropImage (Android Image Cropper 3.x; only the 4.x API without
 * activity()/getActivityResult is served). activity(uri)...start(activity) opens CropImageActivity,
 * which scales the whole picture to fit the requested size, saves it in the chosen format and
 * quality, and returns it under CROP_IMAGE_ACTIVITY_REQUEST_CODE (203). No crop frame is offered.
 */
package com.canhub.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_FORMAT = "CROP_IMAGE_EXTRA_FORMAT";
    static final String EXTRA_QUALITY = "CROP_IMAGE_EXTRA_QUALITY";
    static final String EXTRA_WIDTH = "CROP_IMAGE_EXTRA_WIDTH";
    static final String EXTRA_HEIGHT = "CROP_IMAGE_EXTRA_HEIGHT";
    static final String EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT_URI";
    static final String EXTRA_RESULT_PATH = "CROP_IMAGE_EXTRA_RESULT_PATH";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * The result carried by the crop screen's reply, or null when there is none.
     */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_RESULT_URI)) {
            return null;
        }
        Uri uri = data.getParcelableExtra(EXTRA_RESULT_URI);
        return new ActivityResult(uri, data.getStringExtra(EXTRA_RESULT_PATH));
    }

    public static final class ActivityBuilder {
        private final Uri source;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        private int quality = 90;
        private int requestedWidth;
        private int requestedHeight;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setOutputCompressFormat(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        /**
         * 0 to 100.
         */
        public ActivityBuilder setOutputCompressQuality(int quality) {
            this.quality = quality;
            return this;
        }

        /**
         * The saved picture fits inside width x height, keeping its proportions; it is never
         * enlarged.
         */
        public ActivityBuilder setRequestedSize(int width, int height) {
            this.requestedWidth = width;
            this.requestedHeight = height;
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        private Intent getIntent(Context context) {
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_FORMAT, format.name());
            intent.putExtra(EXTRA_QUALITY, quality);
            intent.putExtra(EXTRA_WIDTH, requestedWidth);
            intent.putExtra(EXTRA_HEIGHT, requestedHeight);
            return intent;
        }
    }

    public static final class ActivityResult {
        private final Uri uriContent;
        private final String filePath;

        ActivityResult(Uri uriContent, String filePath) {
            this.uriContent = uriContent;
            this.filePath = filePath;
        }

        public Uri getUriContent() {
            return uriContent;
        }

        /**
         * Path of the saved picture. uniqueName is accepted for the library's signature; the file
         * already has a unique name.
         */
        public String getUriFilePath(Context context, boolean uniqueName) {
            return filePath;
        }
    }
}
