/*
 * Records an employee's visit to a lead by comparing the device's live position with the lead's
 * stored coordinates, then posting visit-in, verification and visit-out requests through
 * Server.post. Fused location callbacks write LAT/LNG and the latitude/longitude strings,
 * getDistance turns them into whole metres in Dist, and every button handler gates its request on
 * Dist being under 120. Two spinner lists and the visit's current stage are fetched at start-up,
 * and the stage string ActivityOn decides which of the four layouts are visible. Verification
 * needs a camera photo, kept as a Base64 JPEG in img. Location updates start only after the
 * fine-location permission is granted. They stop in onPause and restart in onResume.
 */
package liveon.does.com.realestateemployee.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import liveon.does.com.realestateemployee.Adapter.Spinner_1_Adapter;
import liveon.does.com.realestateemployee.Adapter.Spinner_2_Adapter;
import liveon.does.com.realestateemployee.Custom.CheckConnection;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Server.JsonResponseHandler;
import liveon.does.com.realestateemployee.Server.Server;
import liveon.does.com.realestateemployee.Session.SessionManager;
import liveon.does.com.realestateemployee.dao.Spinner_1_DAO;
import liveon.does.com.realestateemployee.dao.Spinner_2_DAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves five views; it tells them apart by comparing the clicked view with each
 * field, so every one of those fields must be assigned in init before a click can arrive.
 */
