/*
 * Checks that pages and files the app opens by address come from the backend started by
 * AccountTesting.freshBackend. One test launches the app from the splash screen through AppHost,
 * opens the FAQ from the fourth tab, and compares the web view's last loaded URL with the
 * backend's port and country id. It then fetches that URL with OkHttp to check the page content.
 * The other test opens the first health plan, waits for the loading view to go, and checks the
 * file request, the single cached copy and its PDF header.
 */
package com.project.WhiteCoat.account;

import static com.project.WhiteCoat.account.AccountTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.HealthPlanActivity;
import com.project.WhiteCoat.presentation.activities.splash_screen.SplashScreenActivity;
import com.project.WhiteCoat.start.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.backend.StubBackend;

/** The web pages and files the app opens by address come from its server. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void theFaqOfTheMoreTabOpensItsPage() throws Exception {
        StubBackend backend = AccountTesting.freshBackend();
        Activity main = AppHost.launch(SplashScreenActivity.class);
        main.findViewById(R.id.tab4Layout).performClick();
        // waitFor is given 10,000 ms, and its boolean result is asserted, so a timeout shows up as
        // a failure.
        assertTrue(AppHost.waitFor(() -> AppHost.shown(main, R.id.pf_text_about_us) != null, 10_000));
        AppHost.shown(main, R.id.pf_text_about_us).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.shown(main, R.id.webView) != null, 10_000));

        String url = shadowOf((WebView) AppHost.shown(main, R.id.webView)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:" + backend.port() + "/pages/faq?country_id=203", url);
        // the web view's part: the page at that address
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(page.body().string().contains("<h1>Frequently asked questions</h1>"));
        }
    }

    @Test
    public void aHealthPlanShowsItsFile() throws Exception {
        StubBackend backend = AccountTesting.freshBackend();
        AccountTesting.signIn(backend);
        Activity activity = Robolectric.buildActivity(HealthPlanActivity.class).setup().get();
        ListView plans = activity.findViewById(R.id.lab_result_lvResults);
        waitUntil(() -> plans.getAdapter() != null && plans.getAdapter().getCount() == 2);
        shadowOf(plans).performItemClick(0);

        // the plan's file, downloaded from the address the server gave, goes to the PDF view
        waitUntil(() -> activity.findViewById(R.id.loadingView) != null && activity.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        assertTrue(backend.received().stream().anyMatch(request -> request.path.equals("files/plans/302.pdf")));
        // The cached name ends with the same 302 id as the requested path, and exactly one such
        // file must exist.
        File[] files = activity.getCacheDir().listFiles((dir, name) -> name.endsWith("_302.pdf"));
        assertEquals(1, files.length);
        // ISO-8859-1 maps each byte to one char, so the check sees the file's raw leading bytes.
        assertTrue(new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF-"));
    }
}
