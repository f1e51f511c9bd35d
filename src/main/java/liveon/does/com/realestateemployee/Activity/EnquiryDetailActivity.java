/*
 * Shows the follow-up history of one lead and lets the user add to it through a bottom sheet.
 * initialize reads the lead id, device id and user id from SessionManager into static fields, then
 * prepareData sends them as a "leaddetails" request. Each row of the reply becomes an
 * EnquiryDetailDAO in enquiryDetailDAOList, which the adapter displays; times and schedule dates
 * are reformatted on the way in. Back and up navigation do not simply return: they start the list
 * screen named by the session's activity name and close the current task's activities.
 */
package liveon.does.com.realestateemployee.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import liveon.does.com.realestateemployee.Adapter.EnquiryDetailAdapter;
import liveon.does.com.realestateemployee.Custom.CheckConnection;
import liveon.does.com.realestateemployee.Fragment.CustomBottomSheetDialogFragment;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Server.JsonResponseHandler;
import liveon.does.com.realestateemployee.Server.Server;
import liveon.does.com.realestateemployee.Session.SessionManager;
import liveon.does.com.realestateemployee.dao.EnquiryDetailDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnquiryDetailActivity extends AppCompatActivity {

    /**
     * These are public static, so any class can read them, and a value from an earlier visit stays
     * in place when the session returns null for it.
     */
    public static String deviceid = "";
    public static String Empid = "";
    public static String Enqid = "";
    EnquiryDetailDAO enquiryDetailDAO;
    /**
     * The adapter is given this instance, so it is cleared and filled in place, never replaced.
     */
    private List<EnquiryDetailDAO> enquiryDetailDAOList = new ArrayList<>();
    private RecyclerView rv;
    private EnquiryDetailAdapter mAdapter;
    private Toolbar mToolbar;
    SessionManager sessionManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_detail);
        // Keeps the soft keyboard closed when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initialize();
    }

    public void initialize(){
        sessionManager=new SessionManager(EnquiryDetailActivity.this);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
       // The session's activity name labels the screen, for example "Pending" gives "Pending
       // Followups".
       getSupportActionBar().setTitle(sessionManager.getActivityName()+" Followups");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        if (sessionManager != null) {

            String enquiryid = sessionManager.getCallEnquiryid();
            String deviceid = sessionManager.getDeviceidToken();
            // The "user_id" entry of the stored user details becomes the empid sent to the server.
            HashMap<String, String> user = sessionManager.getUserDetails();
            if (user != null) {

                String yourid = user.get("user_id");

                if (yourid != null)
                    Empid = yourid;
            }
            if (deviceid != null) {
                EnquiryDetailActivity.deviceid = deviceid;
            }

            if (enquiryid != null) {
                EnquiryDetailActivity.Enqid = enquiryid;
                Log.e("LeadId",".."+enquiryid);
            }
        }
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap creates and shows a new bottom sheet fragment.
                BottomSheetDialogFragment bottomSheetDialogFragment = new CustomBottomSheetDialogFragment();
                bottomSheetDialogFragment.show(getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
            }
        });

        rv = (RecyclerView) findViewById(R.id.enqRv);
        mAdapter = new EnquiryDetailAdapter(EnquiryDetailActivity.this, enquiryDetailDAOList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(EnquiryDetailActivity.this);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(mAdapter);
        // When offline, no request is made and the list keeps its current rows.
        if(CheckConnection.haveNetworkConnection(EnquiryDetailActivity.this)){
            enquiryDetailDAOList.clear();
            mAdapter.notifyDataSetChanged();
            prepareData();
        }else{
            Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
        }



    }

    private void prepareData() {
        final ProgressDialog progressDialog = new ProgressDialog(EnquiryDetailActivity.this);
        progressDialog.setMessage("Loading.....");
        // The user cannot dismiss the dialog; each outcome path below (success, other status,
        // parse error, request failure) closes it.
        progressDialog.setCancelable(false);
        RequestParams requestParams = new RequestParams();
        requestParams.put("action", "leaddetails");
        requestParams.put("leadid", EnquiryDetailActivity.Enqid);
        requestParams.put("deviceid", EnquiryDetailActivity.deviceid);
        requestParams.put("empid", EnquiryDetailActivity.Empid);
        Log.e("EnqDetail_para", requestParams.toString());
        Server.post(requestParams, new JsonResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing()) {
                 progressDialog.show();
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("EnqDetail_response", response.toString());

                try {
                        // Only a "status" of Success, in any letter case, fills the list.
                        if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {

                            // The dialog closes before parsing, so a slow parse of a large reply
                            // does not keep it on screen.
                            progressDialog.dismiss();


                            // A reply without a "data" array throws JSONException and goes to the
                            // catch with "Error occured".
                            JSONArray enqarray = response.getJSONArray("data");
                            if (enqarray.length() > 0) {
                                for (int i = 0; i < enqarray.length(); i++) {
                                    JSONObject enqObject = enqarray.getJSONObject(i);
                                    enquiryDetailDAO = new EnquiryDetailDAO();
                                    // Each field follows the same rule: an empty value or the text
                                    // "null" in any case is stored as "", and a missing key throws
                                    // JSONException, which ends the loop.
                                    if (!enqObject.getString("addenquiryid").equalsIgnoreCase("") && !enqObject.getString("addenquiryid").equalsIgnoreCase("null") && enqObject.getString("addenquiryid") != null)
                                        enquiryDetailDAO.setLeadid(enqObject.getString("addenquiryid"));
                                    else
                                        enquiryDetailDAO.setLeadid("");

                                    if (!enqObject.getString("lstagename").equalsIgnoreCase("") && !enqObject.getString("lstagename").equalsIgnoreCase("null") && enqObject.getString("lstagename") != null)
                                        enquiryDetailDAO.seteStage(enqObject.getString("lstagename"));
                                    else
                                        enquiryDetailDAO.seteStage("");

                                    if (!enqObject.getString("lstatusid").equalsIgnoreCase("") && !enqObject.getString("lstatusid").equalsIgnoreCase("null") && enqObject.getString("lstatusid") != null)
                                        enquiryDetailDAO.seteStatusid(enqObject.getString("lstatusid"));
                                    else
                                        enquiryDetailDAO.seteStatusid("");
                                    if (!enqObject.getString("lstatusname").equalsIgnoreCase("") && !enqObject.getString("lstatusname").equalsIgnoreCase("null") && enqObject.getString("lstatusname") != null)

                                        enquiryDetailDAO.seteStatus(enqObject.getString("lstatusname"));
                                    else
                                        enquiryDetailDAO.seteStatus("");

                                    if (!enqObject.getString("remark").equalsIgnoreCase("") && !enqObject.getString("remark").equalsIgnoreCase("null") && enqObject.getString("remark") != null)
                                        enquiryDetailDAO.seteRemark(enqObject.getString("remark"));
                                    else
                                        enquiryDetailDAO.seteRemark("");

                                    if (!enqObject.getString("ladd_date").equalsIgnoreCase("") && !enqObject.getString("ladd_date").equalsIgnoreCase("null") && enqObject.getString("ladd_date") != null)
                                        enquiryDetailDAO.seteDate(enqObject.getString("ladd_date"));
                                    else
                                        enquiryDetailDAO.seteDate("");

                                    if (!enqObject.getString("add_sysloginid").equalsIgnoreCase("") && !enqObject.getString("add_sysloginid").equalsIgnoreCase("null") && enqObject.getString("add_sysloginid") != null)
                                        enquiryDetailDAO.setSyslogin_id(enqObject.getString("add_sysloginid"));

                                    else
                                        enquiryDetailDAO.setSyslogin_id("");

                                    if (!enqObject.getString("sysloginname").equalsIgnoreCase("") && !enqObject.getString("sysloginname").equalsIgnoreCase("null") && enqObject.getString("sysloginname") != null)
                                        enquiryDetailDAO.seteActionby(enqObject.getString("sysloginname"));
                                    else
                                        enquiryDetailDAO.seteActionby("");

                                    // The time arrives in 24-hour form and is shown in 12-hour
                                    // form with a marker, for example "14:05:00" becomes "02:05
                                    // PM" (the marker text follows the default locale). Text that
                                    // does not parse throws ParseException and ends the whole
                                    // load.
                                    if (!enqObject.getString("dtime").equalsIgnoreCase("") && !enqObject.getString("dtime").equalsIgnoreCase("null") && enqObject.getString("dtime") != null) {

                                        String time = enqObject.getString("dtime");

                                        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");

                                        String getTimeResult = new SimpleDateFormat("hh:mm a").format(sdf1.parse(time));
                                        enquiryDetailDAO.seteTime(getTimeResult);

                                    } else
                                        enquiryDetailDAO.seteTime("");

                                    // The schedule date is rewritten from year-month-day order to
                                    // day-month-year, keeping dashes; text that does not parse
                                    // throws ParseException.
                                    if (!enqObject.getString("scheduledate").equalsIgnoreCase("") && !enqObject.getString("scheduledate").equalsIgnoreCase("null") && enqObject.getString("scheduledate") != null) {


                                        String date = enqObject.getString("scheduledate");
                                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

                                        String getDateResult = new SimpleDateFormat("dd-MM-yyyy").format(sdf1.parse(date));
                                        enquiryDetailDAO.setScheduldate(getDateResult);
                                    } else
                                        enquiryDetailDAO.setScheduldate("");


                                    enquiryDetailDAOList.add(enquiryDetailDAO);

                                }
                                // The adapter is notified once, after every row is added.
                                mAdapter.notifyDataSetChanged();

                            } else {
                                // An empty array shows the toast and leaves the list empty, as it
                                // was cleared before the request.
                                Toast.makeText(EnquiryDetailActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                            }
                        }
                        else {

                            progressDialog.dismiss();
                            // The server's own "msg" text is shown; if the reply has no "msg",
                            // JSONException leads to the generic error toast instead.
                            Toast.makeText(EnquiryDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                } catch (ParseException | JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(EnquiryDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                progressDialog.dismiss();
                Toast.makeText(EnquiryDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Replaces normal back behaviour: the session's activity name, compared ignoring case, picks
     * which list screen to start, and finishAffinity then closes this activity and those below it
     * in the task with the same affinity. A name matching none of the eight values starts nothing,
     * but finishAffinity still runs.
     */
    @Override
    public void onBackPressed() {
        if(sessionManager.getActivityName().equalsIgnoreCase("Pending")){
            startActivity(new Intent(this, EnquiryActivity.class));
        }else if(sessionManager.getActivityName().equalsIgnoreCase("All Lead")){
            startActivity(new Intent(this, AllLeadActivity.class));
        }else if(sessionManager.getActivityName().equalsIgnoreCase("Verified")){
            startActivity(new Intent(this, VerifiedActivity.class));
        }else if(sessionManager.getActivityName().equalsIgnoreCase("Interaction")){
            startActivity(new Intent(this, InteractionActivity.class));
        }else if(sessionManager.getActivityName().equalsIgnoreCase("Booking")){
            startActivity(new Intent(this, BookingActivity.class));
        }else if(sessionManager.getActivityName().equalsIgnoreCase("Closed")){
            startActivity(new Intent(this, ClosedActivity.class));
        }else if(sessionManager.getActivityName().equalsIgnoreCase("Scheduled")){
            startActivity(new Intent(this, ScheduledActivity.class));
        }else if(sessionManager.getActivityName().equalsIgnoreCase("Registry")){
            startActivity(new Intent(this, RegistryActivity.class));
        }

        ActivityCompat.finishAffinity(this);
    }

    /**
     * The toolbar up arrow takes the same route as the back button and returns false.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }
}
