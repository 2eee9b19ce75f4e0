package com.project.WhiteCoat.utils;

import android.content.Context;
import android.view.animation.Animation;

import com.project.WhiteCoat.R;

/**
 * The app's shared view animations.
 */
public class AnimationUtils {

    private static AnimationUtils instance;

    private final Context context;

    private AnimationUtils(Context context) {
        this.context = context;
    }

    public static synchronized AnimationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new AnimationUtils(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The shake played on a field with an invalid value; a new Animation on every call.
     */
    public Animation getAniShake() {
        return android.view.animation.AnimationUtils.loadAnimation(context, R.anim.ani_shake);
    }
}
