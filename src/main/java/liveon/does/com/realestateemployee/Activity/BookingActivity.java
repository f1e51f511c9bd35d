/*
 * Shows a paged list of enquiry records fetched from the server for a chosen date range and an
 * optional project, with two date pickers and a searchable project chooser. init reads the user,
 * device and date bounds from the session, builds the list adapter and asks for the first page.
 * getPrepareData posts the shared filters (datefrom, dateto, projectId) with the offset in count,
 * turns each returned row into a LeadListDAO and appends it to newLeadListDAOs, the list the
 * adapter draws. Scrolling to the end adds a null loading row and asks for the next offset. A date
 * change or project choice resets the counters, clears the list and starts a new request, and
 * listsAsked lets answers to the cleared list be ignored.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import liveon.does.com.realestateemployee.Adapter.LeadDropdownAdapter_4;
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

public class BookingActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar mToolbar;
    TextView project_spinner;
    ProjectSpinnerDAO projectSpinnerDAO;
    ArrayList<ProjectSpinnerDAO> projectSpinnerDAOS;
    ProgressDialog progressDialog;
    LeadDropdownAdapter_4 projectSpinnerAdapter;
    private AlertDialog alertDialog;
    SessionManager sessionManager;
    private RecyclerView rv;
    private ScheduledAdapter mAdapter;
    /**
     * Year, month and day of today, used only to open both date pickers on the current date.
     */
    private int mYear, mMonth, mDay;
    LinearLayout lay_cal_app, lay_cal_app2;
    private TextView set_cal, set_cal2, totalEnq;
    /**
     * sdf renders dates for display as dd-MMM-yyyy; sdf2 reads the session form dd-MM-yyyy and
     * parses the picked dates for the range check.
     */
    SimpleDateFormat sdf, sdf2;
    /**
     * Backing list shared by reference with mAdapter, so every add, remove or clear here must be
     * followed by a notify call; a null entry is the loading row shown during a load-more.
     */
    private List<LeadListDAO> newLeadListDAOs = new ArrayList<>();
    LeadListDAO newLeadListDAO;
    private String deviceid = "";
    private String Empid = "";
    private String Territory_Id = "";
    private String Sysrole_id = "";
    /**
     * Session date bounds in dd-MM-yyyy form; an empty or unparsable value leaves the display text
     * and d1/d2 unset.
     */
    private String From_Date = "";
    private String To_Date = "";
    /**
     * Date bounds as sent to the server, year first; init fills them zero-padded via yyyy-MM-dd,
     * while the pickers fill them unpadded, such as Y-3-5 for the fifth day of the third month.
     */
    String datefrom = "", dateto = "";
    private String formattedDate, formattedDate2;
    /**
     * Parsed from and to bounds, compared in the pickers so that a start after the end is refused.
     */
    Date d1 = null, d2 = null;
    /**
     * count is the row offset sent as "from"; index is the list size when a load-more began and
     * end is index plus 10. After a first page of 10 rows, a load-more adds the null row, so index
     * becomes 11, end 21 and count 10.
     */
    private int index = 0, end = 10, count = 0;
    // Each first-page request (offset 0, after the list was cleared) starts a new list; an answer
    // to an earlier list's request is dropped.
    private int listsAsked = 0;
    /**
     * projectId stays empty until a project is picked and is sent as "projectid" on every list
     * request.
     */
    String projectName = "", projectId = "";

    /**
     * Keeps the soft keyboard hidden when the screen opens, then builds everything in init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    /**
     * The order matters: session values feed the date texts, the date texts feed the first
     * request, and mAdapter must exist before getPrepareData runs because its success handler
     * writes into it.
     */
    public void init() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        lay_cal_app = (LinearLayout) findViewById(R.id.lay_cal_app);
        lay_cal_app2 = (LinearLayout) findViewById(R.id.lay_cal_app2);
        set_cal = (TextView) findViewById(R.id.set_cal);
        set_cal2 = (TextView) findViewById(R.id.set_cal2);

        sessionManager = new SessionManager(BookingActivity.this);
        if (sessionManager != null) {
            // A null value from the session leaves the matching field at its empty default.
            String fromdate = sessionManager.getFromDate();
            String todate = sessionManager.getToDate();
            String deviceid = sessionManager.getDeviceidToken();
            String territoryid = sessionManager.getTerritoryId();
            String sysRoleid = sessionManager.getSysRoleid();
            HashMap<String, String> user = sessionManager.getUserDetails();

            if (user != null) {
                String userid = user.get("user_id");
                if (userid != null) Empid = userid;
            }
            if (deviceid != null) this.deviceid = deviceid;

            if (fromdate != null) From_Date = fromdate;
            if (todate != null) To_Date = todate;
            if (territoryid != null) Territory_Id = territoryid;
            if (sysRoleid != null) Sysrole_id = sysRoleid;
        }
        // Converts the session dates from dd-MM-yyyy to the displayed dd-MMM-yyyy; if From_Date
        // fails to parse, neither formatted date is set, since the exception skips the rest of the
        // block.
        try {
            sdf = new SimpleDateFormat("dd-MMM-yyyy");
            sdf2 = new SimpleDateFormat("dd-MM-yyyy");
            Date date = sdf2.parse(From_Date);
            Date date2 = sdf2.parse(To_Date);
            formattedDate = sdf.format(date);
            formattedDate2 = sdf.format(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        set_cal.setText(formattedDate);
        set_cal2.setText(formattedDate2);

        // d2 is parsed before d1, so a bad To_Date also leaves d1 unset.
        try {
            d2 = sdf2.parse(To_Date);
            d1 = sdf2.parse(From_Date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Tapping the first date row picks the start bound, the second row the end bound.
        lay_cal_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCalendar();
            }
        });

        lay_cal_app2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCalendar2();
            }
        });

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Booking");
        // White title text on the toolbar.
        int color = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(color);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        project_spinner = (TextView) findViewById(R.id.project_spinner);
        projectSpinnerDAOS = new ArrayList<>();
        project_spinner.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.recycler_appointment);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(layoutManager);

        // The adapter gets the recycler and the shared list; the load-more listener below is how
        // further pages are requested.
        mAdapter = new ScheduledAdapter(rv, newLeadListDAOs, BookingActivity.this);
        rv.setAdapter(mAdapter);
        // A load-more first shows a loading row by appending null and notifying its insertion,
        // then posts the fetch so it runs on a later turn of the main thread.
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                newLeadListDAOs.add(null);
                mAdapter.notifyItemInserted(newLeadListDAOs.size() - 1);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Index is taken after the null row was added, so it counts that row;
                        // count moves the server offset ahead by one page of 10.
                        index = newLeadListDAOs.size();
                        end = index + 10;
                        count += 10;

                        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                            getPrepareData();
                        } else {
                            dropLoadingRow();
                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });

        // The first load reads the dates back from the shown text and turns dd-MMM-yyyy into
        // yyyy-MM-dd for the server; if the text was never set, parsing fails and no request is
        // made.
        if (CheckConnection.haveNetworkConnection(BookingActivity.this)) {

            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
                Date date = format.parse(set_cal.getText().toString());
                Date date2 = format.parse(set_cal2.getText().toString());
                String s1 = sdf.format(date);
                String s2 = sdf.format(date2);
                // count is reset to 0 before getPrepareData, which makes that call start a new
                // list generation.
                index = 0;
                count = 0;
                end = 10;
                newLeadListDAOs.clear();
                mAdapter.notifyDataSetChanged();
                datefrom = s1;
                dateto = s2;
                getPrepareData();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(BookingActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only the project row is handled; each tap starts from a new, empty adapter so the popup
     * never shows an earlier list while the new one loads.
     */
    @Override
    public void onClick(View view) {
        if (view == project_spinner) {
            if (CheckConnection.haveNetworkConnection(BookingActivity.this)) {
                projectSpinnerDAOS = new ArrayList<>();
                projectSpinnerAdapter = new LeadDropdownAdapter_4(BookingActivity.this, projectSpinnerDAOS);
                projectSpinnerDAOS.clear();
                projectSpinnerAdapter.notifyDataSetChanged();
                showProjectPopup();
            } else {
                Toast.makeText(BookingActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the project dialog, sends the "projectlist" request and shows the dialog at once;
     * rows appear when the answer arrives, and the search box filters whatever adapter is current.
     */
    public void showProjectPopup() {
        View customview = LayoutInflater.from(BookingActivity.this).inflate(R.layout.dropdown_search_popup, null);
        TextView cancelTx = (TextView) customview.findViewById(R.id.cancelTx);
        EditText searchEt = (EditText) customview.findViewById(R.id.searchStateEt);
        TextView headtext = (TextView) customview.findViewById(R.id.headtitle);
        headtext.setText("Select Project Name");
        RecyclerView statesrecycleview = (RecyclerView) customview.findViewById(R.id.recycler_spinner);
        statesrecycleview.setLayoutManager(new LinearLayoutManager(BookingActivity.this));
        statesrecycleview.setItemAnimator(new DefaultItemAnimator());
        statesrecycleview.setAdapter(projectSpinnerAdapter);

        // show dialog to search projects
        AlertDialog.Builder alertdialogbBuilder = new AlertDialog.Builder(BookingActivity.this);
        alertdialogbBuilder.setView(customview);
        alertDialog = alertdialogbBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        // This local dialog is separate from the field of the same name, which this method leaves
        // untouched.
        final ProgressDialog progressDialog = new ProgressDialog(BookingActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams rp = new RequestParams();
        rp.put("deviceid", deviceid);
        rp.put("action", "projectlist");
        Log.e("para", rp.toString());
        Server.post(rp, new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing()) progressDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("terry_res", response.toString());
                try {
                    // The status match ignores case; every branch, the catch and onFailure dismiss
                    // the progress dialog.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(jsonArray.length()));
                        if (jsonArray.length() != 0) {
                            // Each row needs both "projectid" and "projectname"; a missing key
                            // throws and ends in the "Error occured" toast.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                projectSpinnerDAO = new ProjectSpinnerDAO();
                                projectSpinnerDAO.setProjectid(jsonObject.getString("projectid"));
                                projectSpinnerDAO.setProjectname(jsonObject.getString("projectname"));
                                projectSpinnerDAOS.add(projectSpinnerDAO);
                            }
                            // A fresh adapter over the filled list replaces the empty one, and the
                            // field is updated too, so the search watcher filters the new rows.
                            projectSpinnerAdapter = new LeadDropdownAdapter_4(BookingActivity.this, projectSpinnerDAOS);
                            statesrecycleview.setAdapter(projectSpinnerAdapter);
                        } else {
                            Toast.makeText(BookingActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(BookingActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException ex) {
                    progressDialog.dismiss();
                    Toast.makeText(BookingActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(BookingActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });

        cancelTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke filters the current adapter; before the answer arrives that is
                // the empty one made in onClick.
                if (projectSpinnerAdapter != null) {
                    projectSpinnerAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        alertDialog.show();

    }

    /**
     * Receives the chosen project, resets the paging and clears the list so the first page for
     * that project is requested, then closes the dialog.
     */
    public void onProjectPopupClick(String id, String name) {
        projectId = id;
        Log.e("name..is..", ".." + name);
        project_spinner.setText(name);

        index = 0;
        count = 0;
        end = 10;
        newLeadListDAOs.clear();
        mAdapter.notifyDataSetChanged();
        getPrepareData();

        alertDialog.dismiss();
    }

    /**
     * A request at offset 0 starts a new generation by incrementing listsAsked; later pages reuse
     * it. For example, the first load sets listsAsked to 1; a load-more at count 10 also carries
     * 1; if the date then changes, count goes to 0, listsAsked to 2, and the answer still carrying
     * 1 is dropped.
     */
    public void getPrepareData() {
        final int asked = count == 0 ? ++listsAsked : listsAsked;

        final ProgressDialog pDialog = new ProgressDialog(BookingActivity.this);
        pDialog.setMessage("Loading.....");
        pDialog.setCancelable(true);
        RequestParams rp = new RequestParams();
        rp.put("action", "enquiryalllist_1");
        rp.put("lstageid", "4");
        rp.put("fromdate", datefrom);
        rp.put("todate", dateto);
        // The offset sent as "from" is count, 0 for the first page and growing by 10 per
        // load-more.
        rp.put("from", String.valueOf(count));
        rp.put("deviceid", deviceid);
        rp.put("empid", Empid);
        rp.put("roleid", Sysrole_id);
        rp.put("projectid", projectId);
        Log.e("para", rp.toString());
        Server.post(rp, new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!pDialog.isShowing()) pDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // An answer for a cleared list only closes its own dialog and leaves the list
                // alone.
                if (asked != listsAsked) {
                    pDialog.dismiss();
                    return;
                }
                Log.e("getReview_res ", response.toString());
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        pDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("data");
                        // A nonzero index means this page came from a load-more, so the last
                        // element is the null loading row; it is removed and its old position
                        // notified. With 11 entries, removal leaves 10 and notifyItemRemoved(10)
                        // is sent.
                        if (index != 0) {
                            newLeadListDAOs.remove(newLeadListDAOs.size() - 1);
                            mAdapter.notifyItemRemoved(newLeadListDAOs.size());
                        }
                        // A non-empty page appends its rows after the existing ones; an empty page
                        // adds nothing.
                        if (jsonArray.length() > 0) {
                            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // This session write runs once for each row.
                                sessionManager.setActivityName("Booking");
                                newLeadListDAO = new LeadListDAO();
                                // Each field keeps its value only when it is neither empty nor the
                                // literal text "null", otherwise it gets ""; a missing key throws
                                // JSONException and ends in the catch below.
                                if (!object.getString("addenquiryid").equalsIgnoreCase("") && !object.getString("addenquiryid").equalsIgnoreCase("null") && object.getString("addenquiryid") != null) {
                                    newLeadListDAO.setLeadid(object.getString("addenquiryid"));
                                } else {
                                    newLeadListDAO.setLeadid("");
                                }

                                if (!object.getString("personname").equalsIgnoreCase("") && !object.getString("personname").equalsIgnoreCase("null") && object.getString("personname") != null) {
                                    newLeadListDAO.setLeadname(object.getString("personname"));
                                } else {
                                    newLeadListDAO.setLeadname("");
                                }

                                if (!object.getString("address").equalsIgnoreCase("") && !object.getString("address").equalsIgnoreCase("null") && object.getString("address") != null) {
                                    newLeadListDAO.setPerson_address(object.getString("address"));
                                } else {
                                    newLeadListDAO.setPerson_address("");
                                }

                                if (!object.getString("mobno").equalsIgnoreCase("") && !object.getString("mobno").equalsIgnoreCase("null") && object.getString("mobno") != null) {
                                    newLeadListDAO.setMobileno(object.getString("mobno"));
                                } else {
                                    newLeadListDAO.setMobileno("");
                                }

                                if (!object.getString("emailid").equalsIgnoreCase("") && !object.getString("emailid").equalsIgnoreCase("null") && object.getString("emailid") != null) {
                                    newLeadListDAO.setEmail(object.getString("emailid"));
                                } else {
                                    newLeadListDAO.setEmail("");
                                }

                                if (!object.getString("ladd_date").equalsIgnoreCase("") && !object.getString("ladd_date").equalsIgnoreCase("null") && object.getString("ladd_date") != null) {
                                    newLeadListDAO.setLadddate(object.getString("ladd_date"));
                                } else {
                                    newLeadListDAO.setLadddate("");
                                }

                                if (!object.getString("followup").equalsIgnoreCase("") && !object.getString("followup").equalsIgnoreCase("null") && object.getString("followup") != null) {
                                    newLeadListDAO.setFollowups(object.getString("followup"));
                                } else {
                                    newLeadListDAO.setFollowups("");
                                }

                                // Turns a 24-hour time into 12-hour form with an AM/PM marker,
                                // such as 14:30:00 into 02:30 PM; text that does not fit HH:mm:ss
                                // throws ParseException, handled by the same catch.
                                if (!object.getString("dtime").equalsIgnoreCase("") && !object.getString("dtime").equalsIgnoreCase("null") && object.getString("dtime") != null) {
                                    String time = object.getString("dtime");
                                    SimpleDateFormat sdfh = new SimpleDateFormat("HH:mm:ss");
                                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                                    String timeString = sdf.format(sdfh.parse(time));
                                    newLeadListDAO.setLtime(timeString);
                                } else {
                                    newLeadListDAO.setLtime("");
                                }

                                if (!object.getString("lstageid").equalsIgnoreCase("") && !object.getString("lstageid").equalsIgnoreCase("null") && object.getString("lstageid") != null) {
                                    newLeadListDAO.setLstageid(object.getString("lstageid"));
                                } else {
                                    newLeadListDAO.setLstageid("");
                                }

                                if (!object.getString("phoneno").equalsIgnoreCase("") && !object.getString("phoneno").equalsIgnoreCase("null") && object.getString("phoneno") != null) {
                                    newLeadListDAO.setPhoneno(object.getString("phoneno"));
                                } else {
                                    newLeadListDAO.setPhoneno("");
                                }

                                if (!object.getString("cityname").equalsIgnoreCase("") && !object.getString("cityname").equalsIgnoreCase("null") && object.getString("cityname") != null) {
                                    newLeadListDAO.setCityname(object.getString("cityname"));
                                } else {
                                    newLeadListDAO.setCityname("");
                                }


                                if (!object.getString("cityid").equalsIgnoreCase("") && !object.getString("cityid").equalsIgnoreCase("null") && object.getString("cityid") != null) {
                                    newLeadListDAO.setCityid(object.getString("cityid"));
                                } else {
                                    newLeadListDAO.setCityid("");
                                }

                                if (!object.getString("projectname").equalsIgnoreCase("") && !object.getString("projectname").equalsIgnoreCase("null") && object.getString("projectname") != null) {
                                    newLeadListDAO.setProject(object.getString("projectname"));
                                } else {
                                    newLeadListDAO.setProject("");
                                }
                                if (!object.getString("fullname").equalsIgnoreCase("") && !object.getString("fullname").equalsIgnoreCase("null") && object.getString("fullname") != null) {
                                    newLeadListDAO.setAssignto(object.getString("fullname"));
                                } else {
                                    newLeadListDAO.setAssignto("");
                                }
                                newLeadListDAOs.add(newLeadListDAO);
                            }
                            // Every reset to the first page sets index 0 and end 10, so the first
                            // page re-attaches the adapter. Later pages only notify it.
                            if (index == 0 && end == 10) {
                                rv.setAdapter(mAdapter);
                            } else {
                                Log.e("index and end", index + "," + end);
                            }

                            // The whole list is redrawn, since rows were appended and the loading
                            // row may have been removed.
                            mAdapter.notifyDataSetChanged();
                            // Of the successful pages, only one with rows reaches setLoaded. An
                            // empty page takes the branch below instead.
                            mAdapter.setLoaded();
                        } else {
                            // The loading row was already removed above, so this redraw only drops
                            // it from view before the toast.
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(BookingActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A non-success status gives back the loading row and offset and shows the
                        // server's "msg" text.
                        pDialog.dismiss();
                        dropLoadingRow();
                        Toast.makeText(BookingActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException | ParseException e) {
                    // A parse failure keeps rows added before it, then shows a generic error.
                    pDialog.dismiss();
                    dropLoadingRow();
                    Toast.makeText(BookingActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            // The dialog is closed before the stale check, so a dropped request still clears its
            // own dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                pDialog.dismiss();
                if (asked != listsAsked) {
                    return;
                }
                dropLoadingRow();
                Log.e("error..is..", ".." + responseString);
                Toast.makeText(BookingActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Opens a date picker for the start bound; the listener turns the 0-based month into 1-based
     * and builds an unpadded day-month-year text for parsing and a year-month-day text for the
     * server.
     */
    public void setCalendar() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(BookingActivity.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthofYear, int dayOfMonth) {
                        int month = monthofYear + 1;
                        // SimpleDateFormat accepts single-digit numeric fields here, so the
                        // unpadded text still parses as dd-MM-yyyy.
                        String sDate = dayOfMonth + "-" + month + "-" + year;
                        String sDateTemp = year + "-" + month + "-" + dayOfMonth;
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
                            Date date = sdf.parse(sDate);
                            String strDate = format.format(date);
                            try {
                                d1 = sdf2.parse(sDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // A start equal to the end is accepted; only a start after the end is
                            // refused.
                            if (d1.after(d2)) {
                                Toast.makeText(BookingActivity.this, "Select date is not valid", Toast.LENGTH_LONG).show();
                                // The refused date is dropped; the session keeps the bound in force.
                                d1 = sdf2.parse(sessionManager.getFromDate());
                            } else {
                                // An accepted date updates the display, resets paging and the
                                // list, stores the new bound in the session and requests the first
                                // page for the new range.
                                set_cal.setText(strDate);
                                index = 0;
                                count = 0;
                                end = 10;
                                newLeadListDAOs.clear();
                                mAdapter.notifyDataSetChanged();
                                datefrom = sDateTemp;
                                sessionManager.setFromDate(sDate);
                                getPrepareData();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();

    }

    /**
     * Same flow as setCalendar for the end bound; the picked end is checked against the current
     * start in d1.
     */
    public void setCalendar2() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(BookingActivity.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthofYear, int dayOfMonth) {
                        int month = monthofYear + 1;
                        String sDate = dayOfMonth + "-" + month + "-" + year;
                        String sDateTemp = year + "-" + month + "-" + dayOfMonth;

                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
                            Date date = sdf.parse(sDate);
                            String strDate = format.format(date);
                            try {
                                d2 = sdf2.parse(sDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Log.e("date..is2", ".." + d2 + ".." + d1);
                            if (d1.after(d2)) {
                                Toast.makeText(BookingActivity.this, "Select date is not valid", Toast.LENGTH_LONG).show();
                                // The refused date is dropped; the session keeps the bound in force.
                                d2 = sdf2.parse(sessionManager.getToDate());
                            } else {
                                set_cal2.setText(strDate);
                                index = 0;
                                count = 0;
                                end = 10;
                                newLeadListDAOs.clear();
                                mAdapter.notifyDataSetChanged();
                                dateto = sDateTemp;
                                sessionManager.setToDate(sDate);
                                getPrepareData();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();

    }

    /**
     * Back returns to LeadHomeActivity; finishAffinity closes this activity and the ones below it
     * in the task, so home becomes the only remaining screen.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(BookingActivity.this, LeadHomeActivity.class);
        startActivity(i);
        ActivityCompat.finishAffinity(BookingActivity.this);
    }

    /**
     * The toolbar's up arrow takes the same path as back.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }

    // A load-more that brought no page gives back its loading row and its offset (see LoadingRow).
    private void dropLoadingRow() {
        // count is rolled back by one page only when LoadingRow.drop reports that it removed a
        // row.
        if (LoadingRow.drop(newLeadListDAOs, mAdapter)) count -= 10;
        // setLoaded is called whether or not a row was removed.
        mAdapter.setLoaded();
    }
}
