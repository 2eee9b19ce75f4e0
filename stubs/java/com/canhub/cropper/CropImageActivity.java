/*
 * Stand-in for com.canhub.cropper.CropImageActivity (Android Image Cropper; see CropImage). It
 * has no screen of its own: it reads the source picture, scales it to fit the requested size,
 * writes it to the app's cache in the requested format and quality, and finishes with the saved
 * file as its result (RESULT_CANCELED when the picture cannot be read). Must be declared in the
 * manifest.
 */
package com.canhub.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Uri source = request.getParcelableExtra(CropImage.EXTRA_SOURCE);
        Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(request.getStringExtra(CropImage.EXTRA_FORMAT));
        int quality = request.getIntExtra(CropImage.EXTRA_QUALITY, 90);
        int maxWidth = request.getIntExtra(CropImage.EXTRA_WIDTH, 0);
        int maxHeight = request.getIntExtra(CropImage.EXTRA_HEIGHT, 0);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File output = null;
            try {
                output = save(source, format, quality, maxWidth, maxHeight);
            } catch (Exception ignored) {
                // Reported as a cancelled crop below.
            }
            final File result = output;
            main.post(() -> finishWith(result));
        }, "CropImage").start();
    }

    private void finishWith(File output) {
        if (output == null) {
            // A picture that cannot be read comes back as a plain cancel with no data, whereas the
            // library answers with its error result code and the exception.
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(output));
            data.putExtra(CropImage.EXTRA_RESULT_PATH, output.getAbsolutePath());
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private File save(Uri source, Bitmap.CompressFormat format, int quality, int maxWidth, int maxHeight) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        // Decode at the largest power-of-two reduction that still covers the requested size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        if (maxWidth > 0 && maxHeight > 0) {
            while (bounds.outWidth / (options.inSampleSize * 2) >= maxWidth
                    && bounds.outHeight / (options.inSampleSize * 2) >= maxHeight) {
                options.inSampleSize *= 2;
            }
        }
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            return null;
        }
        if (maxWidth > 0 && maxHeight > 0 && (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight)) {
            float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        String extension = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        File output = File.createTempFile("cropped", extension, getCacheDir());
        try (OutputStream out = new FileOutputStream(output)) {
            bitmap.compress(format, quality, out);
        }
        bitmap.recycle();
        return output;
    }
}
