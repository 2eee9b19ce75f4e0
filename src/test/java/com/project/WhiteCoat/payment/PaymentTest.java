/*
 * Pays the consultation booking B6002 through ConfirmOrderFragment and checks the outcome in the
 * backend's records and received requests. setUp seeds the booking and signs in. BillingForTests
 * is reset both before and after each test, because tests set the billing outcome and that setting
 * would otherwise carry into the next test. payNow takes the screen up to the point where the
 * payment link has been requested, and the two payment tests differ only in what the billing side
 * was told beforehand.
 */
package com.project.WhiteCoat.payment;

import static com.project.WhiteCoat.payment.PaymentTestSupport.await;
import static com.project.WhiteCoat.payment.PaymentTestSupport.dialogShows;
import static com.project.WhiteCoat.payment.PaymentTestSupport.requests;
import static com.project.WhiteCoat.payment.PaymentTestSupport.shown;
import static com.project.WhiteCoat.payment.PaymentTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.braintreepayments.api.BillingForTests;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.fragment.confirm_order_payment.ConfirmOrderFragment;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.utils.SharedManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.StubBackend;

/**
 * After a consultation without medicine the member pays the consultation with the saved PayPal
 * account; the billing service decides whether the payment goes through.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private final StubBackend backend = PaymentTestSupport.backend();

    @Before
    public void setUp() {
        backend.reset();
        BillingForTests.reset();
        // No prescription and no medical services, so the grand total is the 20.0 consultation
        // alone.
        backend.add("bookings", "{\"id\":\"B6002\",\"code\":\"BK6002\",\"member_id\":\"M1001\",\"child_id\":\"\","
                + "\"created_on\":\"" + PaymentTestSupport.now() + "\",\"status\":\"Consulted\",\"status_value\":4,"
                + "\"type\":\"Myself\",\"service_type\":1,\"total_cost_consulation\":20.0,"
                + "\"consultant_end_date\":\"" + PaymentTestSupport.now() + "\",\"doctor_id\":\"D3001\"}");
        PaymentTestSupport.signIn();
    }

    @After
    public void tearDown() {
        BillingForTests.reset();
    }

    private void payNow() {
        MainActivity activity = PaymentTestSupport.openMain();
        ConfirmOrderFragment confirm = shown(activity, ConfirmOrderFragment.class);
        // Both conditions are needed: "Proceed" on the pay button shows that the saved card has
        // loaded, not only the fee.
        await(() -> text(confirm, R.id.lblGrandTotal).equals("$ 20.00") && text(confirm, R.id.lblPayNow).equals("Proceed"),
                "the consultation fee and the saved card");
        confirm.requireView().findViewById(R.id.lblPayNow).performClick();
        // A GET to PayPalGateway/Payment shows the tap reached the payment step; requests()
        // matches the path ignoring case.
        await(() -> !requests(backend, "GET", "PayPalGateway/Payment").isEmpty(), "the payment link");
    }

    @Test
    public void aPromoCodeOnThePaymentPageIsTakenOffTheFee() {
        ConfirmOrderFragment confirm = shown(PaymentTestSupport.openMain(), ConfirmOrderFragment.class);
        await(() -> text(confirm, R.id.lblGrandTotal).equals("$ 20.00"), "the consultation fee");
        ((EditText) confirm.requireView().findViewById(R.id.txtCorporateIdentifier)).setText("WELCOME10");
        // The code takes 10.00 off, so 20.00 becomes 10.00 below.
        confirm.requireView().findViewById(R.id.btnApply).performClick();

        await(() -> text(confirm, R.id.lblGrandTotal).equals("$ 10.00"), "the fee less the promo code");
        // The code must also be stored on the booking in the backend, not only applied on screen.
        assertEquals("WELCOME10", booking().get("applied_promo_code").getAsString());
    }

    private JsonObject booking() {
        // Looks up B6002 by id in a fresh snapshot on each call, so every assert reads the latest
        // state; the AssertionError makes a missing booking fail with a plain message.
        for (JsonElement element : backend.snapshot("bookings").getAsJsonArray()) {
            if (element.getAsJsonObject().get("id").getAsString().equals("B6002")) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError("no booking B6002");
    }

    @Test
    public void refusedOrderShowsTheReasonAndLeavesPayNowUsable() {
        ConfirmOrderFragment confirm = shown(PaymentTestSupport.openMain(), ConfirmOrderFragment.class);
        await(() -> text(confirm, R.id.lblPayNow).equals("Proceed"), "the saved card");
        // the member removes the saved cards on another device before paying here
        PaymentTestSupport.result(NetworkService.deleteCard("CARD2"));
        // Both cards are removed through the network call directly, while the screen still shows
        // the saved card it loaded earlier.
        PaymentTestSupport.result(NetworkService.deleteCard("CARD1"));
        confirm.requireView().findViewById(R.id.lblPayNow).performClick();

        try {
            await(() -> dialogShows("Please add a payment method."), "the refusal");
            // After the refusal the pay button stays enabled, and no payment request has been
            // made.
            assertTrue(confirm.requireView().findViewById(R.id.lblPayNow).isEnabled());
            assertTrue(requests(backend, "GET", "PayPalGateway/Payment").isEmpty());
        } finally {
            // the tap's payment lock-down stamp stays in the app's preferences for the next test
            SharedManager.getInstance().putLong("key_payment_lockdown_timer", 0);
        }
    }

    @Test
    public void paymentStaysOpenWhenTheCardIsNotVerified() {
        // No passThreeDSecure call precedes this, so the billing side does not verify the card.
        payNow();
        // settle gives replies about a second to arrive, so a second payment request would have
        // been recorded by now.
        PaymentTestSupport.settle();

        assertEquals(1, requests(backend, "GET", "PayPalGateway/Payment").size());
        // is_paid may be absent from the record, so both a missing field and false pass.
        assertFalse(booking().has("is_paid") && booking().get("is_paid").getAsBoolean());
        assertTrue(booking().get("is_waiting_payment").getAsBoolean());
        // CompleteBooking is still posted, with the saved card CARD1 and self_collect, since the
        // booking has no medicine to deliver.
        JsonObject order = JsonParser.parseString(requests(backend, "POST", "paymentDetails/CompleteBooking").get(0).body).getAsJsonObject();
        assertEquals("CARD1", order.get("card_id").getAsString());
        assertEquals("self_collect", order.get("delivery_type").getAsString());
    }

    @Test
    public void verifiedCardPaysTheBooking() {
        // This has to come before payNow so the billing side returns this nonce once the card is
        // verified.
        BillingForTests.passThreeDSecure("tokencc_verified");
        payNow();

        await(() -> dialogShows("Payment complete"), "the payment confirmation");
        // Index 0 is the link request payNow waited for; index 1 is the payment call made after
        // verification, whose nonce query parameter must be the one set above.
        assertEquals("tokencc_verified", requests(backend, "GET", "PayPalGateway/Payment").get(1).query.get("nonce"));
        assertTrue(booking().get("is_paid").getAsBoolean());
        // paid_amount must be the full 20.0 fee, within 0.001.
        assertEquals(20.0, booking().get("paid_amount").getAsDouble(), 0.001);
    }
}
