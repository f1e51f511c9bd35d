/*
 * Lets the user enter a one-time code and send it to the server, either to confirm it or to ask
 * for a new one. Init reads the mobile number, empid, message and page from the launching intent
 * and the device id token from SessionManager, and these fields feed both the otpconfirm and
 * resendotp posts. After a confirmed code, the caller's page value decides whether a login session
 * is stored and which message and page name ConfirmActivity receives. Init has to run before any
 * click, because both requests read the fields it fills.
 */
package liveon.does.com.realestateemployee.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import liveon.does.com.realestateemployee.Custom.CheckConnection;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Server.JsonResponseHandler;
import liveon.does.com.realestateemployee.Server.Server;
import liveon.does.com.realestateemployee.Session.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener: onClick dispatches on the view id of the verify button
 * and of the resend text.
 */
public class OtpActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar mToolbar;
    EditText et_otp;
    TextView btn_verify, tv_resend,tv_otpmsg;
    SessionManager sessionManager;

    /**
     * Empty by default, so when the intent has no extras none of the three page branches in verify
     * matches.
     */
    private String page = "";

    /**
     * Filled in Init and sent with every verify and resend request.
     */
    private String  deviceid, Sysloginid, mobile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        Init();

    }

    /**
     * Binds the views and wires both click targets to this activity. It then sets up the toolbar
     * and reads the extras, so tv_otpmsg has to be bound before the message text is set on it.
     */
    private void Init() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        btn_verify = (TextView) findViewById(R.id.btn_verify);
        et_otp = (EditText) findViewById(R.id.et_otp);
        tv_resend = (TextView) findViewById(R.id.tv_resend);
        tv_otpmsg= (TextView) findViewById(R.id.txt_otpmsg);

        sessionManager = new SessionManager(this);
        tv_resend.setOnClickListener(this);
        btn_verify.setOnClickListener(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Welcome");
        int color = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(color);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // Extras are read only when present; without them mobile and Sysloginid stay null and page
        // stays empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tv_otpmsg.setText(extras.getString("msg"));
            mobile=extras.getString("mobile");
            Sysloginid=extras.getString("empid");
            page = extras.getString("page");
        }

        // deviceid stays null when the session has no token.
        if (sessionManager.getDeviceidToken() != null) {
            deviceid = sessionManager.getDeviceidToken();
        }


    }

    @Override
    public void onClick(View v) {
        // Both cases check connectivity first, so nothing is posted offline; verify also requires
        // a non-blank code.
        switch (v.getId()) {
            case R.id.btn_verify:
                if (validate()) {
                    if (CheckConnection.haveNetworkConnection(getApplicationContext())) {

                        Log.e("jay", "login");
                        verify();
                    } else {
                        Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.tv_resend:
                if (CheckConnection.haveNetworkConnection(getApplicationContext())) {

                    Log.e("jay", "login");
                    resend();
                } else {
                    Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Returns false and shows an inline error when the code is empty or only whitespace (for
     * example "  " trims to ""). Otherwise it clears any earlier error so the field no longer
     * shows it.
     */
    public Boolean validate() {
        Boolean result = true;
        if (et_otp.getText().toString().trim().equals("")) {
            result = false;
            et_otp.setError("field is required");
        } else {
            et_otp.setError(null);
        }
        return result;
    }

    /**
     * The toolbar up arrow behaves like the back button and reports the navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * Posts the otpconfirm action with the ids from Init and the typed code. The outcome is
     * handled in the callbacks below, so this method returns before the server answers.
     */
    public void verify() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        // Cancelable lets the user close the spinner with back, but nothing here cancels the
        // request, so the callbacks below still run.
        progressDialog.setCancelable(true);
        RequestParams requestParams = new RequestParams();

        requestParams.put("sysloginid", Sysloginid);
        requestParams.put("mobile", mobile);
        requestParams.put("deviceid", deviceid);
        requestParams.put("otp", et_otp.getText());
        requestParams.put("action", "otpconfirm");

        Log.e("para", requestParams.toString());

        Server.post(requestParams, new JsonResponseHandler() {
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

                Log.d("success", response.toString());
                try {

                    // A reply counts as success only when it has a status equal to Success,
                    // ignoring case; anything else shows the server's msg text.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        Bundle bundle=new Bundle();
                        // Reading Active throws JSONException when the key is missing, which lands
                        // in the catch and shows the generic error toast.
                        Log.d("success_active", response.getString("Active"));
                        // When Active is Success, the caller's page picks the next step; any other
                        // value goes to the Devicereg confirmation whatever page was.
                        if(response.getString("Active").equalsIgnoreCase("Success"))
                        {
                            sessionManager.setMobVersion("0");
                            // If page matches none of the three values nothing more happens: the
                            // dialog is already dismissed and the user stays on this screen.
                            if (page.equals("login")) {


                                // Only the login branch stores a session, built from six fields of
                                // the response. If any of them is missing, JSONException is thrown
                                // before ConfirmActivity starts, so no navigation happens.
                                sessionManager.createLoginSession(
                                        response.getString("sysloginid"),
                                        response.getString("sysloginname"),
                                        response.getString("custname"),
                                        response.getString("userdeviceid"),
                                        response.getString("mobile"),
                                        response.getString("deviceid"));



                                // Every branch passes the same ANIM_TYPE and TYPE to
                                // ConfirmActivity; only the Cmsg text and the page value differ.
                                Intent i = new Intent(OtpActivity.this, ConfirmActivity.class);
                                bundle.putString("ANIM_TYPE","SLIDE");
                                bundle.putString("TYPE","CODE");
                                bundle.putString("Cmsg","Your Device Registration Process Sucessfully Done. Now You Can Continue To Set Your 4 Digit MPIN");
                                bundle.putString("page","SetMpin");
                                i.putExtras(bundle);
                                startActivity(i);
                                // finish removes this screen, so going back from ConfirmActivity
                                // does not return to code entry.
                                finish();

                            }
                            else if (page.equals("dactivate")) {
                                Toast.makeText(OtpActivity.this,response.getString("status"), Toast.LENGTH_LONG).show();
                                Intent i = new Intent(OtpActivity.this, ConfirmActivity.class);
                                bundle.putString("ANIM_TYPE","SLIDE");
                                bundle.putString("TYPE","CODE");
                                bundle.putString("Cmsg","Your Device Deactivation Request sent successfully. You will receive the status of request soon ! After the request acceptance you can Register the Device");
                                bundle.putString("page","Dactivate");
                                i.putExtras(bundle);
                                startActivity(i);
                                finish();

                            }
                            else if (page.equals("forgetmpin")) {
                                Toast.makeText(OtpActivity.this, response.getString("status"), Toast.LENGTH_LONG).show();
                                Intent i = new Intent(OtpActivity.this, ConfirmActivity.class);
                                bundle.putString("ANIM_TYPE","SLIDE");
                                bundle.putString("TYPE","CODE");
                                bundle.putString("Cmsg","Your Verification for Reset MPIN successfully Done. Now you can set your 4 Digit MPIN");
                                bundle.putString("page","Forgetmpin");
                                i.putExtras(bundle);
                                startActivity(i);
                                finish();

                            }
                        }
                        else
                        {
                            Intent i = new Intent(OtpActivity.this, ConfirmActivity.class);
                            bundle.putString("ANIM_TYPE","SLIDE");
                            bundle.putString("TYPE","CODE");
                            bundle.putString("Cmsg","Your Device Registration Process successfully Done. For Device activation contact your administrator");
                            bundle.putString("page","Devicereg");
                            i.putExtras(bundle);
                            startActivity(i);
                            finish();
                        }


                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(OtpActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException ex) {
                    // Any JSON read failure in the success path ends here; the dialog closes and
                    // the screen stays open for another attempt.
                    progressDialog.dismiss();
                    Toast.makeText(OtpActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Log.e("error...", ".." + responseString);
                Toast.makeText(OtpActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Builds the same request as verify, but without the code and with the resendotp action. The
     * result is only a toast, and the fields and the entered code are left as they were.
     */
    public void resend() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams requestParams = new RequestParams();

        requestParams.put("sysloginid", Sysloginid);
        requestParams.put("mobile", mobile);
        requestParams.put("deviceid", deviceid);
        requestParams.put("action", "resendotp");

        Log.e("para", requestParams.toString());

        Server.post(requestParams, new JsonResponseHandler() {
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

                Log.d("success", response.toString());
                try {

                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();

                        // On success the toast shows the status string itself rather than a msg
                        // field.
                        Toast.makeText(OtpActivity.this, response.getString("status") ,Toast.LENGTH_LONG).show();

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(OtpActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException ex) {
                    progressDialog.dismiss();
                    Toast.makeText(OtpActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();

                Toast.makeText(OtpActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });

    }


}
