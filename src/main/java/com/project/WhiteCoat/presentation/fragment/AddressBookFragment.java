/*
 * Each onResume reloads the list from NetworkService, keeps only entries with a non-empty address,
 * and hands the adapter a copy. Adapter callbacks lead to the edit form, a delete confirmation, a
 * pick, or the out-of-delivery dialog. A save in either address form and a finished delete all end
 * in another loadAddresses call. Every request joins one CompositeSubscription, which onDestroy
 * clears, and posts LoadingEvent true on subscribe and false when it ends or is unsubscribed.
 */
package com.project.WhiteCoat.presentation.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.adapter.AddressAdapter2;
import com.project.WhiteCoat.presentation.dialog.DialogNewAddress;
import com.project.WhiteCoat.presentation.dialog.DialogOKCancel2;
import com.project.WhiteCoat.presentation.dialog.DialogOutOfDeli;
import com.project.WhiteCoat.presentation.fragment.address_vn.AddAddressVNFragment;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.remote.LocationAddress;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.response.address.AddressResponse;
import com.project.WhiteCoat.utils.MasterDataUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

/**
 * The member's saved addresses, to add, edit and delete. Opened with
 * AddressAdapter2.SELECT_LOCATION_ADDRESS, a tap on an address also hands it to the listener as the
 * consult location (and in the main screen closes the book); with SELECT_NONE it only manages the
 * list. The show type comes from the constructor or, after a recreation, from ARG_SHOW_TYPE.
 */
public class AddressBookFragment extends BaseFragment implements DialogNewAddress.OnDialogNewAddressListener {

    /**
     * Argument key whose int, when present, replaces the constructor's show type in onCreate.
     */
    public static final String ARG_SHOW_TYPE = "ARG_SHOW_TYPE";

    public interface OnSelectAddressListener {
        void onSelectAddress(LocationAddress address);
    }

    /**
     * AddressAdapter2.SELECT_NONE or SELECT_LOCATION_ADDRESS; it is given to the adapter and
     * checked again in onAddressPicked.
     */
    private int showType;
    /**
     * Optional; a pick with no listener set still closes the book inside MainActivity.
     */
    private OnSelectAddressListener listener;
    private AddressAdapter2 addressAdapter;
    private View tvEmpty;
    /**
     * At most one address dialog is kept; opening another dismisses the old one first.
     */
    private DialogNewAddress dialogNewAddress;
    /**
     * Entries with a non-empty address from the latest load; the adapter only ever gets copies.
     */
    private final List<AddressInfo> addressInfos = new ArrayList<>();
    /**
     * All requests share this, so clearing it in onDestroy stops any reply from reaching a
     * destroyed view.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();

    /**
     * Used when the system recreates the fragment; the show type is then SELECT_NONE unless
     * ARG_SHOW_TYPE is in the arguments.
     */
    public AddressBookFragment() {
        this(AddressAdapter2.SELECT_NONE);
    }

    public AddressBookFragment(int showType) {
        this.showType = showType;
    }

