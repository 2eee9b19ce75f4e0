/*
 * Tests DispensedMedicineFragment, the screen that comes up on opening the main activity when the
 * stub holds a consulted booking with prescribed items. open seeds one such booking for the
 * default member with the given item arrays, signs in and returns the shown screen, and tick
 * clicks a row by its index in a list layout. The first test watches the running total as rows are
 * toggled. The second follows the no-medicine path through the warning dialog into
 * ConfirmOrderFragment and reads the quote the app posted, and the third checks that a Vietnamese
 * member who answers No keeps usable buttons.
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

import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.fragment.confirm_order_payment.ConfirmOrderFragment;
import com.project.WhiteCoat.presentation.fragment.dispensed_medicine.DispensedMedicineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.StubBackend;

/** What the member chooses on the dispensed-medicine screen, and what that choice costs. */
@RunWith(RobolectricTestRunner.class)
public class DispensedMedicineRulesTest {

    private final StubBackend backend = PaymentTestSupport.backend();

    @Before
    public void setUp() {
        backend.reset();
    }

    /**
     * items is spliced after the doctor object as raw JSON members; the consultation cost of 20.0
     * is what the confirm screen later shows on its own.
     */
    private DispensedMedicineFragment open(String items) {
        backend.add("bookings", "{\"id\":\"B6006\",\"code\":\"BK6006\",\"member_id\":\"M1001\",\"child_id\":\"\","
                + "\"created_on\":\"" + PaymentTestSupport.now() + "\",\"status\":\"Consulted\",\"status_value\":4,"
                + "\"type\":\"Myself\",\"service_type\":1,\"total_cost_consulation\":20.0,"
                + "\"consultant_end_date\":\"" + PaymentTestSupport.now() + "\","
                + "\"doctor\":{\"id\":\"D3001\",\"first_name\":\"Lim\",\"last_name\":\"Wei\",\"timezone\":\"Asia/Singapore\"},"
                + items + "}");
        PaymentTestSupport.signIn();
        MainActivity activity = PaymentTestSupport.openMain();
        // The test does no navigation: the screen is expected to be shown straight from opening
        // the main activity with this booking stored.
        return shown(activity, DispensedMedicineFragment.class);
    }

    /**
     * The row index counts child views of the container in layout order; an index past the last
     * child makes getChildAt return null and the click throw.
     */
    private static void tick(DispensedMedicineFragment screen, int list, int row) {
        ((ViewGroup) screen.requireView().findViewById(list)).getChildAt(row).performClick();
    }

    @Test
    public void totalCountsChosenOpenItems() {
        DispensedMedicineFragment screen = open("\"prescription\":["
                + "{\"id\":\"P1\",\"name\":\"Paracetamol\",\"amount\":12.5,\"status_value\":0},"
                + "{\"id\":\"P2\",\"name\":\"Cough syrup\",\"amount\":8.0,\"status_value\":0},"
                + "{\"id\":\"P3\",\"name\":\"Antihistamine\",\"amount\":30.0,\"status_value\":2}],"
                + "\"package_prescription\":[{\"id\":\"K1\",\"name\":\"Flu pack\",\"amount\":15.0,\"status_value\":0,"
                + "\"medications\":[{\"id\":\"K1M\",\"name\":\"Lozenges\",\"quantity\":1}]}],"
                + "\"medical_service\":[{\"id\":\"S1\",\"booking_service_id\":\"BS1\",\"namedisplay\":\"Blood test\",\"price\":40.0,\"status_value\":0}],"
                + "\"package_medical_service\":[],\"medical_service_type\":{\"show_in_bill\":true,\"price\":0}");

        // Worked total with every open item chosen: 12.5 + 8.0 + 15.0 + 40.0 = 75.50; P3 with
        // status_value 2 and the zero-priced service type add nothing.
        await(() -> text(screen, R.id.lblTotalPrice).equals("$ 75.50"), "everything open chosen");
        // Unticking the blood test: 75.50 - 40.00 = 35.50.
        tick(screen, R.id.medicalServicesLayout, 0);
        assertEquals("$ 35.50", text(screen, R.id.lblTotalPrice));
        // Unticking the first medicine row, Paracetamol: 35.50 - 12.50 = 23.00.
        tick(screen, R.id.medicineViewLayout, 0);
        assertEquals("$ 23.00", text(screen, R.id.lblTotalPrice));
        // A click on the third medicine row leaves $ 23.00, so that row's item does not count
        // toward the total.
        tick(screen, R.id.medicineViewLayout, 2);
        assertEquals("$ 23.00", text(screen, R.id.lblTotalPrice));
    }

