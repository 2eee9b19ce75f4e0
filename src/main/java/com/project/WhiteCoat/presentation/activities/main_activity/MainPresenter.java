/*
 * Routes push notifications to screens by their type code and runs the main screen's and the login
 * screen's network calls through NetworkService, reporting results to two view interfaces.
 * Main-screen requests go into a CompositeSubscription that onDispose cancels. Login, Singpass and
 * appointment requests go to the shared RxDisposeManager instead. Login is a chain: onLogin stores
 * the tokens and keeps the access token in a field, onGetProfileLogin loads the profile and picks
 * the next screen, and updateMasterDataAndMedie then refreshes settings. Most requests either post
 * LoadingEvent on the EventBus or toggle the login view's loader around the call.
 */
package com.project.WhiteCoat.presentation.activities.main_activity;

import android.content.Context;
import android.text.TextUtils;

import com.fullstory.instrumentation.InstrumentInjector;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.base.APIListener;
import com.project.WhiteCoat.eventbus.AddConsultProfileFromDeferredDeeplinkEvent;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.model.ServicesItem;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.presentation.fragment.complete_consultation.CompleteConsultationFragment;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.DependantInvitation;
import com.project.WhiteCoat.remote.ErrorInfoDetail;
import com.project.WhiteCoat.remote.ErrorInfoResponse;
import com.project.WhiteCoat.remote.MyInfoResponse;
import com.project.WhiteCoat.remote.NetworkErrorHandler;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.NotificationInfo;
import com.project.WhiteCoat.remote.OnAppServicesResponse;
import com.project.WhiteCoat.remote.ParserHelper;
import com.project.WhiteCoat.remote.ProfileCredentialInfo;
import com.project.WhiteCoat.remote.Setting2FA;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.request.LoginRequest;
import com.project.WhiteCoat.remote.request.UpdateBookingStatusRequest;
import com.project.WhiteCoat.remote.response.SignUpWithSingPassResponse;
import com.project.WhiteCoat.remote.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.remote.response.notification.NotificationCountResponse;
import com.project.WhiteCoat.remote.response.notification.PushNotification;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.service.PushUtils;
import com.project.WhiteCoat.tracking.TrackingServiceKoin;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import kotlin.Lazy;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.koin.java.KoinJavaComponent;

