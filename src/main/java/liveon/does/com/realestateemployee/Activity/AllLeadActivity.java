/*
 * Fetches the employee's leads page by page and keeps a live location fix while the screen is in
 * front. init reads the device token, employee id and role from SessionManager, builds the adapter
 * and its load-more listener, and posts the first page. It then sets up fused location and asks
 * for fine-location permission. Each load-more appends a null placeholder before getPrepareData
 * runs with count as the offset; the response handler removes that placeholder, and dropLoadingRow
 * undoes a page that did not arrive. Location updates start only after the permission is granted
 * and the settings check passes, and they run between onResume and onPause.
 */
package liveon.does.com.realestateemployee.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import liveon.does.com.realestateemployee.Adapter.AllLeadListAdapter;
import liveon.does.com.realestateemployee.Custom.CheckConnection;
import liveon.does.com.realestateemployee.Custom.LoadingRow;
import liveon.does.com.realestateemployee.Interface.OnLoadMoreListener;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Server.JsonResponseHandler;
import liveon.does.com.realestateemployee.Server.Server;
import liveon.does.com.realestateemployee.Session.SessionManager;
import liveon.does.com.realestateemployee.dao.LeadListDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a paged list of all the employee's leads, of every stage, as AllLeadListAdapter cards
 * (history, call, SMS, WhatsApp, fetch location, visit). While the screen is in front it keeps the
 * device's latest fix in the static fields the adapter's fetch reads.
 */
public class AllLeadActivity extends AppCompatActivity {

    /**
     * Request code passed to startResolutionForResult when the settings check fails with a
     * resolvable error; the settings dialog's result comes back to this activity under it.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;

    /**
     * Updates are asked for every 10 000 ms and may arrive as often as every 5 000 ms (10 000 /
     * 2).
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * Device fix as strings, sent by the adapter's fetch. Empty means no fix yet on this screen.
     */
    public static String latitude = "", longitude = "";

    /**
     * Device fix as numbers, used by the adapter's geocoding. 0.0 until the first fix.
     */
    public static Double LAT = 0.0, LNG = 0.0;

    Toolbar mToolbar;
    SessionManager sessionManager;
    LeadListDAO newLeadListDAO;

    private AllLeadListAdapter mAdapter;
    private List<LeadListDAO> newLeadListDAOs = new ArrayList<>();
    /**
     * Session values sent with every page request; each stays "" when the session holds none.
     */
    private String deviceid = "", Empid = "", Sysrole_id = "";
    /**
     * Paging state as in the stage lists: count is the offset sent as "from", and a non-zero index
     * means a load-more placeholder row ends the list.
     */
    private int index = 0, count = 0;

