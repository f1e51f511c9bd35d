/*
 * Login entry point: onCreate sends a signed-in user on to HomeActivity before any layout is set,
 * and otherwise shows the mobile field. onClick checks the field and the network, and login posts
 * the number with the device token. Session values written here, the device token before the
 * request and the role id on success, are read by later screens.
 */
package liveon.does.com.realestateemployee.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import liveon.does.com.realestateemployee.Custom.CheckConnection;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Server.JsonResponseHandler;
import liveon.does.com.realestateemployee.Server.Server;
import liveon.does.com.realestateemployee.Session.SessionManager;

/**
 * Launcher screen. A signed-in user goes straight to HomeActivity; otherwise the mobile number is
 * sent with action "login", and OtpActivity opens for the code the server sends.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar mToolbar;
    EditText et_mobile;
    TextView btn_login;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);
        // Checked before setContentView; the return keeps the view setup below from running for a
        // finishing activity.
        if (sessionManager.isLoggedIn()) {
            startActivity(new Intent(MainActivity.this, HomeActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        btn_login = (TextView) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Login");
        mToolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed, so a number of only spaces counts as empty.
        if (et_mobile.getText().toString().trim().equals("")) {
            et_mobile.setError("field is required");
        } else if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
            // Clears an earlier error before sending.
            et_mobile.setError(null);
            login();
        } else {
            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stores the device token that every later request sends as "deviceid", posts action "login",
     * and on Success keeps the role and opens OtpActivity in the "login" flow.
     */
    private void login() {
        final String mobile = et_mobile.getText().toString().trim();
        // Saved before the params are built; the params read it back from the session, so the
        // stored token and the sent one match.
        sessionManager.setDeviceid_Token(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        RequestParams params = new RequestParams();
        params.put("action", "login");
        params.put("mobile", mobile);
        params.put("deviceid", sessionManager.getDeviceidToken());
        Server.post(params, new JsonResponseHandler() {
            // Assigned in onStart and dismissed first thing in both result callbacks.
            ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(MainActivity.this);
                progressDialog.setMessage("Loading.....");
                // Not cancelable, so the user waits for the response before tapping again.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                progressDialog.dismiss();
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        // The role id is read later, for example by HomeActivity's Admin tile
                        // check and as roleid in AllLeadActivity's page requests.
                        sessionManager.setSysRoleid(response.getString("sysroleid"));
                        Intent i = new Intent(MainActivity.this, OtpActivity.class);
                        i.putExtra("msg", response.getString("msg"));
                        i.putExtra("mobile", mobile);
                        // The server's sysloginid is handed to OtpActivity under the key empid.
                        i.putExtra("empid", response.getString("sysloginid"));
                        i.putExtra("page", "login");
                        // This screen is not finished, so Back from OtpActivity returns to the
                        // login form.
                        startActivity(i);
                    } else {
                        Toast.makeText(MainActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException ex) {
                    Toast.makeText(MainActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                progressDialog.dismiss();
                Toast.makeText(MainActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }
}
