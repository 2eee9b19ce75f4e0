/*
 * Opens the saved payment methods from the More tab and checks adding a PayPal account, choosing a
 * default card and deleting a card, each against the cards held by the backend. setUp signs in,
 * opens MainActivity and walks to PaymentMethodFragment, keeping the activity for the tests. Every
 * test starts from two saved cards it does not add itself.
 */
package com.project.WhiteCoat.payment;

import static com.project.WhiteCoat.payment.PaymentTestSupport.await;
import static com.project.WhiteCoat.payment.PaymentTestSupport.requests;
import static com.project.WhiteCoat.payment.PaymentTestSupport.row;
import static com.project.WhiteCoat.payment.PaymentTestSupport.rows;
import static com.project.WhiteCoat.payment.PaymentTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.braintreepayments.api.BillingForTests;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.fragment.MoreFragment;
import com.project.WhiteCoat.presentation.fragment.detail_card.DetailCardFragment2;
import com.project.WhiteCoat.presentation.fragment.payment_method.PaymentMethodFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubs.backend.StubBackend;

/** The member's saved payment methods, in the "More" tab. */
@RunWith(RobolectricTestRunner.class)
public class SavedCardsTest {

    private final StubBackend backend = PaymentTestSupport.backend();
    /**
     * Set in setUp and used by cards() and the tests to find the shown fragments.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        backend.reset();
        BillingForTests.reset();
        PaymentTestSupport.signIn();
        activity = PaymentTestSupport.openMain();
        activity.findViewById(R.id.tab4Layout).performClick();
        shown(activity, MoreFragment.class).requireView().findViewById(R.id.pf_payment_method).performClick();
    }

    @After
    public void tearDown() {
        BillingForTests.reset();
    }

    private RecyclerView cards() {
        // The list is looked up afresh on each call, through whichever PaymentMethodFragment is
        // shown, so a fragment shown again after the detail screen is read correctly.
        RecyclerView list = shown(activity, PaymentMethodFragment.class).requireView().findViewById(R.id.listView);
        return list;
    }

    @Test
    public void payPalAccountIsAddedOnlyWhenVaulted() {
        RecyclerView list = cards();
        await(() -> rows(list) == 2, "the saved cards");

        shown(activity, PaymentMethodFragment.class).requireView().findViewById(R.id.addCardLayout).performClick();
        // The first tap only fetches a client token; settle then gives any AddCard POST a second
        // to arrive, and none must, as nothing was vaulted.
        await(() -> !requests(backend, "GET", "PayPalGateway/GetToken").isEmpty(), "the client token");
        PaymentTestSupport.settle();
        assertTrue(requests(backend, "POST", "PayPalGateway/AddCard").isEmpty());

        // From here on the billing side vaults a PayPal account under this nonce.
        BillingForTests.vaultPayPal("nonce-paypal-vaulted");
        // past the add button's one-second guard against double taps
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shown(activity, PaymentMethodFragment.class).requireView().findViewById(R.id.addCardLayout).performClick();
        // Both the new row and a third record in the backend are required.
        await(() -> rows(list) == 3, "the new PayPal account");
        assertEquals(3, backend.snapshot("cards").getAsJsonArray().size());
    }

    @Test
    public void tappedMarkerMakesTheCardTheDefault() {
        RecyclerView list = cards();
        await(() -> rows(list) == 2, "the saved cards");
        // row() binds a fresh holder for position 1, so the click goes through whatever the
        // adapter binds there.
        row(list, 1).findViewById(R.id.item_card_rbDefault).performClick();

        // The condition calls row() on every round and so binds again, reading the adapter's data
        // after the reply rather than an old holder's state.
        await(() -> ((RadioButton) row(list, 1).findViewById(R.id.item_card_rbDefault)).isChecked(), "the new default card");
        assertFalse(((RadioButton) row(list, 0).findViewById(R.id.item_card_rbDefault)).isChecked());
        // The backend's second card must now be marked as the default.
        assertTrue(backend.snapshot("cards").getAsJsonArray().get(1).getAsJsonObject().get("is_default").getAsBoolean());
    }

    @Test
    public void deletedCardLeavesTheList() {
        RecyclerView list = cards();
        await(() -> rows(list) == 2, "the saved cards");
        row(list, 1).performClick();

        shown(activity, DetailCardFragment2.class).requireView().findViewById(R.id.btnDetailCardDelete).performClick();
        // Confirms the delete in the dialog that the delete button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();

        await(() -> rows(cards()) == 1, "the list without the deleted card");
        // The remaining card is CARD1, so the card tapped in row 1 was the other one.
        assertEquals("CARD1", backend.snapshot("cards").getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString());
    }
}
