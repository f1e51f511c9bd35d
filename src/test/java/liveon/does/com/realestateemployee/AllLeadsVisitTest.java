/*
 * Robolectric tests of the All leads list and the lead visit flow, signed in as user 2 with
 * location, camera and call permissions granted before each test. Location comes from simulated
 * GPS fixes on the main looper, and the address lookup is stubbed through the list adapter's
 * private geocoder field. The list tests cover row actions, fetching and storing a lead's
 * location, address failures and paging; the visit test walks check-in, verify with photo and
 * purpose, and check-out, checking the backend's visit record and which of the three step panels
 * is visible after each step.
 */
package liveon.does.com.realestateemployee;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import liveon.does.com.realestateemployee.Activity.AllLeadActivity;
import liveon.does.com.realestateemployee.Activity.EnquiryDetailActivity;
import liveon.does.com.realestateemployee.Activity.VisitActivity;
import liveon.does.com.realestateemployee.Session.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AllLeadsVisitTest extends AppTestBase {

    @Before
    public void signInWithLocation() {
        signIn("2", "2");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
    }

    /** A GPS fix, ten seconds after the last one (the location request's interval). */
    private static void fix(double lat, double lng) {
        // Advancing the main looper clock first lets this fix arrive a full interval after the
        // previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        // The elapsed-realtime timestamp comes from the current clock so the fix reads as fresh.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location);
        // Idling delivers the fix to listeners that run on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The card of the named lead in the All leads list, scrolled into view once the list has loaded. */
    private static View card(AllLeadActivity all, String name) throws Exception {
        RecyclerView list = all.findViewById(R.id.recycler_appointment);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and laid out again within the list's current bounds so
            // its holder is bound before its name is read.
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView txt = row.findViewById(R.id.txt_name);
            if (txt != null && name.equals(txt.getText().toString())) return row;
        }
        // Reached only after every loaded position was checked without a match.
        throw new AssertionError(name + " is not listed");
    }

    private static void fetch(AllLeadActivity all, String name) throws Exception {
        // The fetch button opens a confirmation; its positive button below sends the request, and
        // idling lets the result run.
        card(all, name).findViewById(R.id.fetch).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static VisitActivity openVisit(AllLeadActivity all, String name) throws Exception {
        card(all, name).findViewById(R.id.verify).performClick();
        return waitForStart(all, VisitActivity.class);
    }

    private static int shown(VisitActivity visit) {
        // 0 for the check-in panel, 1 for verify, 2 for check-out, -1 if none; panels are checked
        // in that order, so the first visible one wins.
        return visit.findViewById(R.id.lay_inbtn).getVisibility() == View.VISIBLE ? 0
                : visit.findViewById(R.id.lay_verify).getVisibility() == View.VISIBLE ? 1
                : visit.findViewById(R.id.lay_outbtn).getVisibility() == View.VISIBLE ? 2 : -1;
    }

    @Test
    public void allLeadsListsEveryStageAndFetchStoresTheLocation() throws Exception {
        AllLeadActivity all = LeadListsTest.openFromHub(LeadListsTest.ALL_LEADS, AllLeadActivity.class);
        for (String lead : new String[]{"Amit Kumar", "Priya Gupta", "Neha Agarwal", "Vikas Yadav", "Pooja Mishra", "Sneha Patil"}) {
            card(all, lead);
        }
        // Six leads are fewer than a page, so the list asks for more at once and finds none.
        waitForToast("More Data not Found");
        RecyclerView list = all.findViewById(R.id.recycler_appointment);
        assertEquals(6, list.getAdapter().getItemCount());

        // row actions: call, SMS, WhatsApp, then the history, whose Back returns here
        View amit = card(all, "Amit Kumar");
        // another of the row's permissions but not the call's own: only the request, no call
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        amit.findViewById(R.id.call).performClick();
        // Without CALL_PHONE the tap only starts the permission request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(all).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        amit.findViewById(R.id.call).performClick();
        Intent call = shadowOf(all).getNextStartedActivity();
        // With the permission, the call goes to the lead's mobile, 9811100001.
        assertEquals(Intent.ACTION_CALL + " tel:9811100001", call.getAction() + " " + call.getData());
        amit.findViewById(R.id.message).performClick();
        assertEquals("sms:9811100001", shadowOf(all).getNextStartedActivity().getData().toString());
        amit.findViewById(R.id.whatsup).performClick();
        // The WhatsApp link puts country code 91 before the mobile.
        assertEquals("https://wa.me/919811100001", shadowOf(all).getNextStartedActivity().getData().toString());
        amit.findViewById(R.id.lay_card).performClick();
        EnquiryDetailActivity history = waitForStart(all, EnquiryDetailActivity.class);
        assertEquals("All Lead Followups", history.getSupportActionBar().getTitle().toString());
        // Opening the history stores the lead's id, "1", in the session.
        assertEquals("1", new SessionManager(all).getCallEnquiryid());
        history.onBackPressed();
        waitForStart(history, AllLeadActivity.class);

        // no fix yet: nothing is sent; no location yet: no visit
        fetch(all, "Amit Kumar");
        assertEquals("Wait and Try Again", ShadowToast.getTextOfLatestToast());
        card(all, "Amit Kumar").findViewById(R.id.verify).performClick();
        assertEquals("Fetch Lead Location First", ShadowToast.getTextOfLatestToast());
        // After half a second and an idle, the toast is unchanged, so no delayed action replaced
        // it.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Fetch Lead Location First", ShadowToast.getTextOfLatestToast());
        assertEquals("", backend.lead("1").get("lat"));

        fix(26.9050, 75.7400);
        // The static latitude field holds the fix as a double's text, so 26.9050 reads "26.905".
        assertEquals("26.905", AllLeadActivity.latitude);
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "Vaishali Nagar, Jaipur");
        // The adapter's private geocoder is reached by reflection so its shadow can return the
        // stubbed address.
        Field geocoder = list.getAdapter().getClass().getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        shadowOf((Geocoder) geocoder.get(list.getAdapter())).setFromLocation(Collections.singletonList(address));
        fetch(all, "Amit Kumar");
        waitForToast("Location Updated");
        Map<String, String> lead = backend.lead("1");
        // Stored as sent: latitude 26.905, longitude 75.74 and the stubbed address line.
        assertEquals("26.905|75.74|Vaishali Nagar, Jaipur", lead.get("lat") + "|" + lead.get("lng") + "|" + lead.get("loc_address"));

        // A successful update restarts the list activity.
        AllLeadActivity reloaded = waitForStart(all, AllLeadActivity.class);
        // reopened, the list waits for a fix of its own before a fetch
        ShadowToast.reset();
        fetch(reloaded, "Priya Gupta");
        // showedToast checks every toast shown since the reset, not only the latest.
        assertTrue(ShadowToast.showedToast("Wait and Try Again"));
        VisitActivity visit = openVisit(reloaded, "Amit Kumar");
        // The visit screen shows the address stored by the earlier fetch.
        assertEquals("Vaishali Nagar, Jaipur", ((TextView) visit.findViewById(R.id.txt_dealerAt)).getText().toString());
    }

    @Test
    public void aFetchWithNoAddressFoundSendsNoEarlierAddressAndAFailedOneClosesItsDialog() throws Exception {
        AllLeadActivity all = LeadListsTest.openFromHub(LeadListsTest.ALL_LEADS, AllLeadActivity.class);
        RecyclerView list = all.findViewById(R.id.recycler_appointment);
        for (String lead : new String[]{"Amit Kumar", "Priya Gupta", "Neha Agarwal", "Vikas Yadav", "Pooja Mishra", "Sneha Patil"}) {
            card(all, lead);
        }
        waitForToast("More Data not Found");
        fix(26.9050, 75.7400);
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "Vaishali Nagar, Jaipur");
        Field field = list.getAdapter().getClass().getDeclaredField("geocoder");
        field.setAccessible(true);
        Geocoder geocoder = (Geocoder) field.get(list.getAdapter());
        // Amit's fetch succeeds first, so an earlier address exists that must not carry over to
        // the next lead.
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
        fetch(all, "Amit Kumar");
        waitForToast("Location Updated");

        // no address found for Priya's place: Amit's is not sent for her
        shadowOf(geocoder).setFromLocation(Collections.emptyList());
        fetch(all, "Priya Gupta");
        waitForToast("Location Not Updated try Again");
        assertEquals("", backend.lead("2").get("loc_address"));

        // From here the server fails; the helper below covers the failed fetch, whose dialog is
        // expected to close.
        serverFails();
        ShadowToast.reset();
        fetch(all, "Amit Kumar");
        waitForErrorAndNoDialog();
    }

    @Test
    public void aFailedOrOfflineLoadMoreOfAllLeadsLeavesNoLoadingRowAndTheNextScrollFetchesThatPage() throws Exception {
        List<String> added = new ArrayList<>();
        for (int i = 10; i < 30; i++) {
            added.add("Buyer " + i);
            // Twenty buyers, 10 to 29, each mobile "98777000" plus two digits; the fifth argument
            // cycles through 1 to 6 by 1 + i % 6, so i = 10 gives 5, and with the six listed leads
            // the list pages in tens.
            backend.addLead("Buyer " + i, "98777000" + i, "2", "2", "" + (1 + i % 6), "1", LocalDate.now().toString());
        }
        loadMoreFailsThenPagesOn(LeadListsTest.openFromHub(LeadListsTest.ALL_LEADS, AllLeadActivity.class),
                R.id.recycler_appointment, R.id.txt_name, 10, added);
    }

    @Test
    public void fullVisitAtTheLeadsPlaceVerifiesThePendingLead() throws Exception {
        Map<String, String> lead = backend.lead("1");
        // Lead 1 gets stored coordinates and an address up front, so the visit can open without a
        // fetch.
        lead.put("lat", "26.9050");
        lead.put("lng", "75.7400");
        lead.put("loc_address", "Vaishali Nagar, Jaipur");
        int visits = backend.visits.size();
        AllLeadActivity all = LeadListsTest.openFromHub(LeadListsTest.ALL_LEADS, AllLeadActivity.class);
        VisitActivity visit = openVisit(all, "Amit Kumar");
        // A fresh visit starts on the check-in panel.
        waitFor(() -> shown(visit) == 0);

        // about 500 m north of the lead: refused
        fix(26.9095, 75.7400);
        // 0.0045 degrees at about 111 km per degree is roughly 500 m, and the refused check-in
        // saves no visit row.
        visit.findViewById(R.id.txt_visitbtn).performClick();
        assertEquals("Not In Range", ShadowToast.getTextOfLatestToast());
        assertEquals(visits, backend.visits.size());

        // 30 m north: in range, and 30-60 m is 80%
        fix(26.90527, 75.7400);
        // 0.00027 degrees at about 111 km per degree is roughly 30 m, so the saved row records
        // accuracy 80% with activityon 1.
        visit.findViewById(R.id.txt_visitbtn).performClick();
        waitForToast("Visit in saved");
        assertEquals(1, shown(visit));
        Map<String, String> in = backend.visits.get(visits);
        assertEquals("1|2|1|80%", in.get("leadid") + "|" + in.get("empid") + "|" + in.get("activityon") + "|" + in.get("accuracy"));

        // reopened: resumes at the verify step
        VisitActivity again = openVisit(all, "Amit Kumar");
        waitFor(() -> shown(again) == 1);
        // 0.0001 degrees of longitude at about 26.9 degrees north is roughly 10 m east of the
        // lead.
        fix(26.9050, 75.7401);
        again.findViewById(R.id.verifyButton).performClick();
        assertEquals("Please Click image", ShadowToast.getTextOfLatestToast());
        // The refused verify leaves the visit at step 1.
        assertEquals("1", in.get("activityon"));

        // storage allowed but not the camera: the permissions are asked for, no capture starts
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        again.findViewById(R.id.cameraIv).performClick();
        // Request code 101 is the permission request started while the camera is not granted.
        assertEquals(101, shadowOf(again).getNextStartedActivityForResult().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        again.findViewById(R.id.cameraIv).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(again).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        // The capture result returns an 8×8 bitmap in the "data" extra, which the screen takes as
        // the photo.
        shadowOf(again).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        Spinner purpose = again.findViewById(R.id.spinner_perpose);
        // The purpose spinner has three entries once loaded; position 1 is stored as purposeid
        // "2", as the assertion below shows.
        waitFor(() -> purpose.getCount() == 3);
        purpose.setSelection(1);
        ((TextView) again.findViewById(R.id.desc_et)).setText("Met the family");
        // Idling lets the spinner selection and the typed text reach the screen before verify
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.verifyButton).performClick();
        waitForToast("Lead verified successfully");
        assertEquals(2, shown(again));
        assertEquals("2|1|2|Met the family", in.get("activityon") + "|" + in.get("activitydepartmentid") + "|"
                + in.get("purposeid") + "|" + in.get("activitydesc"));
        assertFalse(in.get("image").isEmpty());
        // Verifying also moves lead 1 to stage "2".
        assertEquals("2", backend.lead("1").get("lstageid"));

        again.findViewById(R.id.txt_visitoutbtn).performClick();
        waitForToast("Visit out saved");
        AllLeadActivity back = waitForStart(again, AllLeadActivity.class);
        // Check-out marks the same visit row with activityon 3 and returns to the list.
        assertEquals("3", in.get("activityon"));
        VisitActivity next = openVisit(back, "Amit Kumar");
        // A new visit for the same lead starts again at check-in.
        waitFor(() -> shown(next) == 0);
    }
}
