/*
 * Shows an Assign Leads screen with a white toolbar title and an Up button, stores the session's
 * device token in the static Id, and places NotAssignLeadsFragment in R.id.container. Back and Up
 * both open AdminDashboardActivity and close every activity in the task.
 */
package liveon.does.com.realestateemployee.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import liveon.does.com.realestateemployee.Fragment.NotAssignLeadsFragment;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Session.SessionManager;

/**
 * Hosts NotAssignLeadsFragment, the unassigned leads. Id is the device token, which
 * NotAssinedLeadsAdapter sends with its employee list and assign requests.
 */
public class AssignLeadActivity extends AppCompatActivity {
    Toolbar mToolbar;
    SessionManager sessionManager;
    /**
     * Static, so it keeps the last stored token; it is left unchanged when the session returns
     * null.
     */
    public static String Id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_lead);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Assign Leads");
        mToolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        sessionManager = new SessionManager(AssignLeadActivity.this);
        if (sessionManager.getDeviceidToken() != null) {
            Id = sessionManager.getDeviceidToken();
        }
        // Only on first creation: after recreation the fragment manager restores the fragment, and
        // replacing it here would swap in a fresh one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new NotAssignLeadsFragment()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(AssignLeadActivity.this, AdminDashboardActivity.class);
        startActivity(i);
        ActivityCompat.finishAffinity(AssignLeadActivity.this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }
}
