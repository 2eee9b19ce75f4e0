/*
 * Opens the member's subscription, benefit, health plan, product and CDMP package screens against
 * a freshly seeded backend with a signed-in member. Each test waits for its screen's asynchronous
 * load, then compares what is shown with the seeded data. Each test builds its own activity or
 * hosts its own fragment, while setUp only resets the backend and signs in. Received requests are
 * inspected where a test checks what the app asked for, and table snapshots where it checks what
 * was stored.
 */
package com.project.WhiteCoat.account;

import static com.project.WhiteCoat.account.AccountTesting.latestDialogText;
import static com.project.WhiteCoat.account.AccountTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.BenefitSubscriptionActivity;
import com.project.WhiteCoat.presentation.activities.HealthPlanActivity;
import com.project.WhiteCoat.presentation.activities.citi_family_programme.CitiSubscriptionActivity;
import com.project.WhiteCoat.presentation.activities.market.GoodsDetailsActivity;
import com.project.WhiteCoat.presentation.fragment.cdmp_package.CdmpPackageFragment;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class PlansTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = AccountTesting.freshBackend();
        AccountTesting.signIn(backend);
    }

    /**
     * Reads the title text of one row in a list built from item_text_with_title rows. The row is a
     * child index and must be below getChildCount(), or getChildAt returns null.
     */
    private static String title(LinearLayout list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.item_text_with_title_tvTitle)).getText().toString();
    }

    @Test
    public void anActivationCodeAddsItsSubscriptionOnce() {
        Activity activity = Robolectric.buildActivity(CitiSubscriptionActivity.class).setup().get();
        LinearLayout list = activity.findViewById(R.id.ln_subscription_list);
        // Waits for the profile request and then for the empty-subscription notice, so the list is
        // known to start empty before a code is entered.
        waitUntil(() -> backend.received().stream().anyMatch(request -> request.path.equals("Member/GetConsultProfiles")));
        waitUntil(() -> activity.findViewById(R.id.tv_no_subscription).getVisibility() == android.view.View.VISIBLE);

        ((TextView) activity.findViewById(R.id.et_activation_code)).setText("FAMILY2024");
        activity.findViewById(R.id.btn_activate).performClick();
        // Exactly one row must appear, along with a dialog naming the activated programme.
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("Family programme", title(list, 0));
        assertTrue(latestDialogText().contains("Your subscription Family programme is now active."));

        ((TextView) activity.findViewById(R.id.et_activation_code)).setText("FAMILY2024");
        // Entering the same code again brings the already-used dialog, and benefit_profiles must
        // hold two rows in total afterwards.
        activity.findViewById(R.id.btn_activate).performClick();
        waitUntil(() -> latestDialogText().contains("The activation code has already been used."));
        assertEquals(2, backend.snapshot("benefit_profiles").getAsJsonArray().size());
    }

    @Test
    public void theMembersBenefitsAreListed() {
        ProfileInfo me = MasterDataUtils.getInstance().getProfileInfo();
        // The intent carries false, the signed-in profile taken from MasterDataUtils, and 0.
        Activity activity = Robolectric.buildActivity(BenefitSubscriptionActivity.class,
                BenefitSubscriptionActivity.getCallingIntent(RuntimeEnvironment.getApplication(), false, me, 0)).setup().get();
        LinearLayout list = activity.findViewById(R.id.insuranceListLayout);
        waitUntil(() -> list.getChildCount() == 1);

        assertEquals("Company health plan", title(list, 0));
        assertEquals("Cashless", ((TextView) list.getChildAt(0).findViewById(R.id.tvCashless)).getText().toString());
        // Reads child_id from the first GetConsultProfiles request and falls back to an empty
        // string, so a missing parameter and an empty one both pass.
        assertEquals("", backend.received().stream().filter(request -> request.path.equals("Member/GetConsultProfiles"))
                .findFirst().get().query.getOrDefault("child_id", ""));
    }

    @Test
    public void healthPlansAreListedNewestFirst() {
        Activity activity = Robolectric.buildActivity(HealthPlanActivity.class).setup().get();
        ListView plans = activity.findViewById(R.id.lab_result_lvResults);
        // Waits until the adapter is set and holds both seeded plans. Order is then checked by how
        // each item's string form begins.
        waitUntil(() -> plans.getAdapter() != null && plans.getAdapter().getCount() == 2);

        assertTrue(plans.getAdapter().getItem(0).toString().startsWith("Low sugar plan"));
        assertTrue(plans.getAdapter().getItem(1).toString().startsWith("Balanced diet plan"));
    }

    @Test
    public void aProductShowsItsDetails() {
        // The product id travels in the "id" extra, and the screen loads that product and fills
        // three text views from it.
        Activity activity = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("id", "P801")).setup().get();
        TextView name = activity.findViewById(R.id.tvDescribe);
        // An empty description means the product has not loaded yet.
        waitUntil(() -> name.getText().length() > 0);

        assertEquals("Vitamin C 1000mg", name.getText().toString());
        assertEquals("Example Health", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        assertEquals("One tablet a day.", ((TextView) activity.findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void aCdmpPackageShowsTheProgrammeOfItsBooking() {
        // Seeds a completed booking that carries a CDMP package, plus a programme row keyed to the
        // same booking id that supplies the description and terms.
        backend.add("bookings", "{\"id\":\"B5100\",\"code\":\"BK5100\",\"member_id\":\"M1001\",\"created_on\":\"2024-07-01T09:00:00\","
                + "\"status\":\"Completed\",\"status_value\":6,\"type\":\"Myself\",\"service_type\":1,\"first_name\":\"Ann\",\"last_name\":\"Tan\","
                + "\"cdmp_package\":{\"id\":\"CP9\",\"cdmp_program_benefit_name\":\"Diabetes care\",\"total_amount\":120.0}}");
        backend.add("cdmp_programmes", "{\"booking_id\":\"B5100\",\"programme_description\":\"Quarterly reviews with your doctor.\","
                + "\"terms_conditions\":\"The package runs for twelve months.\"}");
        BookingInfo[] booking = new BookingInfo[1];
        // Fetches the booking through the app's own NetworkService, so the fragment gets a
        // BookingInfo parsed as the app parses it.
        NetworkService.getBookingDetail("B5100").subscribe(new SubscriberImpl<BookingInfo>() {
            @Override
            public void onNext(BookingInfo info) {
                booking[0] = info;
            }
        });
        waitUntil(() -> booking[0] != null);
        CdmpPackageFragment fragment = CdmpPackageFragment.newInstance(booking[0]);
        // After host returns, getView() is non-null, which the next line relies on.
        AccountTesting.host(fragment);
        TextView description = fragment.getView().findViewById(R.id.tv_cdmp_programme_description);
        // The description arrives only after the fragment is hosted, so the test waits for it
        // before reading any field.
        waitUntil(() -> description.getText().length() > 0);

        assertEquals("Diabetes care", ((TextView) fragment.getView().findViewById(R.id.tv_cdmp_package_name)).getText().toString());
        assertEquals("Quarterly reviews with your doctor.", description.getText().toString());
        assertEquals("The package runs for twelve months.",
                ((TextView) fragment.getView().findViewById(R.id.tv_cdmp_terms_conditions)).getText().toString());
    }
}
