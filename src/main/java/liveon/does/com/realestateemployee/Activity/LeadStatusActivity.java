/*
 * Shows lead counts per stage, for all employees or for one chosen employee, as text totals and a
 * pie chart. init reads the device id and user from the session, binds the views and calls
 * getLeadData. getLeadData posts the "leadstatustable" action with the selected employee id. On
 * success it writes six stage counts into the text views and yValues, then AddValuesToPIEENTRY
 * rebuilds the chart. Tapping the employee field opens a searchable popup filled by an
 * "employeelist" request, and onEmpPopupClick stores the picked id in empId and reloads. Back and
 * up both leave for the admin dashboard.
 */
package liveon.does.com.realestateemployee.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import liveon.does.com.realestateemployee.Adapter.LeadStatusDropdownAdapter;
import liveon.does.com.realestateemployee.Custom.CheckConnection;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Server.JsonResponseHandler;
import liveon.does.com.realestateemployee.Server.Server;
import liveon.does.com.realestateemployee.Session.SessionManager;
import liveon.does.com.realestateemployee.dao.Spinner_1_DAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as click listener only for the employee field, so onClick compares
 * the view it gets against emp_spinner and ignores any other view.
 */
public class LeadStatusActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar mToolbar;

    /**
     * Acts as the employee picker; onEmpPopupClick replaces its text with the chosen employee's
     * name.
     */
    TextView emp_spinner;
    /**
     * Holds the latest employee popup so the cancel text and onEmpPopupClick can dismiss it; it
     * stays null until showEmpPopup has run.
     */
    private AlertDialog alertDialog;

    Button btn_Pen ,btn_Veri,btn_Inte,btn_Book,btn_Reg,btn_Closed;
    /**
     * The CT views receive the six counts from the latest lead response, and txt_CTotal receives
     * its total string.
     */
    TextView txt_Pen_stage,txt_Veri_stage,txt_Inter_stage,txt_Book_stage,txt_Reg_stage,txt_Close_stage,
            txt_CTPen,txt_CTVeri,txt_CTInter,txt_CTBook,txt_CTReg,txt_CTClose,txt_CTotal,
            txt_TTPen,txt_TTVeri,txt_TTInter,txt_TTBook,txt_TTReg,txt_TTClose,txt_TTotal;

    PieChart chart ;

    PieData pieData ;
    PieDataSet pieDataSet ;
    /**
     * Slice entries are rebuilt from yValues on every chart refresh; the label and colour lists
     * are appended to in AddValuesToPIEENTRY.
     */
    ArrayList<PieEntry> entries;
    ArrayList<String> pieEntryLabels ;
    ArrayList<Integer> colors;

    /**
     * onClick replaces this adapter with one over an empty list, and the popup's success callback
     * replaces it again once rows arrive, so the search box always filters the current one.
     */
    LeadStatusDropdownAdapter leadStatusDropdownAdapter;
    SessionManager sessionManager;
    Spinner_1_DAO spinner1DAO;
    /**
     * Rows for the employee popup; onClick makes a fresh list on each tap, so results from an
     * earlier opening are not carried over.
     */
    ArrayList<Spinner_1_DAO> spinner1DAOS;

    /**
     * Stage counts in xValues order: index i of yValues, xValues and MY_COLORS all describe the
     * same slice. getLeadData replaces the whole array, and the tap toast reads it by slice index.
     */
    private int[] yValues = new int[6];
    /**
     * Stage names used as entry labels and in the tap toast; "Interaction" is filled from the
     * server's "visit" field.
     */
    private String[] xValues = {"Pending" ,"Verified", "Interaction", "Booking", "Registry" ,"Closed"};

    /**
     * One colour per slice, in the same order as xValues.
     */
    public final int[] MY_COLORS ={ Color.parseColor("#0080ff"),
            Color.parseColor("#5bab0c"), Color.parseColor("#d14d15"),Color.parseColor("#278b96"),
            Color.parseColor("#878923"), Color.parseColor("#caa726")};

    /**
     * deviceid and Empid start empty and take session values only when those are non-null;
     * deviceid is sent with both requests. TOTALLEAD keeps the last total string for the chart's
     * centre text.
     */
    private String deviceid = "", Empid = "",Territory_Id="",TOTALLEAD="";
    String empName ="";
    /**
     * Employee filter sent as sysloginid. Its start value "0" matches the id the popup gives its
     * "All Employee" row, so the first load asks for all employees.
     */
    String empId ="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view by id.
        setContentView(R.layout.activity_lead_status);
        init();
    }

    /**
     * Sets up the toolbar, copies session values into fields and binds all views. It starts the
     * first load only when a network is available; otherwise the screen stays empty apart from a
     * toast.
     */
    public void init(){
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // getSupportActionBar returns this toolbar only after setSupportActionBar above, so these
        // two steps must stay in this order.
        getSupportActionBar().setTitle("Lead Status");
        int colorCode =Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(colorCode);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        sessionManager =  new SessionManager(LeadStatusActivity.this);
        if(sessionManager != null){
            sessionManager.getFromDate();
            sessionManager.getToDate();
            String device_id = sessionManager.getDeviceidToken();
            String territoryId = sessionManager.getTerritoryId();

            // The "user_id" entry of the user details becomes Empid; a null map or a missing key
            // leaves Empid as "".
            HashMap<String, String> user = sessionManager.getUserDetails();
            if(user!=null) {
                String empIdStr = user.get("user_id");
                if (empIdStr != null) {
                    Empid = empIdStr;
                }
            }
            if(device_id != null){
                deviceid = device_id;
            }
            if(territoryId != null){
                Territory_Id = territoryId;
            }
        }

        emp_spinner = (TextView)findViewById(R.id.emp_spinner);
        spinner1DAOS =new ArrayList<>();
        emp_spinner.setOnClickListener(this);

        btn_Pen = (Button)findViewById(R.id.btn_Pen);
        btn_Veri = (Button)findViewById(R.id.btn_Veri);
        btn_Inte = (Button)findViewById(R.id.btn_Inte);
        btn_Book = (Button)findViewById(R.id.btn_Book);
        btn_Reg = (Button)findViewById(R.id.btn_Reg);
        btn_Closed = (Button)findViewById(R.id.btn_Closed);

        //lead stage
        txt_Pen_stage = (TextView)findViewById(R.id.txt_Pen_stage);
        txt_Veri_stage = (TextView)findViewById(R.id.txt_Veri_stage);
        txt_Inter_stage = (TextView)findViewById(R.id.txt_Inter_stage);
        txt_Book_stage = (TextView)findViewById(R.id.txt_Book_stage);
        txt_Reg_stage = (TextView)findViewById(R.id.txt_Reg_stage);
        txt_Close_stage = (TextView)findViewById(R.id.txt_Close_stage);

        //current total
        txt_CTPen = (TextView)findViewById(R.id.txt_CTPen);
        txt_CTVeri = (TextView)findViewById(R.id.txt_CTVeri);
        txt_CTInter = (TextView)findViewById(R.id.txt_CTInter);
        txt_CTBook = (TextView)findViewById(R.id.txt_CTBook);
        txt_CTReg = (TextView)findViewById(R.id.txt_CTReg);
        txt_CTClose = (TextView)findViewById(R.id.txt_CTClose);

        //To date total
        txt_TTPen = (TextView)findViewById(R.id.txt_TTPen);
        txt_TTVeri = (TextView)findViewById(R.id.txt_TTVeri);
        txt_TTInter = (TextView)findViewById(R.id.txt_TTInter);
        txt_TTBook = (TextView)findViewById(R.id.txt_TTBook);
        txt_TTReg = (TextView)findViewById(R.id.txt_TTReg);
        txt_TTClose = (TextView)findViewById(R.id.txt_TTClose);

        //CT/TT total
        txt_CTotal = (TextView)findViewById(R.id.txt_CTotal);
        txt_TTotal = (TextView)findViewById(R.id.txt_TTotal);

        // The chart and its three lists are created here, before getLeadData runs, because the
        // response handler writes into them.
        chart = (PieChart) findViewById(R.id.chart1);
        entries = new ArrayList<>();
        pieEntryLabels = new ArrayList<String>();
        colors = new ArrayList<>();

        if (CheckConnection.haveNetworkConnection(LeadStatusActivity.this)) {
            // Clears any slices before a reload; AddValuesToPIEENTRY also starts from none.
            entries.clear();
            getLeadData();
        } else {
            Toast.makeText(LeadStatusActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilds the pie from yValues and TOTALLEAD. getLeadData calls it only after updating both
     * fields; called earlier, it would draw the previous counts.
     */
    public void AddValuesToPIEENTRY(){

        // For a pie chart the highlight's x is the slice index. Tapping the third slice gives x =
        // 2, so the toast reads "Interaction is " followed by yValues[2].
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // A null entry means no slice was hit, so no toast is shown.
                if (e == null)
                    return;

                Toast.makeText(LeadStatusActivity.this, xValues[(int)h.getX()] + " is " + yValues[(int)h.getX()],
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // Replaces the slices with one per stage, including zero counts, so indexes stay aligned
        // with xValues even when two answers arrive after one clear.
        entries.clear();
        for(int i = 0; i < yValues.length; i++){
            entries.add(new PieEntry(yValues[i] , xValues[i]));
        }

        for(int i = 0 ; i < xValues.length ; i++){
            pieEntryLabels.add(xValues[i]);
        }

        // PieDataSet picks colours by entry index modulo the list size. Since MY_COLORS is
        // appended whole each time, slice i always takes MY_COLORS[i].
        for(final int c: MY_COLORS) {
            colors.add(c);
        }

        // The data set label is empty because the legend is disabled below.
        pieDataSet = new PieDataSet(entries, "");
        pieDataSet.setValueTextColor(Color.WHITE);
        pieDataSet.setColors(colors);
        pieDataSet.setSliceSpace(3f);
        pieDataSet.setSelectionShift(5f);
        pieData = new PieData(pieDataSet);
        pieData.setValueTextSize(10);
        // Slice values are printed as whole numbers through MyValueFormatter.
        pieData.setValueFormatter(new MyValueFormatter());
        chart.setData(pieData);

        int colorWhite = Color.parseColor("#FFFFFF");
        chart.setBackgroundColor(colorWhite);
        chart.setHighlightPerTapEnabled(true);
        // Slice names are hidden and the legend is disabled, so stage names appear only in the tap
        // toast.
        chart.setDrawSliceText(false);
        Legend l = chart.getLegend();
        l.setXEntrySpace(5f);
        l.setYEntrySpace(1f);
        l.setEnabled(false);

        chart.setCenterTextSize(10f);
        // Before the first successful response TOTALLEAD is "", so the centre shows only the
        // heading.
        chart.setCenterText("TOTAL LEADS" + "\n" + TOTALLEAD);
        chart.setDrawHoleEnabled(true);
        chart.setTransparentCircleRadius(60f);
        // Radii are percentages of the chart radius: a hole of 50 and a transparent ring of 60
        // draw a band between those two sizes around the centre text.
        chart.setHoleRadius(50f);

        // The 1400 ms animation on both axes replays every time the data is rebuilt.
        chart.animateXY(1400, 1400);
    }

    @Override
    public void onClick(View v) {
        // Before each popup, resets the list and adapter so a second opening does not show rows
        // from the first. Without a network no popup opens and no request is sent.
        if(v== emp_spinner){
            if (CheckConnection.haveNetworkConnection(LeadStatusActivity.this)) {
                spinner1DAOS =new ArrayList<>();
                leadStatusDropdownAdapter = new LeadStatusDropdownAdapter(LeadStatusActivity.this,spinner1DAOS);
                spinner1DAOS.clear();
                leadStatusDropdownAdapter.notifyDataSetChanged();
                showEmpPopup();
            }
            else {
                Toast.makeText(LeadStatusActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*Employee dropdown Popup*/
    public void showEmpPopup() {
        // Builds a dialog with a search box and a list, posts the "employeelist" request and shows
        // the dialog. The list starts with the empty adapter from onClick and fills in when the
        // success callback runs.
        LayoutInflater inflater = LayoutInflater.from(LeadStatusActivity.this);
        View view = inflater.inflate(R.layout.dropdown_search_popup, null);
        TextView cancelTx = (TextView) view.findViewById(R.id.cancelTx);
        EditText searchStateEt = (EditText) view.findViewById(R.id.searchStateEt);
        TextView headtitle = (TextView) view.findViewById(R.id.headtitle);
        headtitle.setText("Select Employee");
        final RecyclerView empRv = (RecyclerView) view.findViewById(R.id.recycler_spinner);
        empRv.setLayoutManager(new LinearLayoutManager(LeadStatusActivity.this));
        empRv.setItemAnimator(new DefaultItemAnimator());
        empRv.setAdapter(leadStatusDropdownAdapter);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LeadStatusActivity.this);
        alertDialogBuilder.setView(view);
        alertDialog = alertDialogBuilder.create();
        // A touch outside does not close the popup; the cancel text or a selection through
        // onEmpPopupClick dismisses it.
        alertDialog.setCanceledOnTouchOutside(false);

        /*Loading Dialog*/
        final ProgressDialog progressDialog = new ProgressDialog(LeadStatusActivity.this);
        progressDialog.setMessage("Loading.....");
        // Cancelling the loading dialog only hides it; the handler below still runs when the
        // response comes in.
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("deviceid", deviceid);
        params.put("action", "employeelist");
        Log.e("para", params.toString());

        Server.post(params, new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Guards against showing the same loading dialog twice.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("terry_res", response.toString());

                try {
                    // Only a "Success" status, matched case-insensitively, counts. Any other
                    // status shows the server's "msg"; a missing "msg" raises JSONException, which
                    // the catch turns into "Error occured".
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray data = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(data.length()));

                        // With an empty array only a toast appears, and the list gets no rows, not
                        // even "All Employee".
                        if (data.length() != 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject = data.getJSONObject(i);

                                //Set the values
                                if(i == 0){
                                    spinner1DAO = new Spinner_1_DAO();
                                    spinner1DAO.setId_spinner_1("0");
                                    spinner1DAO.setName_spinner_1("All Employee");
                                    spinner1DAOS.add(spinner1DAO);
                                }

                                spinner1DAO = new Spinner_1_DAO();
                                // getString throws JSONException when "sysloginid" or
                                // "sysloginname" is missing, which ends parsing through the catch
                                // below.
                                spinner1DAO.setId_spinner_1(jsonObject.getString("sysloginid"));
                                spinner1DAO.setName_spinner_1(jsonObject.getString("sysloginname"));
                                spinner1DAOS.add(spinner1DAO);
                            }

                            // The new adapter is also stored in the field, so the search watcher
                            // filters the filled list rather than the empty one from onClick.
                            leadStatusDropdownAdapter = new LeadStatusDropdownAdapter(LeadStatusActivity.this,spinner1DAOS);
                            empRv.setAdapter(leadStatusDropdownAdapter);
                        } else {
                            Toast.makeText(LeadStatusActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(LeadStatusActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(LeadStatusActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(LeadStatusActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });

        cancelTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        searchStateEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                if (leadStatusDropdownAdapter != null) {
                    // Each edit in the search box re-filters the current adapter; the null check
                    // covers the case where the field has no adapter yet.
                    leadStatusDropdownAdapter.getFilter().filter(cs);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        // The dialog is shown right after the request is posted, so the loading dialog and the
        // empty list may appear before any rows.
        alertDialog.show();
    }

    /**
     * Applies a picked employee. empId must be set before getLeadData, because that call sends it
     * as sysloginid; picking "All Employee" sends "0". alertDialog must already exist from
     * showEmpPopup, and it is dismissed whether or not the reload starts.
     */
    public void onEmpPopupClick(String empid,String empname) {
        empId = empid;
        Log.e("name..is..",".."+empname);

        emp_spinner.setText(empname);
        if (CheckConnection.haveNetworkConnection(LeadStatusActivity.this)) {
            entries.clear();
            getLeadData();
        } else {
            Toast.makeText(LeadStatusActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
        }
        alertDialog.dismiss();
    }

    /**
     * Posts action "leadstatustable" with deviceid and empId. On "Success" it fills the CT text
     * views, TOTALLEAD and yValues, then redraws the chart. Other statuses and errors only show a
     * toast and leave the previous values on screen.
     */
    public void getLeadData() {
        /*Loading Dialog*/
        final ProgressDialog progressDialog = new ProgressDialog(LeadStatusActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("action", "leadstatustable");
        params.put("deviceid", deviceid);
        params.put("sysloginid",empId);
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
                Log.e("getReview_res ", response.toString());

                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {

                        /*Dismiss ProgressBar*/
                        progressDialog.dismiss();
                        JSONArray data = response.getJSONArray("data");

                        // Strings go to the text views and ints to the chart. With an empty array
                        // the strings stay "" and the ints 0, so the text views are blanked and
                        // the chart shows six zero slices.
                        String pending = "", verified = "", visit = "", booking = "", registry = "", closed = "", total = "";

                        int pending1 = 0, verified1= 0, visit1 = 0, booking1= 0, registry1= 0, closed1= 0;

                        if (data.length() > 0) {
                            // Every row overwrites the same variables, so only the last row in
                            // data reaches the screen.
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject = data.getJSONObject(i);

                                // A value is taken unless it is "" or the text "null", which is
                                // what getString returns for a JSON null. "pending":"12" gives
                                // "12" and 12, while "" gives "0" and 0. A missing key makes
                                // getString throw JSONException, which leads to the catch.
                                if (!jsonObject.getString("pending").equalsIgnoreCase("") && !jsonObject.getString("pending").equalsIgnoreCase("null")
                                        && jsonObject.getString("pending") != null) {
                                    pending = jsonObject.getString("pending");
                                    pending1 = Integer.valueOf(jsonObject.getString("pending"));
                                } else {
                                    pending = "0";
                                    pending1 = 0;
                                }
                                if (!jsonObject.getString("verified").equalsIgnoreCase("") && !jsonObject.getString("verified").equalsIgnoreCase("null")
                                        && jsonObject.getString("verified") != null) {
                                    verified = jsonObject.getString("verified");
                                    verified1 = Integer.valueOf(jsonObject.getString("verified"));
                                } else {
                                    verified = "0";
                                    verified1 = 0;
                                }
                                if (!jsonObject.getString("visit").equalsIgnoreCase("") && !jsonObject.getString("visit").equalsIgnoreCase("null")
                                        && jsonObject.getString("visit") != null) {
                                    visit = jsonObject.getString("visit");
                                    visit1 = Integer.valueOf(jsonObject.getString("visit"));
                                } else {
                                    visit = "0";
                                    visit1 = 0;
                                }
                                if (!jsonObject.getString("booking").equalsIgnoreCase("") && !jsonObject.getString("booking").equalsIgnoreCase("null")
                                        && jsonObject.getString("booking") != null) {
                                    booking = jsonObject.getString("booking");
                                    booking1 = Integer.valueOf(jsonObject.getString("booking"));
                                } else {
                                    booking = "0";
                                    booking1 = 0;
                                }

                                if (!jsonObject.getString("registry").equalsIgnoreCase("") &&
                                        !jsonObject.getString("registry").equalsIgnoreCase("null")
                                        && jsonObject.getString("registry") != null) {
                                    registry = jsonObject.getString("registry");
                                    registry1 = Integer.valueOf(jsonObject.getString("registry"));
                                } else {
                                    registry = "0";
                                    registry1 = 0;
                                }

                                if (!jsonObject.getString("closed").equalsIgnoreCase("") && !jsonObject.getString("closed").equalsIgnoreCase("null")
                                        && jsonObject.getString("closed") != null) {
                                    closed = jsonObject.getString("closed");
                                    closed1 = Integer.valueOf(jsonObject.getString("closed"));
                                } else {
                                    closed = "0";
                                    closed1 = 0;
                                }

                                // total is kept only as text for txt_CTotal and the chart centre;
                                // it is not parsed or compared with the six counts.
                                if (!jsonObject.getString("total").equalsIgnoreCase("") && !jsonObject.getString("total").equalsIgnoreCase("null")
                                        && jsonObject.getString("total") != null) {
                                    total = jsonObject.getString("total");
                                } else {
                                    total = "0";
                                }
                            }
                        } else {
                            // After this toast the code still goes on to write the default values
                            // into the views below.
                            Toast.makeText(LeadStatusActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                        }

                        /*Set Leads from API*/
                        txt_CTPen.setText(pending);
                        txt_CTVeri.setText(verified);
                        txt_CTInter.setText(visit);
                        txt_CTBook.setText(booking);
                        txt_CTReg.setText(registry);
                        txt_CTClose.setText(closed);

                        txt_CTotal.setText(total);

                        TOTALLEAD = total;

                        // The order must match xValues (pending, verified, visit, booking,
                        // registry, closed), since the slice index links a count to its name and
                        // colour.
                        yValues = new int[]{pending1, verified1, visit1, booking1, registry1, closed1};

                        // Runs only after a "Success" response, and replaces the six entries
                        // each time.
                        AddValuesToPIEENTRY();

                    } else {
                        // A non-success status also dismisses the loading dialog here, so the
                        // dialog never stays up after a response.
                        progressDialog.dismiss();
                        Toast.makeText(LeadStatusActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(LeadStatusActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                progressDialog.dismiss();
                // The raw failure body is logged before the generic toast.
                Log.e("error..is..",".."+responseString);

                Toast.makeText(LeadStatusActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Opens the admin dashboard. finishAffinity then finishes this activity and those below it
        // in the task that share its affinity, so pressing back from the dashboard does not return
        // here.
        Intent i = new Intent(LeadStatusActivity.this,AdminDashboardActivity.class);
        startActivity(i);
        ActivityCompat.finishAffinity(LeadStatusActivity.this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow takes the same route as back; false is returned after
        // onBackPressed has already navigated away.
        onBackPressed();
        return false;
    }

    /*Custom Value Formater for the Chart*/
    public class MyValueFormatter extends ValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0");
        }

        /**
         * Truncates each slice value to an int, so 7.0f prints as "7" and 7.9f also as "7".
         */
        @Override
        public String getFormattedValue(float value) {
            return String.valueOf((int)value);
        }
    }

}
