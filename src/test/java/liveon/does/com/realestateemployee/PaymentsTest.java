/*
 * Robolectric tests of the admin's reward-payment list and its add form, run against the test
 * backend from AppTestBase. The list is reached through the admin dashboard, and rows are read
 * after laying the RecyclerView out at a fixed size. That layout also brings the last row into
 * view, which starts the next page load. The add form is filled through its date picker and popup
 * pickers, then submitted first with the server failing and then working; the stored record and
 * the refreshed list are checked. A last test submits the form one field at a time to collect each
 * validation toast.
 */
package liveon.does.com.realestateemployee;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import liveon.does.com.realestateemployee.Activity.AddPaymentActivity;
import liveon.does.com.realestateemployee.Activity.AdminDashboardActivity;
import liveon.does.com.realestateemployee.Activity.PaymentGivenListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaymentsTest extends AppTestBase {

    /** Home → Admin tile → "Reward Payment" tile, signed in as the admin. */
    private PaymentGivenListActivity openList() throws Exception {
        // Tile 6 on the admin dashboard opens the payment list.
        return openAdminTile(6, PaymentGivenListActivity.class);
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        // A fixed 1000 by 5000 pixel layout makes the list create child views for the rows that
        // fit, so view holders can be found by position. It also brings the last row into view,
        // which the first test uses to set off a load-more.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 5000);
        return rv;
    }

    /** The eight fields of a payment row: staff, reward, date, type, project, lead, amount, remark. */
    private static List<String> row(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition gives null for a position outside the laid-out rows, so
        // such a position throws here.
        View card = laidOut(rv).findViewHolderForAdapterPosition(position).itemView;
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.staff_tv, R.id.reward_tv, R.id.date_tv, R.id.type_tv, R.id.project_tv,
                R.id.lead_tv, R.id.amount_tv, R.id.remark_tv}) {
            texts.add(((TextView) card.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static String shown(String trndate) throws Exception {
        // Turns a backend timestamp into the row's date text; for example, "2024-01-23 10:00:00"
        // becomes "23 Jan 2024" in an English default locale.
        return new SimpleDateFormat("dd MMM yyyy").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(trndate));
    }

    /** Opens a picker, waits for its rows, taps the one named {@code name}; returns every row name. */
    private static List<String> pick(AddPaymentActivity add, int field, String name) throws Exception {
        add.findViewById(field).performClick();
        RecyclerView[] list = new RecyclerView[1];
        // Every shown dialog is scanned, and the last showing one with rows wins, because pickers
        // opened earlier can still be listed. The one-element array lets the lambda hand back what
        // it found.
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                RecyclerView rv = d.isShowing() ? d.findViewById(R.id.recycler_spinner) : null;
                if (rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0) list[0] = rv;
            }
            return list[0] != null;
        });
        laidOut(list[0]);
        List<String> names = new ArrayList<>();
        TextView hit = null;
        // Names are read from the laid-out children in order. If none matches, hit stays null and
        // the click throws.
        for (int i = 0; i < list[0].getChildCount(); i++) {
            TextView item = list[0].getChildAt(i).findViewById(R.id.terryName);
            names.add(item.getText().toString());
            if (item.getText().toString().equals(name)) hit = item;
        }
        hit.performClick();
        assertEquals(name, ((TextView) add.findViewById(field)).getText().toString());
        return names;
    }

    private static void type(AddPaymentActivity add, int id, String text) {
        ((EditText) add.findViewById(id)).setText(text);
    }

    @Test
    public void listShowsPaymentsNewestFirstPageByPageAndBackGoesToTheDashboard() throws Exception {
        // With i from 3 to 13 this adds 11 payments to the 2 the backend already holds, 13 in all.
        // trndate runs from 2024-01-13 to 2024-01-23 and the amount is 100 times i, so the newest
        // (i = 13) shows 23 Jan 2024 and 1300.
        for (int i = 3; i <= 13; i++) {
            Map<String, String> p = new LinkedHashMap<>();
            p.put("financeid", "" + i);
            p.put("staffid", "3");
            p.put("rewardname", "Reward " + i);
            p.put("trndate", "2024-01-" + (10 + i) + " 10:00:00");
            p.put("v_type", "1");
            p.put("projectid", "2");
            p.put("addenquiryid", "2");
            p.put("amount", "" + (100 * i));
            backend.payments.add(p);
        }
        PaymentGivenListActivity list = openList();
        RecyclerView rv = list.findViewById(R.id.recycler_list);
        // offline, the load-more takes its loading row off again, and online it asks for the same page
        ConnectivityManager network = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        // Offline, the layout below reaches the last row, and the load-more fails with the network
        // toast while 10 rows remain.
        shadowOf(network).setActiveNetworkInfo(null);
        laidOut(rv);
        waitFor(() -> "Network is not available".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, rv.getAdapter().getItemCount());
        shadowOf(network).setActiveNetworkInfo(online);
        // the first page fills the screen, the next page loads on its own, and the end is told
        waitFor(() -> laidOut(rv).getAdapter().getItemCount() == 13
                && "More Data not Found".equals(ShadowToast.getTextOfLatestToast()));

        // Newest first: row 0 is i = 13, row 9 is i = 4, and row 12 is the oldest, the first
        // payment the backend held. A payment with no remark shows an empty string.
        assertEquals(Arrays.asList("Sunita Verma", "Reward 13", "23 Jan 2024", "1", "Lake View", "Priya Gupta", "1300", ""),
                row(rv, 0));
        assertEquals("Reward 4", row(rv, 9).get(1));
        Map<String, String> first = backend.payments.get(0);
        assertEquals(Arrays.asList("Ravi Sharma", "Diwali Bonus", shown(first.get("trndate")), "1", "Green Park",
                "Amit Kumar", "5000", "Referral reward"), row(rv, 12));

        // Back from the list must start the admin dashboard.
        list.onBackPressed();
        waitForStart(list, AdminDashboardActivity.class);
    }

    @Test
    public void paymentAddedThroughEveryPickerHeadsTheList() throws Exception {
        PaymentGivenListActivity list = openList();
        list.findViewById(R.id.fab).performClick();
        AddPaymentActivity add = waitForStart(list, AddPaymentActivity.class);

        pickDate(add.findViewById(R.id.cal2), LocalDate.of(2024, 3, 5));
        // The date field shows day-month-year without padding, so 5 March 2024 becomes "5-3-2024".
        assertEquals("5-3-2024", ((EditText) add.findViewById(R.id.et_date)).getText().toString());
        assertEquals(Arrays.asList("Transaction type", "Cash", "Cheque", "Bank Transfer", "UPI"),
                pick(add, R.id.txt_transaction_type, "Cheque"));
        assertTrue(pick(add, R.id.txt_staff, "Ravi Sharma").contains("Sunita Verma"));
        pick(add, R.id.txt_project, "Green Park");
        // Ravi's leads in Green Park only: not his Lake View lead, not Sunita's Green Park lead
        assertEquals(Arrays.asList("Select Lead", "Amit Kumar"), pick(add, R.id.txt_lead, "Amit Kumar"));
        // another staff member: the lead picked for Ravi is cleared
        pick(add, R.id.txt_staff, "Sunita Verma");
        // Changing staff empties the lead field, so the lead is picked again after switching back.
        assertEquals("", ((TextView) add.findViewById(R.id.txt_lead)).getText().toString());
        pick(add, R.id.txt_staff, "Ravi Sharma");
        pick(add, R.id.txt_lead, "Amit Kumar");
        type(add, R.id.et_rewardname, "Holi Gift");
        type(add, R.id.et_amount, "1500");
        type(add, R.id.et_remark, "Sweets box");
        // radioProduct decides v_type, stored as "2" below, while the seeded payments have "1".
        add.findViewById(R.id.radioProduct).performClick();

        // a failed submit closes its dialog, says so and keeps the form for another try
        serverFails();
        ShadowToast.reset();
        add.findViewById(R.id.lay_submit).performClick();
        waitForErrorAndNoDialog();
        // Still only the two payments the backend held, and no activity was started.
        assertEquals(2, backend.payments.size());
        assertNull(shadowOf(add).getNextStartedActivity());
        assertEquals("Holi Gift", ((EditText) add.findViewById(R.id.et_rewardname)).getText().toString());

        System.setProperty("server.url", backend.url());
        ShadowToast.reset();
        add.findViewById(R.id.lay_submit).performClick();
        waitFor(() -> ShadowToast.showedToast("Payment added successfully"));
        Map<String, String> stored = backend.payments.get(backend.payments.size() - 1);
        // The stored fields in order are staff, project, lead, transaction-type code, v_type,
        // reward, amount, remark and the adding login; Cheque is sent as "CHQ".
        assertEquals("2|1|1|CHQ|2|Holi Gift|1500|Sweets box|1", String.join("|", stored.get("staffid"),
                stored.get("projectid"), stored.get("addenquiryid"), stored.get("trntypeid"), stored.get("v_type"),
                stored.get("rewardname"), stored.get("amount"), stored.get("remark"), stored.get("add_sysloginid")));
        // The date sent is the picked day followed by a time.
        assertTrue(stored.get("trndate").startsWith("2024-03-05 "));

        // a fresh form opens for the next entry; leaving it (Back, "Yes") shows the list
        AddPaymentActivity next = waitForStart(add, AddPaymentActivity.class);
        next.onBackPressed();
        dialogWith(R.id.yesButton).findViewById(R.id.yesButton).performClick();
        PaymentGivenListActivity updated = waitForStart(next, PaymentGivenListActivity.class);
        RecyclerView rv = updated.findViewById(R.id.recycler_list);
        // Three rows now: the two held before and the new one, which is row 0 as the newest by
        // date.
        waitFor(() -> laidOut(rv).getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Ravi Sharma", "Holi Gift", "05 Mar 2024", "2", "Green Park", "Amit Kumar",
                "1500", "Sweets box"), row(rv, 0));
    }

    @Test
    public void eachMissingFieldShowsItsToastAndSendsNothing() throws Exception {
        PaymentGivenListActivity list = openList();
        list.findViewById(R.id.fab).performClick();
        AddPaymentActivity add = waitForStart(list, AddPaymentActivity.class);
        View submit = add.findViewById(R.id.lay_submit);
        List<String> toasts = new ArrayList<>();

        // Each step fills one more field, then submits once: step 0 fills nothing and step 6 picks
        // the lead. Each toast therefore names the first check still failing. The project is never
        // picked, so the last toast asks for it.
        for (int step = 0; step < 7; step++) {
            if (step == 1) type(add, R.id.et_rewardname, "Holi Gift");
            if (step == 2) pickDate(add.findViewById(R.id.cal2), LocalDate.of(2024, 3, 5));
            if (step == 3) type(add, R.id.et_amount, "1500");
            if (step == 4) pick(add, R.id.txt_transaction_type, "UPI");
            if (step == 5) pick(add, R.id.txt_staff, "Ravi Sharma");
            if (step == 6) pick(add, R.id.txt_lead, "Amit Kumar");
            ShadowToast.reset();
            submit.performClick();
            toasts.add(ShadowToast.getTextOfLatestToast());
        }

        // The order of these toasts is the order in which the form checks its fields.
        assertEquals(Arrays.asList("Enter Reward Name", "Select Date", "Enter Amount", "Select Transaction Type",
                "Select Staff Name", "Select Lead Name", "Select Project Name"), toasts);
        // No submit reached the backend, and the form stayed open.
        assertEquals(2, backend.payments.size());
        assertNull(shadowOf(add).getNextStartedActivity());
    }
}
