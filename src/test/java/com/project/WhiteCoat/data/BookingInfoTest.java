/*
 * Parses one booking that has medicines, services and packages, then checks the two money rules
 * and the list of items sent back. The JSON is written with single quotes, which are turned into
 * double quotes before parsing, so no value may hold an apostrophe. setUp fixes the detected
 * country and clears the member profile, so each test parses under the same country.
 */
package com.project.WhiteCoat.data;

import static org.junit.Assert.assertEquals;

import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.ParserHelper;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The medicine bill of a booking: what its price counts and which items go back to the server. */
@RunWith(RobolectricTestRunner.class)
public class BookingInfoTest {

    private static final String BOOKING = "{'id':'B5003','code':'BK5003','status':'Consult ended','status_value':5,"
            + "'prescription':["
            + "{'id':'P1','name':'Paracetamol','amount':10.5,'status_value':0,'selected':true,'step_dose_medications':[{'id':'P1a','amount':2}]},"
            + "{'id':'P2','name':'Ibuprofen','amount':7,'status_value':1,'selected':false},"
            + "{'id':'P3','name':'Cough syrup','amount':100,'status_value':2,'selected':true}],"
            + "'medical_service':[{'id':'S1','booking_service_id':'BS1','price':30,'status_value':0,'selected':true}],"
            + "'package_prescription':[{'id':'K1','amount':20,'status_value':0,'selected':true,'medications':[]}],"
            + "'package_medical_service':[{'id':'KS1','booking_service_id':'BS2','amount':15,'status_value':1,'selected':true}],"
            + "'medical_service_type':{'price':0,'show_in_bill':false},"
            + "'subtotal_cost_medical_service':30,'subtotal_cost_package_medical_service':15,"
            + "'waive_medical_service_fee':40,'is_waive_medical_service':true,'service_bin_total_discount_amount':0}";

    private BookingInfo booking;

    @Before
    public void setUp() throws Exception {
        SharedManager.getInstance().putInt("detect_country", 203);
        MasterDataUtils.getInstance().resetProfileInfo();
        booking = ParserHelper.parseBookingInfo(new JSONObject(BOOKING.replace('\'', '"')));
    }

    @Test
    public void billCountsChosenOpenItemsAndSendsEveryOpenItem() throws Exception {
        // P1 with its step dose (12.5) and the package (20); P2 is not chosen, P3 is bought already;
        // services stay out while the service type is not shown in the bill
        assertEquals(32.5, booking.onCalculateTotalPrice(), 0.001);
        // Showing the service type in the bill adds service S1 (30) and package service KS1 (15):
        // 32.5 + 30 + 15 = 77.5, so KS1 counts even though its status_value is 1.
        booking.medicalServiceType.showInBill = true;
        assertEquals(77.5, booking.onCalculateTotalPrice(), 0.001);

        // Five items are sent: P1 and P2 keep their selected flags as they are, followed by S1, K1
        // and KS1. P3, with status_value 2, is left out, and items without a booking_service_id
        // send "0".
        JSONArray sent = booking.getSelectedMedsAndPackages();
        assertEquals(5, sent.length());
        assertItem(sent.getJSONObject(0), "P1", true, "medication", "0");
        assertItem(sent.getJSONObject(1), "P2", false, "medication", "0");
        assertItem(sent.getJSONObject(2), "S1", true, "service", "BS1");
        assertItem(sent.getJSONObject(3), "K1", true, "package", "0");
        assertItem(sent.getJSONObject(4), "KS1", true, "package", "BS2");
        // The second form of the same list holds the same five items.
        assertEquals(5, booking.getSelectedMedsAndPackages2().size());
    }

    @Test
    public void serviceSubtotalTakesTheWaiverOnlyWhenGrantedAndNeverGoesBelowZero() {
        // 30 - 40 waived + 15
        assertEquals(5, booking.calculateServiceSubTotal(), 0.001);
        // A bin discount of 10 takes 5 down to -5, which is clamped to 0.
        booking.setServiceBinTotalDiscountAmount(10);
        assertEquals(0, booking.calculateServiceSubTotal(), 0.001);
        booking.isWaiveMedicalServices = false;
        // Without the waiver the subtotal is 30 + 15 - 10 of discount = 35.
        assertEquals(35, booking.calculateServiceSubTotal(), 0.001);
    }

    /**
     * Checks one sent entry field by field; booking_service_id is compared as a string, so "0"
     * must be text, not a number.
     */
    private static void assertItem(JSONObject item, String id, boolean selected, String type, String bookingServiceId) throws Exception {
        assertEquals(id, item.getString("id"));
        assertEquals(selected, item.getBoolean("selected"));
        assertEquals(type, item.getString("type"));
        assertEquals(bookingServiceId, item.getString("booking_service_id"));
    }
}
