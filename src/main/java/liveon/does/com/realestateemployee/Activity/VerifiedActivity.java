/*
 * Shows a paged list of lead records fetched from the server, filtered by a fixed stage id, a
 * from/to date range and the chosen project, ten rows per page. init reads the employee, device,
 * role and date values saved in the session, fills the two date labels and makes the first
 * request. The date pickers, the project popup and the list's load-more hook each reset or advance
 * the paging offset and then call getPrepareData. That method posts the filters with the offset
 * held in count and appends the parsed rows to the list the adapter shows. listsAsked tags each
 * request with the list it belongs to, so a reply meant for a replaced filter is dropped.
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

import liveon.does.com.realestateemployee.Adapter.LeadDropdownAdapter_2;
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
 * Holds one list view and its paging state. newLeadListDAOs is the same list object
 * ScheduledAdapter shows, so each change to it here is followed by an adapter notify call. Dates
 * exist in three text forms: session day-month-year, label dd-MMM-yyyy and server year-month-day.
 */
public class VerifiedActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar mToolbar;
    TextView project_spinner;
    /**
     * Scratch holder reused for each project row while the popup's response is parsed.
     */
    ProjectSpinnerDAO projectSpinnerDAO;
    LeadDropdownAdapter_2 projectSpinnerAdapter;
    /**
     * Backing list for the project popup. onClick replaces it with a fresh empty list each time
     * the popup opens, and the popup's response appends to that list.
     */
    ArrayList<ProjectSpinnerDAO> projectSpinnerDAOS;
    /**
     * The project popup most recently built; the cancel text and onProjectPopupClick dismiss it.
     */
    private AlertDialog alertDialog;
    private TextView set_cal, set_cal2;
    /**
     * Filled with today's date just before a picker opens, so the picker always starts on the
     * current day rather than on the selected one.
     */
    private int mYear, mMonth, mDay;
    ProgressDialog progressDialog;
    SessionManager sessionManager;

    //String
    String projectName = "";
    /**
     * Sent as projectid with every list request; it stays empty until a project is picked in the
     * popup.
     */
    String projectId = "";

    LinearLayout lay_cal_app, lay_cal_app2;
    private RecyclerView rv;
    private ScheduledAdapter mAdapter;
    LeadListDAO newLeadListDAO;
    /**
     * Rows shown by mAdapter. A null entry at the end stands for the loading row that load-more
     * adds; it stays until the next page answers or fails.
     */
    private List<LeadListDAO> newLeadListDAOs = new ArrayList<>();
    /**
     * Session from and to dates reformatted for the labels; left null when the session value does
     * not parse.
     */
    private String formattedDate;
    private String formattedDate2;

    private String deviceid = "";
    private String Empid = "";
    private String Territory_Id = "";
    private String Sysrole_id = "";
    /**
     * Session dates in dd-MM-yyyy form; they stay empty when the session has none.
     */
    private String From_Date = "";
    private String To_Date = "";
    /**
     * sdf writes the label form and sdf2 reads the session form. Both are set in init, and the
     * pickers also use sdf2.
     */
    SimpleDateFormat sdf;
    SimpleDateFormat sdf2;
    /**
     * Dates sent to the server as fromdate and todate. init sets them, and each accepted picker
     * choice replaces one of them.
     */
    String datefrom = "";
    String dateto = "";
    /**
     * Accepted from and to dates as Date values. Both pickers compare them, so a choice that puts
     * the from date after the to date is refused.
     */
    Date d1 = null;
    Date d2 = null;

    /**
     * count is the offset sent as from and grows by 10 per load-more. index is the list size when
     * a load-more starts (0 after a reset), and end is index plus 10. Example: ten rows plus the
     * loading row give index 11, end 21 and count 10.
     */
    private int index = 0, end = 10, count = 0;
    // Each first-page request (offset 0, after the list was cleared) starts a new list; an answer
    // to an earlier list's request is dropped.
    private int listsAsked = 0;

    private TextView totalEnq;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verified);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    /**
     * Reads the session, shows the stored date range, wires the pickers, toolbar, project field
     * and list, then loads the first page if the network is up.
     */
    public void init() {
        mToolbar = findViewById(R.id.toolbar);
        lay_cal_app = findViewById(R.id.lay_cal_app);
        lay_cal_app2 = findViewById(R.id.lay_cal_app2);
        set_cal = findViewById(R.id.set_cal);
        set_cal2 = findViewById(R.id.set_cal2);
        sessionManager = new SessionManager(VerifiedActivity.this);
        // Each session value replaces its field's empty default only when it is not null, so a
        // missing value is sent to the server as an empty string.
        if (sessionManager != null) {
            String startDate = sessionManager.getFromDate();
            String endDate = sessionManager.getToDate();
            String deviceid_token = sessionManager.getDeviceidToken();
            String territory_id = sessionManager.getTerritoryId();
            String Roleid = sessionManager.getSysRoleid();

            HashMap<String, String> user = sessionManager.getUserDetails();
            if (user != null) {
                // The employee id comes from the user_id entry of the stored user details.
                String id = user.get("user_id");
                if (id != null) {
                    Empid = id;
                }
            }

            if (deviceid_token != null) {
                deviceid = deviceid_token;
            }

            if (startDate != null) {
                From_Date = startDate;
            }

            if (endDate != null) {
                To_Date = endDate;
            }

            if (territory_id != null) {
                Territory_Id = territory_id;
            }

            if (Roleid != null) {
                Sysrole_id = Roleid;
            }

        }

        // Session dates in dd-MM-yyyy become dd-MMM-yyyy labels; for example, day 05 of month 03
        // becomes 05-Mar plus the year, with the month name taken from the default locale. A parse
        // failure ends the block and leaves the remaining display strings null.
        try {
            sdf = new SimpleDateFormat("dd-MMM-yyyy");
            sdf2 = new SimpleDateFormat("dd-MM-yyyy");
            Date date1 = sdf2.parse(From_Date);
            Date date2 = sdf2.parse(To_Date);
            formattedDate = sdf.format(date1);
            formattedDate2 = sdf.format(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        set_cal.setText(formattedDate);
        set_cal2.setText(formattedDate2);
        // d1 and d2 are parsed apart from the labels so the pickers have Date values to compare;
        // on failure they stay null.
        try
        {
            d2 = sdf2.parse(To_Date);
            d1 = sdf2.parse(From_Date);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }


        // Each date row opens its own picker: the first edits the from date and the second the to
        // date.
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


        //initialize toolbar
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Verified");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        int color = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(color);

        //spinner
        project_spinner = findViewById(R.id.project_spinner);
        projectSpinnerDAOS = new ArrayList<>();
        // A tap on the project field goes through onClick below, which opens the popup.
        project_spinner.setOnClickListener(this);

        rv = findViewById(R.id.recycler_appointment);
        rv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The adapter receives the RecyclerView and the very list object used here, so rows added
        // to newLeadListDAOs appear once a notify call follows.
        mAdapter = new ScheduledAdapter(rv, newLeadListDAOs, this);
        rv.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The null loading row is added before index is taken, so index counts it;
                // getPrepareData later removes the last entry because index is then non-zero.
                newLeadListDAOs.add(null);
                mAdapter.notifyItemInserted(newLeadListDAOs.size() - 1);
                // The page request runs from a Runnable posted to the current thread's looper,
                // after the inserted-row notification has been sent.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        // index takes the list size including the loading row, and count advances
                        // one page. For example, 20 rows plus the loading row give index 21, end
                        // 31 and a request from offset 20.
                        index = newLeadListDAOs.size();
                        end = index + 10;

                        count = count + 10;


                        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                            getPrepareData();
                        } else {
                            // Without a network, dropLoadingRow takes the loading row back and,
                            // when it removed one, steps count back so the next load-more asks for
                            // the same page.
                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                            dropLoadingRow();
                        }
                    }
                });
            }
        });

        // The first page is fetched only with a network; otherwise the list stays empty until a
        // picker or the project popup starts a load.
        if (CheckConnection.haveNetworkConnection(this)) {
            try {
                //date formate
                DateFormat NewFormat = new SimpleDateFormat("yyyy-MM-dd");//format sent to the server
                DateFormat formate1 = new SimpleDateFormat("dd-MMM-yyyy");//date shown from calendar
                Date fromDate = formate1.parse(set_cal.getText().toString());
                Date toDate = formate1.parse(set_cal2.getText().toString());
                String datefrom = NewFormat.format(fromDate);
                String dateto = NewFormat.format(toDate);

                // Paging starts over at count 0, so getPrepareData opens a new list number.
                index = 0;
                count = 0;
                end = 10;
                newLeadListDAOs.clear();
                mAdapter.notifyDataSetChanged();
                // The local names shadow the fields, so the explicit this is needed to store them.
                this.datefrom = datefrom;
                this.dateto = dateto;
                getPrepareData();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Only the project field is handled. The popup opens with a fresh empty list and adapter, so
     * rows from an earlier opening are not shown.
     */
    @Override
    public void onClick(View v) {
          /*select project*/
        if (v == project_spinner) {
            if (CheckConnection.haveNetworkConnection(VerifiedActivity.this)) {
                projectSpinnerDAOS = new ArrayList<>();
                projectSpinnerAdapter = new LeadDropdownAdapter_2(VerifiedActivity.this, projectSpinnerDAOS);
                projectSpinnerDAOS.clear();
                projectSpinnerAdapter.notifyDataSetChanged();
                showProjectPopup();
            } else {
                Toast.makeText(VerifiedActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*select project*/
    public void showProjectPopup() {
        // Builds the search popup around projectSpinnerAdapter, requests the project list and
        // shows the dialog at once; rows appear when the response arrives.
        View view = LayoutInflater.from(this).inflate(R.layout.dropdown_search_popup, null);
        TextView cancelTx = view.findViewById(R.id.cancelTx);
        EditText searchStateEdt = view.findViewById(R.id.searchStateEt);
        TextView headtitle = view.findViewById(R.id.headtitle);
        headtitle.setText("Select Project Name");

        RecyclerView recyclerView = view.findViewById(R.id.recycler_spinner);
        recyclerView.setLayoutManager(new LinearLayoutManager(VerifiedActivity.this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(projectSpinnerAdapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        alertDialog = builder.create();
        // Outside taps do not close the popup; only the cancel text or a project choice does.
        alertDialog.setCanceledOnTouchOutside(false);

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        // The project list request sends only the device id and the projectlist action.
        params.put("deviceid", deviceid);
        params.put("action", "projectlist");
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

                Log.d("terry_res", response.toString());
                try {
                    // A response without a status field counts as an error and shows its msg. If
                    // msg is missing, getString throws and the catch shows a generic message
                    // instead.
                    String status = response.has("status") ? response.getString("status") : "Error";
                    if (status.equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(jsonArray.length()));

                        // An empty data array leaves the popup empty and only shows a toast.
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                projectSpinnerDAO = new ProjectSpinnerDAO();
                                projectSpinnerDAO.setProjectid(object.getString("projectid"));
                                projectSpinnerDAO.setProjectname(object.getString("projectname"));
                                projectSpinnerDAOS.add(projectSpinnerDAO);
                            }

                            // A new adapter over the filled list replaces the field, so the search
                            // box filters the rows just loaded.
                            projectSpinnerAdapter = new LeadDropdownAdapter_2(VerifiedActivity.this, projectSpinnerDAOS);
                            recyclerView.setAdapter(projectSpinnerAdapter);


                        } else {
                            Toast.makeText(VerifiedActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(VerifiedActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(VerifiedActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Toast.makeText(VerifiedActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });

        cancelTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        /*searchview*/
        searchStateEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke filters whichever adapter the field holds at that moment; before
                // the response arrives, that is the empty one built in onClick.
                if (projectSpinnerAdapter != null) {
                    projectSpinnerAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The dialog is shown while the request is still running.
        alertDialog.show();

    }


    //set selected project
    public void onProjectPopupClick(String id, String name) {
        // Stores the chosen project and reloads from the first page. count must be 0 before
        // getPrepareData, so the request starts a new list and replies to older requests are
        // dropped. The popup is closed last.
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
     * Posts one page request with the current filters and offset. Its callbacks remove the loading
     * row, append the parsed rows and notify the adapter. Callers set count and the paging fields
     * before calling; this method only reads count.
     */
    public void getPrepareData() {
        // A request at offset 0 takes a new list number, and a load-more keeps the current one.
        // The number is captured so each callback can tell whether its list is still current.
        final int asked = count == 0 ? ++listsAsked : listsAsked;

        // Each request gets its own ProgressDialog, shown in onStart and dismissed on every path
        // below, including a stale reply.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("action", "enquiryalllist_1");
        // The stage id is fixed for this screen; the date range, offset, employee, role and
        // project come from fields.
        params.put("lstageid", "2");
        params.put("fromdate", datefrom);
        params.put("todate", dateto);
        // from is the row offset: 0, 10, 20 and so on.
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
                // A reply for a list that has since been replaced only closes its dialog and
                // touches nothing else.
                if (asked != listsAsked) {
                    progressDialog.dismiss();
                    return;
                }
                Log.e("getReview_res ", response.toString());
                try {
                    String status = response.has("status") ? response.getString("status") : "Error";
                    if (status.equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("data");
                        // On a load-more, the last entry is the null loading row and is removed
                        // before new rows are appended. notifyItemRemoved gets the new size, which
                        // is that row's old position.
                        if (index != 0) {
                            newLeadListDAOs.remove(newLeadListDAOs.size() - 1);
                            mAdapter.notifyItemRemoved(newLeadListDAOs.size());
                        }

                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                sessionManager.setActivityName("Verified");
                                // Every text field below follows one rule: an empty value or the
                                // text null is stored as an empty string. getString throws
                                // JSONException when a key is missing, which ends the loop in the
                                // catch below.
                                newLeadListDAO = new LeadListDAO();

                                //checking data ( addenquiryid)
                                if (object.getString("addenquiryid").equalsIgnoreCase("") || object.getString("addenquiryid").equalsIgnoreCase("null") || object.getString("addenquiryid") == null) {
                                    newLeadListDAO.setLeadid("");
                                } else {
                                    newLeadListDAO.setLeadid(object.getString("addenquiryid"));
                                }

                                //checking data ( person name)
                                if (object.getString("personname").equalsIgnoreCase("") || object.getString("personname").equalsIgnoreCase("null") || object.getString("personname") == null) {
                                    newLeadListDAO.setLeadname("");
                                } else {
                                    newLeadListDAO.setLeadname(object.getString("personname"));
                                }

                                //checking data (mobile no)
                                if (object.getString("mobno").equalsIgnoreCase("") || object.getString("mobno").equalsIgnoreCase("null") || object.getString("mobno") == null) {
                                    newLeadListDAO.setMobileno("");
                                } else {
                                    newLeadListDAO.setMobileno(object.getString("mobno"));
                                }

                                //checking data ( address)
                                if (object.getString("address").equalsIgnoreCase("") || object.getString("address").equalsIgnoreCase("null") || object.getString("address") == null) {
                                    newLeadListDAO.setPerson_address("");
                                } else {
                                    newLeadListDAO.setPerson_address(object.getString("address"));
                                }

                                //checking data (email)
                                if (object.getString("emailid").equalsIgnoreCase("") || object.getString("emailid").equalsIgnoreCase("null") || object.getString("emailid") == null) {
                                    newLeadListDAO.setEmail("");
                                } else {
                                    newLeadListDAO.setEmail(object.getString("emailid"));
                                }

                                //checking data (add date time)
                                if (object.getString("ladd_date").equalsIgnoreCase("") || object.getString("ladd_date").equalsIgnoreCase("null") || object.getString("ladd_date") == null) {
                                    newLeadListDAO.setLadddate("");
                                } else {
                                    newLeadListDAO.setLadddate(object.getString("ladd_date"));
                                }

                                //checking data (followup remark)
                                if (object.getString("followup").equalsIgnoreCase("") || object.getString("followup").equalsIgnoreCase("null") || object.getString("followup") == null) {
                                    newLeadListDAO.setFollowups("");
                                } else {
                                    newLeadListDAO.setFollowups(object.getString("followup"));
                                }

                                // dtime arrives as HH:mm:ss and is shown as hh:mm a; for example,
                                // 14:05:00 becomes 02:05 PM in an English locale. A value that
                                // does not parse throws ParseException into the catch below.
                                if (object.getString("dtime").equalsIgnoreCase("") || object.getString("dtime").equalsIgnoreCase("null") || object.getString("dtime") == null) {
                                    newLeadListDAO.setLtime("");
                                } else {
                                    String time = object.getString("dtime");
                                    SimpleDateFormat inFormat = new SimpleDateFormat("HH:mm:ss");
                                    SimpleDateFormat output = new SimpleDateFormat("hh:mm a");
                                    Date date1 = inFormat.parse(time);
                                    String new_time = output.format(date1);
                                    newLeadListDAO.setLtime(new_time);
                                }

                                //checking data (lstageid)
                                if (object.getString("lstageid").equalsIgnoreCase("") || object.getString("lstageid").equalsIgnoreCase("null") || object.getString("lstageid") == null) {
                                    newLeadListDAO.setLstageid("");
                                } else {
                                    newLeadListDAO.setLstageid(object.getString("lstageid"));
                                }

                                //checking data (phone no)
                                if (object.getString("phoneno").equalsIgnoreCase("") || object.getString("phoneno").equalsIgnoreCase("null") || object.getString("phoneno") == null) {
                                    newLeadListDAO.setPhoneno("");
                                } else {
                                    newLeadListDAO.setPhoneno(object.getString("phoneno"));
                                }

                                //cityname
                                if (object.getString("cityname").equalsIgnoreCase("") || object.getString("cityname").equalsIgnoreCase("null") || object.getString("cityname") == null) {
                                    newLeadListDAO.setCityname("");
                                } else {
                                    newLeadListDAO.setCityname(object.getString("cityname"));
                                }
                                //cityid
                                if (object.getString("cityid").equalsIgnoreCase("") || object.getString("cityid").equalsIgnoreCase("null") || object.getString("cityid") == null) {
                                    newLeadListDAO.setCityid("");
                                } else {
                                    newLeadListDAO.setCityid(object.getString("cityid"));
                                }
                                //project name
                                if (object.getString("projectname").equalsIgnoreCase("") || object.getString("projectname").equalsIgnoreCase("null") || object.getString("projectname") == null) {
                                    newLeadListDAO.setProject("");
                                } else {
                                    newLeadListDAO.setProject(object.getString("projectname"));
                                }

                                //assign to
                                if (object.getString("fullname").equalsIgnoreCase("") || object.getString("fullname").equalsIgnoreCase("null") || object.getString("fullname") == null) {
                                    newLeadListDAO.setAssignto("");
                                } else {
                                    newLeadListDAO.setAssignto(object.getString("fullname"));
                                }

                                newLeadListDAOs.add(newLeadListDAO);
                            }
                            // Only the first page of a reset list reattaches the adapter; later
                            // pages just log their index and end.
                            if (index == 0 && end == 10) {
                                rv.setAdapter(mAdapter);
                            } else {
                                Log.e("index and end", index + "," + end);
                            }

                            mAdapter.notifyDataSetChanged();
                            // setLoaded is reached when the page had rows or the request failed. An
                            // empty page only shows the "More Data not Found" message.
                            mAdapter.setLoaded();
                        } else {
                            // The loading row, if any, was already removed above, so this notify
                            // only refreshes the view.
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(VerifiedActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A non-success status gives back any loading row and offset and shows the
                        // server's msg.
                        progressDialog.dismiss();
                        dropLoadingRow();
                        Toast.makeText(VerifiedActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException | JSONException e) {
                    // A malformed row or time gives back the loading row and offset, as a failed
                    // request does.
                    progressDialog.dismiss();
                    dropLoadingRow();
                    Toast.makeText(VerifiedActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                // The dialog is closed before the stale check, so a dropped reply does not leave
                // it open.
                progressDialog.dismiss();
                if (asked != listsAsked) {
                    return;
                }
                dropLoadingRow();
                Log.e("error..is..", ".." + res);
                Toast.makeText(VerifiedActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Opens a date picker on today's date for the from date. An accepted choice updates the label,
     * datefrom and the session value, then reloads from the first page.
     */
    public void setCalendar() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker month is zero-based. date is day-month-year for the session
                        // and date2 is year-month-day for the server, both without zero padding:
                        // day 5 of picker month 2 gives date 5-3-Y and date2 Y-3-5 for year Y.
                        int mon = (monthOfYear + 1);
                        String date = dayOfMonth + "-" + mon + "-" + year;
                        String date2 = year + "-" + mon + "-" + dayOfMonth;


                        //date formate
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        // The unpadded text still parses with dd-MM-yyyy, and the label is written
                        // as dd-MMM-yyyy.
                        SimpleDateFormat format2 = new SimpleDateFormat("dd-MMM-yyyy");
                        try {
                            Date parseDate = simpleDateFormat.parse(date);
                            String newformatedDate = format2.format(parseDate);
                            try
                            {
                                // d1 takes the candidate before the check, so the comparison is
                                // the candidate against the to date in force.
                                d1 = sdf2.parse(date);
                            }
                            catch (ParseException e)
                            {
                                e.printStackTrace();
                            }
                            // after() is strict, so a from date equal to the to date is accepted.
                            // A rejected date leaves the label, the list and the session value
                            // unchanged, and d1 goes back to the from date in force.
                            if(d1.after(d2))
                            {
                                Toast.makeText(VerifiedActivity.this,"Select date is not valid",Toast.LENGTH_LONG).show();
                                d1 = sdf2.parse(sessionManager.getFromDate());
                            }
                            else
                            {
                                // The label, paging, list, datefrom and session are all updated
                                // before getPrepareData, so the request carries the new from date
                                // at offset 0 under a new list number.
                                set_cal.setText(newformatedDate);
                                index = 0;
                                count = 0;
                                end = 10;
                                newLeadListDAOs.clear();
                                mAdapter.notifyDataSetChanged();
                                datefrom = date2;
                                sessionManager.setFromDate(date);
                                getPrepareData();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();

    }

    //set Calendar2
    public void setCalendar2() {
        // Same flow as setCalendar for the to date: the candidate goes into d2 and is checked
        // against d1. An accepted choice updates the second label, dateto and the session before
        // reloading.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        int mon = (monthOfYear + 1);
                        // Built as in setCalendar: day-month-year for the session and
                        // year-month-day for the server, both unpadded.
                        String date = dayOfMonth + "-" + mon + "-" + year;
                        String date2 = year + "-" + mon + "-" + dayOfMonth;

                        //date format
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        SimpleDateFormat format2 = new SimpleDateFormat("dd-MMM-yyyy");


                        try {

                            Date parseDate = simpleDateFormat.parse(date);
                            String newformatedDate = format2.format(parseDate);
                            try
                            {
                                // d2 takes the candidate before the check, so the comparison uses
                                // it against the from date in force.
                                d2 = sdf2.parse(date);
                            }
                            catch (ParseException e)
                            {
                                e.printStackTrace();
                            }
                            Log.e("date..is2",".."+d2+".."+ d1);

                            // Same strict test as the from picker, so equal dates pass; a rejected
                            // date puts d2 back to the to date in force.
                            if(d1.after(d2))
                            {
                                Toast.makeText(VerifiedActivity.this,"Select date is not valid",Toast.LENGTH_LONG).show();
                                d2 = sdf2.parse(sessionManager.getToDate());
                            }
                            else
                            {
                                // The accepted to date resets paging and the list, then reloads
                                // with the new dateto at offset 0.
                                set_cal2.setText(newformatedDate);
                                index = 0;
                                count = 0;
                                end = 10;
                                newLeadListDAOs.clear();
                                mAdapter.notifyDataSetChanged();
                                dateto = date2;
                                sessionManager.setToDate(date);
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
     * The toolbar's up arrow takes the same route as the back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }

    /**
     * Back opens the lead home screen, then finishAffinity finishes this activity and those below
     * it in the task with the same affinity, so going back does not return to this list.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, LeadHomeActivity.class);
        startActivity(intent);
        ActivityCompat.finishAffinity(this);
    }

    // A load-more that brought no page gives back its loading row and its offset (see LoadingRow).
    private void dropLoadingRow() {
        // When LoadingRow.drop reports it removed a loading row, count steps back one page so the
        // next load-more asks again for the page that was not received; setLoaded is called either
        // way.
        if (LoadingRow.drop(newLeadListDAOs, mAdapter)) count -= 10;
        mAdapter.setLoaded();
    }
}
