/*
 * Hosts the personal-information fragment with the signed-in member's profile under the PROFILE
 * argument, and submits edits through its update button. One test checks that a changed name is
 * written to the member's row and becomes the profile held by MasterDataUtils, while the email
 * stays the same. The other checks that a blank email is flagged on the form with no UpdateProfile
 * request sent, and that an email owned by another member is refused with nothing stored.
 */
package com.project.WhiteCoat.account;

import static com.project.WhiteCoat.account.AccountTesting.host;
import static com.project.WhiteCoat.account.AccountTesting.latestDialogText;
import static com.project.WhiteCoat.account.AccountTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.fragment.PersonalInformationFragment;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private StubBackend backend;
    private PersonalInformationFragment fragment;

    @Before
    public void setUp() throws Exception {
        backend = AccountTesting.freshBackend();
        ProfileInfo profile = AccountTesting.signIn(backend);
        fragment = new PersonalInformationFragment();
        Bundle args = new Bundle();
        args.putSerializable("PROFILE", profile);
        fragment.setArguments(args);
        host(fragment);
    }

    private TextView field(int id) {
        // Looks views up in the hosted fragment's view, which exists once setUp has run host.
        return fragment.getView().findViewById(id);
    }

    private JsonObject member() {
        return backend.snapshot("members").getAsJsonArray().get(0).getAsJsonObject();
    }

    /**
     * True once any UpdateProfile request has reached the backend.
     */
    private boolean sent() {
        return backend.received().stream().anyMatch(request -> request.path.equals("profile/UpdateProfile"));
    }

    @Test
    public void anUpdatedNameIsStoredAndKeptAsTheProfile() {
        assertEquals("Ann Tan", field(R.id.txtFirstName).getText().toString());
        field(R.id.txtFirstName).setText("Ann Lee");
        fragment.getView().findViewById(R.id.btn_update).performClick();
        waitUntil(() -> latestDialogText().contains("Profile updated"));

        assertEquals("Ann Lee", member().get("first_name").getAsString());
        assertEquals("ann.tan@example.com", member().get("email").getAsString());
        assertEquals("Ann Lee", MasterDataUtils.getInstance().getProfileInfo().getFullName());
    }

    @Test
    public void anEmptyRequiredFieldIsMarkedAndAnEmailInUseIsRefused() {
        // A single space counts as empty: the required marker shows and no request goes out.
        field(R.id.txtPatientEmail).setText(" ");
        fragment.getView().findViewById(R.id.btn_update).performClick();
        waitUntil(() -> true);
        assertEquals(View.VISIBLE, field(R.id.tv_patientEmail_required).getVisibility());
        assertFalse(sent());

        // A second member now owns this email, so the server refuses it rather than the form, and
        // the first member's email stays unchanged.
        backend.add("members", "{\"id\":\"M2002\",\"email\":\"taken@example.com\",\"phone\":\"90001111\"}");
        field(R.id.txtPatientEmail).setText("taken@example.com");
        fragment.getView().findViewById(R.id.btn_update).performClick();
        waitUntil(() -> latestDialogText().contains("The email address is already in use."));
        assertEquals("ann.tan@example.com", member().get("email").getAsString());
    }
}
