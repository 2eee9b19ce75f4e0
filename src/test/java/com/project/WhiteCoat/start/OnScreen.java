package com.project.WhiteCoat.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.IdentificationView2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Finds what the user sees across the screens the host has started, and the steps several journeys share. */
public final class OnScreen {

    private OnScreen() {
    }

    /** The running screen of that type, if one is up and not finishing. */
    public static Activity resumed(Class<? extends Activity> type) {
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (type.isInstance(activity) && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /** Taps the home screen's "See a doctor now" and returns the screen of that type it opens. */
    static Activity seeADoctorNow(Activity main, Class<? extends Activity> opens) {
        tile(main.getWindow().getDecorView(), "See a doctor now").performClick();
        assertTrue(AppHost.waitFor(() -> resumed(opens) != null, 10_000));
        return resumed(opens);
    }

    /** Taps the home screen's service of that title. */
    static void tapTile(Activity main, String text) {
        tile(main.getWindow().getDecorView(), text).performClick();
    }

    /** On the ID verification screen: NRIC as the document, both sides as the gallery hands them back, then Continue. */
    static void sendNricPhotos(Activity verify) throws IOException {
        verify.findViewById(R.id.identification_rbNric).performClick();
        IdentificationView2 id = verify.findViewById(R.id.identificationView);
        id.onSetFront(photo(verify, "front"));
        id.onSetBack(photo(verify, "back"));
        AppHost.step();
        if (verify.findViewById(R.id.btn_continue).getHeight() == 0) {
            throw new AssertionError("Continue has no room on the screen");
        }
        verify.findViewById(R.id.btn_continue).performClick();
    }

    private static Uri photo(Activity activity, String name) throws IOException {
        File file = new File(activity.getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /** Picks the right option of the math question, or a wrong one, and submits it. */
    static void answerCaptcha(Dialog captcha, boolean right) {
        String[] quest = ((TextView) captcha.findViewById(R.id.tvQuest)).getText().toString().replace(" = ?", "").split(" ");
        int a = Integer.parseInt(quest[0]);
        int b = Integer.parseInt(quest[2]);
        int answer = quest[1].equals("+") ? a + b : quest[1].equals("-") ? a - b : a * b;
        RecyclerView options = captcha.findViewById(R.id.rcOptionList);
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView option = options.getChildAt(i).findViewById(R.id.ctvOption);
            if ((Integer.parseInt(option.getText().toString()) == answer) == right) {
                option.performClick();
                break;
            }
        }
        AppHost.step();
        captcha.findViewById(R.id.btnSubmit).performClick();
        AppHost.step();
    }

    /** The clickable item holding the shown text. */
    private static View tile(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            View item = view;
            while (!item.hasOnClickListeners()) {
                item = (View) item.getParent();
            }
            return item;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tile(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
