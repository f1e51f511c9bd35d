/*
 * Shows a paged list of verified leads for a chosen date range, fetched from the server ten rows
 * at a time. init reads the employee id, device id and the stored from and to dates from the
 * session, shows the dates, wires the two date pickers and the adapter's load-more hook, and asks
 * for the first page. getPrepareData posts the range and an offset, turns each returned row into a
 * VerifyListDAO and appends it to the list the adapter displays. Picking a valid date, like the
 * first load, clears the list and resets the offset to zero; a scroll to the end adds a loading
 * row and asks for the next offset. The offset, the list and the listsAsked counter are shared by
 * all these paths, and that counter lets an answer meant for an older list be dropped.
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import liveon.does.com.realestateemployee.Adapter.VerifyListAdapter;
import liveon.does.com.realestateemployee.Custom.CheckConnection;
import liveon.does.com.realestateemployee.Custom.LoadingRow;
import liveon.does.com.realestateemployee.Interface.OnLoadMoreListener;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Server.JsonResponseHandler;
import liveon.does.com.realestateemployee.Server.Server;
import liveon.does.com.realestateemployee.Session.SessionManager;
import liveon.does.com.realestateemployee.dao.VerifyListDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyListActivity extends AppCompatActivity {

    Toolbar mToolbar;
    LinearLayout lay_cal_app,lay_cal_app2;
    private TextView set_cal,set_cal2;
    /**
     * Start date for both pickers; refilled with today's date each time a picker opens, so the
     * dialog never starts at the chosen range.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private VerifyListAdapter mAdapter;
    private RecyclerView rv;
    private TextView totalEnq;

    /**
     * Same list instance the adapter draws from (handed over in init), so every change here must
     * be followed by an adapter notify call; a null entry at the end is the loading row added by
     * load-more.
     */
    private List<VerifyListDAO> newLeadListDAOs = new ArrayList<VerifyListDAO>();
    VerifyListDAO newLeadListDAO;

    ProgressDialog progressDialog;
    SessionManager sessionManager;

    /**
     * Session values; each stays an empty string when the session returns null, so the request
     * still sends the key.
     */
    private String deviceid = "", Empid = "", Territory_Id = "";
    /**
     * Session dates in dd-MM-yyyy form, the pattern of sdf2.
     */
    private String From_Date = "";
    private String To_Date = "";

    /**
     * Display form dd-MMM-yyyy of the session dates; stays null when a session date cannot be
     * parsed.
     */
    private String formattedDate;
    private String formattedDate2;

    /**
     * Range sent to the server as year-month-day; init sends zero-padded values, while the pickers
     * build them without padding, so one-digit months and days go out as one digit.
     */
    String datefrom = "";
    String dateto = "";
    /**
     * sdf is the display pattern and sdf2 the session pattern; both are built in init, which must
     * run before any picker uses sdf2.
     */
    SimpleDateFormat sdf,sdf2;
    /**
     * Range bounds in force, which the pickers compare against each new pick.
     */
    Date d1 = null;
    Date d2 = null;

    /**
     * count is the offset sent as "from" and grows by 10 for each load-more; index is the list
     * size when load-more ran, loading row included, so it is 0 only until the first load-more.
     * Example: after a first page of 10 rows the loading row makes the size 11, giving index 11,
     * end 21 and count 10.
     */
    private int index = 0, end = 10;
    private int count = 0;
    // Each first-page request (offset 0, after the list was cleared) starts a new list; an answer
    // to an earlier list's request is dropped.
    private int listsAsked = 0;
    public String IMG_URL = "http://www.media-host.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_list);
        // Keeps the soft keyboard hidden when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    @SuppressWarnings("ResourceType")
    public void init() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        lay_cal_app = (LinearLayout) findViewById(R.id.lay_cal_app);
        lay_cal_app2 = (LinearLayout) findViewById(R.id.lay_cal_app2);
        set_cal = (TextView) findViewById(R.id.set_cal);
        set_cal2 = (TextView) findViewById(R.id.set_cal2);

        sessionManager = new SessionManager(this);
        if (sessionManager != null) {
            String fdate = sessionManager.getFromDate();
            String ToDate = sessionManager.getToDate();
            String deviceids = sessionManager.getDeviceidToken();
            String territoryids = sessionManager.getTerritoryId();
            HashMap<String, String> user = sessionManager.getUserDetails();
            if (user != null) {
                String id = user.get("user_id");
                if (id != null) {
                    Empid = id;
                }
            }
            if (deviceids != null) {
                deviceid = deviceids;
            }

            if (fdate != null) {
                From_Date = fdate;
            }
            if (ToDate != null) {
                To_Date = ToDate;
            }
            if (territoryids != null) {
                Territory_Id = territoryids;
            }

        }

        // A session date that fails to parse leaves the display text null and only prints the
        // stack trace.
        try {
            sdf = new SimpleDateFormat("dd-MMM-yyyy");
            sdf2 = new SimpleDateFormat("dd-MM-yyyy");

            Date fdate = sdf2.parse(From_Date);
            Date tdate = sdf2.parse(To_Date);
            formattedDate = sdf.format(fdate);
            formattedDate2 = sdf.format(tdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        set_cal.setText(formattedDate);
        set_cal2.setText(formattedDate2);

        // Parsed again into d1 and d2 for the pickers' range check; these stay null if parsing
        // fails.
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

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Verified");
        final int titleColor = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(titleColor);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        rv = (RecyclerView) findViewById(R.id.recycler_appointment);
        LinearLayoutManager llm3 = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(llm3);
        mAdapter = new VerifyListAdapter(rv, newLeadListDAOs, this);
        rv.setAdapter(mAdapter);


        // Load-more first appends the null loading row and shows it, then works out the next
        // offset in a posted Runnable that runs after the current callback returns.
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                newLeadListDAOs.add(null);
                mAdapter.notifyItemInserted(newLeadListDAOs.size() - 1);

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // index counts the loading row, and end is only compared in the success
                        // handler; count is the offset the server sees.
                        index = newLeadListDAOs.size();
                        end = index + 10;
                        count = count + 10;

                        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                            getPrepareData();
                        } else {
                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                            // Without a network the loading row and its 10-row offset step are
                            // given back.
                            dropLoadingRow();
                        }

                    }
                });


            }
        });
        // First load: the display labels are turned back into yyyy-MM-dd for the server. If the
        // session dates could not be parsed the labels are empty, this parse throws, and no
        // request is sent.
        if (CheckConnection.haveNetworkConnection(this)) {
            try {
                DateFormat srcDf = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat srcDf3 = new SimpleDateFormat("dd-MMM-yyyy");
                Date date = srcDf3.parse(set_cal.getText().toString());
                Date date2 = srcDf3.parse(set_cal2.getText().toString());
                String fromdate = srcDf.format(date);
                String todate = srcDf.format(date2);
                // Offset 0 and an empty list make getPrepareData start a new list, so any reply
                // still in flight is dropped.
                index = 0;
                count = 0;
                end = 10;
                newLeadListDAOs.clear();
                mAdapter.notifyDataSetChanged();
                datefrom = fromdate;
                dateto = todate;
                getPrepareData();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts one page request for datefrom..dateto at offset count and appends the rows it gets
     * back to the shared list.
     */
    public void getPrepareData() {
        // Only an offset-0 request bumps listsAsked. Example: page two is sent with count 10, so
        // asked is 1; the user then picks a date, count becomes 0 and the new request makes
        // listsAsked 2; when page two's answer comes back, 1 differs from 2 and it is ignored.
        final int asked = count == 0 ? ++listsAsked : listsAsked;
        // Each request has its own dialog, which hides the field of the same name; it is
        // cancelable, so the user can close it while the request goes on.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("action", "verifyleadlist");
        params.put("fromdate", datefrom);
        params.put("todate", dateto);
        // Offset into the server's result set: 0, 10, 20 and so on.
        params.put("from", String.valueOf(count));
        params.put("deviceid", deviceid);
        params.put("empid", Empid);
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
            public void onSuccess(int statusCode, Header[] headers, JSONObject responses) {
                super.onSuccess(statusCode, headers, responses);
                // An answer for an older list only closes its own dialog and leaves the current
                // list alone.
                if (asked != listsAsked) {
                    progressDialog.dismiss();
                    return;
                }
                Log.e("getReview_res ", responses.toString());

                try {
                    // Status is matched without regard to case; any other status goes to the else
                    // branch, which shows the server's "msg".
                    if (responses.has("status") && responses.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = responses.getJSONArray("data");
                        // A nonzero index means a load-more has run, so the last entry is the null
                        // loading row; it is removed before new rows are appended.
                        if (index != 0) {
                            newLeadListDAOs.remove(newLeadListDAOs.size() - 1);
                            mAdapter.notifyItemRemoved(newLeadListDAOs.size());
                        }
                        // An empty page leaves the list as it is and tells the user there is no
                        // more data.
                        if (jsonArray.length() > 0) {

                            // j advances with i, so each pass reads entry i.
                            int j = 0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                newLeadListDAO = new VerifyListDAO();
                                // getString returns the text "null" for a JSON null, so both that
                                // and an empty value are stored as an empty string; a missing key
                                // throws JSONException, handled below.
                                if (!jsonObject.getString("activityid").equalsIgnoreCase("") && !jsonObject.getString("activityid").equalsIgnoreCase("null") && jsonObject.getString("activityid") != null) {
                                    newLeadListDAO.setActivityid(jsonObject.getString("activityid"));
                                } else {
                                    newLeadListDAO.setActivityid("");
                                }
                                if (!jsonObject.getString("leadid").equalsIgnoreCase("") && !jsonObject.getString("leadid").equalsIgnoreCase("null") && jsonObject.getString("leadid") != null) {
                                    newLeadListDAO.setLeadid(jsonObject.getString("leadid"));
                                } else {
                                    newLeadListDAO.setLeadid("");
                                }

                                if (!jsonObject.getString("leadname").equalsIgnoreCase("") && !jsonObject.getString("leadname").equalsIgnoreCase("null") && jsonObject.getString("leadname") != null) {
                                    newLeadListDAO.setLeadname(jsonObject.getString("leadname"));
                                } else {
                                    newLeadListDAO.setLeadname("");
                                }

                                if (!jsonObject.getString("purposename").equalsIgnoreCase("") && !jsonObject.getString("purposename").equalsIgnoreCase("null") && jsonObject.getString("purposename") != null) {
                                    newLeadListDAO.setVisitfor(jsonObject.getString("purposename"));
                                } else {
                                    newLeadListDAO.setVisitfor("");
                                }

                                if (!jsonObject.getString("mediapath").equalsIgnoreCase("") && !jsonObject.getString("mediapath").equalsIgnoreCase("null") && jsonObject.getString("mediapath") != null) {
                                    // Relative media paths are prefixed with IMG_URL to form the
                                    // full image address.
                                    newLeadListDAO.setMediapath(IMG_URL + jsonObject.getString("mediapath"));
                                } else {
                                    newLeadListDAO.setMediapath("");
                                }

                                // The display time uses a 12-hour clock with AM/PM, so a server
                                // time of 14:05:00 shows as 02:05 PM after the day; a time that
                                // fails to parse throws ParseException, handled below.
                                if (!jsonObject.getString("add_date").equalsIgnoreCase("") && !jsonObject.getString("add_date").equalsIgnoreCase("null") && jsonObject.getString("add_date") != null) {
                                    String adddate = jsonObject.getString("add_date");
                                    // 24-hour server time to 12-hour display time
                                    SimpleDateFormat inputFormat24 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    SimpleDateFormat outputFormat24 = new SimpleDateFormat("dd-MMM-yyyy, hh:mm a");
                                    String date24 = outputFormat24.format(inputFormat24.parse(adddate));
                                    newLeadListDAO.setAdd_date(date24);
                                } else {
                                    newLeadListDAO.setAdd_date("");
                                }
                                // A duration is shown only when both in and out times are present.
                                // Example: a difference of 3,725,000 ms gives 5 seconds, 2 minutes
                                // and 1 hour, shown as "1Hr.  2Min.  5Sec.". Whole days are only
                                // logged, so the text shows just the part past full days, and a
                                // parse failure leaves the duration unset.
                                if (!jsonObject.getString("indate").equalsIgnoreCase("") && !jsonObject.getString("indate").equalsIgnoreCase("null") && jsonObject.getString("indate") != null
                                        && !jsonObject.getString("outdate").equalsIgnoreCase("") && !jsonObject.getString("outdate").equalsIgnoreCase("null") && jsonObject.getString("outdate") != null) {
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    try {
                                        Date date3 = format.parse(jsonObject.getString("indate"));
                                        Date date4 = format.parse(jsonObject.getString("outdate"));
                                        long diff = date4.getTime() - date3.getTime();
                                        long seconds = diff / 1000 % 60;
                                        long minutes = diff / (60 * 1000) % 60;
                                        long hours = diff / (60 * 60 * 1000) % 24;
                                        long days = diff / (24 * 60 * 60 * 1000);
                                        Log.e("" + days, " days, ");
                                        Log.e("" + hours, " hours, ");
                                        Log.e("" + minutes, " minutes, ");
                                        Log.e("" + seconds, " seconds.");
                                        newLeadListDAO.setVisitduration(String.valueOf(hours)+"Hr.  "+String.valueOf(minutes)+"Min.  "+String.valueOf(seconds)+"Sec.");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                else {
                                    newLeadListDAO.setVisitduration("");
                                }

                                newLeadListDAOs.add(newLeadListDAO);
                                j++;
                            }
                            // The adapter is set again only for the first page after a reset;
                            // later pages just notify.
                            if (index == 0 && end == 10) {
                                rv.setAdapter(mAdapter);
                            } else {
                                Log.e("index and end", index + "," + end);
                            }

                            mAdapter.notifyDataSetChanged();
                            // Marks loading done so the adapter can ask for the next page again.
                            mAdapter.setLoaded();
                        } else {
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(VerifyListActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        // A failed status also gives back the loading row and its offset step.
                        dropLoadingRow();
                        Toast.makeText(VerifyListActivity.this, responses.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (final ParseException | JSONException e) {
                    progressDialog.dismiss();
                    dropLoadingRow();
                    Toast.makeText(VerifyListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable error) {
                super.onFailure(statusCode, headers, res, error);
                // The dialog is closed before the stale-list check, so an old request's dialog
                // also goes away.
                progressDialog.dismiss();
                if (asked != listsAsked) {
                    return;
                }
                dropLoadingRow();
                Log.e("error..is..", ".." + res);
                Toast.makeText(VerifyListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    //open calendar to select the from date and validate it against the to date
    @SuppressWarnings("deprecation")
    public void setCalendar() {
        // The picker opens on today's date, not on the current from date.
        Calendar cal = Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int years, int monthOfYear, int dayOfMonth) {
                // DatePicker months start at 0, so 1 is added before building the strings.
                monthOfYear += 1;
                // date is in session form (dd-MM-yyyy, unpadded), while fromdate is the server
                // form with year first.
                String date = "" + dayOfMonth + "-" + monthOfYear + "-" + (years);
                String fromdate = "" + years + "-" + monthOfYear + "-" + dayOfMonth;

                try {
                    SimpleDateFormat srcDf = new SimpleDateFormat("dd-MM-yyyy");
                    SimpleDateFormat destDf = new SimpleDateFormat("dd-MMM-yyyy");
                    // parse the string into Date object
                    Date date2 = srcDf.parse(date);
                    String daten = destDf.format(date2);
                    try {
                        // d1 takes the new pick before the check, which is why a rejected pick
                        // must restore it.
                        d1 = sdf2.parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // A from date later than the to date is rejected and leaves the list
                    // unchanged, with d1 back at the from date in force. The same day on both
                    // ends is allowed.
                    if (d1.after(d2)) {
                        Toast.makeText(VerifyListActivity.this, "Select date is not valid", Toast.LENGTH_LONG).show();
                        // The session still holds the last accepted from date, because it is
                        // written only when a pick is accepted.
                        d1 = sdf2.parse(sessionManager.getFromDate());
                    } else {
                        // An accepted pick resets paging to offset 0, clears the list and stores
                        // the date in the session before asking for the first page.
                        set_cal.setText(daten);
                        index = 0;
                        count = 0;
                        end = 10;
                        newLeadListDAOs.clear();
                        mAdapter.notifyDataSetChanged();

                        datefrom = fromdate;
                        sessionManager.setFromDate(date);
                        getPrepareData();
                    }
                }catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    @SuppressWarnings("deprecation")
    public void setCalendar2() {
        Calendar cal = Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int years, int monthOfYear, int dayOfMonth) {
                monthOfYear += 1;
                String date = "" + dayOfMonth + "-" + monthOfYear + "-" + (years);
                String todate = "" + years + "-" + monthOfYear + "-" + dayOfMonth;

                try {
                    SimpleDateFormat srcDf = new SimpleDateFormat("dd-MM-yyyy");
                    SimpleDateFormat destDf = new SimpleDateFormat("dd-MMM-yyyy");
                    // parse the string into Date object
                    Date date2 = srcDf.parse(date);
                    String daten = destDf.format(date2);
                    try {
                        // d2 takes the new pick before the check against d1.
                        d2 = sdf2.parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Log.e("date..is2", ".." + d2 + ".." + d1);
                    // A rejected to date puts d2 back to the to date in force.
                    if (d1.after(d2)) {
                        Toast.makeText(VerifyListActivity.this, "Select date is not valid", Toast.LENGTH_LONG).show();
                        d2 = sdf2.parse(sessionManager.getToDate());
                    } else {
                        // Same reset as for the from date: offset 0 and an empty list start a new
                        // list.
                        set_cal2.setText(daten);
                        index = 0;
                        count = 0;
                        end = 10;
                        newLeadListDAOs.clear();
                        mAdapter.notifyDataSetChanged();

                        dateto = todate;
                        sessionManager.setToDate(date);
                        getPrepareData();
                    }
                }catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back opens the home screen and finishes this activity together with those below it in
        // the task that share its affinity, so back does not return here.
        Intent it = new Intent(VerifyListActivity.this, HomeActivity.class);
        startActivity(it);
        ActivityCompat.finishAffinity(this);

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }

    // A load-more that brought no page gives back its loading row and its offset (see LoadingRow).
    private void dropLoadingRow() {
        if (LoadingRow.drop(newLeadListDAOs, mAdapter)) count -= 10;
        // Loading is marked done whether or not a row was dropped, so scrolling can ask for more
        // again.
        mAdapter.setLoaded();
    }
}
