/*
 * Builds nine LeadHomeDAO entries, each with an English name, a Hindi name and an action name, and
 * shows them in a three-column grid through LeadHomeAdapter. The order of the addSegment calls is
 * the order of the tiles. Back and Up clear the task and return to HomeActivity.
 */
package liveon.does.com.realestateemployee.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import java.util.ArrayList;

import liveon.does.com.realestateemployee.Adapter.LeadHomeAdapter;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.dao.LeadHomeDAO;

/**
 * The leads hub: a grid of tiles, each opening one lead screen through its action name (see
 * LeadHomeAdapter). Back returns to HomeActivity.
 */
public class LeadHomeActivity extends AppCompatActivity {
    Toolbar mToolbar;
    RecyclerView rv;
    LeadHomeDAO leadHomeDAO;
    ArrayList<LeadHomeDAO> leadHomeDAOS = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_home);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Leads");
        mToolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Action names are passed as written, including the space in the last one.
        addSegment("Add Lead", "लीड जोड़ें", "addlead");
        addSegment("All Leads", "सभी लीड्स", "alllead");
        addSegment("Pending", "लंबित", "pending");
        addSegment("Verified", "सत्यापित", "verified");
        addSegment("Visit", "विज़िट", "visit");
        addSegment("Booking", "बुकिंग", "booking");
        addSegment("Registry", "रजिस्ट्री", "registry");
        addSegment("Closed", "बंद", "closed");
        addSegment("Scheduled Followups", "निर्धारित फॉलोअप", "scheduled followups");

        rv = (RecyclerView) findViewById(R.id.leadHomeRv);
        // With three columns the nine tiles fill three full rows.
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        rv.setAdapter(new LeadHomeAdapter(this, leadHomeDAOS));
    }

    /**
     * A new DAO per call keeps each tile's values apart; the leadHomeDAO field ends up holding
     * only the last tile.
     */
    private void addSegment(String name, String hindiName, String action) {
        leadHomeDAO = new LeadHomeDAO();
        leadHomeDAO.setSagmentName(name);
        leadHomeDAO.setSagmentHname(hindiName);
        leadHomeDAO.setAction_name(action);
        leadHomeDAOS.add(leadHomeDAO);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(LeadHomeActivity.this, HomeActivity.class));
        // finishAffinity closes every activity in the task, leaving HomeActivity as the new
        // screen.
        ActivityCompat.finishAffinity(LeadHomeActivity.this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }
}
