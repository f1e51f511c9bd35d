/*
 * Robolectric tests of the admin area, reached from Home by user 1 signed in with role "4": the
 * seven-tile dashboard, lead-status counts and pie chart, assigning unassigned leads to employees,
 * paging and date ranges of that list, and its error paths. Helpers force a RecyclerView layout so
 * rows can be read by adapter position, and tap the pie chart at computed angles. Counts such as
 * nine leads and two unassigned ones follow from the backend's seeded leads plus what each test
 * adds.
 */
package liveon.does.com.realestateemployee;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import liveon.does.com.realestateemployee.Activity.AdminDashboardActivity;
import liveon.does.com.realestateemployee.Activity.AssignLeadActivity;
import liveon.does.com.realestateemployee.Activity.EnquiryActivity;
import liveon.does.com.realestateemployee.Activity.HomeActivity;
import liveon.does.com.realestateemployee.Activity.LeadStatusActivity;
import liveon.does.com.realestateemployee.Session.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AdminTest extends AppTestBase {

    /**
     * Reads tile names straight from the adapter items, so the grid need not be laid out.
     */
    private static List<String> homeTiles(HomeActivity home) {
        GridView grid = home.findViewById(R.id.gridview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) names.add((String) grid.getAdapter().getItem(i));
        return names;
    }

    /** Signed in as admin 1 (role "4"): Home's "Admin" tile opens the dashboard. */
    private AdminDashboardActivity openDashboard() throws Exception {
        signIn("1", "4");
        return openFromHome("Admin", AdminDashboardActivity.class);
    }

    private static void openTile(AdminDashboardActivity admin, int position) {
        // Goes through the grid's item-click path rather than clicking a tile view, so the
        // position alone picks the screen.
        shadowOf((GridView) admin.findViewById(R.id.gridview)).performItemClick(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        // Measuring and laying out at a fixed 480 by 800 makes the RecyclerView create and bind
        // view holders; without this pass findViewHolderForAdapterPosition has no holder to
        // return.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    private static View row(RecyclerView rv, int position) {
        return laidOut(rv).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String nameAt(RecyclerView rv, int position) {
        // Scrolling first makes a far position, such as 20 in the paging test, one that the next
        // layout binds.
        rv.scrollToPosition(position);
        return text(row(rv, position), R.id.txt_name);
    }

    /** Taps the pie at the given angle, clockwise from the top, halfway out. */
    private static void tapChart(View chart, double degrees) {
        // r is a quarter of the smaller side; at 60 degrees the touch lands r·0.866 right of the
        // centre and r·0.5 above it.
        float r = Math.min(chart.getWidth(), chart.getHeight()) / 4f;
        float x = chart.getWidth() / 2f + r * (float) Math.sin(Math.toRadians(degrees));
        float y = chart.getHeight() / 2f - r * (float) Math.cos(Math.toRadians(degrees));
        // Cleared so the assertion after the tap sees only the toast this tap raised.
        ShadowToast.reset();
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // An UP 10 ms after the DOWN at the same point makes a short tap rather than a drag.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void onlyTheAdminSeesTheAdminDashboardWithItsSevenTiles() throws Exception {
        signIn("2", "2");
        // A role "2" user gets a Home grid without the Admin tile.
        assertFalse(homeTiles(Robolectric.buildActivity(HomeActivity.class).setup().get()).contains("Admin"));

        AdminDashboardActivity admin = openDashboard();
        GridView grid = admin.findViewById(R.id.gridview);
        String[] names = {"Leads Status", "Assign Leads", "Notification", "CheckIn Employee",
                "Not CheckIn Employee", "All Users", "Reward Payment"};
        assertEquals(names.length, grid.getCount());
        for (int i = 0; i < names.length; i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            assertEquals(names[i], text(tile, R.id.gridview_text));
            // Each tile must also resolve its image id to a drawable.
            assertNotNull(((ImageView) tile.findViewById(R.id.gridview_image)).getDrawable());
        }
        admin.onBackPressed();
        waitForStart(admin, HomeActivity.class);
    }

    @Test
    public void leadStatusCountsEveryLeadOrOnePickedEmployeesLeads() throws Exception {
        // Adds one of Ravi's leads, so every count below includes it.
        backend.addLead("Manish Rao", "9811100009", "2", "2", "3", "1", LocalDate.now().toString());
        AdminDashboardActivity admin = openDashboard();
        openTile(admin, 0);
        LeadStatusActivity status = waitForStart(admin, LeadStatusActivity.class);
        View screen = status.findViewById(android.R.id.content);
        waitFor(() -> text(screen, R.id.txt_CTotal).equals("9"));
        int[] counts = {R.id.txt_CTPen, R.id.txt_CTVeri, R.id.txt_CTInter, R.id.txt_CTBook, R.id.txt_CTReg, R.id.txt_CTClose};
        // The six counts sum to the total of 9; in slice order from the top, Pending takes 3/9 of
        // 360 = 120 degrees, the next 1/9 = 40 (120..160), then Interaction 2/9 = 80 (160..240).
        String[] all = {"3", "1", "2", "1", "1", "1"};
        for (int i = 0; i < counts.length; i++) assertEquals(all[i], text(screen, counts[i]));
        View chart = status.findViewById(R.id.chart1);
        tapChart(chart, 60); // Pending: 3 of 9 leads, 0..120 degrees
        assertEquals("Pending is 3", ShadowToast.getTextOfLatestToast());
        tapChart(chart, 200); // Interaction: 160..240 degrees
        assertEquals("Interaction is 2", ShadowToast.getTextOfLatestToast());

        status.findViewById(R.id.emp_spinner).performClick();
        Dialog popup = dialogWith(R.id.recycler_spinner);
        RecyclerView employees = popup.findViewById(R.id.recycler_spinner);
        waitFor(() -> employees.getAdapter().getItemCount() == 5); // "All Employee" and four employees
        ((EditText) popup.findViewById(R.id.searchStateEt)).setText("RAV");
        // "RAV" matches "Ravi", so the search ignores case.
        waitFor(() -> employees.getAdapter().getItemCount() == 1);
        View ravi = row(employees, 0).findViewById(R.id.terryName);
        assertEquals("Ravi", ((TextView) ravi).getText().toString());
        ravi.performClick();

        // Ravi's leads, added by or assigned to him: 1, 2, 4, 5, 6, 8 and the new one
        waitFor(() -> text(screen, R.id.txt_CTotal).equals("7"));
        String[] his = {"2", "1", "1", "1", "1", "1"};
        // His six counts sum to the total of 7.
        for (int i = 0; i < counts.length; i++) assertEquals(his[i], text(screen, counts[i]));
        assertEquals("Ravi", text(screen, R.id.emp_spinner));
        // Picking an employee also closes the popup.
        assertFalse(popup.isShowing());
        tapChart(chart, 90); // Pending: 2 of 7 leads, 0..103 degrees
        assertEquals("Pending is 2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void assigningALeadTakesItOffTheUnassignedListAndGivesItToThatEmployee() throws Exception {
        AdminDashboardActivity admin = openDashboard();
        openTile(admin, 1);
        AssignLeadActivity assign = waitForStart(admin, AssignLeadActivity.class);
        RecyclerView leads = assign.findViewById(R.id.recycler_appointment);
        waitFor(() -> leads.getAdapter().getItemCount() == 2); // leads 8 and 7, newest first
        assertEquals("Sneha Patil", nameAt(leads, 0));
        View card = row(leads, 0);

        card.findViewById(R.id.assign).performClick();
        Dialog popup = dialogWith(R.id.spinnerStatus);
        Spinner employees = popup.findViewById(R.id.spinnerStatus);
        waitFor(() -> employees.getCount() == 4);
        // Position 2 of the four employees is Sunita; the wait on the selected view lasts until
        // the spinner has bound it.
        employees.setSelection(2);
        waitFor(() -> "Sunita".equals(text(employees.getSelectedView(), R.id.class_text)));
        ShadowToast.reset();
        popup.findViewById(R.id.btn_sub).performClick();
        assertEquals("Assigned Successfully", waitForToast());

        Map<String, String> lead = backend.lead("8");
        // Sunita's employee id is "3", and the follow-up remark uses her full name while the
        // spinner shows only "Sunita".
        assertEquals("3", lead.get("assignto"));
        // The newest follow-up row is the one the assignment appended.
        Map<String, String> history = backend.followups.get(backend.followups.size() - 1);
        assertEquals("8", history.get("addenquiryid"));
        assertEquals("Assigned to Sunita Verma", history.get("remark"));

        // After a successful assignment the screen restarts itself, and the reloaded list holds
        // only the other unassigned lead.
        AssignLeadActivity reloaded = waitForStart(assign, AssignLeadActivity.class);
        RecyclerView left = reloaded.findViewById(R.id.recycler_appointment);
        waitFor(() -> left.getAdapter().getItemCount() == 1);
        assertEquals("Karan Malhotra", nameAt(left, 0));

        // Sunita now has it among her Pending leads
        signIn("3", "2");
        LeadListsTest.waitForRows(LeadListsTest.openFromHub(LeadListsTest.PENDING, EnquiryActivity.class),
                "Karan Malhotra", "Sneha Patil");
    }

    @Test
    public void unassignedLeadsPagePastTheSecondPageAfterAFailedAndAnOfflineTry() throws Exception {
        List<String> walkIns = new ArrayList<>();
        // Nineteen walk-ins, 10 to 28, with no assignee, each mobile "98111000" plus two digits
        // giving ten digits; with leads 7 and 8 that makes 21 unassigned.
        for (int i = 10; i < 29; i++) {
            walkIns.add("Walk-in " + i);
            backend.addLead("Walk-in " + i, "98111000" + i, "3", "", "1", "1", LocalDate.now().toString());
        }
        AdminDashboardActivity admin = openDashboard();
        openTile(admin, 1);
        AssignLeadActivity assign = waitForStart(admin, AssignLeadActivity.class);
        // 21 unassigned leads: pages of 10, 10 and 1, then an empty one, after a failed and an offline try
        loadMoreFailsThenPagesOn(assign, R.id.recycler_appointment, R.id.txt_name, 10, walkIns);
        RecyclerView leads = assign.findViewById(R.id.recycler_appointment);
        // The walk-ins are newest, so they come first and Sneha Patil and Karan Malhotra end the
        // list at positions 19 and 20.
        assertEquals(21, leads.getAdapter().getItemCount());
        assertEquals("Sneha Patil", nameAt(leads, 19));
        assertEquals("Karan Malhotra", nameAt(leads, 20));
    }

    @Test
    public void aRefusedDateOfUnassignedLeadsLeavesTheRangeInForceForTheNextPick() throws Exception {
        AdminDashboardActivity admin = openDashboard();
        openTile(admin, 1);
        AssignLeadActivity assign = waitForStart(admin, AssignLeadActivity.class);
        LocalDate now = LocalDate.now();
        // The two dates handed to the shared check are the last day of the previous month and five
        // days after today.
        refusedDatesLeaveTheRangeInForce(assign, now.withDayOfMonth(1).minusDays(1), now.plusDays(5));
    }

    @Test
    public void assigningWithNoEmployeeAndAnEmptyRangeShowTheirToasts() throws Exception {
        AdminDashboardActivity admin = openDashboard();
        openTile(admin, 1);
        AssignLeadActivity assign = waitForStart(admin, AssignLeadActivity.class);
        RecyclerView leads = assign.findViewById(R.id.recycler_appointment);
        // Two leads, fewer than a page: the list asks for the next page at once and finds none.
        assertEquals("More Data not Found", waitForToast());
        assertEquals(2, leads.getAdapter().getItemCount());

        // With no employees on the backend, the assign popup's list has nothing to load.
        backend.employees.clear();
        ShadowToast.reset();
        row(leads, 0).findViewById(R.id.assign).performClick();
        Dialog popup = dialogWith(R.id.spinnerStatus);
        assertEquals("Data Not found", waitForToast());
        ShadowToast.reset();
        popup.findViewById(R.id.btn_sub).performClick();
        assertEquals("Please Select Employee", ShadowToast.getTextOfLatestToast());
        // Submitting without an employee leaves lead 8 unassigned.
        assertEquals("", backend.lead("8").get("assignto"));
        popup.findViewById(R.id.btn_cancle).performClick();

        // To-date a year ahead keeps both leads; then the from-date too leaves none
        LocalDate ahead = LocalDate.now().plusYears(1);
        ShadowToast.reset();
        pickDate(assign.findViewById(R.id.lay_cal_app2), ahead);
        assertEquals("More Data not Found", waitForToast());
        assertEquals(2, leads.getAdapter().getItemCount());
        ShadowToast.reset();
        pickDate(assign.findViewById(R.id.lay_cal_app), ahead);
        assertEquals("More Data not Found", waitForToast());
        assertEquals(0, leads.getAdapter().getItemCount());
        // The from-date is kept in the session as day-month-year with no zero padding, such as
        // "5-3-" followed by the year.
        assertEquals(ahead.getDayOfMonth() + "-" + ahead.getMonthValue() + "-" + ahead.getYear(),
                new SessionManager(assign).getFromDate());
    }

    @Test
    public void anUnassignedLeadsCallNeedsTheCallPermissionAndAFailedEmployeeListClosesItsDialog() throws Exception {
        AssignLeadActivity assign = openAdminTile(1, AssignLeadActivity.class);
        RecyclerView leads = assign.findViewById(R.id.recycler_appointment);
        assertEquals("More Data not Found", waitForToast());
        View card = row(leads, 0);

        // every permission but the call's own: only the request, no call
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        card.findViewById(R.id.call).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(assign).getNextStartedActivity().getAction());
        // The click only started the system permission request; a null next activity shows no call
        // intent followed.
        assertNull(shadowOf(assign).getNextStartedActivity());

        // From here requests fail, so the employee list behind the assign popup cannot load.
        serverFails();
        ShadowToast.reset();
        card.findViewById(R.id.assign).performClick();
        assertEquals("Error occured", waitForToast());
        // Any progress dialog shown for that load must have been dismissed after the error.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }
}
