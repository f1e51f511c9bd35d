/*
 * Shows a paged list of leads for one fixed lead stage, filtered by a from/to date range kept in
 * the session and by a project id that stays empty until one is picked from a searchable popup.
 * init reads the session values, wires the two date pickers, the project selector and the
 * adapter's load-more hook, then asks for the first page. Every date or project change resets the
 * paging fields, clears the list and calls getPrepareData again. getPrepareData posts the filters
 * with the offset in count, turns each JSON row into a LeadListDAO and appends it, and tags each
 * request through listsAsked so an answer for a replaced list is ignored. A load-more adds a null
 * placeholder row, which the next answer removes or dropLoadingRow takes back on failure.
 */
package liveon.does.com.realestateemployee.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import liveon.does.com.realestateemployee.Adapter.LeadDropdownAdapter_6;
import liveon.does.com.realestateemployee.Adapter.ScheduledAdapter;
import liveon.does.com.realestateemployee.Custom.CheckConnection;
import liveon.does.com.realestateemployee.Custom.LoadingRow;
import liveon.does.com.realestateemployee.Interface.OnLoadMoreListener;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Server.JsonResponseHandler;
import liveon.does.com.realestateemployee.Server.Server;
import liveon.does.com.realestateemployee.Session.SessionManager;
import liveon.does.com.realestateemployee.dao.LeadListDAO;
import liveon.does.com.realestateemployee.dao.ProjectSpinnerDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks only for the project selector; the two date rows and the load-more hook
 * use anonymous listeners set up in init.
 */
