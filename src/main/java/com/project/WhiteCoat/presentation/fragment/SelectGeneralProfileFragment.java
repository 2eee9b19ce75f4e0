/*
 * Shows the consult profiles returned by getConsultProfiles as one flat list, with each row
 * labelled by the name of the service it came from. The arguments set at creation (child id,
 * consult type, type) drive the request, and the removing flag decides what a row does. In normal
 * mode, a tap returns the profile to the caller and finishes the host. In removing mode, each row
 * gets a remove action that asks for confirmation, calls deleteConsultProfile and reloads the list
 * on success. All requests go through the shared subscription and toggle the loading indicator
 * while they run.
 */
package com.project.WhiteCoat.presentation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.constant.TransitionType;
import com.project.WhiteCoat.presentation.activities.BaseActivityNew;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.presentation.activities.SelectProfileActivity;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.dialog.DialogOKCancel2;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfiles;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfilesWrapper;

/**
 * The consult profiles of the member or a child, grouped by service, from getConsultProfiles.
 * Picking a profile finishes the host with RESULT_OK and the profile as JSON under
 * "EXTRA_CONSULT_PROFILE". In removing mode each profile can be removed instead (after a
 * confirmation); "add a profile" opens SelectProfileTypeFragment.
 */
public class SelectGeneralProfileFragment extends BaseFragmentNew {

    /**
     * The key under which the picked profile goes back, serialized with WCApp.GSON, so the
     * receiver has to parse the JSON to get a ConsultProfile back.
     */
    public static final String EXTRA_CONSULT_PROFILE = "EXTRA_CONSULT_PROFILE";

    private static final String ARG_IS_BLUE_UI = "IS_BLUE_UI";
    private static final String ARG_IS_REMOVING_PROFILES = "IS_REMOVING_PROFILES";
    private static final String ARG_CHILD_ID = "CHILD_ID";
    private static final String ARG_CONSULT_TYPE = "CONSULT_TYPE";
    private static final String ARG_TYPE = "TYPE";

    /**
     * Only passed on to SelectProfileTypeFragment when adding a profile; the shown code uses it
     * nowhere else.
     */
    private boolean isBlueUI;
    private boolean isRemovingProfiles;
    private String childId;
    private int consultType;
    private int type;
    private LinearLayout listLayout;
    private TextView tvEmpty;

