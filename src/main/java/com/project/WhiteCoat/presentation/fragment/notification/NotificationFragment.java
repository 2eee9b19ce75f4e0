/*
 * Shows the user's push notification list in a pull-to-refresh RecyclerView and routes each tapped
 * notification to the screen its push type calls for. A NotificationPresenter loads, pages, marks
 * as read and deletes notifications, and it reports back through the NotificationContact.View
 * callbacks implemented here, which update the adapter, the empty-state layout and the spinners.
 * Taps run through onHandlePushAction, which marks the item as read first and navigates only in
 * the presenter's success callback. The fragment also consumes a pending ACTION_VIEW deep link
 * from the host activity's intent once the app services list arrives, then clears it so it is
 * handled a single time.
 */
package com.project.WhiteCoat.presentation.fragment.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.base.APIListener;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.model.ServicesItem;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.activities.Navigator;
import com.project.WhiteCoat.presentation.activities.main_activity.MainContract;
import com.project.WhiteCoat.presentation.adapter.NotificationAdapter;
import com.project.WhiteCoat.presentation.custom_view.SegmentControl;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.dialog.DialogOKCancel2;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.presentation.fragment.CertificateDocumentFragment;
import com.project.WhiteCoat.presentation.fragment.DeliveryTrackingWrapperFragment;
import com.project.WhiteCoat.presentation.fragment.PrescriptionFragment;
import com.project.WhiteCoat.presentation.fragment.consult_history_detail.HistoryDetailFragment;
import com.project.WhiteCoat.presentation.fragment.memo_document.MemoDocumentFragment;
import com.project.WhiteCoat.presentation.fragment.message.notification.NewsMassageFragment;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.NotificationInfo;
import com.project.WhiteCoat.remote.NotificationThinkWell;
import com.project.WhiteCoat.remote.OnAppServicesResponse;
import com.project.WhiteCoat.remote.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.remote.response.notification.PushNotification;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.utils.GsonUtils;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * The lifecycle-event bookkeeping in the callbacks below decides when the "Viewed Notifications"
 * event is logged, so that a screen landing is counted once and not once per callback.
 */
public class NotificationFragment extends BaseFragment implements NotificationContact.View {
    @BindView(R.id.segment_control)
    SegmentControl segmentControl;
    @BindView(R.id.pullToRefreshView)
    protected SwipeRefreshLayout pullToRefreshView;
    @BindView(R.id.rcv_notification)
    protected RecyclerView rcvNotification;
    @BindView(R.id.noRecordLayout)
    protected LinearLayout noRecordLayout;
    /**
     * Stack layer name read from the "LAYER_NAME" argument; every pushFragment call uses it as the
     * target layer and as the prefix of the back-stack tag, and it stays null when no arguments
     * were supplied.
     */
    private String layerId;
    /**
     * Created in onInitData; every presenter call in this class assumes that has already happened.
     */
    NotificationPresenter mPresenter;
    NotificationAdapter notificationAdapter;
    /**
     * Handles the swipe-to-reveal delete option on list rows; it is built and attached in
     * enableSwipeToDelete.
     */
    private RecyclerTouchListener touchListener;


