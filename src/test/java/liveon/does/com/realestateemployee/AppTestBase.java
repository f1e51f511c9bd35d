package liveon.does.com.realestateemployee;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.loopj.android.http.AsyncHttpClient;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendStub;
import liveon.does.com.realestateemployee.Activity.AdminDashboardActivity;
import liveon.does.com.realestateemployee.Activity.HomeActivity;
import liveon.does.com.realestateemployee.Server.Server;
import liveon.does.com.realestateemployee.Session.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts a fresh backend stand-in for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendStub backend;
    private HttpServer failing;

    @Before
    public void startBackend() {
        backend = BackendStub.start(0);
        System.setProperty("server.url", backend.url());
    }

    @After
    public void stopBackend() throws Exception {
        // A request still under way would answer into the next test's main looper.
        Field client = Server.class.getDeclaredField("client");
        client.setAccessible(true);
        ((AsyncHttpClient) client.get(null)).cancelAllRequests(true);
        backend.stop();
        if (failing != null) failing.stop(0);
    }

    /** Points the app at a server that answers every request with HTTP 500 and a JSON body. */
    protected void serverFails() throws IOException {
        failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            byte[] body = "{\"status\":\"Error\",\"msg\":\"Server error\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        System.setProperty("server.url", "http://127.0.0.1:" + failing.getAddress().getPort() + "/json_backend.php");
    }

    /** Points the app at a port where nothing listens, so each request fails with no answer at all. */
    protected static void serverDown() throws IOException {
        ServerSocket free = new ServerSocket(0);
        free.close();
        System.setProperty("server.url", "http://127.0.0.1:" + free.getLocalPort() + "/json_backend.php");
    }

    /** Waits for an "Error occured" toast, among any others, and for every dialog to be closed. */
    protected static void waitForErrorAndNoDialog() throws Exception {
        waitFor(() -> ShadowToast.showedToast("Error occured")
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /** Runs the main looper, where loopj delivers answers, until the condition holds (30 s at most). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits for a toast and returns its text. */
    protected static String waitForToast() throws Exception {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until {@code from} starts an activity of the given type, then builds it from that intent. */
    protected static <T extends Activity> T waitForStart(Activity from, Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Builds HomeActivity for the signed-in user, taps the tile with that name and returns its screen. */
    protected static <T extends Activity> T openFromHome(String tile, Class<T> type) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.gridview);
        for (int i = 0; i < grid.getCount(); i++) {
            if (tile.equals(grid.getAdapter().getItem(i))) shadowOf(grid).performItemClick(i);
        }
        return waitForStart(home, type);
    }

    /** Signed in as admin 1 (role "4"): Home's "Admin" tile, then the dashboard tile at that position. */
    protected static <T extends Activity> T openAdminTile(int position, Class<T> type) throws Exception {
        signIn("1", "4");
        AdminDashboardActivity dashboard = openFromHome("Admin", AdminDashboardActivity.class);
        shadowOf((GridView) dashboard.findViewById(R.id.gridview)).performItemClick(position);
        return waitForStart(dashboard, type);
    }

    /** Taps the view that opens a date picker, sets that date and confirms it. */
    protected static void pickDate(View opener, LocalDate date) {
        opener.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * On a list with From/To pickers, with new dates {@code from} before and {@code to} after the
     * range in force: a From after the To is refused, and {@code to} is then taken; a To before the
     * From is refused, and {@code from} is then taken. Each refused date is not kept.
     */
    protected static void refusedDatesLeaveTheRangeInForce(Activity list, LocalDate from, LocalDate to) {
        TextView shownFrom = list.findViewById(R.id.set_cal), shownTo = list.findViewById(R.id.set_cal2);
        ShadowToast.reset();
        pickDate(list.findViewById(R.id.lay_cal_app), to.plusDays(5));
        assertTrue(ShadowToast.showedToast("Select date is not valid"));
        pickDate(list.findViewById(R.id.lay_cal_app2), to); // before the refused from date
        assertEquals(LeadListsTest.label(to), shownTo.getText().toString());

        ShadowToast.reset();
        pickDate(list.findViewById(R.id.lay_cal_app2), from.minusDays(1));
        assertTrue(ShadowToast.showedToast("Select date is not valid"));
        pickDate(list.findViewById(R.id.lay_cal_app), from); // after the refused to date
        assertEquals(LeadListsTest.label(from), shownFrom.getText().toString());
        assertEquals(LeadListsTest.label(to), shownTo.getText().toString());
    }

    /** The text of that view in each row the list has laid out on screen, once the main looper has run. */
    protected static List<String> onScreen(RecyclerView rv, int textId) {
        shadowOf(Looper.getMainLooper()).idle();
        return rowTexts(rv, textId);
    }

    /** Lays the list out tall enough for every row and returns the text of that view in each row. */
    protected static List<String> shown(RecyclerView rv, int textId) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 20000);
        return rowTexts(rv, textId);
    }

    private static List<String> rowTexts(RecyclerView rv, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(textId);
            if (tv != null) texts.add(tv.getText().toString());
        }
        return texts;
    }

    /** Scrolls back up to the top and down to the end again, as a second try at loading more. */
    protected static void scrollUpAndDown(RecyclerView rv) {
        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With the pages that fill the screen shown, a load-more that the server fails and one made
     * offline leave no loading row; back online, scrolling on reaches the list's end with each
     * added row as often as it was added.
     */
    protected void loadMoreFailsThenPagesOn(Activity screen, int listId, int textId, int loaded, List<String> added) throws Exception {
        RecyclerView rv = screen.findViewById(listId);
        waitFor(() -> rv.getAdapter().getItemCount() == loaded); // the pages that fill the screen
        serverFails();
        ShadowToast.reset();
        rv.scrollToPosition(loaded - 1);
        waitForErrorAndNoDialog();
        assertEquals(loaded, rv.getAdapter().getItemCount());

        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ShadowToast.reset();
        waitFor(() -> {
            scrollUpAndDown(rv);
            return "Network is not available".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(loaded, rv.getAdapter().getItemCount());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        System.setProperty("server.url", backend.url());
        ShadowToast.reset();
        waitFor(() -> {
            scrollUpAndDown(rv);
            return "More Data not Found".equals(ShadowToast.getTextOfLatestToast());
        });
        List<String> rows = shown(rv, textId);
        assertEquals(rv.getAdapter().getItemCount(), rows.size());
        for (String row : added) assertEquals(row, Collections.frequency(added, row), Collections.frequency(rows, row));
    }

    /** The latest dialog still showing that holds the view id. */
    protected static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        throw new AssertionError("no dialog with that view");
    }

    /** The session the app keeps after a verified OTP (createLoginSession) plus the login's role and token. */
    protected static SessionManager signIn(String empid, String roleid) {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setDeviceid_Token("test-device");
        session.setSysRoleid(roleid);
        session.createLoginSession(empid, "user" + empid, "Employee " + empid, "1", "", "test-device");
        return session;
    }
}
