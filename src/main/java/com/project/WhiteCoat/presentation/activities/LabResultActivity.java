/*
 * Lists the member's lab reports and, when started from a notification that carries a key id, also
 * fetches that one report and opens it over the list. The list request and the single-report
 * request are two separate calls added to one CompositeSubscription, which onDestroy cancels. The
 * results field and the adapter rows are filled together in the same order, so a tapped row
 * position indexes its LabResult. openReport picks a URL and hands it to a web view. The consult
 * button sets a shared flag, posts a sticky event and finishes with RESULT_OK.
 */
package com.project.WhiteCoat.presentation.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.ConsultDoctorLabResultEvent;
import com.project.WhiteCoat.remote.LabResult;
import com.project.WhiteCoat.remote.LabResultResponse;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.NotificationInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.utils.SharedManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * The member's medical (lab) reports. Opened from a lab-result notification (NOTIFICATION_INFO,
 * whose key id is the report), that report is fetched and opened at once; the list stays behind it.
 * A report opens its PDF. "Discuss lab results" hands over to the home screen's booking with that
 * service preselected.
 */
public class LabResultActivity extends BaseActivity {

    /**
     * Intent extra key whose value is read as a serializable NotificationInfo; its key id is
     * passed to loadReport as the report id.
     */
    public static final String EXTRA_NOTIFICATION_INFO = "NOTIFICATION_INFO";
    /**
     * loadReports asks for page 1 with this many items and never requests a further page.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Holds both network subscriptions so onDestroy can cancel them together.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Parallel to the adapter rows: entry i is the report shown in row i, which the item click
     * relies on.
     */
    private final List<LabResult> results = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lab_result);

        TextView tvTitle = findViewById(R.id.lab_result_tvTitle);
        tvEmpty = findViewById(R.id.lab_result_tvEmpty);
        ListView lvResults = findViewById(R.id.lab_result_lvResults);
        TextView btnConsult = findViewById(R.id.lab_result_btnConsult);

        tvTitle.setText(R.string.moreTab_medicalReports);
        tvEmpty.setText(R.string.no_medical_reports_yet);
        btnConsult.setText(R.string.service_discuss_lab_results);
        btnConsult.setOnClickListener(v -> onConsultDoctor());

        // The adapter starts with its own empty list; rows arrive only from loadReports.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        lvResults.setAdapter(adapter);
        // The position indexes results directly because onNext fills results and the adapter in
        // the same order.
        lvResults.setOnItemClickListener((parent, view, position, id) -> openReport(results.get(position)));

        // getSerializableExtra gives null when the extra is absent, so info is null when the
        // screen was not opened from a notification.
        NotificationInfo info = getIntent() != null ? (NotificationInfo) getIntent().getSerializableExtra(EXTRA_NOTIFICATION_INFO) : null;
        // The single report fetch runs alongside the list fetch, not instead of it, so the list
        // still loads behind the opened report.
        if (info != null && !TextUtils.isEmpty(info.getKeyID())) {
            loadReport(info.getKeyID());
        }
        loadReports();
    }

    private void loadReports() {
        // doOnSubscribe shows the loading state when the request starts, and doOnTerminate hides
        // it on both completion and error.
        subscription.add(NetworkService.getLabResults(1, PAGE_SIZE)
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<LabResultResponse>() {
                    @Override
                    public void onNext(LabResultResponse response) {
                        // Clearing first makes each response replace the list rather than append
                        // to it; a null response or null list leaves it empty and shows the empty
                        // text.
                        results.clear();
                        if (response != null && response.getLaboratories() != null) {
                            results.addAll(response.getLaboratories());
                        }
                        List<String> rows = new ArrayList<>();
                        for (LabResult result : results) {
                            rows.add(rowText(result));
                        }
                        // Clearing and refilling the adapter from rows keeps it aligned with
                        // results.
                        adapter.clear();
                        adapter.addAll(rows);
                        tvEmpty.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }));
    }

    private void loadReport(String laboratoryId) {
        // No loading state is shown for this request, and a null result opens nothing.
        subscription.add(NetworkService.getLabResultDetail(laboratoryId)
                .subscribe(new SubscriberImpl<LabResult>() {
                    @Override
                    public void onNext(LabResult result) {
                        if (result != null) {
                            openReport(result);
                        }
                    }
                }));
    }

    private String rowText(LabResult result) {
        // Builds the row text: the lab name (empty when null), then on a new line the date,
        // followed by the time only when a date is present. Example: name "Lab A", date "D", time
        // "T" gives "Lab A\nD T"; a time without a date is dropped.
        StringBuilder text = new StringBuilder(result.labName != null ? result.labName : "");
        if (!TextUtils.isEmpty(result.labScreeningDate)) {
            text.append("\n").append(result.labScreeningDate);
            if (!TextUtils.isEmpty(result.labScreeningTime)) {
                text.append(" ").append(result.labScreeningTime);
            }
        }
        return text.toString();
    }

    /**
     * The report's PDF, or its participant report page when it has no PDF.
     */
    private void openReport(LabResult result) {
        // A non-empty PDF URL wins; otherwise the participant report URL is used, and when both
        // are empty nothing opens.
        String url = !TextUtils.isEmpty(result.labResultPDF) ? result.labResultPDF : result.participantReportUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Navigator.showWebViewScreen(this, result.labName, url);
    }

    /**
     * The home screen's booking picks up the preselected "discuss lab results" service.
     */
    private void onConsultDoctor() {
        // The flag is stored before the event is posted and the screen closes; a sticky post is
        // also delivered to subscribers that register later.
        SharedManager.getInstance().putBoolean("pending_discuss_service", true);
        EventBus.getDefault().postSticky(new ConsultDoctorLabResultEvent());
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops callbacks that would touch the adapter or views
        // after the screen is gone.
        subscription.unsubscribe();
        super.onDestroy();
    }
}
