/*
 * Builds one SymptomItemNewView row per entry in the host's service list, and the rows change
 * those SymptomModel objects in place. The page keeps no selection of its own, so Next and Skip
 * only hand control back to the host. A pending pre-selection index from the host is applied
 * before the rows are built, so the matching row is created already ticked.
 */
package com.project.WhiteCoat.presentation.activities.booking.pre_consult;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.model.SymptomModel;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.presentation.custom_view.SymptomItemNewView;

import java.util.List;

/**
 * GP page "select services" (medical certificate, medication top-up, referral letter, discuss lab
 * results, ...). The choices are the host's service list, sent with the symptoms. A service
 * pre-selected by the host (getPreSelectServiceIndex) is ticked once when the page opens.
 */
public class SelectServicesFragment extends BaseFragmentNew implements SymptomItemNewView.OnSymtomListener {

    /**
     * Set in onAttach from the host activity and used for the service list, the pre-selection
     * index and all navigation.
     */
    PreConsultNewContact.SymptomListener symptomListener;
    private List<SymptomModel> serviceInfos;
    private LinearLayout llItems;

    public static SelectServicesFragment newInstance() {
        return new SelectServicesFragment();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.frag_select_symptom_list;
    }

    @Override
    public void onAttach(Context context) {
        // The host activity must implement SymptomListener.
        symptomListener = (PreConsultNewContact.SymptomListener) context;
        // A host that does not implement the interface fails here with a ClassCastException.
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.lbl_select_services);
        llItems = view.findViewById(R.id.ll_items);
        // If this is null, no rows are built and the pre-selection is not applied.
        serviceInfos = symptomListener.getServiceModel();

        // The pre-selection is applied once, then cleared on the host.
        int preSelectIndex = symptomListener.getPreSelectServiceIndex();
        // The index must lie in 0..size-1. With 5 services, index 2 ticks the third service, while
        // -1 or 7 is ignored and left unchanged on the host.
        if (preSelectIndex >= 0 && serviceInfos != null && preSelectIndex < serviceInfos.size()) {
            serviceInfos.get(preSelectIndex).setSelected(true);
            // Reset to -1 so that building this view again does not re-tick a service the user has
            // since unticked.
            symptomListener.setPreSelectServiceIndex(-1);
        }

        if (serviceInfos != null) {
            for (SymptomModel service : serviceInfos) {
                SymptomItemNewView itemView = new SymptomItemNewView(requireContext());
                // Null is passed for the second argument, and this fragment is the row's callback.
                itemView.setSymtom(service, null, this);
                llItems.addView(itemView);
            }
        }

        view.findViewById(R.id.btn_next).setOnClickListener(v -> symptomListener.onGoNextPage());
        view.findViewById(R.id.btn_back).setOnClickListener(v -> symptomListener.onGoPreviousPage());
        // Skip records the medication timestamp before asking the host to skip the remaining
        // pages.
        view.findViewById(R.id.lblSkip).setOnClickListener(v -> {
            symptomListener.setMedicationTimestamp(System.currentTimeMillis());
            symptomListener.onSkipAll();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.lbl_preConsult));
        setButtonRightDrawable(R.drawable.icon_close_white);
    }

    /**
     * Left empty: Next is not gated on this page, so a tick needs no re-check.
     */
    @Override
    public void onChangedState(SymptomModel symptom) {
    }

    /**
     * Left empty: this page has no free-text field to reveal.
     */
    @Override
    public void onShowOthersLayout() {
    }
}