    @Test
    public void nothingChosenGoesOnWithoutMedicine() {
        DispensedMedicineFragment screen = open("\"prescription\":["
                + "{\"id\":\"P1\",\"name\":\"Paracetamol\",\"amount\":12.5,\"status_value\":0}],"
                + "\"medical_service\":[],\"package_prescription\":[],\"package_medical_service\":[]");
        // The single open item is chosen by default at 12.50; unticking it leaves nothing chosen,
        // which is what makes Next raise the warning.
        await(() -> text(screen, R.id.lblTotalPrice).equals("$ 12.50"), "the chosen medicine");
        tick(screen, R.id.medicineViewLayout, 0);
        screen.requireView().findViewById(R.id.btn_next).performClick();

        await(() -> dialogShows("You can buy medicine up to 24 hours after your consultation."), "the warning about leaving the medicine");
        // The positive button accepts going on without medicine and moves on to the confirm
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();

        ConfirmOrderFragment confirm = shown(screen.requireActivity(), ConfirmOrderFragment.class);
        // $ 20.00 is the booking's consultation cost alone, with no medicine priced in.
        await(() -> text(confirm, R.id.lblGrandTotal).equals("$ 20.00"), "the consultation alone");
        // PH1 comes from the stub, since the booking names no pharmacy; the unticked P1 is still
        // sent, with selected false.
        JsonObject quote = JsonParser.parseString(requests(backend, "POST", "paymentDetails/CalculationCost").get(0).body).getAsJsonObject();
        assertEquals("PH1", quote.get("pharmacy_id").getAsString());
        assertFalse(quote.getAsJsonArray("medications").get(0).getAsJsonObject().get("selected").getAsBoolean());
    }

    /** A Vietnamese member who cancels going on without the medicine can still press Next and No medicine. */
    @Test
    public void cancellingGoingOnWithoutMedicineLeavesTheButtonsUsable() {
        // Member M1003 in country 245 with a booking in the Ho Chi Minh time zone; for this member
        // Next raises the proceed_without_med_vn prompt rather than the 24-hour warning.
        backend.add("members", "{\"id\":\"M1003\",\"member_id\":\"M1003\",\"code\":\"WC1003\",\"password\":\"Secret#2024\","
                + "\"activated\":true,\"email\":\"linh@example.com\",\"phone\":\"912345678\",\"phone_country_id\":245,"
                + "\"first_name\":\"Linh\",\"last_name\":\"Tran\",\"country_of_residence\":245,\"language_code\":\"en\","
                + "\"is_activated_pincode\":true}");
        backend.add("bookings", "{\"id\":\"B6007\",\"code\":\"BK6007\",\"member_id\":\"M1003\",\"child_id\":\"\","
                + "\"created_on\":\"" + PaymentTestSupport.now() + "\",\"status\":\"Consulted\",\"status_value\":4,"
                + "\"type\":\"Myself\",\"service_type\":1,\"total_cost_consulation\":200000.0,"
                + "\"consultant_end_date\":\"" + PaymentTestSupport.now() + "\","
                + "\"doctor\":{\"id\":\"D3001\",\"first_name\":\"Lim\",\"last_name\":\"Wei\",\"timezone\":\"Asia/Ho_Chi_Minh\"},"
                + "\"prescription\":[{\"id\":\"P1\",\"name\":\"Paracetamol\",\"amount\":50000,\"status_value\":0}],"
                + "\"medical_service\":[],\"package_prescription\":[],\"package_medical_service\":[]}");
        PaymentTestSupport.signIn("linh@example.com", "Secret#2024");
        DispensedMedicineFragment screen = shown(PaymentTestSupport.openMain(), DispensedMedicineFragment.class);
        // Waiting for the rows rather than a total, because this test asserts no price text.
        await(() -> ((ViewGroup) screen.requireView().findViewById(R.id.medicineViewLayout)).getChildCount() > 0, "the medicine");
        tick(screen, R.id.medicineViewLayout, 0);
        screen.requireView().findViewById(R.id.btn_next).performClick();

        await(() -> dialogShows(screen.getString(R.string.proceed_without_med_vn_prompt_content)), "the question about going on without medicine");
        // Answering No declines going on, so the screen must leave both ways forward enabled.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();

        // Next is a PrimaryButtonNew, so its state is read through getPrimaryEnable, while No
        // medicine is a plain view checked with isEnabled.
        assertTrue(((PrimaryButtonNew) screen.requireView().findViewById(R.id.btn_next)).getPrimaryEnable());
        assertTrue(screen.requireView().findViewById(R.id.lblNoMedicine).isEnabled());
    }
}
