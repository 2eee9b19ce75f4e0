/*
 * Drives the order screens that follow a consultation in MainActivity against a seeded backend,
 * and checks both what the screens show and what the backend holds afterwards. Each test seeds
 * records with backend.add, signs in and opens MainActivity. It then waits with shown and await
 * for each fragment or value, because replies arrive on background threads and the main looper has
 * to be run. The consulted helper builds the one booking all three tests share, so the 20.00
 * consultation and the 20.50 of medicine recur in the expected totals.
 */
package com.project.WhiteCoat.payment;

import static com.project.WhiteCoat.payment.PaymentTestSupport.await;
import static com.project.WhiteCoat.payment.PaymentTestSupport.row;
import static com.project.WhiteCoat.payment.PaymentTestSupport.rows;
import static com.project.WhiteCoat.payment.PaymentTestSupport.shown;
import static com.project.WhiteCoat.payment.PaymentTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.fragment.cdmp_package.CdmpPackageFragment;
import com.project.WhiteCoat.presentation.fragment.confirm_order_payment.ConfirmOrderFragment;
import com.project.WhiteCoat.presentation.fragment.delivery_schedule.DeliveryScheduleFragment;
import com.project.WhiteCoat.presentation.fragment.delivery_time_schedule.DeliveryTimeScheduleFragment;
import com.project.WhiteCoat.presentation.fragment.dispensed_medicine.DispensedMedicineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.backend.StubBackend;

