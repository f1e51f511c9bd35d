/*
 * Builds the employee home grid. onCreate first stores a default date range in the session if none
 * is saved, then registers tiles through addTile, which fills four parallel lists. Those lists
 * become arrays for HomeAdapter, and a tapped position is mapped back to the screen at the same
 * index. A null screen marks the logout tile, which signs the user out and finishes this activity
 * instead of starting anything.
 */
package liveon.does.com.realestateemployee.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import liveon.does.com.realestateemployee.Adapter.HomeAdapter;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Session.SessionManager;

/**
 * Employee home: a grid of tiles, each opening one screen; the last one signs out.
 */
public class HomeActivity extends AppCompatActivity {
    Toolbar mToolbar;
    GridView gridview;
    SessionManager sessionManager;
    private final ArrayList<String> engNames = new ArrayList<>();
    private final ArrayList<String> hindiNames = new ArrayList<>();
    private final ArrayList<Integer> images = new ArrayList<>();
    /** The screen each tile opens; null for Logout. */
    private final ArrayList<Class<?>> screens = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        gridview = (GridView) findViewById(R.id.gridview);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Home");
        mToolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        sessionManager = new SessionManager(HomeActivity.this);

        // The lists read their date range from the session: this month up to today by default.
        if (sessionManager.getFromDate() == null || sessionManager.getToDate() == null) {
            // Locale.US keeps the digits in Western form whatever the device locale.
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            Calendar calendar = Calendar.getInstance();
            sessionManager.setToDate(format.format(calendar.getTime()));
            // Set after the to-date is formatted, since the same Calendar is reused: the to-date
            // is today and the from-date is the first of the same month.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            sessionManager.setFromDate(format.format(calendar.getTime()));
        }

        addTile("Leads", "लीड्स", R.drawable.leads, LeadHomeActivity.class);
        addTile("Projects", "परियोजनाएं", R.drawable.projects, ProjectListActivity.class);
        addTile("Verified visits", "सत्यापित विज़िट", R.drawable.verified_visits, VerifyListActivity.class);
        addTile("Activity list", "गतिविधि सूची", R.drawable.location_list, LocationListActivity.class);
        addTile("Live location", "लाइव लोकेशन", R.drawable.live_location, LiveLocationActivity.class);
        // The Admin tile appears only when the stored role id is exactly "4"; a null role gives
        // false rather than an exception, since the literal is the receiver.
        if ("4".equals(sessionManager.getSysRoleid())) {
            addTile("Admin", "एडमिन", R.drawable.admin, AdminDashboardActivity.class);
        }
        // Logout is added last, so its position is the final one whether or not Admin is present.
        addTile("Logout", "लॉग आउट", R.drawable.logout, null);

        // HomeAdapter takes an int[], so the boxed list is copied element by element.
        int[] imageIds = new int[images.size()];
        for (int i = 0; i < imageIds.length; i++) {
            imageIds[i] = images.get(i);
        }
        gridview.setAdapter(new HomeAdapter(this, engNames.toArray(new String[0]), hindiNames.toArray(new String[0]), imageIds));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Works because addTile appends to all four lists together, so a grid position
                // indexes the same tile in screens.
                if (screens.get(position) == null) {
                    sessionManager.logoutUser();
                    finish();
                } else {
                    startActivity(new Intent(HomeActivity.this, screens.get(position)));
                }
            }
        });
    }

    private void addTile(String engName, String hindiName, int image, Class<?> screen) {
        engNames.add(engName);
        hindiNames.add(hindiName);
        images.add(image);
        screens.add(screen);
    }
}
