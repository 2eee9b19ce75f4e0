/*
 * Shared Robolectric helpers: activity() sets the app theme before setup() creates and resumes the
 * activity, and idle() runs all queued main-looper work.
 */
package com.project.WhiteCoat.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.project.WhiteCoat.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

final class Screens {

    private Screens() {
    }

    static AppCompatActivity activity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