    public void setListener(OnSelectAddressListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument wins over the constructor value only when its key is present, so
        // containsKey avoids a silent 0.
        if (getArguments() != null && getArguments().containsKey(ARG_SHOW_TYPE)) {
            showType = getArguments().getInt(ARG_SHOW_TYPE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        View view = inflater.inflate(R.layout.fragment_address_book, container, false);
        tvEmpty = view.findViewById(R.id.tvAddressBookEmpty);
        RecyclerView rcvAddress = view.findViewById(R.id.rcvAddressBook);
        rcvAddress.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Starts empty; the rows arrive from loadAddresses, which onResume calls.
        addressAdapter = new AddressAdapter2(requireContext(), new ArrayList<>(), showType);
        addressAdapter.setListener(new AddressAdapter2.OnAddressListener() {
            @Override
            public void onEdit(AddressInfo addressInfo) {
                openAddressForm(addressInfo);
            }

            @Override
            public void onDelete(AddressInfo addressInfo) {
                confirmDelete(addressInfo);
            }

            @Override
            public void onSelectAddress(AddressInfo address) {
                onAddressPicked(address);
            }

            @Override
            public void onSelectOutOfDeliAddress(AddressInfo address) {
                // This tap does not reach the listener; it only explains why the address cannot be
                // used.
                new DialogOutOfDeli(getContext(), address.getOutOfDeliveryDescription()).show();
            }
        });
        rcvAddress.setAdapter(addressAdapter);
        // null opens the form for a new address.
        view.findViewById(R.id.btnAddressBookAdd).setOnClickListener(v -> openAddressForm(null));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 1, getString(R.string.address_book), 0);
        setTabVisibility(false);
        // Runs on every resume, so the list is fresh after returning from the Vietnamese address
        // screen.
        loadAddresses();
    }

    @Override
    public void onDestroy() {
        // clear() unsubscribes pending requests, which fires doOnUnsubscribe and hides the loader.
        subscription.clear();
        if (dialogNewAddress != null) {
            dialogNewAddress.dismiss();
            dialogNewAddress = null;
        }
        super.onDestroy();
    }

    private void loadAddresses() {
        // doOnTerminate hides the loader on success or error; doOnUnsubscribe covers a request cut
        // off by clear().
        subscription.add(NetworkService.getDeliveryAddress()
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<AddressResponse>() {
                    @Override
                    public void onNext(AddressResponse response) {
                        // Cleared before filling, so each reply replaces the list. A null reply or
                        // list leaves it empty and shows the empty view. Example: three addresses,
                        // one with a blank address, give two rows.
                        addressInfos.clear();
                        if (response != null && response.getDeliveryAddress() != null) {
                            for (AddressInfo info : response.getDeliveryAddress()) {
                                if (!TextUtils.isEmpty(info.getAddress())) {
                                    addressInfos.add(info);
                                }
                            }
                        }
                        // A copy, so the adapter never shares addressInfos with this fragment.
                        addressAdapter.setAddressInfos(new ArrayList<>(addressInfos));
                        tvEmpty.setVisibility(addressInfos.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }));
    }

    /**
     * Vietnam uses its own address screen; other countries the address dialog. A null address
     * adds a new one.
     */
    private void openAddressForm(AddressInfo addressInfo) {
        if (MasterDataUtils.getInstance().isVietnameseUser()) {
            AddAddressVNFragment fragment = AddAddressVNFragment.newInstance(addressInfo);
            // The Vietnamese screen reports both inserts and updates through this listener; either
            // way the list is simply reloaded.
            fragment.setListener((response, isUpdate) -> loadAddresses());
            pushFragment(fragment, AddAddressVNFragment.class.getName(), 0, true, false);
        } else {
            // Dismissed so a second tap does not leave two forms on screen.
            if (dialogNewAddress != null) {
                dialogNewAddress.dismiss();
            }
            // addressInfo == null marks an insert and also fills nothing in; results come back
            // through onInsertUpdateSuccess or onInsertUpdateNewAPISuccess on this fragment.
            dialogNewAddress = new DialogNewAddress(requireActivity(), this, addressInfo == null, addressInfo,
                    null, MasterDataUtils.getInstance().isIndonesianUser(), false);
            dialogNewAddress.show();
        }
    }

    private void confirmDelete(AddressInfo addressInfo) {
        DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(requireActivity());
        builder.setTitle(getString(R.string.are_you_sure));
        builder.setContent(getString(R.string.delete_address_prompt));
        builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
            @Override
            public void onRightClick() {
                // Only the right button deletes. Any reply reloads the list, and the reload shows
                // what the server now holds.
                subscription.add(NetworkService.deleteDeliveryAddress(addressInfo)
                        .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                        .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                        .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                        .subscribe(new SubscriberImpl<NetworkResponse<Boolean>>() {
                            @Override
                            public void onNext(NetworkResponse<Boolean> response) {
                                loadAddresses();
                            }
                        }));
            }
        });
        builder.show();
    }

    private void onAddressPicked(AddressInfo address) {
        // Taps in SELECT_NONE mode, or with no address, do nothing here.
        if (showType != AddressAdapter2.SELECT_LOCATION_ADDRESS || address == null) {
            return;
        }
        if (listener != null) {
            listener.onSelectAddress(new LocationAddress(address));
        }
        // Outside MainActivity, or once detached, the book stays open after the pick.
        if (getActivity() instanceof MainActivity && isAdded()) {
            popupFragment();
        }
    }

    @Override
    public void onInsertUpdateSuccess(NetworkResponse<Boolean> response, boolean isUpdate) {
        // Only errorCode 0 closes the form and reloads; any other code leaves the form open.
        if (response != null && response.errorCode == 0) {
            closeDialog();
            loadAddresses();
        }
    }

    @Override
    public void onInsertUpdateNewAPISuccess(NetworkResponse<AddressInfo> response, boolean isUpdate) {
        if (response != null && response.errorCode == 0) {
            closeDialog();
            loadAddresses();
        }
    }

    /**
     * Clears the field too, so onDestroy and the next openAddressForm have nothing stale to
     * dismiss.
     */
    private void closeDialog() {
        if (dialogNewAddress != null) {
            dialogNewAddress.dismiss();
            dialogNewAddress = null;
        }
    }
}
