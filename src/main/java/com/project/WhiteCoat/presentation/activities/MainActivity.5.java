package com.project.WhiteCoat.presentation.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import androidx.fragment.app.Fragment;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.base.APIListener;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.eventbus.SelectAccountEvent;
import com.project.WhiteCoat.module.DeeplinkManager;
import com.project.WhiteCoat.presentation.activities.main_activity.MainContract;
import com.project.WhiteCoat.presentation.activities.main_activity.MainPresenter;
import com.project.WhiteCoat.presentation.dialog.BottomSheetDialogLogin;
import com.project.WhiteCoat.presentation.dialog.DialogDependantConfirmation;
import com.project.WhiteCoat.presentation.dialog.DialogDependantInvitation;
import com.project.WhiteCoat.presentation.dialog.DialogOK;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.dialog.DialogOKCancel2;
import com.project.WhiteCoat.presentation.fragment.booking.BookingSingFragment;
import com.project.WhiteCoat.presentation.fragment.booking_status.BookingStatusFragment;
import com.project.WhiteCoat.presentation.fragment.cdmp_package.CdmpPackageFragment;
import com.project.WhiteCoat.presentation.fragment.chat.ChatFragment;
import com.project.WhiteCoat.presentation.fragment.confirm_order_payment.ConfirmOrderFragment;
import com.project.WhiteCoat.presentation.fragment.confirm_payment_method.PaymentDetailsVN;
import com.project.WhiteCoat.presentation.fragment.deliveryPayment3th.ApproveWaitingFragment;
import com.project.WhiteCoat.presentation.fragment.delivery_schedule.DeliveryScheduleFragment;
import com.project.WhiteCoat.presentation.fragment.delivery_time_schedule.DeliveryTimeScheduleFragment;
import com.project.WhiteCoat.presentation.fragment.dispensed_medicine.DispensedMedicineFragment;
import com.project.WhiteCoat.presentation.fragment.payment_method.PaymentMethodFragment;
import com.project.WhiteCoat.presentation.fragment.pincode.PinCodeFragment;
import com.project.WhiteCoat.presentation.fragment.video_call.VideoFragment1;
import com.project.WhiteCoat.remote.ActiveAction;
import com.project.WhiteCoat.remote.DependantInvitation;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.ParserHelper;
import com.project.WhiteCoat.remote.SettingInfo;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;
import java.util.HashMap;
import java.util.Objects;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Main screen that keeps one fragment back stack per layer and runs the post-login prompts:
 * pending dependant and subscription invitations, the PayPal prompt, corporate deeplink profile
 * linking and the emergency page.
 */
