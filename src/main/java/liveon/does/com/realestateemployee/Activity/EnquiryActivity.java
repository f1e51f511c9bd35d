/*
 * Shows a paged list of enquiries for a date range and an optional project, fetched from the
 * server and displayed in a RecyclerView through ScheduledAdapter. init reads the range and user
 * ids from SessionManager, shows the dates, wires two date pickers and a project picker, and asks
 * for the first page. Each change of range or project clears the list, resets index, end and count
 * to the first page and calls getPrepareData again. Scrolling further adds a null placeholder row
 * and asks for the next page at offset count, and getPrepareData removes that row when the page
 * arrives. listsAsked tags each request so that an answer for a list that has since been replaced
 * is ignored.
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

import liveon.does.com.realestateemployee.Adapter.LeadDropdownAdapter_1;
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
 * Also serves as the click listener for the project picker label; see onClick.
 */
public class EnquiryActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar mToolbar;
    SessionManager sessionManager;
    private TextView set_cal, set_cal2;
    TextView project_spinner;
    /**
     * Filled with today's date just before each picker opens and used only as the picker's start
     * date, so a picker never opens on the chosen from or to date.
     */
    private int mYear, mMonth, mDay;
    LeadListDAO newLeadListDAO;
    LinearLayout lay_cal_app, lay_cal_app2;
    /**
     * Display forms (dd-MMM-yyyy) of the session's from and to dates; both stay null if either
     * session date fails to parse.
     */
    private String formattedDate, formattedDate2;
    private TextView totalEnq;
    /**
     * sdf is the dd-MMM-yyyy display format and sdf2 the dd-MM-yyyy form in which the session
     * stores dates; the pickers reuse sdf2 to rebuild d1 and d2.
     */
    SimpleDateFormat sdf, sdf2;

    private ScheduledAdapter mAdapter;
    private List<LeadListDAO> newLeadListDAOs = new ArrayList<>();
    LeadDropdownAdapter_1 projectSpinnerAdapter;
    private AlertDialog alertDialog;
    private String deviceid = "", Empid = "", Territory_Id = "", Sysrole_id = "", From_Date = "", To_Date = "";
    /**
     * Range sent to the server as fromdate and todate, year first; init fills them zero-padded,
     * and the pickers fill them without padding.
     */
    String datefrom = "", dateto = "";
    /**
     * From and to bounds that both pickers compare; a pick that would put d1 after d2 is refused.
     */
    Date d1 = null, d2 = null;
    /**
     * count is the row offset sent as "from" and steps 0, 10, 20 per page. index is the list size
     * when a load-more fired, which is 0 for a first page. end is index + 10 and only decides
     * whether a page re-attaches the adapter.
     */
    private int index = 0, end = 10, count = 0;
    // Each first-page request (offset 0, after the list was cleared) starts a new list; an answer
    // to an earlier list's request is dropped.
    private int listsAsked = 0;
    ProgressDialog progressDialog;
    /**
     * projectId is sent with every list request; while no project has been picked it stays empty.
     */
    String projectName = "" , projectId = "";
    ProjectSpinnerDAO projectSpinnerDAO;
    ArrayList<ProjectSpinnerDAO> projectSpinnerDAOS;

    private RecyclerView rv;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry);
        // Keeps the soft keyboard from opening on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    public void init() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        lay_cal_app = (LinearLayout) findViewById(R.id.lay_cal_app);
        lay_cal_app2 = (LinearLayout) findViewById(R.id.lay_cal_app2);
        set_cal = (TextView) findViewById(R.id.set_cal);
        set_cal2 = (TextView) findViewById(R.id.set_cal2);
        sessionManager = new SessionManager(EnquiryActivity.this);
        if (sessionManager != null) {
            // Any session value that is null leaves the field's "" default in place. The from and
            // to dates are expected as dd-MM-yyyy, the pattern sdf2 parses.
            String Fromdate = sessionManager.getFromDate();
            String Todate = sessionManager.getToDate();
            String Deviceid_Token = sessionManager.getDeviceidToken();
            String Territoryid = sessionManager.getTerritoryId();
            String Sysroleid = sessionManager.getSysRoleid();
            HashMap<String, String> user = sessionManager.getUserDetails();
            if (user != null) {
                String emp = user.get("user_id");
                if (emp != null) {
                    Empid = emp;
                }
            }
            if (Deviceid_Token != null) {
                deviceid = Deviceid_Token;
            }
            if (Fromdate != null) {
                From_Date = Fromdate;
            }
            if (Todate != null) {
                To_Date = Todate;
            }
            if (Territoryid != null) {
                Territory_Id = Territoryid;
            }
            if (Sysroleid != null) {
                Sysrole_id = Sysroleid;
            }
        }
        // If either session date is missing or malformed, parse throws, and the labels are set to
        // null, which a TextView shows as empty text. The first-page parse further down then fails
        // too, so no list request is sent on entry.
        try {
            sdf = new SimpleDateFormat("dd-MMM-yyyy");
            sdf2 = new SimpleDateFormat("dd-MM-yyyy");
            Date dateFrom = sdf2.parse(From_Date);
            Date dateTo = sdf2.parse(To_Date);
            formattedDate = sdf.format(dateFrom);
            formattedDate2 = sdf.format(dateTo);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The initial request later reads these labels back, so they must hold dd-MMM-yyyy text.
        set_cal.setText(formattedDate);
        set_cal2.setText(formattedDate2);

        try {
            // Parsed again, separately from the block above, so d1 and d2 hold the raw bounds that
            // both pickers check against.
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
        // Matches the activity name that getPrepareData stores in the session for each row it
        // loads.
        getSupportActionBar().setTitle("Pending");
        int color = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(color);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        project_spinner = (TextView) findViewById(R.id.project_spinner);
        projectSpinnerDAOS= new ArrayList<>();
        // Clicks on the label are handled by onClick below.
        project_spinner.setOnClickListener(this);


        rv = (RecyclerView) findViewById(R.id.recycler_appointment);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(llm);
        mAdapter = new ScheduledAdapter(rv, newLeadListDAOs, this);
        rv.setAdapter(mAdapter);

        // Runs when ScheduledAdapter asks for more rows. It shows a placeholder row first, then
        // sets the paging values and asks for the next page.
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // placeholder row for the loading indicator
                newLeadListDAOs.add(null);
                mAdapter.notifyItemInserted(newLeadListDAOs.size() - 1);

                // Runs the paging step on a later pass of the main thread's message queue instead
                // of inside the adapter's callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // index counts the placeholder. With 10 rows loaded, the list holds 11
                        // items, so index becomes 11, end becomes 21 and count goes from 0 to 10.
                        // The request then asks from offset 10.
                        index = newLeadListDAOs.size();
                        end = index + 10;

                        count = count + 10;

                        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                            getPrepareData();
                        } else {
                            // Without a network, the placeholder is removed and count goes back by
                            // 10, so the next load-more asks for the same offset again.
                            dropLoadingRow();
                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });


        // First-page load. The label text is converted to the server's year-first form: for
        // example, "05-Mar-" plus a year becomes the year followed by "-03-05". The month name is
        // read in the default locale, the same locale sdf used to write it.
        if (CheckConnection.haveNetworkConnection(this)) {
            try {
                DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat inputFormat = new SimpleDateFormat("dd-MMM-yyyy");
                Date date1 = inputFormat.parse(set_cal.getText().toString());
                Date date2 = inputFormat.parse(set_cal2.getText().toString());
                String fromDate = outputFormat.format(date1);
                String todate = outputFormat.format(date2);
                // Resetting count to 0 makes getPrepareData treat this as a new list and bump
                // listsAsked.
                index = 0;
                count = 0;
                end = 10;
                newLeadListDAOs.clear();
                mAdapter.notifyDataSetChanged();
                datefrom = fromDate;
                dateto = todate;
                getPrepareData();
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onClick(View view) {
        if (view == project_spinner) {
            if (CheckConnection.haveNetworkConnection(EnquiryActivity.this)) {
                // Each opening starts with a new, empty project list and adapter, so rows from an
                // earlier opening are not shown twice.
                projectSpinnerDAOS = new ArrayList<>();
                projectSpinnerAdapter = new LeadDropdownAdapter_1(EnquiryActivity.this, projectSpinnerDAOS);
                projectSpinnerDAOS.clear();
                projectSpinnerAdapter.notifyDataSetChanged();
                showProjectPopup();
            } else {
                Toast.makeText(EnquiryActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Builds and shows the searchable project dialog and requests the project list with action
     * "projectlist". The dialog's RecyclerView starts with the empty adapter, and the rows are
     * attached when the answer succeeds.
     */
    public void showProjectPopup() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dropdown_search_popup, null);

        final TextView cancel = (TextView) dialogView.findViewById(R.id.cancelTx);
        final EditText search = (EditText) dialogView.findViewById(R.id.searchStateEt);
        final TextView Title = (TextView) dialogView.findViewById(R.id.headtitle);
        Title.setText("Select Project Name");
        RecyclerView projectRv = (RecyclerView) dialogView.findViewById(R.id.recycler_spinner);
        LinearLayoutManager mLayoutmanager = new LinearLayoutManager(this);
        projectRv.setLayoutManager(mLayoutmanager);
        projectRv.setItemAnimator(new DefaultItemAnimator());
        // This adapter is empty for now and is replaced on a successful answer below.
        projectRv.setAdapter(projectSpinnerAdapter);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        alertDialog = dialogBuilder.create();
        // Only the cancel label or a project pick closes the dialog; a tap outside it does not.
        alertDialog.setCanceledOnTouchOutside(false);


        final ProgressDialog progressDialog = new ProgressDialog(EnquiryActivity.this);
        progressDialog.setMessage("Loading.....");
        // Cancelling the progress dialog only hides it; the request keeps running.
        progressDialog.setCancelable(true);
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
                    // The progress dialog is dismissed on every outcome: success, error status,
                    // JSON error and failure. An empty data array still counts as success and only
                    // shows a toast.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray jArray = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(jArray.length()));
                        if (jArray.length() != 0) {
                            for (int i = 0; i < jArray.length(); i++) {
                                // A missing projectid or projectname key throws JSONException.
                                // That ends the loop, and the list is not attached.
                                JSONObject obj = jArray.getJSONObject(i);
                                projectSpinnerDAO = new ProjectSpinnerDAO();
                                projectSpinnerDAO.setProjectid(obj.getString("projectid"));
                                projectSpinnerDAO.setProjectname(obj.getString("projectname"));

                                projectSpinnerDAOS.add(projectSpinnerDAO);
                            }
                            // The field is replaced too, so the search filter below works on the
                            // adapter that holds the loaded projects.
                            projectSpinnerAdapter = new LeadDropdownAdapter_1(EnquiryActivity.this, projectSpinnerDAOS);
                            projectRv.setAdapter(projectSpinnerAdapter);


                        } else {
                            Toast.makeText(EnquiryActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        // An error status must come with a "msg" key; without one, getString
                        // throws and the catch shows the generic toast.
                        Toast.makeText(EnquiryActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(EnquiryActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(EnquiryActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        // Every keystroke filters the current project adapter by the typed text. The null check
        // covers the case where the adapter field is not set.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (projectSpinnerAdapter != null) {
                    projectSpinnerAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        alertDialog.show();
    }

    /**
     * Takes the picked project's id and name. It makes the id part of every later list request and
     * reloads from the first page. Resetting count to 0 starts a new list, so any answer still
     * pending for the old project is dropped.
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
     * Posts one page request, action "enquiryalllist_1" with lstageid "1", for the current range,
     * project and offset, and turns the answer into LeadListDAO rows appended to the list. On
     * error it removes the load-more placeholder and gives the offset back.
     */
    public void getPrepareData() {
        // count 0 means a first page, so listsAsked is bumped and this request owns the new list.
        // A load-more (count 10, 20 and so on) shares the current list's number. Example: the
        // first page takes 1 and its load-more also takes 1; if a date is then picked, the new
        // first page takes 2 and a late answer tagged 1 is ignored.
        final int asked = count == 0 ? ++listsAsked : listsAsked;
        final ProgressDialog progressDialog = new ProgressDialog(EnquiryActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams para = new RequestParams();
        para.put("action", "enquiryalllist_1");
        para.put("lstageid", "1");
        para.put("fromdate", datefrom);
        para.put("todate", dateto);
        // Offset of the first row wanted: 0 for the first page, then 10 more per load-more.
        para.put("from", String.valueOf(count));
        para.put("deviceid", deviceid);
        para.put("empid",Empid);
        para.put("roleid", Sysrole_id);
        para.put("projectid", projectId);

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
                // The progress dialog is closed even for a dropped answer, so it is not left on
                // screen.
                if (asked != listsAsked) {
                    progressDialog.dismiss();
                    return;
                }
                Log.e("getReview_res ", response.toString());
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray jArray = response.getJSONArray("data");
                        // index is nonzero only for a load-more. Its placeholder is then the last
                        // item, because the list is cleared on each reset and only one placeholder
                        // is added per load-more.
                        if (index != 0) {
                            // drop the loading placeholder row
                            newLeadListDAOs.remove(newLeadListDAOs.size() - 1);
                            mAdapter.notifyItemRemoved(newLeadListDAOs.size());
                        }
                        progressDialog.dismiss();
                        if (jArray.length() > 0) {
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jobj = jArray.getJSONObject(i);
                                // The same value is written once per row, and only when the page
                                // has at least one row.
                                sessionManager.setActivityName("Pending");
                                newLeadListDAO = new LeadListDAO();


                                // Each field is copied only when the server sent a value that is
                                // neither empty nor the text "null"; otherwise it becomes "". A
                                // missing key makes getString throw JSONException, which ends the
                                // loop; rows added before that stay in the list, and the catch
                                // below handles the rest.
                                if (!jobj.getString("addenquiryid").equalsIgnoreCase("") && !jobj.getString("addenquiryid").equalsIgnoreCase("null") && jobj.getString("addenquiryid") != null) {
                                    newLeadListDAO.setLeadid(jobj.getString("addenquiryid"));
                                } else {
                                    newLeadListDAO.setLeadid("");
                                }
                                if (!jobj.getString("personname").equalsIgnoreCase("") && !jobj.getString("personname").equalsIgnoreCase("null") && jobj.getString("personname") != null) {
                                    newLeadListDAO.setLeadname(jobj.getString("personname"));
                                } else {
                                    newLeadListDAO.setLeadname("");
                                }
                                if (!jobj.getString("address").equalsIgnoreCase("") && !jobj.getString("address").equalsIgnoreCase("null") && jobj.getString("address") != null) {
                                    newLeadListDAO.setPerson_address(jobj.getString("address"));
                                } else {
                                    newLeadListDAO.setPerson_address("");
                                }
                                if (!jobj.getString("mobno").equalsIgnoreCase("") && !jobj.getString("mobno").equalsIgnoreCase("null") && jobj.getString("mobno") != null) {
                                    newLeadListDAO.setMobileno(jobj.getString("mobno"));
                                } else {
                                    newLeadListDAO.setMobileno("");
                                }
                                if (!jobj.getString("emailid").equalsIgnoreCase("") && !jobj.getString("emailid").equalsIgnoreCase("null") && jobj.getString("emailid") != null) {
                                    newLeadListDAO.setEmail(jobj.getString("emailid"));
                                } else {
                                    newLeadListDAO.setEmail("");
                                }

                                if (!jobj.getString("ladd_date").equalsIgnoreCase("") && !jobj.getString("ladd_date").equalsIgnoreCase("null") && jobj.getString("ladd_date") != null) {
                                    newLeadListDAO.setLadddate(jobj.getString("ladd_date"));
                                } else {
                                    newLeadListDAO.setLadddate("");
                                }
                                if (!jobj.getString("followup").equalsIgnoreCase("") && !jobj.getString("followup").equalsIgnoreCase("null") && jobj.getString("followup") != null) {
                                    newLeadListDAO.setFollowups(jobj.getString("followup"));
                                } else {
                                    newLeadListDAO.setFollowups("");
                                }
                                // The 24-hour server time is converted to 12-hour form: "14:05:00"
                                // becomes "02:05 PM", with the AM/PM text from the default locale.
                                // Text that does not match HH:mm:ss throws ParseException, which
                                // is caught below.
                                if (!jobj.getString("dtime").equalsIgnoreCase("") && !jobj.getString("dtime").equalsIgnoreCase("null") && jobj.getString("dtime") != null) {
                                    String inputPattern = "HH:mm:ss";
                                    String outputPattern = "hh:mm a";
                                    String time = jobj.getString("dtime");
                                    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                                    SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
                                    Date date = inputFormat.parse(time);
                                    String formattedTime = outputFormat.format(date);

                                    newLeadListDAO.setLtime(formattedTime);
                                } else {
                                    newLeadListDAO.setLtime("");
                                }
                                if (!jobj.getString("lstageid").equalsIgnoreCase("") && !jobj.getString("lstageid").equalsIgnoreCase("null") && jobj.getString("lstageid") != null) {
                                    newLeadListDAO.setLstageid(jobj.getString("lstageid"));
                                } else {
                                    newLeadListDAO.setLstageid("");
                                }
                                if (!jobj.getString("phoneno").equalsIgnoreCase("") && !jobj.getString("phoneno").equalsIgnoreCase("null") && jobj.getString("phoneno") != null) {
                                    newLeadListDAO.setPhoneno(jobj.getString("phoneno"));
                                } else {
                                    newLeadListDAO.setPhoneno("");
                                }
                                if (!jobj.getString("cityname").equalsIgnoreCase("") && !jobj.getString("cityname").equalsIgnoreCase("null") && jobj.getString("cityname") != null) {
                                    newLeadListDAO.setCityname(jobj.getString("cityname"));
                                } else {
                                    newLeadListDAO.setCityname("");
                                }
                                if (!jobj.getString("cityid").equalsIgnoreCase("") && !jobj.getString("cityid").equalsIgnoreCase("null") && jobj.getString("cityid") != null) {
                                    newLeadListDAO.setCityid(jobj.getString("cityid"));
                                } else {
                                    newLeadListDAO.setCityid("");
                                }


                                if (!jobj.getString("projectname").equalsIgnoreCase("") && !jobj.getString("projectname").equalsIgnoreCase("null") && jobj.getString("projectname") != null) {
                                    newLeadListDAO.setProject(jobj.getString("projectname"));
                                } else {
                                    newLeadListDAO.setProject("");
                                }
                                if (!jobj.getString("fullname").equalsIgnoreCase("") && !jobj.getString("fullname").equalsIgnoreCase("null") && jobj.getString("fullname") != null) {
                                    newLeadListDAO.setAssignto(jobj.getString("fullname"));
                                } else {
                                    newLeadListDAO.setAssignto("");
                                }

                                // Rows are appended, so later pages follow earlier ones in server
                                // order.
                                newLeadListDAOs.add(newLeadListDAO);
                            }
                            // Every reset to the first page sets index 0 and end 10, so the first
                            // page re-attaches the adapter. Later pages only notify it.
                            if (index == 0 && end == 10) {
                                rv.setAdapter(mAdapter);
                            } else {
                                Log.e("index and end", index + "," + end);
                            }
                            mAdapter.notifyDataSetChanged();
                            // Of the successful pages, only one with rows reaches setLoaded.
                            mAdapter.setLoaded();
                        } else {
                            // An empty page: for a load-more, the placeholder was already removed
                            // above. On this path count keeps its added 10, and setLoaded is not
                            // called.
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(EnquiryActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        // An error status drops the placeholder and gives back the offset; the
                        // response must carry "msg", or the JSON catch runs instead.
                        dropLoadingRow();
                        Toast.makeText(EnquiryActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException | JSONException e) {
                    progressDialog.dismiss();
                    dropLoadingRow();
                    Toast.makeText(EnquiryActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                // The progress dialog is closed before the stale check, so it closes even for a
                // dropped answer.
                if (asked != listsAsked) {
                    return;
                }
                dropLoadingRow();
                Log.e("error..is..", ".." + responseString);
                Toast.makeText(EnquiryActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Sets the from date through a picker that opens on today's date. A valid pick updates the
     * label, the request range and the session, then reloads from the first page.
     */
    public void setCalendar() {

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        final DatePickerDialog datePickerDialog = new DatePickerDialog(EnquiryActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

                // The picker's month is zero-based, hence the + 1. Neither string is zero-padded:
                // day 5 with month index 2 gives "5-3-" plus the year for the session form, and
                // the year plus "-3-5" for the server form.
                String dateString = (dayOfMonth + "-" + (month + 1) + "-" + year);
                String dateString2 = (year + "-" + (month + 1) + "-" + dayOfMonth);

                try {
                    SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
                    Date date = inputFormat.parse(dateString);
                    String formattedDate = outputFormat.format(date);

                    try {
                        d1 = sdf2.parse(dateString);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // after is strict, so a from date equal to the to date is accepted and gives a
                    // one-day range.
                    if (d1.after(d2)) {
                        Toast.makeText(EnquiryActivity.this, "Select date is not valid", Toast.LENGTH_LONG).show();
                        // The refused date is dropped; the session keeps the bound in force.
                        d1 = sdf2.parse(sessionManager.getFromDate());
                    } else {
                        set_cal.setText(formattedDate);
                        index = 0;
                        count = 0;
                        end = 10;
                        newLeadListDAOs.clear();
                        mAdapter.notifyDataSetChanged();
                        datefrom = dateString2;
                        // Storing the pick makes the next init open on this from date.
                        sessionManager.setFromDate(dateString);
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
     * Mirror of setCalendar for the to date. It replaces d2 and checks it against the current d1,
     * then updates the label, dateto and the session's to date and reloads.
     */
    public void setCalendar2() {

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        final DatePickerDialog datePickerDialog = new DatePickerDialog(EnquiryActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

                String dateString = (dayOfMonth + "-" + (month + 1) + "-" + year);
                String dateString2 = (year + "-" + (month + 1) + "-" + dayOfMonth);

                try {
                    SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
                    Date date = inputFormat.parse(dateString);
                    String formattedDate = outputFormat.format(date);
                    try {
                        d2 = sdf2.parse(dateString);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Log.e("date..is2", ".." + d2 + ".." + d1);
                    // Same strict comparison as the from picker, so a to date equal to the from
                    // date is accepted.
                    if (d1.after(d2)) {
                        Toast.makeText(EnquiryActivity.this, "Select date is not valid", Toast.LENGTH_LONG).show();
                        // The refused date is dropped; the session keeps the bound in force.
                        d2 = sdf2.parse(sessionManager.getToDate());
                    } else {
                        set_cal2.setText(formattedDate);
                        index = 0;
                        count = 0;
                        end = 10;
                        newLeadListDAOs.clear();
                        mAdapter.notifyDataSetChanged();
                        dateto = dateString2;
                        // Stored in the session dd-MM-yyyy form, the form init and the from
                        // picker's fallback parse.
                        sessionManager.setToDate(dateString);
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
     * Opens LeadHomeActivity and finishes this activity and any below it in the task that share
     * its affinity, so Back does not return here.
     */
    public void onBackPressed() {
        startActivity(new Intent(EnquiryActivity.this, LeadHomeActivity.class));
        ActivityCompat.finishAffinity(this);
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation takes the same route as Back.
        onBackPressed();
        return false;
    }

    // A load-more that brought no page gives back its loading row and its offset (see LoadingRow).
    private void dropLoadingRow() {
        if (LoadingRow.drop(newLeadListDAOs, mAdapter)) count -= 10;
        // setLoaded runs whether or not a row was dropped.
        mAdapter.setLoaded();
    }
}
