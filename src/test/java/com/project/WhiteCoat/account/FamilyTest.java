/*
 * Drives the family pages through Robolectric against a stub backend that is made fresh and signed
 * in before each test. The family activity is built in setUp. Tests that move on from it pull the
 * intent it started through next() and build that activity, so each flow crosses a real activity
 * start. Adding a member picks a profile type, confirms a code and checks the new benefit
 * profile's owner on the server. A second path opens the same selection screen for a child, and
 * sharing a child checks the stored invitation.
 */
package com.project.WhiteCoat.account;

import static com.project.WhiteCoat.account.AccountTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.FamilyMembersActivity;
import com.project.WhiteCoat.presentation.activities.SelectProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.StubBackend;

/** The family page of the More tab: adding a family member's profile by its code and sharing a child with another parent. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

    /**
     * New for each test; snapshot reads what the screens wrote to it.
     */
    private StubBackend backend;
    /**
     * The family page, opened in SHOW_FAMILY_MEMBER mode; next() reads the intents it starts.
     */
    private Activity family;

    @Before
    public void setUp() throws Exception {
        backend = AccountTesting.freshBackend();
        AccountTesting.signIn(backend);
        // setup() takes the activity through create, start and resume, so its views exist before
        // any click.
        family = Robolectric.buildActivity(FamilyMembersActivity.class, FamilyMembersActivity.getCallingIntent(
                RuntimeEnvironment.getApplication(), FamilyMembersActivity.SHOW_FAMILY_MEMBER, true)).setup().get();
    }

    /** The activity the family page started, brought up. */
    private Activity next() {
        // Takes the next started intent off the shadow's queue; if the page started nothing, the
        // following line fails.
        Intent intent = shadowOf(family).getNextStartedActivity();
        // The intent's target class is narrowed to an Activity subclass so buildActivity can
        // launch it with the same intent and extras.
        return Robolectric.buildActivity(shadowOf(intent).getIntentClass().asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void addingAFamilyMemberAddsTheProfileOfTheCodeConfirmed() {
        family.findViewById(R.id.family_btnAdd).performClick();
        Activity select = next();

        ViewGroup types = select.findViewById(R.id.profile_list_container);
        // The profile type rows load asynchronously; exactly two are expected, corporate first and
        // insurance second.
        waitUntil(() -> types.getChildCount() == 2);
        assertEquals("Corporate", ((TextView) types.getChildAt(0).findViewById(R.id.profile_row_tvName)).getText().toString());
        assertEquals("Insurance", ((TextView) types.getChildAt(1).findViewById(R.id.profile_row_tvName)).getText().toString());

        // Choosing the corporate row brings up the code field after the click, so the test waits
        // for it before typing.
        types.getChildAt(0).performClick();
        waitUntil(() -> select.findViewById(R.id.profile_type_confirm_etNRIC) != null);
        ((TextView) select.findViewById(R.id.profile_type_confirm_etNRIC)).setText("GLOBEX");
        select.findViewById(R.id.profile_type_confirm_btnConfirm).performClick();
        // The success dialog names the added plan; its positive button must close the selection
        // screen with RESULT_OK.
        waitUntil(() -> AccountTesting.latestDialogText().contains("Your benefit Globex staff plan is now active."));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        JsonArray profiles = backend.snapshot("benefit_profiles").getAsJsonArray();
        // The new profile is the last entry of benefit_profiles, and it must belong to the
        // signed-in member M1001.
        JsonObject added = profiles.get(profiles.size() - 1).getAsJsonObject();
        assertEquals("Globex staff plan", added.get("name").getAsString());
        assertEquals("M1001", added.get("member_id").getAsString());
    }

    /**
     * The intent arguments open the selection screen as a child's benefits page would; "C2001" is
     * the child the new profile must be tied to.
     */
    @Test
    public void aCodeConfirmedForAChildAddsTheProfileToThatChild() {
        // as a child's benefits page opens it
        Activity select = Robolectric.buildActivity(SelectProfileActivity.class, SelectProfileActivity.getCallingIntent(
                RuntimeEnvironment.getApplication(), true, false, true, "C2001", 0, 0, false)).setup().get();

        ViewGroup types = select.findViewById(R.id.profile_list_container);
        waitUntil(() -> types.getChildCount() == 2);
        types.getChildAt(0).performClick();
        waitUntil(() -> select.findViewById(R.id.profile_type_confirm_etNRIC) != null);
        ((TextView) select.findViewById(R.id.profile_type_confirm_etNRIC)).setText("GLOBEX");
        select.findViewById(R.id.profile_type_confirm_btnConfirm).performClick();
        waitUntil(() -> AccountTesting.latestDialogText().contains("Your benefit Globex staff plan is now active."));
        JsonArray profiles = backend.snapshot("benefit_profiles").getAsJsonArray();
        // Here the ownership is checked through child_id rather than member_id.
        assertEquals("C2001", profiles.get(profiles.size() - 1).getAsJsonObject().get("child_id").getAsString());
    }

    @Test
    public void sharingAChildInvitesTheOtherParent() {
        ListView members = family.findViewById(R.id.family_lvMembers);
        // Two member rows are expected; tapping item 1 opens the share screen for child C2001, as
        // the stored invitation below shows.
        waitUntil(() -> members.getCount() == 2);
        shadowOf(members).performItemClick(1);
        Activity share = next();

        ((TextView) share.findViewById(R.id.share_child_txtEmail)).setText("lee.tan@example.com");
        share.findViewById(R.id.share_child_btnShare).performClick();
        // The invitation-sent dialog marks the end of the request; exactly one invitation must
        // then be stored, carrying the child id and the typed email.
        waitUntil(() -> AccountTesting.latestDialogText().contains(share.getString(R.string.invitation_sent)));
        JsonArray invitations = backend.snapshot("share_child_invitations").getAsJsonArray();
        assertEquals(1, invitations.size());
        JsonObject invitation = invitations.get(0).getAsJsonObject();
        assertEquals("C2001", invitation.get("child_id").getAsString());
        assertEquals("lee.tan@example.com", invitation.get("email").getAsString());
    }
}