/**
 * The order after a consultation: prescribed medicine delivered to a Singapore address, which is
 * placed on the map before the time slots; marketplace goods bought with the medicine; a CDMP
 * package taken. What is bought is in the order's grand total.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCheckoutTest {

    /**
     * One backend per test instance, from PaymentTestSupport.backend(); setUp resets it before
     * anything is added, so each test's seeds build on the backend's starting records and not on
     * an earlier test's additions.
     */
    private final StubBackend backend = PaymentTestSupport.backend();

    @Before
    public void setUp() {
        backend.reset();
    }

    /** A consulted booking of the member with two prescribed medicines (20.50) and the extra fields given. */
    private void consulted(String memberId, String timezone, String extra) {
        // extra is spliced in right after the opening brace, so a non-empty value must be whole
        // JSON fields ending in a comma, as the CDMP test's value does; an empty string leaves the
        // booking as written. Both dates use now(), so the consultation has just ended. The
        // expected medicine total of 20.50 is the two amount fields, 12.5 + 8.0, with the quantity
        // of 10 not multiplied in.
        backend.add("bookings", "{" + extra + "\"id\":\"B6001\",\"code\":\"BK6001\",\"member_id\":\"" + memberId + "\",\"child_id\":\"\","
                + "\"created_on\":\"" + PaymentTestSupport.now() + "\",\"status\":\"Consulted\",\"status_value\":4,"
                + "\"type\":\"Myself\",\"service_type\":1,\"total_cost_consulation\":20.0,"
                + "\"consultant_end_date\":\"" + PaymentTestSupport.now() + "\","
                + "\"doctor\":{\"id\":\"D3001\",\"first_name\":\"Lim\",\"last_name\":\"Wei\",\"timezone\":\"" + timezone + "\"},"
                + "\"prescription\":[{\"id\":\"P1\",\"name\":\"Paracetamol 500mg\",\"amount\":12.5,\"quantity\":10,\"status_value\":0},"
                + "{\"id\":\"P2\",\"name\":\"Cough syrup\",\"amount\":8.0,\"quantity\":1,\"status_value\":0}],"
                + "\"medical_service\":[],\"package_prescription\":[],\"package_medical_service\":[]}");
    }

    @Test
    public void aSingaporeAddressIsPlacedOnTheMapBeforeTheTimeSlots() {
        // A9 belongs to M1001, the member the booking is made for, and is not the default; it is
        // seeded with no latitude or longitude, which the test expects to have been written once
        // it is chosen.
        backend.add("delivery_addresses", "{\"id\":\"A9\",\"mem_delivery_address_id\":\"A9\",\"member_id\":\"M1001\","
                + "\"address\":\"1 Raffles Place, Singapore 048616\",\"postal_code\":\"048616\",\"floor_number\":\"#10-01\","
                + "\"country_id\":203,\"is_default\":false,\"can_deliver\":1}");
        consulted("M1001", "Asia/Singapore", "");
        PaymentTestSupport.signIn();
        MainActivity activity = PaymentTestSupport.openMain();

        DispensedMedicineFragment medicine = shown(activity, DispensedMedicineFragment.class);
        // Waiting for the total first makes sure the prescription reply has been shown before NEXT
        // is tapped.
        await(() -> text(medicine, R.id.lblTotalPrice).equals("$ 20.50"), "the medicine total");
        medicine.requireView().findViewById(R.id.btn_next).performClick();
        DeliveryScheduleFragment delivery = shown(activity, DeliveryScheduleFragment.class);
        RecyclerView addresses = delivery.requireView().findViewById(R.id.rcv_address);
        // Two rows appear though only A9 is added here, so the other saved address comes from the
        // backend's starting records for this member.
        await(() -> rows(addresses) == 2, "the saved addresses");
        // row() builds and binds its own holder rather than using a laid-out child, so the click
        // goes through whatever the adapter binds for position 1.
        row(addresses, 1).performClick();
        delivery.requireView().findViewById(R.id.lblNext).performClick();

        // Waiting for the time-slot screen first means the address step is over; the coordinates
        // are read only then, because they must be on the address before the slots.
        shown(activity, DeliveryTimeScheduleFragment.class);
        // Index 1 of the snapshot is taken as the address tapped in row 1; the 1e-6 tolerance
        // allows for floating-point rounding and nothing more.
        JsonObject address = backend.snapshot("delivery_addresses").getAsJsonArray().get(1).getAsJsonObject();
        assertEquals(1.2840, address.get("latitude").getAsDouble(), 1e-6);
        assertEquals(103.8514, address.get("longitude").getAsDouble(), 1e-6);
    }

    /** On a phone-sized screen the goods come below the fold, after the medicines. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void marketplaceGoodsAreInTheOrderAndItsTotal() {
        // A second member, M1002, whose residence is country 136, so amounts show in RM; this
        // member's own email and password are used for signIn below.
        backend.add("members", "{\"id\":\"M1002\",\"member_id\":\"M1002\",\"code\":\"WC1002\",\"password\":\"Secret#2024\","
                + "\"activated\":true,\"email\":\"siti@example.com\",\"phone\":\"123456789\",\"phone_country_id\":136,"
                + "\"first_name\":\"Siti\",\"last_name\":\"Aziz\",\"country_of_residence\":136,\"language_code\":\"en\","
                + "\"is_activated_pincode\":true}");
        backend.add("delivery_addresses", "{\"id\":\"A2\",\"mem_delivery_address_id\":\"A2\",\"member_id\":\"M1002\","
                + "\"address\":\"5 Jalan Contoh\",\"postal_code\":\"50450\",\"floor_number\":\"\",\"country_id\":136,"
                + "\"is_default\":true,\"can_deliver\":1}");
        // Both products are for country 136, matching the member, and are priced as strings in RM.
        backend.add("market_products", "{\"productId\":\"P901\",\"country_id\":136,\"productName\":\"Omega-3 60s\","
                + "\"productBrand\":\"Example Health\",\"productPrice\":\"25.00\",\"productPriceCurrency\":\"RM\"}");
        backend.add("market_products", "{\"productId\":\"P902\",\"country_id\":136,\"productName\":\"Hand sanitiser\","
                + "\"productBrand\":\"Example Care\",\"productPrice\":\"6.50\",\"productPriceCurrency\":\"RM\"}");
        consulted("M1002", "Asia/Kuala_Lumpur", "");
        PaymentTestSupport.signIn("siti@example.com", "Secret#2024");
        MainActivity activity = PaymentTestSupport.openMain();

        DispensedMedicineFragment medicine = shown(activity, DispensedMedicineFragment.class);
        RecyclerView goods = medicine.requireView().findViewById(R.id.rcList);
        // rows() counts adapter items, which can reach 2 before any view exists; the next wait
        // also needs both rows laid out as child views.
        await(() -> rows(goods) == 2, "the goods");
        // every product shows as the page scrolls: the list lays out both rows, and the page brings the second on screen
        await(() -> goods.getChildCount() == 2, "both goods on the page");
        View second = goods.getChildAt(1);
        // With immediate set to true the enclosing scroll jumps without animation, and a visible
        // rect as tall as the row means the row is wholly on screen, not clipped at the fold.
        second.requestRectangleOnScreen(new Rect(0, 0, second.getWidth(), second.getHeight()), true);
        Rect seen = new Rect();
        assertTrue(second.getGlobalVisibleRect(seen) && seen.height() == second.getHeight());
        View first = row(goods, 0);
        // Two taps on the first product's add button and one on the second give the quantities 2
        // and 1 that make the 56.50 of goods.
        first.findViewById(R.id.btnAdd).performClick();
        first.findViewById(R.id.btnAdd).performClick();
        row(goods, 1).findViewById(R.id.btnAdd).performClick();
        // the page scrolls to its free-delivery note; NEXT follows the goods, in the theme colour
        View note = medicine.requireView().findViewById(R.id.tvDeliveryTitle);
        note.requestRectangleOnScreen(new Rect(0, 0, note.getWidth(), note.getHeight()), true);
        Rect onScreen = new Rect();
        assertTrue(note.getGlobalVisibleRect(onScreen) && onScreen.height() == note.getHeight());
        View next = medicine.requireView().findViewById(R.id.btn_next);
        int[] nextAt = new int[2];
        int[] goodsAt = new int[2];
        next.getLocationOnScreen(nextAt);
        goods.getLocationOnScreen(goodsAt);
        // The top of NEXT must be at or below the bottom edge of the goods list, its y plus its
        // height, so the button follows the goods rather than overlapping them.
        assertTrue(nextAt[1] >= goodsAt[1] + goods.getHeight());
        // The cast requires the button's background to be a GradientDrawable; its fill colour must
        // equal primary_color as resolved by the activity.
        assertEquals(activity.getColor(R.color.primary_color), ((GradientDrawable) next.getBackground()).getColor().getDefaultColor());
        next.performClick();
        DeliveryScheduleFragment delivery = shown(activity, DeliveryScheduleFragment.class);
        RecyclerView addresses = delivery.requireView().findViewById(R.id.rcv_address);
        // Only A2 is saved for this member, and it is the default.
        await(() -> rows(addresses) == 1, "the saved address");
        row(addresses, 0).performClick();
        delivery.requireView().findViewById(R.id.lblNext).performClick();

        // The parts listed below add up to 20.00 + 20.50 + 8.00 + 56.50 = 105.00.
        ConfirmOrderFragment confirm = shown(activity, ConfirmOrderFragment.class);
        // consultation 20.00, medicine 20.50, delivery 8.00, goods 2 x 25.00 + 6.50
        await(() -> text(confirm, R.id.lblGrandTotal).equals("RM105.00"), "the grand total");
        assertEquals(View.VISIBLE, confirm.requireView().findViewById(R.id.layoutGoodsInfo).getVisibility());
        // The goods total alone is 2 x 25.00 + 6.50 = 56.50, shown with the RM prefix and no
        // space.
        assertEquals("RM56.50", text(confirm, R.id.tvGoodsTotalIncl));
    }

    @Test
    public void aCdmpPackageTakenIsInTheGrandTotal() {
        // The extra fields give the booking a CDMP package priced at 120.0 with no conditions; the
        // trailing comma lets consulted splice it in before the id field.
        consulted("M1001", "Asia/Singapore", "\"cdmp_package\":{\"id\":\"CP9\",\"cdmp_program_benefit_id\":\"CB1\","
                + "\"cdmp_program_benefit_name\":\"Diabetes care\",\"price\":120.0,\"total_amount\":120.0,\"cdmp_package_conditions\":[]},");
        PaymentTestSupport.signIn();
        MainActivity activity = PaymentTestSupport.openMain();

        // With a package on the booking, the test expects CdmpPackageFragment to be the screen
        // shown after opening, not the medicine list.
        CdmpPackageFragment cdmp = shown(activity, CdmpPackageFragment.class);
        ((CheckBox) cdmp.requireView().findViewById(R.id.cb_cdmp_select)).setChecked(true);
        cdmp.requireView().findViewById(R.id.btn_cdmp_next).performClick();

        ConfirmOrderFragment confirm = shown(activity, ConfirmOrderFragment.class);
        // 140.00 is the 20.00 consultation plus the 120.00 package; the 20.50 of prescribed
        // medicine is not part of the expected total on this path.
        await(() -> text(confirm, R.id.lblGrandTotal).equals("$ 140.00"), "the grand total");
        assertEquals("$ 120.00", text(confirm, R.id.tv_cdmp_value));
    }
}
