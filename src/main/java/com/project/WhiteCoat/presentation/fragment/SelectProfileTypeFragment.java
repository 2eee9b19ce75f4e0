/*
 * Runs the add-a-profile flow in two steps, both handled by this one class. Without a selected
 * type, onCreateView builds the list of profile types from getConsultProfileTypes. Tapping an
 * enabled type pushes a new instance whose arguments carry that type as JSON, and that instance's
 * onCreateView builds the confirm step instead. The confirm step checks that a code was entered,
 * sends it with addConsultProfile, and on error code 0 shows the server's message in a dialog
 * whose OK finishes the host with RESULT_OK. Requests share the subscription and toggle the
 * loading indicator.
 */
package com.project.WhiteCoat.presentation.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.constant.TransitionType;
import com.project.WhiteCoat.databinding.FragmentProfileTypeConfirmBinding;
import com.project.WhiteCoat.presentation.activities.BaseActivityNew;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.presentation.activities.SelectProfileActivity;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfile;

import java.util.List;

/**
 * Adds a consult profile (a corporate, insurance or subscription benefit) to the member or a
 * child. First the profile types the server offers are listed; picking one opens its confirm step
 * (this screen again, with the type), where the member types the code or identifier the type's
 * instruction asks for. The code is sent with addConsultProfile; once it is accepted the host
 * activity finishes with RESULT_OK.
 */
public class SelectProfileTypeFragment extends BaseFragmentNew {

    private static final String ARG_IS_BLUE_UI = "IS_BLUE_UI";
    private static final String ARG_IS_FROM_MORE = "IS_FROM_MORE";
    private static final String ARG_CHILD_ID = "CHILD_ID";
    private static final String ARG_SERVICE_TYPE = "SERVICE_TYPE";
    private static final String ARG_PROFILE_TYPE = "PROFILE_TYPE";
    /**
     * Never set by newInstance; only openConfirmStep adds it, and its presence is what switches an
     * instance to the confirm step.
     */
    private static final String ARG_SELECTED_TYPE = "SELECTED_TYPE";

    private String childId;
    private int serviceType;
    private int profileType;
    /**
     * Null means the type list step; otherwise it is the type the member picked, rebuilt from its
     * JSON in onCreate.
     */
    private ConsultProfile selectedType;

    public static SelectProfileTypeFragment newInstance(boolean isBlueUI, boolean isFromMore, String childId,
                                                        int serviceType, int profileType) {
        SelectProfileTypeFragment fragment = new SelectProfileTypeFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_BLUE_UI, isBlueUI);
        args.putBoolean(ARG_IS_FROM_MORE, isFromMore);
        args.putString(ARG_CHILD_ID, childId);
        args.putInt(ARG_SERVICE_TYPE, serviceType);
        args.putInt(ARG_PROFILE_TYPE, profileType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            childId = getArguments().getString(ARG_CHILD_ID);
            serviceType = getArguments().getInt(ARG_SERVICE_TYPE);
            profileType = getArguments().getInt(ARG_PROFILE_TYPE);
            // The type travels as a JSON string, so it survives in the arguments bundle without
            // ConsultProfile having to be Parcelable or Serializable.
            String typeJson = getArguments().getString(ARG_SELECTED_TYPE);
            if (typeJson != null) {
                selectedType = WCApp.GSON.fromJson(typeJson, ConsultProfile.class);
            }
        }
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_profile_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The type list starts its request inside onCreateView, so a live subscription must exist
        // by then. A new one replaces an unsubscribed one, because RxJava 1 unsubscribes anything
        // added to an unsubscribed CompositeSubscription at once.
        if (subscription == null || subscription.isUnsubscribed()) {
            subscription = new rx.subscriptions.CompositeSubscription();
        }
        // This override builds the view itself, choosing the step from selectedType.
        return selectedType == null ? createTypeList(inflater, container) : createConfirmStep(inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host title is "add a profile" on the list step and the picked type's name on the
        // confirm step.
        if (getActivity() instanceof SelectProfileActivity) {
            ((SelectProfileActivity) getActivity()).tvTitle.setText(
                    selectedType == null ? getString(R.string.add_a_profile) : selectedType.name);
        }
    }

