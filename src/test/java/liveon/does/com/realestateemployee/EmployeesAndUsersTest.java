/*
 * Drives the admin screens through HomeActivity's Admin tile and the dashboard tiles at positions
 * 3, 4 and 5 against the per-test backend, checking which rows each list shows, its search box,
 * its date picker and its paging. Rows the tests add to the backend are combined with the rows the
 * backend already holds, and the asserted names, counts and times depend on both. The search tests
 * go through the type helper, whose wait is needed before any result can be read. Pressing back
 * with a search still pending must not reload the list that was left.
 */
package liveon.does.com.realestateemployee;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import liveon.does.com.realestateemployee.Activity.AllUsersListActivity;
import liveon.does.com.realestateemployee.Activity.EmployeeListActivity;
import liveon.does.com.realestateemployee.Activity.HomeActivity;
import liveon.does.com.realestateemployee.Activity.NotCheckInEmpActivity;
import liveon.does.com.realestateemployee.Activity.UserReferenceListActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The admin's check-in lists, app users and a user's leads, opened from HomeActivity's Admin tile. */
public class EmployeesAndUsersTest extends AppTestBase {
    /**
     * Read once for each test, so every visit, lead and picked date in a test is relative to the
     * same day.
     */
    private final LocalDate today = LocalDate.now();

