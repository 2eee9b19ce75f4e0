/*
 * Declares the contract between the main screen's presenter and its views, and holds no logic of
 * its own. Presenter methods return nothing, so results come back either through an APIListener
 * argument or through calls on a view. View inherits the navigation callbacks of DirectManager and
 * the dialog calls of DialogManager. Many callbacks carry empty default bodies, so an implementer
 * overrides only what it reacts to. LoginView stands apart from View and builds on BaseView, so a
 * login screen need not implement the main screen's navigation.
 */
package com.project.WhiteCoat.presentation.activities.main_activity

import androidx.fragment.app.Fragment
import com.project.WhiteCoat.base.APIListener
import com.project.WhiteCoat.base.BasePresenter
import com.project.WhiteCoat.base.BaseView
import com.project.WhiteCoat.remote.BookingInfo
import com.project.WhiteCoat.remote.DependantInvitation
import com.project.WhiteCoat.remote.ErrorInfoDetail
import com.project.WhiteCoat.remote.ErrorInfoResponse
import com.project.WhiteCoat.remote.MyInfoResponse
import com.project.WhiteCoat.remote.NotificationInfo
import com.project.WhiteCoat.remote.request.LoginRequest
import com.project.WhiteCoat.remote.response.SignUpWithSingPassResponse
import com.project.WhiteCoat.remote.response.activeBooking.ActiveBookingServer
import com.project.WhiteCoat.remote.response.notification.PushNotification
import com.project.WhiteCoat.remote.response.profile.ProfileInfo

interface MainContract {
    /**
     * Only the methods taking an APIListener hand their outcome to a listener the caller passes
     * in; the rest return Unit and give the caller no result directly.
     */
    interface Presenter : BasePresenter {
        fun onLoginOrAuthWithSingpass()
        fun onGetSingpassInfo(state: String, code: String)
        fun onGetProfileInfo()
        fun onGetProfileLogin(loginType: String)
        fun onLogin(data: LoginRequest)
        fun onGetNotificationCount()
        fun onMarkAsReadNotification(
            notificationId: String, notificationMessageId: String,
            onListener: APIListener
        )

        fun setProfileInfo2(profileInfo: ProfileInfo)

        fun onUpdateDependantInvitation(
            userId: String,
            action: DependantInvitation.Action,
            key: String,
            apiListener: APIListener
        )

        fun onGetActivateBookingServer(listener: APIListener)

        fun callbackPushNoti(info: NotificationInfo)
        fun getNewsDetail(newsID: String, bookingId: String, actionListener: APIListener)
        /**
         * The list is a nullable java.util.ArrayList, so implementations must accept null as well
         * as an empty list.
         */
        fun setChildrenProfile(content: java.util.ArrayList<ProfileInfo>?)
        /**
         * Unlike getNewsDetail, the listener here is nullable, so a caller may pass no listener at
         * all.
         */
        fun getGOCNotificationDetail(bookingId: String, actionListener: APIListener?)
        fun checkAndNavigateToThinkWell()
    }

    interface View : DirectManager, DialogManager {
        /**
         * Empty default: a View that does not override this silently ignores the loaded profile.
         */
        fun onGetProfileInfoSuccess(profileInfo: ProfileInfo) {

        }

        fun onLoadNotiUI(number: Int) {

        }

        fun updateInConsult(info: NotificationInfo)

        fun processBookingActive(bookingStatus: ActiveBookingServer)
        fun navigateToThinkWell(data: String?)
        fun pushFragment(
            f: Fragment,
            tag: String,
            animateType: Int,
            isAddToBackStack: Boolean,
            isClearTop: Boolean
        )

        fun checkActiveAction() {
        }

        fun getCurrentLayout(): String
        fun startTextBasedAppointmentSuccess(bookingInfo: BookingInfo)
        fun backToLoginPage()

        fun onOpenSelectAccount()

        fun onOpenSelectProfileConsult()

        fun onShowHistoryTab(info: NotificationInfo)
        fun onShowProfileTab()
        fun showThinkwellDassDialog(notificationInfo: NotificationInfo)
    }

    /**
     * Seven of these callbacks default to doing nothing; onGoReminder, onGoToGOCMessage,
     * goToThinkWell and onGoPrescriptioinScreen have no body and must be implemented.
     */
    interface DirectManager {
        fun onGoAppointmentCancelled(tab: Int) {

        }

        /**
         * The url parameter is nullable, so overrides must handle null.
         */
        fun onGoUrl(url: String?) {

        }

        fun onGoToNewMessage(notificationInfo: PushNotification) {

        }

        fun onGotoNotification() {

        }

        fun onGoToArtConfirm(isNavigateToBooking: Boolean) {

        }

        fun gotoMentalhealthsLink(value: String) {

        }

        fun onGoReminder()
        fun onGoToGOCMessage(notificationInfo: PushNotification)
        fun goToThinkWell()
        fun onGoPrescriptioinScreen(bookingInfo: BookingInfo)

        fun onGoLabResultsScreen(notificationInfo: NotificationInfo) {

        }
    }

    interface DialogManager {
        fun onShowDialogOk(title: String, message: String)
        fun onShowNetworkError()
        fun onShowAIASpecialist()
    }

    /**
     * Any login screen must provide every member here that has no body, alongside those inherited
     * from BaseView.
     */
    interface LoginView : BaseView {
        fun onVerifyOTP(error: ErrorInfoDetail)
        fun onGotoMainScreen()
        fun onGoto2FAVerification()
        fun loginRefresh(mProfileData: ProfileInfo) {

        }

        fun onSingPassLoginSuccess(data: MyInfoResponse)
        fun onLoginFailure(data: ErrorInfoResponse)
        fun onPretextBasedLoginSuccess()
        fun toSignup(data: MyInfoResponse)
        fun onGotoBookingForm()

        fun onProfileFailure() {

        }

        fun onGetData(data: SignUpWithSingPassResponse) {

        }

        fun onCheckVietnamFixedOTP(mProifle: ProfileInfo)
    }
}
