package com.project.WhiteCoat.presentation.activities;

import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import com.project.WhiteCoat.base.APIListener;
import com.project.WhiteCoat.eventbus.ProfileBookingEvent;
import com.project.WhiteCoat.eventbus.event.CalendarPermissionGrantedEvent;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.eventbus.event.LocationEvent;
import com.project.WhiteCoat.module.location.LocationManager;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.presentation.activities.main_activity.MainContract;
import com.project.WhiteCoat.presentation.activities.main_activity.MainPresenter;
import com.project.WhiteCoat.presentation.dialog.BottomSheetDialogLogin;
import com.project.WhiteCoat.presentation.fragment.booking.BookingFactory;
import com.project.WhiteCoat.presentation.fragment.booking.BookingFragment;
import com.project.WhiteCoat.presentation.fragment.booking_status.BookingStatusFragment;
import com.project.WhiteCoat.presentation.fragment.cdmp_package.CdmpPackageFragment;
import com.project.WhiteCoat.presentation.fragment.chat.ChatFragment;
import com.project.WhiteCoat.presentation.fragment.confirm_order_payment.ConfirmOrderFragment;
import com.project.WhiteCoat.presentation.fragment.confirm_payment_method.PaymentDetailsVN;
import com.project.WhiteCoat.presentation.fragment.dispensed_medicine.DispensedMedicineFragment;
import com.project.WhiteCoat.presentation.fragment.pincode.PinCodeFragment;
import com.project.WhiteCoat.presentation.fragment.video_call.VideoFragment1;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.remote.response.profile.ChildrenProfile;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.HttpException;

