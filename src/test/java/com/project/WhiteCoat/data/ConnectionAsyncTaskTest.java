/*
 * Runs the notification list request through ConnectionAsyncTask against StubBackend, once signed
 * out and once signed in, and checks what reaches the callback. request builds the task and waits
 * with Await.until until callbackJson has stored the parsed result. The task reads the token from
 * SharedManager, so the test clears it first and sets it after a real log-in through
 * NetworkService.
 */
package com.project.WhiteCoat.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.project.WhiteCoat.connection.ConnectionAsyncTask;
import com.project.WhiteCoat.connection.JsonCallback;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.remote.GeneralErrorInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.ProfileCredentialInfo;
import com.project.WhiteCoat.remote.request.LoginRequest;
import com.project.WhiteCoat.utils.SharedManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.backend.StubBackend;

/** The older request path: ConnectionAsyncTask sends the request, ParserHelper parses the reply for the callback. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionAsyncTaskTest {

    @Test
    public void unreadCountOfTheMoreTabAndASignedOutReply() {
        StubBackend backend = StubBackend.start();
        backend.reset();
        // With an empty token the reply is expected to be a GeneralErrorInfo carrying 401 rather
        // than a count.
        SharedManager.getInstance().putString("CUSTOMER_TOKEN", "");
        Object signedOut = request();
        assertTrue(signedOut instanceof GeneralErrorInfo);
        assertEquals(401, ((GeneralErrorInfo) signedOut).getErrorCode());

        // Logs in through NetworkService to get a token that the backend accepts.
        Object login = Await.next(NetworkService.login(new LoginRequest("Secret#2024", "ann.tan@example.com", null, false)));
        String token = ((ProfileCredentialInfo) login).getAccessToken();
        SharedManager.getInstance().putString("CUSTOMER_TOKEN", token);
        // Once signed in, the parsed result is the unread count, which is 1 for the backend's
        // data.
        assertEquals(1, request());
        List<StubBackend.Received> received = backend.received();
        // The newest recorded request must carry the token as a Bearer authorization header.
        assertEquals("Bearer " + token, received.get(received.size() - 1).headers.get("authorization"));
    }

    /** The request MoreFragment makes for the unread count, as it makes it. */
    private static Object request() {
        // The result is wrapped in an array, so a null result still ends the wait.
        AtomicReference<Object[]> reply = new AtomicReference<>();
        // The values 1 and "20" fill the placeholders of API_NOTI_LIST; the reply is parsed for
        // ID_NOTI_NEW_LIST with bearer authorization.
        new ConnectionAsyncTask(RuntimeEnvironment.getApplication(), 0, String.format(APIConstants.API_NOTI_LIST, 1, "20"),
                null, new JsonCallback() {
            @Override
            public void callbackJson(Object result, int processID, int option, View view) {
                reply.set(new Object[]{result});
            }

            @Override
            public void jsonError(String message, int processID) {
                throw new AssertionError("request failed: " + message);
            }
        }, APIConstants.ID_NOTI_NEW_LIST, false, APIConstants.TYPE_BEARER);
        Await.until(() -> reply.get() != null);
        return reply.get()[0];
    }
}
