/*
 * Feeds fixed reply strings to ParserHelper and checks the objects it returns. A booking-detail
 * reply becomes a StatusInfo whose object is a BookingInfo. A refused reply becomes a StatusInfo
 * with its code and message and no object, and text that is not JSON gives null. A log-in reply
 * becomes a ProfileCredentialInfo on success and a StatusInfo otherwise, with extra details for an
 * account that is not yet activated.
 */
package com.project.WhiteCoat.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.ErrorInfoDetail;
import com.project.WhiteCoat.remote.ParserHelper;
import com.project.WhiteCoat.remote.ProfileCredentialInfo;
import com.project.WhiteCoat.remote.StatusInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How ParserHelper turns a booking reply and a log-in reply into the app's objects. */
@RunWith(RobolectricTestRunner.class)
public class ParserHelperTest {

    /**
     * Written with single quotes that are converted before parsing, so no value may contain an
     * apostrophe. The second delivery address and the pharmacy address are there to show that
     * neither is picked.
     */
    private static final String BOOKING = "{'errorCode':0,'message':'Success','data':{"
            + "'id':'B5002','code':'BK5002','status':'Delivering','status_value':4,'grand_total':'27.50',"
            + "'delivery_type':'DELIVER',"
            + "'delivery_address':[{'address':'10 Example Road','postal_code':'123456','phone':'91234567',"
            + "'phone_country_id':203,'timeslot_id':'TS2','start_time':'14:00:00','end_time':'18:00:00','date':'2030-01-15'},"
            + "{'address':'2 Other Road'}],"
            + "'pharmacy':[{'address':'Pharmacy Street'}],"
            + "'doctor':{'id':'D3001','first_name':'Lim','last_name':'Wei'},"
            + "'child':{'id':'C2001','first_name':'Ben','last_name':'Tan','age':9},"
            + "'allergies':[{'name':'Penicillin','index':1}],"
            + "'medication_reactions':[{'name':'Rash','index':1},{'name':'Nausea','index':2},{'name':'Dizziness','index':3}],"
            + "'prescription':[{'id':'P1','name':'Paracetamol','amount':7.5,'status_value':0,'selected':true}]"
            + "}}";

    @Test
    public void bookingDetailReply() {
        // parseBookingDetail takes the whole envelope, reading errorCode and message as well as
        // data.
        StatusInfo status = (StatusInfo) ParserHelper.parseBookingDetail(BOOKING.replace('\'', '"'));
        assertEquals(0, status.getErrorCode());
        BookingInfo booking = (BookingInfo) status.getObject();
        assertEquals("B5002", booking.getBookingId());
        assertEquals("BK5002", booking.getCode());
        assertEquals(4, booking.getStatusValue());
        assertEquals("Lim", booking.getDoctorInfo().getFirstName());
        assertEquals("Ben", booking.getChildProfileInfo().getFirstName());
        // The child's age is read as a number from the nested child object.
        assertEquals(9, booking.getChildProfileInfo().getAge());
        // a delivery (any letter case) takes the first delivery address and its time slot, not the pharmacy
        assertEquals("10 Example Road", booking.getAddressInfo().getAddress());
        assertEquals("14:00:00", booking.getTimeSlotInfo().getStartTime());
        assertEquals("2030-01-15", booking.getTimeSlotInfo().getDate());
        // The prescription keeps the id given in the reply.
        assertEquals("P1", booking.getPrescriptionInfos().get(0).getId());
        // allergies and reactions are shown side by side: the shorter list is padded with blank rows
        assertEquals(3, booking.getAllergies().size());
        assertEquals("Penicillin", booking.getAllergies().get(0).getName());
        assertEquals("", booking.getAllergies().get(2).getName());

        StatusInfo refused = (StatusInfo) ParserHelper.parseBookingDetail(
                "{\"errorCode\":400,\"message\":\"The booking was not found.\",\"data\":null}");
        assertEquals(400, refused.getErrorCode());
        assertEquals("The booking was not found.", refused.getMessage());
        // A null data gives no booking object, while the code and message still come through.
        assertNull(refused.getObject());

        // A body that is not JSON, such as a gateway error page, gives null rather than a
        // StatusInfo, so callers have to check for null.
        assertNull(ParserHelper.parseBookingDetail("<html>Bad gateway</html>"));
    }

    @Test
    public void logInReply() {
        // A reply that holds access_token is taken as success; the expiry fields are included as
        // the server sends them.
        Object success = ParserHelper.parseLogIn("{\"access_token\":\"at-1\",\"token_type\":\"bearer\",\"expires_in\":\"86399\","
                + "\".issued\":\"2024-05-02T09:30:00\",\".expires\":\"2024-05-03T09:30:00\",\"refresh_token\":\"rt-1\"}");
        assertTrue(success instanceof ProfileCredentialInfo);
        assertEquals("at-1", ((ProfileCredentialInfo) success).getAccessToken());
        assertEquals("rt-1", ((ProfileCredentialInfo) success).getRefreshToken());

        StatusInfo wrong = (StatusInfo) ParserHelper.parseLogIn(
                "{\"error\":406,\"error_description\":\"The email or password is incorrect.\"}");
        assertEquals(406, wrong.getErrorCode());
        assertEquals("The email or password is incorrect.", wrong.getMessage());

        // an account not yet activated: the details for the activation screen come JSON-encoded in error_description
        StatusInfo inactive = (StatusInfo) ParserHelper.parseLogIn("{\"error\":412,\"message\":\"Your account is not activated.\","
                + "\"error_description\":\"{\\\"phone\\\":\\\"91234567\\\",\\\"access_token\\\":\\\"at-2\\\","
                + "\\\"message\\\":\\\"Please activate your account.\\\",\\\"phone_country_id\\\":203}\"}");
        // Here message and error_description differ: error_description is itself a JSON string,
        // parsed into ErrorInfoDetail with the phone, token and country id for activation.
        assertEquals(412, inactive.getErrorCode());
        ErrorInfoDetail detail = (ErrorInfoDetail) inactive.getObject();
        assertEquals("91234567", detail.getPhone());
        assertEquals("at-2", detail.getAccessToken());
        assertEquals(203, detail.getPhoneCountryId());
    }
}
