/*
 * Checks the order summary of ConfirmOrderFragment by building BookingInfo objects from
 * hand-written JSON and pushing the fragment straight onto the main activity, with the arguments
 * the dispensed-medicine screen would pass. Each assertion calls confirm again with different
 * fields, so one test stacks several confirm screens and checks each as soon as it resumes.
 * openAsMemberWithoutCards must run before confirm, because confirm pushes onto the activity it
 * sets. The last test goes through the stub server instead: a paid booking makes the app request a
 * quote and then show the already-paid message.
 */
package com.project.WhiteCoat.payment;

import static com.project.WhiteCoat.payment.PaymentTestSupport.await;
import static com.project.WhiteCoat.payment.PaymentTestSupport.dialogShows;
import static com.project.WhiteCoat.payment.PaymentTestSupport.requests;
import static com.project.WhiteCoat.payment.PaymentTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.fragment.confirm_order_payment.ConfirmOrderFragment;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.ParserHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.StubBackend;

/**
 * The order summary of the confirm-order screen: the delivery charge row, the medication
 * subtotal, the consultation fee and the pay button's title, for bookings as the server sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderRulesTest {

    private final StubBackend backend = PaymentTestSupport.backend();
    /**
     * Set by openAsMemberWithoutCards or by the last test; confirm pushes onto it, so it is null
     * until one of those has run.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        backend.reset();
    }

    /** A member without saved cards, so the screen shows the booking it is given as it is. */
    private void openAsMemberWithoutCards() {
        // The member is stored before signing in, so the stub can accept this email and password.
        backend.add("members", "{\"id\":\"M1003\",\"member_id\":\"M1003\",\"code\":\"WC1003\",\"password\":\"Secret#2024\","
                + "\"activated\":true,\"email\":\"raj@example.com\",\"phone\":\"98765432\",\"phone_country_id\":203,"
                + "\"first_name\":\"Raj\",\"last_name\":\"Kumar\",\"country_of_residence\":203,\"language_code\":\"en\","
                + "\"is_activated_pincode\":true}");
        PaymentTestSupport.signIn("raj@example.com", "Secret#2024");
        activity = PaymentTestSupport.openMain();
    }

    /** The screen as the dispensed-medicine screen opens it, for a booking with these fields. */
    private ConfirmOrderFragment confirm(String fields) {
        BookingInfo booking;
        try {
            // The fields argument is spliced in after the doctor object, before the closing brace,
            // so it must be complete JSON members with no leading or trailing comma.
            booking = ParserHelper.parseBookingInfo(new JSONObject("{\"id\":\"B7001\",\"code\":\"BK7001\",\"status_value\":4,"
                    + "\"type\":\"Myself\",\"service_type\":1,\"consultant_end_date\":\"" + PaymentTestSupport.now() + "\","
                    + "\"doctor\":{\"id\":\"D3001\",\"timezone\":\"Asia/Singapore\"}," + fields + "}"));
        } catch (JSONException e) {
            // A malformed fields string fails the test at once instead of leaving booking unset.
            throw new AssertionError(e);
        }
        ConfirmOrderFragment fragment = new ConfirmOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("COLLECT_TYPE", 0);
        bundle.putSerializable("ALLOW_GO_BACK", false);
        bundle.putString("TYPE_BOOKING", "my_self");
        bundle.putSerializable("BOOKING_INFO", booking);
        bundle.putBoolean("EXTRA_NO_PRESCRIBED_MEDS_OR_PACKAGES", true);
        fragment.setArguments(bundle);
        // Each call pushes a new fragment on top without popping the earlier one, so repeated
        // confirm calls in one test stack screens.
        activity.pushFragment(fragment, "Payment Details", 0, true, false);
        // Reading only after resume ensures the fragment's view exists, since requireView throws
        // when there is none.
        await(fragment::isResumed, "the confirm-order screen");
        return fragment;
    }

    private static boolean shows(ConfirmOrderFragment fragment, int id) {
        // Only VISIBLE counts as shown; both INVISIBLE and GONE read as hidden.
        return fragment.requireView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void deliveryChargeRow() {
        openAsMemberWithoutCards();
        // The shared prefix ends in a comma, so the appended delivery field completes the JSON.
        String rebuy = "\"status_value\":5,\"is_reset_medication\":\"true\",";

        // A fee of 8.0 is shown as "$ 8.00": dollar sign, a space and two decimals.
        ConfirmOrderFragment charged = confirm(rebuy + "\"delivery_fee\":8.0");
        assertEquals(true, shows(charged, R.id.deliveryChargeLayout));
        assertEquals("$ 8.00", text(charged, R.id.lblDeliveryCharge));
        assertEquals(false, shows(confirm(rebuy + "\"delivery_fee\":0"), R.id.deliveryChargeLayout));

        // Without the rebuy fields, both a waived fee of 8.0 and a zero fee hide the row; only the
        // applied promo code of type "0" below brings it back, showing $ 0.00.
        assertEquals(false, shows(confirm("\"delivery_fee\":8.0,\"is_waive_delivery_fee\":true"), R.id.deliveryChargeLayout));
        assertEquals(false, shows(confirm("\"delivery_fee\":0"), R.id.deliveryChargeLayout));
        ConfirmOrderFragment freeDelivery = confirm("\"delivery_fee\":0,"
                + "\"promo_code\":{\"id\":3,\"type\":\"0\",\"is_applies\":true,\"promo_code\":\"FREESHIP\"}");
        assertEquals(true, shows(freeDelivery, R.id.deliveryChargeLayout));
        assertEquals("$ 0.00", text(freeDelivery, R.id.lblDeliveryCharge));
    }

    @Test
    public void medicationSubTotalTakesTheWaiverBeforePackages() {
        openAsMemberWithoutCards();
        // Worked numbers: 30 + 40 - 50 = 20 gives $ 20.00, and with no packages 30 - 50 falls
        // below zero, which shows as $ 0.00.
        String waived = "\"total_cost_prescription\":30.0,\"is_waive_medication_fee\":true,\"waive_medication_fee\":50.0,";

        assertEquals("$ 20.00", text(confirm(waived + "\"subtotal_cost_package_prescription\":40.0"), R.id.lblSubTotal));
        assertEquals("$ 0.00", text(confirm(waived + "\"subtotal_cost_package_prescription\":0"), R.id.lblSubTotal));
        // Without is_waive_medication_fee the 50 waiver is not taken off, and the subtotal stays
        // at the prescription cost of 30.
        assertEquals("$ 30.00", text(confirm("\"total_cost_prescription\":30.0,\"waive_medication_fee\":50.0"), R.id.lblSubTotal));
    }

    @Test
    public void consultationFeeFollowsTheBookingsPayer() {
        openAsMemberWithoutCards();

        // With a corporate payer the fee shown is the corporate consult_fee of 5, not the
        // booking's 30, and the label changes to co-payment.
        ConfirmOrderFragment corporate = confirm("\"total_cost_consulation\":30.0,\"corporate\":{\"id\":\"CO1\",\"name\":\"Acme Pte\",\"consult_fee\":5.0}");
        assertEquals("$ 5.00", text(corporate, R.id.lblConsultationFee));
        assertEquals("Consultation fees (co-payment)", text(corporate, R.id.lblTextConsultationFee));

        // A subscription with consults left and pay_for_consult_fee false shows $ 0.00; the same
        // plan with consult_left 0 shows the full 30.
        assertEquals("$ 0.00", text(confirm("\"total_cost_consulation\":30.0,"
                + "\"subscription\":{\"id\":\"S1\",\"name\":\"Family plan\",\"consult_left\":2,\"pay_for_consult_fee\":false,\"consult_fee\":0}"),
                R.id.lblConsultationFee));
        assertEquals("$ 30.00", text(confirm("\"total_cost_consulation\":30.0,"
                + "\"subscription\":{\"id\":\"S1\",\"name\":\"Family plan\",\"consult_left\":0,\"pay_for_consult_fee\":false,\"consult_fee\":0}"),
                R.id.lblConsultationFee));
        // The expected $ 45.00 is 30 + 10 + 5: the consultation cost, waive_consultation_fee and
        // surcharge_fee summed.
        assertEquals("$ 45.00", text(confirm("\"total_cost_consulation\":30.0,\"waive_consultation_fee\":10.0,\"surcharge_fee\":5.0"),
                R.id.lblConsultationFee));
    }

    @Test
    public void payButtonTitle() {
        openAsMemberWithoutCards();

        // A zero total reads Confirm and a positive total for this cardless member reads Add a
        // card. A zero total with booking_consultation_type 6 reads Proceed.
        assertEquals("Confirm", text(confirm("\"grand_total_payment_v2\":0"), R.id.lblPayNow));
        assertEquals("Add a card", text(confirm("\"grand_total_payment_v2\":20.0"), R.id.lblPayNow));
        assertEquals("Proceed", text(confirm("\"grand_total_payment_v2\":0,\"booking_consultation_type\":6"), R.id.lblPayNow));
    }

    @Test
    public void refusedQuoteIsShownToTheMember() {
        // A consulted booking for the default member, already marked is_paid, stored before
        // signing in so that opening the main activity picks it up.
        backend.add("bookings", "{\"id\":\"B6003\",\"code\":\"BK6003\",\"member_id\":\"M1001\",\"child_id\":\"\","
                + "\"created_on\":\"" + PaymentTestSupport.now() + "\",\"status\":\"Consulted\",\"status_value\":4,"
                + "\"type\":\"Myself\",\"service_type\":1,\"is_paid\":true,"
                + "\"consultant_end_date\":\"" + PaymentTestSupport.now() + "\","
                + "\"doctor\":{\"id\":\"D3001\",\"timezone\":\"Asia/Singapore\"}}");
        PaymentTestSupport.signIn();
        activity = PaymentTestSupport.openMain();

        // The dialog is checked only after the quote request has reached the stub.
        await(() -> !requests(backend, "POST", "paymentDetails/CalculationCost").isEmpty(), "the quote");
        await(() -> dialogShows("This booking is already paid."), "the server's refusal");
    }
}