public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        MainContract.View, MainContract.LoginView, PinCodeFragment.PinCodeFragmentListener,
        BottomSheetDialogLogin.BottomSheetDialogLoginListener {

    private Context context;

    private MainPresenter mainPresenter;

    boolean isPaypalChecked = false;
    boolean requiredPaymentMethod = false;

    /**
     * One fragment stack per layer name; the top of the mCurrentLayer stack is the page on screen.
     */
    private HashMap<String, Stack<Fragment>> mStacks;
    /**
     * Starts on the booking layer until another layer is selected.
     */
    private String mCurrentLayer = "LAYER_BOOKING";

    private int currentTab;

    private DialogDependantConfirmation dialogDependantConfirmation;
    private String deeplinkPromptMessage = "";

    private DialogOK2.DialogBuilder builder;

    /**
     * Shows at most one pending action per call, in a fixed priority: dependant invitations, then
     * share-child invitations, then subscription invitations, then the email-activated notice,
     * then subscription removals. Only the first item of a list is handled; the invitation,
     * subscription and removal dialogs call this method again when dismissed, so later items come
     * up one at a time.
     */
    @Override
    public void checkActiveAction() {
        String bearerToken = SharedManager.getInstance().getBearerToken();
        // A logged-out user has no pending actions, so no request is made.
        if (TextUtils.isEmpty(bearerToken)) {
            return;
        }

        NetworkService.getActiveAction().subscribe(new SubscriberImpl<ActiveAction>() {
            @Override
            public void onNext(ActiveAction activeAction) {
                if (activeAction == null) {
                    return;
                }

                if (Utility.isNotEmpty(activeAction.dependantInvitations)) {
                    DependantInvitation dependantInvitation = activeAction.dependantInvitations.get(0);

                    showDependantInvitationPrompt(dependantInvitation, false);
                } else if (Utility.isNotEmpty(activeAction.shareChildInvitations)) {
                    DependantInvitation dependantInvitation = activeAction.shareChildInvitations.get(0);

                    showDependantInvitationPrompt(dependantInvitation, true);
                } else if (Utility.isNotEmpty(activeAction.subscriptionInvitations)) {
                    DependantInvitation dependantInvitation = activeAction.subscriptionInvitations.get(0);

                    updateDependantInvitationSubscription(dependantInvitation);
                } else if (activeAction.profileEmailActivated) {
                    // Unlike the other branches, this dialog does not call back into
                    // checkActiveAction.
                    new DialogOK(MainActivity.this, 0, getString(R.string.add_consult_profile_success_title), activeAction.profileEmailActivatedMessage).show();
                } else if (Utility.isNotEmpty(activeAction.subscriptionRemovals)) {
                    DependantInvitation dependantInvitation = activeAction.subscriptionRemovals.get(0);

                    onShowSubscriptionRemoved(dependantInvitation);
                }
            }
        });
    }

    /**
     * Decides whether to ask the user for a payment method. It runs at most once per activity
     * instance, never while a consultation is in progress, and never while the user has an active
     * booking.
     */
    public void checkCanShowPaypal() {
        if (isPaypalChecked || getCurrentLayer().equals("LAYER_CONSULTING_IN_PROGRESS")) {
            return;
        }

        mainPresenter.onGetActivateBookingServer(new APIListener() {
            @Override
            public void onGetActivateSuccess(ActiveBookingServer booking) {
                if (booking != null) {
                    return;
                }

                final String deeplinkType = DeeplinkManager.getInstance().getPendingDeepLinkValue();
                boolean isOpenSiteDeeplink = Objects.equals(deeplinkType, "tbtc_open_site")
                        || Objects.equals(deeplinkType, "tbtc_open_app");
                // No paypal prompt when the app was opened through an open-site/open-app deeplink
                if (TextUtils.isEmpty(SharedManager.getInstance().getBearerToken()) || isPaypalChecked || isOpenSiteDeeplink) {
                    return;
                }

                // Set and persisted before the prompt request so that a repeat call cannot start a
                // second request or show a second dialog.
                isPaypalChecked = true;
                SharedManager.getInstance().putBoolean("IS_PAYPAL_CHECKED", isPaypalChecked);

                NetworkService.getCanShowPaypalPrompt().subscribe(new SubscriberImpl<Boolean>() {
                    @Override
                    public void onNext(Boolean canShowPrompt) {
                        if (canShowPrompt != null && canShowPrompt) {
                            // Persisted so that other screens know a payment method is still being
                            // asked for; checkDirectCorporateDeeplinkInfo also reads the in-memory
                            // flag.
                            SharedManager.getInstance().putBoolean("IS_REQUIRED_PAYMENT_METHOD", true);
                            requiredPaymentMethod = true;
                            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(MainActivity.this);
                            String title = getString(R.string.paypal_prompt_title);
                            builder.setTitle(title);
                            builder.setContentHtml(getString(R.string.paypal_prompt_body));
                            builder.setShowIcon(false);
                            builder.setLeftContent(true);
                            builder.setDialogListener(() -> {
                                Bundle bundle = new Bundle();
                                bundle.putString("LAYER_NAME", getCurrentLayer());
                                Fragment fragment = new PaymentMethodFragment();
                                fragment.setArguments(bundle);
                                // The payment page gets the current layer name so that it is
                                // pushed onto and returns to the same stack.
                                pushFragment(fragment, null, true);
                            });
                            builder.show();
                        } else {
                            // With no prompt shown, the booking page on top of the stack may show
                            // its own dialog instead.
                            SharedManager.getInstance().putBoolean("IS_REQUIRED_PAYMENT_METHOD", false);
                            Fragment fragmentStack = mStacks.get(mCurrentLayer).lastElement();
                            if (fragmentStack instanceof BookingSingFragment) {
                                ((BookingSingFragment) fragmentStack).callThinkWellDialog();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * When the user is not on tab 1, the only step is to switch tabs and no event is posted.
     */
    @Override
    public void onOpenSelectAccount() {
        if (currentTab != 1) {
            navigateToTab1();
        } else {
            EventBus.getDefault().postSticky(new SelectAccountEvent());
        }
    }

    /**
     * The event is posted sticky and after the tab switch, so the tab-1 screen still receives it
     * if it subscribes only once it is shown.
     */
    @Override
    public void onOpenSelectProfileConsult() {
        if (currentTab != 1) {
            popupAllFragments();
            navigateToTab1();
        }
        EventBus.getDefault().postSticky(new SelectAccountEvent());
    }


    /**
     * gender 1 selects "his", 0 selects "her", and any other value keeps the neutral wording.
     * Accept passes index 0 and decline passes index 1 to updateDependantInvitation.
     */
    private void showDependantInvitationPrompt(DependantInvitation dependantInvitation, boolean isShareChild) {
        String pronoun = getString(R.string.his_her);
        if (dependantInvitation.gender == 1) {
            pronoun = getString(R.string.his);
        } else if (dependantInvitation.gender == 0) {
            pronoun = getString(R.string.her);
        }

        String message = isShareChild
                ? getString(R.string.dependant_invitation_share_child_dialog_prompt, dependantInvitation.fullName, pronoun)
                : getString(R.string.dependant_invitation_dialog_prompt, dependantInvitation.fullName);
        String title = isShareChild
                ? getString(R.string.dependant_invitation_share_child_dialog_title, dependantInvitation.fullName)
                : getString(R.string.dependant_invitation_dialog_title);

        DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(this);

        builder.setTitle(title);
        builder.setContent(message);
        builder.setLeftButton(getString(R.string.decline));
        builder.setRightButton(getString(R.string.accept));

        builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
            @Override
            public void onRightClick() {
                DependantInvitation.Action action = isShareChild
                        ? DependantInvitation.Action.ACCEPT_SHARE_CHILD
                        : DependantInvitation.Action.ACCEPT_DEPENDANT;

                updateDependantInvitation(dependantInvitation, action, 0, isShareChild);
            }

            @Override
            public void onLeftClick() {
                DependantInvitation.Action action = isShareChild
                        ? DependantInvitation.Action.DECLINE_SHARE_CHILD
                        : DependantInvitation.Action.DECLINE_DEPENDANT;

                updateDependantInvitation(dependantInvitation, action, 1, isShareChild);
            }
        }).showWithImage(R.drawable.icon_invitation);
    }

    private void showDependantWelcome(DependantInvitation dependantInvitation, boolean isShareChild) {
        DialogDependantInvitation dialog = new DialogDependantInvitation(this, (cancel, requestCode, type, message) -> {
            showDependantConfirmation(dependantInvitation, isShareChild);
        }, APIConstants.POPUP_DEPENDANT_INVITATION, dependantInvitation.fullName, dependantInvitation.gender, isShareChild);
        dialog.show();
    }

    /**
     * Returns early while a confirmation dialog is showing, so repeated triggers from the welcome
     * dialog cannot stack two dialogs.
     */
    private void showDependantConfirmation(DependantInvitation dependantInvitation, boolean isShareChild) {
        if (dialogDependantConfirmation != null && dialogDependantConfirmation.isShowing()) {
            return;
        }

        dialogDependantConfirmation = new DialogDependantConfirmation(this, (cancel, requestCode, type, message) -> {
            // -1 goes back to the welcome dialog, 0 accepts, 1 declines
            if (type == -1) {
                showDependantWelcome(dependantInvitation, isShareChild);
                return;
            }

            DependantInvitation.Action action = null;

            switch (type) {
                case 0:
                    action = isShareChild
                            ? DependantInvitation.Action.ACCEPT_SHARE_CHILD
                            : DependantInvitation.Action.ACCEPT_DEPENDANT;

                    break;
                case 1:
                    action = isShareChild
                            ? DependantInvitation.Action.DECLINE_SHARE_CHILD
                            : DependantInvitation.Action.DECLINE_DEPENDANT;

                    break;
            }

            // Any type other than -1, 0 or 1 closes the flow without sending an update.
            if (action == null) {
                return;
            }

            updateDependantInvitation(dependantInvitation, action, type, isShareChild);
        }, APIConstants.POPUP_DEPENDANT_CONFIRMATION, dependantInvitation.fullName, dependantInvitation.gender);
        dialogDependantConfirmation.show();
    }

    /**
     * index 0 means the invitation was accepted and any other value means it was declined. The
     * result dialog re-runs checkActiveAction when it closes, so the next pending action follows.
     */
    private void updateDependantInvitation(DependantInvitation dependantInvitation, DependantInvitation.Action action,
                                           int index, boolean isShareChild) {
        mainPresenter.onUpdateDependantInvitation(dependantInvitation.id, action, null, new APIListener() {
            @Override
            public void onUpdatedDependantInvitation(StatusInfo statusInfo) {
                if (dialogDependantConfirmation != null) {
                    dialogDependantConfirmation.dismiss();
                }

                int dialogCode;
                String title;
                String message;
                if (index == 0) {
                    if (dependantInvitation.isSubscription) {
                        title = getString(R.string.text_congratulations);
                        message = getString(R.string.you_are_eligible_for_enhanced_, dependantInvitation.profileName);
                        // An accepted subscription invitation and every decline use dialog code
                        // 404; a plain acceptance uses 0.
                        dialogCode = 404;
                    } else {
                        title = getString(isShareChild ? R.string.invitation_accepted : R.string.text_congratulations);
                        message = isShareChild
                                ? getString(R.string.invitation_accepted_share_child_prompt, dependantInvitation.childName)
                                : getString(R.string.invitation_accepted_prompt, dependantInvitation.fullName);
                        dialogCode = 0;
                    }
                } else {
                    title = getString(R.string.invitation_declined);
                    String pronoun = getString(R.string.his_her);
                    if (dependantInvitation.gender == 1) {
                        pronoun = getString(R.string.his);
                    } else if (dependantInvitation.gender == 0) {
                        pronoun = getString(R.string.her);
                    }
                    message = isShareChild
                            ? getString(R.string.invitation_declined_share_child_prompt, dependantInvitation.fullName, pronoun)
                            : getString(R.string.invitation_declined_prompt, dependantInvitation.fullName);
                    dialogCode = 404;
                }

                new DialogOK(MainActivity.this, title, message, false, v -> checkActiveAction(), dialogCode, 270).show();
            }
        });
    }

    /**
     * Accepts the subscription for dependantInvitation.profileId without asking first, then
     * reports the result.
     */
    private void updateDependantInvitationSubscription(DependantInvitation dependantInvitation) {
        mainPresenter.onUpdateDependantInvitation(dependantInvitation.id, DependantInvitation.Action.ACCEPT_SUBSCRIPTION, dependantInvitation.profileId, new APIListener() {
            @Override
            public void onUpdatedDependantInvitation(StatusInfo statusInfo) {
                DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(MainActivity.this);
                builder.setTitle(getString(R.string.text_congratulations));
                builder.setContent(getString(R.string.you_are_eligible_for_enhanced_, dependantInvitation.profileName));
                builder.setDialogListener(() -> {
                    checkActiveAction();
                });
                builder.show();
            }
        });
    }

    /**
     * Confirms the removal with the server before the user sees the notice, and then moves on to
     * the next pending action.
     */
    private void onShowSubscriptionRemoved(DependantInvitation dependantInvitation) {
        mainPresenter.onUpdateDependantInvitation(dependantInvitation.id, DependantInvitation.Action.REMOVE_SUBSCRIPTION, dependantInvitation.profileId, new APIListener() {
            @Override
            public void onUpdatedDependantInvitation(StatusInfo statusInfo) {
                DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(MainActivity.this);
                builder.setTitle(getString(R.string.subscription_removed_title));
                builder.setContent(getString(R.string.subscription_removed_description, dependantInvitation.profileName));
                builder.setDialogListener(() -> {
                    checkActiveAction();
                });
                builder.show();
            }
        });
    }

    /**
     * Links the consult profile stored by a corporate deeplink, if there is one. The outcome is
     * handled 2000 ms after the response rather than straight away.
     */
    public void checkDirectCorporateDeeplinkInfo() {
        if (SharedManager.getInstance().getDeeplinkInfo("direct_corporate_deeplink_info") != null) {
            NetworkService.addConsultProfileByDeeplink(context).subscribe(new SubscriberImpl<StatusInfo>() {
                @Override
                public void onNext(StatusInfo statusInfo) {
                    new Handler().postDelayed(() -> {
                        boolean isInProgressPage = false;
                        // The check is made when the delay ends, not when the response arrives, so
                        // it sees the page that is open at that moment.
                        Fragment fragmentStack = mStacks.get(mCurrentLayer).lastElement();

                        // Pages in the booking, payment, delivery or consultation flow are treated
                        // as in progress, and no dialog or redirect is allowed to interrupt them.
                        if (fragmentStack instanceof ConfirmOrderFragment
                                || fragmentStack instanceof DeliveryTimeScheduleFragment
                                || fragmentStack instanceof DeliveryScheduleFragment
                                || fragmentStack instanceof ApproveWaitingFragment
                                || fragmentStack instanceof CdmpPackageFragment
                                || fragmentStack instanceof BookingStatusFragment
                                || fragmentStack instanceof DispensedMedicineFragment
                                || fragmentStack instanceof PaymentDetailsVN
                                || fragmentStack instanceof ChatFragment
                                || fragmentStack instanceof VideoFragment1) {
                            isInProgressPage = true;
                        }

                        if (statusInfo != null && statusInfo.getErrorCode() == 0) {
                            // The activity may have gone away during the 2000 ms delay.
                            if (isActivityAvailable()) {
                                if (requiredPaymentMethod) {
                                    // A pending payment-method prompt uses the flag once; the
                                    // server message is kept in deeplinkPromptMessage.
                                    requiredPaymentMethod = false;
                                    deeplinkPromptMessage = statusInfo.getMessage();
                                }

                                if (isInProgressPage) {
                                    requiredPaymentMethod = false;
                                    // Clearing the stored redirect keys stops a later
                                    // deeplinkPreselectBenefitRedirection from opening a page the
                                    // user did not ask for.
                                    SharedManager.getInstance().putString("direct_corporate_goto_target_page", null);
                                    SharedManager.getInstance().putString("direct_corporate_specialisation", null);
                                    SharedManager.getInstance().putString("direct_corporate_pre_selected_doctor", null);
                                } else {
                                    DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(context);
                                    builder.setTitle(getString(R.string.add_consult_profile_success_title));
                                    builder.setContent(statusInfo.getMessage());
                                    builder.setDialogListener(() -> {
                                        deeplinkPreselectBenefitRedirection();
                                    });
                                    builder.show();
                                }
                            }
                        } else if (statusInfo != null && statusInfo.getErrorCode() == 440) {
                            // For error code 440 no dialog is shown. A pending payment prompt only
                            // resets the flag and keeps the stored redirect keys.
                            if (requiredPaymentMethod) {
                                requiredPaymentMethod = false;
                            } else if (isInProgressPage) {
                                SharedManager.getInstance().putString("direct_corporate_goto_target_page", null);
                                SharedManager.getInstance().putString("direct_corporate_specialisation", null);
                                SharedManager.getInstance().putString("direct_corporate_pre_selected_doctor", null);
                            } else {
                                deeplinkPreselectBenefitRedirection();
                            }
                        }
                    }, 2000L);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        }
    }

    /**
     * Acts only when the stored target page is "get_started_page". An unverified profile is sent
     * to identification first. Otherwise a non-null specialisation opens pre-consult, and a null
     * one does nothing.
     */
    private void deeplinkPreselectBenefitRedirection() {
        String gotoTargetPageDetail = SharedManager.getInstance().getString("direct_corporate_goto_target_page");
        String specialisation = SharedManager.getInstance().getString("direct_corporate_specialisation");

        if (gotoTargetPageDetail != null && !gotoTargetPageDetail.isEmpty()) {
            if (gotoTargetPageDetail.equals("get_started_page")) {
                // An incomplete profile has to be verified first
                if (TextUtils.isEmpty(getProfileInfo2().getNricFin()) || getProfileInfo2().isSelectedIdentificationPhotosEmpty() || getProfileInfo2().isGenderInvalid()) {
                    Navigator.showVerifyIdentificationScreen(this, getProfileInfo2(), true);
                } else {
                    if (specialisation != null) {
                        int spId;
                        // "sp_mental_wellness" maps to 2, "sp_paed" maps to 3, and "gp" or any
                        // unknown value maps to 1.
                        switch (specialisation) {
                            case "sp_mental_wellness":
                                spId = 2;
                                break;
                            case "sp_paed":
                                spId = 3;
                                break;
                            case "gp":
                            default:
                                spId = 1;
                                break;
                        }

                        Navigator.showPreConsultNewScreen(this, spId, getProfileInfo2(), null, false);
                    }
                }
            }
        }
    }

    /**
     * Skips the request when logged out or offline; the presenter delivers the count.
     */
    public void getUnreadNotiNumber() {
        if (!SharedManager.getInstance().tokenNotEmpty() || !Utility.isConnectionAvailable(this))
            return;
        mainPresenter.onGetNotificationCount();
    }


    /**
     * Reads the emergency settings from the stored master data. When the page is required, it
     * replaces this activity.
     */
    public void checkEmergency() {

        String jsonString = SharedManager.getInstance().getString("PROJECT_INFO");

        ParserHelper parserHelper = new ParserHelper();
        SettingInfo settingInfo = (SettingInfo) parserHelper.parseMasterData(jsonString);
        if (settingInfo.getEmergencyInfo() != null) {

            if (settingInfo.getEmergencyInfo().isNeedToShowEmergencyPage()) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("emergency", settingInfo.getEmergencyInfo());
                Intent intent = new Intent(this, EmergencyActivity.class);
                // The no-animation flag and overridePendingTransition(0, 0) together make the
                // switch to the emergency page instant.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish() removes this activity, so Back cannot return past the emergency page.
                finish();
            }
        }

    }
}
