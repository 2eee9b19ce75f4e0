/*
 * Drives the main activity under Robolectric through the More tab into the address book, fills the
 * add-address dialog and checks two things: the new row in the list and the record the stub
 * backend stored. setUp resets the stub and signs in before each test. The test expects the reset
 * data to give the signed-in member exactly one saved address, and it waits for that row before
 * adding its own.
 */
package com.project.WhiteCoat.payment;

import static com.project.WhiteCoat.payment.PaymentTestSupport.await;
import static com.project.WhiteCoat.payment.PaymentTestSupport.row;
import static com.project.WhiteCoat.payment.PaymentTestSupport.rows;
import static com.project.WhiteCoat.payment.PaymentTestSupport.shown;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.fragment.AddressBookFragment;
import com.project.WhiteCoat.presentation.fragment.MoreFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.StubBackend;

/** The member adds a delivery address in the address book of the "More" tab. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    /**
     * The stub backend whose stored records the test reads back through snapshot after the form is
     * saved.
     */
    private final StubBackend backend = PaymentTestSupport.backend();

    @Before
    public void setUp() {
        // Resetting before signing in starts each test from the stub's seed data rather than from
        // records an earlier test added.
        backend.reset();
        PaymentTestSupport.signIn();
    }

    @Test
    public void addedAddressShowsInTheBook() {
        MainActivity activity = PaymentTestSupport.openMain();
        // Clicking the fourth tab must bring up MoreFragment, which shown then finds so its
        // address-book entry can be clicked.
        activity.findViewById(R.id.tab4Layout).performClick();
        shown(activity, MoreFragment.class).requireView().findViewById(R.id.pf_address_books).performClick();

        AddressBookFragment book = shown(activity, AddressBookFragment.class);
        RecyclerView list = book.requireView().findViewById(R.id.rcvAddressBook);
        // Waiting for the seeded row first means the later count of 2 can only come from the added
        // address, not from a list that finished loading late.
        await(() -> rows(list) == 1, "the saved address");
        book.requireView().findViewById(R.id.btnAddressBookAdd).performClick();

        // The add button opens a dialog, not a new screen, so the form is taken as the latest
        // dialog Robolectric recorded.
        Dialog form = ShadowDialog.getLatestDialog();
        ((TextView) form.findViewById(R.id.txtAddress)).setText("8 Orchard Link");
        ((TextView) form.findViewById(R.id.txtPostalCode)).setText("238800");
        ((TextView) form.findViewById(R.id.txtFloorNumber)).setText("#05-01");
        form.findViewById(R.id.lblSave).performClick();

        // The new address is expected at position 1, after the seeded one at position 0.
        await(() -> rows(list) == 2, "the new address");
        assertEquals("8 Orchard Link", ((TextView) row(list, 1).findViewById(R.id.item_address_tvAddress)).getText().toString());
        // Index 1 of the stored array is the record the form created. M1001 is the member that
        // signIn() with no arguments signs in, and country_id 203 is stored even though the test
        // typed no country.
        JsonObject stored = backend.snapshot("delivery_addresses").getAsJsonArray().get(1).getAsJsonObject();
        assertEquals("M1001", stored.get("member_id").getAsString());
        assertEquals("238800", stored.get("postal_code").getAsString());
        assertEquals(203, stored.get("country_id").getAsInt());
    }
}
