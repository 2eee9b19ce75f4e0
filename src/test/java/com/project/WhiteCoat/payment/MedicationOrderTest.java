/*
 * Runs the whole medicine order for member M1002 in country 136, across the dispensed-medicine
 * screen, the delivery schedule with its one saved address and the confirm-order screen. setUp
 * seeds the member, address A2 and booking B6001 with two open prescriptions, then signs in, so
 * opening the main activity lands on the medicine screen. The test checks the RM-prefixed totals,
 * that the grand total can be scrolled fully into view, and the single quote request the app sent.
 */
package com.project.WhiteCoat.payment;

import static com.project.WhiteCoat.payment.PaymentTestSupport.await;
import static com.project.WhiteCoat.payment.PaymentTestSupport.requests;
import static com.project.WhiteCoat.payment.PaymentTestSupport.row;
import static com.project.WhiteCoat.payment.PaymentTestSupport.rows;
import static com.project.WhiteCoat.payment.PaymentTestSupport.shown;
import static com.project.WhiteCoat.payment.PaymentTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.fragment.confirm_order_payment.ConfirmOrderFragment;
import com.project.WhiteCoat.presentation.fragment.delivery_schedule.DeliveryScheduleFragment;
import com.project.WhiteCoat.presentation.fragment.dispensed_medicine.DispensedMedicineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.backend.StubBackend;

/**
 * A Malaysian member reviews the medicine prescribed at a consultation, has it delivered to a
 * saved address and sees the order the server priced.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicationOrderTest {

    private final StubBackend backend = PaymentTestSupport.backend();

    @Before
    public void setUp() {
        backend.reset();
        backend.add("members", "{\"id\":\"M1002\",\"member_id\":\"M1002\",\"code\":\"WC1002\",\"password\":\"Secret#2024\","
                + "\"activated\":true,\"email\":\"siti@example.com\",\"phone\":\"123456789\",\"phone_country_id\":136,"
                + "\"first_name\":\"Siti\",\"last_name\":\"Aziz\",\"country_of_residence\":136,\"language_code\":\"en\","
                + "\"is_activated_pincode\":true}");
        // A2 belongs to M1002 and is the one row the delivery list is expected to show.
        backend.add("delivery_addresses", "{\"id\":\"A2\",\"mem_delivery_address_id\":\"A2\",\"member_id\":\"M1002\","
                + "\"address\":\"5 Jalan Contoh\",\"postal_code\":\"50450\",\"floor_number\":\"\",\"country_id\":136,"
                + "\"is_default\":true,\"can_deliver\":1}");
        // Both prescriptions are open at status 0, and quantity does not enter the total: 12.5 +
        // 8.0 gives the RM20.50 the medicine screen shows.
        backend.add("bookings", "{\"id\":\"B6001\",\"code\":\"BK6001\",\"member_id\":\"M1002\",\"child_id\":\"\","
                + "\"created_on\":\"" + PaymentTestSupport.now() + "\",\"status\":\"Consulted\",\"status_value\":4,"
                + "\"type\":\"Myself\",\"service_type\":1,\"total_cost_consulation\":20.0,"
                + "\"consultant_end_date\":\"" + PaymentTestSupport.now() + "\","
                + "\"doctor\":{\"id\":\"D3001\",\"first_name\":\"Lim\",\"last_name\":\"Wei\",\"timezone\":\"Asia/Kuala_Lumpur\"},"
                + "\"prescription\":[{\"id\":\"P1\",\"name\":\"Paracetamol 500mg\",\"amount\":12.5,\"quantity\":10,\"status_value\":0},"
                + "{\"id\":\"P2\",\"name\":\"Cough syrup\",\"amount\":8.0,\"quantity\":1,\"status_value\":0}],"
                + "\"medical_service\":[],\"package_prescription\":[],\"package_medical_service\":[]}");
        PaymentTestSupport.signIn("siti@example.com", "Secret#2024");
    }

    @Test
    public void chosenMedicineIsDeliveredAndPriced() {
        MainActivity activity = PaymentTestSupport.openMain();

        DispensedMedicineFragment medicine = shown(activity, DispensedMedicineFragment.class);
        // Both items are chosen by default, so Next is pressed without any ticking.
        await(() -> text(medicine, R.id.lblTotalPrice).equals("RM20.50"), "the medicine total");
        medicine.requireView().findViewById(R.id.btn_next).performClick();

        DeliveryScheduleFragment delivery = shown(activity, DeliveryScheduleFragment.class);
        RecyclerView addresses = delivery.requireView().findViewById(R.id.rcv_address);
        await(() -> rows(addresses) == 1, "the saved address");
        // The address is selected before Next, so the quote carries A2.
        row(addresses, 0).performClick();
        delivery.requireView().findViewById(R.id.lblNext).performClick();

        ConfirmOrderFragment confirm = shown(activity, ConfirmOrderFragment.class);
        // Worked total: 20.00 consultation + 20.50 medicine + 8.00 delivery = RM48.50.
        await(() -> text(confirm, R.id.lblGrandTotal).equals("RM48.50"), "the grand total");
        assertEquals("RM8.00", text(confirm, R.id.lblDeliveryCharge));
        // the bill scrolls: the user brings the grand total onto the screen; nothing waived, nothing to complete
        ScrollView page = confirm.requireView().findViewById(R.id.scrollView);
        View grandTotal = confirm.requireView().findViewById(R.id.lblGrandTotal);
        // Passing immediate true makes the ScrollView jump without animating, so scrollY can be
        // checked straight away.
        grandTotal.requestRectangleOnScreen(new Rect(0, 0, grandTotal.getWidth(), grandTotal.getHeight()), true);
        Rect onScreen = new Rect();
        assertTrue(page.getScrollY() > 0);
        // A visible rectangle as tall as the view means the grand total is not clipped by the
        // scroll view's edge.
        assertTrue(grandTotal.getGlobalVisibleRect(onScreen) && onScreen.height() == grandTotal.getHeight());
        // isShown is false when the view or any ancestor is not visible.
        assertFalse(confirm.requireView().findViewById(R.id.lblTextWaiveConsultationFee).isShown());
        assertFalse(confirm.requireView().findViewById(R.id.lblComplete).isShown());

        // Exactly one quote is expected; it delivers to A2, sends both medications and marks the
        // first as selected.
        List<StubBackend.Received> quotes = requests(backend, "POST", "paymentDetails/CalculationCost");
        assertEquals(1, quotes.size());
        JsonObject quote = JsonParser.parseString(quotes.get(0).body).getAsJsonObject();
        assertEquals("deliver", quote.get("delivery_type").getAsString());
        assertEquals("A2", quote.get("delivery_address_id").getAsString());
        assertEquals(2, quote.getAsJsonArray("medications").size());
        assertTrue(quote.getAsJsonArray("medications").get(0).getAsJsonObject().get("selected").getAsBoolean());
    }
}
