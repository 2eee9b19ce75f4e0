/*
 * Collects an address line and an optional detail line, then sends either an update for the
 * address passed in the arguments or an add request for a new one. newInstance stores the address
 * in the arguments, onCreate reads it back and onCreateView prefills the fields, so a null address
 * means add mode throughout: the title in onResume, the request chosen in onSave and the isUpdate
 * flag the listener receives. The request is held in a CompositeSubscription that onDestroy
 * clears. The loading indicator is shown and hidden around the request through EventBus
 * LoadingEvents.
 */
package com.project.WhiteCoat.presentation.fragment.address_vn;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.request.AddAddressRequest;
import com.project.WhiteCoat.remote.request.UpdateAddressRequest;
import com.project.WhiteCoat.utils.MasterDataUtils;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * Adds a delivery address (Vietnam), or edits the one passed in. The address line is required.
 * A saved address is reported to the listener with isUpdate telling an edit from an addition, and
 * the screen closes; a refusal from the server shows its message and keeps the screen.
 */
public class AddAddressVNFragment extends BaseFragment {

    /**
     * Called only after a save the server accepted; isUpdate is true when an existing address was
     * edited and false for a new one.
     */
    public interface AddAddressVNListener {
        void onInsertUpdateNewAPISuccess(NetworkResponse<AddressInfo> netWorkResponse, boolean isUpdate);
    }

    /**
     * Bundle key under which newInstance stores the address and onCreate reads it back.
     */
    private static final String ARG_ADDRESS = "ADDRESS";

    /**
     * Null in add mode; otherwise the address being edited, which onSave changes in place before
     * sending it.
     */
    private AddressInfo addressInfo;
    /**
     * Optional; when it is null a successful save still closes the screen, but no one is told.
     */
    private AddAddressVNListener listener;
    private EditText etAddress;
    private EditText etDetail;
    /**
     * Holds the save request, so clearing it in onDestroy unsubscribes a request that is still
     * running.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();

    /**
     * Passing null gives add mode, because getSerializable then returns null and addressInfo stays
     * null.
     */
    public static AddAddressVNFragment newInstance(AddressInfo addressInfo) {
        AddAddressVNFragment fragment = new AddAddressVNFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ADDRESS, addressInfo);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(AddAddressVNListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            addressInfo = (AddressInfo) getArguments().getSerializable(ARG_ADDRESS);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        View view = inflater.inflate(R.layout.fragment_add_address_vn, container, false);
        etAddress = view.findViewById(R.id.etAddressVNAddress);
        etDetail = view.findViewById(R.id.etAddressVNDetail);
        if (addressInfo != null) {
            etAddress.setText(addressInfo.getAddress());
            etDetail.setText(addressInfo.getDetailAddress());
        }
        view.findViewById(R.id.btnAddressVNSave).setOnClickListener(v -> onSave());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title reads "add new address" in add mode and "delivery address" when editing.
        setMenuVisibility(true, 1, getString(addressInfo == null ? R.string.add_new_address : R.string.delivery_address), 0);
        setTabVisibility(false);
    }

    @Override
    public void onDestroy() {
        // Unsubscribing a pending save here runs its doOnUnsubscribe, which posts
        // LoadingEvent(false) so the loader is hidden.
        subscription.clear();
        super.onDestroy();
    }

    private void onSave() {
        // Trimmed, so an address of only spaces counts as empty and is rejected with the required
        // error.
        String address = etAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            etAddress.setError(getString(R.string.required));
            etAddress.requestFocus();
            return;
        }
        // Edit mode reuses the passed object, so any fields this screen doesn't show keep their
        // values in the update request.
        boolean isUpdate = addressInfo != null;
        AddressInfo info = isUpdate ? addressInfo : new AddressInfo();
        info.setAddress(address);
        info.setDetailAddress(etDetail.getText().toString().trim());
        // Only a new address takes the country of the current profile; an edited one keeps its
        // own. With no profile info, the country is left unset.
        if (!isUpdate && MasterDataUtils.getInstance().getProfileInfo() != null) {
            info.setCountryId(MasterDataUtils.getInstance().getProfileInfo().getCountryId());
        }

        Observable<NetworkResponse<AddressInfo>> request = isUpdate
                ? NetworkService.updateDeliveryAddressNewAPI(new UpdateAddressRequest(info))
                : NetworkService.addDeliveryAddressNewAPI(new AddAddressRequest(info));
        // Both doOnTerminate and doOnUnsubscribe hide the loader; the second covers a request
        // cancelled by onDestroy, and after a normal end both may post it.
        subscription.add(request
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<NetworkResponse<AddressInfo>>() {
                    @Override
                    public void onNext(NetworkResponse<AddressInfo> response) {
                        // A null response is dropped without a message, and the screen stays open.
                        if (response == null) {
                            return;
                        }
                        // Any non-zero errorCode counts as a refusal: the server's message is
                        // shown and the fields stay as typed so the member can try again.
                        if (response.errorCode != 0) {
                            DialogOK2.showError(requireContext(), response.message);
                            return;
                        }
                        if (listener != null) {
                            listener.onInsertUpdateNewAPISuccess(response, isUpdate);
                        }
                        // The listener is told before the screen is popped, and the pop is skipped
                        // if the fragment is no longer attached.
                        if (isAdded()) {
                            popupFragment();
                        }
                    }
                }));
    }
}
