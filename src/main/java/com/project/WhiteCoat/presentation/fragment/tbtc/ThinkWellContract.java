package com.project.WhiteCoat.presentation.fragment.tbtc;

/**
 * Contract between the Think Well web screen and its presenter, which handles the phone numbers
 * the web page asks the app to call.
 */
public interface ThinkWellContract {

    interface View {
        /**
         * Opens the dialer with the number filled in.
         */
        void dialSelectedPhoneNumber(String phoneNumber);

        /**
         * Lets the user pick one of several numbers; the dialog reads them from the presenter.
         */
        void showEmergencyPhoneCallDialog();
    }

    interface Presenter {
        /**
         * phoneNumbers is the part of the page's phone call link after "=": one number or several
         * separated by commas (URL-encoded or not).
         */
        void onReceiveUrlPhoneCall(String phoneNumbers);

        int getPhoneNumbersCount();

        void onBindPhoneNumberAtPosition(int position, ItemView itemView);

        void onPhoneNumberClicked(int position);

        void onDestroy();

        /**
         * A row showing one phone number.
         */
        interface ItemView {
            void bindItem(String item);
        }
    }
}
