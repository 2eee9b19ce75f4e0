package com.project.WhiteCoat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads images from the server as bitmaps.
 */
public class BitmapUtils {

    private BitmapUtils() {
    }

    public interface OnBitmapListener {
        /**
         * One entry per requested url, in order; an entry is null when its url was empty or the
         * image could not be loaded. Called on a background thread.
         */
        void onBitmapLoaded(List<Bitmap> bitmaps);
    }

    /**
     * Downloads the first url and, when given, the second, sending the signed-in user's
     * credentials, then hands both bitmaps to the listener from a background thread.
     */
    public static void getBitmapFromURL(Context context, String firstUrl, String secondUrl, OnBitmapListener listener) {
        final Context appContext = context.getApplicationContext();
        new Thread(() -> {
            List<Bitmap> bitmaps = new ArrayList<>();
            bitmaps.add(load(appContext, firstUrl));
            if (secondUrl != null) {
                bitmaps.add(load(appContext, secondUrl));
            }
            if (listener != null) {
                listener.onBitmapLoaded(bitmaps);
            }
        }).start();
    }

    private static Bitmap load(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Glide.with(context)
                    .asBitmap()
                    .load(Utility.getGlideUrl(context, url))
                    .submit()
                    .get();
        } catch (Exception e) {
            return null;
        }
    }
}