    /**
     * Each value is stored in the arguments bundle, so onCreate can read it back after the
     * fragment is recreated.
     */
    public static SelectGeneralProfileFragment newInstance(boolean isBlueUI, boolean isRemovingProfiles, String childId,
                                                           int consultType, int type) {
        SelectGeneralProfileFragment fragment = new SelectGeneralProfileFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_BLUE_UI, isBlueUI);
        args.putBoolean(ARG_IS_REMOVING_PROFILES, isRemovingProfiles);
        args.putString(ARG_CHILD_ID, childId);
        args.putInt(ARG_CONSULT_TYPE, consultType);
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_profile_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isBlueUI = getArguments().getBoolean(ARG_IS_BLUE_UI);
            isRemovingProfiles = getArguments().getBoolean(ARG_IS_REMOVING_PROFILES);
            childId = getArguments().getString(ARG_CHILD_ID);
            consultType = getArguments().getInt(ARG_CONSULT_TYPE);
            type = getArguments().getInt(ARG_TYPE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.profile_list_tvTitle)).setText(R.string.select_profile_text);
        listLayout = view.findViewById(R.id.profile_list_container);
        tvEmpty = view.findViewById(R.id.profile_list_tvEmpty);
        // The shared list layout's action button becomes the add button. It is shown in both
        // modes.
        PrimaryButtonNew btnAdd = view.findViewById(R.id.profile_list_btnAction);
        btnAdd.setText(getString(R.string.add_a_profile));
        btnAdd.setVisibility(View.VISIBLE);
        btnAdd.setOnClickListener(v -> {
            // The add screen is pushed only when the host can push fragments; in any other host
            // the tap does nothing. The consult type is passed as that screen's service type, and
            // profile type 0 is passed with isFromMore false.
            if (getActivity() instanceof BaseActivityNew) {
                ((BaseActivityNew) getActivity()).pushFragment(
                        SelectProfileTypeFragment.newInstance(isBlueUI, false, childId, consultType, 0),
                        TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
            }
        });
        // The list loads once per created view, so coming back to a kept view does not refetch by
        // itself; only a successful removal reloads it.
        loadProfiles();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, so it comes back when a pushed screen such as the add
        // flow is popped.
        if (getActivity() instanceof SelectProfileActivity) {
            ((SelectProfileActivity) getActivity()).tvTitle.setText(getString(R.string.select_profile_text));
        }
    }

    private void loadProfiles() {
        // Loading turns on at subscribe and off at terminate or unsubscribe. The spinner therefore
        // goes away on completion, on error, and when the subscription is cleared before the
        // request ends.
        subscription.add(NetworkService.getConsultProfiles(getContext(), childId, consultType, type)
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .doOnUnsubscribe(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<ConsultProfilesWrapper>() {
                    @Override
                    public void onNext(ConsultProfilesWrapper wrapper) {
                        showProfiles(wrapper);
                    }
                }));
    }

    private void showProfiles(ConsultProfilesWrapper wrapper) {
        // Clearing first lets a reload after a removal replace the rows instead of adding a second
        // copy.
        listLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(listLayout.getContext());
        int count = 0;
        if (wrapper != null && wrapper.getServices() != null) {
            for (ConsultProfiles service : wrapper.getServices()) {
                // A service without a profile list adds no rows and is skipped, not treated as an
                // error.
                if (service.getProfiles() == null) {
                    continue;
                }
                for (ConsultProfile profile : service.getProfiles()) {
                    View row = inflater.inflate(R.layout.item_profile_row, listLayout, false);
                    ((TextView) row.findViewById(R.id.profile_row_tvName)).setText(profile.name);
                    TextView tvSub = row.findViewById(R.id.profile_row_tvSub);
                    tvSub.setText(service.getServiceName());
                    tvSub.setVisibility(View.VISIBLE);
                    // In removing mode only the remove label is clickable and the row itself is
                    // not, so a profile can't be picked by mistake while removing.
                    if (isRemovingProfiles) {
                        TextView tvRemove = row.findViewById(R.id.profile_row_tvAction);
                        tvRemove.setText(R.string.remove);
                        tvRemove.setVisibility(View.VISIBLE);
                        tvRemove.setOnClickListener(v -> confirmRemove(profile));
                    } else {
                        row.setOnClickListener(v -> onProfileSelected(profile));
                    }
                    listLayout.addView(row);
                    count++;
                }
            }
        }
        // The count covers rows over all services. For example, services with null, 0 and 2
        // profiles give count 2, so the empty text stays hidden; a null wrapper gives 0 and shows
        // it.
        tvEmpty.setText(R.string.no_consult_profiles);
        tvEmpty.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }

    private void onProfileSelected(ConsultProfile profile) {
        // Nothing is returned when the fragment has no activity anymore, because there is no host
        // to set the result on.
        if (getActivity() == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_CONSULT_PROFILE, WCApp.GSON.toJson(profile));
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    private void confirmRemove(ConsultProfile profile) {
        // Uses the two-button dialog with the profile name as its content. Only the right (remove)
        // button acts, and cancel just closes the dialog.
        DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(requireContext());
        builder.setTitle(getString(R.string.remove_profile_title));
        builder.setContent(profile.name);
        builder.setLeftButton(getString(R.string.cancel));
        builder.setRightButton(getString(R.string.remove));
        builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
            @Override
            public void onRightClick() {
                removeProfile(profile);
            }
        }).show();
    }

    private void removeProfile(ConsultProfile profile) {
        // The delete call is sent with the child id, so the same screen removes profiles of a
        // child as well as of the member.
        subscription.add(NetworkService.deleteConsultProfile(profile.id, childId)
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .doOnUnsubscribe(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<StatusInfo>() {
                    @Override
                    public void onNext(StatusInfo statusInfo) {
                        // Error code 0 counts as success and triggers a full reload rather than
                        // removing the single row. Any other code leaves the list as it is and
                        // shows the server's message.
                        if (statusInfo.getErrorCode() == 0) {
                            loadProfiles();
                        } else {
                            showMessage(getString(R.string.alert), statusInfo.getMessage());
                        }
                    }
                }));
    }
}