public class MainActivity extends BaseActivity implements
    EasyPermissions.PermissionCallbacks,
    MainContract.View,
    MainContract.LoginView,
    PinCodeFragment.PinCodeFragmentListener,
    BottomSheetDialogLogin.BottomSheetDialogLoginListener {

    /**
     * Fragment stacks keyed by layer name. onLoadBookingFragment reads the "LAYER_BOOKING" entry
     * directly, so that key must be present or get returns null and size() throws.
     */
    private HashMap<String, Stack<Fragment>> mStacks;

    private MainPresenter mainPresenter;
    /**
     * Set only by the permission callbacks for request 1028: true after a grant, false after a
     * denial.
     */
    boolean isBioMetricGrantedPermission = false;
    /**
     * While true, processBookingActive does not offer the session-expired prompt.
     */
    boolean isShowStayLoggedInPrompt = false;

    /**
     * Resets to the booking layer, then re-queries the active booking 1000 ms later on a Handler
     * bound to the calling thread's looper.
     */
    public void onReCheckAfterConsultDisconnect() {
        popupAllFragments();
        setFragment("LAYER_BOOKING");
        Handler handler = new Handler();
        handler.postDelayed(() -> RxDisposeManager.instance.add(NetworkService.getActiveBooking()
                .subscribe(new SubscriberImpl<ActiveBookingServer>() {
                    @Override
                    public void onNext(ActiveBookingServer activeBookingServer) {
                        // A null result is dropped here, so processBookingActive's no-booking
                        // handling (clearing ONGOING_ACTIVE_BOOKING, 2FA, session prompt) is
                        // skipped.
                        if (activeBookingServer != null) {
                            processBookingActive(activeBookingServer);
                        }
                    }
                })), 1000L);
    }

    /**
     * Loads the profile, the active booking and the child profiles from the server.
     */
    private void loadDataFromServer() {
        // The active booking is requested only after the profile arrives, so processBookingActive
        // reads the fresh profile. The child-profile request below runs in parallel and posts its
        // own LoadingEvent pair. LoadingEvent(false) can be posted twice, on terminate and on
        // unsubscribe.
        RxDisposeManager.instance.add(NetworkService.getUserProfile2()
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .flatMap(profileInfo -> {
                    // The profile is stored before the event is posted so that subscribers can
                    // read it.
                    setProfileInfo2(profileInfo);
                    ProfileBookingEvent profileBookingEvent = new ProfileBookingEvent();
                    // Sticky, so subscribers that register later still receive it.
                    EventBus.getDefault().postSticky(profileBookingEvent);
                    return NetworkService.getActiveBooking();
                })
                .subscribe(new SubscriberImpl<ActiveBookingServer>() {
                    @Override
                    public void onNext(ActiveBookingServer activeBookingServer) {
                        // Null is filtered here too, leaving the stored booking flags untouched.
                        if (activeBookingServer != null) {
                            processBookingActive(activeBookingServer);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from either request pass through flatMap, so a 401 from the
                        // profile or the active-booking call returns to login. super.onError still
                        // runs afterwards.
                        if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                            backToLoginPage();
                        }
                        super.onError(e);
                    }
                })
        );

        RxDisposeManager.instance.add(NetworkService.getListChildProfile()
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<ChildrenProfile>() {
                    @Override
                    public void onNext(ChildrenProfile childrenProfile) {
                        // getChildren() must return an ArrayList instance, or the raw cast throws
                        // ClassCastException.
                        MasterDataUtils.getInstance().setChildProfileInfo((ArrayList) childrenProfile.getChildren());
                        super.onNext(childrenProfile);
                    }
                })

        );
    }

    /**
     * Shows the verification screen once, only when the stored member id matches the current
     * profile, ignoring case. An empty key or a missing profile does nothing.
     */
    private void checkAccountInActived() {
        ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
        String showIdentificationScreenFor = SharedManager.getInstance().getString("show_inactived_account");

        if (Utility.isNotEmpty(showIdentificationScreenFor)
                && profileInfo != null && showIdentificationScreenFor.equalsIgnoreCase(profileInfo.getMemberId())) {
            Navigator.showVerifyIdentificationScreen(this, profileInfo, false);
            // Cleared right after showing, so the screen is not shown again for the same flag.
            SharedManager.getInstance().putString("show_inactived_account", "");
        }
    }

    /**
     * Null means no active booking. Otherwise the screen is chosen by status and user region. The
     * Indonesian waiting-payment check comes before every status check, and the Vietnamese
     * status-9 check comes last.
     */
    @Override
    public void processBookingActive(ActiveBookingServer activeBookingServer) {
        if (activeBookingServer == null) {
            SharedManager.getInstance().putBoolean("ONGOING_ACTIVE_BOOKING", false);

            // When 2FA is required, the session-expired prompt is not considered at all.
            if (SharedManager.getInstance().getBoolean("REQUIRE_LOGIN_VERIFY_2FA", false)) {
                loadEnableTouchID(2);
            } else {
                // offer to extend the session once it has expired
                boolean isLoadTouchUI = SharedManager.getInstance().getBoolean("TOUCH_UI_LOADED", false);
                if (!isShowStayLoggedInPrompt && !isLoadTouchUI) {
                    ProfileInfo profileInfo = getProfileInfo2();
                    if (profileInfo != null && profileInfo.isLoginSessionExpired() && !profileInfo.isStay_logged_in()) {
                        showLoginSessionExpiredPrompt();
                    }
                }
            }

        } else {
            SharedManager.getInstance().putBoolean("ONGOING_ACTIVE_BOOKING", true);
            // Keys carry the booking id, so only this booking's values are reset.
            SharedManager.getInstance().putString("TIME_UP_BUY_MEDICINE" + activeBookingServer.getId(), "");
            SharedManager.getInstance().putString("3MIN_ALERT_" + activeBookingServer.getId(), "");

            if (MasterDataUtils.getInstance().isIndonesianUser() && activeBookingServer.isWaitingPayment()) {
                mainPresenter.onGetBookingDetail(activeBookingServer.getId(), new APIListener() {
                    @Override
                    public void onGetBookingDetail(BookingInfo bookingInfo) {
                        int specialtyType;
                        // Unlisted specialisation IDs fall back to 3, the same as ID 1.
                        if (bookingInfo.getSpecialisationID() == 1) {
                            specialtyType = 3;
                        } else if (bookingInfo.getSpecialisationID() == 4) {
                            specialtyType = 7;
                        } else if (bookingInfo.getSpecialisationID() == 6) {
                            specialtyType = 9;
                        } else if (bookingInfo.getSpecialisationID() == 7) {
                            specialtyType = 10;
                        } else if (bookingInfo.getSpecialisationID() == 8) {
                            specialtyType = 11;
                        } else if (bookingInfo.getSpecialisationID() == 9) {
                            specialtyType = 13;
                        } else if (bookingInfo.getSpecialisationID() == 10) {
                            specialtyType = 14;
                        } else {
                            specialtyType = 3;
                        }
                        Navigator.showPreConsultNewScreen(MainActivity.this, specialtyType, getProfileInfo2(), null, false, bookingInfo.isWaitingPayment(), bookingInfo.getBookingId());
                    }
                });
            } else if (activeBookingServer.getStatusValue() == 1 || activeBookingServer.getStatusValue() == 2) {
                // Statuses 1 and 2 share one handler; the raw status is passed on to
                // BookingStatusFragment.
                mainPresenter.onGetBookingDetail(activeBookingServer.getId(), new APIListener() {

                    @Override
                    public void onGetBookingDetail(BookingInfo bookingInfo) {
                        // Only the non-text path pops the stacks. The text path keeps them and
                        // starts the appointment through the presenter.
                        setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");
                        if (bookingInfo.isTextBased()) {
                            mainPresenter.startTextBasedAppointment(bookingInfo.getBookingId());
                        } else {
                            popupAllFragments();
                            BookingStatusFragment fragment = BookingStatusFragment.newInstance(bookingInfo, activeBookingServer.getId(), activeBookingServer.getStatusValue());
                            pushFragment(fragment, "LAYER_BOOKING_BOOKING", 0, true, false);
                        }
                    }
                });
            } else if (activeBookingServer.getStatusValue() == 3) {
                mainPresenter.onGetBookingDetail(activeBookingServer.getId(), new APIListener() {

                    @Override
                    public void onGetBookingDetail(BookingInfo bookingInfo) {
                        popupAllFragments();
                        setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");

                        if (bookingInfo.isTextBased()) {
                            ChatFragment chatFragment = ChatFragment.newInstance(bookingInfo);
                            pushFragment(chatFragment, "LAYER_CONSULTING_IN_PROGRESS Chat_fragment", 0, true, false);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("BOOKING_ID", activeBookingServer.getId());
                            bundle.putString("LAYER_NAME", "LAYER_CONSULTING_IN_PROGRESS");
                            bundle.putSerializable("TEXT_SELECTED_SERVICE_TYPE", activeBookingServer.getServiceType());
                            VideoFragment1 fragment = new VideoFragment1();
                            fragment.setArguments(bundle);
                            pushFragment(fragment, "LAYER_CONSULTING_IN_PROGRESS Video chat", 0, true, false);
                        }
                    }
                });
            } else if (activeBookingServer.getStatusValue() == 4) {
                if (MasterDataUtils.getInstance().isIndonesianUser()) {
                    mainPresenter.onGetBookingDetail(activeBookingServer.getId(), new APIListener() {
                        @Override
                        public void onGetBookingDetail(BookingInfo bookingInfo) {
                            popupAllFragments();
                            setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");

                            // Checked in this order: reactivate value 2, then a present payment
                            // response, then zero meds and packages, then the fallback.
                            if (bookingInfo.getReactivateConsult() == 2) {
                                /*Delivery Instruction*/
                                DispensedMedicineFragment fragment = DispensedMedicineFragment.newInstance(activeBookingServer.getId(), null);
                                pushFragment(fragment, "LAYER_CONSULTING_IN_PROGRESS_BOOKING", 0, true, false);
                            } else if (bookingInfo.getIndoSetPaymentResponse() != null &&
                                    bookingInfo.getReactivateConsult() != 2) {
                                /*Payment Instruction*/
                                Navigator.showDeliveryPayment(MainActivity.this, bookingInfo);
                            } else if (bookingInfo.getNumberOfMedsAndPackages() == 0) {
                                Navigator.showDeliveryPayment(MainActivity.this, bookingInfo, "", 1);
                            } else {
                                /*Delivery Instruction*/
                                DispensedMedicineFragment fragment = DispensedMedicineFragment.newInstance(activeBookingServer.getId(), null);
                                pushFragment(fragment, "LAYER_CONSULTING_IN_PROGRESS_BOOKING", 0, true, false);
                            }
                        }
                    });
                } else if (MasterDataUtils.getInstance().isVietnameseUser() || MasterDataUtils.getInstance().isCambodiaUser()) {
                    mainPresenter.onGetBookingDetail(activeBookingServer.getId(), new APIListener() {
                        @Override
                        public void onGetBookingDetail(BookingInfo bookingInfo) {
                            popupAllFragments();
                            setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");

                            // When this gives null, nothing is pushed, though the stacks were
                            // already popped.
                            Date consultEndDate = Utility.getDateFromRaw("yyyy-MM-dd'T'HH:mm:ss", bookingInfo.getConsultEndDate());
                            if (consultEndDate != null) {
                                // the payment method can still be picked for 30 minutes after the consult ends
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(consultEndDate);
                                calendar.add(Calendar.MINUTE, 30);
                                Date newExpiration = calendar.getTime();
                                Date currentSG = Utility.getCurrentDateSG();
                                // Whole seconds left in the window. For example, a consult ending
                                // 10:00 with the current time 10:20 gives 10:30 minus 10:20, which
                                // is 600.
                                int timeExpired = (int) ((newExpiration.getTime() / 1000L) -
                                        (currentSG.getTime() / 1000L));

                                // Payment type 2 wins even when the window has passed. An expired
                                // window or a medication reset switches the payment method first.
                                if (bookingInfo.getPaymentTypeVN() == 2) {
                                    /*Payment Instruction*/
                                    PaymentDetailsVN fragment = PaymentDetailsVN.newInstance(bookingInfo);
                                    pushFragment(fragment, "LAYER_CONSULTING_IN_PROGRESS_BOOKING", 0, true, false);
                                } else if (timeExpired <= 0 || bookingInfo.isPatientResetMedication()) {
                                    changePaymentMethod(bookingInfo.getBookingId());
                                } else {
                                    /*Delivery Instruction*/
                                    DispensedMedicineFragment fragment = DispensedMedicineFragment.newInstance("", bookingInfo);
                                    pushFragment(fragment, "LAYER_CONSULTING_IN_PROGRESS_BOOKING", 0, true, false);
                                }
                            }
                        }
                    });
                } else {
                    // In this branch the stacks are popped before the detail request is sent, not
                    // when its result arrives.
                    popupAllFragments();
                    setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");
                    mainPresenter.onGetBookingDetail(activeBookingServer.getId(), new APIListener() {
                        @Override
                        public void onGetBookingDetail(BookingInfo bookingInfo) {
                            // A CDMP package wins over the marketplace. The marketplace is shown
                            // only while getTimeExpired is positive.
                            if (bookingInfo.getCdmpPackage() != null) {
                                /*Handle CDMP package*/
                                CdmpPackageFragment fragment = CdmpPackageFragment.newInstance(bookingInfo);
                                pushFragment(fragment, CdmpPackageFragment.class.getName(), 0, true, false);
                            } else if (
                                    bookingInfo.getMarketplaceSetting() != null
                                            && "1".equals(bookingInfo.getMarketplaceSetting().getIsShowMarketplace())
                                            && Utility.getTimeExpired(bookingInfo.getConsultEndDate()) > 0L) {
                                DispensedMedicineFragment fragment = DispensedMedicineFragment.newInstance("", bookingInfo);
                                pushFragment(fragment, "LAYER_CONSULTING_IN_PROGRESS_BOOKING", 0, true, false);
                            } else if (bookingInfo.isART() || bookingInfo.isTextBased() ||
                                    (bookingInfo.getNumberOfMedsAndPackages() == 0 && bookingInfo.getCdmpPackage() == null) ||
                                    (bookingInfo.getNumberOfMedsAndPackages() > 0 && Utility.getTimeExpired(bookingInfo.getConsultEndDate()) < 0L)) {
                                /*Payment Instruction*/
                                ConfirmOrderFragment fragment = new ConfirmOrderFragment();
                                Bundle bundle = new Bundle();
                                bundle.putInt("COLLECT_TYPE", 0);
                                bundle.putSerializable("ALLOW_GO_BACK", false);
                                bundle.putSerializable("CARD", Utility.getCardInfo(bookingInfo));
                                // Any type other than "Myself" maps to "a_child"; getType() must
                                // not be null.
                                bundle.putString("TYPE_BOOKING", bookingInfo.getType().equals("Myself") ? "my_self" : "a_child");
                                bundle.putSerializable("BOOKING_INFO", bookingInfo);
                                bundle.putSerializable("ADDRESS", null);
                                bundle.putBoolean("EXTRA_NO_PRESCRIBED_MEDS_OR_PACKAGES", bookingInfo.getNumberOfMedsAndPackages() == 0);
                                bundle.putSerializable("BOOKING_HISTORY_INFO", null);
                                fragment.setArguments(bundle);
                                pushFragment(fragment, "Payment Details", 0, true, false);
                            } else {
                                /*Delivery Instruction*/
                                DispensedMedicineFragment fragment = DispensedMedicineFragment.newInstance("", bookingInfo);
                                pushFragment(fragment, "LAYER_CONSULTING_IN_PROGRESS_BOOKING", 0, true, false);
                            }
                        }
                    });

                }
            } else if (activeBookingServer.getStatusValue() == 99) {
                // Status 99 routes without a detail request: only the booking id is passed, and
                // BOOKING_INFO is null.
                popupAllFragments();
                setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");

                if (MasterDataUtils.getInstance().isIndonesianUser()) {
                    /*Delivery Instruction*/
                    Navigator.showDeliveryPayment(this,
                            null,
                            activeBookingServer.getId(),
                            1);

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("LAYER_NAME", "LAYER_CONSULTING_IN_PROGRESS");
                    bundle.putString("BOOKING_ID", activeBookingServer.getId());
                    bundle.putSerializable("BOOKING_INFO", null);
                    bundle.putSerializable("ALLOW_GO_BACK", false);
                    ConfirmOrderFragment fragment = new ConfirmOrderFragment();
                    fragment.setArguments(bundle);
                    pushFragment(fragment, "LAYER_CONSULTING_IN_PROGRESS_BOOKING", 0, true, false);
                }
            } else if (MasterDataUtils.getInstance().isVietnameseUser() &&
                    activeBookingServer.getStatusValue() == 9) {

                mainPresenter.onGetBookingDetail(activeBookingServer.getId(), new APIListener() {
                    @Override
                    public void onGetBookingDetail(BookingInfo bookingInfo) {
                        popupAllFragments();
                        setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");

                        /*Payment Instruction*/
                        PaymentDetailsVN fragment = PaymentDetailsVN.newInstance(bookingInfo);
                        pushFragment(fragment, "LAYER_CONSULTING_IN_PROGRESS_BOOKING", 0, true, false);
                    }
                });
            }
        }
    }

    /**
     * After the switch, details are reloaded for the id in the response, so response.data must be
     * non-null. The confirm screen is always flagged as having no prescribed meds or packages.
     */
    private void changePaymentMethod(String bookingId) {
        RxDisposeManager.instance.add(NetworkService.changePaymentMethod(bookingId)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<NetworkResponse<BookingInfo>>() {
                    @Override
                    public void onNext(NetworkResponse<BookingInfo> response) {
                        if (response != null) {
                            mainPresenter.onGetBookingDetail(response.data.getBookingId(), new APIListener() {
                                @Override
                                public void onGetBookingDetail(BookingInfo bookingInfo) {
                                    /*Payment Instruction*/
                                    ConfirmOrderFragment fragment = new ConfirmOrderFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("COLLECT_TYPE", 0);
                                    bundle.putSerializable("ALLOW_GO_BACK", false);
                                    bundle.putSerializable("CARD", Utility.getCardInfo(bookingInfo));
                                    bundle.putString("TYPE_BOOKING", bookingInfo.getType().equals("Myself") ? "my_self" : "a_child");
                                    bundle.putSerializable("BOOKING_INFO", bookingInfo);
                                    bundle.putSerializable("ADDRESS", null);
                                    bundle.putSerializable("BOOKING_HISTORY_INFO", null);
                                    bundle.putBoolean("EXTRA_NO_PRESCRIBED_MEDS_OR_PACKAGES", true);
                                    fragment.setArguments(bundle);
                                    pushFragment(fragment, "Payment Details", 0, true, false);
                                }
                            });
                        }
                    }
                }));
    }

    /**
     * Clears the fragment stacks and loads the booking screen.
     *
     * @param tabName prefix of the pushed fragment's tag
     */
    public void onLoadBookingFragment(String tabName) {
        // Empties every stack including the main one, so the booking fragment below is normally
        // pushed as the first screen.
        popupAllFragmentsIncludeMain();

        Bundle bundle = new Bundle();
        bundle.putString("LAYER_NAME", "LAYER_BOOKING");
        BookingFragment fragment = BookingFactory.getFragment();
        fragment.setArguments(bundle);
        boolean isFirstScreen = this.mStacks.get("LAYER_BOOKING").size() == 0;
        pushFragment(fragment, tabName + "_BOOKING", 0, isFirstScreen, false);
    }

    /**
     * Unlike loadDataFromServer, a null result is passed through, which clears
     * ONGOING_ACTIVE_BOOKING and may show the session prompt.
     */
    public void popupAllFragmentsAndGetActivateBooking() {
        this.popupAllFragmentsIncludeMain();
        this.mainPresenter.onGetActivateBookingServer(new APIListener() {
            @Override
            public void onGetActivateSuccess(ActiveBookingServer activeBookingServer) {
                processBookingActive(activeBookingServer);
            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Requests 1004 and 1024 both fetch the location and post it as a LocationEvent.
        if (requestCode == 1004) {
            LocationManager.getInstance(this)
                    .getCurrentLocation(locationModel -> EventBus.getDefault().post(new LocationEvent(locationModel)));
        }
        if (requestCode == 1024) {
            LocationManager.getInstance(this)
                    .getCurrentLocation(locationModel -> EventBus.getDefault().post(new LocationEvent(locationModel)));
        }
        if (requestCode == 1019) {
            EventBus.getDefault().post(new CalendarPermissionGrantedEvent());
        }

        // biometric authentication
        if (requestCode == 1028) {
            isBioMetricGrantedPermission = true;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // biometric authentication
        if (requestCode == 1028) {
            isBioMetricGrantedPermission = false;
        }
    }

    @Override
    public void onGetProfileInfoSuccess(ProfileInfo profileInfo) {
        // The profile is stored before the reminders are updated from it.
        setProfileInfo2(profileInfo);

        updateActiveReminder(profileInfo);
    }

}
