package com.project.WhiteCoat.presentation.activities.deliveryPayment3rd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.TransitionType;
import com.project.WhiteCoat.presentation.activities.BaseContainerActivity;
import com.project.WhiteCoat.presentation.fragment.confirm_payment_method.ConfirmPaymentMethod;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.response.set_payment_method.SetPaymentServer;

/**
 * Delivery and payment of a booking's medication through a third party (Indonesia and Brunei):
 * opens on the booking's payment instructions. A delivery address picked in a screen it hosts is
 * kept on the booking, and that screen is closed again.
 */
public class DeliveryPayment3rdActivity extends BaseContainerActivity implements OnDeliveryPayment3rdContact {

    private static final String EXTRA_BOOKING_INFO = "EXTRA_BOOKING_INFO";
    private static final String EXTRA_SCHEDULE_TEXT = "EXTRA_SCHEDULE_TEXT";
    private static final String EXTRA_SET_PAYMENT = "EXTRA_SET_PAYMENT";
    private static final String EXTRA_PAYMENT_TYPE = "EXTRA_PAYMENT_TYPE";

    private BookingInfo bookingInfo;
    private String scheduleText;
    private SetPaymentServer setPaymentServer;
    private int paymentType;

    /**
     * scheduleText is the booking id or "" as the callers pass it; paymentType says which step led
     * here (0 address chosen, 1 payment pending or nothing prescribed, 2 no medication chosen).
     */
    public static Intent getCallingIntent(Context context, BookingInfo bookingInfo, String scheduleText, int paymentType) {
        Intent intent = new Intent(context, DeliveryPayment3rdActivity.class);
        intent.putExtra(EXTRA_BOOKING_INFO, bookingInfo);
        intent.putExtra(EXTRA_SCHEDULE_TEXT, scheduleText);
        intent.putExtra(EXTRA_PAYMENT_TYPE, paymentType);
        return intent;
    }

    /**
     * Also carries the server's answer to the payment method set for the booking.
     */
    public static Intent getCallingIntent(Context context, BookingInfo bookingInfo, String bookingId,
                                          SetPaymentServer setPaymentServer, int paymentType) {
        Intent intent = getCallingIntent(context, bookingInfo, bookingId, paymentType);
        intent.putExtra(EXTRA_SET_PAYMENT, setPaymentServer);
        return intent;
    }

    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle bundle) {
        bookingInfo = (BookingInfo) bundle.getSerializable(EXTRA_BOOKING_INFO);
        scheduleText = bundle.getString(EXTRA_SCHEDULE_TEXT, "");
        setPaymentServer = (SetPaymentServer) bundle.getSerializable(EXTRA_SET_PAYMENT);
        paymentType = bundle.getInt(EXTRA_PAYMENT_TYPE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.payment_instruction));
        onShowBack(true);
        if (bookingInfo == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            pushFragment(ConfirmPaymentMethod.newInstance(bookingInfo, bookingInfo.getNumberOfMedsAndPackages() == 0),
                    TransitionType.NONE);
        }
    }

    @Override
    public void onUpdateAddress(AddressInfo addressInfo) {
        if (bookingInfo != null) {
            bookingInfo.setAddressInfoTemp(addressInfo);
            bookingInfo.setAddressInfo(addressInfo);
        }
        setResult(RESULT_OK);
        popFragment();
    }

    @Override
    public void onShowBack(boolean isShow) {
        setButtonLeftDrawable(isShow ? R.drawable.icon_back_red : 0);
    }
}
