/*
 * Lets the user pick a city and lists that city's projects. Tapping the city field builds a fresh
 * city list and adapter and opens a searchable popup that loads every city from the server.
 * onCityPopupClick, the entry point for a pick, closes the popup and requests that city's
 * projects. The response refills two parallel lists, projectIds and projectNames, with the names
 * shown through a plain ArrayAdapter; a tap on a row stores the id at the same index in the
 * session and opens ProjectDetailActivity. Back and up both return to HomeActivity with the task
 * cleared.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import liveon.does.com.realestateemployee.Adapter.CitySearchSpinnerAdapter;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Server.JsonResponseHandler;
import liveon.does.com.realestateemployee.Server.Server;
import liveon.does.com.realestateemployee.Session.SessionManager;
import liveon.does.com.realestateemployee.dao.CityDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Projects by city: the city picker popup lists every city, and the picked city's projects are
 * listed below it. A tap on a project stores it in the session and opens its detail screen.
 */
public class ProjectListActivity extends AppCompatActivity {

    Toolbar mToolbar;
    TextView city_spinner;
    ListView project_list;
    SessionManager sessionManager;
    /**
     * Device token sent with every request from this screen; stays empty if the session stores
     * none.
     */
    private String Id = "";
    /**
     * Set by showCityPopup and dismissed by onCityPopupClick, so a pick can only be handled after
     * the popup has been built.
     */
    private AlertDialog alertDialog;
    private CitySearchSpinnerAdapter citySearchSpinnerAdapter;
    /**
     * Replaced, together with its adapter, each time the city field is tapped.
     */
    private ArrayList<CityDAO> cityDAOS = new ArrayList<>();
    /**
     * Kept in step by index with projectNames: entry i here is the id of the project named at
     * entry i there, which is what the row tap relies on.
     */
    private ArrayList<String> projectIds = new ArrayList<>();
    private ArrayList<String> projectNames = new ArrayList<>();
    /**
     * Wraps projectNames itself, so changes to that list appear after notifyDataSetChanged.
     */
    private ArrayAdapter<String> projectAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_list);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        city_spinner = (TextView) findViewById(R.id.city_spinner);
        project_list = (ListView) findViewById(R.id.project_list);
        sessionManager = new SessionManager(this);
        if (sessionManager.getDeviceidToken() != null) {
            Id = sessionManager.getDeviceidToken();
        }

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Projects");
        mToolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // simple_list_item_1 shows each project name as one line of text.
        projectAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, projectNames);
        project_list.setAdapter(projectAdapter);
        project_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ProjectDetailActivity and LegalDocActivity read the project from the session.
                sessionManager.setProjectId(projectIds.get(position));
                // The row position indexes projectIds because the adapter shows projectNames in
                // the same order.
                startActivity(new Intent(ProjectListActivity.this, ProjectDetailActivity.class));
            }
        });

        city_spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new list and adapter on every tap, so cities appended during an earlier
                // opening are not listed twice.
                cityDAOS = new ArrayList<>();
                citySearchSpinnerAdapter = new CitySearchSpinnerAdapter(ProjectListActivity.this, cityDAOS);
                // Must come after the adapter is built, because the popup's RecyclerView takes
                // citySearchSpinnerAdapter as it is at that moment.
                showCityPopup();
            }
        });
    }

    /**
     * Builds the searchable city picker and starts the "city" request without a stateid, which
     * lists every city.
     */
    public void showCityPopup() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated with a null parent because the dialog becomes its parent through setView.
        View promptView = layoutInflater.inflate(R.layout.dropdown_search_popup, null);
        TextView cancelTx = promptView.findViewById(R.id.cancelTx);
        final EditText searchStateEt = promptView.findViewById(R.id.searchStateEt);
        TextView headtitle = promptView.findViewById(R.id.headtitle);
        headtitle.setText("Choose City");

        final RecyclerView cityRv = promptView.findViewById(R.id.recycler_spinner);
        cityRv.setLayoutManager(new LinearLayoutManager(this));
        cityRv.setItemAnimator(new DefaultItemAnimator());
        cityRv.setAdapter(citySearchSpinnerAdapter);

        AlertDialog.Builder alert = new AlertDialog.Builder(ProjectListActivity.this);
        alert.setView(promptView);
        alertDialog = alert.create();
        // A touch outside leaves the popup open; cancelTx or a city pick closes it.
        alertDialog.setCanceledOnTouchOutside(false);

        final ProgressDialog progressDialog1 = new ProgressDialog(ProjectListActivity.this);
        progressDialog1.setMessage("Loading.....");
        // Back can close the spinner while the city request keeps running.
        progressDialog1.setCancelable(true);

        RequestParams cityParams = new RequestParams();
        cityParams.put("deviceid", Id);
        cityParams.put("action", "city");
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
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        // The dialog is dismissed on the success, message and exception paths
                        // alike.
                        progressDialog1.dismiss();
                        JSONArray citiesArray = response.getJSONArray("data");
                        // An empty array only shows a toast; the popup stays open with no rows.
                        if (citiesArray.length() == 0) {
                            Toast.makeText(ProjectListActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        } else {
                            for (int i = 0; i < citiesArray.length(); i++) {
                                JSONObject jsonObjectCity = citiesArray.getJSONObject(i);
                                CityDAO cityDAO = new CityDAO();
                                // Each entry needs cityid and cityname; a missing key jumps to the
                                // catch and shows the error toast.
                                cityDAO.setCityid(jsonObjectCity.getString("cityid"));
                                cityDAO.setCityname(jsonObjectCity.getString("cityname"));
                                cityDAOS.add(cityDAO);
                            }
                            // One notify after all cities are added to the list the adapter was
                            // built with.
                            citySearchSpinnerAdapter.notifyDataSetChanged();
                        }
                    } else {
                        progressDialog1.dismiss();
                        // On a non-success reply the server's "msg" text is shown and the popup
                        // stays open and empty.
                        Toast.makeText(ProjectListActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog1.dismiss();
                    Toast.makeText(ProjectListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog1.dismiss();
                Toast.makeText(ProjectListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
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
                // Each change passes the whole current text, not just the typed character, to the
                // adapter's filter.
                citySearchSpinnerAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Shown at once while the city request may still be running; rows appear when the response
        // notifies the adapter.
        alertDialog.show();
    }

    /**
     * Shows the picked city, closes the popup and loads the city's projects.
     */
    public void onCityPopupClick(String cityId, String cityName) {
        // The chosen name replaces the field's text, and that field is also what is tapped to
        // reopen the popup.
        city_spinner.setText(cityName);
        alertDialog.dismiss();
        // The id goes out as "cityid" in a "projectlist" request together with the device token.
        getProjects(cityId);
    }

    public void getProjects(String cityId) {
        final ProgressDialog progressDialog = new ProgressDialog(ProjectListActivity.this);
        progressDialog.setMessage("Loading.....");
        // Back can close the spinner while the project request keeps running.
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("action", "projectlist");
        params.put("deviceid", Id);
        params.put("cityid", cityId);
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
                try {
                    progressDialog.dismiss();
                    // Cleared before the status check, so a failed reply or an empty array leaves
                    // an empty list rather than the previous city's projects.
                    projectIds.clear();
                    projectNames.clear();
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        JSONArray projectsArray = response.getJSONArray("data");
                        for (int i = 0; i < projectsArray.length(); i++) {
                            JSONObject jsonObjectProject = projectsArray.getJSONObject(i);
                            // Adding id and name in the same step keeps the two lists aligned by
                            // index.
                            projectIds.add(jsonObjectProject.getString("projectid"));
                            projectNames.add(jsonObjectProject.getString("projectname"));
                        }
                        // For an empty array both lists stay empty and the toast explains why.
                        if (projectsArray.length() == 0) {
                            Toast.makeText(ProjectListActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Non-success replies show the server's "msg"; a missing "msg" throws and
                        // falls to the error toast.
                        Toast.makeText(ProjectListActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                    // Runs after both the data branch and the message branch, so the cleared or
                    // refilled lists are redrawn either way.
                    projectAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    Toast.makeText(ProjectListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Toast.makeText(ProjectListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent it = new Intent(ProjectListActivity.this, HomeActivity.class);
        startActivity(it);
        // finishAffinity closes this screen and those below it in the task, leaving the new
        // HomeActivity as the screen back returns to.
        ActivityCompat.finishAffinity(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // The up press is fully handled by onBackPressed, which has already started HomeActivity.
        return false;
    }
}