    /** Types into the search box and lets the screen's one-second pause after typing pass. */
    private static void type(Activity activity, String text) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.searchEt)).setText(text);
        Thread.sleep(600); // the screen compares System.currentTimeMillis, which runs on the real clock
        // The looper's clock is separate from the real one, so it is moved on a full second to run
        // the search the screen posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void checkedInEmployeesOfTheDayWithSearchAndDatePicker() throws Exception {
        // One visit today with an empty fourth argument, which later shows as "-" for the missing
        // out time; the visit dated yesterday is only seen after the date is changed.
        backend.addVisit("3", "1", today + " 09:15:00", "", "Vaishali Nagar, Jaipur");
        backend.addVisit("1", "1", today.minusDays(1) + " 17:00:00", "", "Tonk Road, Jaipur");
        // Tile 3 of the dashboard opens the check-in list, which starts on today's date.
        EmployeeListActivity screen = openAdminTile(3, EmployeeListActivity.class);
        RecyclerView rv = screen.findViewById(R.id.employeeRv);
        assertEquals("Check In Employees", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        assertEquals(today.toString(), ((TextView) screen.findViewById(R.id.tv_date)).getText().toString());
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Ravi Sharma", "Sunita Verma"), shown(rv, R.id.nameTv));
        assertEquals(Arrays.asList("10:00:00", "09:15:00"), shown(rv, R.id.inTimeTv));
        assertEquals(Arrays.asList("10:45:00", "-"), shown(rv, R.id.outTimeTv));

        SearchView search = (SearchView) ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView();
        // A mixed-case query still matches "Sunita Verma", so the filter ignores case.
        search.setQuery("sUN", false);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Sunita Verma"), shown(rv, R.id.nameTv));
        pickDate(screen.findViewById(R.id.calendarIv), today.minusDays(1)); // the search stays typed
        // Reads the rows already laid out after idling; the out time 11:30:00 belongs to
        // yesterday's visit, so this wait ends only once the new date's answer is in.
        waitFor(() -> onScreen(rv, R.id.outTimeTv).equals(Arrays.asList("11:30:00")));
        assertEquals(Arrays.asList("Sunita Verma"), onScreen(rv, R.id.nameTv));
        search.setQuery("", false);
        // Clearing the query brings back every employee checked in yesterday, the date that is
        // still picked.
        waitFor(() -> onScreen(rv, R.id.nameTv).equals(Arrays.asList("Anil Mehta", "Sunita Verma")));

        // A date with no visits empties the list and raises the "Data Not Found" toast, while the
        // header shows the picked date in ISO form.
        pickDate(screen.findViewById(R.id.calendarIv), LocalDate.of(2020, 1, 1));
        assertEquals("Data Not Found", waitForToast());
        assertEquals("2020-01-01", ((TextView) screen.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void notCheckedInEmployeesAreTheRestOfTheDay() throws Exception {
        // Only employee 3 is checked in today, so the not-checked-in list is the others of the
        // day.
        backend.addVisit("3", "1", today + " 09:15:00", "", "Vaishali Nagar, Jaipur");
        NotCheckInEmpActivity screen = openAdminTile(4, NotCheckInEmpActivity.class);
        RecyclerView rv = screen.findViewById(R.id.employeeRv);
        assertEquals("Not Check In Employees", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Anil Mehta", "Deepak Singh"), shown(rv, R.id.nameTv));
        assertEquals(Arrays.asList("-", "-"), shown(rv, R.id.inTimeTv));

        pickDate(screen.findViewById(R.id.calendarIv), today.minusDays(1));
        // Yesterday's check-in list has one entry fewer than today's rest, so three are left.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Anil Mehta", "Ravi Sharma", "Deepak Singh"), shown(rv, R.id.nameTv));
    }

    @Test
    public void appUsersPageWithLeadCountsAndSearchFromTheStart() throws Exception {
        // Eight more users, ids 5 to 12, bring the total to twelve: a first page of ten and a
        // second page of two.
        for (int id = 5; id <= 12; id++) {
            Map<String, String> e = new HashMap<>();
            e.put("sysloginid", "" + id);
            e.put("fullname", "Agent " + id);
            e.put("mobile", "90000000" + id);
            backend.employees.add(e);
        }
        AllUsersListActivity screen = openAdminTile(5, AllUsersListActivity.class);
        RecyclerView rv = screen.findViewById(R.id.recycler_list);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        // a failed load-more takes its loading row off, and the next one asks for the same page
        serverFails();
        // Laying out every row reaches the end of the list, which starts a load-more that the
        // failing server answers with an error.
        shown(rv, R.id.txt_name);
        waitForErrorAndNoDialog();
        assertEquals(10, rv.getAdapter().getItemCount());
        // Back on the working backend, the same end of the list asks again for the page that
        // failed.
        System.setProperty("server.url", backend.url());
        ShadowToast.reset();
        shown(rv, R.id.txt_name); // reaching the end of the list loads the next page
        waitFor(() -> rv.getAdapter().getItemCount() == 12 && shown(rv, R.id.txt_name).size() == 12);
        // The second page returns fewer rows than a full page, and the screen reports that nothing
        // more is there.
        assertEquals("More Data not Found", waitForToast());
        List<String> names = shown(rv, R.id.txt_name);
        assertEquals(Arrays.asList("Anil Mehta", "Ravi Sharma", "Sunita Verma"), names.subList(0, 3));
        assertEquals("Agent 12", names.get(11));
        // Lead counts of the first four users as the backend reports them, in list order.
        assertEquals(Arrays.asList("1", "4", "3", "0"), shown(rv, R.id.txt_totlead).subList(0, 4));
        assertEquals("15 Mar 2025", shown(rv, R.id.txt_date).get(2));

        ShadowToast.reset();
        // A search with no match empties the list and shows the same toast as the end of the
        // paging.
        type(screen, "nobody");
        assertEquals("More Data not Found", waitForToast());
        assertEquals(0, rv.getAdapter().getItemCount());

        // The search also matches the mobile number.
        type(screen, "9000000003");
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Sunita Verma"), shown(rv, R.id.txt_name));

        // a search typed just before leaving the screen reloads nothing there
        ((EditText) screen.findViewById(R.id.searchEt)).setText("Agent");
        // Back is pressed before the one-second pause ends, so the unchanged count shows the
        // search was dropped.
        screen.onBackPressed();
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void aUsersLeadsPageOnAfterAFailedAndAnOfflineLoadMore() throws Exception {
        List<String> added = new ArrayList<>();
        // Twelve leads, Referral 10 to Referral 21, kept in added so the helper can check that
        // each one shows exactly as often as it was added.
        for (int i = 10; i < 22; i++) {
            added.add("Referral " + i);
            backend.addLead("Referral " + i, "98444000" + i, "3", "2", "1", "1", today.toString());
        }
        AllUsersListActivity users = openAdminTile(5, AllUsersListActivity.class);
        RecyclerView userRv = users.findViewById(R.id.recycler_list);
        // Searching narrows the users list to the one row whose card opens the leads screen.
        type(users, "sunita");
        waitFor(() -> userRv.getAdapter().getItemCount() == 1);
        userRv.getChildAt(0).findViewById(R.id.lay_card).performClick();
        // Ten leads fill the first page; the helper then fails one load-more, makes one offline
        // and pages on to the end.
        loadMoreFailsThenPagesOn(waitForStart(users, UserReferenceListActivity.class), R.id.recycler_list, R.id.txt_name, 10, added);
    }

    @Test
    public void aUsersLeadsAreTheLeadsThatUserAddedWithCallSmsAndWhatsApp() throws Exception {
        backend.addLead("Meena Joshi", "9811100009", "3", "2", "2", "1", today.toString());
        AllUsersListActivity users = openAdminTile(5, AllUsersListActivity.class);
        RecyclerView userRv = users.findViewById(R.id.recycler_list);
        type(users, "sunita");
        waitFor(() -> userRv.getAdapter().getItemCount() == 1);
        // The count on Sunita's row is four, including the lead just added.
        assertEquals(Arrays.asList("4"), shown(userRv, R.id.txt_totlead));
        userRv.getChildAt(0).findViewById(R.id.lay_card).performClick();
        UserReferenceListActivity screen = waitForStart(users, UserReferenceListActivity.class);

        RecyclerView rv = screen.findViewById(R.id.recycler_list);
        assertEquals("Sunita Verma Leads", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        List<String> leads = shown(rv, R.id.txt_name);
        Collections.sort(leads);
        // Sorted first, since only which leads appear is asserted, not their order.
        assertEquals(Arrays.asList("Karan Malhotra", "Meena Joshi", "Neha Agarwal", "Rahul Jain"), leads);

        type(screen, "NEHA");
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && shown(rv, R.id.txt_name).equals(Arrays.asList("Neha Agarwal")));
        View card = rv.getChildAt(0);
        assertEquals(View.GONE, card.findViewById(R.id.fetch).getVisibility());
        // every permission but the call's own: only the request, no call
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // With CALL_PHONE still missing, the tap only starts the permission request activity.
        card.findViewById(R.id.call).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        card.findViewById(R.id.call).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Once the permission is granted, the tap dials the lead's number directly through
        // ACTION_CALL.
        assertEquals("tel:9811100004", call.getDataString());
        card.findViewById(R.id.message).performClick();
        assertEquals("sms:9811100004", shadowOf(screen).getNextStartedActivity().getDataString());
        card.findViewById(R.id.whatsup).performClick();
        // WhatsApp opens through a wa.me link, with 91 put in front of the ten-digit number.
        assertEquals("https://wa.me/919811100004", shadowOf(screen).getNextStartedActivity().getDataString());

        // a failed search closes its dialog and says so
        serverFails();
        ShadowToast.reset();
        type(screen, "Rahul");
        // The search against the failing server must end with the error toast and no dialog still
        // open.
        waitForErrorAndNoDialog();

        // a search typed just before leaving the screen reloads nothing there
        System.setProperty("server.url", backend.url());
        type(screen, "NEHA");
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        ((EditText) screen.findViewById(R.id.searchEt)).setText("a");
        // Back is pressed within the pause after typing "a", so the list keeps its one Neha row.
        screen.onBackPressed();
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, rv.getAdapter().getItemCount());
    }
}
