package liveon.does.com.realestateemployee;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import liveon.does.com.realestateemployee.Activity.HomeActivity;
import liveon.does.com.realestateemployee.Activity.LegalDocActivity;
import liveon.does.com.realestateemployee.Activity.LiveLocationActivity;
import liveon.does.com.realestateemployee.Activity.LocationListActivity;
import liveon.does.com.realestateemployee.Activity.ProjectDetailActivity;
import liveon.does.com.realestateemployee.Activity.ProjectListActivity;
import liveon.does.com.realestateemployee.Activity.VerifyListActivity;
import liveon.does.com.realestateemployee.Activity.VideoGalleryDetailActivity;
import liveon.does.com.realestateemployee.Session.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VisitsAndProjectsTest extends AppTestBase {
    private final String today = LocalDate.now().toString();
    private SessionManager session;

    @Before
    public void signInAsRavi() {
        session = signIn("2", "2");
    }

    private static View row(RecyclerView rv, int textId, String text) {
        shown(rv, textId);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(textId);
            if (tv != null && tv.getText().toString().equals(text)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** Home → Projects → city popup (searched with a capital letter) → the city's projects → the project. */
    private ProjectDetailActivity openProject(List<String> expectedProjects, String project) throws Exception {
        ProjectListActivity list = openFromHome("Projects", ProjectListActivity.class);
        list.findViewById(R.id.city_spinner).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        RecyclerView cities = popup.findViewById(R.id.recycler_spinner);
        waitFor(() -> cities.getAdapter().getItemCount() == 4);
        ((EditText) popup.findViewById(R.id.searchStateEt)).setText("Jai");
        waitFor(() -> shown(cities, R.id.terryName).equals(Arrays.asList("Jaipur")));
        row(cities, R.id.terryName, "Jaipur").findViewById(R.id.terryName).performClick();
        assertEquals("Jaipur", ((TextView) list.findViewById(R.id.city_spinner)).getText().toString());

        ListView projects = list.findViewById(R.id.project_list);
        waitFor(() -> projects.getCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < projects.getCount(); i++) names.add((String) projects.getItemAtPosition(i));
        assertEquals(expectedProjects, names);
        int at = names.indexOf(project);
        projects.performItemClick(null, at, at);
        return waitForStart(list, ProjectDetailActivity.class);
    }

    @Test
    public void verifiedVisitsListTheEmployeesVisitsWithDurationAndZoomThePhoto() throws Exception {
        backend.addVisit("2", "1", today + " 09:00:00", today + " 10:05:30", "Vaishali Nagar, Jaipur");
        backend.addVisit("3", "4", today + " 12:00:00", today + " 12:30:00", "Raja Park, Jaipur");
        VerifyListActivity verify = openFromHome("Verified visits", VerifyListActivity.class);
        RecyclerView rv = verify.findViewById(R.id.recycler_appointment);

        waitFor(() -> shown(rv, R.id.name_tv).size() == 2);
        assertEquals(Arrays.asList("Priya Gupta", "Amit Kumar"), shown(rv, R.id.name_tv));
        assertEquals(Arrays.asList("0Hr.  45Min.  0Sec.", "1Hr.  5Min.  30Sec."), shown(rv, R.id.duretion_tv));
        assertEquals(Arrays.asList("Site Visit", "Site Visit"), shown(rv, R.id.visitfor_tv));

        row(rv, R.id.name_tv, "Amit Kumar").findViewById(R.id.verify_Iv).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        assertNotNull(zoom.findViewById(R.id.fullimage));

        LocalDate yesterday = LocalDate.now().minusDays(1);
        backend.addVisit("2", "4", yesterday + " 09:00:00", yesterday + " 09:30:00", "Tonk Road, Jaipur");
        zoom.dismiss();
        synchronized (backend) { // holds both answers until after the second pick
            pickDate(verify.findViewById(R.id.lay_cal_app), yesterday);
            pickDate(verify.findViewById(R.id.lay_cal_app2), yesterday);
        }
        waitFor(() -> onScreen(rv, R.id.name_tv).equals(Arrays.asList("Neha Agarwal")));

        verify.onBackPressed();
        waitForStart(verify, HomeActivity.class);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aVisitWithNoPhotoShowsNoneInARowThatShowedAnotherVisitsPhoto() throws Exception {
        String neha = backend.addVisit("2", "4", today + " 11:00:00", today + " 11:30:00", "Tonk Road, Jaipur");
        backend.visits.stream().filter(v -> neha.equals(v.get("activityid"))).forEach(v -> v.put("mediapath", ""));
        VerifyListActivity verify = openFromHome("Verified visits", VerifyListActivity.class);
        RecyclerView rv = verify.findViewById(R.id.recycler_appointment);
        waitFor(() -> shown(rv, R.id.name_tv).equals(Arrays.asList("Neha Agarwal", "Priya Gupta")));

        // a photo host here; after a reload a row shows Priya's visit photo
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        HttpServer photos = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        photos.createContext("/uploads/visits/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        photos.start();
        verify.IMG_URL = "http://127.0.0.1:" + photos.getAddress().getPort();
        pickDate(verify.findViewById(R.id.lay_cal_app2), LocalDate.now());
        waitFor(() -> shown(rv, R.id.name_tv).size() == 2);
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 1);
        ImageView photo = holder.itemView.findViewById(R.id.verify_Iv);
        waitFor(() -> photo.getDrawable() != null);

        // that row recycled for Neha's visit, which has no photo
        adapter.bindViewHolder(holder, 0);
        assertEquals("Neha Agarwal", ((TextView) holder.itemView.findViewById(R.id.name_tv)).getText().toString());
        assertNull(photo.getDrawable());
        photos.stop(0);
    }

    @Test
    public void activityListShowsTheDaysTrailPagedAndAnEmptyDayToasts() throws Exception {
        backend.addVisit("2", "1", today + " 15:00:00", "", "Station Road, Jaipur");
        for (int i = 10; i < 30; i++) backend.addVisit("2", "1", today + " 16:" + i + ":00", "", "Stop " + i);
        LocationListActivity locations = openFromHome("Activity list", LocationListActivity.class);
        RecyclerView rv = locations.findViewById(R.id.recycler_appointment);

        waitFor(() -> shown(rv, R.id.address_tv).size() == 23); // three pages
        assertEquals(Arrays.asList("MI Road, Jaipur", "MI Road, Jaipur", "Station Road, Jaipur", "Stop 10"),
                shown(rv, R.id.address_tv).subList(0, 4));
        assertEquals(Arrays.asList("10:00 AM", "10:45 AM", "03:00 PM", "04:10 PM"), shown(rv, R.id.time_tv).subList(0, 4));
        assertEquals("More Data not Found", waitForToast());

        ShadowToast.reset();
        locations.findViewById(R.id.lay_cal_app).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2020, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("More Data not Found", waitForToast());
        assertEquals("15-Jan-2020", ((TextView) locations.findViewById(R.id.set_cal)).getText().toString());
        assertTrue(shown(rv, R.id.address_tv).isEmpty());

        locations.onBackPressed();
        waitForStart(locations, HomeActivity.class);
    }

    @Test
    public void liveLocationTileOpensItsScreen() throws Exception {
        assertNotNull(openFromHome("Live location", LiveLocationActivity.class));
    }

    @Test
    public void aCitysProjectsAreExactlyItsOwnAndATapStoresTheProject() throws Exception {
        ProjectDetailActivity detail = openProject(Arrays.asList("Green Park", "Royal Heights"), "Royal Heights");
        assertEquals("3", session.getProjectId());
        assertNotNull(detail);
    }

    @Test
    public void projectVideosPlayTheirPathOrSayNotAvailable() throws Exception {
        ProjectDetailActivity detail = openProject(Arrays.asList("Green Park", "Royal Heights"), "Green Park");
        RecyclerView videos = detail.findViewById(R.id.video_list);
        waitFor(() -> shown(videos, R.id.nameTv).size() == 2);
        assertEquals(Arrays.asList("Green Park Walkthrough", "Green Park Clubhouse"), shown(videos, R.id.nameTv));

        row(videos, R.id.nameTv, "Green Park Clubhouse").findViewById(R.id.rl_select).performClick();
        assertEquals("Video Not Available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());

        row(videos, R.id.nameTv, "Green Park Walkthrough").findViewById(R.id.rl_select).performClick();
        VideoGalleryDetailActivity player = waitForStart(detail, VideoGalleryDetailActivity.class);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals("http://media-host.example/videos/greenpark_walk.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void aFailedLoadMoreOfVisitsActivitiesOrDocumentsLeavesNoLoadingRowAndTheNextScrollFetchesThatPage() throws Exception {
        List<String> leads = new ArrayList<>(), stops = new ArrayList<>(), docs = new ArrayList<>();
        for (int i = 10; i < 32; i++) {
            leads.add("Visited " + i);
            backend.addVisit("2", backend.addLead("Visited " + i, "98666000" + i, "2", "2", "2", "1", today),
                    today + " 08:" + i + ":00", today + " 08:" + i + ":30", "Stop " + i);
            stops.addAll(Arrays.asList("Stop " + i, "Stop " + i)); // its visit-in and visit-out
            Map<String, String> doc = new LinkedHashMap<>();
            doc.put("documentid", "" + (100 + i));
            doc.put("projectid", "1");
            doc.put("documentname", "Green Park Annex " + i);
            doc.put("mediapath", "docs/greenpark/annex" + i + ".pdf");
            backend.documents.add(doc);
            docs.add("Green Park Annex " + i);
        }
        loadMoreFailsThenPagesOn(openFromHome("Verified visits", VerifyListActivity.class),
                R.id.recycler_appointment, R.id.name_tv, 10, leads);
        System.setProperty("server.url", backend.url());
        loadMoreFailsThenPagesOn(openFromHome("Activity list", LocationListActivity.class),
                R.id.recycler_appointment, R.id.address_tv, 10, stops);
        System.setProperty("server.url", backend.url());
        ProjectDetailActivity detail = openProject(Arrays.asList("Green Park", "Royal Heights"), "Green Park");
        detail.findViewById(R.id.btn_legal_doc).performClick();
        loadMoreFailsThenPagesOn(waitForStart(detail, LegalDocActivity.class), R.id.recycler_list, R.id.doc_title_tv, 20, docs);
    }

    @Test
    public void aRefusedVisitDateLeavesTheRangeInForceForTheNextPick() throws Exception {
        VerifyListActivity verify = openFromHome("Verified visits", VerifyListActivity.class);
        LocalDate now = LocalDate.now();
        refusedDatesLeaveTheRangeInForce(verify, now.withDayOfMonth(1).minusDays(1), now.plusDays(5));
    }

    @Test
    public void legalDocumentsAreTheProjectsOwnAndOpenTheirUrl() throws Exception {
        ProjectDetailActivity detail = openProject(Arrays.asList("Green Park", "Royal Heights"), "Green Park");
        detail.findViewById(R.id.btn_legal_doc).performClick();
        LegalDocActivity docs = waitForStart(detail, LegalDocActivity.class);
        RecyclerView rv = docs.findViewById(R.id.recycler_list);

        waitFor(() -> shown(rv, R.id.doc_title_tv).size() == 3);
        assertEquals(Arrays.asList("Green Park Title Deed", "Green Park Approved Layout", "Green Park RERA Certificate"),
                shown(rv, R.id.doc_title_tv));
        row(rv, R.id.doc_title_tv, "Green Park Title Deed").performClick();
        Intent view = shadowOf(docs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://docs-server.example/docs/greenpark/title_deed.pdf", view.getDataString());

        docs.onBackPressed();
        waitForStart(docs, ProjectDetailActivity.class);
    }
}
