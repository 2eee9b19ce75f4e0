package com.project.WhiteCoat.presentation.fragment.acme_web_view;

/**
 * What the Acme payment page does as a payment web page: set itself up, and once the payment
 * succeeded, have the receipt generated and show the summary.
 */
public interface AcmeWebViewContract {

    interface View {
        void initUI();

        void goToGenerateReceipt();

        void goToSummyPage();
    }
}
