/*
 * Stand-in for com.github.twocoffeesoneteam.glidetovectoryou.GlideApp (the Glide entry point of
 * GlideToVectorYou, not served here). It hands on to Glide itself: with(context) is
 * Glide.with(context), so what follows (download(url).into(target)) is Glide's own.
 */
package com.github.twocoffeesoneteam.glidetovectoryou;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class GlideApp {

    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
