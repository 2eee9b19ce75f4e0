/*
 * Hosts the account fragment for a signed-in member and checks three things in order. The header
 * shows the member's name. The e-card link opens a dialog fragment whose company name and member
 * id come from the backend. Turning on the stay-logged-in switch is written to the member record
 * on the server.
 */
package com.project.WhiteCoat.account;

import static com.project.WhiteCoat.account.AccountTesting.host;
import static com.project.WhiteCoat.account.AccountTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.fragment.MoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    @Test
    public void theAccountPageShowsTheMemberTheirECardAndKeepsStayLoggedInOnTheServer() throws Exception {
        StubBackend backend = AccountTesting.freshBackend();
        AccountTesting.signIn(backend);
        MoreFragment fragment = new MoreFragment();
        AppCompatActivity activity = host(fragment);
        View page = fragment.getView();
        assertEquals("Ann Tan", ((TextView) page.findViewById(R.id.lblRecipientName)).getText().toString());

        page.findViewById(R.id.tv_view_e_card).performClick();
        // The e-card dialog is added under the tag "123" once its data arrives, so the test waits
        // for that tag before reading the dialog's view.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("123") != null);
        View card = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("123")).getView();
        assertEquals("Example Corp", ((TextView) card.findViewById(R.id.tv_company_name)).getText().toString());
        assertEquals("EC-1001", ((TextView) card.findViewById(R.id.tv_member_id)).getText().toString());

        ((SwitchCompat) page.findViewById(R.id.sw_stay_login_on_off)).setChecked(true);
        waitUntil(() -> backend.snapshot("members").getAsJsonArray().get(0).getAsJsonObject().get("stay_logged_in").getAsBoolean());
        assertTrue(((SwitchCompat) page.findViewById(R.id.sw_stay_login_on_off)).isChecked());
    }
}
