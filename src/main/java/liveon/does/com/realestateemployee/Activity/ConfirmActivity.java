/*
 * Sets up a Welcome toolbar, fills tv_cmsg from the intent extras and wires the continue button,
 * whose target screen is chosen from the session at tap time.
 */
package liveon.does.com.realestateemployee.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Session.SessionManager;

/**
 * Shows the message OtpActivity passes as "Cmsg". Continue goes to HomeActivity once a session
 * exists, otherwise back to MainActivity.
 */
public class ConfirmActivity extends AppCompatActivity {
    Toolbar mToolbar;
    TextView tv_cmsg, btn_continue;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        tv_cmsg = (TextView) findViewById(R.id.tv_cmsg);
        btn_continue = (TextView) findViewById(R.id.btn_continue);
        sessionManager = new SessionManager(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Welcome");
        mToolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));

        Bundle extras = getIntent().getExtras();
        // Without extras the text view keeps its layout text.
        if (extras != null) {
            tv_cmsg.setText(extras.getString("Cmsg"));
        }
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logged-in state is read when the button is tapped, not when the screen
                // opened.
                Class<?> next = sessionManager.isLoggedIn() ? HomeActivity.class : MainActivity.class;
                startActivity(new Intent(ConfirmActivity.this, next));
                // finish removes this screen, so Back from the next one does not return here.
                finish();
            }
        });
    }
}