    public NotificationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base fragment needs its activity reference before any of the helpers used later in
        // the lifecycle, such as pushFragment or showMessage, can run.
        setFragmentActivity(getActivity());
        View view = inflater.inflate(R.layout.notification_list, null);
        ButterKnife.bind(this, view);
        // call google analytics
        callingGoogleAnalytic("Notifications");
        // Recording ON_CREATE here, and again at the end of onViewCreated, is what lets onStart
        // skip a second analytics log for the first display.
        setCurrentLifecycleEvent(Lifecycle.Event.ON_CREATE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: onInitData creates the presenter and adapter, onUISetup attaches that
        // adapter and the swipe listener, onEventSetup registers listeners on the adapter and
        // views, and onLoadData then uses the presenter, so reordering these calls would
        // dereference null fields.
        onInitData();
        onUISetup();
        onEventSetup();
        onLoadData();
        // The landing event is logged here for the first display, and the ON_CREATE marker set
        // next suppresses the log in the onStart that follows.
        onLandNotificationPage();
        setCurrentLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Logs again only when the previous recorded event was not ON_CREATE. For example, after
        // returning from the background the stored value is ON_STOP, so the view is logged here,
        // whereas on first creation it is ON_CREATE and nothing is logged.
        if (!Objects.equals(getCurrentLifecycleEvent(), String.valueOf(Lifecycle.Event.ON_CREATE)))
            onLandNotificationPage();
        setCurrentLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 13, getString(R.string.messages), 0);
        setTabVisibility(false);
        // The same pattern applies for resume: after onStart the stored value is ON_START, so no
        // duplicate is logged, but resuming straight from a pause (stored ON_PAUSE, e.g. after a
        // dialog or partial cover) logs the landing again.
        if (!Objects.equals(getCurrentLifecycleEvent(), String.valueOf(Lifecycle.Event.ON_START)))
            onLandNotificationPage();
        setCurrentLifecycleEvent(Lifecycle.Event.ON_RESUME);
        // Requests the app services on every resume while the activity has an intent; the deep
        // link itself is only acted on in onGetAppServicesUISuccess, which clears the intent data
        // after handling it.
        if (getActivity().getIntent() != null)
            mPresenter.getAppServer();
    }

    @Override
    public void onPause() {
        super.onPause();
        setCurrentLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public void onStop() {
        super.onStop();
        setCurrentLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void onLoadData() {
        mPresenter.onLoadNotification();
    }

    @Override
    public void onLoadNotificationSuccess(List<PushNotification> data) {
        // A non-empty result shows the list and replaces the adapter contents; otherwise the list
        // is hidden and the "no record" layout is shown, and the adapter is left untouched.
        if (Utility.isNotEmpty(data)) {
            rcvNotification.setVisibility(View.VISIBLE);
            noRecordLayout.setVisibility(View.GONE);
            notificationAdapter.setNotifications(data);
        } else {
            rcvNotification.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onLoadMoreNotificationSuccess(List<PushNotification> data) {
        // Pages fetched after scrolling to the bottom are appended to the adapter rather than
        // replacing its contents.
        notificationAdapter.onInsertNotification(data);
    }

    /**
     * Opens delivery tracking for the booking's id under a "Summary" tag; the NotificationInfo
     * built first is not passed on to anything.
     */
    @Override
    public void onHandleItemClick(BookingInfo bookingInfo) {
        NotificationInfo notificationInfo = new NotificationInfo();
        notificationInfo.setKeyID(bookingInfo.getBookingId());

        DeliveryTrackingWrapperFragment deliveryTrackingFragment = DeliveryTrackingWrapperFragment.newInstance(bookingInfo.getBookingId());
        pushFragment(layerId, deliveryTrackingFragment, layerId + " Summary", 0,true, false);
    }

    @Override
    public void onGetAppServicesUISuccess(OnAppServicesResponse onAppServicesResponse) {
        try{
            // Deep links are only processed for a signed-in user, which the token check stands
            // for; without a token the link stays in the intent for a later attempt.
            if (!Utility.isExistToken()) return;
            final Intent intent = getActivity().getIntent();
            // Only a VIEW intent that carries a data URI is treated as a deep link.
            if (android.content.Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
                // Get deep link from data
                Uri data = intent.getData();
                if (data != null) {
                    boolean isFound = false;
                    String finalUrl = "";
                    // The popular services are searched first and the full services list only when
                    // no match was found, and the first item whose service id is 8 wins. Its
                    // redirect URL gets the link's query string appended, e.g. a redirect "R" and
                    // a link query "a=1" give "R?a=1", while a link without a query gives just
                    // "R".
                    for (ServicesItem item : onAppServicesResponse.getPopularServices()) {
                        if (8 == item.getServiceId()) {
                            isFound = true;
                            finalUrl = item.getRedirectUrl() + (data.getQuery() != null ? "?" + data.getQuery() : "");
                            break;
                        }
                    }

                    if (!isFound) {
                        for (ServicesItem item : onAppServicesResponse.getServicesItem()) {
                            if (8 == item.getServiceId()) {
                                isFound = true;
                                // finalUrl is still empty at this point because nothing matched in
                                // the first loop, so the += yields the same result as a plain
                                // assignment.
                                finalUrl += item.getRedirectUrl() + (data.getQuery() != null ? "?" + data.getQuery() : "");
                                break;
                            }
                        }
                    }
                    if (isFound){
                        ((MainActivity) getActivity()).navigateToThinkWell(finalUrl);
                    }
                    else{
                        // When neither list offers a matching service, the user sees a warning
                        // dialog instead of being navigated.
                        DialogOK2.DialogBuilder builderDia = new DialogOK2.DialogBuilder(getActivity());
                        builderDia.setTitle(getString(R.string.oops));
                        builderDia.setPositive(getString(R.string.dialog_okay));
                        builderDia.setContent(getString(R.string.error_no_thinkwell));
                        builderDia.setShowIcon(true);
                        builderDia.showWithImage(R.drawable.ic_warn);
                    }
                    // Clearing the data URI consumes the link, so later resumes that fetch the
                    // services again do not reopen the same destination.
                    intent.setData(null);
                }
            }
        }
        catch (Exception ex){

        }
    }

    @Override
    public void onLoading(boolean isShowLoading) {
        // Loading state goes through the event bus rather than a local view, so some other
        // subscriber is responsible for drawing the spinner.
        EventBus.getDefault().post(new LoadingEvent(isShowLoading));
    }

    @Override
    public void onShowRefresh(boolean isShowLoading) {
        // Guarded because the bound view can be null if a presenter callback arrives without a
        // bound view.
        if (pullToRefreshView != null) pullToRefreshView.setRefreshing(isShowLoading);
    }

    /***
     * INIT
     *
     ***/
    private void onInitData() {
        if (getArguments() != null) {
            // The layer name is read as a raw Object and cast; a non-String value under this key
            // would throw a ClassCastException here.
            layerId = (String) getArguments().get("LAYER_NAME");
        }
        mPresenter = new NotificationPresenter(this);
        // The adapter starts empty; onLoadNotificationSuccess fills it once the first page
        // arrives.
        notificationAdapter = new NotificationAdapter(getContext(), new ArrayList<>());
    }

    private void onLandNotificationPage() {
        getTrackingService().directEventLog("Viewed Notifications");

    }
    /***
     * UI
     *
     ***/
    private void onUISetup() {
        rcvNotification.setAdapter(notificationAdapter);
        // Must run after the adapter is attached, because the swipe callback looks rows up through
        // notificationAdapter.getItem.
        enableSwipeToDelete();

    }

    /***
     * EVENT
     *
     ***/
    public void onEventSetup() {
        // A pull to refresh reloads from the first page when the device is online; when it is
        // offline the spinner is stopped by hand, since no presenter callback would otherwise turn
        // it off, and a no-connection message is shown.
        pullToRefreshView.setOnRefreshListener(() -> {
            if (Utility.isConnectionAvailable(getContext()))
                mPresenter.onLoadNotification();
            else {
                onShowRefresh(false);
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        });

        rcvNotification.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the list cannot move further down, so the
                // next page is requested. This check runs on every scroll state change, so a
                // single gesture that ends at the bottom (dragging, settling, idle) can request
                // the next page more than once.
                if (!recyclerView.canScrollVertically(1)) {
                    mPresenter.onGetNextNotification();
                }
            }
        });

        notificationAdapter.setListener((item, position) -> {
            onHandlePushAction(item, position);

        });

    }

    // Marks the notification as read and navigates according to its push type
    private void onHandlePushAction(PushNotification notification, int position) {
        // The tracked position is 1-based, so the first row is reported as 1.
        TrackingService.logAnalyticsToMixpanel("Clicked Notification", (new EventProperty()).put("Notification Title", notification.getTitle()).put("Notification Position", position + 1));
        // Each group of push types below first marks the notification read; navigation happens
        // only inside the success callback, so when the mark-as-read call fails the user stays on
        // this list.
        switch (notification.getPushType()) {
            case -2:
            case 4:
            case 41:
                // These types also fetch the booking details so that the consultation summary can
                // be opened with a full BookingInfo.
                mPresenter.markAsReadAndGetBookingDetail(notification, new APIListener() {
                    @Override
                    public void onGetBookingDetail(BookingInfo bookingInfo) {
                        onGoSummary(bookingInfo);
                    }
                });
                break;
            case -6:
            case -7:
            case -8:
            case -9:
            case 7:
            case 9:
            case 15:
            case 32:
            case 36:
                // For these types only the booking id carried by the notification is needed, so no
                // booking lookup is made before opening delivery tracking.
                mPresenter.onMarkAsReadNotification(notification, new APIListener() {
                    @Override
                    public void onMarkAsReadNotification() {
                        onGoDelivery(notification.getBookingId());
                    }
                });
                break;
            case 38:
            case 43:
            case 48:
            case 49:
            case 58:
                mPresenter.onMarkAsReadNotification(notification, new APIListener() {
                    @Override
                    public void onMarkAsReadNotification() {
                        boolean isBuyNew = false;
                        // Picks the tab index for the appointment history screen: type 38 opens
                        // index 1 and the other types in this group open index 0.
                        if (notification.getPushType() == 38) {
                            isBuyNew = true;
                        }
                        Navigator.showAppointmentHistory(getActivity(), isBuyNew ? 1 : 0);
                    }
                });
                break;
            case -4:
            case -11:
            case 17:
                mPresenter.markAsReadAndGetBookingDetail(notification, new APIListener() {
                    @Override
                    public void onGetBookingDetail(BookingInfo bookingInfo) {
                        // The service type is left in shared preferences under
                        // "show_select_account" for the account selector to read, and then this
                        // fragment is popped so the selector is visible.
                        SharedManager.getInstance().putInt("show_select_account", notification.getServiceType());
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).onOpenSelectAccount();
                        }
                        popupFragment();
                    }
                });
                break;
            case 37:
            case 56:
                mPresenter.onMarkAsReadNotification(notification, new APIListener() {
                    @Override
                    public void onMarkAsReadNotification() {
                        // After marking the notification read, the currently active booking is
                        // fetched from the server; the list is popped before the activity
                        // processes that booking, and nothing happens when the host is not a
                        // MainActivity.
                        mPresenter.onGetActivateBookingServer(new APIListener() {
                            @Override
                            public void onGetActivateSuccess(ActiveBookingServer bookingInfo) {
                                if (getActivity() instanceof MainActivity) {
                                    popupFragment();
                                    ((MainActivity) getActivity()).processBookingActive(bookingInfo);
                                }
                            }
                        });
                    }
                });
                break;
            case 19:
                mPresenter.markAsReadAndGetBookingDetail(notification, new APIListener() {
                    @Override
                    public void onGetBookingDetail(BookingInfo bookingInfo) {
                        CertificateDocumentFragment fragment = CertificateDocumentFragment.newInstance(bookingInfo);
                        pushFragment(layerId, fragment, layerId + " Medical Documents", 0,true, false);
                    }
                });
                break;
            case 16:
                mPresenter.markAsReadAndGetBookingDetail(notification, new APIListener() {
                    @Override
                    public void onGetBookingDetail(BookingInfo bookingInfo) {
                        onGoMemo(bookingInfo);
                    }
                });
                break;
            case 45:
                mPresenter.onMarkAsReadNotification(notification, new APIListener() {
                    @Override
                    public void onMarkAsReadNotification() {
                        // The news item is opened from a freshly fetched detail record rather than
                        // from the list entry, using the notification id converted to a string.
                        mPresenter.getGOCNotificationDetail("" + notification.getId(), new APIListener() {
                            @Override
                            public void onGetGOCDetail(PushNotification detail) {
                                pushFragment(layerId, NewsMassageFragment.newInstance(detail, true), layerId, 0,true, false);
                            }
                        });
                    }
                });
                break;
            case 501:
                mPresenter.onMarkAsReadNotification(notification, new APIListener() {
                    @Override
                    public void onMarkAsReadNotification() {
                        try {
                            // A sticky event lets a subscriber that registers after this post
                            // still receive the "thinkwell" event.
                            EventBus.getDefault().postSticky("thinkwell");
                        } catch (Exception ex) {

                        }
                    }
                });
                break;
            case 50:
                mPresenter.onMarkAsReadNotification(notification, new APIListener() {
                    @Override
                    public void onMarkAsReadNotification() {
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).onGoToArtConfirm(false);
                        }
                    }
                });
                break;

            case 24:
                mPresenter.onMarkAsReadNotification(notification, new APIListener() {
                    @Override
                    public void onMarkAsReadNotification() {
                        Navigator.showLabResultsScreen(getActivity(), null);
                    }
                });
                break;

            case 25:
                mPresenter.markAsReadAndGetBookingDetail(notification, new APIListener() {
                    @Override
                    public void onGetBookingDetail(BookingInfo bookingInfo) {
                        Fragment fragment = new PrescriptionFragment();
                        Bundle args = new Bundle();
                        // The prescription screen reads the layer name and booking from the same
                        // argument keys used by onGoMemo.
                        args.putString("LAYER_NAME", layerId);
                        args.putSerializable("BOOKING_INFO", bookingInfo);
                        fragment.setArguments(args);
                        pushFragment(layerId, fragment, layerId + " Prescription", 0,true, false);
                    }
                });
                break;

            case 22:
            case 23:
                mPresenter.onMarkAsReadNotification(notification, new APIListener() {
                    @Override
                    public void onMarkAsReadNotification() {
                        if (getActivity() instanceof MainActivity) {
                            // The list is popped before the activity re-checks active actions, so
                            // any screen that follows is shown in place of this one.
                            popupFragment();
                            ((MainActivity) getActivity()).checkActiveAction();
                        }
                    }
                });
                break;

            case 26:
            case 27:
                mPresenter.onMarkAsReadNotification(notification, new APIListener() {
                    @Override
                    public void onMarkAsReadNotification() {
                        if (getActivity() instanceof MainActivity) {
                            ((MainContract.View) getActivity()).onGoReminder();
                        }
                    }
                });
                break;
            case 42:
                mPresenter.onMarkAsReadNotification(notification, new APIListener() {
                    @Override
                    public void onMarkAsReadNotification() {
                        // Type 42 has several sub-routes, tried in order: inline content opens as
                        // a news message; otherwise a redirect URL opens a web view when the
                        // service type is 999 and the browser for any other value; otherwise
                        // service type 200 opens the game page; otherwise the remaining service
                        // types are handled in the final branch.
                        if (notification.isShowContent()) {
                            ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
                            EventProperty eventProperty = new EventProperty();
                            // Unlike the click log above, this property set uses the 0-based
                            // position.
                            eventProperty.
                                    put("Patient ID", profileInfo != null ? profileInfo.getCode() : null).
                                    put("Notification Position", position).
                                    put("Notification Title", notification.getTitle());
                            pushFragment(layerId, NewsMassageFragment.newInstance(notification), layerId, 0,true, false);
                        } else if (Utility.isNotEmpty(notification.getUrlRedirect())) {
                            if (999 == notification.getServiceType()) {
                                Navigator.showWebViewScreen(getActivity(), "", notification.getUrlRedirect());
                            } else if (1000 == notification.getServiceType()) {
                                Navigator.onShowBrowser(requireActivity(), notification.getUrlRedirect());
                            } else {
                                Navigator.onShowBrowser(requireActivity(), notification.getUrlRedirect());
                            }

                        } else if (200 == notification.getServiceType()) {
                            // Without the "has_tw" flag the user gets the same warning dialog as
                            // for a failed deep link, and no navigation happens.
                            boolean hasTw =SharedManager.getInstance().getBoolean("has_tw");
                            if(!hasTw){
                                DialogOK2.DialogBuilder builderDia = new DialogOK2.DialogBuilder(getActivity());
                                builderDia.setTitle(getString(R.string.oops));
                                builderDia.setPositive(getString(R.string.dialog_okay));
                                builderDia.setContent(getString(R.string.error_no_thinkwell));
                                builderDia.setShowIcon(true);
                                builderDia.showWithImage(R.drawable.ic_warn);
                            }
                            else{
                                ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
                                // The game URL is the base with its "member/" segment removed,
                                // followed by the tail built next. For memberId "M1" the tail is
                                // "game/#/?memberId=M1&isTw=true&ispushTypeGame=true", and isTw is
                                // always true here because this branch runs only when hasTw is
                                // set.
                                String memberId = profileInfo.getMemberId();
                                String baseUrl = "https://cms-prod.clinic.example/member/";
                                String thinkwellUrl = "game/#/?";
                                String tail = thinkwellUrl + "memberId=" + memberId + "&isTw=" + hasTw + "&ispushTypeGame=" + true;
                                if (getActivity() instanceof MainActivity)
                                    ((MainActivity) getActivity()).

                                            navigateToThinkWell(baseUrl.replace("member/", "") + tail);
                            }


                        } else {
                            // A service type of -1 does nothing; 0 opens the subscription screen;
                            // any other value is stored for the account selector and the whole
                            // fragment stack is popped.
                            if (-1 != notification.getServiceType()) {
                                if (0 == notification.getServiceType()) {
                                    Navigator.showCitiSubscription(requireActivity());
                                } else {
                                    SharedManager.getInstance().putInt("show_select_account", notification.getServiceType());
                                    popupAllFragments();
                                }
                            }
                        }
                    }
                });
                break;
            case 47:
                mPresenter.onMarkAsReadNotification(notification, new APIListener() {
                    @Override
                    public void onMarkAsReadNotification() {
                        // The profile selection is handed to the consult flow through shared
                        // preferences: the parent id always, the child id only when it is
                        // non-empty, and the preselected consult profile only when the "select
                        // profile" flag is "0". The activity then opens the selector after this
                        // fragment is popped.
                        SharedManager.getInstance().putInt("show_profile", notification.getServiceType());
                        SharedManager.getInstance().putString("select_parent_id", notification.getProfileId());
                        if(!notification.getChildId().equals("")){
                            SharedManager.getInstance().putString("select_child_id", notification.getChildId());

                        }
                        if(notification.getSelectProfileMv().equals("0")){
                            SharedManager.getInstance().putString("preselected_consult_profile", notification.getProfileId());

                        }
                        if (getActivity() instanceof MainActivity) {
                            popupFragment();
                            ((MainActivity) getActivity()).onOpenSelectProfileConsult();

                        }
                    }
                });
                break;
            case 59:
                mPresenter.onMarkAsReadNotification(notification, new APIListener() {
                    @Override
                    public void onMarkAsReadNotification() {
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).goToThinkWell();
                        }
                    }
                });
                break;
            case 63:
                mPresenter.onMarkAsReadNotification(notification, new APIListener() {
                    @Override
                    public void onMarkAsReadNotification() {
                        // The screening URL joins the notification's object id with the current
                        // profile's access token as a query parameter, so this branch needs a
                        // loaded profile in MasterDataUtils.
                        Navigator.showWebViewScreen(getActivity(), getString(R.string.moreTab_mental_screen),
                                "https://mentalhealthscreening.clinic.example/participant-portal/" + notification.getObjectId()+"?token="+ MasterDataUtils.getInstance().getProfileInfo().getAccessToken());

                    }
                });
                break;

            case 61:
                mPresenter.onMarkAsReadNotification(notification, new APIListener() {
                    @Override
                    public void onMarkAsReadNotification() {
                        // objectParams carries a JSON object that is parsed into a
                        // NotificationThinkWell; its URL gets memberId, activityid and pushtype
                        // appended, e.g. url "U", member "7", activity "3" and pushtype "61" give
                        // "U?memberId=7&activityid=3&pushtype=61".
                        if (getActivity() instanceof MainActivity && !TextUtils.isEmpty(notification.getObjectParams())) {
                            NotificationThinkWell notificationThinkWell = GsonUtils.getInstance().getParser().fromJson(notification.getObjectParams(), NotificationThinkWell.class);
                            String url = notificationThinkWell.getUrl();
                            String urlOfPages = "?memberId=" + notificationThinkWell.getMemberId() +
                                    "&activityid=" + notificationThinkWell.getActivityid() +
                                    "&pushtype=" + notificationThinkWell.getPushtype();
                            url = url + urlOfPages;
                            ((MainActivity) getActivity()).

                                    navigateToThinkWell(url);

                        }
                    }
                });
                break;
            default:
                // Push types not listed above are marked as read without any navigation.
                mPresenter.onMarkAsReadNotification(notification, new APIListener() {
                    @Override
                    public void onMarkAsReadNotification() {

                    }
                });
                break;
        }
    }

    private void enableSwipeToDelete() {
        // The activity is captured once so the dialog builder and its string lookups share the
        // same context.
        final Activity activity = getActivity();
        touchListener = new RecyclerTouchListener(getActivity(), rcvNotification);
        touchListener.setSwipeOptionViews(R.id.rl_option).setSwipeable(R.id.cns_notify, R.id.rl_option, new RecyclerTouchListener.OnSwipeOptionsClickListener() {
            @Override
            public void onSwipeOptionClicked(int viewID, int position) {
                // Only a click on the revealed option area (rl_option) starts a delete; other
                // clickable views inside the swiped row are ignored.
                if (viewID == R.id.rl_option) {
                    // The item is resolved when the option is clicked, so the id that gets deleted
                    // is the one shown at that moment.
                    final PushNotification information = notificationAdapter.getItem(position);
                    DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(activity);
                    builder.setTitle(activity.getString(R.string.are_you_sure));
                    builder.setContent(activity.getString(R.string.would_you_like_to_delete_this_));
                    builder.setRightButton(activity.getString(R.string.delete));
                    builder.setLeftButton(activity.getString(R.string.cancel));
                    builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
                        @Override
                        public void onRightClick() {
                            mPresenter.onDeleteNotification(information.getId(), new APIListener() {
                                @Override
                                public void onDeleteNotification(boolean success) {
                                    // After a successful server delete the row is found again by
                                    // id rather than by the swipe position, since the list may
                                    // have changed while the request was in flight; only the first
                                    // row with that id is removed, and nothing changes locally
                                    // when the delete fails.
                                    if (success) {
                                        for (int i = 0; i < notificationAdapter.getItemCount(); i++) {
                                            if (Objects.equals(notificationAdapter.getItem(i).getId(), information.getId())) {
                                                notificationAdapter.removeItem(i);
                                                break;
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    });
                    builder.show();
                }
            }
        });
        // The listener is attached as an item touch listener so it can intercept swipes before the
        // rows receive them.
        rcvNotification.addOnItemTouchListener(touchListener);
    }

    /***
     * NAVIGATION
     ***/
    private void onGoMemo(BookingInfo info) {
        Fragment fragment = new MemoDocumentFragment();
        Bundle args = new Bundle();
        args.putString("LAYER_NAME", layerId);
        args.putSerializable("BOOKING_INFO", info);
        // Type 3 is passed to the memo screen along with the booking and layer name.
        args.putInt("TYPE", 3);
        fragment.setArguments(args);
        pushFragment(layerId, fragment, layerId + " Medical Documents", 0,true, false);

    }

    private void onGoDelivery(String bookingId) {
        DeliveryTrackingWrapperFragment deliveryTrackingFragment = DeliveryTrackingWrapperFragment.newInstance(bookingId);
        // Delivery tracking pushed from here is tagged "Medical Documents", whereas
        // onHandleItemClick tags the same screen "Summary".
        pushFragment(layerId, deliveryTrackingFragment, layerId + " Medical Documents", 0,true, false);
    }

    private void onGoSummary(BookingInfo bookingInfo) {
        // The history detail opens with the "Consultation History" title for the given booking,
        // under this fragment's layer.
        HistoryDetailFragment fragment = HistoryDetailFragment.newInstance(layerId, "Consultation History", bookingInfo, false);
        pushFragment(layerId, fragment, layerId + " Summary", 0,true, false);
    }
}
