/*
 * Opens a lead's follow-up history from the booking and pending lists and adds a follow-up through
 * the bottom sheet, then checks the backend and the hub's lists. Lists are opened through
 * LeadListsTest's hub helpers, and openHistory taps the card and waits until the history holds the
 * expected number of rows. The follow-up test depends on the order of its steps: the refused empty
 * remark must leave the backend untouched before the filled form is sent.
 */
package liveon.does.com.realestateemployee;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import liveon.does.com.realestateemployee.Activity.BookingActivity;
import liveon.does.com.realestateemployee.Activity.EnquiryActivity;
import liveon.does.com.realestateemployee.Activity.EnquiryDetailActivity;
import liveon.does.com.realestateemployee.Activity.ScheduledActivity;
import liveon.does.com.realestateemployee.Fragment.CustomBottomSheetDialogFragment;

import static liveon.does.com.realestateemployee.LeadListsTest.BOOKING;
import static liveon.does.com.realestateemployee.LeadListsTest.PENDING;
import static liveon.does.com.realestateemployee.LeadListsTest.SCHEDULED;
import static liveon.does.com.realestateemployee.LeadListsTest.TODAY;
import static liveon.does.com.realestateemployee.LeadListsTest.openFromHub;
import static liveon.does.com.realestateemployee.LeadListsTest.row;
import static liveon.does.com.realestateemployee.LeadListsTest.texts;
import static liveon.does.com.realestateemployee.LeadListsTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test signs in as employee 2 with role "2" before opening the hub, since the hub lists
 * depend on the session.
 */
public class LeadHistoryTest extends AppTestBase {

    /** Taps the card of that lead and waits for its history to show that many rows. */
    private EnquiryDetailActivity openHistory(android.app.Activity list, String name, int rows) throws Exception {
        RecyclerView rv = list.findViewById(R.id.recycler_appointment);
        // The card is found by name in the rows shown, so a name missing from the list gives index
        // -1 and the tap fails.
        row(rv, texts(rv, R.id.txt_name).indexOf(name)).findViewById(R.id.lay_card).performClick();
        EnquiryDetailActivity detail = waitForStart(list, EnquiryDetailActivity.class);
        RecyclerView history = detail.findViewById(R.id.enqRv);
        waitFor(() -> history.getAdapter().getItemCount() == rows);
        return detail;
    }