import retrofit2.HttpException;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MainPresenter implements MainContract.Presenter {
    /**
     * Receives the main-screen results: notification routing, counts, profile and booking
     * navigation.
     */
    private MainContract.View mView;
    /**
     * Receives the login results: loader toggling, failures, 2FA, OTP and post-login navigation.
     */
    private MainContract.LoginView mLoginView;
    private Context mContext;
    /**
     * Holds the main-screen requests so that onDispose can cancel them together. Once it is
     * unsubscribed, an RxJava 1 CompositeSubscription unsubscribes anything added later at once,
     * so requests made after onDispose never run.
     */
    private CompositeSubscription disposeSubscription;
    /**
     * Access token from the last successful onLogin, empty until then. onGetProfileLogin reads it
     * to put the token back on the profile in its first-login branch.
     */
    private String token = "";
    /**
     * Resolved by Koin on the first getValue call, so the tracking service is not created until a
     * login succeeds.
     */
    private final Lazy<TrackingServiceKoin> trackingServiceKoin = KoinJavaComponent.inject(TrackingServiceKoin.class);


    /**
     * Only stores the collaborators and creates the subscription container. No request starts
     * here.
     */
    public MainPresenter(Context context, MainContract.View view, MainContract.LoginView mLoginView){
        this.mView = view;
        this.mLoginView = mLoginView;
        this.mContext = context;
        this.disposeSubscription = new CompositeSubscription();
    }

    public void onNotificationHandle(NotificationInfo notiInfo) {
        callbackPushNoti(notiInfo);
    }

    @Override
    public void callbackPushNoti(NotificationInfo notiInfo) {
        if(!mView.getCurrentLayout().equals("LAYER_CONSULTING_IN_PROGRESS") && !mView.getCurrentLayout().equals("CONSULTED_COMPLETE")) {
            switch (notiInfo.getType()) {
                case 48:
                case 49:
                case 58:
                    mView.onGotoNotification();
                    break;
                case 42:
                    // The detail is fetched first and the choice is made in the callback. Content
                    // shown goes to the message screen. No content but a non-empty redirect URL
                    // opens that URL. An empty URL or a null detail opens the notification list.
                    getNewsDetail(notiInfo.getKeyID(), notiInfo.getPushId(), new APIListener() {
                        @Override
                        public void onGetNewsDetail(PushNotification push) {
                            if (push != null) {
                                if (push.isShowContent()) {
                                    mView.onGoToNewMessage(push);
                                } else {
                                    if (Utility.isNotEmpty(push.getUrlRedirect())) {
                                        mView.onGoUrl(push.getUrlRedirect());
                                    } else {
                                        mView.onGotoNotification();
                                    }
                                }
                            } else {
                                mView.onGotoNotification();
                            }
                        }
                    });
                    break;
                case -9:
                case -8:
                case -7:
                case -6:
                case 4:
                case 7:
                case 9:
                case 15:
                case 16:
                case 19:
                case 32:
                case 36:
                    // The whole notification is passed on, so the history tab can use its fields.
                    mView.onShowHistoryTab(notiInfo);
                    break;
                case -10:
                case 14:
                    mView.onShowProfileTab();
                    break;
                case 28:
                case 37:
                case 56:
                    // The view handles whatever active booking the server returns. No booking id
                    // from the notification is used.
                    onGetActivateBookingServer(new APIListener() {
                        @Override
                        public void onGetActivateSuccess(ActiveBookingServer activeBookingServer) {
                            mView.processBookingActive(activeBookingServer);
                        }
                    });
                    break;
                case 30:
                    onGetActivateBookingServer(new APIListener() {
                        @Override
                        public void onGetActivateSuccess(ActiveBookingServer activeBookingServer) {
                            // The summary fragment is built from the id of the server's active
                            // booking, not from the notification's key id.
                            CompleteConsultationFragment fragment = CompleteConsultationFragment.newInstance("LAYER_BOOKING", "3thPayment", activeBookingServer.getId());
                            mView.pushFragment(fragment, " Summary", 0, true, false);
                        }
                    });
                    break;
                case 22:
                case 23:
                    // Only asks the view to recheck the active action. No request is made here.
                    mView.checkActiveAction();
                    break;
                case 25://navigate to Prescription screen
                    // Opens the prescription screen only when the user tapped the notification.
                    // Otherwise this case does nothing except the mark-as-read step.
                    if (notiInfo.isOpenByUser()) {
                        onGetBookingDetail(notiInfo.getKeyID(), new APIListener() {
                            @Override
                            public void onGetBookingDetail(BookingInfo info) {
                                mView.onGoPrescriptioinScreen(info);
                            }
                        });
                    }
                    break;
                case 24://navigate to Lab result screen
                    // Opens the lab results screen with null, so no booking is preselected.
                    mView.onGoLabResultsScreen(null);
                    break;
                case -11:
                case 17:
                    // The service type is stored under show_select_account before the screen
                    // opens, so the screen can read it from SharedManager.
                    SharedManager.getInstance().putInt("show_select_account", notiInfo.getServiceType());
                    mView.onOpenSelectAccount();
                    break;
                case 47:
                    // Stores the parent profile id always, and the child id only when it is
                    // non-empty. When the select-profile flag is "0", the parent id is also stored
                    // as the preselected consult profile. getChildId and getSelectProfileMv must
                    // both be non-null.
                    SharedManager.getInstance().putInt("show_profile", notiInfo.getServiceType());
                    SharedManager.getInstance().putString("select_parent_id", notiInfo.getProfileId());
                    if (!notiInfo.getChildId().equals("")) {
                        SharedManager.getInstance().putString("select_child_id", notiInfo.getChildId());
                    }
                    if (notiInfo.getSelectProfileMv().equals("0")) {
                        SharedManager.getInstance().putString("preselected_consult_profile", notiInfo.getProfileId());
                    }
                    mView.onOpenSelectProfileConsult();
                    break;
                case 45:
                    // Branches like the news case, except that a null detail here leads to no
                    // navigation.
                    getGOCNotificationDetail(notiInfo.getKeyID(), new APIListener() {
                        @Override
                        public void onGetGOCDetail(PushNotification push) {
                            if (push != null) {
                                if (push.isShowContent()) {
                                    mView.onGoToGOCMessage(push);
                                } else {
                                    if (Utility.isNotEmpty(push.getUrlRedirect())) {
                                        mView.onGoUrl(push.getUrlRedirect());
                                    } else {
                                        mView.onGotoNotification();
                                    }
                                }
                            }
                        }
                    });
                    break;
                case 26:
                case 27:
                    mView.onGoReminder();
                    break;
                case 38:
                case 43:
                    // Passes 1 for type 38 and 0 for type 43.
                    mView.onGoAppointmentCancelled(notiInfo.getType() == 38 ? 1 : 0);
                    break;
                case 50:
                    mView.onGoToArtConfirm(true);
                    break;
                case 21:
                    mView.onShowAIASpecialist();
                    break;
                case 61:
                    // With no stored token this returns from the whole method, so the mark-as-read
                    // step below is skipped for this type.
                    if (!Utility.isExistToken()) return;
                    if (notiInfo != null && !TextUtils.isEmpty(notiInfo.getUrl())) {
                        String url = notiInfo.getUrl();
                        // The member id, activity id and push type are joined into a query string
                        // and appended unchanged to the notification URL. An empty URL skips
                        // navigation, but the notification is still marked read.
                        String path = "?memberId=" + notiInfo.getMemberId() + "&activityid=" + notiInfo.getActivityid() + "&pushtype=" + notiInfo.getPushtype();
                        mView.navigateToThinkWell(url + path);
                    }
                    break;
                case 501:
                    mView.showThinkwellDassDialog(notiInfo);
                    break;
                case 63:
                    mView.gotoMentalhealthsLink(notiInfo.getKeyID());
                    break;
                case 59:
                    checkAndNavigateToThinkWell();
                    break;
                default:
                    break;
            }

            // Runs after every handled type except the early return above, while any detail
            // request started in the switch may still be running. The notification id is sent as a
            // string together with the push id. Only a successful mark-as-read refreshes the badge
            // count.
            onMarkAsReadNotification(notiInfo.getNotiID() + "", notiInfo.getPushId(), new APIListener() {
                @Override
                public void onMarkAsReadNotification() {
                    onGetNotificationCount();
                }
            });
        }
    }

    @Override
    public void onGetActivateBookingServer(APIListener listener) {
        // Each emitted active booking goes straight to the listener. No loading event is posted
        // for this request.
        disposeSubscription.add(NetworkService.getActiveBooking().subscribe(new SubscriberImpl<ActiveBookingServer>(){
            @Override
            public void onNext(ActiveBookingServer activeBookingServer) {
                listener.onGetActivateSuccess(activeBookingServer);
            }

        }));
    }

    @Override
    public void getNewsDetail(String id, String pushId, APIListener listener) {
        // LoadingEvent(true) is posted on subscribe. LoadingEvent(false) is posted on completion,
        // on error and on unsubscribe, so hiding may be posted more than once for a single
        // request.
        disposeSubscription.add(NetworkService.getNewsDetail(id, pushId)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<PushNotification>(){
            @Override
            public void onNext(PushNotification push) {
                listener.onGetNewsDetail(push);
            }
        }));
    }

    @Override
    public void getGOCNotificationDetail(String id, APIListener listener) {
        // Same loading-event pattern as getNewsDetail. Only the notification key id is sent.
        disposeSubscription.add(NetworkService.getGOCNotificationDetail(id)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<PushNotification>(){
            @Override
            public void onNext(PushNotification push) {
                listener.onGetGOCDetail(push);
            }
        }));
    }

    @Override
    public void setProfileInfo2(ProfileInfo profile) {
        // MasterDataUtils receives the profile even when it is null. SharedManager is written only
        // for a non-null profile, storing the access token, country id, home address and code.
        MasterDataUtils.getInstance().setProfileInfo(profile);
        if (profile != null) {
            SharedManager.getInstance().putString("CUSTOMER_TOKEN", profile.getAccessToken());
            SharedManager.getInstance().putInt("coutry_id", profile.getCountryId());
            SharedManager.getInstance().putString("patient_address",profile.getHomeAddress());
            SharedManager.getInstance().putString("patient_id", profile.getCode());
        }
    }


    @Override
    public void setChildrenProfile(ArrayList<ProfileInfo> children) {
        // Replaces the cached child profiles in MasterDataUtils. Nothing is persisted to
        // SharedManager.
        MasterDataUtils.getInstance().setChildProfileInfo(children);
    }

    @Override
    public void onGetNotificationCount() {
        // Fetches the unread count and passes it to the view. callbackPushNoti calls this after
        // each successful mark-as-read.
        disposeSubscription.add(NetworkService.getNotificationCount().subscribe(new SubscriberImpl<NotificationCountResponse>(){
            @Override
            public void onNext(NotificationCountResponse response) {
                mView.onLoadNotiUI(response.getNotificationCount());
            }

        }));
    }

    @Override
    public void onMarkAsReadNotification(String pushID, String msgID, APIListener listener) {
        // callbackPushNoti passes the notification id as pushID and the push id as msgID. Both are
        // forwarded to NetworkService in that order.
        disposeSubscription.add(NetworkService.markAsReadNotification(pushID, msgID)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<NetworkResponse>(){
            @Override
            public void onNext(NetworkResponse response) {
                listener.onMarkAsReadNotification();
            }

        }));
    }

    @Override
    public void onUpdateDependantInvitation(String id, DependantInvitation.Action action, String reason, APIListener apiListener) {
        disposeSubscription.add(NetworkService.updateDependantInvitation(id, action, reason).subscribe(new SubscriberImpl<StatusInfo>(){
            @Override
            public void onNext(StatusInfo statusInfo) {
                // A null status is dropped without calling the listener.
                if(statusInfo!=null) {
                    apiListener.onUpdatedDependantInvitation(statusInfo);
                }

            }

        }));
    }

    @Override
    public void onDispose() {
        // The container cannot be reused once unsubscribed. A presenter that needs requests again
        // must be created anew.
        if (disposeSubscription != null && !disposeSubscription.isUnsubscribed()) {
            disposeSubscription.unsubscribe();
        }
    }


    @Override
    public void onGetProfileInfo() {
        // Unlike onGetProfileLogin, this only passes a non-null profile to the main view. It does
        // not cache it or navigate.
        disposeSubscription.add(NetworkService.getUserProfile2().subscribe(new SubscriberImpl<ProfileInfo>(){
            @Override
            public void onNext(ProfileInfo profile) {
                if(profile!=null){
                    mView.onGetProfileInfoSuccess(profile);
                }
            }

        }));
    }


    @Override
    public void onLogin(LoginRequest body) {
        // The loader is shown here and hidden on error. On success it stays on until
        // onGetProfileLogin's own hooks turn it off.
        mLoginView.onToggleLoading(true);
        // Held by RxDisposeManager, not disposeSubscription, so onDispose does not cancel a login
        // in progress.
        RxDisposeManager.instance.add(NetworkService.login(body)
                .subscribe(new SubscriberImpl<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Only a ProfileCredentialInfo result continues the flow. Any other value
                        // leaves the view unchanged.
                        if(o!=null){
                            if (o instanceof ProfileCredentialInfo) {
                                ProfileCredentialInfo profileCredentialInfo = (ProfileCredentialInfo) o;
                                SharedManager.getInstance().putString("CUSTOMER_TOKEN", profileCredentialInfo.getAccessToken());
                                SharedManager.getInstance().putString("REFRESH_TOKEN", profileCredentialInfo.getRefreshToken());
                                // Saves the session start in milliseconds and marks that 2FA
                                // verification is still required for this login.
                                long login_session = System.currentTimeMillis();
                                SharedManager.getInstance().putBoolean("REQUIRE_LOGIN_VERIFY_2FA", true);
                                SharedManager.getInstance().putLong("login_session", login_session);
                                SharedManager.getInstance().putBoolean("app_background", false);
                                // Kept for onGetProfileLogin, which may clear the stored
                                // CUSTOMER_TOKEN but still needs to hand the token to the OTP
                                // screen.
                                token = profileCredentialInfo.getAccessToken();

                                // Starts the profile request right after the tokens are saved,
                                // passing "Email" as the login type for tracking.
                                onGetProfileLogin("Email");
                                if(TextUtils.isEmpty(body.getPushToken())){
                                    // Fetches a push token only when the request had none. The
                                    // callback ignores the result.
                                    PushUtils.getPushToken(pushToken -> {});
                                }
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        mLoginView.onToggleLoading(false);
                        // A 400 body is parsed into an ErrorInfoResponse for the view. If reading
                        // the body throws IOException, nothing is shown. Any other HTTP code opens
                        // an OK dialog with the exception message. Non-HTTP errors reach only
                        // super.onError, which is called in every case.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            if (httpException.code() == 400) {
                                ResponseBody errorBody = httpException.response().errorBody();
                                try {
                                    ErrorInfoResponse errorInfoResponse = ParserHelper.parseLoginError(errorBody.string());
                                    mLoginView.onLoginFailure(errorInfoResponse);
                                } catch (IOException ioException) {
                                }
                            } else {
                                mLoginView.onShowDialogOK(mContext.getString(R.string.alert),httpException.getMessage());
                            }
                        }
                        super.onError(e);
                    }
                }));
    }

    @Override
    public void onGetProfileLogin(String login_type) {
        // Read once before the request, so getSettingInfo must already be non-null. A null
        // Setting2FA simply skips 2FA below.
        Setting2FA setting = MasterDataUtils.getInstance().getSettingInfo().getSetting2FA();

        RxDisposeManager.instance.add(NetworkService.getUserProfile2()
                .doOnSubscribe(() -> {
                    mLoginView.onToggleLoading(true);
                })
                .doOnUnsubscribe(() -> {
                    mLoginView.onToggleLoading(false);
                })
                .doOnTerminate(() -> {
                    mLoginView.onToggleLoading(false);
                })
                .subscribe(new SubscriberImpl<ProfileInfo>(){
            @Override
            public void onNext(ProfileInfo profileInfo) {
                // When this is a first login, the country id is 245 and no PIN is active, the view
                // goes to OTP with the kept token attached and the stored token is cleared. The
                // return skips caching, tracking and settings for this path.
                if (profileInfo.isMemFirstLogin() && profileInfo.getCountryId() == 245 && !profileInfo.isActivatedPinCode()){
                    profileInfo.setAccessToken(token);
                    mLoginView.onCheckVietnamFixedOTP(profileInfo);
                    SharedManager.getInstance().putString("CUSTOMER_TOKEN", "");
                    return;
                }
                MasterDataUtils.getInstance().setProfileInfo(profileInfo);
                boolean isSingpass = SharedManager.getInstance().getBoolean("SINGPASS", false);
                // 2FA is required when the setting reads "Active" (any case) and either the
                // profile has no Singpass uuid or the SINGPASS flag is false. For example, with
                // "Active", a uuid present and SINGPASS true, 2FA is skipped.
                if (setting != null && setting.getIsLoginWith2FA().equalsIgnoreCase("Active") && (!Utility.isNotEmpty(profileInfo.getSingpassUuid()) || !isSingpass)) {
                    mLoginView.onGoto2FAVerification();
                } else {

                    // Chooses in priority order: the doctor-listing flag opens the booking form,
                    // then the selection-page flag, then the main screen.
                    boolean isFromNavigateToDoctorListing = SharedManager.getInstance().getBoolean("from_doc_listing");
                    boolean isFromNavigateToMwSelectionPage = SharedManager.getInstance().isFromMwSelectionPage();
                    if (isFromNavigateToDoctorListing) {
                        mLoginView.onGotoBookingForm();
                    }else if (isFromNavigateToMwSelectionPage) {
                        mLoginView.onPretextBasedLoginSuccess();
                    }
                    else {
                        if (SharedManager.getInstance().getDeeplinkInfo("direct_corporate_deeplink_info") != null) {
                            // Posted sticky so that a subscriber which registers after the main
                            // screen opens still receives the deferred deeplink event.
                            EventBus.getDefault().postSticky(new AddConsultProfileFromDeferredDeeplinkEvent());
                        }
                        mLoginView.onGotoMainScreen();
                    }
                }

                // Runs after both the 2FA and the non-2FA branch, so tracking, settings and
                // loginRefresh happen either way.
                trackingServiceKoin.getValue().updateDistinctId(profileInfo.getCode());
                trackingServiceKoin.getValue().onLoginSuccessEventLog(login_type, profileInfo.getCode());
                mLoginView.onToggleLoading(false);
                updateMasterDataAndMedie(profileInfo);

                mLoginView.loginRefresh(profileInfo);
            }

            @Override
            public void onError(Throwable e) {
                // A profile failure ends the loader and tells the view. The error is only logged,
                // not shown.
                mLoginView.onToggleLoading(false);
                mLoginView.onProfileFailure();
                InstrumentInjector.log_d("JohnDoe", e.toString());
            }
        }));
    }

    public void updateMasterDataAndMedie(ProfileInfo info) {
        // The boolean result is ignored, and every hook turns the loader off, so this refresh
        // never shows loading.
        Subscription disposable = updateSetting(info)
                .doOnSubscribe(() -> {
                    mLoginView.onToggleLoading(false);
                })
                .doOnUnsubscribe(() -> {
                    mLoginView.onToggleLoading(false);
                })
                .doOnTerminate(() -> {
                    mLoginView.onToggleLoading(false);
                })
                .subscribe(new SubscriberImpl<Boolean>() {
                    @Override
                    public void onNext(Boolean isUpdateFail) {
                    }
                });

        RxDisposeManager.instance.add(disposable);
    }

    private Observable<Boolean> updateSetting(ProfileInfo info) {
        // A null profile gives just(false) without a network call. Otherwise the language code is
        // stored first, and any settings error is turned into false so the chain always completes.
        if (info != null) {
            //save info
            SharedManager.getInstance().putString("current_language", info.getLanguageCode());
            return NetworkService.getSettingInfo().onErrorReturn(e -> false);
        }
        return Observable.just(false);
    }

    public void startTextBasedAppointment(String bookingKeyId) {
        // startAppointment runs first, and its success triggers updateBookingStatus with the same
        // key. Only the second call's BookingInfo reaches the view. If the first call fails, the
        // second never runs.
        Subscription disposable = NetworkService.startAppointment(bookingKeyId)
                .doOnSubscribe(() -> {
                    mLoginView.onToggleLoading(true);
                })
                .doOnUnsubscribe(()->{
                    mLoginView.onToggleLoading(false);
                })
                .doOnTerminate(() -> {
                    mLoginView.onToggleLoading(false);
                })
                .flatMap(response -> NetworkService.updateBookingStatus(new UpdateBookingStatusRequest(bookingKeyId)))
                .subscribe(new SubscriberImpl<BookingInfo>() {

                    @Override
                    public void onNext(BookingInfo bookingInfo) {
                        mView.startTextBasedAppointmentSuccess(bookingInfo);
                    }

                });

        RxDisposeManager.instance.add(disposable);
    }


    @Override
    public void onLoginOrAuthWithSingpass() {
        // The request is built inside the push-token callback, so nothing is subscribed or
        // registered with RxDisposeManager until a token arrives.
        PushUtils.getPushToken(pushToken -> {
            Subscription subscriber = NetworkService.loginWithSingpass(pushToken)
                    .doOnSubscribe(() -> {
                        mLoginView.onToggleLoading(true);
                    })
                    .doOnUnsubscribe(() -> {
                        mLoginView.onToggleLoading(false);
                    })
                    .doOnTerminate(() -> {
                        mLoginView.onToggleLoading(false);
                    })
                    .subscribe(new SubscriberImpl<NetworkResponse<SignUpWithSingPassResponse>>() {
                        @Override
                        public void onNext(NetworkResponse<SignUpWithSingPassResponse> response) {
                            // Only errorCode 0 passes the data to the view. Any other code ends
                            // silently apart from the loader turning off.
                            if (response.errorCode == 0) {
                                mLoginView.onGetData(response.data);
                            }
                        }
                    });

            RxDisposeManager.instance.add(subscriber);
        });
    }

    @Override
    public void onGetSingpassInfo(String state, String code) {
        // The method takes (state, code) but NetworkService receives (code, state). The error
        // handler is composed before the loading hooks.
        Subscription subscriber = NetworkService.getSingPassInfomation(code, state)
                .compose(NetworkErrorHandler.handleError(null))
                .doOnSubscribe(() -> {
                    mLoginView.onToggleLoading(true);
                })
                .doOnUnsubscribe(() -> {
                    mLoginView.onToggleLoading(false);
                })
                .doOnTerminate(() -> {
                    mLoginView.onToggleLoading(false);
                })
                .subscribe(new SubscriberImpl<NetworkResponse<MyInfoResponse>>() {
                    @Override
                    public void onNext(NetworkResponse<MyInfoResponse> response) {
                        // Code 0 is a success. Codes 412 and 416 need OTP verification, so the
                        // phone, message, access token and phone country id are packed for that
                        // screen. parseInt throws when the country id is not numeric. Other codes
                        // are ignored.
                        switch (response.errorCode) {
                            case 0:
                                mLoginView.onSingPassLoginSuccess(response.data);
                                break;
                            case 412:
                            case 416:
                                ErrorInfoDetail errorInfoDetail = new ErrorInfoDetail(
                                        response.data.getPhone(),
                                        response.message,
                                        response.data.getAccessToken(),
                                        Integer.parseInt(
                                                response.data.getPhoneCountryId()
                                        )
                                );
                                mLoginView.onVerifyOTP(errorInfoDetail);
                                break;
                        }
                    }
                });
        RxDisposeManager.instance.add(subscriber);
    }

    @Override
    public void checkAndNavigateToThinkWell() {
        // Does nothing for a user who is not logged in, so a notification of type 59 has no
        // navigation in that case.
        if (MasterDataUtils.getInstance().isNotLoggedIn()) {
            return;
        }
        // This subscription is held by disposeSubscription, so onDispose cancels it.
        disposeSubscription.add(NetworkService.onGetAppServices()
                .doOnSubscribe(() -> {
                    mLoginView.onToggleLoading(true);
                })
                .doOnUnsubscribe(() -> {
                    mLoginView.onToggleLoading(false);
                })
                .doOnTerminate(() -> {
                    mLoginView.onToggleLoading(false);
                }).subscribe(new SubscriberImpl<OnAppServicesResponse>() {
                    @Override
                    public void onNext(OnAppServicesResponse onAppServicesResponse) {
                        // Merges the popular services and then the regular ones, skipping either
                        // list when it is null.
                        ArrayList<ServicesItem> arrayList = new ArrayList<>();
                        if (onAppServicesResponse.getPopularServices() != null) {
                            arrayList.addAll(onAppServicesResponse.getPopularServices());
                        }
                        if (onAppServicesResponse.getServicesItem() != null) {
                            arrayList.addAll(onAppServicesResponse.getServicesItem());
                        }
                        // check thinkwell service is exists
                        arrayList.stream()
                                .parallel()
                                .filter(servicesItem -> Objects.equals(servicesItem.getServiceId(), 8))
                                .findFirst()
                                .ifPresent(servicesItem -> mView.navigateToThinkWell(servicesItem.getRedirectUrl()));
                    }
                }));
    }
}
