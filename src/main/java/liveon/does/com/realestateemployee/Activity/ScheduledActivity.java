/*
 * Shows a paged list of scheduled leads for a date range and an optional project, fetched by POST
 * requests through Server. On start it reads the employee id, device id, role and stored from/to
 * dates (dd-MM-yyyy) from the session, shows the dates as dd-MMM-yyyy and loads the first page.
 * Picking a date, choosing a project in the search popup, and scrolling to the end all go through
 * getPrepareData. The first three reset the paging fields and clear the list before asking for
 * offset 0; load-more appends a null placeholder row and asks for the next offset. The paging
 * fields and newLeadListDAOs are shared by all of these paths and by mAdapter, and listsAsked
 * stamps each request so that answers meant for a replaced list are ignored.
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

import liveon.does.com.realestateemployee.Adapter.ScheduledAdapter;
import liveon.does.com.realestateemployee.Adapter.ScheduledDropdownAdapter;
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

public class ScheduledActivity extends AppCompatActivity implements View.OnClickListener{

    Toolbar mToolbar;
    ProgressDialog progressDialog;
    /**
     * Tappable rows that open the from-date and to-date pickers respectively.
     */
    LinearLayout lay_cal_app,lay_cal_app2;
    LeadListDAO newLeadListDAO;
    SessionManager sessionManager;
    private ScheduledAdapter mAdapter;
    /**
     * Show the from and to dates in dd-MMM-yyyy form; init reads them back to build the first
     * request.
     */
    private TextView set_cal,set_cal2;
    private RecyclerView rv;
    private TextView totalEnq;
    /**
     * Today's date, refilled each time a picker opens and used as the picker's starting day.
     */
    private int mYear, mMonth, mDay;
    /**
     * Handed to ScheduledAdapter at construction, and changes here are followed by notify calls on
     * mAdapter. During a load-more its last entry is a null placeholder.
     */
    private List<LeadListDAO> newLeadListDAOs = new ArrayList<>();
    /**
     * These stay empty strings when the session has no value for them, and are then sent to the
     * server as such.
     */
    private String deviceid = "";
    private String Empid = "";
    private String Territory_Id="";
    private String Sysrole_id="";
    /**
     * Session dates in dd-MM-yyyy form, read once in init.
     */
    private String From_Date="";
    private String To_Date="";
    /**
     * Dates sent as fromdate/todate. init formats them as padded yyyy-MM-dd, while the pickers
     * build them unpadded, e.g. day 5 of month 3 in year Y gives "Y-3-5".
     */
    String datefrom="";
    String dateto="";
    /**
     * Display forms of the session dates; each stays null if its session date fails to parse.
     */
    private String formattedDate;
    private String formattedDate2;
    /**
     * Parsed from and to dates that the pickers compare; a picker updates its own one before the
     * range check.
     */
    Date d1=null;
    Date d2=null;
    /**
     * Display format dd-MMM-yyyy; sdf2 below is the dd-MM-yyyy session format that the picker
     * callbacks reach through ScheduledActivity.this.
     */
    SimpleDateFormat sdf;
    /**
     * Acts as the project selector: a tap opens the searchable project popup, and after a choice
     * it shows the project name.
     */
    TextView project_spinner;
    /**
     * Rebuilt on each tap of project_spinner and filled by the popup's projectlist response.
     */
    ArrayList<ProjectSpinnerDAO> projectSpinnerDAOS;
    ProjectSpinnerDAO projectSpinnerDAO;
    private AlertDialog alertDialog;
    ScheduledDropdownAdapter projectSpinnerAdapter;
    /**
     * index is the list size when a load-more runs (placeholder included) and end is index + 10.
     * count is the offset sent as "from". All three are reset to 0/10/0 before every first page.
     */
    private int index = 0;
    private int end = 10;
    private int count = 0;
    // Each first-page request (offset 0, after the list was cleared) starts a new list; an answer
    // to an earlier list's request is dropped.
    private int listsAsked = 0;
    SimpleDateFormat sdf2;
    String projectName="";
    /**
     * Empty until a project is chosen, so requests sent before that carry an empty projectid.
     */
    String projectId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheduled);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Keeps all view, session and first-load setup in init.
        init();
    }
    /**
     * Wires the views, copies session values into fields, and starts the first page. Paging and
     * date fields must be set before the first getPrepareData call, because that call reads them
     * directly.
     */
    public void init(){
        mToolbar=(Toolbar)findViewById(R.id.toolbar);
        lay_cal_app=(LinearLayout)findViewById(R.id.lay_cal_app);
        lay_cal_app2=(LinearLayout)findViewById(R.id.lay_cal_app2);
        set_cal=(TextView)findViewById(R.id.set_cal);
        set_cal2=(TextView)findViewById(R.id.set_cal2);

        sessionManager = new SessionManager(this);

        if (sessionManager != null) {

            String frmdate = sessionManager.getFromDate();
            String todate = sessionManager.getToDate();
            String deviceid_token = sessionManager.getDeviceidToken();
            String territory_id = sessionManager.getTerritoryId();
            String sysrole_id = sessionManager.getSysRoleid();

            // The employee id comes from the user details map under "user_id"; a missing map or
            // key leaves Empid empty.
            HashMap<String, String> user = sessionManager.getUserDetails();

            if (user != null) {

                String id = user.get("user_id");

                if (id != null) {

                    Empid = id;
                }

            }



            if (deviceid_token != null){

                deviceid = deviceid_token;
            }
            if (frmdate != null){
                From_Date = frmdate;
            }

            if (todate != null){
                To_Date = todate;
            }

            if (territory_id != null){
                Territory_Id = territory_id;
            }
            if (sysrole_id != null){
                Sysrole_id = sysrole_id;
            }
        }
        // Converts the session dates from dd-MM-yyyy to dd-MMM-yyyy for display. A parse failure
        // is only printed, leaving formattedDate and/or formattedDate2 null.
        try {
            sdf = new SimpleDateFormat("dd-MMM-yyyy");

            sdf2 = new SimpleDateFormat("dd-MM-yyyy");
            Date frmdate = sdf2.parse(From_Date);
            Date todate = sdf2.parse(To_Date);

            formattedDate = sdf.format(frmdate);

            formattedDate2 = sdf.format(todate);

        } catch(ParseException e){
            e.printStackTrace();
        }

        set_cal.setText(formattedDate);
        set_cal2.setText(formattedDate2);
        // Seeds d1 and d2 so that the first picker choice has a range to compare against. To_Date
        // is parsed first, so if it fails d1 stays null as well.
        try {
            d2 = sdf2.parse(To_Date);
            d1 = sdf2.parse(From_Date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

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

        // Uses the toolbar as the action bar with a white title and an Up arrow; Up is routed
        // through onSupportNavigateUp.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Scheduled Leads");
        int titleTextColor = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(titleTextColor);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        project_spinner=(TextView)findViewById(R.id.project_spinner);
        projectSpinnerDAOS = new ArrayList<>();
        project_spinner.setOnClickListener(this);
        rv = (RecyclerView)findViewById(R.id.recycler_appointment);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(mLayoutManager);
        mAdapter = new ScheduledAdapter(rv,newLeadListDAOs,ScheduledActivity.this);
        rv.setAdapter(mAdapter);
        // The adapter calls this when the list needs its next page; the request itself is deferred
        // to the Handler post below.
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // A null entry stands for the loading row; on success getPrepareData removes it
                // because index is then nonzero.
                newLeadListDAOs.add(null);
                mAdapter.notifyItemInserted(newLeadListDAOs.size() - 1);

                // Posting runs this on a later turn of the main thread's message loop, after the
                // insert above has been announced to the adapter.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {

                        // Worked example: with 10 rows the placeholder makes the size 11, so index
                        // becomes 11, end 21, and count goes from 0 to 10, asking the server for
                        // from=10.
                        index = newLeadListDAOs.size();
                        end = index + 10;
                        count = count+10;
                        // Without a connection, the placeholder added above is dropped and the
                        // offset stepped back, so a later scroll asks for this page again.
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

        // The first page is requested only with a network connection. If a display date is empty
        // or unreadable, the parse below throws and is only printed, so nothing loads.
        if (CheckConnection.haveNetworkConnection(this)) {
            try {
                // Round-trips the displayed text into the server format, e.g. "05-Mar-Y" becomes
                // "Y-03-05".
                DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat inputFormat = new SimpleDateFormat("dd-MMM-yyyy");
                Date FromDate = inputFormat.parse(set_cal.getText().toString());
                Date ToDate = inputFormat.parse(set_cal2.getText().toString());
                String dateFrom = outputFormat.format(FromDate);
                String dateTo = outputFormat.format(ToDate);
                // Resetting count to 0 makes getPrepareData open a new listsAsked stamp, so any
                // answer still pending from before is dropped.
                index = 0;
                count = 0;
                end = 10;
                newLeadListDAOs.clear();
                mAdapter.notifyDataSetChanged();
                datefrom=dateFrom;
                dateto=dateTo;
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
        // Only project_spinner is handled here; the date rows have their own listeners.
        if (view == project_spinner) {
            if (CheckConnection.haveNetworkConnection(this)) {
                // A new empty list and adapter for each opening, so projects from an earlier popup
                // don't carry over; the popup's request fills them.
                projectSpinnerDAOS = new ArrayList<>();
                projectSpinnerAdapter = new ScheduledDropdownAdapter(this, projectSpinnerDAOS);
                projectSpinnerDAOS.clear();
                projectSpinnerAdapter.notifyDataSetChanged();
                showProjectPopup();
            } else {

                Toast.makeText(ScheduledActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }

    }
    /**
     * Builds the searchable project dialog and shows it at once, before the projectlist request
     * has answered, so the list starts empty and fills in when the response arrives.
     */
    public void showProjectPopup() {

        View promptView = LayoutInflater.from(ScheduledActivity.this).inflate(R.layout.dropdown_search_popup, null);
        TextView cancelTx = (TextView) promptView.findViewById(R.id.cancelTx);
        EditText searchEt = (EditText) promptView.findViewById(R.id.searchStateEt);
        TextView headtitle=(TextView)promptView.findViewById(R.id.headtitle);
        headtitle.setText("Select Project Name");

        RecyclerView projectRv = (RecyclerView) promptView.findViewById(R.id.recycler_spinner);
        projectRv.setLayoutManager(new LinearLayoutManager(this));
        projectRv.setItemAnimator(new DefaultItemAnimator());
        // Attaches the empty adapter made in onClick; a successful response swaps in a new adapter
        // over the filled list.
        projectRv.setAdapter(projectSpinnerAdapter);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ScheduledActivity.this);
        alertDialogBuilder.setView(promptView);

        alertDialog = alertDialogBuilder.create();
        // Outside taps don't close the dialog; it is closed by the cancel text or by
        // onProjectPopupClick after a choice.
        alertDialog.setCanceledOnTouchOutside(false);

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        // The project list is requested with only the device id and the "projectlist" action.
        RequestParams params = new RequestParams();
        params.put("deviceid",deviceid);
        params.put("action","projectlist");
        Log.e("para",params.toString());
        Server.post(params, new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing())
                    progressDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("terry_res", response.toString());


                try {

                    // Success is a case-insensitive "Success" status; any other status shows the
                    // server's "msg", and if "msg" is missing the JSONException path shows "Error
                    // occured".
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {

                        progressDialog.dismiss();

                        JSONArray dataJsonArray = response.getJSONArray("data");

                        Log.e("success data length ", String.valueOf(dataJsonArray.length()));

                        // An empty data array leaves the popup empty and only shows a toast; the
                        // progress dialog was already dismissed above.
                        if (dataJsonArray.length() != 0) {

                            for (int i = 0; i < dataJsonArray.length(); i++) {

                                JSONObject dataJsonObject = dataJsonArray.getJSONObject(i);
                                projectSpinnerDAO = new ProjectSpinnerDAO();


                                // A row without "projectid" or "projectname" throws JSONException,
                                // which ends the loop; rows added before it stay in
                                // projectSpinnerDAOS.
                                projectSpinnerDAO.setProjectid(dataJsonObject.getString("projectid"));
                                projectSpinnerDAO.setProjectname(dataJsonObject.getString("projectname") );

                                projectSpinnerDAOS.add(projectSpinnerDAO);
                            }

                            // The field is reassigned as well as the view, so the search filter
                            // below works on the filled adapter and not on the empty one.
                            projectSpinnerAdapter = new ScheduledDropdownAdapter(ScheduledActivity.this, projectSpinnerDAOS);
                            projectRv.setAdapter(projectSpinnerAdapter);

                        } else {
                            Toast.makeText(ScheduledActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        progressDialog.dismiss();
                        String Msg = response.getString("msg");
                        Toast.makeText(ScheduledActivity.this, Msg, Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(ScheduledActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(ScheduledActivity.this, "Error occured", Toast.LENGTH_LONG).show();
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Each keystroke passes the full current text to the adapter's filter; the null
                // check covers a tap that raced the popup setup.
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
     * Receives the chosen project's id and name. It keeps the current date range, resets paging,
     * clears the list and loads the first page for that project before closing the popup.
     */
    public void onProjectPopupClick(String project_id,String project) {

        projectId = project_id;
        Log.e("name..is..",".."+project);
        project_spinner.setText(project);
        index = 0;
        count = 0;
        end = 10;
        newLeadListDAOs.clear();
        mAdapter.notifyDataSetChanged();
        getPrepareData();
        alertDialog.dismiss();

    }
    /**
     * Posts one page request with the current dates, offset, project and user fields, then appends
     * the parsed rows to newLeadListDAOs. With count 0 it starts a new list; otherwise it
     * continues the current one.
     */
    public void getPrepareData() {
        // count 0 marks a first page, so a new stamp is taken; a load-more reuses the current one.
        // Example: page 2 is pending with stamp 1 when a date change sends stamp 2, so page 2's
        // answer sees 1 != 2 and is dropped.
        final int asked = count == 0 ? ++listsAsked : listsAsked;
        final ProgressDialog progressDialog = new ProgressDialog(ScheduledActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("action", "scheduledlead_1");
        params.put("fromdate",datefrom);
        params.put("todate",dateto);
        // The offset goes as "from" and the page size isn't sent; the client assumes pages of 10
        // through the fixed steps of count.
        params.put("from",String.valueOf(count));
        params.put("deviceid",deviceid);
        params.put("empid",Empid);
        params.put("roleid",Sysrole_id);
        params.put("projectid",projectId);
        Log.e("para",params.toString());
        Server.post(params, new JsonResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing())
                    progressDialog.show();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // An answer for a replaced list only closes its own progress dialog; the list it
                // was meant for was already cleared.
                if (asked != listsAsked) {
                    progressDialog.dismiss();
                    return;
                }


                Log.e("getReview_res ", response.toString());

                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();

                        // A missing "data" key throws JSONException and goes to the catch below,
                        // which removes the loading row through dropLoadingRow.
                        JSONArray dataJsonArray = response.getJSONArray("data");
                        // remove the loading placeholder added by onLoadMore
                        if(index!=0){
                            newLeadListDAOs.remove(newLeadListDAOs.size() - 1);
                            mAdapter.notifyItemRemoved(newLeadListDAOs.size());
                        }
                        if (dataJsonArray.length() > 0) {
                            for (int i = 0; i < dataJsonArray.length(); i++) {
                                JSONObject jsonObject1 = dataJsonArray.getJSONObject(i);

                                // The session's activity name is set to "Scheduled" once per
                                // parsed row.
                                sessionManager.setActivityName("Scheduled");
                                newLeadListDAO=new LeadListDAO();

                                // Every field follows the same rule: an empty value or the literal
                                // text "null" (what getString gives for a JSON null) is stored as
                                // an empty string. A missing key throws JSONException, leaving the
                                // rows parsed earlier in this page in the list.
                                if (jsonObject1.getString("addenquiryid").equalsIgnoreCase("") ||
                                        jsonObject1.getString("addenquiryid").equalsIgnoreCase("null") ||
                                        jsonObject1.getString("addenquiryid") == null) {
                                    newLeadListDAO.setLeadid("");
                                } else {
                                    newLeadListDAO.setLeadid(jsonObject1.getString("addenquiryid"));
                                }

                                if (jsonObject1.getString("personname").equalsIgnoreCase("") ||
                                        jsonObject1.getString("personname").equalsIgnoreCase("null") ||
                                        jsonObject1.getString("personname") == null) {
                                    newLeadListDAO.setLeadname("");
                                } else {
                                    newLeadListDAO.setLeadname(jsonObject1.getString("personname"));
                                }

                                if (jsonObject1.getString("mobno").equalsIgnoreCase("") ||
                                        jsonObject1.getString("mobno").equalsIgnoreCase("null") ||
                                        jsonObject1.getString("mobno") == null) {
                                    newLeadListDAO.setMobileno("");
                                } else {
                                    newLeadListDAO.setMobileno(jsonObject1.getString("mobno"));
                                }
                                if (jsonObject1.getString("emailid").equalsIgnoreCase("") ||
                                        jsonObject1.getString("emailid").equalsIgnoreCase("null") ||
                                        jsonObject1.getString("emailid") == null) {
                                    newLeadListDAO.setEmail("");
                                } else {
                                    newLeadListDAO.setEmail(jsonObject1.getString("emailid"));
                                }
                                if (jsonObject1.getString("address").equalsIgnoreCase("") ||
                                        jsonObject1.getString("address").equalsIgnoreCase("null") ||
                                        jsonObject1.getString("address") == null) {
                                    newLeadListDAO.setPerson_address("");
                                } else {
                                    newLeadListDAO.setPerson_address(jsonObject1.getString("address"));
                                }

                                if (jsonObject1.getString("ladd_date").equalsIgnoreCase("") ||
                                        jsonObject1.getString("ladd_date").equalsIgnoreCase("null") ||
                                        jsonObject1.getString("ladd_date") == null) {
                                    newLeadListDAO.setLadddate("");
                                } else {

                                    newLeadListDAO.setLadddate(jsonObject1.getString("ladd_date"));
                                }
                                if (jsonObject1.getString("followup").equalsIgnoreCase("") ||
                                        jsonObject1.getString("followup").equalsIgnoreCase("null") ||
                                        jsonObject1.getString("followup") == null) {
                                    newLeadListDAO.setFollowups("");
                                } else {

                                    newLeadListDAO.setFollowups(jsonObject1.getString("followup"));
                                }
                                // dtime arrives as 24-hour "HH:mm:ss" and is stored as 12-hour
                                // "hh:mm a", e.g. "14:05:00" becomes "02:05 PM" in an English
                                // locale. A value that doesn't parse throws ParseException, caught
                                // with the JSON errors below.
                                if (jsonObject1.getString("dtime").equalsIgnoreCase("") ||
                                        jsonObject1.getString("dtime").equalsIgnoreCase("null") ||
                                        jsonObject1.getString("dtime") == null) {
                                    newLeadListDAO.setLtime("");
                                } else {
                                    String time24Hours = jsonObject1.getString("dtime");
                                    SimpleDateFormat _24hourSDF = new SimpleDateFormat("HH:mm:ss");
                                    SimpleDateFormat _12hourSDF = new SimpleDateFormat("hh:mm a");
                                    Date _24hourDt = _24hourSDF.parse(time24Hours);
                                    String time12Hours=_12hourSDF.format(_24hourDt);
                                    newLeadListDAO.setLtime(time12Hours);
                                }
                                if (jsonObject1.getString("lstageid").equalsIgnoreCase("") ||
                                        jsonObject1.getString("lstageid").equalsIgnoreCase("null") ||
                                        jsonObject1.getString("lstageid") == null) {
                                    newLeadListDAO.setLstageid("");
                                } else {
                                    newLeadListDAO.setLstageid(jsonObject1.getString("lstageid"));
                                }
                                if (jsonObject1.getString("lstagename").equalsIgnoreCase("") ||
                                        jsonObject1.getString("lstagename").equalsIgnoreCase("null") ||
                                        jsonObject1.getString("lstagename") == null) {
                                    newLeadListDAO.setStagename("");
                                } else {
                                    newLeadListDAO.setStagename(jsonObject1.getString("lstagename"));
                                }
                                if (jsonObject1.getString("phoneno").equalsIgnoreCase("") ||
                                        jsonObject1.getString("phoneno").equalsIgnoreCase("null") ||
                                        jsonObject1.getString("phoneno") == null) {
                                    newLeadListDAO.setPhoneno("");
                                } else {

                                    newLeadListDAO.setPhoneno(jsonObject1.getString("phoneno"));
                                }
                                if (jsonObject1.getString("cityname").equalsIgnoreCase("") ||
                                        jsonObject1.getString("cityname").equalsIgnoreCase("null") ||
                                        jsonObject1.getString("cityname") == null) {
                                    newLeadListDAO.setCityname("");
                                } else {

                                    newLeadListDAO.setCityname(jsonObject1.getString("cityname"));
                                }
                                if (jsonObject1.getString("cityid").equalsIgnoreCase("") ||
                                        jsonObject1.getString("cityid").equalsIgnoreCase("null") ||
                                        jsonObject1.getString("cityid") == null) {
                                    newLeadListDAO.setCityid("");
                                } else {

                                    newLeadListDAO.setCityid(jsonObject1.getString("cityid"));
                                }

                                if (jsonObject1.getString("projectname").equalsIgnoreCase("") ||
                                        jsonObject1.getString("projectname").equalsIgnoreCase("null") ||
                                        jsonObject1.getString("projectname") == null) {
                                    newLeadListDAO.setProject("");
                                } else {

                                    newLeadListDAO.setProject(jsonObject1.getString("projectname"));
                                }

                                // The server's "fullname" is stored as the lead's assignee.
                                if (jsonObject1.getString("fullname").equalsIgnoreCase("") ||
                                        jsonObject1.getString("fullname").equalsIgnoreCase("null") ||
                                        jsonObject1.getString("fullname") == null) {
                                    newLeadListDAO.setAssignto("");
                                } else {

                                    newLeadListDAO.setAssignto(jsonObject1.getString("fullname"));
                                }
                                newLeadListDAOs.add(newLeadListDAO);
                            }
                            // Every reset to the first page sets index 0 and end 10, so the first
                            // page re-attaches the adapter. Later pages only notify it.
                            if(index==0 && end==10) {
                                rv.setAdapter(mAdapter);
                            }
                            else{
                                Log.e("index and end",""+index+","+end);
                            }
                            mAdapter.notifyDataSetChanged();
                            // This success branch and dropLoadingRow both call setLoaded once a
                            // request has finished.
                            mAdapter.setLoaded();

                        } else {
                            // An empty page leaves the list as it is (its placeholder was already
                            // removed above) and, unlike the branch above, does not call
                            // setLoaded. On a first page the list stays empty.
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(ScheduledActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // A non-success status gives back the loading row and offset before
                        // showing the server's "msg".
                        progressDialog.dismiss();
                        dropLoadingRow();
                        String Msg = response.getString("msg");
                        Toast.makeText(ScheduledActivity.this, Msg, Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException | ParseException e) {
                    progressDialog.dismiss();
                    dropLoadingRow();
                    Toast.makeText(ScheduledActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // The dialog is dismissed before the stamp check, so a failed answer for a
                // replaced list still closes its dialog without touching the new list.
                progressDialog.dismiss();
                if (asked != listsAsked) {
                    return;
                }
                dropLoadingRow();
                Log.e("error..is..",".."+responseString);
                Toast.makeText(ScheduledActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Opens a picker on today's date and, on a valid choice, makes it the new from date and
     * reloads from the first page.
     */
    public void setCalendar(){
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // DatePicker months are 0-based, so month index 2 becomes 3.
                        monthOfYear=monthOfYear+1;
                        // The date text isn't zero-padded, e.g. "5-3-Y". The dd-MM-yyyy parser
                        // still reads it, because the '-' separators mark where each numeric field
                        // ends.
                        String myFormat = dayOfMonth+"-"+monthOfYear+"-"+year;
                        String myFormat2 = year+"-"+monthOfYear+"-"+dayOfMonth;
                        // These locals shadow the fields with their patterns swapped (here sdf is
                        // dd-MM-yyyy), which is why the field is reached as
                        // ScheduledActivity.this.sdf2.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy");
                        try {
                            Date ddate = sdf.parse(myFormat);

                            String datevalue = sdf2.format(ddate);

                            try {
                                d1 = ScheduledActivity.this.sdf2.parse(myFormat);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // after() is strict, so a from date equal to the to date is accepted.
                            // A refused date puts d1 back to the from date in force.
                            if (d1.after(d2)) {
                                Toast.makeText(ScheduledActivity.this, "Select date is not valid", Toast.LENGTH_LONG).show();
                                // The session still holds the last accepted from date, because
                                // setFromDate only runs on the accepted branch.
                                d1 = ScheduledActivity.this.sdf2.parse(sessionManager.getFromDate());
                            } else {
                                // An accepted date updates the display, the request date and the
                                // session (in dd-MM-yyyy, read again by init next time), then
                                // reloads from offset 0.
                                set_cal.setText(datevalue);
                                index = 0;
                                count = 0;
                                end = 10;
                                newLeadListDAOs.clear();
                                mAdapter.notifyDataSetChanged();
                                datefrom=myFormat2;
                                sessionManager.setFromDate(myFormat);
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
     * Mirror of setCalendar for the to date: it updates d2, dateto and the session's to date, and
     * on a refused date restores d2 from the session.
     */
    public void setCalendar2(){
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        monthOfYear=monthOfYear+1;
                        // Built the same way as in setCalendar, e.g. "5-3-Y" for display parsing
                        // and "Y-3-5" for the request.
                        String myFormat = dayOfMonth+"-"+monthOfYear+"-"+year;
                        String myFormat2 = year+"-"+monthOfYear+"-"+dayOfMonth;
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy");
                        try {
                            Date ddate = sdf.parse(myFormat);

                            String datevalue = sdf2.format(ddate);

                            try {
                                d2 = ScheduledActivity.this.sdf2.parse(myFormat);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Log.e("date..is2",".."+d2+".."+d1);
                            // The same rule applies as for the from date: the to date may equal
                            // the from date but not come before it; a refused date puts d2 back.
                            if (d1.after(d2)) {
                                Toast.makeText(ScheduledActivity.this, "Select date is not valid", Toast.LENGTH_LONG).show();
                                d2 = ScheduledActivity.this.sdf2.parse(sessionManager.getToDate());
                            } else {
                                set_cal2.setText(datevalue);
                                index = 0;
                                count = 0;
                                end = 10;
                                newLeadListDAOs.clear();
                                mAdapter.notifyDataSetChanged();
                                dateto=myFormat2;
                                sessionManager.setToDate(myFormat);
                                getPrepareData();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();

    }
    @Override
    public void onBackPressed() {

        // Back opens LeadHomeActivity, and finishAffinity finishes this activity and the ones
        // below it in the task that share its affinity.
        Intent i= new Intent(ScheduledActivity.this, LeadHomeActivity.class);
        startActivity(i);
        ActivityCompat.finishAffinity(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed has already navigated, so false is returned.
        onBackPressed();
        return false;
    }

    // A load-more that brought no page gives back its loading row and its offset (see LoadingRow).
    private void dropLoadingRow() {
        // setLoaded runs whether or not a row was dropped. Example: a failed page sent at count 20
        // steps it back to 10, so the next load-more asks for 20 again.
        if (LoadingRow.drop(newLeadListDAOs, mAdapter)) count -= 10;
        mAdapter.setLoaded();
    }
}