public class VisitActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = VisitActivity.class.getSimpleName();

    /**
     * Request code for the location-settings resolution dialog, matched in onActivityResult. It
     * must stay distinct from the camera code 1 and the permission code 101 used elsewhere in this
     * class.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;

    private ImageView cameraIv;

    /**
     * verifyButton lives inside lay_verify, which is made visible only while the stage is "1"
     * (after a successful visit-in).
     */
    TextView verifyButton;
    LinearLayout lay_verify;

    ProgressBar progressBar_cyclic;
    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private LocationCallback mLocationCallback;
    private Location mCurrentLocation;

    /**
     * Boxed flag that onPause and onResume unbox. init assigns false before either can run, and
     * restoreValuesFromBundle may replace it with the saved value afterwards.
     */
    private Boolean mRequestingLocationUpdates;

    /**
     * Location update interval of 10000 ms, with a fastest rate of half that (5000 ms). init also
     * reuses the interval as the delay before the first address and accuracy display.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    private Toolbar mToolbar;

    TextView txt_visitbtn,txt_visitoutbtn;

    TextView txt_dateOn,txt_timeOn,txt_addressAt,txt_accuracy,txt_refreshloc;

    /**
     * String forms of the current fix. They stay empty until updateLocationUI sees a location, and
     * the visit and verify buttons refuse to send while either is empty.
     */
    protected String latitude="", longitude="";

    /**
     * mLastUpdateTime and mLastUpdateDate are display strings, and mLastDT is the server
     * timestamp, all stamped in the location callback. mLastUpDateTime is the copy of mLastDT
     * taken when the screen was last refreshed and is what gets sent. mLastAccuracy is set by the
     * visit buttons.
     */
    private String mLastUpdateTime = "",mLastUpdateDate = "",mLastUpDateTime = "",mLastDT = "",mLastAccuracy="";

    Geocoder geocoder;
    /**
     * Last geocoded address line. A lookup that returns no results leaves the previous value in
     * place, so it can lag behind the current position.
     */
    String address="";

    /**
     * Current coordinates as doubles, 0.0 until the first fix. getDistance reads them, so before a
     * fix it measures from the lead to latitude 0, longitude 0.
     */
    Double LAT=0.0,LNG=0.0;

    List<Address> addresses = new ArrayList<>();

    TextView txt_dealerAt;



    LinearLayout lay_visit,lay_outbtn,lay_inbtn;
    Spinner spinner_activityDepart,spinner_perpose;

    /**
     * Lead coordinates copied from the session as text. getDistance parses them with
     * Double.parseDouble, so they must hold numeric strings when any distance is computed.
     */
    String pastLat="",pastLng="";

    /**
     * Distance to the lead in whole metres, as text. getDistance rebuilds it, and every range
     * check parses it with Integer.parseInt.
     */
    String Dist="";

    Spinner_1_DAO spinner_1_dao;
    ArrayList<Spinner_1_DAO> spinner_1_daos;
    Spinner_1_Adapter spinner_1Adapter;

    Spinner_2_DAO spinner_2_dao;
    ArrayList<Spinner_2_DAO> spinner_2_daos;
    Spinner_2_Adapter spinner_2Adapter;

    SessionManager sessionManager;

    EditText desc_et;

    /**
     * Selected department and purpose, filled by the spinner listeners from the downloaded lists.
     * They stay empty if a list never loads, and verify sends them.
     */
    String actid="",actname="",perposeid="",perposename="";

    /**
     * Device token, employee id, lead id and visit activity id from the session. sendVisitIn
     * replaces ActivityId with the id the server returns, so later verify and visit-out calls
     * refer to that visit.
     */
    private String Id="",User_Id="",LeadId="",ActivityId="";

    SimpleDateFormat sdf,sdf2,sdf3;

    /**
     * Visit stage reported by getVisitData or set after each successful request. It stays empty
     * until the server answers, and onRestart reads it.
     */
    private String ActivityOn = "";

    /**
     * Base64 of the last captured photo, null until the camera returns a result. verify sends it
     * as the "image" parameter.
     */
    String img;

    /**
     * Creates the Geocoder before init, because init schedules a task that uses it. Saved state is
     * restored after init, so saved values override the defaults init assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit);

        geocoder = new Geocoder(this, Locale.getDefault());

        init();

        restoreValuesFromBundle(savedInstanceState);
    }

    /**
     * Binds views, copies session data, starts the network loads and location setup, and schedules
     * a delayed first display of address, time and accuracy.
     */
    public void init(){
        progressBar_cyclic = findViewById(R.id.progressBar_cyclic);

        // Shows the progress bar and makes the window ignore touches. The delayed task at the end
        // of init clears both, so the buttons cannot be pressed before a location has had time to
        // arrive.
        progressBar_cyclic.setVisibility(View.VISIBLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        int color = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(color);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        txt_dateOn = findViewById(R.id.txt_dateOn);
        txt_timeOn = findViewById(R.id.txt_timeOn);
        txt_accuracy = findViewById(R.id.txt_accuracy);
        txt_dealerAt = findViewById(R.id.txt_dealerAt);

        lay_verify = findViewById(R.id.lay_verify);

        lay_visit = findViewById(R.id.lay_visit);
        lay_outbtn = findViewById(R.id.lay_outbtn);

        lay_inbtn = findViewById(R.id.lay_inbtn);

        txt_visitbtn = findViewById(R.id.txt_visitbtn);
        txt_visitoutbtn = findViewById(R.id.txt_visitoutbtn);
        verifyButton = findViewById(R.id.verifyButton);

        desc_et = findViewById(R.id.desc_et);

        txt_visitbtn.setOnClickListener(this);
        txt_visitoutbtn.setOnClickListener(this);
        verifyButton.setOnClickListener(this);

        cameraIv = findViewById(R.id.cameraIv);
        cameraIv.setOnClickListener(this);

        spinner_activityDepart = findViewById(R.id.spinner_activityDepart);
        spinner_perpose = findViewById(R.id.spinner_perpose);

        spinner_2_daos = new ArrayList<>();
        spinner_1_daos = new ArrayList<>();

        txt_addressAt = findViewById(R.id.txt_addressAt);
        txt_refreshloc = findViewById(R.id.txt_refreshloc);

        sessionManager = new SessionManager(VisitActivity.this);

        // Each session value is copied only when non-null, so a missing value leaves the field at
        // its empty default rather than null. The request parameters rely on that.
        if (sessionManager!=null){
            String deviceid = sessionManager.getDeviceidToken();
            String leadid = sessionManager.getCallEnquiryid();
            String activityid = sessionManager.getActivityId();
            String leadname = sessionManager.getLeadName();
            String leadAddress = sessionManager.getLeadAddress();
            String latitude = sessionManager.getLeadLat();
            String longitude = sessionManager.getLeadLng();


            HashMap<String, String> user = sessionManager.getUserDetails();
            if (user!=null){
                String Userid = user.get("user_id");
                if (Userid!=null) {
                    User_Id = Userid;
                }
            }

            if (deviceid!=null) {
                Id = deviceid;
            }

            if (leadid!=null) {
                LeadId = leadid;
            }

            if (activityid!=null) {
                ActivityId = activityid;
            }

            if (leadname!=null) {
                getSupportActionBar().setTitle(leadname);
            }

            if (leadAddress!=null) {
                txt_dealerAt.setText(leadAddress);
            }

            if (latitude!=null) {
                pastLat = latitude;
            }

            if (longitude!=null) {
                pastLng = longitude;
            }
        }

        // getVisitData uses User_Id, LeadId, ActivityId and Id, so it must run after the session
        // block above has filled them.
        if (CheckConnection.haveNetworkConnection(VisitActivity.this)){
            getVisitData();
        }else{
            Toast.makeText(VisitActivity.this,"Network is not available",Toast.LENGTH_LONG).show();
        }

        SpannableString spanString = new SpannableString("Refresh location");
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        txt_refreshloc.setText(spanString);
        txt_refreshloc.setOnClickListener(this);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        mSettingsClient = LocationServices.getSettingsClient(this);

        // Each result takes its newest fix and stamps it with the device's current time in three
        // formats: "hh:mm:ss a" and "dd-MMM-yyyy" for display, and "yyyy-MM-dd HH:mm:ss" for the
        // server. updateLocationUI then copies the coordinates into LAT/LNG and the string fields.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                mCurrentLocation = locationResult.getLastLocation();
                Calendar c = Calendar.getInstance();
                sdf = new SimpleDateFormat("hh:mm:ss a");
                sdf2 = new SimpleDateFormat("dd-MMM-yyyy");
                sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                mLastUpdateDate = sdf2.format(c.getTime());
                mLastUpdateTime = sdf.format(c.getTime());
                mLastDT = sdf3.format(c.getTime());

                updateLocationUI();
            }
        };

        // Stays false until the permission grant in getDataPermission sets it, so onResume does
        // not start updates before permission exists.
        mRequestingLocationUpdates = false;

        // High-accuracy request at the 10 s interval, with a 5 s fastest rate.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // The settings request is built from the same LocationRequest, so checkLocationSettings
        // tests exactly the accuracy and rate that will be requested.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();

        getDataPermission();

        // The position i indexes spinner_1_daos directly. This matches the spinner only because
        // the adapter is created from that same list after the list has been filled.
        spinner_activityDepart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                actname = spinner_1_daos.get(i).getName_spinner_1();
                actid = spinner_1_daos.get(i).getId_spinner_1();
                Log.d("Status hai", ".." + actid);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same lookup by position as above, against spinner_2_daos, which getPerpose fills before
        // setting the adapter.
        spinner_perpose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                perposename = spinner_2_daos.get(i).getName_spinner_2();
                perposeid = spinner_2_daos.get(i).getId_spinner_2();
                Log.d("Status hai", ".." + perposeid);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Both list requests run at the same time, and each shows and dismisses its own progress
        // dialog.
        if (CheckConnection.haveNetworkConnection(VisitActivity.this)){
            getAcivityDepart();
            getPerpose();
        }else {
            Toast.makeText(VisitActivity.this,"Network is not available",Toast.LENGTH_LONG).show();
        }

        // Give the location updates time to arrive before showing address and accuracy
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Recomputes Dist first, so the accuracy label below reflects the position at this
                // moment. If no fix has arrived, LAT/LNG are still 0.0.
                getDistance();

                try {
                    // Asks for at most one address. On IOException only a toast is shown, and
                    // address keeps whatever it held before.
                    addresses = geocoder.getFromLocation(LAT, LNG, 1);

                    if (addresses.size() != 0){
                        address = addresses.get(0).getAddressLine(0);
                    }

                } catch (IOException e) {
                    Toast.makeText(VisitActivity.this, "Error occured in Address", Toast.LENGTH_LONG).show();
                }
                // An empty address produces a toast instead of blanking the label, so an earlier
                // address stays visible.
                if (address.equalsIgnoreCase("")){
                    Toast.makeText(getApplicationContext(),"address not available",Toast.LENGTH_SHORT).show();
                }else {
                    txt_addressAt.setText(address);
                }
                txt_dateOn.setText(mLastUpdateDate);
                txt_timeOn.setText(mLastUpdateTime);

                // Snapshots the server-format timestamp that matches the date and time just shown.
                // The send methods post this snapshot, not the latest callback time.
                mLastUpDateTime = mLastDT;

                // Distance in metres maps to the shown percentage: under 30 is 100%, 30–60 is 80%,
                // 60–90 is 50%, 90–120 is 25%, 120 and over is 0%. For example, Dist "45" shows "80%
                // (45)".
                if (Integer.parseInt(Dist) < 120 && Integer.parseInt(Dist) >= 90) {
                    txt_accuracy.setText("25% (" + Dist + ")");
                } else if (Integer.parseInt(Dist) < 90 && Integer.parseInt(Dist) >= 60) {
                    txt_accuracy.setText("50% (" + Dist + ")");
                } else if (Integer.parseInt(Dist) < 60 && Integer.parseInt(Dist) >= 30) {
                    txt_accuracy.setText("80% (" + Dist + ")");
                } else if (Integer.parseInt(Dist) < 30) {
                    txt_accuracy.setText("100% (" + Dist + ")");
                } else if (Integer.parseInt(Dist) >= 120) {
                    txt_accuracy.setText("0% (" + Dist + ")");
                }

                // Hides the progress bar and lifts the touch block set at the start of init, which
                // enables the buttons.
                progressBar_cyclic.setVisibility(View.INVISIBLE);

                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        },UPDATE_INTERVAL_IN_MILLISECONDS);
    }

    /**
     * Handles five views. Refresh redraws the location details. Visit-in, visit-out and verify
     * each recompute the distance and check the network and a fix, then send only within 120 m.
     * The camera view launches image capture after a permission check.
     */
    @Override
    public void onClick(View view) {
        // Refresh recomputes the distance and, when a fix exists, shows the raw coordinates,
        // geocodes them and refreshes the labels with the same distance bands used in init.
        if (view == txt_refreshloc){
            getDistance();
            if (mCurrentLocation!=null) {
                Toast.makeText(getApplicationContext(), "Lat: " + mCurrentLocation.getLatitude() + ", " +
                        "Lng: " + mCurrentLocation.getLongitude(), Toast.LENGTH_LONG).show();

                try {
                    addresses = geocoder.getFromLocation(LAT, LNG, 1);

                    if (addresses.size() != 0){
                        address = addresses.get(0).getAddressLine(0);
                    }

                } catch (IOException e) {
                    Toast.makeText(VisitActivity.this, "Error occured in Address", Toast.LENGTH_LONG).show();
                }

                // Unlike the delayed task in init, this sets the label even when address is empty.
                txt_addressAt.setText(address);
                txt_dateOn.setText(mLastUpdateDate);
                txt_timeOn.setText(mLastUpdateTime);

                mLastUpDateTime = mLastDT;

                if (Integer.parseInt(Dist) < 120 && Integer.parseInt(Dist) >= 90) {
                    txt_accuracy.setText("25% (" + Dist + ")");
                } else if (Integer.parseInt(Dist) < 90 && Integer.parseInt(Dist) >= 60) {
                    txt_accuracy.setText("50% (" + Dist + ")");
                } else if (Integer.parseInt(Dist) < 60 && Integer.parseInt(Dist) >= 30) {
                    txt_accuracy.setText("80% (" + Dist + ")");
                } else if (Integer.parseInt(Dist) < 30) {
                    txt_accuracy.setText("100% (" + Dist + ")");
                } else if (Integer.parseInt(Dist) >= 120) {
                    txt_accuracy.setText("0% (" + Dist + ")");
                }

            }else {
                Toast.makeText(getApplicationContext(),"Last known location is not available!",Toast.LENGTH_SHORT).show();
            }
        }

        // Visit-in: the accuracy band is derived from Dist using the same boundaries as the
        // labels. For example, Dist "150" gives "0%" and then "Not In Range", and nothing is sent.
        if (view == txt_visitbtn){

            getDistance();
            if (Integer.parseInt(Dist) < 120 && Integer.parseInt(Dist) >= 90) {
                mLastAccuracy = "25%";
            } else if (Integer.parseInt(Dist) < 90 && Integer.parseInt(Dist) >= 60) {
                mLastAccuracy = "50%";
            } else if (Integer.parseInt(Dist) < 60 && Integer.parseInt(Dist) >= 30) {
                mLastAccuracy = "80%";
            } else if (Integer.parseInt(Dist) < 30) {
                mLastAccuracy = "100%";
            } else if (Integer.parseInt(Dist) >= 120) {
                mLastAccuracy = "0%";
            }

            if (CheckConnection.haveNetworkConnection(getApplicationContext())){
                // The string coordinates become non-empty only after updateLocationUI has seen a
                // fix, so this check blocks sending a position of 0.0, 0.0.
                if (latitude.equalsIgnoreCase("") || longitude.equalsIgnoreCase("")){
                    Toast.makeText(getApplicationContext(),"Wait and Try Again",Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        addresses = geocoder.getFromLocation(LAT, LNG, 1);

                        if (addresses.size() != 0){
                            address = addresses.get(0).getAddressLine(0);
                        }

                    } catch (IOException e) {
                        Toast.makeText(VisitActivity.this, "Error occured in Address", Toast.LENGTH_LONG).show();
                    }

                    // The 120 m gate is the same boundary at which the accuracy band drops to
                    // "0%", so any visit that is sent carries at least "25%".
                    if (Integer.parseInt(Dist) < 120){
                        sendVisitIn();
                    }else {
                        Toast.makeText(getApplicationContext(),"Not In Range",Toast.LENGTH_SHORT).show();
                    }

                }

            }else {
                Toast.makeText(getApplicationContext(),"Network is not available",Toast.LENGTH_LONG).show();
            }
        }

        // Visit-out runs the same distance band, network, fix and 120 m checks as visit-in before
        // calling sendVisitOut.
        if (view == txt_visitoutbtn){

            getDistance();
            if (Integer.parseInt(Dist) < 120 && Integer.parseInt(Dist) >= 90) {
                mLastAccuracy = "25%";
            } else if (Integer.parseInt(Dist) < 90 && Integer.parseInt(Dist) >= 60) {
                mLastAccuracy = "50%";
            } else if (Integer.parseInt(Dist) < 60 && Integer.parseInt(Dist) >= 30) {
                mLastAccuracy = "80%";
            } else if (Integer.parseInt(Dist) < 30) {
                mLastAccuracy = "100%";
            } else if (Integer.parseInt(Dist) >= 120) {
                mLastAccuracy = "0%";
            }

            if (CheckConnection.haveNetworkConnection(getApplicationContext())){
                if (latitude.equalsIgnoreCase("") || longitude.equalsIgnoreCase("")){
                    Toast.makeText(getApplicationContext(),"Wait and Try Again",Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        addresses = geocoder.getFromLocation(LAT, LNG, 1);

                        if (addresses.size() != 0){
                            address = addresses.get(0).getAddressLine(0);
                        }

                    } catch (IOException e) {
                        Toast.makeText(VisitActivity.this, "Error occured in Address", Toast.LENGTH_LONG).show();
                    }

                    if (Integer.parseInt(Dist) < 120){
                        sendVisitOut();
                    }else{
                        Toast.makeText(getApplicationContext(),"Not In Range",Toast.LENGTH_SHORT).show();
                    }
                }

            }else {
                Toast.makeText(getApplicationContext(),"Network is not available",Toast.LENGTH_LONG).show();
            }
        }

        // Verify first requires a captured photo (bitmap is set in onActivityResult), then a
        // location fix, then the 120 m range.
        if (view == verifyButton){

            getDistance();
            if (CheckConnection.haveNetworkConnection(getApplicationContext())){
                if (bitmap==null){
                    Toast.makeText(getApplicationContext(),"Please Click image",Toast.LENGTH_SHORT).show();
                }else{
                    if (latitude.equalsIgnoreCase("") || longitude.equalsIgnoreCase("")){
                        Toast.makeText(getApplicationContext(),"Wait and Try Again",Toast.LENGTH_SHORT).show();
                    }else {
                        try {
                            addresses = geocoder.getFromLocation(LAT, LNG, 1);

                            if (addresses.size() != 0){
                                address = addresses.get(0).getAddressLine(0);
                            }

                        } catch (IOException e) {
                            Toast.makeText(VisitActivity.this, "Error occured in Address", Toast.LENGTH_LONG).show();
                        }
                        if (Integer.parseInt(Dist) < 120){
                            verify();
                        }else {
                            Toast.makeText(getApplicationContext(),"Not In Range",Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }else {
                Toast.makeText(getApplicationContext(),"Network is not available",Toast.LENGTH_LONG).show();
            }
        }

        // From API 23 the camera needs a runtime grant. When it is missing, this tap only asks for
        // permissions, and the capture intent is launched on a later tap once they are granted.
        if (view == cameraIv){
            if (Build.VERSION.SDK_INT > 22) {
                if (!checkIfAlreadyhavePermission()) {
                    requestForSpecificPermission();
                }else {
                    // Request code 1 routes the capture result to the matching case in
                    // onActivityResult.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
                }
            }else {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
            }
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 and Base64-encodes it with the DEFAULT flag,
     * which wraps the output into lines. The full string is also written to the log.
     */
    public String getStringImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        String temp = Base64.encodeToString(b, Base64.DEFAULT);
        Log.e("hiiiii", temp);
        return temp;
    }

    /**
     * Asks for camera and both storage permissions in one dialog under request code 101.
     */
    private void requestForSpecificPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                101);
    }

    /**
     * Reads the grant state of the three permissions requested above. onClick launches the camera
     * only when this returns true.
     */
    private boolean checkIfAlreadyhavePermission() {
        int result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int result3 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result4 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The capture intent needs the camera permission itself; a storage grant alone is not enough.
        if (result2 != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (result2 == PackageManager.PERMISSION_GRANTED) {
            Log.e("permission1", "fine");
            return true;
        }else if (result3 == PackageManager.PERMISSION_GRANTED) {
            Log.e("permission2", "coarse");
            return true;
        }else if (result4 == PackageManager.PERMISSION_GRANTED) {
            Log.e("permission2", "coarse");
            return true;
        }else {
            return false;
        }
    }

    /**
     * Loads the activity-department list. On a case-insensitive "Success" status, each "data"
     * element becomes a Spinner_1_DAO built from its "activitydepartmentid" and
     * "activitydepartmentname". The items are appended to spinner_1_daos without clearing it, and
     * a new adapter is set.
     */
    public void getAcivityDepart(){
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        // Not cancelable, so the dialog stays up until one of the callbacks below dismisses it.
        progressDialog.setCancelable(false);

        RequestParams requestParams = new RequestParams();
        requestParams.put("action","acitivitydepartment");
        requestParams.put("deviceid",Id);
        Log.e("para",requestParams.toString());
        Server.post(requestParams, new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if(!progressDialog.isShowing()){
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("success",response.toString());
                try {

                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")){
                        progressDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("data");
                        // An empty "data" array shows "Data Not found" and sets no adapter, so no
                        // selection fires and actid stays empty.
                        if (jsonArray.length()!=0){
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                spinner_1_dao = new Spinner_1_DAO();
                                spinner_1_dao.setId_spinner_1(jsonObject.getString("activitydepartmentid"));
                                spinner_1_dao.setName_spinner_1(jsonObject.getString("activitydepartmentname"));

                                spinner_1_daos.add(spinner_1_dao);
                            }

                            spinner_1Adapter = new Spinner_1_Adapter(VisitActivity.this,spinner_1_daos);
                            spinner_activityDepart.setAdapter(spinner_1Adapter);

                        }else {
                            Toast.makeText(VisitActivity.this,"Data Not found", Toast.LENGTH_LONG).show();

                        }

                    }else {
                        progressDialog.dismiss();
                        // getString("msg") throws JSONException when the key is absent. That lands
                        // in the catch below, which shows the generic error instead.
                        Toast.makeText(VisitActivity.this,response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(VisitActivity.this,"Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable e) {
                super.onFailure(statusCode, headers, res, e);
                progressDialog.dismiss();
                Toast.makeText(VisitActivity.this,"Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Loads the purpose list the same way as getAcivityDepart, reading "purposeid" and
     * "purposename" into spinner_2_daos and the purpose spinner.
     */
    public void getPerpose(){
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(false);

        RequestParams requestParams = new RequestParams();
        requestParams.put("action","perposelist");
        requestParams.put("deviceid",Id);
        Log.e("para",requestParams.toString());
        Server.post(requestParams, new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if(!progressDialog.isShowing()){
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("success",response.toString());
                try {

                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")){
                        progressDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("data");
                        if (jsonArray.length()!=0){
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                spinner_2_dao = new Spinner_2_DAO();
                                spinner_2_dao.setId_spinner_2(jsonObject.getString("purposeid"));
                                spinner_2_dao.setName_spinner_2(jsonObject.getString("purposename"));

                                spinner_2_daos.add(spinner_2_dao);
                            }

                            spinner_2Adapter = new Spinner_2_Adapter(VisitActivity.this,spinner_2_daos);
                            spinner_perpose.setAdapter(spinner_2Adapter);

                        }else {
                            Toast.makeText(VisitActivity.this,"Data Not found", Toast.LENGTH_LONG).show();

                        }

                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(VisitActivity.this,response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(VisitActivity.this,"Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable e) {
                super.onFailure(statusCode, headers, res, e);
                progressDialog.dismiss();
                Toast.makeText(VisitActivity.this,"Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Posts the visit-in with position, geocoded address, the snapshot timestamp and the accuracy
     * band. On success it switches the screen to the verify stage.
     */
    public void sendVisitIn() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams requestParams = new RequestParams();
        requestParams.put("deviceid", Id);
        requestParams.put("leadid", LeadId);
        requestParams.put("empid", User_Id);
        requestParams.put("inlat", latitude);
        requestParams.put("inlng", longitude);
        requestParams.put("inaddress", address);
        requestParams.put("indate",mLastUpDateTime);
        requestParams.put("accuracy", mLastAccuracy);
        requestParams.put("action", "addvisitin");
        Log.e("para..", ".." + requestParams);
        Server.post(requestParams, new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if(!progressDialog.isShowing()){
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("success",response.toString());
                try {
                    if (response.has("status")&& response.getString("status").equalsIgnoreCase("Success")){
                        progressDialog.dismiss();
                        // Stores the server's activityid both in the session and in the field, so
                        // verify and visit-out in this session and after a restart refer to the
                        // same visit.
                        sessionManager.setActivityId(response.getString("activityid"));
                        ActivityId = response.getString("activityid");
                        // Only lay_verify remains visible, matching how getVisitData lays out
                        // stage "1".
                        lay_visit.setVisibility(View.GONE);
                        lay_outbtn.setVisibility(View.GONE);
                        lay_inbtn.setVisibility(View.GONE);
                        lay_verify.setVisibility(View.VISIBLE);
                        ActivityOn = "1";
                        Toast.makeText(VisitActivity.this,response.getString("msg"),Toast.LENGTH_LONG).show();
                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(VisitActivity.this,response.getString("msg"),Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(VisitActivity.this,"Error occured",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable e) {
                super.onFailure(statusCode, headers, res, e);
                progressDialog.dismiss();
                Toast.makeText(VisitActivity.this,"Error occured",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Posts the visit-out with the current ActivityId, position, address and snapshot timestamp
     * under the "addvisitout" action.
     */
    public void sendVisitOut() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams requestParams = new RequestParams();
        requestParams.put("deviceid", Id);
        requestParams.put("leadid", LeadId);
        requestParams.put("activityid", ActivityId);
        requestParams.put("empid", User_Id);
        requestParams.put("outlat", latitude);
        requestParams.put("outlng", longitude);
        requestParams.put("outaddress", address);
        requestParams.put("outdate",mLastUpDateTime);
        requestParams.put("action", "addvisitout");
        Log.e("para..", ".." + requestParams);
        Server.post(requestParams, new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if(!progressDialog.isShowing()){
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("success",response.toString());
                try {
                    if (response.has("status")&& response.getString("status").equalsIgnoreCase("Success")){
                        progressDialog.dismiss();
                        Toast.makeText(VisitActivity.this,response.getString("msg"),Toast.LENGTH_LONG).show();
                        // Stage "3" is not one of the values for which onRestart recreates the
                        // screen, so returning here after the lead list keeps this finished state.
                        ActivityOn = "3";
                        Intent intent = new Intent(VisitActivity.this, AllLeadActivity.class);
                        startActivity(intent);

                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(VisitActivity.this,response.getString("msg"),Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(VisitActivity.this,"Error occured",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable e) {
                super.onFailure(statusCode, headers, res, e);
                progressDialog.dismiss();
                Toast.makeText(VisitActivity.this,"Error occured",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends the photo, both spinner selections, the trimmed description and the visit ids. On
     * success it moves the screen to stage "2", where the visit-out button is shown.
     */
    public void verify() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams requestParams = new RequestParams();
        requestParams.put("deviceid", Id);
        requestParams.put("image", img);
        requestParams.put("activitydepartmentid", actid);
        requestParams.put("purposeid", perposeid);
        requestParams.put("leadid", LeadId);
        requestParams.put("activityid", ActivityId);
        requestParams.put("activitydesc", desc_et.getText().toString().trim());
        requestParams.put("empid", User_Id);
        requestParams.put("action", "virifylead");
        Log.e("para..", ".." + requestParams);
        Server.post(requestParams, new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if(!progressDialog.isShowing()){
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("success",response.toString());
                try {
                    if (response.has("status")&& response.getString("status").equalsIgnoreCase("Success")){
                        progressDialog.dismiss();
                        Toast.makeText(VisitActivity.this,response.getString("msg"),Toast.LENGTH_LONG).show();
                        // Same visibility set as getVisitData uses for stage "2": lay_visit and
                        // lay_outbtn shown, the others hidden.
                        lay_inbtn.setVisibility(View.GONE);
                        lay_verify.setVisibility(View.GONE);
                        lay_visit.setVisibility(View.VISIBLE);
                        lay_outbtn.setVisibility(View.VISIBLE);
                        ActivityOn = "2";

                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(VisitActivity.this,response.getString("msg"),Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(VisitActivity.this,"Error occured",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable e) {
                super.onFailure(statusCode, headers, res, e);
                progressDialog.dismiss();
                Toast.makeText(VisitActivity.this,"Error occured",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches the stored stage of this visit and shows the matching layouts. Stage "0" shows the
     * visit and in-button layouts, "1" shows only verify, and "2" shows the visit and out-button
     * layouts.
     */
    public void getVisitData(){
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams requestParams = new RequestParams();
        requestParams.put("action","visitdata");
        requestParams.put("empid",User_Id);
        requestParams.put("leadid",LeadId);
        requestParams.put("activityid",ActivityId);
        requestParams.put("deviceid",Id);
        Log.e("today_params",requestParams.toString());
        Server.post(requestParams, new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if(!progressDialog.isShowing()){
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("view_lead_res",response.toString());
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("success")){
                        progressDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("data");
                        if (jsonArray.length()!=0){
                            // Each element overwrites ActivityOn, so only the last element decides
                            // the stage. Values other than "1" or "2" become "0". For example,
                            // entries "1" then "" end as "0".
                            for (int i=0;i<jsonArray.length();i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                if (jsonObject.getString("activityon").equalsIgnoreCase("")||
                                        jsonObject.getString("activityon").equalsIgnoreCase("null")||
                                        jsonObject.getString("activityon")==null){
                                    ActivityOn = "0";
                                }else if(jsonObject.getString("activityon").equalsIgnoreCase("1")||
                                        jsonObject.getString("activityon").equalsIgnoreCase("2")){
                                    ActivityOn = jsonObject.getString("activityon");
                                }else {
                                    ActivityOn = "0";
                                }
                            }

                            if (ActivityOn.equalsIgnoreCase("0")) {

                                lay_verify.setVisibility(View.GONE);
                                lay_outbtn.setVisibility(View.GONE);
                                lay_visit.setVisibility(View.VISIBLE);
                                lay_inbtn.setVisibility(View.VISIBLE);

                            }else if (ActivityOn.equalsIgnoreCase("1")) {

                                lay_visit.setVisibility(View.GONE);
                                lay_outbtn.setVisibility(View.GONE);
                                lay_inbtn.setVisibility(View.GONE);
                                lay_verify.setVisibility(View.VISIBLE);

                            }else if (ActivityOn.equalsIgnoreCase("2")){

                                lay_inbtn.setVisibility(View.GONE);
                                lay_verify.setVisibility(View.GONE);
                                lay_visit.setVisibility(View.VISIBLE);
                                lay_outbtn.setVisibility(View.VISIBLE);

                            }
                        }else {
                            // An empty "data" array means no visit is recorded, so the stage is
                            // forced to "0" and the first branch below lays out the visit-in
                            // screen.
                            ActivityOn = "0";
                            if (ActivityOn.equalsIgnoreCase("0")) {

                                lay_verify.setVisibility(View.GONE);
                                lay_outbtn.setVisibility(View.GONE);
                                lay_visit.setVisibility(View.VISIBLE);
                                lay_inbtn.setVisibility(View.VISIBLE);

                            }else if (ActivityOn.equalsIgnoreCase("1")) {

                                lay_visit.setVisibility(View.GONE);
                                lay_outbtn.setVisibility(View.GONE);
                                lay_inbtn.setVisibility(View.GONE);
                                lay_verify.setVisibility(View.VISIBLE);

                            }else if (ActivityOn.equalsIgnoreCase("2")){

                                lay_inbtn.setVisibility(View.GONE);
                                lay_verify.setVisibility(View.GONE);
                                lay_visit.setVisibility(View.VISIBLE);
                                lay_outbtn.setVisibility(View.VISIBLE);

                            }
                        }

                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(VisitActivity.this,response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    Toast.makeText(VisitActivity.this,"Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable e) {
                super.onFailure(statusCode, headers, res, e);
                progressDialog.dismiss();
                Toast.makeText(VisitActivity.this,"Error occured", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Does nothing until a fix exists. Otherwise it copies the coordinates into both the doubles
     * used for distance and geocoding and the strings sent to the server.
     */
    private void updateLocationUI() {

        if (mCurrentLocation != null) {

            LAT=mCurrentLocation.getLatitude();
            LNG=mCurrentLocation.getLongitude();

            latitude = String.valueOf(LAT);
            longitude = String.valueOf(LNG);
        }
    }

    /**
     * Reads back the three keys written in onSaveInstanceState. A key that is absent leaves the
     * value set by init.
     */
    private void restoreValuesFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {

            if (savedInstanceState.containsKey("is_requesting_updates")) {
                mRequestingLocationUpdates = savedInstanceState.getBoolean("is_requesting_updates");
            }
            if (savedInstanceState.containsKey("last_known_location")) {
                mCurrentLocation = savedInstanceState.getParcelable("last_known_location");
            }
            if (savedInstanceState.containsKey("last_updated_on")) {
                mLastUpdateTime = savedInstanceState.getString("last_updated_on");
            }
        }

    }

    /**
     * Saves the update flag, the last fix and the display time under the keys
     * restoreValuesFromBundle reads.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_requesting_updates", mRequestingLocationUpdates);
        outState.putParcelable("last_known_location", mCurrentLocation);
        outState.putString("last_updated_on", mLastUpdateTime);

    }

    /**
     * Checks the device location settings before asking for updates. Updates are requested only
     * when the settings already satisfy the request, and are delivered on the calling thread's
     * looper.
     */
    private void startLocationUpdates() {
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    // The lint warning is suppressed because this path is reached only from the
                    // permission grant in getDataPermission, or from onResume after
                    // checkPermissions.
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        Log.i(TAG, "All location settings are satisfied.");

                        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                mLocationCallback, Looper.myLooper());

                        updateLocationUI();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The failure is cast to ApiException to read its status code, which
                        // selects between a resolvable settings dialog and a plain message.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade " +
                                        "location settings ");
                                try {

                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // Shows the system dialog for turning location on. The user's
                                    // answer returns through onActivityResult with
                                    // REQUEST_CHECK_SETTINGS.
                                    rae.startResolutionForResult(VisitActivity.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                    Log.i(TAG, "PendingIntent unable to execute request.");
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.";
                                Log.e(TAG, errorMessage);

                                    Toast.makeText(VisitActivity.this, errorMessage, Toast.LENGTH_LONG).show();

                        }

                        // Called on both success and failure, so any fix already held is copied
                        // into the coordinate fields either way.
                        updateLocationUI();
                    }
                });
    }

    /**
     * Requests fine location through Dexter. A grant sets the update flag and starts updates, and
     * a permanent denial opens the app's settings screen. A one-time denial does nothing further.
     */
    public void getDataPermission(){
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        mRequestingLocationUpdates = true;
                        startLocationUpdates();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {
                            openSettings();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues straight to the system dialog without showing an explanation
                        // of its own.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Thumbnail returned by the capture intent in its "data" extra. It stays null until a photo is
     * taken, and the verify button checks it.
     */
    private Bitmap bitmap=null;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Log.e(TAG, "User agreed to make required location settings changes.");

                        break;
                    // Declining the settings dialog restarts the permission flow, and its grant
                    // path runs the settings check again.
                    case Activity.RESULT_CANCELED:
                        Log.e(TAG, "User chose not to make required location settings changes.");
                        getDataPermission();
                        mRequestingLocationUpdates = false;
                        break;
                }
                break;

            case 1:
                // Only a successful capture replaces the bitmap and img. A cancelled capture keeps
                // any earlier photo.
                if (resultCode== Activity.RESULT_OK) {
                    bitmap = (Bitmap) data.getExtras().get("data");
                    cameraIv.setImageBitmap(bitmap);
                    Log.e("bitmap", bitmap.toString());
                    img = getStringImage(bitmap);
                }
                break;
        }
    }

    /**
     * Opens this app's details page in system settings, so the user can grant a permission that
     * was permanently denied.
     */
    private void openSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package",
                "liveon.does.com.realestateemployee", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Updates restart only when the grant path has set the flag and the permission is still held,
     * pairing with the stop in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mRequestingLocationUpdates && checkPermissions()) {
            startLocationUpdates();
        }

        updateLocationUI();
    }

    private boolean checkPermissions() {
        int permissionState = ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops updates while the activity is not in the foreground. onResume starts them again under
     * the same flag.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mRequestingLocationUpdates) {

            stopLocationUpdates();
        }
    }
    public void stopLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                    }
                });
    }

    /**
     * Measures the straight-line distance in metres from the lead's stored coordinates to the
     * current LAT/LNG and formats it with no decimals and no grouping, so Integer.parseInt can
     * read it. pastLat and pastLng must parse as doubles. For example, 87.6 m becomes "88".
     */
    public void getDistance(){
        Dist="";

        Location locationA = new Location("point A");

        locationA.setLatitude(Double.parseDouble(pastLat));
        locationA.setLongitude(Double.parseDouble(pastLng));

        Location locationB = new Location("point B");

        locationB.setLatitude(LAT);
        locationB.setLongitude(LNG);
        float distance=0;
        distance = locationA.distanceTo(locationB);

        DecimalFormat df = new DecimalFormat("####");

        Dist = df.format(distance);

        Log.e("Distance..1",".."+Dist+" Meter");
    }

    /**
     * Back press shows a confirmation popup instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        close_Activity();
    }

    /**
     * Returns false, because close_Activity handles leaving through its own dialog.
     */
    @Override
    public boolean onSupportNavigateUp() {
        close_Activity();
        return false;
    }

    /**
     * Builds a two-button popup. Yes opens the lead list and finishes this task's activities with
     * finishAffinity, and No only dismisses. A touch outside the popup does not dismiss it.
     */
    private void close_Activity(){
        LayoutInflater inflater = LayoutInflater.from(VisitActivity.this);
        View alert_view = inflater.inflate(R.layout.on_backpress_popup, null);

        final Button notButton = alert_view.findViewById(R.id.notButton);
        final Button yesButton = alert_view.findViewById(R.id.yesButton);

        AlertDialog.Builder builder = new AlertDialog.Builder(VisitActivity.this);

        builder.setView(alert_view);

        final AlertDialog alertDialog = builder.create();

        alertDialog.setCanceledOnTouchOutside(false);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VisitActivity.this, AllLeadActivity.class);
                startActivity(intent);
                ActivityCompat.finishAffinity(VisitActivity.this);
                alertDialog.dismiss();
            }
        });

        notButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }

    /**
     * For stages "", "0" and "2", the screen is recreated by finishing and relaunching the same
     * intent, which reloads the stage from the server. Stage "1" keeps the current instance, so a
     * photo returned from the camera during verification is not lost.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("Restart..", "..");
        if (ActivityOn.equalsIgnoreCase("") || ActivityOn.equalsIgnoreCase("0") || ActivityOn.equalsIgnoreCase("2")) {
            finish();
            startActivity(getIntent());
        }
    }
}
