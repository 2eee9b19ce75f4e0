/*
 * Checks Utility helpers and SharedManager session state directly, without any server call. setUp
 * fixes the detected country and clears the member profile, so every test starts with no profile.
 * Tests that need a country of residence set a profile and reset it again where later checks rely
 * on the default. Times are built from the current clock, so the expected durations allow a
 * two-second tolerance.
 */
package com.project.WhiteCoat.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.ParserHelper;
import com.project.WhiteCoat.remote.TimeSlotInfo;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The formatting, validation and session rules of Utility and SharedManager that the screens show and act on. */
@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    @Before
    public void setUp() {
        SharedManager.getInstance().putInt("detect_country", 203);
        MasterDataUtils.getInstance().resetProfileInfo();
    }

    @Test
    public void pricesUseTheMembersCountry() {
        // With a country id given, the symbol, spacing, decimals and grouping follow that country;
        // for id 106, 20000 is grouped with a dot and shown without decimals.
        assertEquals("$ 20.00", Utility.getMoneyFormatted(20, 203));
        assertEquals("RM20.50", Utility.getMoneyFormatted(20.5, 136));
        assertEquals("Rp20.000", Utility.getMoneyFormatted(20000, 106));
        // The second form wraps the amount in brackets.
        assertEquals("($ 8.00)", Utility.getMoneyFormatted2(8, 203));

        // The one-argument form uses the member's profile country: with no profile it gives an
        // empty string, and with residence 136 it gives the same result as passing 136.
        assertEquals("", Utility.getMoneyFormatted(20));
        MasterDataUtils.getInstance().setProfileInfo(ProfileInfo.getInstance("{\"country_of_residence\":136}"));
        assertEquals("RM20.00", Utility.getMoneyFormatted(20));
    }

    @Test
    public void datesOfBookingsAndSlots() {
        TimeSlotInfo slot = new TimeSlotInfo(1, "TS2", "13:00:00", "14:30:00", "");
        // Slot times are shown in 12-hour form with lower-case am/pm; the empty date field plays
        // no part in the result.
        assertEquals("1:00 pm - 2:30 pm", Utility.getTimeSlotTimeRange(slot));
        // History dates drop the seconds and leading zeros and put two spaces before the time.
        assertEquals("2 May 2024  9:30 am", Utility.formatHistoryBookingDate("2024-05-02T09:30:00"));
        // An input that does not match the pattern gives an empty string rather than an exception.
        assertEquals("", Utility.getDateFormat("yyyy-MM-dd", "d MMM yyyy", "someday"));

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -10);
        // A birthday exactly ten years ago counts as 10; one day later the birthday is still to
        // come, so the age is 9.
        assertEquals(10, Utility.getAge("yyyy-MM-dd", format.format(birthday.getTime())));
        birthday.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(9, Utility.getAge("yyyy-MM-dd", format.format(birthday.getTime())));
    }

    @Test
    public void medicinePaymentWindowAfterTheConsult() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        Calendar consultEnd = Calendar.getInstance();
        consultEnd.add(Calendar.MINUTE, -10);
        String tenMinutesAgo = format.format(consultEnd.getTime());

        // With no profile the window runs 15 minutes from the consult end: 10 minutes have passed,
        // leaving 5.
        assertEquals(5 * 60_000, Utility.getTimeExpired(tenMinutesAgo), 2_000);
        MasterDataUtils.getInstance().setProfileInfo(ProfileInfo.getInstance("{\"country_of_residence\":245}"));
        // Residence 245 gives a 30-minute window: 30 - 10 = 20 minutes left.
        assertEquals(20 * 60_000, Utility.getTimeExpired(tenMinutesAgo), 2_000);
        // Reset so that the next check uses the default window again.
        MasterDataUtils.getInstance().resetProfileInfo();
        consultEnd.add(Calendar.MINUTE, -10);
        // Twenty minutes after the end, the 15-minute window is over, so the value is negative.
        assertTrue(Utility.getTimeExpired(format.format(consultEnd.getTime())) < 0);
        // An unparseable time gives -1 rather than throwing.
        assertEquals(-1, Utility.getTimeExpired("not a date"));
    }

    @Test
    public void emailAndNricValidation() {
        // An address needs a domain after the @ and may hold no spaces; an empty string is
        // rejected.
        assertTrue(Utility.isValidEmail("ann.tan@example.com"));
        assertFalse(Utility.isValidEmail("ann.tan@"));
        assertFalse(Utility.isValidEmail("ann tan@example.com"));
        assertFalse(Utility.isValidEmail(""));

        // Ids that start with S or T, have seven digits and end in the expected check letter pass.
        // A wrong letter, the F-prefixed id, a letter among the digits or one digit too few are
        // all rejected.
        assertTrue(Utility.IsNricValid("S1234567D"));
        assertTrue(Utility.IsNricValid("T1234567J"));
        assertFalse(Utility.IsNricValid("S1234567A"));
        assertFalse(Utility.IsNricValid("F1234567N"));
        assertFalse(Utility.IsNricValid("S12345D67"));
        assertFalse(Utility.IsNricValid("S123456D"));
    }

    @Test
    public void theCurrentPaymentIsTheLastOne() throws Exception {
        BookingInfo booking = ParserHelper.parseBookingInfo(new JSONObject(("{'id':'B5004','payment':["
                + "{'card':{'id':'CARD1','maskedcard':'**** 1111','type':'visa'},'pay_url':'https://pay.example/1','ref_no':'R1','amount':20},"
                + "{'card':{'id':'CARD2','maskedcard':'**** 2222','type':'master'},'pay_url':'https://pay.example/2','ref_no':'R2','amount':20}]}")
                .replace('\'', '"')));
        // With two payments, the last entry is treated as the current one, so its URL, reference
        // and card are returned.
        assertEquals("https://pay.example/2", Utility.getPayUrl(booking));
        assertEquals("R2", Utility.getPaymentRefNo(booking));
        assertEquals("CARD2", Utility.getCardInfo(booking).getId());

        // A booking with no payment gives an empty URL and a null card and payment.
        BookingInfo unpaid = ParserHelper.parseBookingInfo(new JSONObject("{\"id\":\"B5005\"}"));
        assertEquals("", Utility.getPayUrl(unpaid));
        assertNull(Utility.getCardInfo(unpaid));
        assertNull(Utility.getPaymentInfo(unpaid));
    }

    @Test
    public void signingOutDropsTheToken() {
        SharedManager.getInstance().putString("CUSTOMER_TOKEN", "at-1");
        assertTrue(Utility.isExistToken());
        // The stored token is prefixed with "Bearer "; null is passed as the argument here.
        assertEquals("Bearer at-1", Utility.getUserCredential(null));

        // logout clears the token, which both isExistToken and tokenEmpty then report.
        SharedManager.getInstance().logout();
        assertFalse(Utility.isExistToken());
        assertTrue(SharedManager.getInstance().tokenEmpty());
    }
}
