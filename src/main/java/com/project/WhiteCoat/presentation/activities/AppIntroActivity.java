package com.project.WhiteCoat.presentation.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.response.IntroPage;
import com.project.WhiteCoat.utils.SharedManager;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * Introduction shown on the first run without a signed-in member, over the splash screen. The
 * pages come from the server (splashscreen/GetIntroPages); the app's own pages stand until they
 * arrive, and stay when the server has none. Next steps through the pages; the last page's button,
 * or Skip, marks the intro as viewed ("app_intro_viewed") and opens the main screen in place of the
 * splash and this page.
 */
public class AppIntroActivity extends BaseActivity {

    private static final int[] TITLES = {
            R.string.intro_consult_a_doctor_by_video,
            R.string.intro_get_your_medication_delivered,
            R.string.intro_keep_your_health_records_together
    };

    private static final int[] DESCRIPTIONS = {
            R.string.intro_from_home_or_wherever_you_are,
            R.string.intro_straight_to_your_door,
            R.string.intro_reports_reminders_and_plans_in_one_app
    };

    private final CompositeSubscription subscription = new CompositeSubscription();
    private final List<String> titles = new ArrayList<>();
    private final List<String> descriptions = new ArrayList<>();
    private int currentPage = 0;

    private TextView tvTitle;
    private TextView tvDescription;
    private TextView tvPage;
    private TextView btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_intro);

        tvTitle = findViewById(R.id.intro_tvTitle);
        tvDescription = findViewById(R.id.intro_tvDescription);
        tvPage = findViewById(R.id.intro_tvPage);
        btnNext = findViewById(R.id.intro_btnNext);
        TextView btnSkip = findViewById(R.id.intro_btnSkip);

        for (int i = 0; i < TITLES.length; i++) {
            titles.add(getString(TITLES[i]));
            descriptions.add(getString(DESCRIPTIONS[i]));
        }

        btnSkip.setText(R.string.skip);
        btnSkip.setOnClickListener(v -> finishIntro());
        btnNext.setOnClickListener(v -> {
            if (currentPage < titles.size() - 1) {
                currentPage++;
                showPage();
            } else {
                finishIntro();
            }
        });
        showPage();
        loadPages();
    }

    private void loadPages() {
        subscription.add(NetworkService.getAppIntroPages().subscribe(new SubscriberImpl<List<IntroPage>>() {
            @Override
            public void onNext(List<IntroPage> pages) {
                if (pages == null || pages.isEmpty()) {
                    return;
                }
                titles.clear();
                descriptions.clear();
                for (IntroPage page : pages) {
                    titles.add(page.getTitle() != null ? page.getTitle() : "");
                    descriptions.add(page.getDescription() != null ? page.getDescription() : "");
                }
                currentPage = 0;
                showPage();
            }

            @Override
            public void onError(Throwable e) {
                // The app's own pages stay.
            }
        }));
    }

    private void showPage() {
        tvTitle.setText(titles.get(currentPage));
        tvDescription.setText(descriptions.get(currentPage));
        tvPage.setText(getString(R.string.page_of, currentPage + 1, titles.size()));
        btnNext.setText(getString(currentPage == titles.size() - 1 ? R.string.get_started : R.string.next));
    }

    private void finishIntro() {
        SharedManager.getInstance().putBoolean("app_intro_viewed", true);
        // Finishes the splash under this page as well.
        Navigator.showMainScreen(this, false, false);
    }

    @Override
    public void onBackPressed() {
        // The splash below would only route back here, so back leaves the app.
        finishAffinity();
    }

    @Override
    protected void onDestroy() {
        subscription.unsubscribe();
        super.onDestroy();
    }
}
