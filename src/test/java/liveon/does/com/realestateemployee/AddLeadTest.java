/*
 * Robolectric tests that drive the add-lead screen as a user would: fill the text fields, choose
 * state, city and project in searchable popup pickers, submit, then check the toast, the next
 * screen and the record the test backend stored. The pick helper is package-visible for other
 * tests and expects each picker to open as the latest dialog with the same list and search ids.
 * The second test walks the form's checks in the order the screen applies them, one missing value
 * at a time.
 */
package liveon.does.com.realestateemployee;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Map;

import liveon.does.com.realestateemployee.Activity.AddLeadActivity;
import liveon.does.com.realestateemployee.Activity.EnquiryActivity;
import liveon.does.com.realestateemployee.Activity.LeadHomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class AddLeadTest extends AppTestBase {

    /** Opens a picker, waits for its rows, types the search text, then taps the one row left. */
    static void pick(Activity screen, int picker, int rows, String search, String expected) throws Exception {
        screen.findViewById(picker).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        RecyclerView list = popup.findViewById(R.id.recycler_spinner);
        // The full row count is awaited first so the search filters a loaded list rather than
        // racing the load.
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        ((EditText) popup.findViewById(R.id.searchStateEt)).setText(search);
        // Both the adapter count and the laid-out children must be one, otherwise getChildAt(0)
        // could still be a row from before filtering.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        TextView row = list.getChildAt(0).findViewById(R.id.terryName);
        assertEquals(expected, row.getText().toString());
        row.performClick();
        // Confirms the tap reached the screen: the picker's own label now shows the chosen name.
        assertEquals(expected, ((TextView) screen.findViewById(picker)).getText().toString());
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static void submitShows(Activity add, String toast) {
        add.findViewById(R.id.btn_sub).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leadAddedThroughThePickersListsAsPending() throws Exception {
        signIn("2", "2");
        AddLeadActivity add = LeadListsTest.openFromHub(LeadListsTest.ADD_LEAD, AddLeadActivity.class);
        type(add, R.id.et_name, "Meera Joshi");
        type(add, R.id.et_mobile, "9822200011");
        type(add, R.id.et_phone, "0712200011");
        type(add, R.id.et_email, "meera@mail.example");
        type(add, R.id.et_address, "Dharampeth, Nagpur");
        pick(add, R.id.state_spinner, 2, "maha", "Maharashtra");
        pick(add, R.id.city_spinner, 2, "Nag", "Nagpur");
        pick(add, R.id.project_spinner, 4, "hill", "Hill Crest");
        add.findViewById(R.id.btn_sub).performClick();
        waitFor(() -> "Lead added successfully".equals(ShadowToast.getTextOfLatestToast()));
        waitForStart(add, LeadHomeActivity.class);

        // Id "9" is the one the backend gives this new lead; the joined fields show the picked
        // names were sent as ids (state 2, city 4, project 4), with stage 1, added-by user 2 and
        // today's date.
        Map<String, String> lead = backend.lead("9");
        assertNotNull(lead);
        assertEquals("Meera Joshi|9822200011|meera@mail.example|Dharampeth, Nagpur|2|4|4|1|2|" + LocalDate.now(),
                String.join("|", lead.get("personname"), lead.get("mobno"), lead.get("emailid"), lead.get("address"),
                        lead.get("stateid"), lead.get("cityid"), lead.get("projectid"), lead.get("lstageid"),
                        lead.get("addedby"), lead.get("ladd_date")));

        EnquiryActivity pending = LeadListsTest.openFromHub(LeadListsTest.PENDING, EnquiryActivity.class);
        RecyclerView list = pending.findViewById(R.id.recycler_appointment);
        // The new lead is expected as the first row of the Pending list.
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("Meera Joshi", ((TextView) list.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void eachMissingFieldIsRefusedAndNothingIsSent() throws Exception {
        signIn("2", "2");
        AddLeadActivity add = LeadListsTest.openFromHub(LeadListsTest.ADD_LEAD, AddLeadActivity.class);
        int before = backend.leads.size();
        submitShows(add, "Enter Name");
        type(add, R.id.et_name, "Meera Joshi");
        // Nine digits, so the mobile check fails even though a value is present.
        type(add, R.id.et_mobile, "982220001");
        submitShows(add, "Enter 10 digit Mobile No.");
        type(add, R.id.et_mobile, "9822200011");
        submitShows(add, "Enter Address");
        type(add, R.id.et_address, "Dharampeth, Nagpur");
        submitShows(add, "Select State Name");
        pick(add, R.id.state_spinner, 2, "raj", "Rajasthan");
        submitShows(add, "Select City Name");

        // a city of the picked state, then another state: the city is cleared again
        pick(add, R.id.city_spinner, 2, "udai", "Udaipur");
        // Changing the state resets the city picker to its "City" placeholder, so Udaipur cannot
        // be sent with Maharashtra.
        pick(add, R.id.state_spinner, 2, "maha", "Maharashtra");
        assertEquals("City", ((TextView) add.findViewById(R.id.city_spinner)).getText().toString());
        submitShows(add, "Select City Name");
        // Short pause so any request a refused submit might have sent would reach the backend
        // before the count is compared.
        Thread.sleep(200);
        assertEquals(before, backend.leads.size());

        // Back asks first; "Yes" returns to the hub
        add.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();
        waitForStart(add, LeadHomeActivity.class);
    }
}