    private View createTypeList(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_profile_list, container, false);
        ((TextView) view.findViewById(R.id.profile_list_tvTitle)).setText(R.string.select_profile_text);
        LinearLayout listLayout = view.findViewById(R.id.profile_list_container);
        TextView tvEmpty = view.findViewById(R.id.profile_list_tvEmpty);
        // The request is tied to this view's creation, so the type list is fetched again each time
        // the view is recreated, for example after the confirm step is popped.
        subscription.add(NetworkService.getConsultProfileTypes(childId, profileType, serviceType)
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .doOnUnsubscribe(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<List<ConsultProfile>>() {
                    @Override
                    public void onNext(List<ConsultProfile> types) {
                        listLayout.removeAllViews();
                        tvEmpty.setText(R.string.no_profile_types);
                        // The empty text is set and shown only once a response arrives. Until
                        // then, and after a failed request, the list is simply blank.
                        tvEmpty.setVisibility(types.isEmpty() ? View.VISIBLE : View.GONE);
                        for (ConsultProfile type : types) {
                            View row = inflater.inflate(R.layout.item_profile_row, listLayout, false);
                            ((TextView) row.findViewById(R.id.profile_row_tvName)).setText(type.name);
                            TextView tvSub = row.findViewById(R.id.profile_row_tvSub);
                            if (!TextUtils.isEmpty(type.description)) {
                                tvSub.setText(type.description);
                                tvSub.setVisibility(View.VISIBLE);
                            }
                            // A disabled type is still listed, dimmed to half opacity, but gets no
                            // click listener, so it can't be picked.
                            if (type.disabled) {
                                row.setAlpha(0.5f);
                            } else {
                                row.setOnClickListener(v -> openConfirmStep(type));
                            }
                            listLayout.addView(row);
                        }
                    }
                }));
        return view;
    }

    private void openConfirmStep(ConsultProfile type) {
        // The confirm step copies this instance's arguments, so the child, the service type, the
        // profile type and both flags carry over unchanged.
        SelectProfileTypeFragment fragment = newInstance(
                getArguments().getBoolean(ARG_IS_BLUE_UI), getArguments().getBoolean(ARG_IS_FROM_MORE),
                childId, serviceType, profileType);
        // The type is added to the new instance's bundle before it is pushed, so its onCreate
        // finds it.
        fragment.getArguments().putString(ARG_SELECTED_TYPE, WCApp.GSON.toJson(type));
        if (getActivity() instanceof SelectProfileActivity) {
            // Close then goes back to this list instead of leaving.
            ((SelectProfileActivity) getActivity()).displayHomeButton(true);
        }
        if (getActivity() instanceof BaseActivityNew) {
            ((BaseActivityNew) getActivity()).pushFragment(fragment, TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
        }
    }

    private View createConfirmStep(LayoutInflater inflater, ViewGroup container) {
        FragmentProfileTypeConfirmBinding binding = FragmentProfileTypeConfirmBinding.inflate(inflater, container, false);
        binding.profileTypeTvIdentifierTitle.setText(selectedType.name);
        binding.profileTypeConfirmTvDesc.setText(selectedType.description);
        binding.profileTypeConfirmTvDesc2.setText(selectedType.instruction);
        binding.profileTypeConfirmEtNRIC.setHint(R.string.activation_code_hint);
        // The policy number field and the insurance consent controls of the shared confirm layout
        // are hidden; this step asks only for a single code.
        binding.layoutPolicyNumber.setVisibility(View.GONE);
        binding.rbInsuranceAgree.setVisibility(View.GONE);
        binding.insuranceAgreeText.setVisibility(View.GONE);
        binding.profileTypeConfirmBtnConfirm.setText(getString(R.string.confirm));
        binding.profileTypeConfirmBtnConfirm.setOnClickListener(v -> {
            // The code is trimmed, so for example "  AB12 " is sent as "AB12" and a text of only
            // spaces counts as empty.
            String code = binding.profileTypeConfirmEtNRIC.getText() == null ? ""
                    : binding.profileTypeConfirmEtNRIC.getText().toString().trim();
            // An empty code marks the field as required and sends nothing.
            if (code.isEmpty()) {
                binding.profileTypeConfirmEtNRIC.setError(getString(R.string.required));
                return;
            }
            addConsultProfile(code);
        });
        return binding.getRoot();
    }

    private void addConsultProfile(String code) {
        // Only the code and the child id are sent; the picked type itself is not part of the
        // request.
        subscription.add(NetworkService.addConsultProfile(code, childId)
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .doOnUnsubscribe(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse<List<String>>>() {
                    @Override
                    public void onNext(NetworkResponse<List<String>> response) {
                        // Error code 0 is success. The host finishes only when the member confirms
                        // the success dialog, not as soon as the response arrives.
                        if (response.errorCode == 0) {
                            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(requireContext());
                            builder.setTitle(getString(R.string.add_consult_profile_success_title));
                            builder.setContent(response.message);
                            builder.setDialogListener(() -> {
                                // The activity is checked again because the dialog can be
                                // confirmed after the fragment has been detached.
                                if (getActivity() != null) {
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().finish();
                                }
                            });
                            builder.show();
                        } else {
                            showMessage(getString(R.string.alert), response.message);
                        }
                    }
                }));
    }
}
