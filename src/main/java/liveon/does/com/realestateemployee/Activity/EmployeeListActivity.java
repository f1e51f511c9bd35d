/*
 * Shows one day's employee attendance rows, fetched from the server and listed in a RecyclerView
 * with search filtering. onCreate calls initialize, which wires the views, reads the device id
 * from the session, sets today's date, builds the date picker and starts the first getEmployeeData
 * call. The list employeeListDAOs is created once, handed to the adapter, and then cleared and
 * refilled in place, so the adapter always sees the current rows. Picking a new date updates
 * changeDate, empties the list and fetches again. A reply whose date no longer matches changeDate
 * is dropped. The title and action fields decide the toolbar text and which server listing is
 * asked for.
 */
package liveon.does.com.realestateemployee.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import liveon.does.com.realestateemployee.Adapter.EmployeeListAdapter;
import liveon.does.com.realestateemployee.Custom.CheckConnection;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Server.JsonResponseHandler;
import liveon.does.com.realestateemployee.Server.Server;
import liveon.does.com.realestateemployee.Session.SessionManager;
import liveon.does.com.realestateemployee.dao.EmployeeListDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeListActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private EmployeeListDAO employeeListDAO;
    private ArrayList<EmployeeListDAO> employeeListDAOs;
    private EmployeeListAdapter employeeListAdapter;
    private RecyclerView employeeRv;
    private LinearLayoutManager layoutManager;
    private TextView tv_date;
    private ImageView calendarIv;
    /**
     * Id carries the session device id with every request and stays "" when the session has none;
     * changeDate is the currently picked day in yyyy-MM-dd form and is what late replies are
     * checked against.
     */
    private String Id = "",changeDate = "";
    private DatePickerDialog fromDatePickerDialog;
     SessionManager sessionManager;
    /**
     * Both initialize and the date picker format through this one formatter, so the text they
     * produce can be compared with equals in getEmployeeData.
     */
    private SimpleDateFormat sdf;
    private int count = 0;
    /** NotCheckInEmpActivity sets its own title and action on this same screen. */
    protected String title = "Check In Employees", action = "admincheckinemp";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_list);
        initialize();
    }

    public void initialize() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        employeeRv = (RecyclerView) findViewById(R.id.employeeRv);
        layoutManager = new LinearLayoutManager(this);
        employeeRv.setLayoutManager(layoutManager);
        tv_date = (TextView) findViewById(R.id.tv_date);
        calendarIv = (ImageView) findViewById(R.id.calendarIv);
        calendarIv.setOnClickListener(this);
        sessionManager = new SessionManager(this);

       // The list must exist before the adapter is built further down, because the adapter is
       // given this very instance; replacing it later instead of clearing it would detach the
       // adapter from the data.
       employeeListDAOs=new ArrayList<>();
        if (sessionManager != null) {
            String deviceid = sessionManager.getDeviceidToken();
            // Without a stored device id, requests still go out with an empty deviceid.
            if (deviceid != null) {
                Id = deviceid;
            }
        }

        // Today's date is formatted as a four-digit year, two-digit month and two-digit day, shown
        // in tv_date and used for the first fetch.
        Date c = Calendar.getInstance().getTime();
         sdf = new SimpleDateFormat("yyyy-MM-dd");
         changeDate = sdf.format(c);
        tv_date.setText(changeDate);
        employeeListAdapter = new EmployeeListAdapter(this, employeeListDAOs,employeeRv);
        employeeRv.setAdapter(employeeListAdapter);
        // Builds the picker once, opened on today; every tap on the calendar icon shows this same
        // dialog.
        setDateTimeField();

        // When offline, no request is made and the list stays empty until a date is picked with a
        // connection.
        if(CheckConnection.haveNetworkConnection(getApplicationContext())){
            getEmployeeData(changeDate);
        }else{
            Toast.makeText(this, "Network Connection not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Replaces the rows of employeeListDAOs with the answer's, unless the answer is for a day that
     * is no longer the picked one. The date must already be in "yyyy-MM-dd" form.
     */
    public void getEmployeeData(final String date) {
        final ProgressDialog progressDialog = new ProgressDialog(EmployeeListActivity.this);
        progressDialog.setMessage("Loading.....");
        // Dismissing the dialog does not stop the request; its rows still replace the list when it
        // returns, if its day is still the picked one.
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        // The server gets the day, the device id and the action; the action field picks which
        // listing comes back.
        params.put("fromdate",date);
        params.put("deviceid", Id);
        params.put("action", action);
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
                Log.d("emplyee_response", response.toString());

                try {

                    // Only a "status" of Success, in any letter case, touches the list; any other
                    // status just closes the dialog and leaves the current rows as they are.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {

                            // A reply without a "data" array throws JSONException here and ends in
                            // the catch below with the "Error occured" toast.
                            JSONArray proactiveEnqArray = response.getJSONArray("data");
                            progressDialog.dismiss();
                            // Guards against out-of-order replies: if day A was requested and the
                            // user then picked day B, onDateSet already set changeDate to B and
                            // cleared the list, so A's late reply returns here and only B's
                            // request fills the list.
                            if (!date.equals(changeDate)) {
                                return;
                            }
                            employeeListDAOs.clear();

                            if (proactiveEnqArray.length() != 0) {

                                for (int k = 0; k < proactiveEnqArray.length(); k++) {

                                    JSONObject obj = proactiveEnqArray.getJSONObject(k);
                                    employeeListDAO = new EmployeeListDAO();

                                    // Each field follows the same rule: an empty value or the text
                                    // "null" in any case is stored as "". A key missing from the
                                    // row makes getString throw JSONException, which stops the
                                    // loop and goes to the catch. Note that sysloginid goes to
                                    // setEmployeeId and sysloginname to setEmpId.
                                    if (!obj.getString("sysloginid").equalsIgnoreCase("") && !obj.getString("sysloginid").equalsIgnoreCase("null") && obj.getString("sysloginid") != null)
                                        employeeListDAO.setEmployeeId(obj.getString("sysloginid"));
                                    else
                                        employeeListDAO.setEmployeeId("");


                                    if (!obj.getString("sysloginname").equalsIgnoreCase("") && !obj.getString("sysloginname").equalsIgnoreCase("null") && obj.getString("sysloginname") != null)
                                        employeeListDAO.setEmpId(obj.getString("sysloginname"));
                                    else
                                        employeeListDAO.setEmpId("");

                                    if (!obj.getString("fullname").equalsIgnoreCase("") && !obj.getString("fullname").equalsIgnoreCase("null") && obj.getString("fullname") != null)
                                        employeeListDAO.setEmpName(obj.getString("fullname"));
                                    else
                                        employeeListDAO.setEmpName("");

                                    if (!obj.getString("attendancedate").equalsIgnoreCase("") && !obj.getString("attendancedate").equalsIgnoreCase("null") && obj.getString("attendancedate") != null)
                                        employeeListDAO.setAttenDate(obj.getString("attendancedate"));
                                    else
                                        employeeListDAO.setAttenDate("");

                                    if (!obj.getString("intime").equalsIgnoreCase("") && !obj.getString("intime").equalsIgnoreCase("null") && obj.getString("intime") != null)
                                        employeeListDAO.setInTime(obj.getString("intime"));
                                    else
                                        employeeListDAO.setInTime("");

                                    if (!obj.getString("outtime").equalsIgnoreCase("") && !obj.getString("outtime").equalsIgnoreCase("null") && obj.getString("outtime") != null)
                                        employeeListDAO.setOutTime(obj.getString("outtime"));
                                    else
                                        employeeListDAO.setOutTime("");

                                    if (!obj.getString("mobileno").equalsIgnoreCase("") && !obj.getString("mobileno").equalsIgnoreCase("null") && obj.getString("mobileno") != null)
                                        employeeListDAO.setMobileNum(obj.getString("mobileno"));
                                    else
                                        employeeListDAO.setMobileNum("");

                                    employeeListDAOs.add(employeeListDAO);
                                }
                                // The adapter is told once, after every row of the reply is added.
                                employeeListAdapter.notifyDataSetChanged();

                            } else {
                                // With an empty array the list has already been cleared above, so
                                // only the toast appears.
                                Toast.makeText(EmployeeListActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                            }
                    } else {
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(EmployeeListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            // A failed request leaves the list as it was; after a date change that means empty.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(EmployeeListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setDateTimeField() {

        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // The picker's month is zero-based, as Calendar.set expects, so no adjustment is
                // needed; the time of day left in newDate is dropped by the formatter.
                newDate.set(year, monthOfYear, dayOfMonth);
                changeDate = sdf.format(newDate.getTime());
                tv_date.setText(changeDate);
                // Clearing before the fetch keeps the previous day's rows from showing while
                // loading or after a failed or offline request.
                employeeListDAOs.clear();
                employeeListAdapter.notifyDataSetChanged();
                // Offline, changeDate and tv_date still show the new day while the list stays
                // empty.
                if(CheckConnection.haveNetworkConnection(EmployeeListActivity.this)){

                    getEmployeeData(changeDate);

                }else{
                    Toast.makeText(EmployeeListActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
                }
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View v) {

        // Only the calendar icon has this activity as its click listener, so the default branch
        // does nothing.
        switch (v.getId()) {

            case R.id.calendarIv:
                fromDatePickerDialog.show();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow closes the screen; the item is still passed on to the superclass.
        if (id == android.R.id.home) {

            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // searchView
        MenuItem searchItem = menu.findItem(R.id.search);
        // The search item of menu_main holds a support SearchView whose text drives the adapter's
        // filter.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        search(searchView);
        return true;
    }

    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke re-filters through the adapter's Filter; submitting returns
                // false, so the SearchView's default submit handling still runs.
                if( employeeListAdapter != null) {
                    employeeListAdapter.getFilter().filter(newText);
                }
                return true;
            }
        });


    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow goes through onBackPressed and then finishes this screen explicitly.
        onBackPressed();
        finish();
        return true;
    }


}
