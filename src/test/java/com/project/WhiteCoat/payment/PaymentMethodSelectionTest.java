/*
 * Opens the delivery-payment activity straight from a fetched booking and checks the
 * payment-method list that ConfirmPaymentMethod shows. setUp seeds member M1004 and signs in. open
 * then builds the waiting-payment booking with its one medicine chosen or not. The tests read the
 * rows through row(), send the choice with the confirm button and check the body the backend
 * received.
 */
package com.project.WhiteCoat.payment;

import static com.project.WhiteCoat.payment.PaymentTestSupport.await;
import static com.project.WhiteCoat.payment.PaymentTestSupport.requests;
import static com.project.WhiteCoat.payment.PaymentTestSupport.row;
import static com.project.WhiteCoat.payment.PaymentTestSupport.rows;
import static com.project.WhiteCoat.payment.PaymentTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.deliveryPayment3rd.DeliveryPayment3rdActivity;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.fragment.confirm_payment_method.ConfirmPaymentMethod;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.NetworkService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.StubBackend;

/**
 * An Indonesian member picks how to pay a consultation's order among the ways the server offers
 * (the payment-method list of the payment instruction screen).
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodSelectionTest {

    private final StubBackend backend = PaymentTestSupport.backend();

    @Before
    public void setUp() {
        backend.reset();
        // Country 106 is used for both the phone and the residence; this member's own email and
        // password are used for signIn below.
        backend.add("members", "{\"id\":\"M1004\",\"member_id\":\"M1004\",\"code\":\"WC1004\",\"password\":\"Secret#2024\","
                + "\"activated\":true,\"email\":\"dewi@example.com\",\"phone\":\"81234567\",\"phone_country_id\":106,"
                + "\"first_name\":\"Dewi\",\"last_name\":\"Sari\",\"country_of_residence\":106,\"language_code\":\"en\","
                + "\"is_activated_pincode\":true}");
        PaymentTestSupport.signIn("dewi@example.com", "Secret#2024");
    }

    private RecyclerView open(boolean medicineChosen) {
        // grand_total and amount are whole numbers with no cents; the selected flag is written as
        // the literal true or false from medicineChosen, which is all that differs between the two
        // tests.
        backend.add("bookings", "{\"id\":\"B6005\",\"code\":\"BK6005\",\"member_id\":\"M1004\",\"status\":\"Consulted\","
                + "\"status_value\":4,\"type\":\"Myself\",\"service_type\":1,\"is_waiting_payment\":true,\"grand_total\":150000,"
                + "\"consultant_end_date\":\"" + PaymentTestSupport.now() + "\",\"doctor\":{\"id\":\"D3001\",\"timezone\":\"Asia/Jakarta\"},"
                + "\"prescription\":[{\"id\":\"P9\",\"name\":\"Amoxicillin\",\"amount\":50000,\"status_value\":0,\"selected\":" + medicineChosen + "}]}");
        // The booking is fetched through the app's own network call, so the intent carries it as
        // the app parses it rather than as raw JSON.
        BookingInfo booking = PaymentTestSupport.result(NetworkService.getBookingDetail("B6005"));
        // setup() takes the activity through create, start and resume; the calling intent's "" and
        // 1 are passed as they stand.
        DeliveryPayment3rdActivity activity = Robolectric.buildActivity(DeliveryPayment3rdActivity.class,
                DeliveryPayment3rdActivity.getCallingIntent(RuntimeEnvironment.getApplication(), booking, "", 1)).setup().get();
        RecyclerView list = shown(activity, ConfirmPaymentMethod.class).requireView().findViewById(R.id.rcv_payment_method);
        // Waiting for at least one row, rather than an exact count, leaves the count for each test
        // to check.
        await(() -> rows(list) > 0, "the payment methods");
        return list;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.lblPaymentMethodTitle)).getText().toString();
    }

    private static boolean highlighted(View row) {
        View box = row.findViewById(R.id.paymentMethodInstructionLayout);
        // getCreatedFromResId gives the resource id Robolectric recorded when the drawable was
        // loaded, so a row counts as highlighted only when its box uses that primary-colour
        // background.
        return shadowOf(box.getBackground()).getCreatedFromResId() == R.drawable.bg_rounded_rect_primary_color_5;
    }

    @Test
    public void oneChosenMethodIsConfirmed() {
        RecyclerView list = open(true);
        PrimaryButtonNew confirm = ((View) list.getParent()).findViewById(R.id.btn_confirm);
        assertEquals(2, rows(list));
        assertEquals("Cash on delivery", name(row(list, 0)));
        // The confirm button starts disabled because no method has been chosen yet.
        assertFalse(confirm.getPrimaryEnable());

        row(list, 0).findViewById(R.id.paymentMethodInstructionLayout).performClick();
        assertTrue(confirm.getPrimaryEnable());
        // Tapping the second row must move the highlight off the first rather than add to it, so
        // one method stays chosen at a time.
        row(list, 1).findViewById(R.id.paymentMethodInstructionLayout).performClick();
        assertTrue(highlighted(row(list, 1)));
        assertFalse(highlighted(row(list, 0)));

        confirm.performClick();
        // The choice is checked in the first POST body; PMI2 is expected there because the second
        // row was tapped last.
        await(() -> !requests(backend, "POST", "Member/UpdatePaymentScreenForDelivery").isEmpty(), "the chosen method");
        JsonObject sent = JsonParser.parseString(requests(backend, "POST", "Member/UpdatePaymentScreenForDelivery").get(0).body).getAsJsonObject();
        assertEquals("PMI2", sent.get("payment_method_id").getAsString());
    }

    @Test
    public void cashIsOfferedOnlyForChosenMedicine() {
        // Without chosen medicine the list shrinks to one row, and cash on delivery is the method
        // that drops out.
        RecyclerView list = open(false);
        assertEquals(1, rows(list));
        assertEquals("Bank transfer", name(row(list, 0)));
    }
}