public class ClosedActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Today's year, month index and day, refreshed each time a picker opens and used as that
     * picker's starting date.
     */
    private int mYear, mMonth, mDay;
    TextView project_spinner;
    LinearLayout lay_cal_app, lay_cal_app2;
    Toolbar mToolbar;
    private RecyclerView rv;
    private ScheduledAdapter mAdapter;
    /**
     * Backing list shared with ScheduledAdapter; while a load-more is pending its last element is
     * a null placeholder row.
     */
    private List<LeadListDAO> newLeadListDAOs = new ArrayList<>();
    /**
     * sdf is the display pattern dd-MMM-yyyy on the date rows, sdf2 the session pattern
     * dd-MM-yyyy; both are assigned in init before any picker can use sdf2.
     */
    SimpleDateFormat sdf, sdf2;
    private TextView set_cal, set_cal2;
    private String formattedDate, formattedDate2;
    LeadListDAO newLeadListDAO;
    ProgressDialog progressDialog;
    /**
     * Defaults of "" mean a session value that comes back null is sent to the server as an empty
     * string.
     */
    private String deviceid = "", Empid = "", Territory_Id = "", Sysrole_id = "", From_Date = "", To_Date = "";
    SessionManager sessionManager;
    private AlertDialog alertDialog;
    LeadDropdownAdapter_6 projectSpinnerAdapter;
    ProjectSpinnerDAO projectSpinnerDAO;
    ArrayList<ProjectSpinnerDAO> projectSpinnerDAOS;

    /**
     * Date range sent to the server: init fills it as zero-padded yyyy-MM-dd, the pickers as
     * year-month-day without padding, so day 5 of month index 2 in year Y gives "Y-3-5".
     */
    String datefrom = "", dateto = "";
    /**
     * Parsed from and to dates that the pickers compare to reject a range whose start falls after
     * its end.
     */
    Date d1 = null, d2 = null;
    /**
     * index is the list size when a load-more starts (0 for a fresh list), end is index plus 10,
     * and count is the offset sent as "from", growing by 10 for each page.
     */
    private int index = 0, end = 10, count = 0;
    // Each first-page request (offset 0, after the list was cleared) starts a new list; an answer
    // to an earlier list's request is dropped.
    private int listsAsked = 0;
    /**
     * projectId goes with every list request; projectName is not read in the code shown here.
     */
    String projectName = "", projectId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_closed);
        // Keeps the soft keyboard hidden when the screen opens; the only text field is in the
        // project popup.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    /**
     * Order matters: the session values must be read and the date rows filled before the first
     * fetch at the end, because that fetch parses the row texts back into the server format.
     */
    public void init() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        lay_cal_app = (LinearLayout) findViewById(R.id.lay_cal_app);
        lay_cal_app2 = (LinearLayout) findViewById(R.id.lay_cal_app2);
        set_cal = (TextView) findViewById(R.id.set_cal);
        set_cal2 = (TextView) findViewById(R.id.set_cal2);
        sessionManager = new SessionManager(this);
        HashMap<String, String> user;

        // Each session value is copied only when it is non-null, so a missing one keeps the ""
        // default.
        if(sessionManager!= null){
            String sfrom_Date = sessionManager.getFromDate();
            String sto_Date = sessionManager.getToDate();
            String sdeviceid = sessionManager.getDeviceidToken();
            String sterritory_id = sessionManager.getTerritoryId();
            String ssysrole_id = sessionManager.getSysRoleid();
            user = sessionManager.getUserDetails();
            if(user!= null)
            {
                String sempId = user.get("user_id");
                if(sempId!= null){
                    Empid = sempId;
                }
            }
            if (sdeviceid != null) {
                deviceid = sdeviceid;
            }
            if(sfrom_Date!= null){
                From_Date = sfrom_Date;
            }
            if(sto_Date!= null){
                To_Date = sto_Date;
            }
            if(sterritory_id!= null){
                Territory_Id = sterritory_id;
            }
            if(ssysrole_id!= null){
                Sysrole_id = ssysrole_id;
            }
        }
        // Converts the session dates from dd-MM-yyyy to the display pattern; for example "07-03-Y"
        // becomes "07-Mar-Y" in an English locale. A parse failure is only logged and leaves the
        // formatted fields unset.
        try {
            sdf = new SimpleDateFormat("dd-MMM-yyyy");
            sdf2 = new SimpleDateFormat("dd-MM-yyyy");
            Date from_d = sdf2.parse(From_Date);
            Date to_d = sdf2.parse(To_Date);
            formattedDate = sdf.format(from_d);
            formattedDate2 = sdf.format(to_d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        set_cal.setText(formattedDate);
        set_cal2.setText(formattedDate2);
        // d1 and d2 keep the session range as Date values for the pickers' start-not-after-end
        // check.
        try {
            d2 = sdf2.parse(To_Date);
            d1 = sdf2.parse(From_Date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        lay_cal_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCalendar();
            }
        });
        lay_cal_app2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                setCalendar2();
            }
        });
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Closed");
         // White title text on the toolbar; up navigation is enabled and handled by
         // onSupportNavigateUp.
         int color = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(color);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        project_spinner = (TextView) findViewById(R.id.project_spinner);
        // Starts empty; onClick replaces it with a fresh list each time the popup is opened.
        projectSpinnerDAOS = new ArrayList<>();
        project_spinner.setOnClickListener(this);

        rv = (RecyclerView) findViewById(R.id.recycler_appointment);
        final LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(llm);
        // The adapter gets the RecyclerView, the shared list and this activity; its load-more
        // callback below is the only path that raises count for a further page.
        mAdapter = new ScheduledAdapter(rv, newLeadListDAOs, ClosedActivity.this);
        rv.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The null entry acts as the loading row; getPrepareData removes the last element
                // for any page fetched with index not 0.
                newLeadListDAOs.add(null);
                mAdapter.notifyItemInserted(newLeadListDAOs.size() - 1);
                // The fetch is posted so it runs on a later pass of the main loop, after the
                // placeholder insert has been announced to the adapter.
                Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        // index counts the placeholder too: with 10 rows plus the placeholder,
                        // index becomes 11, end 21, and count goes from 0 to 10, so the next
                        // request asks from=10.
                        index = newLeadListDAOs.size();
                        end = index + 10;
                        count += 10;


                        if(CheckConnection.haveNetworkConnection(getApplicationContext())) {
                            getPrepareData();
                        }else{
                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                            // With no network the request is never sent, so the placeholder and
                            // the added offset are taken back at once.
                            dropLoadingRow();
                        }
                    }
                };
                handler.post(r);
            }
        });
        // First fetch on opening; with no network only a toast is shown and the list stays empty
        // until a filter change or reopen.
        if(CheckConnection.haveNetworkConnection(ClosedActivity.this)) {
            try {
                // Re-reads the displayed dates into the zero-padded server format; "07-Mar-Y"
                // becomes "Y-03-07". If the display text does not parse, no request is made.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat df2 = new SimpleDateFormat("dd-MMM-yyyy");
                Date fdate = df2.parse(set_cal.getText().toString());
                Date tdate = df2.parse(set_cal2.getText().toString());
                String da = df.format(fdate);
                String da2 = df.format(tdate);

                // A zeroed count makes getPrepareData treat this as a new list and raise
                // listsAsked.
                index = 0;
                count = 0;
                end = 10;
                newLeadListDAOs.clear();
                mAdapter.notifyDataSetChanged();
                datefrom = da;
                dateto = da2;

                getPrepareData();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{
            Toast.makeText(ClosedActivity.this,"Network is not available",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {
        // Each open of the project popup starts from an empty list and a new adapter;
        // showProjectPopup fills it from the server.
        if (view == project_spinner) {
            if(CheckConnection.haveNetworkConnection(ClosedActivity.this))
            {
                // A new list instance is used, so the adapter left over from an earlier popup
                // keeps its own old list.
                projectSpinnerDAOS = new ArrayList<>();
                projectSpinnerAdapter = new LeadDropdownAdapter_6(ClosedActivity.this, projectSpinnerDAOS);
                projectSpinnerDAOS.clear();
                projectSpinnerAdapter.notifyDataSetChanged();
                showProjectPopup();
            }else {
                Toast.makeText(this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the project dialog, requests the project list, and wires the cancel text and the
     * search box; the dialog is shown at once and the rows appear when the response arrives.
     */
    public void showProjectPopup() {
        // This local dialog hides the progressDialog field; only the local one is shown and
        // dismissed here.
        ProgressDialog progressDialog;
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dropdown_search_popup, null);
        TextView cancelTx = (TextView) dialogView.findViewById(R.id.cancelTx);
        EditText searchStateEt = (EditText) dialogView.findViewById(R.id.searchStateEt);
        TextView txtTitlePopup = (TextView) dialogView.findViewById(R.id.headtitle);

        txtTitlePopup.setText("Select Project Name");
        RecyclerView projectRv = (RecyclerView) dialogView.findViewById(R.id.recycler_spinner);

        projectRv.setLayoutManager(new LinearLayoutManager(this));
        projectRv.setItemAnimator(new DefaultItemAnimator());
        // At this point the adapter holds the empty list prepared in onClick; a successful
        // response replaces it.
        projectRv.setAdapter(projectSpinnerAdapter);

        AlertDialog.Builder dialogAlert = new AlertDialog.Builder(this);
        dialogAlert.setView(dialogView);

        alertDialog = dialogAlert.create();
        // Taps outside the dialog do not close it; cancelTx closes it, and onProjectPopupClick
        // does after a pick.
        alertDialog.setCanceledOnTouchOutside(false);


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        // The project list request carries only the device id and the action name, with no date or
        // stage filter.
        RequestParams para = new RequestParams();
        para.put("deviceid", deviceid);
        para.put("action", "projectlist");

        Log.e("para", para.toString());

        Server.post(para, new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("terry_res", response.toString());

                try {
                    // The status check ignores case; a response without a Success status shows its
                    // "msg", and if "msg" is missing getString throws JSONException, which lands
                    // in the catch below.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray data = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(data.length()));
                        // An empty data array leaves the popup list empty and only shows a toast;
                        // the dialog stays open.
                        if (data.length() != 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject object = data.getJSONObject(i);
                                projectSpinnerDAO = new ProjectSpinnerDAO();
                                projectSpinnerDAO.setProjectid(object.getString("projectid"));
                                projectSpinnerDAO.setProjectname(object.getString("projectname"));
                                projectSpinnerDAOS.add(projectSpinnerDAO);
                            }
                            // A fresh adapter over the filled list is stored in the field, so the
                            // search watcher filters this one rather than the empty one.
                            projectSpinnerAdapter = new LeadDropdownAdapter_6(ClosedActivity.this, projectSpinnerDAOS);
                            projectRv.setAdapter(projectSpinnerAdapter);
                        } else {
                            Toast.makeText(ClosedActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(ClosedActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(ClosedActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String
                    responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(ClosedActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });

        cancelTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        searchStateEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Typing before the response arrives filters the empty adapter; the null check
                // covers a field that was never assigned.
                if (projectSpinnerAdapter != null) {
                    projectSpinnerAdapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        alertDialog.show();
    }

    /**
     * Called with the picked project's id and name; it keeps the current date range, resets
     * paging, starts a new list and then closes the popup.
     */
    public void onProjectPopupClick(String projectid, String projectname) {
        projectId = projectid;
        Log.e("name..is..", ".." + projectname);
        project_spinner.setText(projectname);

        // Same reset as the date pickers: paging back to the first page and the old rows cleared
        // before the request.
        index = 0;
        count = 0;
        end = 10;
        newLeadListDAOs.clear();
        mAdapter.notifyDataSetChanged();

        getPrepareData();
        alertDialog.dismiss();
    }

    /**
     * Reads count, datefrom, dateto and projectId at call time, so callers must set them first;
     * the answer either appends a page or, for a replaced list, is dropped.
     */
    public void getPrepareData() {
        // With listsAsked at 2, a fresh list (count 0) gets asked 3 and a following load-more
        // (count 10) also gets 3; a date change meanwhile raises listsAsked to 4, so the
        // load-more's answer is ignored.
        final int asked = count == 0 ? ++listsAsked : listsAsked;

        // Each request has its own progress dialog, so overlapping requests show and dismiss their
        // dialogs independently.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams para = new RequestParams();
        para.put("action", "enquiryalllist_1");
        // The stage id is fixed here; only the dates, offset and project change between requests.
        para.put("lstageid", "6");
        para.put("fromdate", datefrom);
        para.put("todate", dateto);
        // count is the offset of the first row wanted, 0 for the first page and then 10, 20 and so
        // on.
        para.put("from", String.valueOf(count));
        para.put("deviceid", deviceid);
        para.put("empid", Empid);
        para.put("roleid", Sysrole_id);
        para.put("projectid", projectId);

        Log.e("para", para.toString());

        Server.post(para, new JsonResponseHandler() {
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // An answer for a replaced list only closes its dialog; the list and any
                // placeholder belong to the newer request and are left alone.
                if (asked != listsAsked) {
                    progressDialog.dismiss();
                    return;
                }
                Log.e("getReview_res ", response.toString());
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray array = response.getJSONArray("data");

                        // A load-more page always ends the list with the null placeholder, which
                        // is removed before new rows are added; with 11 elements, position 10 is
                        // removed and announced.
                        if (index != 0) {
                            newLeadListDAOs.remove(newLeadListDAOs.size() - 1);
                            mAdapter.notifyItemRemoved(newLeadListDAOs.size());
                        }
                        if (array.length() > 0) {
                            int arrPos=0;
                            for (int x = 0; x < array.length(); x++) {

                                // arrPos rises together with x, so rows are read in server order.
                                JSONObject object = array.getJSONObject(arrPos);

                                // The session activity name is written only when the page has at
                                // least one row.
                                sessionManager.setActivityName("Closed");

                                newLeadListDAO = new LeadListDAO();

                                // Each field gets the same treatment: an empty string or the text
                                // "null" in any case is stored as "", so these setters never
                                // receive a JSON null; a missing key makes getString throw
                                // JSONException and ends in the catch.
                                if (!(object.getString("addenquiryid").equalsIgnoreCase(""))
                                        && !(object.getString("addenquiryid").equalsIgnoreCase("null"))
                                        && (object.getString("addenquiryid") != null)) {
                                    newLeadListDAO.setLeadid(object.getString("addenquiryid"));
                                } else {
                                    newLeadListDAO.setLeadid("");
                                }

                                if (!(object.getString("personname").equalsIgnoreCase(""))
                                        && !(object.getString("personname").equalsIgnoreCase("null"))
                                        && (object.getString("personname") != null)) {
                                    newLeadListDAO.setLeadname(object.getString("personname"));
                                } else {
                                    newLeadListDAO.setLeadname("");
                                }

                                if (!(object.getString("mobno").equalsIgnoreCase(""))
                                        && !(object.getString("mobno").equalsIgnoreCase("null")) && (object.getString("mobno") != null)) {
                                    newLeadListDAO.setMobileno(object.getString("mobno"));
                                } else {
                                    newLeadListDAO.setMobileno("");
                                }

                                if (!(object.getString("emailid").equalsIgnoreCase("")) && !(object.getString("emailid").equalsIgnoreCase("null")) && (object.getString("emailid") != null)) {
                                    newLeadListDAO.setEmail(object.getString("emailid"));
                                } else {
                                    newLeadListDAO.setEmail("");
                                }

                                if (!(object.getString("ladd_date").equalsIgnoreCase(""))
                                        && !(object.getString("ladd_date").equalsIgnoreCase("null"))
                                        && (object.getString("ladd_date") != null)) {
                                    newLeadListDAO.setLadddate(object.getString("ladd_date"));
                                } else {
                                    newLeadListDAO.setLadddate("");
                                }

                                if (!(object.getString("address").equalsIgnoreCase("")) && !(object.getString("address").equalsIgnoreCase("null")) && (object.getString("address") != null)) {
                                    newLeadListDAO.setPerson_address(object.getString("address"));
                                } else {
                                    newLeadListDAO.setPerson_address("");
                                }

                                if (!(object.getString("followup").equalsIgnoreCase("")) && !(object.getString("followup").equalsIgnoreCase("null")) && (object.getString("followup") != null)) {
                                    newLeadListDAO.setFollowups(object.getString("followup"));
                                } else {
                                    newLeadListDAO.setFollowups("");
                                }

                                // Turns a 24-hour time into a 12-hour one, for example "14:05:00"
                                // into "02:05 PM" in an English locale; a time that does not parse
                                // throws ParseException into the catch.
                                if (!(object.getString("dtime").equalsIgnoreCase("")) && !(object.getString("dtime").equalsIgnoreCase("null")) && (object.getString("dtime") != null)) {
                                    String time = object.getString("dtime");
                                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                                    SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
                                    String dateString2 = sdf2.format(sdf.parse(time));
                                    newLeadListDAO.setLtime(dateString2);
                                } else {
                                    newLeadListDAO.setLtime("");
                                }

                                if (!(object.getString("lstageid").equalsIgnoreCase("")) && !(object.getString("lstageid").equalsIgnoreCase("null")) && (object.getString("lstageid")) != null) {
                                    newLeadListDAO.setLstageid(object.getString("lstageid"));
                                } else {
                                    newLeadListDAO.setLstageid("");
                                }

                                if (!(object.getString("phoneno").equalsIgnoreCase("")) && !(object.getString("phoneno").equalsIgnoreCase("null")) && (object.getString("phoneno") != null)) {
                                    newLeadListDAO.setPhoneno(object.getString("phoneno"));
                                } else {
                                    newLeadListDAO.setPhoneno("");
                                }

                                if (!(object.getString("cityname").equalsIgnoreCase("")) && !(object.getString("cityname").equalsIgnoreCase("null")) && (object.getString("cityname") != null)) {
                                    newLeadListDAO.setCityname(object.getString("cityname"));
                                } else {
                                    newLeadListDAO.setCityname("");
                                }

                                if (!(object.getString("cityid").equalsIgnoreCase("")) && !(object.getString("cityid").equalsIgnoreCase("null")) && (object.getString("cityid") != null)) {
                                    newLeadListDAO.setCityid(object.getString("cityid"));
                                } else {
                                    newLeadListDAO.setCityid("");
                                }

                                if (!(object.getString("projectname").equalsIgnoreCase("")) && !(object.getString("projectname").equalsIgnoreCase("null")) && (object.getString("projectname") != null)) {
                                    newLeadListDAO.setProject(object.getString("projectname"));
                                } else {
                                    newLeadListDAO.setProject("");
                                }

                                if (!(object.getString("fullname").equalsIgnoreCase("")) && !(object.getString("fullname").equalsIgnoreCase("null")) && (object.getString("fullname") != null)) {
                                    newLeadListDAO.setAssignto(object.getString("fullname"));
                                } else {
                                    newLeadListDAO.setAssignto("");
                                }

                                // Rows are appended after those already shown, so pages stack in
                                // request order.
                                newLeadListDAOs.add(newLeadListDAO);
                                arrPos++;
                            }
                            // Every reset to the first page sets index 0 and end 10, so the first
                            // page re-attaches the adapter. Later pages only notify it.
                            if(index == 0 && end == 10) {
                                rv.setAdapter(mAdapter);
                            }else{
                                Log.e("index and end","" + index +"," +end);
                            }
                            mAdapter.notifyDataSetChanged();
                            // setLoaded is reached when the page added rows or the request failed
                            // (after the placeholder is dropped). An empty page does not call it.
                            mAdapter.setLoaded();
                        }else{
                            // An empty page, first or later, only refreshes the view and shows a
                            // toast.
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(ClosedActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A non-Success status ends like a failed request: the placeholder and its
                        // offset are taken back before the server's message is shown.
                        progressDialog.dismiss();
                        dropLoadingRow();
                        Toast.makeText(ClosedActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException | JSONException e) {
                    // Covers a bad JSON field and an unparseable time alike, with the same
                    // clean-up as a failed request.
                    progressDialog.dismiss();
                    dropLoadingRow();
                    Toast.makeText(ClosedActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // The dialog is closed even for a replaced list, so no spinner is left open; the
                // list clean-up happens only for the current one.
                progressDialog.dismiss();
                if (asked != listsAsked) {
                    return;
                }
                dropLoadingRow();
                Log.e("error..is..", ".." + responseString);
                Toast.makeText(ClosedActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Picks a new from-date; the picker opens at today rather than at the current from-date.
     */
    public void setCalendar() {
        // Process to get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);


        // Launch Date Picker Dialog
        DatePickerDialog dpd = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Display Selected date in textbox
                        String formatvalue = (dayOfMonth) + "-" + (monthOfYear + 1) + "-" + year;
                        String dt = (year) + "-" + (monthOfYear + 1) + "-" + (dayOfMonth);
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy");
                            Date d = sdf.parse(formatvalue);
                            String dateString2 = sdf2.format(d);

                            try {
                                // d1 takes the new pick before the check, so the comparison below
                                // is between the new from-date and the current to-date.
                                d1 = ClosedActivity.this.sdf2.parse(formatvalue);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // A from-date later than the current to-date is rejected and d1 goes
                            // back to the from-date in force. Equal dates are allowed.
                            if (d1.after(d2)) {
                                Toast.makeText(ClosedActivity.this, "Select date is not valid", Toast.LENGTH_LONG).show();
                                // The session still holds the last accepted from-date, because
                                // setFromDate runs only on acceptance.
                                d1 = ClosedActivity.this.sdf2.parse(sessionManager.getFromDate());
                            } else {
                                set_cal.setText(dateString2);

                                index = 0;
                                count = 0;
                                end = 10;
                                newLeadListDAOs.clear();
                                mAdapter.notifyDataSetChanged();
                                datefrom = dt;
                                // Stored in dd-MM-yyyy form so the next init and a later rejected
                                // pick can read it back.
                                sessionManager.setFromDate(formatvalue);
                                getPrepareData();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, mYear, mMonth, mDay);
        dpd.show();
    }

    /**
     * Picks a new to-date the same way, keeping the start-not-after-end rule from the other side.
     */
    public void setCalendar2() {
        // Process to get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);


        // Launch Date Picker Dialog
        DatePickerDialog dpd = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Display Selected date in textbox
                        String formatvalue = (dayOfMonth) + "-" + (monthOfYear + 1) + "-" + year;
                        String dt = (year) + "-" + (monthOfYear + 1) + "-" + (dayOfMonth);
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy");
                            java.util.Date d = sdf.parse(formatvalue);
                            String dateString2 = sdf2.format(d);

                            try {
                                // d2 takes the new pick before the comparison with the current
                                // from-date.
                                d2 = ClosedActivity.this.sdf2.parse(formatvalue);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Log.e("date..is2", ".." + d2 + ".." + d1);
                            // The same rule applies from the other side: a to-date before the
                            // current from-date is rejected and d2 goes back to the to-date in force.
                            if (d1.after(d2)) {
                                Toast.makeText(ClosedActivity.this, "Select date is not valid", Toast.LENGTH_LONG).show();
                                d2 = ClosedActivity.this.sdf2.parse(sessionManager.getToDate());
                            } else {
                                set_cal2.setText(dateString2);
                                index = 0;
                                count = 0;
                                end = 10;
                                newLeadListDAOs.clear();
                                mAdapter.notifyDataSetChanged();
                                dateto = dt;
                                // Saved only on acceptance, so a later rejected pick restores this
                                // value.
                                sessionManager.setToDate(formatvalue);
                                getPrepareData();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, mYear, mMonth, mDay);
        dpd.show();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(ClosedActivity.this, LeadHomeActivity.class));
        ActivityCompat.finishAffinity(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves exactly like Back.
        onBackPressed();
        return false;
    }

    // A load-more that brought no page gives back its loading row and its offset (see LoadingRow).
    private void dropLoadingRow() {
        // Taking 10 off count undoes the onLoadMore increment: count 20 returns to 10, so the next
        // load-more asks from=20 again; setLoaded always runs so a new load-more can start.
        if (LoadingRow.drop(newLeadListDAOs, mAdapter)) count -= 10;
        mAdapter.setLoaded();
    }
}
