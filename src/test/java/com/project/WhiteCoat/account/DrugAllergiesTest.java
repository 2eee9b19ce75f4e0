/*
 * Checks the drug allergy screen for a child profile. A child with two allergies is added to the
 * stub backend, read back as a profile and handed to the fragment through its arguments. Removing
 * the first row must then shrink both the on-screen list and the stored allergy array to the one
 * remaining entry, while the empty-list message stays hidden.
 */
package com.project.WhiteCoat.account;

import static com.project.WhiteCoat.account.AccountTesting.host;
import static com.project.WhiteCoat.account.AccountTesting.waitUntil;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.fragment.DrugAllergiesFragment;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class DrugAllergiesTest {

    @Test
    public void aRemovedAllergyLeavesTheStoredListAndTheScreen() throws Exception {
        StubBackend backend = AccountTesting.freshBackend();
        AccountTesting.signIn(backend);
        backend.add("children", "{\"id\":\"C2002\",\"parent_id\":\"M1001\",\"first_name\":\"Cara\",\"last_name\":\"Tan\","
                + "\"allergies\":[{\"id\":\"MED1\",\"name\":\"Paracetamol\"},{\"id\":\"MED2\",\"name\":\"Ibuprofen\"}],\"medication_reactions\":[]}");
        // Reads the second stored child, which is the record this test expects the add above to
        // have created.
        ProfileInfo child = ProfileInfo.getInstance(backend.snapshot("children").getAsJsonArray().get(1).toString());
        DrugAllergiesFragment fragment = new DrugAllergiesFragment();
        Bundle args = new Bundle();
        // The fragment takes its profile from the "PROFILE" argument, so the bundle must be set
        // before host attaches the fragment.
        args.putSerializable("PROFILE", child);
        fragment.setArguments(args);
        host(fragment);

        LinearLayout rows = fragment.getView().findViewById(R.id.profile_list_container);
        assertEquals(2, rows.getChildCount());
        // Tapping the action of row 0 removes the first allergy; the wait is needed because the
        // row goes away only after the backend answers.
        rows.getChildAt(0).findViewById(R.id.profile_row_tvAction).performClick();
        waitUntil(() -> rows.getChildCount() == 1);

        assertEquals("Ibuprofen", ((TextView) rows.getChildAt(0).findViewById(R.id.profile_row_tvName)).getText().toString());
        JsonArray stored = backend.snapshot("children").getAsJsonArray().get(1).getAsJsonObject().getAsJsonArray("allergies");
        assertEquals(1, stored.size());
        assertEquals("MED2", stored.get(0).getAsJsonObject().get("id").getAsString());
        // With one allergy left, the empty-list message must stay GONE.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.profile_list_tvEmpty).getVisibility());
    }
}
