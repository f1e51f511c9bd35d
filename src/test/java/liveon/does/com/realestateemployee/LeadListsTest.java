/*
 * Robolectric tests of the lead screens, driven through the UI from sign-in to the hub and into
 * each stage list, against the test backend that AppTestBase provides. Helpers reach a list by
 * tapping a hub tile, read rows by binding them straight from the adapter, and wait on background
 * answers through waitFor. Picking a project or a date narrows what a list asks for. Each test
 * seeds backend leads before signing in, then checks rows, toasts, saved session values and the
 * intents the screens start.
 */
package liveon.does.com.realestateemployee;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import liveon.does.com.realestateemployee.Activity.AddLeadActivity;
import liveon.does.com.realestateemployee.Activity.AllLeadActivity;
import liveon.does.com.realestateemployee.Activity.BookingActivity;
import liveon.does.com.realestateemployee.Activity.ClosedActivity;
import liveon.does.com.realestateemployee.Activity.EnquiryActivity;
import liveon.does.com.realestateemployee.Activity.InteractionActivity;
import liveon.does.com.realestateemployee.Activity.LeadHomeActivity;
import liveon.does.com.realestateemployee.Activity.RegistryActivity;
import liveon.does.com.realestateemployee.Activity.ScheduledActivity;
import liveon.does.com.realestateemployee.Activity.VerifiedActivity;
import liveon.does.com.realestateemployee.Session.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LeadListsTest extends AppTestBase {
    /**
     * Positions of the tiles in the hub's list, in the order the first test asserts: Add Lead 0,
     * All Leads 1, Pending 2, Booking 5, Registry 6, Scheduled 8. Verified 3, Visit 4 and Closed 7
     * are written as literals where they are used.
     */
    static final int ADD_LEAD = 0, ALL_LEADS = 1, PENDING = 2, BOOKING = 5, REGISTRY = 6, SCHEDULED = 8;
    /**
     * Set once when the class loads, so every date the tests seed and every label they expect
     * comes from the same day.
     */
    static final LocalDate TODAY = LocalDate.now();

    /** Home → the "Leads" tile → the hub. */
    static LeadHomeActivity openHub() throws Exception {
        // The hub is reached from the home screen tile labelled "Leads".
        return openFromHome("Leads", LeadHomeActivity.class);
    }

    /**
     * Each call opens a new hub and taps the categoryLayout of a freshly bound row. It then waits
     * for the hub to start an activity of the given type and returns it. The tile must be one of
     * the hub positions listed above.
     */
    static <T extends Activity> T openFromHub(int tile, Class<T> type) throws Exception {
        LeadHomeActivity hub = openHub();
        row(hub.findViewById(R.id.leadHomeRv), tile).findViewById(R.id.categoryLayout).performClick();
        return waitForStart(hub, type);
    }

    /** Row i of a list as the adapter binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView rv, int i) {
        // Creates and binds a new view holder rather than looking one up, so a row can be read or
        // clicked even when the RecyclerView was never laid out. The view type comes from the
        // adapter, so a loading row gets its own layout.
        RecyclerView.Adapter a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    /** The text each (non-loading) row shows in the view with that id. */
    static List<String> texts(RecyclerView rv, int id) {
        // Rows follow adapter order. A row whose layout lacks the id, such as a loading row, adds
        // nothing, so the size counts only data rows.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            TextView t = row(rv, i).findViewById(id);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    static List<String> sorted(String... s) {
        // Copied first because Arrays.asList writes through to the varargs array, which sorting
        // would otherwise reorder.
        List<String> l = new ArrayList<>(Arrays.asList(s));
        Collections.sort(l);
        return l;
    }

    static void waitForRows(Activity a, String... names) throws Exception {
        // All stage lists share this RecyclerView id. Both lists are compared sorted, so row order
        // does not matter but the count and any duplicates do; the wait ends only when exactly
        // these names show.
        RecyclerView rv = a.findViewById(R.id.recycler_appointment);
        waitFor(() -> {
            List<String> shown = texts(rv, R.id.txt_name);
            Collections.sort(shown);
            return shown.equals(sorted(names));
        });
    }

    /** Opens the project popup, types the search, and picks the one project left. */
    static void pickProject(Activity a, String search) throws Exception {
        // Waits for the popup to hold all four projects before typing, so the filter runs on the
        // full list. The search must then leave exactly one match, which is tapped and must close
        // the popup.
        a.findViewById(R.id.project_spinner).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        RecyclerView list = popup.findViewById(R.id.recycler_spinner);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        ((EditText) popup.findViewById(R.id.searchStateEt)).setText(search);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.terryName).performClick();
        assertTrue(!popup.isShowing());
    }

    static String label(LocalDate d) {
        // Uses the default locale; for example, 2024-03-05 gives "05-Mar-2024" in an English
        // locale.
        return d.format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.getDefault()));
    }

    @Test
    public void hubOpensEachLeadScreenAndTheListsGoBackToIt() throws Exception {
        signIn("2", "2");
        LeadHomeActivity hub = openHub();
        RecyclerView rv = hub.findViewById(R.id.leadHomeRv);
        assertEquals(Arrays.asList("Add Lead", "All Leads", "Pending", "Verified", "Visit", "Booking", "Registry",
                "Closed", "Scheduled Followups"), texts(rv, R.id.name));
        // The Pending row also carries a Hindi label in hindiNameTv, checked here against the
        // expected text.
        assertEquals("लंबित", texts(rv, R.id.hindiNameTv).get(PENDING));
        Class<?>[] screens = {AddLeadActivity.class, AllLeadActivity.class, EnquiryActivity.class, VerifiedActivity.class,
                InteractionActivity.class, BookingActivity.class, RegistryActivity.class, ClosedActivity.class, ScheduledActivity.class};
        // getNextStartedActivity removes the intent it returns, so each pass sees only the tile
        // just tapped.
        for (int i = 0; i < screens.length; i++) {
            row(rv, i).findViewById(R.id.categoryLayout).performClick();
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }

        String[] titles = {"Pending", "Verified", "Interaction", "Booking", "Registry", "Closed", "Scheduled Leads"};
        for (int i = 0; i < titles.length; i++) {
            // Starts at screens[2], skipping Add Lead and All Leads. Each list is built directly
            // through setup() rather than from the hub, and Back is checked by the activity it
            // starts.
            AppCompatActivity list = (AppCompatActivity) Robolectric.buildActivity(screens[i + 2].asSubclass(Activity.class)).setup().get();
            assertEquals(titles[i], list.getSupportActionBar().getTitle());
            assertEquals(label(TODAY), ((TextView) list.findViewById(R.id.set_cal2)).getText().toString());
            list.onBackPressed();
            assertEquals(LeadHomeActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void stageListShowsItsStageWithinTheRangeAndForThePickedProject() throws Exception {
        // lastMonth is the last day of the previous month (for example, 29 Feb 2024 when today is
        // in March 2024), so it falls just before the default range that starts at first.
        LocalDate first = TODAY.withDayOfMonth(1), lastMonth = first.minusDays(1);
        // Each later lead differs from Green Today in one or two arguments, and that decides where
        // it shows. Green Last Month differs only in its date, Sunita Only in its third and fourth
        // arguments, Green Verified in its fifth, and Lake First in its fourth and sixth.
        backend.addLead("Green Today", "9822200001", "2", "2", "1", "1", TODAY.toString());
        backend.addLead("Lake First", "9822200002", "2", "", "1", "2", first.toString());
        backend.addLead("Green Last Month", "9822200003", "2", "2", "1", "1", lastMonth.toString());
        backend.addLead("Sunita Only", "9822200004", "3", "3", "1", "1", TODAY.toString());
        backend.addLead("Green Verified", "9822200005", "2", "2", "2", "1", TODAY.toString());
        signIn("2", "2");
        EnquiryActivity pending = openFromHub(PENDING, EnquiryActivity.class);
        assertEquals(label(first), ((TextView) pending.findViewById(R.id.set_cal)).getText().toString());
        // The default range runs from the first of the month to today, so Green Last Month stays
        // out; Sunita Only and Green Verified are not shown either. The other two names are leads
        // the backend holds before this test adds any.
        waitForRows(pending, "Amit Kumar", "Sneha Patil", "Green Today", "Lake First");

        pickProject(pending, "green");
        assertEquals("Green Park", ((TextView) pending.findViewById(R.id.project_spinner)).getText().toString());
        // With Green Park picked, Lake First drops out along with one of the two leads held
        // beforehand.
        waitForRows(pending, "Amit Kumar", "Green Today");

        // A from-date after today is refused with a toast and leaves the from label at the first
        // of the month.
        pickDate(pending.findViewById(R.id.lay_cal_app), TODAY.plusDays(1));
        assertTrue(ShadowToast.showedToast("Select date is not valid"));
        assertEquals(label(first), ((TextView) pending.findViewById(R.id.set_cal)).getText().toString());

        synchronized (backend) { // holds both answers until after the second pick
            // While the lock is held, the answer to this pick cannot arrive between the two picks.
            // The rows checked next therefore come from the range lastMonth to lastMonth, not from
            // a mix of both answers.
            pickDate(pending.findViewById(R.id.lay_cal_app), lastMonth);
            assertEquals(label(lastMonth), ((TextView) pending.findViewById(R.id.set_cal)).getText().toString());
            pickDate(pending.findViewById(R.id.lay_cal_app2), lastMonth);
        }
        waitForRows(pending, "Green Last Month");
        // Checked a second time through onScreen, beside the adapter-bound rows that waitForRows
        // compared.
        assertEquals(Arrays.asList("Green Last Month"), onScreen(pending.findViewById(R.id.recycler_appointment), R.id.txt_name));
        // The session keeps the from-date as day-month-year without padding, for example
        // 29-2-2024.
        assertEquals(lastMonth.getDayOfMonth() + "-" + lastMonth.getMonthValue() + "-" + lastMonth.getYear(),
                new SessionManager(pending).getFromDate());
    }

    @Test
    public void aProjectPickedAfterAFullFirstPageLoadsOnlyItsOwnFirstPage() throws Exception {
        // Twelve leads fill the Closed list's first page of 10 and leave a second page. Picking a
        // project with no closed lead must then give the end toast and an empty list.
        for (int i = 0; i < 12; i++) {
            backend.addLead("Done " + i, "98999000" + (10 + i), "2", "2", "6", "1", TODAY.toString());
        }
        signIn("2", "2");
        ClosedActivity closed = openFromHub(7, ClosedActivity.class);
        RecyclerView rv = closed.findViewById(R.id.recycler_appointment);
        waitFor(() -> texts(rv, R.id.txt_name).size() == 10);
        ShadowToast.reset();
        pickProject(closed, "royal"); // no closed lead there
        assertEquals("More Data not Found", waitForToast());
        // The pause and the looper idle let any late answer for the earlier project land. If one
        // did, it would add rows and the count below would not be 0.
        Thread.sleep(500); // time for any second answer
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void aListRequestWithNoAnswerShowsTheErrorAndKeepsTheScreen() throws Exception {
        signIn("2", "2");
        RegistryActivity registry = openFromHub(REGISTRY, RegistryActivity.class);
        waitForRows(registry, "Vikas Yadav");
        // The list has loaded once before the server goes down. The new to-date must then give the
        // error with no dialog left open, and the activity stays the one under test.
        serverDown();
        ShadowToast.reset();
        pickDate(registry.findViewById(R.id.lay_cal_app2), TODAY);
        waitForErrorAndNoDialog();
    }

    @Test
    public void pagingLoadsPastTheSecondPageUntilAnEmptyPage() throws Exception {
        // The 25 added leads plus one lead the backend already holds make 26 booking rows. They
        // arrive as pages of 10, 10 and 6, followed by an empty page.
        for (int i = 0; i < 25; i++) {
            backend.addLead("Buyer " + i, "98333000" + (10 + i), "2", "2", "4", "1", TODAY.toString());
        }
        signIn("2", "2");
        BookingActivity booking = openFromHub(BOOKING, BookingActivity.class);
        RecyclerView rv = booking.findViewById(R.id.recycler_appointment);
        waitFor(() -> texts(rv, R.id.txt_name).size() == 10);
        ShadowToast.reset();
        // Each pass scrolls to the last row to start the next page and waits until more rows show.
        // shown is re-read after each pass, and before is its final copy for the lambda. The
        // passes see 10, then 20, then 26.
        for (int shown = 10; shown < 26; shown = texts(rv, R.id.txt_name).size()) {
            final int before = shown;
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            waitFor(() -> texts(rv, R.id.txt_name).size() > before);
        }
        // One more scroll asks past the last row, and the empty answer gives the end toast.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        assertEquals("More Data not Found", waitForToast());
        List<String> names = texts(rv, R.id.txt_name);
        assertEquals(26, names.size());
        // A set of 26 entries shows no page was added twice.
        assertEquals(26, new HashSet<>(names).size());
        assertTrue(names.contains("Neha Agarwal") && names.contains("Buyer 0") && names.contains("Buyer 24"));
    }

    @Test
    public void scheduledListsLeadsByNextFollowUpDateWithTheirStage() throws Exception {
        // Only leads given a nextdate can show here. Green Registry's nextdate is the first of
        // this month, inside the default range; Next Month's is 40 days ahead, outside it until
        // the to-date moves.
        String green = backend.addLead("Green Registry", "9844400001", "2", "2", "5", "1", TODAY.minusMonths(2).toString());
        String later = backend.addLead("Next Month", "9844400002", "2", "2", "3", "2", TODAY.toString());
        backend.addLead("Not Scheduled", "9844400003", "2", "2", "3", "2", TODAY.toString());
        backend.lead(green).put("nextdate", TODAY.withDayOfMonth(1).toString());
        backend.lead(later).put("nextdate", TODAY.plusDays(40).toString());
        signIn("2", "2");
        ScheduledActivity scheduled = openFromHub(SCHEDULED, ScheduledActivity.class);
        waitForRows(scheduled, "Neha Agarwal", "Green Registry");
        RecyclerView rv = scheduled.findViewById(R.id.recycler_appointment);
        // Each row shows its lead's stage; the two rows must show Booking and Registry in either
        // order.
        assertEquals(sorted("Booking", "Registry"), sorted(texts(rv, R.id.txt_stage).toArray(new String[0])));

        // Moving the to-date to 40 days ahead brings Next Month into the list.
        pickDate(scheduled.findViewById(R.id.lay_cal_app2), TODAY.plusDays(40));
        waitForRows(scheduled, "Neha Agarwal", "Green Registry", "Next Month");

        // The search matches "Green" here and "green" in another test, so case does not matter.
        // Next Month and the lead held beforehand drop out.
        pickProject(scheduled, "Green");
        waitForRows(scheduled, "Green Registry");
    }

    @Test
    public void rowCallsRecordTheCallAndMessagesOpenSmsAndWhatsApp() throws Exception {
        signIn("2", "2");
        EnquiryActivity pending = openFromHub(PENDING, EnquiryActivity.class);
        waitForRows(pending, "Amit Kumar", "Sneha Patil");
        RecyclerView rv = pending.findViewById(R.id.recycler_appointment);
        // The row index is found by name because the test does not fix the adapter order.
        View amit = row(rv, texts(rv, R.id.txt_name).indexOf("Amit Kumar"));

        amit.findViewById(R.id.call).performClick();
        // Without permissions, the tap asks for them instead of calling; the assertNull below
        // shows it was the only intent started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(pending).getNextStartedActivity().getAction());
        assertNull(shadowOf(pending).getNextStartedActivity());

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // every permission but the call's own: still no call
        app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        amit.findViewById(R.id.call).performClick();
        assertNull(shadowOf(pending).getNextStartedActivity());

        // CALL_PHONE is the permission the previous grant left out, and only with it does the tap
        // start the call.
        app.grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        amit.findViewById(R.id.call).performClick();
        Intent call = shadowOf(pending).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9811100001", call.getDataString());
        // tapped again before the call: still the one receiver waiting for it
        amit.findViewById(R.id.call).performClick();
        assertEquals(Intent.ACTION_CALL, shadowOf(pending).getNextStartedActivity().getAction());
        // After two taps there is exactly one receiver for phone-state changes, so the second tap
        // did not register another.
        assertEquals(1, app.getRegisteredReceivers().stream()
                .filter(r -> r.getIntentFilter().hasAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)).count());
        // The tapped lead's id and stage are saved in the session; both are "1" for this lead.
        assertEquals("1", new SessionManager(pending).getCallEnquiryid());
        assertEquals("1", new SessionManager(pending).getLstage());

        amit.findViewById(R.id.message).performClick();
        assertEquals("sms:9811100001", shadowOf(pending).getNextStartedActivity().getDataString());
        amit.findViewById(R.id.whatsup).performClick();
        // The WhatsApp link puts 91 in front of the ten-digit number.
        assertEquals("https://wa.me/919811100001", shadowOf(pending).getNextStartedActivity().getDataString());
    }

    @Test
    public void aFailedLoadMoreLeavesNoLoadingRowAndTheNextScrollFetchesThatPage() throws Exception {
        List<String> added = new ArrayList<>();
        // Twenty names are each added once at every stage from 1 to 6, so every stage list gets 20
        // new leads and more than one page. The stage-6 copy also gets a nextdate of today, which
        // puts it in the Scheduled list.
        for (int i = 0; i < 20; i++) {
            added.add("Later " + i);
            for (String stage : new String[]{"1", "2", "3", "4", "5", "6"}) {
                String id = backend.addLead("Later " + i, "98555000" + (10 + i), "2", "2", stage, "1", TODAY.toString());
                if (stage.equals("6")) backend.lead(id).put("nextdate", TODAY.toString());
            }
        }
        signIn("2", "2");
        // Index 1 of backend.employees is the signed-in employee, confirmed by its sysloginid of
        // "2" before the test relies on it.
        Map<String, String> ravi = backend.employees.get(1);
        assertEquals("2", ravi.get("sysloginid"));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager net = shadowOf(connectivity);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Tile positions paired by index with the screens they open: 3 Verified, 4 Visit, 7
        // Closed, and the constants for the rest.
        int[] tiles = {3, 4, 7, SCHEDULED, PENDING, BOOKING, REGISTRY};
        Class<?>[] screens = {VerifiedActivity.class, InteractionActivity.class, ClosedActivity.class, ScheduledActivity.class,
                EnquiryActivity.class, BookingActivity.class, RegistryActivity.class};
        for (int s = 0; s < tiles.length; s++) {
            Activity list = openFromHub(tiles[s], screens[s].asSubclass(Activity.class));
            RecyclerView rv = list.findViewById(R.id.recycler_appointment);
            waitFor(() -> texts(rv, R.id.txt_name).size() == 10);

            // the next page fails on the server (or is refused), then finds the device offline
            ShadowToast.reset();
            // On the second screen the failure is an answer that finds no employee, caused by
            // removing the signed-in one. On the other screens the server fails outright.
            if (s == 1) backend.employees.remove(ravi);
            else serverFails();
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            if (s == 1) assertEquals("Employee not found", waitForToast());
            else waitForErrorAndNoDialog();
            // Still 10 rows after the failure: the loading row is gone and no data was added.
            assertEquals(screens[s].getSimpleName(), 10, rv.getAdapter().getItemCount());
            // Restored at its old index so later passes find the signed-in employee again.
            if (s == 1) backend.employees.add(1, ravi);

            // With no active network, scrolling retries the same page and must stop at the network
            // toast, still showing 10 rows.
            net.setActiveNetworkInfo(null);
            ShadowToast.reset();
            waitFor(() -> {
                scrollUpAndDown(rv);
                return "Network is not available".equals(ShadowToast.getTextOfLatestToast());
            });
            assertEquals(screens[s].getSimpleName(), 10, rv.getAdapter().getItemCount());

            net.setActiveNetworkInfo(online);
            // server.url is pointed back at the backend after serverFails.
            System.setProperty("server.url", backend.url());
            ShadowToast.reset();
            // Scrolling repeats until the end toast, so the page that failed and every later page
            // load. The item count must then equal the text rows, so no loading row is left; no
            // name may repeat, and every added name must be present.
            waitFor(() -> {
                scrollUpAndDown(rv);
                return "More Data not Found".equals(ShadowToast.getTextOfLatestToast());
            });
            List<String> names = texts(rv, R.id.txt_name);
            assertEquals(names.size(), rv.getAdapter().getItemCount());
            assertEquals(names.size(), new HashSet<>(names).size());
            assertTrue(screens[s].getSimpleName(), names.containsAll(added));
        }
    }

    @Test
    public void aRefusedDateLeavesTheRangeInForceForTheNextPick() throws Exception {
        LocalDate from = TODAY.withDayOfMonth(1), to = TODAY;
        int[] tiles = {3, 4, 7, SCHEDULED, PENDING, BOOKING, REGISTRY};
        Class<?>[] screens = {VerifiedActivity.class, InteractionActivity.class, ClosedActivity.class, ScheduledActivity.class,
                EnquiryActivity.class, BookingActivity.class, RegistryActivity.class};
        signIn("2", "2");
        for (int s = 0; s < tiles.length; s++) {
            Activity list = openFromHub(tiles[s], screens[s].asSubclass(Activity.class));
            to = to.plusDays(5); // each list moves the shared range on
            // For the first screen the range is first minus 1 day to today plus 5 days; by the
            // seventh it is first minus 7 days to today plus 35 days.
            from = from.minusDays(1);
            refusedDatesLeaveTheRangeInForce(list, from, to);
        }
    }

    @Test
    public void aFailedAnswerShowsItsMessage() throws Exception {
        // Signing in with "99" makes the Pending list's answer a failure, whose message must show
        // as a toast.
        signIn("99", "2");
        openFromHub(PENDING, EnquiryActivity.class);
        waitFor(() -> ShadowToast.showedToast("Employee not found"));
    }
}
