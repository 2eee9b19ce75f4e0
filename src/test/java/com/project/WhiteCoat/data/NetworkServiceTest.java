/*
 * Calls NetworkService the way the screens do and checks both the parsed replies and the requests
 * that StubBackend recorded. Each test starts from a reset backend and an empty token. Log-in
 * stores its access token in SharedManager, and later calls read it from there for their
 * authorization header. Await.next and Await.error subscribe and wait, splitting the outcomes into
 * values and errors.
 */
package com.project.WhiteCoat.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.project.WhiteCoat.remote.ErrorInfoResponse;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.ParserHelper;
import com.project.WhiteCoat.remote.ProfileCredentialInfo;
import com.project.WhiteCoat.remote.SettingInfo;
import com.project.WhiteCoat.remote.model.NetworkException;
import com.project.WhiteCoat.remote.request.LoginRequest;
import com.project.WhiteCoat.remote.response.profile.ChildrenProfile;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import retrofit2.HttpException;
import stubs.backend.StubBackend;

/** Server calls through NetworkService, Retrofit and OkHttp to the stand-in and back into the app's reply classes. */
@RunWith(RobolectricTestRunner.class)
public class NetworkServiceTest {

    private StubBackend backend;

    @Before
    public void setUp() {
        backend = StubBackend.start();
        // Both the backend and the token are reset before each test, so every call starts signed
        // out.
        backend.reset();
        SharedManager.getInstance().putString("CUSTOMER_TOKEN", "");
    }

    @Test
    public void logInThenReadProfileAndChildren() {
        Object reply = Await.next(NetworkService.login(new LoginRequest("Secret#2024", "ann.tan@example.com", "push-1", false)));
        assertTrue("log-in gives " + reply, reply instanceof ProfileCredentialInfo);
        String token = ((ProfileCredentialInfo) reply).getAccessToken();
        assertFalse(token.isEmpty());
        // Stored where NetworkService reads the bearer token for the calls that follow.
        SharedManager.getInstance().putString("CUSTOMER_TOKEN", token);

        ProfileInfo profile = Await.next(NetworkService.getUserProfile2());
        assertEquals("ann.tan@example.com", profile.getEmail());
        assertEquals(203, profile.getCountryId());

        List<ProfileInfo> children = Await.next(NetworkService.getListChildProfile()).getChildren();
        assertEquals(1, children.size());
        assertEquals("Ben", children.get(0).getFirstName());

        List<StubBackend.Received> received = backend.received();
        StubBackend.Received last = received.get(received.size() - 1);
        // The children list is the last request made, so it is checked for both its path and its
        // header.
        assertEquals("getStarted/GetChildProfileV2", last.path);
        assertEquals("Bearer " + token, last.headers.get("authorization"));
    }

    @Test
    public void refusedCallsReachTheSubscribersErrorPath() throws Exception {
        // a wrong password: HTTP 400, whose body the log-in screen reads with parseLoginError
        Throwable wrongPassword = Await.error(NetworkService.login(new LoginRequest("wrong", "ann.tan@example.com", null, false)));
        assertTrue(wrongPassword instanceof HttpException);
        assertEquals(400, ((HttpException) wrongPassword).code());
        // The HTTP status is 400, but the body carries its own error code 406 and the message that
        // the screen shows.
        ErrorInfoResponse loginError = ParserHelper.parseLoginError(((HttpException) wrongPassword).response().errorBody().string());
        assertEquals(406, loginError.getError());
        assertEquals("The email or password is incorrect.", loginError.getMessage());

        // no token: HTTP 401, which sends the main screen back to log-in
        Throwable signedOut = Await.error(NetworkService.getUserProfile2());
        assertTrue(signedOut instanceof HttpException);
        assertEquals(401, ((HttpException) signedOut).code());

        // a refusal inside the envelope: errorCode and message of the reply
        Object login = Await.next(NetworkService.login(new LoginRequest("Secret#2024", "ann.tan@example.com", null, false)));
        SharedManager.getInstance().putString("CUSTOMER_TOKEN", ((ProfileCredentialInfo) login).getAccessToken());
        // Signed in, a booking id the backend does not know comes back inside the reply envelope
        // and is raised as a NetworkException with the envelope's code and message.
        Throwable missing = Await.error(NetworkService.getBookingDetail("B9999"));
        assertTrue(missing instanceof NetworkException);
        assertEquals(400, ((NetworkException) missing).errorCode);
        assertEquals("The booking was not found.", missing.getMessage());
    }

    @Test
    public void masterDataIsStoredAndReadBackForThisDevice() {
        // Detects the device type before master data is fetched; the stored settings are then
        // expected to hold the Android entry of app_versions.
        Utility.onDetectDeviceType();
        // getMasterData emits true once the settings have been stored in SharedManager.
        assertTrue(Await.next(NetworkService.getMasterData("")));

        SettingInfo settings = SharedManager.getInstance().getMasterData();
        assertNotNull(settings);
        assertNotNull("the Android entry of app_versions", settings.getAppVersion());
        assertFalse(settings.getAppVersion().getForceUpdate());
        // Country lookups read the stored master data: id 245 is found, and an id it does not list
        // gives null.
        assertEquals("Vietnam", SharedManager.getInstance().getCountry(245).name);
        assertNull(SharedManager.getInstance().getCountry(999));
    }
}
