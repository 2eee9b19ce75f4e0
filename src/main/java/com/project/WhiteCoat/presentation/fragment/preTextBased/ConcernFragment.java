/*
 * Collects a concern topic and a free-text description before a booking continues, then hands both
 * to the hosting activity. initData sets up the presenter, the tips dialog and the topic picker,
 * which is filled first from the built-in menu and later replaced by the list the presenter
 * fetches. addListener then wires the picker, the text box and both buttons. The fields type and
 * content hold the current choice and text, and checkButtonEnable reads them after each change to
 * decide whether Submit is enabled. Submit and the dialog's skip path both call setConcernData and
 * then onGoNextPage on the activity, the skip path with empty strings.
 */
package com.project.WhiteCoat.presentation.fragment.preTextBased;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.presentation.activities.booking.pre_consult.PreConsultNewActivity;
import com.project.WhiteCoat.presentation.activities.booking.pre_consult.PreConsultNewContact;
import com.project.WhiteCoat.presentation.custom_view.DropdownInputView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.dialog.DialogConcernTips;
import com.project.WhiteCoat.remote.ConcernsBean;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConcernFragment extends BaseFragmentNew implements PreTextBaseContact.View {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.type_picker)
    DropdownInputView typePicker;
    @BindView(R.id.etInputContent)
    EditText etInputContent;
    @BindView(R.id.btnSubmit)
    PrimaryButtonNew btnSubmit;
    @BindView(R.id.btnSkip)
    TextView btnSkip;
    @BindView(R.id.tvConcernsDescribe)
    TextView tvConcernsDescribe;
    @BindView(R.id.tvEditLimit)
    TextView tvEditLimit;
    @BindView(R.id.tvEditLimitOver)
    TextView tvEditLimitOver;

    /**
     * Fallback topic list, shown until onGetConcerns supplies a non-empty list from the server.
     */
    private String[] menu = {"Anxiety", "Attention Difficulties", "Diagnostic Assessment", "Grief", "Insomnia / Poor Sleep",
            "Job Loss", "Loss of Interest", "Low Mood", "Low Motivation", "Low Self-Esteem", "Prenatal Blues",
            "Postpartum Depression", "Relationship Issues", "Request for Referral", "Work Stress", "Others"};

    /**
     * Null until the user picks a topic, which keeps Submit disabled; afterwards it holds the
     * entry of items at the picked index.
     */
    private String type;
    private List<String> items = new ArrayList<>();
    /**
     * Starts as an empty string rather than null, so the length checks in checkButtonEnable and
     * the text watcher need no null guard.
     */
    private String content = "";

    private PreTextBasedPresenter mPresenter;

    /**
     * Created in initData and dereferenced in addListener, so initData has to run first.
     */
    private DialogConcernTips dialogConcernTips = null;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initData must precede addListener, because addListener attaches a listener to
        // dialogConcernTips, which stays null until initData creates it.
        initData();
        addListener();
        super.onViewCreated(view, savedInstanceState);
    }

    public static ConcernFragment newInstance() {
        return new ConcernFragment();
    }

    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.concerns_edittext_hint));
        super.onResume();
    }

    /**
     * Set only when the host is a PreConsultNewActivity, and every use checks for null, so in any
     * other host Submit does nothing and the dialog's skip only dismisses it.
     */
    PreConsultNewContact.SymptomListener symptomListener;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_per_text_concern;
    }

    private void initData(){
        // Shows the counter at zero characters before any typing.
        tvEditLimit.setText(String.format(getString(R.string.concerns_edittext_limit), "0"));
        mPresenter = new PreTextBasedPresenter(this);
        dialogConcernTips = new DialogConcernTips(getActivity());

        // The specialisation ids below change only the close icon and the description text; any
        // other id recolours Submit instead.
        if (getActivity() instanceof PreConsultNewActivity){
            symptomListener = ((PreConsultNewContact.SymptomListener) getActivity());
            // Specialisation ids: counsellor, psychologist, psychiatrist
            switch (symptomListener.getSpecialisationId()){
                case "1361":
                    setButtonRightDrawable(R.drawable.icon_close_white);
                    tvConcernsDescribe.setText(String.format(getString(R.string.concerns_describe2), getString(R.string.counsellors)));
                    break;
                case "1362":
                    setButtonRightDrawable(R.drawable.icon_close_white);
                    tvConcernsDescribe.setText(String.format(getString(R.string.concerns_describe2), getString(R.string.psychologist2)));
                    break;
                case "1363":
                    setButtonRightDrawable(R.drawable.icon_close_white);
                    tvConcernsDescribe.setText(String.format(getString(R.string.concerns_describe2), getString(R.string.psychiatrist)));
                    break;
                default:
                    btnSubmit.setEnableColor(R.color.blue_purple);
                    break;
            }
            dialogConcernTips.setButtonColor(symptomListener.getServiceType());
        }

        List<String> itemList = Arrays.asList(menu);
        items.addAll(itemList);
        typePicker.setData(items, 10, false);
        typePicker.updateIconColor(true);


        btnSkip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        // type is still null at this point, so this first check always leaves Submit disabled.
        checkButtonEnable();
        // The result arrives asynchronously in onGetConcerns and may replace the built-in menu.
        mPresenter.getConcerns();

        // Service type 8 is the only one that sends analytics events from this page, and the same
        // check guards every event below.
        if(symptomListener != null && symptomListener.getServiceType() == 8){
            TrackingService.logAnalyticsToMixpanel("Think Well - Viewed Your Concerns page", new EventProperty());
        }
    }

    private void checkButtonEnable(){
        // Submit is enabled only with a topic, non-empty text and at most 500 characters; exactly
        // 500 passes, while 501 fails.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(content) || content.length() > 500){
            btnSubmit.setEnable(false);
            btnSubmit.setPositiveTheme(false);
        } else{
            btnSubmit.setEnable(true);
            btnSubmit.setPositiveTheme(true);
        }
    }

    private void addListener(){
        typePicker.setDropdownInputListener((value, index) -> {
            // Reads the topic from items rather than the callback value, so the index must match
            // the list last given to the picker; onGetConcerns refills both together to keep them
            // in step.
            type = items.get(index);
            checkButtonEnable();
            if(symptomListener != null && symptomListener.getServiceType() == 8){
                TrackingService.logAnalyticsToMixpanel("Think Well - Clicked Concern Topic", new EventProperty().put("Categories Selected", type));
            }
        });

        etInputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Concatenating with an empty string turns the Editable into a plain String
                // snapshot of the current text.
                content = ""+etInputContent.getText();
                tvEditLimit.setText(String.format(getString(R.string.concerns_edittext_limit), ""+content.length()));
                // For example, 501 characters turn the counter and the warning red, swap in the
                // red background, show the warning and, through checkButtonEnable, disable Submit;
                // deleting one character reverses all of it.
                if (content.length() > 500){
                    tvEditLimit.setTextColor(getResources().getColor(R.color.red_ad));
                    tvEditLimitOver.setTextColor(getResources().getColor(R.color.red_ad));
                    etInputContent.setBackgroundResource(R.drawable.bg_rounded_rect_red);
                    tvEditLimitOver.setVisibility(View.VISIBLE);
                } else{
                    tvEditLimit.setTextColor(getResources().getColor(R.color.gray5));
                    tvEditLimitOver.setTextColor(getResources().getColor(R.color.gray5));
                    etInputContent.setBackgroundResource(R.drawable.bg_rounded_rect_gray2);
                    tvEditLimitOver.setVisibility(View.GONE);
                }
                checkButtonEnable();

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Without a host listener the click has no effect.
                if(symptomListener != null){
                    symptomListener.setConcernData(type, content);
                    symptomListener.onGoNextPage();

                    if(symptomListener.getServiceType() == 8){
                        TrackingService.logAnalyticsToMixpanel("Think Well - Submitted Your Concerns", new EventProperty());
                    }
                }
            }
        });

        btnSkip.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (dialogConcernTips != null){
                    // Skip does not leave the page directly; it opens the tips dialog, and the
                    // dialog listener below decides what happens next.
                    dialogConcernTips.show();
                }
            }
        });
        dialogConcernTips.setOnDialogListener(new DialogConcernTips.onDialogListener(){

            @Override
            public void onSubmit(View view){
                // Submit in the dialog only closes it, leaving the user on this page to fill in
                // the form.
                dialogConcernTips.dismiss();
            }

            @Override
            public void onSkip(View view){
                dialogConcernTips.dismiss();
                if(symptomListener != null){
                    // Empty strings mark the concern as skipped, whatever was typed or picked.
                    symptomListener.setConcernData("", "");
                    symptomListener.onGoNextPage();

                    if(symptomListener.getServiceType() == 8){
                        TrackingService.logAnalyticsToMixpanel("Think Well - Skipped Your Concerns", new EventProperty());
                    }
                }
            }
        });

    }

    @Override
    public void onGetConcerns(List<ConcernsBean> data) {
        // A null or empty response keeps the current list, so the picker still shows the built-in
        // menu; otherwise the server's names replace it, in the order received.
        if(data != null && !data.isEmpty()){
            items.clear();
            for(ConcernsBean bean: data){
                items.add(bean.getName());
            }
        }
        // Runs even when items is unchanged, resetting the picker with the same list.
        typePicker.setData(items, 10, false);
        typePicker.updateIconColor(true);
    }
}
