package liveon.does.com.realestateemployee.Activity;

import android.annotation.SuppressLint;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import liveon.does.com.realestateemployee.Adapter.DropdownSearch2Adapter;
import liveon.does.com.realestateemployee.Adapter.DropdownSearchAdapter;
import liveon.does.com.realestateemployee.Adapter.ProjectSpinnerAdapter;
import liveon.does.com.realestateemployee.Custom.CheckConnection;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Server.JsonResponseHandler;
import liveon.does.com.realestateemployee.Server.Server;
import liveon.does.com.realestateemployee.Session.SessionManager;
import liveon.does.com.realestateemployee.dao.ProjectSpinnerDAO;
import liveon.does.com.realestateemployee.dao.Spinner_1_DAO;
import liveon.does.com.realestateemployee.dao.Spinner_2_DAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for adding a lead. The state pick drives which cities are offered, the project pick is
 * optional, and a valid submit posts the "addlead" action to the server.
 */
public class AddLeadActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar mToolbar;
    /**
     * Both stay "" when the session returns null for them, and are then sent as empty strings in
     * every request.
     */
    private String Id = "", Syslogin_Id = "";
    SessionManager sessionManager;
    TextView state_spinner, city_spinner;

    EditText et_name, et_mobile, et_email, et_phone, et_address;
    LinearLayout btn_sub;

    DropdownSearchAdapter dropdownSearch1Adapter;
    Spinner_1_DAO dropdownSearch1DAO;
    ArrayList<Spinner_1_DAO> dropdownSearch1DAOS = new ArrayList<>();
    /**
     * "" means no state is picked yet. The submit check also treats "0" as nothing picked.
     */
    String state_name = "", state_id = "";
    /**
     * Holds only the most recently created popup. The onXxxPopupClick methods and each popup's
     * cancel button dismiss whatever this points to at that moment, so only one picker popup
     * should be open at a time.
     */
    private AlertDialog alertDialog;

    DropdownSearch2Adapter dropdownSearch2Adapter;
    Spinner_2_DAO dropdownSearch2DAO;
    ArrayList<Spinner_2_DAO> dropdownSearch2DAOS = new ArrayList<>();
    /**
     * Cleared whenever the state picker is opened, so a city picked for an earlier state cannot be
     * submitted with a new state.
     */
    String city_name = "", city_id = "";


    TextView project_spinner;
    ProjectSpinnerAdapter projectSpinnerAdapter;
    ArrayList<ProjectSpinnerDAO> projectSpinnerDAOS;
    ProjectSpinnerDAO projectSpinnerDAO;
    String projectName = "", projectId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_lead);
        // Keeps the keyboard hidden when the screen opens, even though the first view is a text
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    @SuppressLint("WrongViewCast")
    public void init() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Add Lead");
        int titleColor = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(titleColor);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        sessionManager = new SessionManager(this);
        // Id and Syslogin_Id keep their "" defaults for any value the session returns as null.
        if (sessionManager != null) {
            String d_id = sessionManager.getDeviceidToken();
            String sysloginid = sessionManager.getEmpid();

            if (d_id != null) {
                Id = d_id;
            }
            if (sysloginid != null) {
                Syslogin_Id = sysloginid;
            }
        }
        state_spinner = findViewById(R.id.state_spinner);
        state_spinner.setOnClickListener(this);
        city_spinner = findViewById(R.id.city_spinner);
        city_spinner.setOnClickListener(this);


        et_name = findViewById(R.id.et_name);
        et_mobile = findViewById(R.id.et_mobile);
        et_email = findViewById(R.id.et_email);
        et_phone = findViewById(R.id.et_phone);
        et_address = findViewById(R.id.et_address);
        btn_sub = findViewById(R.id.btn_sub);
        btn_sub.setOnClickListener(this);
        project_spinner = findViewById(R.id.project_spinner);
        // Set to a fresh list here and again on every project click, so it is never null when the
        // project popup fills it.
        projectSpinnerDAOS = new ArrayList<>();
        project_spinner.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_sub) {
            boolean checkConnection = CheckConnection.haveNetworkConnection(AddLeadActivity.this);
            if (checkConnection == true) {
                // Checks run in this order and stop at the first failure, so only one toast shows
                // per tap. Email, phone and project are never checked, so they may be submitted
                // empty.
                if (et_name.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(AddLeadActivity.this, "Enter Name", Toast.LENGTH_LONG).show();
                } else if (et_mobile.getText().length() != 10) {
                    Toast.makeText(AddLeadActivity.this, "Enter 10 digit Mobile No.", Toast.LENGTH_LONG).show();
                } else if (et_address.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(AddLeadActivity.this, "Enter Address", Toast.LENGTH_LONG).show();
                } else if (state_id.equalsIgnoreCase("") || state_id.equalsIgnoreCase("0")) {
                    Toast.makeText(AddLeadActivity.this, "Select State Name", Toast.LENGTH_LONG).show();
                } else if (city_id.equalsIgnoreCase("") || city_id.equalsIgnoreCase("0")) {
                    Toast.makeText(AddLeadActivity.this, "Select City Name", Toast.LENGTH_LONG).show();
                } else {
                    addLeadDetail();
                }
            } else {
                Toast.makeText(AddLeadActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
            }
        }

        if (v == state_spinner) {
            boolean checkConnection = CheckConnection.haveNetworkConnection(AddLeadActivity.this);
            if (checkConnection == true) {
                // A new state makes any earlier city invalid. The city id, the name and the label
                // are reset before the state list is fetched.
                city_name = "";
                city_id = "";
                city_spinner.setText("City");
                // A new empty list and adapter are made so the popup opens with nothing listed
                // until the response arrives.
                dropdownSearch1DAOS = new ArrayList<>();
                dropdownSearch1Adapter = new DropdownSearchAdapter(AddLeadActivity.this, dropdownSearch1DAOS);
                dropdownSearch1DAOS.clear();
                dropdownSearch1Adapter.notifyDataSetChanged();
                showStatePopup();
            } else {
                Toast.makeText(AddLeadActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }

        if (v == city_spinner) {
            boolean checkConnection = CheckConnection.haveNetworkConnection(AddLeadActivity.this);
            if (checkConnection == true) {
                // The city request sends state_id as it stands. If no state has been picked, the
                // server receives stateid "".
                dropdownSearch2DAOS = new ArrayList<>();
                dropdownSearch2Adapter = new DropdownSearch2Adapter(AddLeadActivity.this, dropdownSearch2DAOS);
                dropdownSearch2DAOS.clear();
                dropdownSearch2Adapter.notifyDataSetChanged();
                showCityPopup();
            } else {
                Toast.makeText(AddLeadActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }

        if (v == project_spinner){
            boolean checkConnection = CheckConnection.haveNetworkConnection(AddLeadActivity.this);
            if (checkConnection == true) {
                projectSpinnerDAOS = new ArrayList<>();
                projectSpinnerAdapter = new ProjectSpinnerAdapter(AddLeadActivity.this, projectSpinnerDAOS);
                projectSpinnerDAOS.clear();
                projectSpinnerAdapter.notifyDataSetChanged();
                showProjectPopup();
            } else {
                Toast.makeText(AddLeadActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the searchable project picker and starts the "projectlist" request. The dialog and
     * RecyclerView exist before the request is posted, so the response callback can attach the
     * filled adapter to the list already on screen.
     */
    public void showProjectPopup() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptView = layoutInflater.inflate(R.layout.dropdown_search_popup, null);
        TextView cancelTx = promptView.findViewById(R.id.cancelTx);
        final EditText searchStateEt = promptView.findViewById(R.id.searchStateEt);
        TextView headtitle = promptView.findViewById(R.id.headtitle);
        headtitle.setText("Select Project Name");

        final RecyclerView projectRv = promptView.findViewById(R.id.recycler_spinner);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        projectRv.setLayoutManager(linearLayoutManager);
        projectRv.setItemAnimator(new DefaultItemAnimator());
        // Starts with the empty adapter made by the click handler. It is replaced in onSuccess
        // once rows arrive.
        projectRv.setAdapter(projectSpinnerAdapter);

        AlertDialog.Builder alert = new AlertDialog.Builder(AddLeadActivity.this);
        alert.setView(promptView);
        alertDialog = alert.create();
        // Only the cancel text or a row pick closes the popup. A tap outside it does not.
        alertDialog.setCanceledOnTouchOutside(false);

        final ProgressDialog progressDialog1 = new ProgressDialog(AddLeadActivity.this);
        progressDialog1.setMessage("Loading.....");
        // Back can dismiss the loading dialog while the request keeps running. The callbacks then
        // still fill the list or show a toast.
        progressDialog1.setCancelable(true);

        RequestParams projectParams = new RequestParams();
        projectParams.put("deviceid", Id);
        projectParams.put("action", "projectlist");
        Log.e("para", projectParams.toString());
        Server.post(projectParams, new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The guard stops a second show() call on a dialog that is already visible.
                if (!progressDialog1.isShowing()) {
                    progressDialog1.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("sam_res", response.toString());
                try {

                    // A missing "status" or any value other than "success" (in any case) goes to
                    // the else branch. That branch reads "msg", and if "msg" is absent the
                    // JSONException path shows "Error occured" instead.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog1.dismiss();
                        JSONArray projectsArray = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(projectsArray.length()));
                        // An empty "data" array leaves the popup open with no rows and shows a
                        // toast only.
                        if (projectsArray.length() == 0) {
                            Toast.makeText(AddLeadActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        } else {
                            for (int i = 0; i < projectsArray.length(); i++) {
                                JSONObject jsonObjectProject = projectsArray.getJSONObject(i);
                                projectSpinnerDAO = new ProjectSpinnerDAO();
                                projectSpinnerDAO.setProjectid(jsonObjectProject.getString("projectid"));
                                projectSpinnerDAO.setProjectname(jsonObjectProject.getString("projectname"));
                                // Rows are appended to the list the click handler just replaced. A
                                // repeated open therefore starts from an empty list.
                                projectSpinnerDAOS.add(projectSpinnerDAO);
                            }

                            // The adapter field is reassigned so the search watcher below filters
                            // the adapter that actually holds the rows.
                            projectSpinnerAdapter = new ProjectSpinnerAdapter(AddLeadActivity.this, projectSpinnerDAOS);
                            projectRv.setAdapter(projectSpinnerAdapter);
                        }
                    } else {
                        progressDialog1.dismiss();
                        Toast.makeText(AddLeadActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog1.dismiss();
                    Toast.makeText(AddLeadActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog1.dismiss();
                Toast.makeText(AddLeadActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });

        cancelTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        searchStateEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Looks up the field at each keystroke rather than capturing it once, so it picks
                // up the adapter replaced after loading. Typing before the data arrives filters
                // the empty adapter.
                if (projectSpinnerAdapter != null) {
                    projectSpinnerAdapter.getFilter().filter(s);
                }

            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        alertDialog.show();
    }

    /**
     * Receives the picked row's id and name. projectId is only stored here and is sent as "" if no
     * project is ever picked.
     */
    public void onProjectPopupClick(String projectid, String projectname) {
        projectId = projectid;
        Log.e("name..is..", ".." + projectname);
        project_spinner.setText(projectname);
        alertDialog.dismiss();

    }

    /**
     * Builds the state picker and starts the "state" request. State rows are loaded into
     * dropdownSearch1DAOS with DropdownSearchAdapter, the list and adapter the state click prepared.
     */
    public void showStatePopup() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptView = layoutInflater.inflate(R.layout.dropdown_search_popup, null);
        TextView cancelTx = promptView.findViewById(R.id.cancelTx);
        final EditText searchStateEt = promptView.findViewById(R.id.searchStateEt);
        TextView headtitle = promptView.findViewById(R.id.headtitle);
        headtitle.setText("Choose State");

        final RecyclerView stateRv = promptView.findViewById(R.id.recycler_spinner);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        stateRv.setLayoutManager(linearLayoutManager);
        stateRv.setItemAnimator(new DefaultItemAnimator());
        stateRv.setAdapter(dropdownSearch1Adapter);

        AlertDialog.Builder alert = new AlertDialog.Builder(AddLeadActivity.this);
        alert.setView(promptView);
        alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(false);

        final ProgressDialog progressDialog1 = new ProgressDialog(AddLeadActivity.this);
        progressDialog1.setMessage("Loading.....");
        progressDialog1.setCancelable(true);

        RequestParams stateParams = new RequestParams();
        stateParams.put("deviceid", Id);
        stateParams.put("action", "state");
        Log.e("para", stateParams.toString());
        Server.post(stateParams, new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog1.isShowing()) {
                    progressDialog1.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("sam_res", response.toString());
                try {

                    // Has the same status, "msg" and empty-array handling as the project popup.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog1.dismiss();
                        JSONArray statesArray = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(statesArray.length()));
                        if (statesArray.length() == 0) {
                            Toast.makeText(AddLeadActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        } else {
                            // Keys "stateid" and "statename" must be present in every row, or the
                            // whole fill stops in the catch block.
                            for (int i = 0; i < statesArray.length(); i++) {
                                JSONObject jsonObjectState = statesArray.getJSONObject(i);
                                dropdownSearch1DAO = new Spinner_1_DAO();
                                dropdownSearch1DAO.setId_spinner_1(jsonObjectState.getString("stateid"));
                                dropdownSearch1DAO.setName_spinner_1(jsonObjectState.getString("statename"));
                                dropdownSearch1DAOS.add(dropdownSearch1DAO);
                            }

                            dropdownSearch1Adapter = new DropdownSearchAdapter(AddLeadActivity.this, dropdownSearch1DAOS);
                            stateRv.setAdapter(dropdownSearch1Adapter);
                        }
                    } else {
                        progressDialog1.dismiss();
                        Toast.makeText(AddLeadActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog1.dismiss();
                    Toast.makeText(AddLeadActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog1.dismiss();
                Toast.makeText(AddLeadActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });

        cancelTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        searchStateEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (dropdownSearch1Adapter != null) {
                    dropdownSearch1Adapter.getFilter().filter(s);
                }

            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        alertDialog.show();
    }

    /**
     * Sets only the state id and label. The city was already reset when this popup was opened.
     */
    public void onStatePopupClick(String id_spinner_1, String name_spinner_1) {
        state_id = id_spinner_1;
        Log.e("name..is..", ".." + name_spinner_1);
        state_spinner.setText(name_spinner_1);
        alertDialog.dismiss();

    }

    /**
     * Builds the city picker for the currently stored state_id. City rows are loaded into
     * dropdownSearch2DAOS with DropdownSearch2Adapter, the list and adapter the city click prepared.
     */
    public void showCityPopup() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptView = layoutInflater.inflate(R.layout.dropdown_search_popup, null);
        TextView cancelTx = promptView.findViewById(R.id.cancelTx);
        final EditText searchStateEt = promptView.findViewById(R.id.searchStateEt);
        TextView headtitle = promptView.findViewById(R.id.headtitle);
        headtitle.setText("Choose City");

        final RecyclerView cityRv = promptView.findViewById(R.id.recycler_spinner);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        cityRv.setLayoutManager(linearLayoutManager);
        cityRv.setItemAnimator(new DefaultItemAnimator());
        cityRv.setAdapter(dropdownSearch2Adapter);

        AlertDialog.Builder alert = new AlertDialog.Builder(AddLeadActivity.this);
        alert.setView(promptView);
        alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(false);

        final ProgressDialog progressDialog1 = new ProgressDialog(AddLeadActivity.this);
        progressDialog1.setMessage("Loading.....");
        progressDialog1.setCancelable(true);

        RequestParams cityParams = new RequestParams();
        cityParams.put("deviceid", Id);
        cityParams.put("action", "city");
        // The server's city list depends on this value. It is read at the moment the popup opens,
        // not when a row is picked.
        cityParams.put("stateid", state_id);
        Log.e("para", cityParams.toString());
        Server.post(cityParams, new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog1.isShowing()) {
                    progressDialog1.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("sam_res", response.toString());
                try {

                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog1.dismiss();
                        JSONArray citiesArray = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(citiesArray.length()));
                        if (citiesArray.length() == 0) {
                            Toast.makeText(AddLeadActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        } else {
                            // Keys "cityid" and "cityname" must be present in every row, or the
                            // whole fill stops in the catch block.
                            for (int i = 0; i < citiesArray.length(); i++) {
                                JSONObject jsonObjectCity = citiesArray.getJSONObject(i);
                                dropdownSearch2DAO = new Spinner_2_DAO();
                                dropdownSearch2DAO.setId_spinner_2(jsonObjectCity.getString("cityid"));
                                dropdownSearch2DAO.setName_spinner_2(jsonObjectCity.getString("cityname"));
                                dropdownSearch2DAOS.add(dropdownSearch2DAO);
                            }

                            dropdownSearch2Adapter = new DropdownSearch2Adapter(AddLeadActivity.this, dropdownSearch2DAOS);
                            cityRv.setAdapter(dropdownSearch2Adapter);
                        }
                    } else {
                        progressDialog1.dismiss();
                        Toast.makeText(AddLeadActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog1.dismiss();
                    Toast.makeText(AddLeadActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog1.dismiss();
                Toast.makeText(AddLeadActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });

        cancelTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        searchStateEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (dropdownSearch2Adapter != null) {
                    dropdownSearch2Adapter.getFilter().filter(s);
                }

            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        alertDialog.show();
    }

    public void onCityPopupClick(String id_spinner_2, String name_spinner_2) {
        city_id = id_spinner_2;
        city_spinner.setText(name_spinner_2);
        alertDialog.dismiss();

    }

    /**
     * Sends the lead as typed. Name, mobile and address go to the server untrimmed, even though
     * the checks in onClick used trimmed values for name and address.
     */
    public void addLeadDetail() {
        final ProgressDialog progressDialog = new ProgressDialog(AddLeadActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams requestParams = new RequestParams();
        requestParams.put("action", "addlead");
        requestParams.put("sysloginid", Syslogin_Id);
        requestParams.put("deviceid", Id);
        requestParams.put("leadname", et_name.getText().toString());
        requestParams.put("cityid", city_id);
        requestParams.put("stateid", state_id);
        // Sent as "" when no project was picked. Submission does not wait for one.
        requestParams.put("projectid", projectId);
        requestParams.put("mobno", et_mobile.getText().toString());
        requestParams.put("phoneno", et_phone.getText().toString());
        requestParams.put("emailid", et_email.getText().toString());
        requestParams.put("address", et_address.getText().toString());
        Log.e("detail_para", requestParams.toString());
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
            public void onSuccess(int statusCode, Header[] headers, JSONObject resp) {
                super.onSuccess(statusCode, headers, resp);
                Log.d("response.", resp.toString());
                try {
                    // On success the server's "msg" is shown and LeadHomeActivity is started. This
                    // activity is not finished, so it stays on the back stack.
                    if (resp.has("status") && resp.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        // A successful response without "msg" falls into the catch block. The lead
                        // may already be saved, but the user then sees "Error occured".
                        Toast.makeText(AddLeadActivity.this, resp.getString("msg"), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(AddLeadActivity.this, LeadHomeActivity.class);
                        startActivity(intent);
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(AddLeadActivity.this, resp.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(AddLeadActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                // res can be null when the failure carries no text body. It is concatenated here,
                // so the log shows "..null".
                Log.e("error..is", ".." + res);
                Toast.makeText(AddLeadActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public void onBackPressed() {
        close_Activity();
    }

    @Override
    public boolean onSupportNavigateUp() {

        close_Activity();
        // Returning false hands up-navigation to the confirmation dialog instead of the default
        // behaviour.
        return false;
    }

    /**
     * Confirmation dialog shown on leaving. A local alertDialog shadows the field, so closing it
     * never dismisses a picker popup and a picker's handlers never close this dialog.
     */
    private void close_Activity() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptView = layoutInflater.inflate(R.layout.on_backpress_popup, null);
        Button notButton = promptView.findViewById(R.id.notButton);
        Button yesButton = promptView.findViewById(R.id.yesButton);

        AlertDialog.Builder alert = new AlertDialog.Builder(AddLeadActivity.this);
        alert.setView(promptView);
        final AlertDialog alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(false);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LeadHomeActivity is started before finishAffinity. finishAffinity then finishes
                // this activity and the ones below it with the same affinity, so back from the new
                // screen does not return to this form.
                Intent intent = new Intent(AddLeadActivity.this, LeadHomeActivity.class);
                startActivity(intent);
                ActivityCompat.finishAffinity(AddLeadActivity.this);
                alertDialog.dismiss();
            }
        });

        notButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();


    }
}
