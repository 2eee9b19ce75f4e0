package com.project.WhiteCoat.start;

import android.app.Activity;

import com.project.WhiteCoat.presentation.activities.splash_screen.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubs.backend.StubBackend;

/**
 * Starts the app for a person: mvn -q test -Dtest=RunApp. Robolectric is the host; the stand-in
 * backend serves the app. Prints the texts on the screen reached and saves target/screenshots/app.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    @Test
    public void start() throws Exception {
        StubBackend backend = StubBackend.start();
        System.out.println("stand-in backend: " + backend.baseUrl());
        AppHost.trace = true;
        Activity screen = AppHost.launch(SplashScreenActivity.class);
        System.out.println("screen: " + screen.getClass().getName());
        System.out.print(AppHost.shownTexts(screen));
        File png = AppHost.screenshot(screen, new File("target/screenshots/app.png"));
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
