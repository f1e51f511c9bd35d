/*
 * Loads one employee's location entries for a chosen day from the server, ten at a time, into a
 * paged list. init takes the device and user ids from the session, shows today in set_cal and asks
 * for the first page. setCalendar clears the list and asks again for the picked day.
 * getPrepareData posts one request for datefrom at offset count and appends the parsed rows, with
 * date and time reformatted, to newLeadListDAOs, the list given to the adapter. Load-more appends
 * a null placeholder and advances count. listsAsked tags each first-page request so answers for an
 * earlier list are dropped, and dropLoadingRow undoes a load-more that brought no page.
 */
package liveon.does.com.realestateemployee.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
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

import liveon.does.com.realestateemployee.Adapter.LocationListAdapter;
import liveon.does.com.realestateemployee.Custom.CheckConnection;
import liveon.does.com.realestateemployee.Custom.LoadingRow;
import liveon.does.com.realestateemployee.Interface.OnLoadMoreListener;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Server.JsonResponseHandler;
import liveon.does.com.realestateemployee.Server.Server;
import liveon.does.com.realestateemployee.Session.SessionManager;
import liveon.does.com.realestateemployee.dao.LocationListDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationListActivity extends AppCompatActivity {

    ProgressDialog progressDialog;
    LocationListDAO newLeadListDAO;
    private List<LocationListDAO> newLeadListDAOs = new ArrayList<>();
    private LocationListAdapter mAdapter;
    private RecyclerView rv;
    /**
     * These request values are read from the session in init, and each stays empty when the
     * session returns null. deviceid and Empid are sent with every page request.
     */
    private String deviceid = "", Empid = "", Territory_Id = "",From_Date = "",To_Date = "";
    SessionManager sessionManager;
    /**
     * sdf is the dd-MMM-yyyy display format shown in set_cal, and sdf2 the yyyy-MM-dd form sent as
     * fromdate; init converts between them.
     */
    SimpleDateFormat sdf,sdf2;
    private String formattedDate,formattedDate2;


    private int mYear, mMonth, mDay;

    /**
     * datefrom is the day sent as fromdate; it is replaced before every first-page request.
     */
    String datefrom = "", dateto = "";
    LinearLayout lay_cal_app,lay_cal_app2;

    private TextView set_cal, set_cal2;
    Toolbar mToolbar;

    /**
     * index is the list size, placeholder included, when the last load-more began, and count is
     * the offset sent as from. Example: after a first page of 10 rows a load-more makes the list
     * 11 long, so index is 11, end 21 and count 10, and the request asks from 10.
     */
    private int index = 0, end = 10, count = 0;
    // Each first-page request (offset 0, after the list was cleared) starts a new list; an answer
    // to an earlier list's request is dropped.
    private int listsAsked = 0;
    Date d1 = null,d2 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_list);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        init();
    }

    public void init() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        lay_cal_app = (LinearLayout) findViewById(R.id.lay_cal_app);
        set_cal = (TextView) findViewById(R.id.set_cal);
        sessionManager = new SessionManager(LocationListActivity.this);
        if (sessionManager!=null)
        {
            sessionManager.getFromDate();
            sessionManager.getToDate();

            String deviceid_sess = sessionManager.getDeviceidToken();
            String Territory_id_sess = sessionManager.getTerritoryId();
            // The employee id comes from the user details map under the key user_id.
            HashMap<String, String> user = sessionManager.getUserDetails();
            if (user!=null) {

                String Emp_Id = user.get("user_id");
                if (Emp_Id != null) {
                    Empid = Emp_Id;
                }
            }
            if (deviceid_sess!=null)
            {
                deviceid = deviceid_sess;
            }
            if (Territory_id_sess!=null)
            {
                Territory_Id = Territory_id_sess;
            }
        }

        Calendar c = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd-MMM-yyyy");
        sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        formattedDate = sdf.format(c.getTime());

        // datefrom starts as today in sdf2 form; the first request below sets it again from
        // set_cal.
        datefrom = sdf2.format(c.getTime());
        set_cal.setText(formattedDate);

        // Tapping the date area opens the picker, and picking a date reloads the list.
        lay_cal_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCalendar();
            }
        });

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Activity List");
        int color = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(color);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        rv = (RecyclerView)findViewById(R.id.recycler_appointment);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(llm);
        mAdapter = new LocationListAdapter(rv, newLeadListDAOs,LocationListActivity.this);
        rv.setAdapter(mAdapter);

        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // placeholder row while the next page loads
                newLeadListDAOs.add(null);

                // Only the new last position is notified, which is where the null placeholder was
                // appended.
                mAdapter.notifyItemInserted(newLeadListDAOs.size() - 1);
                // The Handler is bound to the looper of the thread running onLoadMore. post
                // therefore runs the request step as a later message, after this listener call
                // returns and the placeholder insert has been notified.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        index = newLeadListDAOs.size();
                        end  = index + 10;
                        // The offset moves on by one page before getPrepareData reads it. Because
                        // count is no longer 0, this request joins the current listsAsked number
                        // instead of starting a new list.
                        count = count+10;

                        if (CheckConnection.haveNetworkConnection(getApplicationContext()))
                        {
                            getPrepareData();
                        } else {
                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                            // No request is made, so the placeholder and the offset advance are
                            // undone here.
                            dropLoadingRow();
                        }


                    }
                });
            }
        });


        if (CheckConnection.haveNetworkConnection(this)) {
            try {

                // The date shown in set_cal is parsed back with sdf and rewritten with sdf2, so
                // the first request uses the same day the screen shows. A ParseException skips the
                // request and leaves the list empty.
                Date shownDate = sdf.parse(set_cal.getText().toString());

                String formattedDate10 = sdf2.format(shownDate);

                // Resetting count to 0 makes getPrepareData start a new list. index 0 stops the
                // success path from removing a row.
                index=0;
                count=0;
                end = 10;
                newLeadListDAOs.clear();
                mAdapter.notifyDataSetChanged();


                datefrom = formattedDate10;

                getPrepareData();


            }catch (ParseException ex){
                ex.printStackTrace();
            }
        } else
            Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
    }


    /**
     * Builds and posts one page request; rows are parsed and appended in the callback. to is
     * always the page size 10, and from is count.
     */
    public void getPrepareData() {
        // A request at offset 0 takes a new list number, and other requests reuse the current one.
        // Example: a first load takes 1. Picking another day before it answers takes 2, so the
        // first answer, still holding 1, is dropped in onSuccess and onFailure.
        final int asked = count == 0 ? ++listsAsked : listsAsked;

        // A new dialog is made for each request and captured by the callbacks. Every result
        // callback dismisses it, including one for a dropped stale answer.
        final ProgressDialog progressDialog = new ProgressDialog(LocationListActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("action", "emplocationlist");
        params.put("fromdate", datefrom);
        params.put("from", String.valueOf(count));
        params.put("to", "10");
        params.put("deviceid", deviceid);
        params.put("empid",Empid);
        Log.e("para", params.toString());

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
                // This is a stale answer for an earlier list; appending it would mix its rows into
                // the current day's list, so only the dialog is closed.
                if (asked != listsAsked) {
                    progressDialog.dismiss();
                    return;
                }
                Log.e("getReview_res ", response.toString());
                try {
                    // Only a status of Success, in any letter case, is read as data; any other
                    // status goes to the else branch.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray Jarray = response.getJSONArray("data");
                        // index is 0 only for a first page, which added no placeholder.
                        if (index!=0)
                        {
                            // drop the loading placeholder row
                            newLeadListDAOs.remove(newLeadListDAOs.size() - 1);
                            // After the remove, the size equals the placeholder's old position: 11
                            // rows shrink to 10, and position 10 is notified.
                            mAdapter.notifyItemRemoved(newLeadListDAOs.size());
                        }
                        if (Jarray.length() > 0) {
                            JSONObject objJson = null;
                            int i = 0, val = 0;
                            // i and val step together, so each element is read once, in server
                            // order.
                            for (i = 0; i < Jarray.length(); i++) {
                                objJson = Jarray.getJSONObject(val);
                                newLeadListDAO = new LocationListDAO();

                                // getString throws JSONException when a key is missing. An empty
                                // value, or the text null in any letter case, is stored as an
                                // empty string. The same rule applies to indate and intime.
                                if (!(objJson.getString("taddress").equalsIgnoreCase("")) && !(objJson.getString("taddress").equalsIgnoreCase("null")) && !(objJson.getString("taddress") == null)) {
                                    newLeadListDAO.setAddress(objJson.getString("taddress"));
                                } else {
                                    newLeadListDAO.setAddress("");
                                }

                                if (!(objJson.getString("indate").equalsIgnoreCase("")) && !(objJson.getString("indate").equalsIgnoreCase("null")) && !(objJson.getString("indate") == null)) {
                                    String appt_date = objJson.getString("indate");

                                    // indate arrives as yyyy-MM-dd and is shown as dd-MMM-yyyy
                                    // with a short month name. A value that does not parse throws
                                    // ParseException, which ends the whole page in the catch
                                    // below.
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                                    SimpleDateFormat format2 = new SimpleDateFormat("dd-MMM-yyyy");

                                    Date convertedDate2 = format.parse(appt_date);

                                    String date11 = format2.format(convertedDate2);

                                    newLeadListDAO.setLoc_date(date11);
                                } else {
                                    newLeadListDAO.setLoc_date("");
                                }

                                if (!(objJson.getString("intime").equalsIgnoreCase(""))
                                        && !(objJson.getString("intime").equalsIgnoreCase("null"))
                                        && !(objJson.getString("intime") == null)) {

                                    String reqDate = objJson.getString("intime");

                                    // intime arrives as 24-hour HH:mm:ss and is shown as 12-hour
                                    // time with a marker; for example, 14:05:00 becomes 02:05 PM
                                    // in an English locale.
                                    SimpleDateFormat df_input = new SimpleDateFormat("HH:mm:ss");
                                    SimpleDateFormat df_output = new SimpleDateFormat("hh:mm a");
                                    Date reqDate3 = df_input.parse(reqDate);

                                    String output2 = df_output.format(reqDate3);

                                    newLeadListDAO.setLoc_time(output2);

                                } else {
                                    newLeadListDAO.setLoc_time("");
                                }

                                newLeadListDAOs.add(newLeadListDAO);
                                val = val + 1;
                            }

                            // The adapter is set again only while index is 0 and end is 10, the
                            // state after each first-page request.
                            if (index == 0 && end == 10) {
                                rv.setAdapter(mAdapter);
                            } else {
                                Log.e("index and end", index + "," + end);
                            }

                            // The whole list is redrawn after the page is appended, and then
                            // setLoaded is called on the adapter.
                            mAdapter.notifyDataSetChanged();
                            mAdapter.setLoaded();
                        } else {
                            // An empty page adds no rows and shows a message; this branch neither
                            // calls setLoaded nor rolls back count.
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(LocationListActivity.this,"More Data not Found",Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        dropLoadingRow();
                        // getString throws when msg is missing, which sends control to the
                        // JSONException catch below.
                        Toast.makeText(LocationListActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();

                    }
                } catch (ParseException ex)
                {
                    // On a bad indate or intime, rows appended from this page before the bad value
                    // stay in the list, and dropLoadingRow is still called.
                    progressDialog.dismiss();
                    dropLoadingRow();
                    Toast.makeText(LocationListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
                catch (JSONException e) {
                    progressDialog.dismiss();
                    dropLoadingRow();
                    Toast.makeText(LocationListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                // The dialog is closed before the stale check, so a dropped failure still clears
                // its own dialog.
                progressDialog.dismiss();
                if (asked != listsAsked) {
                    return;
                }
                dropLoadingRow();
                Log.e("error..is..", ".." + res);
                Toast.makeText(LocationListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }


    public void setCalendar() {
        // The picker opens on today's date each time, not on the date currently shown.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(LocationListActivity.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // DatePicker months are 0-based, so 1 is added. Example: day 5 and month
                        // index 2 give currDate 5-3-year and fromdate year-3-5. fromdate is sent
                        // as built, without zero padding, while currDate is reparsed and shown as
                        // 05-Mar-year.
                        monthOfYear = monthOfYear + 1;
                        String currDate = dayOfMonth +"-"+ monthOfYear +"-"+ year;
                        String fromdate = year +"-"+ monthOfYear +"-"+ dayOfMonth;

                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            SimpleDateFormat sdf_app = new SimpleDateFormat("dd-MMM-yyyy");
                            Date d = sdf.parse(currDate);
                            currDate = sdf_app.format(d);
                            set_cal.setText(currDate);

                            // This is the same reset as the first load in init. count 0 makes
                            // getPrepareData take a new list number, so answers still pending for
                            // the previous day are dropped.
                            index=0;
                            count=0;
                            end = 10;
                            newLeadListDAOs.clear();
                            mAdapter.notifyDataSetChanged();

                            datefrom = fromdate;
                            getPrepareData();

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back always opens HomeActivity. finishAffinity then closes this activity and the ones
        // below it in the task that share its affinity.
        Intent lead_intent = new Intent(LocationListActivity.this, HomeActivity.class);
        startActivity(lead_intent);
        ActivityCompat.finishAffinity(LocationListActivity.this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is routed through the same path as back.
        onBackPressed();
        return false;
    }

    // A load-more that brought no page gives back its loading row and its offset (see LoadingRow).
    private void dropLoadingRow() {
        // The offset is rolled back only when LoadingRow.drop reports true; setLoaded is called
        // either way.
        if (LoadingRow.drop(newLeadListDAOs, mAdapter)) count -= 10;
        mAdapter.setLoaded();
    }
}
