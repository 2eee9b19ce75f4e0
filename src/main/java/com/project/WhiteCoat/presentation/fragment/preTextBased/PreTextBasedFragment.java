/*
 * Reads the flow and optional URL from its arguments in onCreate. onViewCreated then either hosts
 * the web pages as a tagged child fragment or sets up the native screen. In the native screen, the
 * presenter loads PHQ questions, which become seekbar rows. Every answer change re-checks whether
 * both buttons may be enabled. A choice either submits the answers and waits for
 * onSubmitPHQSuccess, or reports straight away. Every result reaches the host activity through
 * getCallback, and it is dropped when the activity does not implement Callback.
 */
package com.project.WhiteCoat.presentation.fragment.preTextBased;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.databinding.ItemPhqQuestionBinding;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.presentation.activities.booking.pre_consult.PreConsultNewActivity;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.fragment.tbtc.PHQ4QuestionSeekbar;
import com.project.WhiteCoat.presentation.fragment.tbtc.ThinkWellFragmentKt;
import com.project.WhiteCoat.remote.request.SubmitPHQRequest;
import com.project.WhiteCoat.remote.response.phq.PHQQuestionResponse;
import com.project.WhiteCoat.remote.response.phq.SubmitPHQResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * First step of a mental wellness (or nutritionist) booking, before the booking form. Depending on
 * the flow it lets the member choose a text-based or a video consultation (MICROSITE: after
 * answering the PHQ-4 questionnaire, whose answers are submitted first), or shows the Think Well /
 * Eat Well web pages, where booking an appointment continues the flow. The host activity
 * implements Callback.
 */
public class PreTextBasedFragment extends BaseFragmentNew implements PreTextBasedContract.View, ThinkWellFragmentKt.Callback {

    private static final String FLOW_KEY = "flow";
    private static final String URL_KEY = "url";
    /**
     * Lets onViewCreated and back handling find the web child again after the view or fragment is
     * recreated.
     */
    private static final String WEB_FRAGMENT_TAG = "pre_text_based_web";
    /**
     * Mental wellness, the service these flows book when the host gives none.
     */
    private static final int DEFAULT_SERVICE_TYPE = 2;

    /**
     * Implemented by the host activity; nothing here stores a reference to it, since it is looked
     * up on each use.
     */
    public interface Callback {
        /**
         * response is the submitted PHQ-4 result, or null when no questionnaire was answered.
         */
        void onPrevTextBasedCompleted(SubmitPHQResponse response, boolean isTextBased);

        /**
         * Called only from bookAppointment in the NUTRITIONIST_WEB flow, with a null response and
         * the page's isTextBased value as the second argument.
         */
        void onPrevNutritionistCompleted(SubmitPHQResponse response, boolean isEatWell);
    }

    /**
     * Stays NORMAL when the arguments are missing or hold no PreTextBasedFlow.
     */
    private PreTextBasedFlow flow = PreTextBasedFlow.NORMAL;
    /**
     * Null for native flows; the web child receives "" in its place.
     */
    private String url;
    private PreTextBasedPHQPresenter mPresenter;
    /**
     * Kept on the fragment instance, so a view recreation reuses the loaded questions instead of
     * fetching them again.
     */
    private final List<PHQQuestionResponse> questions = new ArrayList<>();
    /**
     * Rebuilt together with llQuestions in showQuestions, so it always matches the rows on screen
     * one to one.
     */
    private final List<PHQ4QuestionSeekbar> questionViews = new ArrayList<>();

    /**
     * These views stay null in the web flows, because onViewCreated returns before looking them
     * up.
     */
    private LinearLayout llQuestions;
    private TextView tvDescription;
    private PrimaryButtonNew btnTextBased;
    private PrimaryButtonNew btnVideo;

    public static PreTextBasedFragment newInstance(PreTextBasedFlow flow) {
        return newInstance(flow, null);
    }