    @Test
    public void aCardOpensTheLeadsHistoryAndBackReturnsToTheList() throws Exception {
        signIn("2", "2");
        BookingActivity booking = openFromHub(BOOKING, BookingActivity.class);
        waitForRows(booking, "Neha Agarwal");
        EnquiryDetailActivity detail = openHistory(booking, "Neha Agarwal", 2);

        assertEquals("Booking Followups", detail.getSupportActionBar().getTitle());
        RecyclerView history = detail.findViewById(R.id.enqRv);
        // History rows come newest first: the follow-up at 12:30 PM above the lead's creation at
        // 10:00 AM.
        assertEquals(Arrays.asList("Booking", "Booking"), texts(history, R.id.eStage));
        assertEquals(Arrays.asList("Follow Up", "Lead Added"), texts(history, R.id.eStatus));
        assertEquals(Arrays.asList("Booking amount paid", "Lead added"), texts(history, R.id.eRemark));
        assertEquals(Arrays.asList("Ravi", "Sunita"), texts(history, R.id.eActionby));
        assertEquals(Arrays.asList("12:30 PM", "10:00 AM"), texts(history, R.id.eTime));
        // Both rows take their date from the lead's add date in the backend rather than from the
        // current day.
        String added = backend.lead("4").get("ladd_date");
        assertEquals(Arrays.asList(added, added), texts(history, R.id.eDate));
        // Only the newest row carries the schedule mark.
        assertEquals(View.VISIBLE, row(history, 0).findViewById(R.id.txt_schedul).getVisibility());
        assertEquals(View.GONE, row(history, 1).findViewById(R.id.txt_schedul).getVisibility());

        detail.onBackPressed();
        // Back starts BookingActivity again by an explicit intent instead of just closing the
        // detail screen.
        assertEquals(BookingActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // a failed history request closes its dialog and says so
        serverFails();
        ShadowToast.reset();
        // The detail screen still opens while the server fails; only its history request errors.
        row(booking.findViewById(R.id.recycler_appointment), 0).findViewById(R.id.lay_card).performClick();
        waitForStart(booking, EnquiryDetailActivity.class);
        waitForErrorAndNoDialog();
    }

    @Test
    public void aFollowUpMovesTheLeadToItsNewStageAndSchedulesIt() throws Exception {
        signIn("2", "2");
        EnquiryActivity pending = openFromHub(PENDING, EnquiryActivity.class);
        waitForRows(pending, "Amit Kumar", "Sneha Patil");
        EnquiryDetailActivity detail = openHistory(pending, "Amit Kumar", 1);
        assertEquals("Pending Followups", detail.getSupportActionBar().getTitle());

        // The button adds the bottom sheet fragment, so the form is read from the first fragment
        // once it is attached.
        detail.findViewById(R.id.fab).performClick();
        waitFor(() -> !detail.getSupportFragmentManager().getFragments().isEmpty());
        CustomBottomSheetDialogFragment sheet = (CustomBottomSheetDialogFragment) detail.getSupportFragmentManager().getFragments().get(0);
        View form = sheet.getView();
        int followups = backend.followups.size();
        ShadowToast.reset();
        // An empty remark is refused with a toast, nothing is sent to the backend and the sheet
        // stays open.
        form.findViewById(R.id.btn_sub).performClick();
        assertEquals("Please enter a remark", waitForToast());
        assertEquals(followups, backend.followups.size());
        assertTrue(sheet.getDialog().isShowing());

        Spinner stage = form.findViewById(R.id.spinnerStage);
        assertEquals(6, stage.getCount());
        // Position 3 of the six stages is the one the backend saves as stage id "4", shown as
        // "Booking".
        stage.setSelection(3);
        ((EditText) form.findViewById(R.id.remarkEt)).setText("Booked flat 101");
        LocalDate next = TODAY.plusDays(3);
        pickDate(form.findViewById(R.id.txt_nextdate), next);
        // The picked date is shown as day-month-year, with day and month padded to two digits.
        assertEquals(String.format("%02d-%02d-%d", next.getDayOfMonth(), next.getMonthValue(), next.getYear()),
                ((TextView) form.findViewById(R.id.txt_nextdate)).getText().toString());
        ShadowToast.reset();
        form.findViewById(R.id.btn_sub).performClick();
        assertEquals("Follow up added", waitForToast());

        RecyclerView history = detail.findViewById(R.id.enqRv);
        waitFor(() -> history.getAdapter().getItemCount() == 2);
        // A successful follow-up closes the sheet and reloads the history, which now leads with
        // the new row.
        assertFalse(sheet.isAdded());
        assertEquals("Booking", texts(history, R.id.eStage).get(0));
        assertEquals("Booked flat 101", texts(history, R.id.eRemark).get(0));
        assertEquals(View.VISIBLE, row(history, 0).findViewById(R.id.txt_schedul).getVisibility());
        assertEquals("4", backend.lead("1").get("lstageid"));
        // The backend stores the next date in ISO form, unlike the form's display.
        assertEquals(next.toString(), backend.lead("1").get("nextdate"));

        detail.onBackPressed();
        assertEquals(EnquiryActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // With its stage changed, Amit Kumar leaves the pending list and joins the booking list.
        waitForRows(openFromHub(PENDING, EnquiryActivity.class), "Sneha Patil");
        waitForRows(openFromHub(BOOKING, BookingActivity.class), "Neha Agarwal", "Amit Kumar");
        ScheduledActivity scheduled = openFromHub(SCHEDULED, ScheduledActivity.class);
        waitForRows(scheduled, "Neha Agarwal");
        // The To date is moved out to the new follow-up day, so the scheduled list covers it and
        // picks up Amit Kumar.
        pickDate(scheduled.findViewById(R.id.lay_cal_app2), next);
        waitForRows(scheduled, "Neha Agarwal", "Amit Kumar");
        RecyclerView rv = scheduled.findViewById(R.id.recycler_appointment);
        List<String> names = texts(rv, R.id.txt_name);
        assertEquals("Booking", texts(rv, R.id.txt_stage).get(names.indexOf("Amit Kumar")));
    }
}