    private RecyclerView rv;

    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private LocationCallback mLocationCallback;
    /**
     * Set true only in the permission-grant callback; until then onResume and onPause leave
     * location alone, so a denied permission means no updates and no removal.
     */
    private Boolean mRequestingLocationUpdates = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_lead);
        init();
    }

    /**
     * Order matters: the paging fields and adapter exist before the first getPrepareData, and the
     * location client, callback and request exist before getDataPermission, whose grant path uses
     * them.
     */
    public void init() {
        // A fix from an earlier visit to this screen may be from another place.
        latitude = "";
        longitude = "";
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("All Lead");
        int color = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(color);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        sessionManager = new SessionManager(AllLeadActivity.this);
        if (sessionManager != null) {
            String Deviceid_Token = sessionManager.getDeviceidToken();
            String Sysroleid = sessionManager.getSysRoleid();
            HashMap<String, String> user = sessionManager.getUserDetails();
            if (user != null) {
                String emp = user.get("user_id");
                if (emp != null) {
                    Empid = emp;
                }
            }
            if (Deviceid_Token != null) {
                deviceid = Deviceid_Token;
            }
            if (Sysroleid != null) {
                Sysrole_id = Sysroleid;
            }
        }
        // EnquiryDetailActivity titles itself and routes Back by this name.
        sessionManager.setActivityName("All Lead");

        // The adapter is built on newLeadListDAOs and this activity; every later change to that
        // list here is followed by a notify call on mAdapter.
        rv = findViewById(R.id.recycler_appointment);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(llm);
        mAdapter = new AllLeadListAdapter(rv, newLeadListDAOs, this);
        rv.setAdapter(mAdapter);

        // Called by the adapter when more rows are wanted; each call adds one null placeholder
        // before the request so the response handler has a row to remove.
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // placeholder row for the loading indicator
                newLeadListDAOs.add(null);
                mAdapter.notifyItemInserted(newLeadListDAOs.size() - 1);

                // The offset update and the request run on a later pass of the main loop, after
                // the placeholder insertion has been posted to the RecyclerView.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The size includes the placeholder, so index is at least 1 from here on
                        // and every later success removes the last entry. Example: 10 rows plus
                        // the placeholder give index 11, and count goes from 0 to 10, so "from" is
                        // sent as 10.
                        index = newLeadListDAOs.size();
                        count = count + 10;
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

        // The first page runs with count 0 and index 0, so nothing is removed before rows are
        // added; without a network the list stays empty and no retry is scheduled here.
        if (CheckConnection.haveNetworkConnection(this)) {
            getPrepareData();
        } else {
            Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
        }

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);

        // Overwrites both the numeric and the string fix on every result, so the adapter reads the
        // most recent one.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                Location location = locationResult.getLastLocation();
                LAT = location.getLatitude();
                LNG = location.getLongitude();
                latitude = String.valueOf(LAT);
                longitude = String.valueOf(LNG);
            }
        };

        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // The settings check is built from the same request, so it tests for high-accuracy
        // location at these intervals.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();

        getDataPermission();
    }

    /**
     * Posts the offset for the next ten leads of any stage (no lstageid). On success, removes the
     * load-more placeholder if one is present and appends the page's rows; on a failure, drops the
     * placeholder and steps the offset back so the next scroll asks for that page again.
     */
    public void getPrepareData() {
        // Cancelable only lets the user hide the dialog; the request keeps running and its handler
        // still changes the list.
        final ProgressDialog progressDialog = new ProgressDialog(AllLeadActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams para = new RequestParams();
        para.put("action", "enquiryalllist_1");
        // count is the row offset: 0 for the first page, then 10, 20 and so on as each load-more
        // adds ten.
        para.put("from", String.valueOf(count));
        para.put("deviceid", deviceid);
        para.put("empid", Empid);
        para.put("roleid", Sysrole_id);

        Log.e("para", para.toString());
        Server.post(para, new JsonResponseHandler() {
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
                        progressDialog.dismiss();
                        JSONArray jArray = response.getJSONArray("data");
                        // A non-zero index means a load-more put a null at the end, which must go
                        // before the new rows are appended.
                        if (index != 0) {
                            // drop the loading placeholder row
                            newLeadListDAOs.remove(newLeadListDAOs.size() - 1);
                            // After the removal, size equals the placeholder's old position: with
                            // 11 entries the null at 10 is removed and position 10 is notified.
                            mAdapter.notifyItemRemoved(newLeadListDAOs.size());
                        }
                        if (jArray.length() > 0) {
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jobj = jArray.getJSONObject(i);
                                newLeadListDAO = new LeadListDAO();
                                newLeadListDAO.setLeadid(value(jobj, "addenquiryid"));
                                newLeadListDAO.setLeadname(value(jobj, "personname"));
                                newLeadListDAO.setPerson_address(value(jobj, "address"));
                                newLeadListDAO.setMobileno(value(jobj, "mobno"));
                                newLeadListDAO.setEmail(value(jobj, "emailid"));
                                newLeadListDAO.setLadddate(value(jobj, "ladd_date"));
                                newLeadListDAO.setFollowups(value(jobj, "followup"));
                                // 24-hour server time shown in 12-hour form, e.g. "14:05:00" as
                                // "02:05 PM".
                                String dtime = value(jobj, "dtime");
                                // A dtime not in HH:mm:ss form throws ParseException, which the
                                // catch below handles as a failed page.
                                newLeadListDAO.setLtime(dtime.equals("") ? "" : new SimpleDateFormat("hh:mm a")
                                        .format(new SimpleDateFormat("HH:mm:ss").parse(dtime)));
                                newLeadListDAO.setLstageid(value(jobj, "lstageid"));
                                newLeadListDAO.setPhoneno(value(jobj, "phoneno"));
                                newLeadListDAO.setCityname(value(jobj, "cityname"));
                                newLeadListDAO.setCityid(value(jobj, "cityid"));
                                newLeadListDAO.setProject(value(jobj, "projectname"));
                                newLeadListDAO.setAssignto(value(jobj, "fullname"));
                                newLeadListDAO.setActivityid(value(jobj, "activityid"));
                                newLeadListDAO.setLatlngaddress(value(jobj, "loc_address"));
                                newLeadListDAO.setLat(value(jobj, "lat"));
                                newLeadListDAO.setLng(value(jobj, "lng"));
                                newLeadListDAOs.add(newLeadListDAO);
                            }
                            // setLoaded tells the adapter this load has finished, so a later
                            // scroll can ask for the next page.
                            mAdapter.notifyDataSetChanged();
                            mAdapter.setLoaded();
                        } else {
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(AllLeadActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A non-Success status shows the server's msg; if that key is absent,
                        // getString throws and the catch below shows the generic error.
                        progressDialog.dismiss();
                        dropLoadingRow();
                        Toast.makeText(AllLeadActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException | JSONException e) {
                    progressDialog.dismiss();
                    dropLoadingRow();
                    Toast.makeText(AllLeadActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Network or HTTP failure gets the same cleanup as a non-Success status, with a
                // generic message.
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                dropLoadingRow();
                Toast.makeText(AllLeadActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The row's value, with an empty value or the text "null" stored as "", as the stage lists do.
     */
    private String value(JSONObject jobj, String key) throws JSONException {
        // getString throws JSONException for a missing key, so a row lacking any field read in
        // getPrepareData sends the whole response to its catch.
        String value = jobj.getString(key);
        return value.equalsIgnoreCase("null") ? "" : value;
    }

    /**
     * Asks for fine location through Dexter; only the grant callback starts updates.
     */
    public void getDataPermission() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        mRequestingLocationUpdates = true;
                        startLocationUpdates();
                    }

                    // Nothing starts on denial, so latitude and longitude stay "" and LAT and LNG
                    // stay 0.0 for the adapter.
                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Goes on to the system dialog without showing a rationale first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    private void startLocationUpdates() {
        // Updates are requested only once the device settings are confirmed to satisfy
        // mLocationSettingsRequest.
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        // The success listener is registered with this activity and runs on the
                        // main thread, so Looper.myLooper() is the main looper and the callback
                        // writes the static fields there.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                mLocationCallback, Looper.myLooper());
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Location is off: the resolution asks the user to turn it on, and
                        // onResume starts the updates again.
                        if (e instanceof ResolvableApiException) {
                            try {
                                ((ResolvableApiException) e).startResolutionForResult(AllLeadActivity.this, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException sie) {
                                // If the resolution cannot start, location stays off and the
                                // failure is only logged.
                                Log.i("AllLeadActivity", "PendingIntent unable to execute request.");
                            }
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the front runs the settings check again before asking for updates.
        if (mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mRequestingLocationUpdates) {
            // Stops updates while hidden, so the static fix stops changing once another screen is
            // in front.
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
    }

    /**
     * Starts the lead home screen and finishes every activity in this task, as the stage lists do.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(AllLeadActivity.this, LeadHomeActivity.class));
        // finishAffinity closes this activity and every one below it in the task, leaving
        // LeadHomeActivity as the new screen.
        ActivityCompat.finishAffinity(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // onBackPressed has already done the navigation; false is returned after it.
        return false;
    }

    // A load-more that brought no page gives back its loading row and its offset (see LoadingRow).
    private void dropLoadingRow() {
        // count is stepped back by 10 only when LoadingRow.drop returns true; setLoaded runs
        // either way so the adapter can ask again.
        if (LoadingRow.drop(newLeadListDAOs, mAdapter)) count -= 10;
        mAdapter.setLoaded();
    }
}