    public static PreTextBasedFragment newInstance(PreTextBasedFlow flow, String url) {
        // Capacity 2 matches the two entries put below.
        Bundle args = new Bundle(2);
        args.putSerializable(FLOW_KEY, flow);
        args.putString(URL_KEY, url);
        PreTextBasedFragment fragment = new PreTextBasedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_pre_text_based;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The instanceof check also rejects a null value, keeping the default flow.
            Object value = getArguments().getSerializable(FLOW_KEY);
            if (value instanceof PreTextBasedFlow) {
                flow = (PreTextBasedFlow) value;
            }
            url = getArguments().getString(URL_KEY);
        }
        mPresenter = new PreTextBasedPHQPresenter(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View content = view.findViewById(R.id.layout_content);
        View webContainer = view.findViewById(R.id.web_container);
        if (flow.isWeb()) {
            content.setVisibility(View.GONE);
            webContainer.setVisibility(View.VISIBLE);
            // After recreation the child manager restores the web fragment itself, so adding it
            // again would stack a second copy.
            if (getChildFragmentManager().findFragmentByTag(WEB_FRAGMENT_TAG) == null) {
                // NUTRITIONIST_WEB opens the Eat Well pages, and THINK_WELL_WEB opens the Think
                // Well pages.
                String type = flow == PreTextBasedFlow.NUTRITIONIST_WEB ? ThinkWellFragmentKt.IS_EAT_WELL : ThinkWellFragmentKt.IS_THINK_WELL;
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.web_container, ThinkWellFragmentKt.Companion.newInstance(url == null ? "" : url, type), WEB_FRAGMENT_TAG)
                        .commit();
            }
            return;
        }
        content.setVisibility(View.VISIBLE);
        webContainer.setVisibility(View.GONE);
        llQuestions = view.findViewById(R.id.ll_questions);
        tvDescription = view.findViewById(R.id.tv_description);
        btnTextBased = view.findViewById(R.id.btn_text_based);
        btnVideo = view.findViewById(R.id.btn_video);
        // Only VIDEO_ONLY hides the text-based button; the video button is always shown.
        btnTextBased.setVisibility(flow.offersTextBased() ? View.VISIBLE : View.GONE);
        btnTextBased.setOnClickListener(v -> onChoose(true));
        btnVideo.setOnClickListener(v -> onChoose(false));
        tvDescription.setVisibility(flow.hasQuestionnaire() ? View.VISIBLE : View.GONE);
        if (flow.hasQuestionnaire()) {
            // Questions that arrived while the view was gone are shown here.
            if (questions.isEmpty()) {
                mPresenter.getPHQQuestions(getServiceType());
            } else {
                showQuestions();
            }
        }
        // Without a questionnaire this enables both buttons at once; with one, they stay disabled
        // until the rows exist and are all answered.
        updateButtons();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The web flows leave the toolbar title unchanged.
        if (!flow.isWeb()) {
            setToolbarTitle(getString(R.string.mental_health_services));
        }
    }

    @Override
    public void onGetPHQQuestions(List<PHQQuestionResponse> list) {
        // Replaces any earlier list rather than appending to it.
        questions.clear();
        questions.addAll(list);
        // A reply can arrive after the view is destroyed; the questions are then kept for the next
        // onViewCreated.
        if (getView() != null) {
            showQuestions();
            updateButtons();
        }
    }

    @Override
    public void onSubmitPHQSuccess(SubmitPHQResponse response, boolean isTextBased) {
        Callback callback = getCallback();
        if (callback != null) {
            callback.onPrevTextBasedCompleted(response, isTextBased);
        }
    }

    private void showQuestions() {
        // Clearing both the layout and the list first keeps repeated calls from duplicating rows.
        llQuestions.removeAllViews();
        questionViews.clear();
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (PHQQuestionResponse question : questions) {
            // Inflating with attach true adds the row to llQuestions directly.
            PHQ4QuestionSeekbar questionView = ItemPhqQuestionBinding.inflate(inflater, llQuestions, true).getRoot();
            questionView.setQuestion(question);
            questionView.setOnAnswerChangedListener((v, value) -> updateButtons());
            questionViews.add(questionView);
        }
    }

    /**
     * With the questionnaire, the choice is possible only once every question is answered.
     */
    private boolean isReadyToChoose() {
        if (!flow.hasQuestionnaire()) {
            return true;
        }
        // An empty list means the questions are still loading or none came back, so the buttons
        // stay disabled. For example, with 4 rows and 3 answered, the loop below returns false.
        if (questionViews.isEmpty()) {
            return false;
        }
        for (PHQ4QuestionSeekbar questionView : questionViews) {
            if (!questionView.isAnswered()) {
                return false;
            }
        }
        return true;
    }

    private void updateButtons() {
        // btnVideo is null in the web flows, and it can be null before the view exists when
        // questions arrive early.
        if (btnVideo == null) {
            return;
        }
        boolean ready = isReadyToChoose();
        btnTextBased.setEnable(ready);
        btnTextBased.setPositiveTheme(ready);
        btnVideo.setEnable(ready);
        btnVideo.setPositiveTheme(ready);
    }

    private void onChoose(boolean isTextBased) {
        // Rechecked on click, so a tap never goes through with unanswered questions, however the
        // button handles its disabled state.
        if (!isReadyToChoose()) {
            return;
        }
        if (flow.hasQuestionnaire()) {
            // Collects one answer per row, in display order, pairing each question's id with its
            // selected value.
            List<SubmitPHQRequest.Answer> answers = new ArrayList<>();
            for (PHQ4QuestionSeekbar questionView : questionViews) {
                answers.add(new SubmitPHQRequest.Answer(questionView.getQuestion().getId(), questionView.getSelectedValue()));
            }
            // The result returns through onSubmitPHQSuccess, which forwards it along with this
            // isTextBased.
            mPresenter.submitPHQ(new SubmitPHQRequest(getServiceType(), answers), isTextBased);
            return;
        }
        onConsultChosen(isTextBased);
    }

    /**
     * The member chose the kind of consultation (no questionnaire answered).
     */
    protected void onConsultChosen(boolean isTextBased) {
        Callback callback = getCallback();
        if (callback != null) {
            callback.onPrevTextBasedCompleted(null, isTextBased);
        }
    }

    /**
     * A host other than PreConsultNewActivity gets DEFAULT_SERVICE_TYPE.
     */
    private int getServiceType() {
        if (getActivity() instanceof PreConsultNewActivity) {
            return ((PreConsultNewActivity) getActivity()).getServiceType();
        }
        return DEFAULT_SERVICE_TYPE;
    }

    private Callback getCallback() {
        return getActivity() instanceof Callback ? (Callback) getActivity() : null;
    }

    // region web pages (ThinkWellFragmentKt.Callback)

    @Override
    public void bookAppointment(boolean isTextBased) {
        Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        // Only NUTRITIONIST_WEB goes to the nutritionist callback; THINK_WELL_WEB uses the
        // text-based one.
        if (flow == PreTextBasedFlow.NUTRITIONIST_WEB) {
            callback.onPrevNutritionistCompleted(null, isTextBased);
        } else {
            callback.onPrevTextBasedCompleted(null, isTextBased);
        }
    }

    /**
     * The mood log was shared (with the booking the pages were opened for): the web step is done,
     * as with backToLanding.
     */
    @Override
    public void shareMood() {
        backToLanding();
    }

    @Override
    public void backToLanding() {
        // getActivity is null when the fragment is detached; the call then does nothing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Back first goes back within the web pages.
     */
    @Override
    public boolean onBackPressedIntercept() {
        Fragment web = getChildFragmentManager().findFragmentByTag(WEB_FRAGMENT_TAG);
        // The web child exists only in the web flows; the native flows fall through to the base
        // handling.
        if (web instanceof ThinkWellFragmentKt && web.isAdded()) {
            return ((ThinkWellFragmentKt) web).onBackPressedIntercept();
        }
        return super.onBackPressedIntercept();
    }

    // endregion
}
