/*
 * Lists leads of one fixed stage, fetched from the server ten at a time for a chosen date range
 * and, once one is picked, a project. The start and end dates come from the session in
 * day-month-year form, are shown as dd-MMM-yyyy and are sent as year-month-day. The two date
 * pickers keep the from date no later than the to date and write each accepted date back to the
 * session. Picking a project in the search popup, changing a date, and the first load in init each
 * reset the paging state, clear the list and call getPrepareData. Scrolling to the end makes the
 * adapter's load-more listener append a null loading row and request the next offset; the success
 * callback removes that row before adding the new rows.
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

import liveon.does.com.realestateemployee.Adapter.LeadDropdownAdapter_3;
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
 * Implements OnClickListener only for the project selector; the two date rows use their own
 * anonymous listeners.
 */
public class InteractionActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar mToolbar;
    private TextView set_cal, set_cal2;
    LinearLayout lay_cal_app, lay_cal_app2;
    /**
     * Display pattern of the two date labels; init, the first load and both pickers format or
     * parse the label text with dd-MMM-yyyy.
     */
    SimpleDateFormat sdf;
    /**
     * Pattern of the dates kept in the session, also used to parse picker choices into the range
     * bounds below.
     */
    SimpleDateFormat sdf2;
    private String formattedDate, formattedDate2;
    private int mYear, mMonth, mDay;
    private RecyclerView rv;
    private ScheduledAdapter mAdapter;
    private List<LeadListDAO> newLeadListDAOs = new ArrayList<>();
    SessionManager sessionManager;
    TextView project_spinner;
    ProjectSpinnerDAO projectSpinnerDAO;
    LeadDropdownAdapter_3 projectSpinnerAdapter;
    private AlertDialog alertDialog;
    ArrayList<ProjectSpinnerDAO> projectSpinnerDAOS;
    /**
     * Session values copied in init; each one stays empty when the session returns null for it.
     */
    private String deviceid = "";
    private String Empid = "";
    private String Territory_Id = "";
    private String Sysrole_id = "";
    private String From_Date = "";
    private String To_Date = "";
    /**
     * Range bounds in the year-month-day form that getPrepareData sends as fromdate and todate.
     */
    String datefrom = "";
    String dateto = "";
    /**
     * Range bounds as dates, compared by the pickers so that the from date never falls after the
     * to date.
     */
    Date parsedFromDate = null;
    Date parsedToDate = null;
    ProgressDialog progressDialog;
    /**
     * Paging state: index is the list size, loading row included, when a further page is asked
     * for, and count is the offset sent as from, stepping by 10. end is index plus 10 and is only
     * read to recognise a first page; a reset sets them to 0, 0 and 10.
     */
    private int index = 0;
    private int end = 10;
    private int count = 0;
    // Each first-page request (offset 0, after the list was cleared) starts a new list; an answer
    // to an earlier list's request is dropped.
    private int listsAsked = 0;
    String projectName = "";
    /**
     * Empty until a project is chosen, and sent as projectid in every list request.
     */
    String projectId = "";
    LeadListDAO newLeadListDAO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interaction);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    public void init() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        lay_cal_app = (LinearLayout) findViewById(R.id.lay_cal_app);
        lay_cal_app2 = (LinearLayout) findViewById(R.id.lay_cal_app2);
        set_cal = (TextView) findViewById(R.id.set_cal);
        set_cal2 = (TextView) findViewById(R.id.set_cal2);
        // Missing session values leave the empty defaults above in place.
        sessionManager = new SessionManager(this);
        if (sessionManager != null) {

            String from_date = sessionManager.getFromDate();
            String to_date = sessionManager.getToDate();
            String deviceidd = sessionManager.getDeviceidToken();
            String territoryid = sessionManager.getTerritoryId();
            String sysroleid = sessionManager.getSysRoleid();
            HashMap<String, String> user = sessionManager.getUserDetails();
            if (user != null) {
                String eid = user.get("user_id");
                if (eid != null) {
                    Empid = eid;
                }
            }
            if (deviceidd != null) {
                deviceid = deviceidd;
            }
            if (from_date != null) {
                From_Date = from_date;

            }
            if (to_date != null) {
                To_Date = to_date;

            }
            if (territoryid != null) {
                Territory_Id = territoryid;

            }
            if (sysroleid != null) {
                Sysrole_id = sysroleid;

            }
        }
        // Session dates in dd-MM-yyyy form become the dd-MMM-yyyy label text; a parse failure only
        // prints the trace and leaves the formatted strings unset.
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

        // These bounds are what setCalendar and setCalendar2 compare a new choice against.
        try {
            parsedToDate = sdf2.parse(To_Date);
            parsedFromDate = sdf2.parse(From_Date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        lay_cal_app.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                setCalendar();

            }
        });
        lay_cal_app2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                setCalendar2();

            }
        });
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Interaction");
        int color = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(color);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        project_spinner = (TextView) findViewById(R.id.project_spinner);
        projectSpinnerDAOS = new ArrayList<>();
        project_spinner.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.recycler_appointment);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());

        rv.setLayoutManager(mLayoutManager);
        // The adapter shares newLeadListDAOs, so every add, remove or clear of that list here is
        // followed by a notify call.
        mAdapter = new ScheduledAdapter(rv, newLeadListDAOs, InteractionActivity.this);
        rv.setAdapter(mAdapter);
        // Called by the adapter when more rows are wanted; the page itself is fetched from a
        // posted Runnable rather than inside this callback.
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //add null , so the adapter will check view_type and show progress bar at bottom
                newLeadListDAOs.add(null);
                mAdapter.notifyItemInserted(newLeadListDAOs.size() - 1);

                // The Handler is built on the main thread, so run() is queued to that thread and
                // executes after this callback has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: ten rows plus the loading row give index 11, end 21 and count
                        // 10, so the request asks from offset 10; the next load-more asks from 20.
                        index = newLeadListDAOs.size();
                        end = index + 10;
                        count = count + 10;
                        // Without a network, dropLoadingRow takes the loading row away and, when
                        // it reports a row dropped, steps count back by 10, so a later scroll asks
                        // for the same offset again.
                        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                            getPrepareData();
                        } else {
                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                            dropLoadingRow();
                        }
                    }

                });
            }
        });


        // The first load turns the two label strings back into yyyy-MM-dd form for the server; if
        // either label cannot be parsed, no request is made.
        if (CheckConnection.haveNetworkConnection(InteractionActivity.this)) {
            try {
                DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat inputFormat = new SimpleDateFormat("dd-MMM-yyyy");
                String inputTextDate = set_cal.getText().toString();
                String inputTextDate2 = set_cal2.getText().toString();
                Date date = inputFormat.parse(inputTextDate);
                Date date2 = inputFormat.parse(inputTextDate2);
                String outputTextDate = outputFormat.format(date);
                String outputTextDate2 = outputFormat.format(date2);
                // Index 0 and count 0 make getPrepareData open a new list, and index 0 with end 10
                // make its success callback re-attach the adapter.
                index = 0;
                count = 0;
                end = 10;
                newLeadListDAOs.clear();
                mAdapter.notifyDataSetChanged();
                datefrom = outputTextDate;
                dateto = outputTextDate2;

                getPrepareData();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(InteractionActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Only project_spinner is registered with this listener, in init.
        if (v == project_spinner) {
            getProjectList();
        }
    }

    /**
     * Each opening gets a new empty list and adapter, so the popup starts without rows from an
     * earlier opening.
     */
    private void getProjectList() {
        if (CheckConnection.haveNetworkConnection(InteractionActivity.this)) {
            projectSpinnerDAOS = new ArrayList<>();
            projectSpinnerAdapter = new LeadDropdownAdapter_3(InteractionActivity.this, projectSpinnerDAOS);
            projectSpinnerDAOS.clear();
            projectSpinnerAdapter.notifyDataSetChanged();
            showProjectPopup();

        } else {
            Toast.makeText(InteractionActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the search popup around the current projectSpinnerAdapter, posts the projectlist
     * request and shows the dialog at the end; rows appear when the success callback fills
     * projectSpinnerDAOS and attaches a fresh adapter.
     */
    public void showProjectPopup() {


        View popUpView = LayoutInflater.from(this).inflate(R.layout.dropdown_search_popup, null);
        TextView cancelTx = popUpView.findViewById(R.id.cancelTx);
        EditText searchStateEt = popUpView.findViewById(R.id.searchStateEt);
        TextView headtitle = popUpView.findViewById(R.id.headtitle);
        headtitle.setText("Select Project Name");
        RecyclerView projectRv = popUpView.findViewById(R.id.recycler_spinner);
        projectRv.setLayoutManager(new LinearLayoutManager(InteractionActivity.this));
        projectRv.setItemAnimator(new DefaultItemAnimator());
        projectRv.setAdapter(projectSpinnerAdapter);
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(this);
        alertDialogBuilder1.setView(popUpView);
        alertDialog = alertDialogBuilder1.create();
        // Touching outside does not close the popup; cancelTx and onProjectPopupClick dismiss it.
        alertDialog.setCanceledOnTouchOutside(false);
        // A local dialog that shadows the progressDialog field; the callbacks below dismiss this
        // one.
        final ProgressDialog progressDialog = new ProgressDialog(InteractionActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("deviceid", deviceid);
        params.put("action", "projectlist");
        Log.e("para", params.toString());

        //call to webservice
        Server.post(params, new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The check keeps onStart from showing the same dialog twice.
                if (!progressDialog.isShowing())
                    progressDialog.show();
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("terry_res", response.toString());

                try {


                    // The status is compared without regard to case; any other status shows the
                    // server's msg text instead.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();

                        JSONArray jsonArray = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(jsonArray.length()));
                        // An empty data array leaves the popup list empty and only shows a notice.
                        if (jsonArray.length() != 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                projectSpinnerDAO = new ProjectSpinnerDAO();
                                projectSpinnerDAO.setProjectid(jsonObject1.getString("projectid"));
                                projectSpinnerDAO.setProjectname(jsonObject1.getString("projectname"));

                                projectSpinnerDAOS.add(projectSpinnerDAO);
                            }
                            // The new adapter wraps the filled list, and the field is replaced so
                            // the search box below filters this adapter rather than the empty one.
                            projectSpinnerAdapter = new LeadDropdownAdapter_3(InteractionActivity.this, projectSpinnerDAOS);
                            projectRv.setAdapter(projectSpinnerAdapter);
                        } else {
                            Toast.makeText(InteractionActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(InteractionActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // A malformed entry or a missing key ends the loading with a generic notice.
                    progressDialog.dismiss();

                    Toast.makeText(InteractionActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);


                progressDialog.dismiss();

                Toast.makeText(InteractionActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
        cancelTx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // Each keystroke filters whichever adapter the field holds at that moment, so typing
        // before the reply arrives filters the empty list.
        searchStateEt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if (projectSpinnerAdapter != null) {
                    projectSpinnerAdapter.getFilter().filter(s);
                }

            }
        });
        alertDialog.show();

    }

    /**
     * Takes a chosen project's id and name, shows the name, reloads the first page for that
     * project and closes the popup.
     */
    public void onProjectPopupClick(String id, String name) {
        projectId = id;


        Log.e("name..is..", ".." + name);
        project_spinner.setText(name);

        // Same reset as in init: a new list, offset 0, and a re-attached adapter once the first
        // page arrives.
        index = 0;
        count = 0;
        end = 10;
        newLeadListDAOs.clear();
        mAdapter.notifyDataSetChanged();
        getPrepareData();

        // alertDialog is the dialog built by the most recent showProjectPopup call.
        alertDialog.dismiss();
    }

    /**
     * Posts one page request with the current range, project and offset; success appends the rows
     * and failure gives back the loading row, unless a newer list was started in between.
     */
    public void getPrepareData() {
        // count is 0 here only after a reset, because load-more raises count before calling this
        // method; such a request bumps listsAsked, while later pages share the current number.
        final int asked = count == 0 ? ++listsAsked : listsAsked;
        final ProgressDialog progressDialog = new ProgressDialog(InteractionActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("action", "enquiryalllist_1");
        // The stage id is fixed, so this screen always requests stage 3 leads; from carries the
        // offset held in count.
        params.put("lstageid", "3");

        params.put("fromdate", datefrom);
        params.put("todate", dateto);
        params.put("from", String.valueOf(count));
        params.put("deviceid", deviceid);
        params.put("empid", Empid);
        params.put("roleid", Sysrole_id);
        params.put("projectid", projectId);
        Log.e("para", params.toString());

        Server.post(params, new JsonResponseHandler() {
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
                // An answer for a list that has since been reset only closes its dialog and leaves
                // the current rows untouched.
                if (asked != listsAsked) {
                    progressDialog.dismiss();
                    return;
                }
                Log.e("getReview_res ", response.toString());
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("data");

                        // A nonzero index means this page came from load-more, whose null loading
                        // row is still last and is removed before new rows are added. Example: ten
                        // rows plus the loading row make size 11, the removal brings it to 10, and
                        // item 10 is reported removed.
                        if (index != 0) {
                            newLeadListDAOs.remove(newLeadListDAOs.size() - 1);
                            mAdapter.notifyItemRemoved(newLeadListDAOs.size());
                        }
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Recorded in the session once per row, and only when the page has
                                // rows.
                                sessionManager.setActivityName("Interaction");
                                newLeadListDAO = new LeadListDAO();
                                // A field is kept only when it is neither empty nor the text null,
                                // which org.json's getString returns for a JSON null; otherwise an
                                // empty string is stored. A missing key throws JSONException and
                                // ends the page in the catch below.
                                if (!jsonObject.getString("addenquiryid").equalsIgnoreCase("") && !jsonObject.getString("addenquiryid").equalsIgnoreCase("null") && jsonObject.getString("addenquiryid") != null) {
                                    newLeadListDAO.setLeadid(jsonObject.getString("addenquiryid"));
                                } else {
                                    newLeadListDAO.setLeadid("");
                                }
                                if (!jsonObject.getString("personname").equalsIgnoreCase("") && !jsonObject.getString("personname").equalsIgnoreCase("null") && jsonObject.getString("personname") != null) {
                                    newLeadListDAO.setLeadname(jsonObject.getString("personname"));
                                } else {
                                    newLeadListDAO.setLeadname("");
                                }
                                if (!jsonObject.getString("mobno").equalsIgnoreCase("") && !jsonObject.getString("mobno").equalsIgnoreCase("null") && jsonObject.getString("mobno") != null) {
                                    newLeadListDAO.setMobileno(jsonObject.getString("mobno"));
                                } else {
                                    newLeadListDAO.setMobileno("");
                                }
                                if (!jsonObject.getString("address").equalsIgnoreCase("") && !jsonObject.getString("address").equalsIgnoreCase("null") && jsonObject.getString("address") != null) {
                                    newLeadListDAO.setPerson_address(jsonObject.getString("address"));
                                } else {
                                    newLeadListDAO.setPerson_address("");
                                }

                                if (!jsonObject.getString("emailid").equalsIgnoreCase("") && !jsonObject.getString("emailid").equalsIgnoreCase("null") && jsonObject.getString("emailid") != null) {
                                    newLeadListDAO.setEmail(jsonObject.getString("emailid"));
                                } else {
                                    newLeadListDAO.setEmail("");
                                }

                                if (!jsonObject.getString("ladd_date").equalsIgnoreCase("") && !jsonObject.getString("ladd_date").equalsIgnoreCase("null") && jsonObject.getString("ladd_date") != null) {
                                    newLeadListDAO.setLadddate(jsonObject.getString("ladd_date"));
                                } else {
                                    newLeadListDAO.setLadddate("");
                                }
                                if (!jsonObject.getString("followup").equalsIgnoreCase("") && !jsonObject.getString("followup").equalsIgnoreCase("null") && jsonObject.getString("followup") != null) {
                                    newLeadListDAO.setFollowups(jsonObject.getString("followup"));
                                } else {
                                    newLeadListDAO.setFollowups("");
                                }

                                // A 24-hour time such as 14:30:00 is shown in 12-hour form, as
                                // 02:30 PM in an English locale; text that does not match HH:mm:ss
                                // throws ParseException, handled with the JSON errors below.
                                if (!jsonObject.getString("dtime").equalsIgnoreCase("") && !jsonObject.getString("dtime").equalsIgnoreCase("null") && jsonObject.getString("dtime") != null) {
                                    String time = jsonObject.getString("dtime");
                                    SimpleDateFormat inFormat = new SimpleDateFormat("HH:mm:ss");
                                    SimpleDateFormat outFormat = new SimpleDateFormat("hh:mm a");
                                    String ltime = outFormat.format(inFormat.parse(time));
                                    newLeadListDAO.setLtime(ltime);
                                } else {
                                    newLeadListDAO.setLtime("");
                                }

                                if (!jsonObject.getString("lstageid").equalsIgnoreCase("") && !jsonObject.getString("lstageid").equalsIgnoreCase("null") && jsonObject.getString("lstageid") != null) {
                                    newLeadListDAO.setLstageid(jsonObject.getString("lstageid"));
                                } else {
                                    newLeadListDAO.setLstageid("");
                                }


                                if (!jsonObject.getString("phoneno").equalsIgnoreCase("") && !jsonObject.getString("phoneno").equalsIgnoreCase("null") && jsonObject.getString("phoneno") != null) {
                                    newLeadListDAO.setPhoneno(jsonObject.getString("phoneno"));
                                } else {
                                    newLeadListDAO.setPhoneno("");
                                }

                                if (!jsonObject.getString("cityname").equalsIgnoreCase("") && !jsonObject.getString("cityname").equalsIgnoreCase("null") && jsonObject.getString("cityname") != null) {
                                    newLeadListDAO.setCityname(jsonObject.getString("cityname"));
                                } else {
                                    newLeadListDAO.setCityname("");
                                }

                                if (!jsonObject.getString("cityid").equalsIgnoreCase("") && !jsonObject.getString("cityid").equalsIgnoreCase("null") && jsonObject.getString("cityid") != null) {
                                    newLeadListDAO.setCityid(jsonObject.getString("cityid"));
                                } else {
                                    newLeadListDAO.setCityid("");
                                }

                                if (!jsonObject.getString("projectname").equalsIgnoreCase("") && !jsonObject.getString("projectname").equalsIgnoreCase("null") && jsonObject.getString("projectname") != null) {
                                    newLeadListDAO.setProject(jsonObject.getString("projectname"));
                                } else {
                                    newLeadListDAO.setProject("");
                                }


                                // The fullname field fills the lead's assignto value.
                                if (!jsonObject.getString("fullname").equalsIgnoreCase("") && !jsonObject.getString("fullname").equalsIgnoreCase("null") && jsonObject.getString("fullname") != null) {
                                    newLeadListDAO.setAssignto(jsonObject.getString("fullname"));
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
                            // setLoaded is called after every page that brought rows, and in
                            // dropLoadingRow, so the adapter is told the load has ended.
                            mAdapter.notifyDataSetChanged();
                            mAdapter.setLoaded();
                        } else {
                            // An empty page adds nothing; any loading row from load-more was
                            // already removed above.
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(InteractionActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // A non-success status gives back the loading row and shows the server's
                        // msg text.
                        progressDialog.dismiss();
                        dropLoadingRow();
                        Toast.makeText(InteractionActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException | JSONException e) {
                    // A parse or JSON error on any row drops the loading row and shows a generic
                    // notice.
                    progressDialog.dismiss();
                    dropLoadingRow();
                    Toast.makeText(InteractionActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                // A failed answer for a stale list only closes its dialog; for the current list it
                // also gives back the loading row.
                if (asked != listsAsked) {
                    return;
                }
                dropLoadingRow();
                Log.e("error..is..", ".." + responseString);
                Toast.makeText(InteractionActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Opens a date picker on today's date for the from bound; an accepted choice becomes the new
     * label, range bound and session from date, and the first page is reloaded.
     */
    public void setCalendar() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months start at 0, so monthOfYear 2 gives month 3; with
                        // dayOfMonth 5, slot_date begins 5-3- and api_date ends -3-5, neither
                        // zero-padded, and the numeric dd and MM fields of inFormat and sdf2 still
                        // parse the single digits.
                        int month = monthOfYear + 1;
                        String slot_date = dayOfMonth + "-" + month + "-" + year;
                        String api_date = year + "-" + month + "-" + dayOfMonth;


                        try {

                            SimpleDateFormat inFormat = new SimpleDateFormat("dd-MM-yyyy");
                            SimpleDateFormat outFormat = new SimpleDateFormat("dd-MMM-yyyy");

                            // date is the dd-MMM-yyyy label text; parsedFromDate is set before the
                            // check so the new choice is what gets compared with parsedToDate.
                            String date = outFormat.format(inFormat.parse(slot_date));
                            try {
                                parsedFromDate = sdf2.parse(slot_date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // after() is strict, so a from date equal to the to date is accepted.
                            // A refused date puts parsedFromDate back to the from date in force.
                            if (parsedFromDate.after(parsedToDate)) {
                                Toast.makeText(InteractionActivity.this, "Select date is not valid", Toast.LENGTH_LONG).show();
                                parsedFromDate = sdf2.parse(sessionManager.getFromDate());
                            } else {
                                set_cal.setText(date);
                                index = 0;
                                count = 0;
                                end = 10;
                                newLeadListDAOs.clear();
                                mAdapter.notifyDataSetChanged();
                                // datefrom keeps the unpadded year-month-day form, while the
                                // session gets slot_date in day-month-year form, which init and
                                // the refusal branch parse with sdf2.
                                datefrom = api_date;
                                sessionManager.setFromDate(slot_date);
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
     * Same flow as setCalendar for the to bound: a choice before the from date is refused, and an
     * accepted one updates the second label, dateto and the session to date and reloads the first
     * page.
     */
    public void setCalendar2() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {


                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        int month = monthOfYear + 1;
                        String slot_date = dayOfMonth + "-" + month + "-" + year;
                        String api_date = year + "-" + month + "-" + dayOfMonth;

                        try {

                            SimpleDateFormat inFormat = new SimpleDateFormat("dd-MM-yyyy");
                            SimpleDateFormat outFormat = new SimpleDateFormat("dd-MMM-yyyy");

                            String date = outFormat.format(inFormat.parse(slot_date));
                            try {
                                parsedToDate = sdf2.parse(slot_date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Log.e("date..is2", ".." + parsedToDate + ".." + parsedFromDate);
                            // The same strict check applies: a to date equal to the from date
                            // passes. A refused date puts parsedToDate back to the to date in force.
                            if (parsedFromDate.after(parsedToDate)) {
                                Toast.makeText(InteractionActivity.this, "Select date is not valid", Toast.LENGTH_LONG).show();
                                parsedToDate = sdf2.parse(sessionManager.getToDate());
                            } else {
                                set_cal2.setText(date);
                                index = 0;
                                count = 0;
                                end = 10;
                                newLeadListDAOs.clear();
                                mAdapter.notifyDataSetChanged();
                                // dateto is sent unpadded in year-month-day form; the session
                                // keeps slot_date for init and for the refusal branch above.
                                dateto = api_date;
                                sessionManager.setToDate(slot_date);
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
     * Back always returns to LeadHomeActivity instead of the previous screen, finishing this
     * activity and those below it with the same affinity.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(InteractionActivity.this, LeadHomeActivity.class);
        startActivity(i);
        ActivityCompat.finishAffinity(this);
    }

    /**
     * The toolbar's up arrow behaves like back; false is returned after finishAffinity has already
     * been requested.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }

    // A load-more that brought no page gives back its loading row and its offset (see LoadingRow).
    private void dropLoadingRow() {
        // setLoaded runs whether or not a row was dropped, so the adapter's loading state ends on
        // every failed page.
        if (LoadingRow.drop(newLeadListDAOs, mAdapter)) count -= 10;
        mAdapter.setLoaded();
    }
}
