/*
 * Collects one payment entry on a form and posts it to the server with action "addpayment". Four
 * pick lists (transaction type, staff, project and lead) open in the same searchable popup layout,
 * and each opening fetches its rows fresh from the server. A pick stores the row's id in a field;
 * the submit step checks those fields and sends them. The shared alertDialog field holds the list
 * popup opened last, and the matching pick handler dismisses it. Picking a staff member or a
 * project clears the lead, because the lead list is requested with both of those ids.
 */
package liveon.does.com.realestateemployee.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import liveon.does.com.realestateemployee.Adapter.PaymentLeadDropAdapter;
import liveon.does.com.realestateemployee.Adapter.PaymentProjDropAdapter;
import liveon.does.com.realestateemployee.Adapter.StaffDropDownAdapter;
import liveon.does.com.realestateemployee.Adapter.TransTypeDropAdapter;
import liveon.does.com.realestateemployee.Custom.CheckConnection;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Server.JsonResponseHandler;
import liveon.does.com.realestateemployee.Server.Server;
import liveon.does.com.realestateemployee.Session.SessionManager;
import liveon.does.com.realestateemployee.dao.Spinner_1_DAO;
import liveon.does.com.realestateemployee.dao.Spinner_2_DAO;
import liveon.does.com.realestateemployee.dao.Spinner_3_DAO;
import liveon.does.com.realestateemployee.dao.Spinner_4_DAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks: onClick compares the clicked view against the stored widgets that init
 * registered, so each control needs its field set before a tap can be recognised.
 */
