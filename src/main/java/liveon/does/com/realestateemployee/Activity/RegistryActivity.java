/*
 * Shows the Registry screen: a paged list of leads sent with lstageid 5, filtered by a date range
 * and an optional project. init reads the employee id, device id, role and saved date range from
 * SessionManager. It then wires the two date pickers, the project picker and the RecyclerView's
 * load-more, and asks for the first page. Every change of dates or project resets index, end and
 * count, clears newLeadListDAOs and calls getPrepareData, which posts the filters with count as
 * the row offset and appends the parsed rows. Load-more adds a null loading row before asking for
 * the next ten, and the answer or dropLoadingRow takes that row out again.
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

import liveon.does.com.realestateemployee.Adapter.LeadDropdownAdapter_5;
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
 * Implements View.OnClickListener only for the project label; the two date rows get their own
 * anonymous listeners in init.
 */
public class RegistryActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar mToolbar;
    LinearLayout lay_cal_app, lay_cal_app2;
    private TextView set_cal, set_cal2;
    SessionManager sessionManager;
    /**
     * sdf renders dd-MMM-yyyy for the labels; sdf2 reads the dd-MM-yyyy form that the session
     * stores and the pickers build.
     */
    SimpleDateFormat sdf, sdf2;
    /**
     * Refilled with today's date each time a picker opens, so both pickers start on today rather
     * than on the chosen bound.
     */
    private int mYear, mMonth, mDay;
    /**
     * Rows backing mAdapter; a null entry at the end marks the loading row added by load-more.
     */
    private List<LeadListDAO> newLeadListDAOs = new ArrayList<>();
    /**
     * Copied from SessionManager in init; a value the session lacks stays empty and is still sent
     * as an empty parameter.
     */
    private String deviceid = "", Empid = "", Territory_Id = "", Sysrole_id = "";
    /**
     * Saved range in dd-MM-yyyy as read from the session in init; it only seeds the labels and d1,
     * d2.
     */
    private String From_Date = "", To_Date = "";
    /**
     * Range in the form sent to the server; init pads it to yyyy-MM-dd, while the pickers set it
     * without zero padding.
     */
    String datefrom = "", dateto = "";
    private String formattedDate;
    /**
     * Holds the current project popup so the cancel text and onProjectPopupClick can close it.
     */
    private AlertDialog alertDialog;
    private RecyclerView rv;
    /**
     * Projects for the popup; onClick replaces the list before each opening and the projectlist
     * answer appends to it.
     */
    ArrayList<ProjectSpinnerDAO> projectSpinnerDAOS;
    ProjectSpinnerDAO projectSpinnerDAO;
    LeadDropdownAdapter_5 projectSpinnerAdapter;
    TextView project_spinner;
    /**
     * Parsed from and to bounds; each picker compares them so the from date is never after the to
     * date, equal dates being allowed.
     */
    Date d1 = null;
    Date d2 = null;
    private ScheduledAdapter mAdapter;
    /**
     * count is the row offset sent as from and steps by 10 per page; index is the list size,
     * loading row included, when load-more fired, and 0 marks a first page; end is index plus 10
     * and only serves the first-page test and a log line.
     */
    private int index = 0, end = 10, count = 0;
    // Each first-page request (offset 0, after the list was cleared) starts a new list; an answer
    // to an earlier list's request is dropped.
    private int listsAsked = 0;
    /**
     * projectId is sent as projectid and stays empty until a project is picked.
     */
    String projectName="",projectId="";
    ProgressDialog progressDialog;
    /**
     * Reused for each row parsed in getPrepareData.
     */
    LeadListDAO newLeadListDAO;
    private String formattedDate2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen opens; all further setup is in init.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registry);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    /**
     * Must run after setContentView, since every view is looked up here; it ends by loading the
     * first page when a network is present.
     */
    public void init() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        lay_cal_app = (LinearLayout) findViewById(R.id.lay_cal_app);
        lay_cal_app2 = (LinearLayout) findViewById(R.id.lay_cal_app2);
        set_cal = (TextView) findViewById(R.id.set_cal);
        set_cal2 = (TextView) findViewById(R.id.set_cal2);

        // A missing session value leaves the matching field at its empty default instead of null.
        sessionManager = new SessionManager(RegistryActivity.this);
        if (sessionManager != null) {
            String fromDate = sessionManager.getFromDate();
            String toDate = sessionManager.getToDate();
            String devicetoken = sessionManager.getDeviceidToken();
            String territoryID = sessionManager.getTerritoryId();
            String sysroleID = sessionManager.getSysRoleid();
            HashMap<String, String> user = sessionManager.getUserDetails();
            if (user != null) {
                String userid = user.get("user_id");
                if (userid != null) {
                    Empid = userid;
                }
            }
            if(devicetoken!=null){
                deviceid=devicetoken;
            }
            if (fromDate != null) {
                From_Date = fromDate;
            }
            if (toDate != null) {
                To_Date = toDate;
            }
            if (territoryID != null) {
                Territory_Id = territoryID;
            }
            if (sysroleID != null) {
                Sysrole_id = sysroleID;
            }
        }

        // The session range in dd-MM-yyyy is reformatted to dd-MMM-yyyy for the two labels. If
        // From_Date fails to parse, the catch skips the rest, both formatted strings stay null and
        // both labels show empty text.
        try {
            sdf = new SimpleDateFormat("dd-MMM-yyyy");
            sdf2 = new SimpleDateFormat("dd-MM-yyyy");
            Date date = sdf2.parse(From_Date);
            Date date1 = sdf2.parse(To_Date);
            formattedDate=sdf.format(date);
            formattedDate2=sdf.format(date1);



        } catch (ParseException e) {
            e.printStackTrace();
        }
        set_cal.setText(formattedDate);
        set_cal2.setText(formattedDate2);


        // Parsed a second time into d1 and d2 because the picker callbacks compare Date objects; a
        // failed parse leaves the bound null.
        try {
            d2 = sdf2.parse(To_Date);
            d1 = sdf2.parse(From_Date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Each date row opens its own picker; setCalendar moves the from bound and setCalendar2
        // the to bound.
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
        getSupportActionBar().setTitle("Registry");
        int color = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(color);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // project_spinner is a TextView that acts as a picker; its clicks go to this activity's
        // onClick.
        project_spinner=(TextView)findViewById(R.id.project_spinner);
        projectSpinnerDAOS=new ArrayList<>();
        project_spinner.setOnClickListener(this);

        rv = (RecyclerView) findViewById(R.id.recycler_appointment);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(mLayoutManager);
        // newLeadListDAOs is handed to the adapter here; the code below notifies the adapter after
        // each change it makes to that list.
        mAdapter = new ScheduledAdapter(rv, newLeadListDAOs, this);
        rv.setAdapter(mAdapter);
        // Load-more appends the null loading row, then on a later turn of the main message loop
        // records where the next page starts and asks for it. Example: with ten rows shown, the
        // null makes size 11, so index becomes 11, end 21, and count moves from 0 to 10, which is
        // sent as the from offset.
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //add null , so the adapter will check view_type and show progress bar at bottom
                newLeadListDAOs.add(null);
                mAdapter.notifyItemInserted(newLeadListDAOs.size() - 1);

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        index = newLeadListDAOs.size();
                        end = index + 10;
                        count = count + 10;

                        // Offline, no request is made and dropLoadingRow undoes this load-more
                        // step.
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

        // For the first load the label text is the source, turned from dd-MMM-yyyy into yyyy-MM-dd
        // for datefrom and dateto. The paging reset makes count 0, so getPrepareData treats this
        // as a new list. If the labels are empty, parsing fails and no request is sent.
        if (CheckConnection.haveNetworkConnection(this)) {
            try {
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat format1 = new SimpleDateFormat("dd-MMM-yyyy");
                Date fromdates = format1.parse(set_cal.getText().toString());
                Date todates = format1.parse(set_cal2.getText().toString());
                String fromdatess = format.format(fromdates);
                String todatess = format.format(todates);
                index = 0;
                count = 0;
                end = 10;
                newLeadListDAOs.clear();
                mAdapter.notifyDataSetChanged();
                datefrom = fromdatess;
                dateto = todatess;
                getPrepareData();
            } catch (ParseException e) {
                e.printStackTrace();
            }


        }else{
            Toast.makeText(RegistryActivity.this, "Network is not available", Toast.LENGTH_LONG).show();

        }

    }

    @Override
    public void onClick(View view) {
        // A fresh list and adapter are made on each opening, so projects from an earlier opening
        // are not carried into the new popup before its answer arrives.
        if(view==project_spinner){
            if (CheckConnection.haveNetworkConnection(RegistryActivity.this)) {
                projectSpinnerDAOS=new ArrayList<>();
                projectSpinnerAdapter=new LeadDropdownAdapter_5(RegistryActivity.this,projectSpinnerDAOS);
                projectSpinnerDAOS.clear();
                projectSpinnerAdapter.notifyDataSetChanged();
                showProjectPopup();
            } else {
                Toast.makeText(this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows the search popup at once with the empty adapter from onClick, then fills it when the
     * projectlist request answers. The answer appends to projectSpinnerDAOS, so onClick must have
     * replaced that list first or earlier projects would repeat.
     */
    public void showProjectPopup() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View subView = inflater.inflate(R.layout.dropdown_search_popup, null);
        TextView cancelView = subView.findViewById(R.id.cancelTx);
        final EditText searchEdit = subView.findViewById(R.id.searchStateEt);
        TextView headtitle = subView.findViewById(R.id.headtitle);
        headtitle.setText("Select Project Name");
        final RecyclerView projectRv = subView.findViewById(R.id.recycler_spinner);
        projectRv.setLayoutManager(new LinearLayoutManager(this));
        projectRv.setItemAnimator(new DefaultItemAnimator());
        projectRv.setAdapter(projectSpinnerAdapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(subView);
        alertDialog = builder.create();
        // Touches outside the popup do not close it; the cancel text and a pick through
        // onProjectPopupClick do.
        alertDialog.setCanceledOnTouchOutside(false);


        // A local dialog, separate from the field of the same name; it shows when the request
        // starts and is dismissed on every answer path below.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("deviceid", deviceid);
        params.put("action", "projectlist");
        Log.e("para", params.toString());
        // The request starts while the popup is still being built; its answer fills projectRv,
        // which is final so the callback can reach it.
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
                    // Status is compared ignoring case. A missing msg on the non-success branch
                    // throws JSONException and ends in the generic error toast.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray obj = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(obj.length()));
                        JSONObject innerObj;
                        if (obj.length() != 0) {
                            for (int i = 0; i < obj.length(); i++) {
                                innerObj = obj.getJSONObject(i);
                                projectSpinnerDAO = new ProjectSpinnerDAO();
                                projectSpinnerDAO.setProjectid(innerObj.getString("projectid"));
                                projectSpinnerDAO.setProjectname(innerObj.getString("projectname"));
                                projectSpinnerDAOS.add(projectSpinnerDAO);
                            }
                            // A new adapter over the filled list replaces the empty one in
                            // projectRv, and the field is reassigned so the search watcher filters
                            // the adapter on screen.
                            projectSpinnerAdapter = new LeadDropdownAdapter_5(RegistryActivity.this, projectSpinnerDAOS);
                            projectRv.setAdapter(projectSpinnerAdapter);
                        } else {
                            // With no projects the popup stays open and empty.
                            Toast.makeText(RegistryActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(RegistryActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(RegistryActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(RegistryActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke passes the whole current text to the adapter's Filter.
                if (projectSpinnerAdapter != null)
                    projectSpinnerAdapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        alertDialog.show();
    }

    /**
     * Applies a chosen project: it stores the id for the projectid parameter, shows the name,
     * resets paging to a new first page, asks for it and closes the popup. The current date range
     * is kept. It uses alertDialog, so it must only run while a popup from showProjectPopup
     * exists.
     */
    public void onProjectPopupClick(String projectid,String projectname) {
        projectId=projectid;
        Log.e("name..is..",".."+projectname);
        project_spinner.setText(projectname);

        index=0;
        count=0;
        end = 10;
        newLeadListDAOs.clear();
        mAdapter.notifyDataSetChanged();
        getPrepareData();
        alertDialog.dismiss();
    }

    /**
     * Posts one page request with the current filters and count as the offset, then merges the
     * answer into newLeadListDAOs. A call with count 0 opens a new list by bumping listsAsked; a
     * load-more call keeps the current number. Example: a date change starts list 3, then a
     * project pick starts list 4 before list 3 answers; that late answer carries 3, differs from
     * 4, and is discarded with only its dialog dismissed.
     */
    public void getPrepareData() {
        final int asked = count == 0 ? ++listsAsked : listsAsked;
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("action", "enquiryalllist_1");
        // lstageid is fixed at 5; from is the row offset, stepping 0, 10, 20 as pages load.
        params.put("lstageid", "5");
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
                if (asked != listsAsked) {
                    progressDialog.dismiss();
                    return;
                }
                Log.e("getReview_res ", response.toString());
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray obj = response.getJSONArray("data");
                        JSONObject innerObj;
                        // An index above 0 means this answers a load-more, whose loading row is
                        // the last entry; it is removed before new rows are appended. Example: 10
                        // rows plus the null give size 11, so entry 10 goes and notifyItemRemoved
                        // gets 10, the removed position.
                        if (index != 0) {
                            newLeadListDAOs.remove(newLeadListDAOs.size() - 1);
                            mAdapter.notifyItemRemoved(newLeadListDAOs.size());
                        }
                        // Each object becomes one LeadListDAO appended in server order; j advances
                        // with i, so each object is read once.
                        if (obj.length() > 0) {
                            for (int i = 0, j = 0; i < obj.length(); i++, j++) {
                                innerObj = obj.getJSONObject(j);
                                // Written once per row, always with the same value.
                                sessionManager.setActivityName("Registry");
                                {
                                    newLeadListDAO = new LeadListDAO();
                                    // Each field follows the same rule: an empty value or the text
                                    // null, which org.json also returns for a JSON null, is stored
                                    // as an empty string. A missing key makes getString throw
                                    // JSONException, which sends the whole page to the error path.
                                    if (!innerObj.getString("addenquiryid").equalsIgnoreCase("") && !innerObj.getString("addenquiryid").equalsIgnoreCase("null") && innerObj.getString("addenquiryid") != null) {
                                        newLeadListDAO.setLeadid(innerObj.getString("addenquiryid"));
                                    } else {
                                        newLeadListDAO.setLeadid("");
                                    }
                                    if (!innerObj.getString("personname").equalsIgnoreCase("") && !innerObj.getString("personname").equalsIgnoreCase("null") && innerObj.getString("personname") != null) {
                                        newLeadListDAO.setLeadname(innerObj.getString("personname"));
                                    } else {
                                        newLeadListDAO.setLeadname("");
                                    }

                                    if (!innerObj.getString("mobno").equalsIgnoreCase("") && !innerObj.getString("mobno").equalsIgnoreCase("null") && innerObj.getString("mobno") != null) {
                                        newLeadListDAO.setMobileno(innerObj.getString("mobno"));
                                    } else {
                                        newLeadListDAO.setMobileno("");
                                    }
                                    if (!innerObj.getString("address").equalsIgnoreCase("") && !innerObj.getString("address").equalsIgnoreCase("null") && innerObj.getString("address") != null) {
                                        newLeadListDAO.setPerson_address(innerObj.getString("address"));
                                    } else {
                                        newLeadListDAO.setPerson_address("");
                                    }

                                    if (!innerObj.getString("emailid").equalsIgnoreCase("") && !innerObj.getString("emailid").equalsIgnoreCase("null") && innerObj.getString("emailid") != null) {
                                        newLeadListDAO.setEmail(innerObj.getString("emailid"));
                                    } else {
                                        newLeadListDAO.setEmail("");
                                    }

                                    if (!innerObj.getString("ladd_date").equalsIgnoreCase("") && !innerObj.getString("ladd_date").equalsIgnoreCase("null") && innerObj.getString("ladd_date") != null) {
                                        newLeadListDAO.setLadddate(innerObj.getString("ladd_date"));
                                    } else {
                                        newLeadListDAO.setLadddate("");
                                    }
                                    if (!innerObj.getString("followup").equalsIgnoreCase("") && !innerObj.getString("followup").equalsIgnoreCase("null") && innerObj.getString("followup") != null) {
                                        newLeadListDAO.setFollowups(innerObj.getString("followup"));
                                    } else {
                                        newLeadListDAO.setFollowups("");
                                    }
                                    // dtime is read as 24-hour HH:mm:ss and stored as 12-hour
                                    // hh:mm with an AM/PM marker, so 14:05:00 becomes 02:05 PM in
                                    // an English locale. A value that does not parse throws
                                    // ParseException and takes the error path; rows appended
                                    // before it stay in the list.
                                    if (!innerObj.getString("dtime").equalsIgnoreCase("") && !innerObj.getString("dtime").equalsIgnoreCase("null") && innerObj.getString("dtime") != null) {
                                        String dtime = innerObj.getString("dtime");
                                        String strActualTime = dtime; //You will get time in String
                                        SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm:ss");
                                        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
                                        Date date = parseFormat.parse(strActualTime);
                                        String convertedDate = displayFormat.format(date);
                                        newLeadListDAO.setLtime(convertedDate);
                                    } else {
                                        newLeadListDAO.setLtime("");
                                    }
                                    if (!innerObj.getString("lstageid").equalsIgnoreCase("") && !innerObj.getString("lstageid").equalsIgnoreCase("null") && innerObj.getString("lstageid") != null) {
                                        newLeadListDAO.setLstageid(innerObj.getString("lstageid"));
                                    } else {
                                        newLeadListDAO.setLstageid("");
                                    }
                                    if (!innerObj.getString("phoneno").equalsIgnoreCase("") && !innerObj.getString("phoneno").equalsIgnoreCase("null") && innerObj.getString("phoneno") != null) {
                                        newLeadListDAO.setPhoneno(innerObj.getString("phoneno"));
                                    } else {
                                        newLeadListDAO.setPhoneno("");
                                    }
                                    if (!innerObj.getString("cityname").equalsIgnoreCase("") && !innerObj.getString("cityname").equalsIgnoreCase("null") && innerObj.getString("cityname") != null) {
                                        newLeadListDAO.setCityname(innerObj.getString("cityname"));
                                    } else {
                                        newLeadListDAO.setCityname("");
                                    }
                                    if (!innerObj.getString("cityid").equalsIgnoreCase("") && !innerObj.getString("cityid").equalsIgnoreCase("null") && innerObj.getString("cityid") != null) {
                                        newLeadListDAO.setCityid(innerObj.getString("cityid"));
                                    } else {
                                        newLeadListDAO.setCityid("");
                                    }
                                    if (!innerObj.getString("projectname").equalsIgnoreCase("") && !innerObj.getString("projectname").equalsIgnoreCase("null") && innerObj.getString("projectname") != null) {
                                        newLeadListDAO.setProject(innerObj.getString("projectname"));
                                    } else {
                                        newLeadListDAO.setProject("");
                                    }
                                    if (!innerObj.getString("fullname").equalsIgnoreCase("") && !innerObj.getString("fullname").equalsIgnoreCase("null") && innerObj.getString("fullname") != null) {
                                        newLeadListDAO.setAssignto(innerObj.getString("fullname"));
                                    } else {
                                        newLeadListDAO.setAssignto("");
                                    }
                                    newLeadListDAOs.add(newLeadListDAO);
                                }
                            }
                            // Every reset to the first page sets index 0 and end 10, so the first
                            // page re-attaches the adapter. Later pages only notify it.
                            if (index == 0 && end == 10) {
                                rv.setAdapter(mAdapter);
                            } else {
                                Log.e("index and end", index + "," + end);
                            }
                            // setLoaded is called once the page is merged, as dropLoadingRow does
                            // on the paths that bring no page.
                            mAdapter.notifyDataSetChanged();
                            mAdapter.setLoaded();
                        } else {
                            // No rows came back: the list keeps what it had, minus the loading row
                            // a load-more already lost above, and only the toast tells the user.
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(RegistryActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        // A non-success status goes through dropLoadingRow before the server's msg
                        // is shown.
                        dropLoadingRow();
                        Toast.makeText(RegistryActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException | ParseException e) {
                    progressDialog.dismiss();
                    dropLoadingRow();
                    Toast.makeText(RegistryActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // The dialog is dismissed before the staleness check, so a stale failure still
                // clears its own dialog but leaves the current list and its loading row alone.
                progressDialog.dismiss();
                if (asked != listsAsked) {
                    return;
                }
                dropLoadingRow();
                Log.e("error..is..", ".." + responseString);
                Toast.makeText(RegistryActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Opens a picker on today's date. An accepted date becomes the new from bound and reloads the
     * first page with the current to date and project.
     */
    public void setCalendar() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // DatePicker months are zero-based, hence the +1. Day and month are not
                        // zero-padded, so day 5 of month 3 gives final_date 5-3- followed by the
                        // year and set_date the year followed by -3-5. sdf2 and input still read
                        // the unpadded form.
                        monthOfYear = monthOfYear + 1;
                        String final_date = String.valueOf(dayOfMonth + "-" + monthOfYear + "-" + year);
                        String set_date = String.valueOf(year + "-" + monthOfYear + "-" + dayOfMonth);


                        try {
                            SimpleDateFormat input = new SimpleDateFormat("dd-MM-yyyy");
                            SimpleDateFormat output = new SimpleDateFormat("dd-MMM-yyyy");
                            // Parsing with input and formatting with output turns final_date into
                            // the dd-MMM-yyyy label text.
                            Date oneWayTripDate = input.parse(final_date);                 // parse input


                            String set_date1 = output.format(oneWayTripDate);


                            /* the from date must not be after the to date */
                            try {
                                d1 = sdf2.parse(final_date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Refused only when strictly after the to bound, so a from date equal
                            // to it is kept.
                            if (d1.after(d2)) {
                                Toast.makeText(RegistryActivity.this, "Select date is not valid", Toast.LENGTH_LONG).show();
                                // The refused date is dropped; the session keeps the bound in force.
                                d1 = sdf2.parse(sessionManager.getFromDate());
                            } else {
                                // Accepted: the label, datefrom and the session's from date all
                                // change together, and the paging reset makes the request a new
                                // list. The session keeps the dash form that init and the refusal
                                // branch read with sdf2.
                                set_cal.setText(set_date1);

                                index = 0;
                                count = 0;
                                end = 10;
                                newLeadListDAOs.clear();
                                mAdapter.notifyDataSetChanged();
                                datefrom = set_date;
                                sessionManager.setFromDate(final_date);
                                getPrepareData();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                }, mYear, mMonth, mDay);
        dialog.show();
    }


    /**
     * Mirrors setCalendar for the to bound: the new date is checked against d1, and on acceptance
     * it updates set_cal2, dateto and the session's to date before reloading the first page.
     */
    public void setCalendar2() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        monthOfYear = monthOfYear + 1;
                        String final_date = String.valueOf(dayOfMonth + "-" + monthOfYear + "-" + year);
                        String set_date = String.valueOf(year + "-" + monthOfYear + "-" + dayOfMonth);


                        try {
                            SimpleDateFormat input = new SimpleDateFormat("dd-MM-yyyy");
                            SimpleDateFormat output = new SimpleDateFormat("dd-MMM-yyyy");
                            Date oneWayTripDate = input.parse(final_date);                 // parse input
                            String set_date2 = output.format(oneWayTripDate);

                            /* the to date must not be before the from date */
                            try {
                                d2 = sdf2.parse(final_date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Log.e("date..is2", ".." + d2 + ".." + d1);
                            // Same test as in setCalendar, with d2 now holding the candidate; a to
                            // date equal to the from date passes.
                            if (d1.after(d2)) {
                                Toast.makeText(RegistryActivity.this, "Select date is not valid", Toast.LENGTH_LONG).show();
                                // The refused date is dropped; the session keeps the bound in force.
                                d2 = sdf2.parse(sessionManager.getToDate());
                            } else {
                                set_cal2.setText(set_date2);

                                index = 0;
                                count = 0;
                                end = 10;
                                newLeadListDAOs.clear();
                                mAdapter.notifyDataSetChanged();
                                dateto = set_date;
                                // Stored in the unpadded dash form, which sdf2 reads back in init
                                // and on a later refusal.
                                sessionManager.setToDate(final_date);

                                getPrepareData();

                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                }, mYear, mMonth, mDay);
        dialog.show();
    }

    /**
     * Back always goes to LeadHomeActivity; finishAffinity then finishes this activity and those
     * below it in the task that share its affinity, so back from home does not return here.
     */
    @Override
    public void onBackPressed() {

        Intent toReg = new Intent(RegistryActivity.this, LeadHomeActivity.class);
        startActivity(toReg);
        ActivityCompat.finishAffinity(this);
    }
    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();
        return false;
    }

    // A load-more that brought no page gives back its loading row and its offset (see LoadingRow).
    private void dropLoadingRow() {
        // Example: a load-more moved count from 10 to 20; if LoadingRow.drop reports true, count
        // returns to 10, so the next try asks for offset 10 again. setLoaded runs either way.
        if (LoadingRow.drop(newLeadListDAOs, mAdapter)) count -= 10;
        mAdapter.setLoaded();
    }
}
