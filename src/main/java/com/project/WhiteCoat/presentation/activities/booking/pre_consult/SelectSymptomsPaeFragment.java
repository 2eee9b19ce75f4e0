/*
 * Rows are built from the host's symptom list, with only the last row marked as Others, and the
 * edtOther field is tied to that last entry: while it is ticked its title holds the typed text,
 * otherwise the Others label. Every path that can change the answer ends in checkToShowButton,
 * which recomputes whether Next is enabled: view creation, row ticks, Others toggling and typing.
 * SelectSymptomsObgynFragment inherits all of this unchanged.
 */
package com.project.WhiteCoat.presentation.activities.booking.pre_consult;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.model.SymptomModel;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.presentation.custom_view.SymptomItemNewView;

import java.util.List;

/**
 * Paediatric page "select symptoms". The choices are the host's symptom list, whose last entry is
 * "Others": while it is ticked its title holds the text typed in the Others field. Next needs at
 * least one symptom, and typed text when Others is ticked.
 */
public class SelectSymptomsPaeFragment extends BaseFragmentNew implements SymptomItemNewView.OnSymtomListener {

    /**
     * Set in onAttach; it supplies the symptom list and handles navigation.
     */
    PreConsultNewContact.SymptomListener symptomListener;
    /**
     * Protected so that subclasses reach the same list.
     */
    protected List<SymptomModel> symptomInfos;
    private EditText edtOther;
    private TextView btnNext;

    public static SelectSymptomsPaeFragment newInstance() {
        return new SelectSymptomsPaeFragment();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.frag_select_symptom_list;
    }

    @Override
    public void onAttach(Context context) {
        // The host activity must implement SymptomListener.
        symptomListener = (PreConsultNewContact.SymptomListener) context;
        // A host that does not implement the interface fails on the cast above with a
        // ClassCastException.
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.lbl_select_symptoms);
        LinearLayout llItems = view.findViewById(R.id.ll_items);
        edtOther = view.findViewById(R.id.edt_other);
        btnNext = view.findViewById(R.id.btn_next);
        view.findViewById(R.id.lblSkip).setVisibility(View.GONE);

        symptomInfos = symptomListener.getSymptomsModel();
        // The symptom timestamp is recorded each time this view is created.
        symptomListener.setSymptomTimestamp(System.currentTimeMillis());

        // With an empty list no rows are built; getOtherSymptom needs at least one entry, so it is
        // only called inside this guard.
        if (symptomInfos != null && !symptomInfos.isEmpty()) {
            // Text kept in the Others title from an earlier visit goes back into the field.
            SymptomModel other = getOtherSymptom();
            // A ticked Others whose title differs from the label (case ignored) holds earlier
            // text: a title of "rash on arm" is put back into the field and the field is shown.
            if (other.isSelected() && !other.getTitle().equalsIgnoreCase(getString(R.string.others))) {
                edtOther.setText(other.getTitle());
                edtOther.setVisibility(View.VISIBLE);
            }
            // The title is reset to the label before the rows are created, so the rows get the
            // plain label for Others.
            other.setTitle(getString(R.string.others));
            for (int i = 0; i < symptomInfos.size(); i++) {
                SymptomItemNewView itemView = new SymptomItemNewView(requireContext());
                itemView.setOther(i == symptomInfos.size() - 1);
                itemView.setSymtom(symptomInfos.get(i), null, this);
                llItems.addView(itemView);
            }
            // After the rows are built, the typed text is written back so the model carries it
            // again while Others stays ticked.
            if (other.isSelected() && edtOther.getText().length() > 0) {
                other.setTitle(edtOther.getText().toString());
            }
        }

        edtOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (symptomInfos != null && !symptomInfos.isEmpty()) {
                    // Each keystroke overwrites the Others title, even with an empty string.
                    getOtherSymptom().setTitle(editable.toString());
                }
                checkToShowButton();
            }
        });

        btnNext.setOnClickListener(v -> symptomListener.onGoNextPage());
        view.findViewById(R.id.btn_back).setOnClickListener(v -> symptomListener.onGoPreviousPage());
        checkToShowButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.lbl_preConsult));
        setButtonRightDrawable(R.drawable.icon_close_white);
    }

    @Override
    public void onChangedState(SymptomModel symptom) {
        checkToShowButton();
    }

    /**
     * Shows the Others field while Others is ticked; unticking clears the typed text.
     */
    @Override
    public void onShowOthersLayout() {
        if (getOtherSymptom().isSelected()) {
            edtOther.setVisibility(View.VISIBLE);
        } else {
            // setText("") fires afterTextChanged, which blanks the title, so the label is set
            // again after it.
            edtOther.setText("");
            getOtherSymptom().setTitle(getString(R.string.others));
            edtOther.setVisibility(View.GONE);
        }
        checkToShowButton();
    }

    private SymptomModel getOtherSymptom() {
        // Others is always the last entry; an empty list throws here.
        return symptomInfos.get(symptomInfos.size() - 1);
    }

    private void checkToShowButton() {
        // At least one entry must be ticked, and if Others is ticked its trimmed text must be
        // non-empty: Others plus any other tick with only spaces typed still disables Next.
        boolean isEnable = SymptomModel.checkExistSelected(symptomInfos);
        if (isEnable && getOtherSymptom().isSelected()) {
            isEnable = edtOther.getText().toString().trim().length() > 0;
        }
        btnNext.setEnabled(isEnable);
        // The background follows the enabled state, so a blocked Next looks grey.
        btnNext.setBackgroundResource(isEnable ? R.drawable.rounded_corner_thin_solid : R.drawable.rounded_corner_thin_grey);
    }
}