public class AddPaymentActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar mToolbar;
    EditText et_rewardname,et_date,et_remark,et_amount;
    RadioGroup radioGroupReward;
    RadioButton radioCash,radioProduct;
    ImageView cal2;
    /**
     * Today's date, read each time the calendar icon is tapped and used only as the picker's
     * starting value; mMonth is zero-based, as Calendar returns it and as DatePickerDialog expects
     * it.
     */
    private int mYear, mMonth, mDay;
    /**
     * The list popup opened last. Each show...Popup method replaces it and each on...PopupClick
     * method dismisses whatever it holds, so a pick always closes the most recent list popup.
     */
    private AlertDialog alertDialog;

    TextView txt_transaction_type,txt_staff,txt_project,txt_lead;
    LinearLayout lay_submit;

    SessionManager sessionManager;
    /**
     * Device token from the session, sent as deviceid with every request; it stays empty when the
     * session returns null.
     */
    private String Id = "";
    /**
     * Employee id from the session, sent only with the addpayment request as sysloginid.
     */
    private String Syslogin_Id = "";

    /**
     * The date field converted to yyyy-MM-dd during submit; this, not the text shown in et_date,
     * is what the server receives as paydate.
     */
    private String sendDate = "";


    /*-----------------transaction dropdown adapter--------------*/
    Spinner_1_DAO spinner_1_dao;
    /**
     * Rows of the transaction type popup. onClick replaces this with a new empty list each time
     * the popup opens, and the response handler appends the header row and the server rows to it.
     */
    ArrayList<Spinner_1_DAO> spinner_1_daos = new ArrayList<>();
    TransTypeDropAdapter transTypeDropAdapter;  //trans type dropdown adapter

    String trantype_name = "";
    /**
     * Set only by onTransPopupClick. It holds the row's shortname from the server, not a numeric
     * id. It is empty until a pick and "0" if the header row is picked; submit rejects both
     * values.
     */
    String trantype_id = "";


    /*-----------------staff dropdown adapter--------------*/
    Spinner_2_DAO spinner_2_dao;
    /**
     * Rows of the staff popup, reset to a new empty list on each opening in the same way as
     * spinner_1_daos.
     */
    ArrayList<Spinner_2_DAO> spinner_2_daos = new ArrayList<>();
    StaffDropDownAdapter staffDropDownAdapter;  //staff dropdown adapter

    String staff_name = "";
    /**
     * Empty until a staff row is picked; it is sent with submit and also with the leadlist
     * request.
     */
    String staff_id = "";
    /**
     ------------------ Code for selecting project dropdown data to show in recycleview------------------
     */
    Spinner_3_DAO spinner_3_dao;
    /**
     * Rows of the project popup, reset on each opening like the other row lists.
     */
    ArrayList<Spinner_3_DAO> spinner_3_daos = new ArrayList<>();
    PaymentProjDropAdapter paymentProjDropAdapter; //project dropdown adapter

    String project_name = "";
    /**
     * Empty until a project row is picked; it is sent with submit and with the leadlist request,
     * which is why a project pick clears the lead.
     */
    String project_id = "";


    /**
     ------------------ Code for selecting enquiry / lead dropdown data to show in recycleview ------------------
     */
    Spinner_4_DAO spinner_4_dao;
    /**
     * Rows of the lead popup. They depend on the staff and project ids at the moment the popup
     * opens.
     */
    ArrayList<Spinner_4_DAO> spinner_4_daos = new ArrayList<>();
    PaymentLeadDropAdapter paymentLeadDropAdapter; //lead dropdown adapter

    String lead_name = "";
    /**
     * Cleared back to empty whenever the staff or project changes, so a lead from an earlier
     * combination is never submitted unnoticed.
     */
    String lead_id = "";

    /**
     * Set to "1" when the checked radio button's label is Cash Reward and to "2" for any other
     * checked button; it is recomputed on every submit tap.
     */
    String Rewardtype="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_payment);

        // Keeps the soft keyboard closed when the form first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        init();
    }

    /**
     * Binds the views, loads the session ids and registers this activity as the click listener for
     * the submit layout, the four pick-list labels and the calendar icon. The EditTexts and the
     * radio group get no listener because their values are only read at submit time.
     */
    public void init(){

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Add Payment");
        int color = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(color);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        sessionManager = new SessionManager(this);
        if (sessionManager!=null){
            String deviceid = sessionManager.getDeviceidToken();
            String syslogin_id = sessionManager.getEmpid();
            // A null token or id leaves Id or Syslogin_Id as the empty string it starts with, so
            // the requests send "" instead of failing.
            if (deviceid!=null){Id = deviceid;}
            if (syslogin_id!=null){Syslogin_Id = syslogin_id;}
        }

        radioGroupReward=(RadioGroup)findViewById(R.id.radioGroupReward);
        et_rewardname=(EditText)findViewById(R.id.et_rewardname);
        et_date=(EditText)findViewById(R.id.et_date);
        et_remark=(EditText)findViewById(R.id.et_remark);
        et_amount=(EditText)findViewById(R.id.et_amount);

        cal2 = (ImageView)findViewById(R.id.cal2);
        txt_transaction_type=(TextView)findViewById(R.id.txt_transaction_type);
        txt_staff=(TextView)findViewById(R.id.txt_staff);
        txt_project=(TextView)findViewById(R.id.txt_project);
        txt_lead=(TextView)findViewById(R.id.txt_lead);

        lay_submit=(LinearLayout)findViewById(R.id.lay_submit);

        lay_submit.setOnClickListener(this);
        txt_transaction_type.setOnClickListener(this);
        txt_staff.setOnClickListener(this);
        txt_project.setOnClickListener(this);
        txt_lead.setOnClickListener(this);
        cal2.setOnClickListener(this);

    }

    /**
     * Dispatches by view identity. The branches are separate ifs rather than else-ifs, but the
     * stored views are distinct objects, so one tap runs at most one branch.
     */
    @Override
    public void onClick(View v) {
        // Submit checks the network first; with no connection nothing is validated and only the
        // network toast appears.
        if ( v == lay_submit ) {

            if ( CheckConnection.haveNetworkConnection(AddPaymentActivity.this) ) {
                // get selected radio button from radioGroup
                int selectedId = radioGroupReward.getCheckedRadioButtonId();

                // find the radiobutton by returned id
                RadioButton radioButton = (RadioButton) findViewById(selectedId);
                // The reward type comes from the checked button's visible label, so any change to
                // that label text in the layout changes which type is sent.
                String value = radioButton.getText().toString();

                // The comparison ignores case: a label of "cash reward" also gives "1", and every
                // other label gives "2".
                if(value.equalsIgnoreCase("Cash Reward")){
                    Rewardtype="1";
                }else{
                    Rewardtype="2";
                }

                // Checks stop at the first failure, so each tap shows at most one toast. The order
                // is reward name, date, amount, transaction type, staff, lead, then project. Text
                // is trimmed, so a field holding only spaces counts as empty; the remark is
                // optional and never checked.
                if ( et_rewardname.getText().toString().trim().equalsIgnoreCase("") ) {
                    Toast.makeText(AddPaymentActivity.this, "Enter Reward Name", Toast.LENGTH_LONG).show();
                } else if ( et_date.getText().toString().trim().equalsIgnoreCase("") ) {
                    Toast.makeText(AddPaymentActivity.this, "Select Date", Toast.LENGTH_LONG).show();
                } else if ( et_amount.getText().toString().trim().equalsIgnoreCase("") ) {
                    Toast.makeText(AddPaymentActivity.this, "Enter Amount", Toast.LENGTH_LONG).show();
                } else if ( trantype_id.equalsIgnoreCase("") || trantype_id.equalsIgnoreCase("0") ) {
                    Toast.makeText(AddPaymentActivity.this, "Select Transaction Type", Toast.LENGTH_LONG).show();
                }  else if ( staff_id.equalsIgnoreCase("") || staff_id.equalsIgnoreCase("0") ) {
                    Toast.makeText(AddPaymentActivity.this, "Select Staff Name", Toast.LENGTH_LONG).show();
                } else if ( lead_id.equalsIgnoreCase("") || lead_id.equalsIgnoreCase("0") ) {
                    Toast.makeText(AddPaymentActivity.this, "Select Lead Name", Toast.LENGTH_LONG).show();
                } else if ( project_id.equalsIgnoreCase("") || project_id.equalsIgnoreCase("0") ) {
                    Toast.makeText(AddPaymentActivity.this, "Select Project Name", Toast.LENGTH_LONG).show();
                } else {

                    // The picker writes day-month-year without zero padding. SimpleDateFormat
                    // still parses the single digits because each dash ends a number, and the
                    // output pattern pads them. For example, day 5 with month index 2 is shown as
                    // 5-3-year and sent as year-03-05.
                    String inputDate = et_date.getText().toString();
                    SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
                    SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date date = inputFormat.parse(inputDate);
                        sendDate= outputFormat.format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Runs only after every check passes. addPayment reads the fields and the
                    // stored ids itself instead of taking them as arguments.
                    addPayment();
                }
            } else {
                Toast.makeText(AddPaymentActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
            }

        }

        if ( v == cal2 ) {

            // Get Current Date
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);


            DatePickerDialog datePickerDialog = new DatePickerDialog(AddPaymentActivity.this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {

                            // monthOfYear is zero-based, hence the +1. The text only fills the
                            // field; the conversion to the server format happens on submit.
                            String date = dayOfMonth+"-"+(monthOfYear+1)+"-"+year;

                            et_date.setText(date);

                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();

        }

            /*------------------Transaction type Popup-------------------*/
        if ( v == txt_transaction_type ) {
            if ( CheckConnection.haveNetworkConnection(AddPaymentActivity.this) ) {
                // Each opening starts from a new empty list and adapter because the response
                // handler appends to spinner_1_daos; reusing the old list would repeat rows from
                // an earlier opening. The popup first shows this empty adapter.
                spinner_1_daos = new ArrayList<>();
                transTypeDropAdapter = new TransTypeDropAdapter(AddPaymentActivity.this, spinner_1_daos);
                spinner_1_daos.clear();
                transTypeDropAdapter.notifyDataSetChanged();
                showTransPopup();
            } else {
                Toast.makeText(AddPaymentActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }
            /*------------------Select Staff type Popup-------------------*/
        if ( v == txt_staff ) {
            if ( CheckConnection.haveNetworkConnection(AddPaymentActivity.this) ) {
                // Same reset as the transaction type list, so staff rows from an earlier opening
                // are not repeated.
                spinner_2_daos = new ArrayList<>();
                staffDropDownAdapter = new StaffDropDownAdapter(AddPaymentActivity.this, spinner_2_daos);
                spinner_2_daos.clear();
                staffDropDownAdapter.notifyDataSetChanged();
                showStaffPopup();
            } else {
                Toast.makeText(AddPaymentActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }
            /*------------------Select Project type Popup-------------------*/
        if ( v == txt_project ) {
            if ( CheckConnection.haveNetworkConnection(AddPaymentActivity.this) ) {
                // Same reset for the project list.
                spinner_3_daos = new ArrayList<>();
                paymentProjDropAdapter = new PaymentProjDropAdapter(AddPaymentActivity.this, spinner_3_daos);
                spinner_3_daos.clear();
                paymentProjDropAdapter.notifyDataSetChanged();
                showProjectPopup();
            } else {
                Toast.makeText(AddPaymentActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }
            /*------------------Select Lead type Popup-------------------*/
        if ( v == txt_lead ) {
            if ( CheckConnection.haveNetworkConnection(AddPaymentActivity.this) ) {
                // Same reset for the lead list. The rows fetched next depend on the staff and
                // project ids stored at this moment.
                spinner_4_daos = new ArrayList<>();
                paymentLeadDropAdapter = new PaymentLeadDropAdapter(AddPaymentActivity.this, spinner_4_daos);
                spinner_4_daos.clear();
                paymentLeadDropAdapter.notifyDataSetChanged();
                showLeadPopup();
            } else {
                Toast.makeText(AddPaymentActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /*POPUP Dropdown for Select Enquiry / Lead*/
    public void showLeadPopup() {
        // Builds the popup from dropdown_search_popup, shows it with the empty adapter that
        // onClick created, and fills it when the leadlist response arrives. The dialog is created
        // before the request and shown after it is sent, so rows can appear after the popup is
        // already visible.
        LayoutInflater layoutInflater = LayoutInflater.from(AddPaymentActivity.this);
        View promptView = layoutInflater.inflate(R.layout.dropdown_search_popup, null);


        TextView cancelTx = (TextView) promptView.findViewById(R.id.cancelTx);
        EditText searchStateEt = (EditText) promptView.findViewById(R.id.searchStateEt);
        TextView headtitle = (TextView) promptView.findViewById(R.id.headtitle);

        headtitle.setText("Choose Lead");

        RecyclerView recycler_spinner = (RecyclerView) promptView.findViewById(R.id.recycler_spinner);
        recycler_spinner.setLayoutManager(new LinearLayoutManager(AddPaymentActivity.this));
        recycler_spinner.setItemAnimator(new DefaultItemAnimator());
        // This is the empty adapter made in onClick; onSuccess later swaps in an adapter over the
        // loaded rows.
        recycler_spinner.setAdapter(paymentLeadDropAdapter);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddPaymentActivity.this);

        alertDialogBuilder.setView(promptView);

        alertDialog = alertDialogBuilder.create();

        // Touching outside leaves the popup open; Cancel, a pick or the back key close it.
        alertDialog.setCanceledOnTouchOutside(false);

        final ProgressDialog progressDialog = new ProgressDialog(AddPaymentActivity.this);
        progressDialog.setMessage("Loading.....");
        // A cancelable progress dialog can be dismissed with back, but the request keeps running
        // and its handler still fills the list.
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();

        params.put("deviceid", Id);
        params.put("action", "leadlist");
        // Lead rows are requested for the staff and project ids stored right now, which may still
        // be "" or "0" if those lists were never picked.
        params.put("staffid", staff_id);
        params.put("projectid", project_id);

        Log.e("para", params.toString());

        Server.post( params, new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The isShowing check keeps the same progress dialog from being shown twice if
                // onStart runs again.
                if ( !progressDialog.isShowing() ) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("terry_res", response.toString());
                try {
                    // Status is compared without regard to case. A response with no status goes to
                    // the else branch; there a missing msg throws a JSONException, which ends in
                    // the generic error toast.
                    if ( response.has("status") && response.getString("status").equalsIgnoreCase("Success") ) {
                        progressDialog.dismiss();

                        JSONArray dataArray = response.getJSONArray("data");

                        Log.e("success data length ", String.valueOf(dataArray.length()));

                        // The header row with id "0" is added only just before the first real row,
                        // so an empty data array yields no rows at all, not even the header. For
                        // example, three leads give four rows: Select Lead, then the three.
                        if ( dataArray.length()!= 0 ) {
                            for ( int i = 0; i < dataArray.length(); i++ ) {
                                if ( i == 0 ) {
                                    spinner_4_dao = new Spinner_4_DAO();
                                    spinner_4_dao.setId_spinner_4("0");
                                    spinner_4_dao.setName_spinner_4("Select Lead");
                                    spinner_4_daos.add(spinner_4_dao);
                                }

                                spinner_4_dao = new Spinner_4_DAO();
                                spinner_4_dao.setId_spinner_4(dataArray.getJSONObject(i).getString("addenquiryid"));
                                spinner_4_dao.setName_spinner_4(dataArray.getJSONObject(i).getString("personname"));
                                spinner_4_daos.add(spinner_4_dao);
                            }

                            // A new adapter over the same list is set on the RecyclerView and
                            // stored in the field. The search watcher reads the field on each
                            // keystroke, so it filters these loaded rows and not the empty adapter
                            // from onClick.
                            paymentLeadDropAdapter = new PaymentLeadDropAdapter(AddPaymentActivity.this, spinner_4_daos);
                            recycler_spinner.setAdapter(paymentLeadDropAdapter);

                        } else {
                            // The popup stays open with no rows; the user can only cancel it.
                            Toast.makeText(AddPaymentActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(AddPaymentActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e){
                    progressDialog.dismiss();
                    Toast.makeText(AddPaymentActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Any transport or parse failure closes the progress dialog and shows a generic
                // toast; the list stays empty.
                progressDialog.dismiss();
                Toast.makeText(AddPaymentActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        } );

        // Closes the popup without changing the stored lead or its label.
        cancelTx.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        } );

        searchStateEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The null check guards against an adapter that has not been created yet. Typing
                // passes the text to the adapter's own Filter, which decides how rows are matched.
                if (paymentLeadDropAdapter != null) {
                    paymentLeadDropAdapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        alertDialog.show();
    }

    /**
     * Stores the picked lead's id and shows its name. The header's "0" can be stored too; submit
     * rejects it. The popup closed is the one held in alertDialog.
     */
    public void onLeadPopupClick( String id_spinner_4, String name_spinner_4 ) {
        lead_id = id_spinner_4;
        txt_lead.setText(name_spinner_4);
        alertDialog.dismiss();
    }

    /*POPUP Dropdown for Project*/
    public void showProjectPopup() {
        // Follows the same flow as the lead popup, but the projectlist request carries only the
        // device id, so the project rows do not depend on any other pick.
        LayoutInflater layoutInflater = LayoutInflater.from(AddPaymentActivity.this);
        View promptView = layoutInflater.inflate(R.layout.dropdown_search_popup, null);


        TextView cancelTx = (TextView) promptView.findViewById(R.id.cancelTx);
        EditText searchStateEt = (EditText) promptView.findViewById(R.id.searchStateEt);
        TextView headtitle = (TextView) promptView.findViewById(R.id.headtitle);

        headtitle.setText("Choose Project");

        RecyclerView recycler_spinner = (RecyclerView) promptView.findViewById(R.id.recycler_spinner);
        recycler_spinner.setLayoutManager(new LinearLayoutManager(AddPaymentActivity.this));
        recycler_spinner.setItemAnimator(new DefaultItemAnimator());
        recycler_spinner.setAdapter(paymentProjDropAdapter);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddPaymentActivity.this);

        alertDialogBuilder.setView(promptView);

        alertDialog = alertDialogBuilder.create();

        alertDialog.setCanceledOnTouchOutside(false);

        final ProgressDialog progressDialog = new ProgressDialog(AddPaymentActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();

        params.put("deviceid", Id);
        params.put("action", "projectlist");

        Log.e("para", params.toString());

        Server.post( params, new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if ( !progressDialog.isShowing() ) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("terry_res", response.toString());
                try {
                    if ( response.has("status") && response.getString("status").equalsIgnoreCase("Success") ) {
                        progressDialog.dismiss();

                        JSONArray dataArray = response.getJSONArray("data");

                        Log.e("success data length ", String.valueOf(dataArray.length()));

                        // Rows are read from projectid and projectname, with the "Select Project"
                        // header placed first when at least one project exists.
                        if ( dataArray.length()!= 0 ) {
                            for ( int i = 0; i < dataArray.length(); i++ ) {
                                if ( i == 0 ) {
                                    spinner_3_dao = new Spinner_3_DAO();
                                    spinner_3_dao.setId_spinner_3("0");
                                    spinner_3_dao.setName_spinner_3("Select Project");
                                    spinner_3_daos.add(spinner_3_dao);
                                }

                                spinner_3_dao = new Spinner_3_DAO();
                                spinner_3_dao.setId_spinner_3(dataArray.getJSONObject(i).getString("projectid"));
                                spinner_3_dao.setName_spinner_3(dataArray.getJSONObject(i).getString("projectname"));
                                spinner_3_daos.add(spinner_3_dao);
                            }

                            // Stored in the field so the search watcher filters the loaded project
                            // rows.
                            paymentProjDropAdapter = new PaymentProjDropAdapter(AddPaymentActivity.this, spinner_3_daos);
                            recycler_spinner.setAdapter(paymentProjDropAdapter);

                        } else {
                            Toast.makeText(AddPaymentActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(AddPaymentActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e){
                    progressDialog.dismiss();
                    Toast.makeText(AddPaymentActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(AddPaymentActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        } );

        cancelTx.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup without touching project_id, so an earlier project pick and its
                // cleared lead stay as they were.
                alertDialog.dismiss();
            }
        } );

        searchStateEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (paymentProjDropAdapter != null) {
                    paymentProjDropAdapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        alertDialog.show();
    }

    /**
     * Stores the picked project id, which may be the placeholder "0". A lead list opened later is
     * requested with this id, and a lead picked before is cleared.
     */
    public void onProjectPopupClick( String id_spinner_3, String name_spinner_3 ) {
        project_id = id_spinner_3;
        txt_project.setText(name_spinner_3);
        // The lead list depends on the staff and the project, so a lead picked before is cleared.
        lead_id = "";
        txt_lead.setText("");
        alertDialog.dismiss();
    }

    /*POPUP Dropdown for Select Staff*/
    public void showStaffPopup() {
        // Follows the same flow as the other popups. The stafflist request needs only the device
        // id, and each row is read from staffid and stafffirstname.
        LayoutInflater layoutInflater = LayoutInflater.from(AddPaymentActivity.this);
        View promptView = layoutInflater.inflate(R.layout.dropdown_search_popup, null);


        TextView cancelTx = (TextView) promptView.findViewById(R.id.cancelTx);
        EditText searchStateEt = (EditText) promptView.findViewById(R.id.searchStateEt);
        TextView headtitle = (TextView) promptView.findViewById(R.id.headtitle);

        headtitle.setText("Choose Staff");

        RecyclerView recycler_spinner = (RecyclerView) promptView.findViewById(R.id.recycler_spinner);
        recycler_spinner.setLayoutManager(new LinearLayoutManager(AddPaymentActivity.this));
        recycler_spinner.setItemAnimator(new DefaultItemAnimator());
        recycler_spinner.setAdapter(staffDropDownAdapter);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddPaymentActivity.this);

        alertDialogBuilder.setView(promptView);

        alertDialog = alertDialogBuilder.create();

        alertDialog.setCanceledOnTouchOutside(false);

        final ProgressDialog progressDialog = new ProgressDialog(AddPaymentActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();

        params.put("deviceid", Id);
        params.put("action", "stafflist");

        Log.e("para", params.toString());

        Server.post( params, new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if ( !progressDialog.isShowing() ) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("terry_res", response.toString());
                try {
                    if ( response.has("status") && response.getString("status").equalsIgnoreCase("Success") ) {
                        progressDialog.dismiss();

                        JSONArray dataArray = response.getJSONArray("data");

                        Log.e("success data length ", String.valueOf(dataArray.length()));

                        // An empty staff array shows "Data Not Found" and adds no header row, so
                        // the popup stays empty.
                        if ( dataArray.length()!= 0 ) {
                            for ( int i = 0; i < dataArray.length(); i++ ) {
                                if ( i == 0 ) {
                                    spinner_2_dao = new Spinner_2_DAO();
                                    spinner_2_dao.setId_spinner_2("0");
                                    spinner_2_dao.setName_spinner_2("Select Staff");
                                    spinner_2_daos.add(spinner_2_dao);
                                }

                                spinner_2_dao = new Spinner_2_DAO();
                                spinner_2_dao.setId_spinner_2(dataArray.getJSONObject(i).getString("staffid"));
                                spinner_2_dao.setName_spinner_2(dataArray.getJSONObject(i).getString("stafffirstname"));
                                spinner_2_daos.add(spinner_2_dao);
                            }

                            // Stored in the field so typing in the search box filters the loaded
                            // staff rows.
                            staffDropDownAdapter = new StaffDropDownAdapter(AddPaymentActivity.this, spinner_2_daos);
                            recycler_spinner.setAdapter(staffDropDownAdapter);

                        } else {
                            Toast.makeText(AddPaymentActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(AddPaymentActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e){
                    progressDialog.dismiss();
                    Toast.makeText(AddPaymentActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(AddPaymentActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        } );

        cancelTx.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        } );

        searchStateEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (staffDropDownAdapter != null) {
                    staffDropDownAdapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        alertDialog.show();
    }

    /**
     * Stores the picked staff id, which may be the placeholder "0". A lead list opened later is
     * requested with this id, and a lead picked before is cleared.
     */
    public void onStaffPopupClick( String id_spinner_2, String name_spinner_2 ) {
        staff_id = id_spinner_2;
        txt_staff.setText(name_spinner_2);
        // The lead list depends on the staff and the project, so a lead picked before is cleared.
        lead_id = "";
        txt_lead.setText("");
        alertDialog.dismiss();
    }

    /*POPUP Dropdown for Select Transaction Type*/
    public void showTransPopup() {
        // Follows the same flow with the transactiontypelist request. Each row's id is the
        // server's shortname and its label is transtypename, so trantype_id holds that shortname.
        LayoutInflater layoutInflater = LayoutInflater.from(AddPaymentActivity.this);
        View promptView = layoutInflater.inflate(R.layout.dropdown_search_popup, null);


        TextView cancelTx = (TextView) promptView.findViewById(R.id.cancelTx);
        EditText searchStateEt = (EditText) promptView.findViewById(R.id.searchStateEt);
        TextView headtitle = (TextView) promptView.findViewById(R.id.headtitle);

        headtitle.setText("Choose Transaction Type");

        RecyclerView recycler_spinner = (RecyclerView) promptView.findViewById(R.id.recycler_spinner);
        recycler_spinner.setLayoutManager(new LinearLayoutManager(AddPaymentActivity.this));
        recycler_spinner.setItemAnimator(new DefaultItemAnimator());
        recycler_spinner.setAdapter(transTypeDropAdapter);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddPaymentActivity.this);

        alertDialogBuilder.setView(promptView);

        alertDialog = alertDialogBuilder.create();

        alertDialog.setCanceledOnTouchOutside(false);

        final ProgressDialog progressDialog = new ProgressDialog(AddPaymentActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();

        params.put("deviceid", Id);
        params.put("action", "transactiontypelist");

        Log.e("para", params.toString());

        Server.post( params, new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if ( !progressDialog.isShowing() ) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("terry_res", response.toString());
                try {
                    if ( response.has("status") && response.getString("status").equalsIgnoreCase("Success") ) {
                        progressDialog.dismiss();

                        JSONArray dataArray = response.getJSONArray("data");

                        Log.e("success data length ", String.valueOf(dataArray.length()));

                        if ( dataArray.length()!= 0 ) {
                            for ( int i = 0; i < dataArray.length(); i++ ) {
                                // The top row here has id "0" like the other lists, and submit
                                // rejects it like theirs.
                                if ( i == 0 ) {
                                    spinner_1_dao = new Spinner_1_DAO();
                                    spinner_1_dao.setId_spinner_1("0");
                                    spinner_1_dao.setName_spinner_1("Transaction type");
                                    spinner_1_daos.add(spinner_1_dao);
                                }

                                spinner_1_dao = new Spinner_1_DAO();
                                spinner_1_dao.setId_spinner_1(dataArray.getJSONObject(i).getString("shortname"));
                                spinner_1_dao.setName_spinner_1(dataArray.getJSONObject(i).getString("transtypename"));
                                spinner_1_daos.add(spinner_1_dao);
                            }

                            // Stored in the field so the search watcher filters the loaded
                            // transaction types.
                            transTypeDropAdapter = new TransTypeDropAdapter(AddPaymentActivity.this, spinner_1_daos);
                            recycler_spinner.setAdapter(transTypeDropAdapter);

                        } else {
                            Toast.makeText(AddPaymentActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(AddPaymentActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e){
                    progressDialog.dismiss();
                    Toast.makeText(AddPaymentActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(AddPaymentActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        } );

        cancelTx.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        } );

        searchStateEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (transTypeDropAdapter != null) {
                    transTypeDropAdapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        alertDialog.show();
    }

    /**
     * Stores the transaction type and shows its name. Unlike the staff and project picks it leaves
     * the lead untouched, because the lead request does not use the transaction type.
     */
    public void onTransPopupClick( String id_spinner_1, String name_spinner_1 ) {
        trantype_id = id_spinner_1;
        txt_transaction_type.setText(name_spinner_1);
        alertDialog.dismiss();
    }

    /**
     * Posts every form value in one addpayment request. The ids and Rewardtype must already be set
     * by the pick handlers and onClick, and paydate uses sendDate as converted there. The remark
     * is sent even when it is empty.
     */
    public void addPayment() {
        final ProgressDialog progressDialog = new ProgressDialog(AddPaymentActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();

        params.put("action", "addpayment");
        params.put("sysloginid",Syslogin_Id);
        params.put("deviceid", Id);
        params.put("rewardname", et_rewardname.getText().toString());
        params.put("paydate", sendDate);
        params.put("remark", et_remark.getText().toString());
        params.put("amount", et_amount.getText().toString());
        params.put("trntypeid", trantype_id);
        params.put("staffid", staff_id);
        params.put("projectid", project_id);
        params.put("leadid", lead_id);
        // The reward type is sent as the string "1" or "2", as onClick set it for this tap.
        params.put("rewardtype",Rewardtype);

        Log.e("detail_para", params.toString());

        Server.post( params, new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if ( !progressDialog.isShowing() ) {
                    progressDialog.show();
                }
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public void onSuccess ( int statusCode, Header[] headers, JSONObject response){
                    super.onSuccess(statusCode, headers, response);

                Log.d("response.", response.toString());
                try {
                    // Success is decided only by the status text, not by the HTTP status code; any
                    // other status shows the server's msg.
                    if ( response.has("status") && response.getString("status").equalsIgnoreCase("Success") ) {
                        progressDialog.dismiss();  //dismiss the progress dialog
                        Toast.makeText(AddPaymentActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                        // On success the server message is shown and a new AddPaymentActivity is
                        // started, which opens with all fields and picks empty.
                        Intent intent = new Intent(AddPaymentActivity.this, AddPaymentActivity.class);
                        startActivity(intent);

                    } else {
                        //Data Not saved info for any fail reason from server
                        progressDialog.dismiss();
                        Toast.makeText(AddPaymentActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(AddPaymentActivity.this, "Error occured", Toast.LENGTH_LONG).show();

                }


            }
            @Override
            public void onFailure ( int statusCode, Header[] headers, String responseString, Throwable throwable){
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                // Logs the raw response body, which may be null when the request failed before any
                // body arrived.
                Log.e("error..is", ".." + responseString);
                Toast.makeText(AddPaymentActivity.this, "Error occured", Toast.LENGTH_LONG).show();

            }
        } );

    }

    /**
     * Back never leaves the form directly; it first asks for confirmation through close_Activity.
     */
    @Override
    public void onBackPressed() {
        close_Activity();
    }

    @Override
    public boolean onSupportNavigateUp() {
        close_Activity();
        // The confirm dialog decides whether to leave, so the Up press itself reports false.
        return false;
    }

    /**
     * Uses a local dialog rather than the alertDialog field, so opening the confirm dialog does
     * not replace the list popup that the pick handlers dismiss.
     */
    private void close_Activity() {
        LayoutInflater layoutInflater = LayoutInflater.from(AddPaymentActivity.this);
        View promptView = layoutInflater.inflate(R.layout.on_backpress_popup, null);

        Button notBtn = (Button) promptView.findViewById(R.id.notButton);
        Button yesBtn = (Button) promptView.findViewById(R.id.yesButton);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddPaymentActivity.this);

        alertDialogBuilder.setView(promptView);

        final AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.setCanceledOnTouchOutside(false);

        yesBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes starts the payment list first, then finishes this activity and the
                // activities below it in the task that share its affinity, so back from the list
                // does not return to this form.
                Intent intent = new Intent(AddPaymentActivity.this, PaymentGivenListActivity.class);
                startActivity(intent);
                ActivityCompat.finishAffinity(AddPaymentActivity.this);
                alertDialog.dismiss();
            }
        } );

        notBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No only closes the dialog; every field and pick on the form stays as it was.
                alertDialog.dismiss();
            }
        } );

        alertDialog.show();
    }
}
