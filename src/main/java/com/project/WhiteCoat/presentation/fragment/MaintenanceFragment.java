package com.project.WhiteCoat.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.project.WhiteCoat.R;

/**
 * Shown on the booking layer while the service is under maintenance: a notice and nothing to do.
 */
public class MaintenanceFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        return inflater.inflate(R.layout.fragment_maintenance, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 0, getString(R.string.maintenance_title), -1);
    }
}
