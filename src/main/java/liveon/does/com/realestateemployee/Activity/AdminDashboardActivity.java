/*
 * Shows the admin home screen: a toolbar with an up arrow above a grid of tiles, each of which can
 * open another screen. init reads the device token and role id from SessionManager into fields
 * that default to empty strings. It builds the HomeGridDAO tile list only when the role id equals
 * "4", ignoring case. For any other or missing role the list, and so the grid, stays empty. The
 * click listener maps a tapped position back to a screen by the order in which tiles were added,
 * and both back and up replace the task with a fresh HomeActivity.
 */
package liveon.does.com.realestateemployee.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import liveon.does.com.realestateemployee.Adapter.HomeGridAdapter;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Session.SessionManager;
import liveon.does.com.realestateemployee.dao.HomeGridDAO;

public class AdminDashboardActivity extends AppCompatActivity {
    Toolbar mToolbar;
    GridView gridview;
    HomeGridAdapter homeGridAdapter;
    HomeGridDAO homeGridDAO;
    ArrayList<HomeGridDAO> homeGridDAOS;
    public SessionManager sessionManager;
    private String selectedItem;
    private String Id="";
    /**
     * The empty-string defaults let the equalsIgnoreCase role check below run without a null check
     * when the session holds no value.
     */
    private String Sysrole_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_dashboard);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }
    public void init() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        gridview = (GridView) findViewById(R.id.gridview);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Admin Dashboard");
        int textColor = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(textColor);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        homeGridDAOS = new ArrayList<>();
        sessionManager = new SessionManager(AdminDashboardActivity.this);
        if (sessionManager != null) {
            String deviceidToken = sessionManager.getDeviceidToken();
            String sysRoleid = sessionManager.getSysRoleid();
            // A null from the session is skipped, so the field keeps its empty default.
            if(deviceidToken!=null){
                Id=deviceidToken;
            }
            if(sysRoleid!=null){
                Sysrole_id=sysRoleid;
            }
        }

        // Only role id "4" gets tiles. The seven entries are added in a fixed order, and that
        // order is what the position numbers in the click listener refer to.
        if (Sysrole_id.equalsIgnoreCase("4")){
            //graph
            homeGridDAO = new HomeGridDAO();
            // The drawable resource id is converted to its decimal string with String.valueOf
            // before it is stored.
            homeGridDAO.setImage(String.valueOf(R.drawable.statusgraph));
            homeGridDAO.setEngName("Leads Status");
            homeGridDAO.setHindiName("\u0932\u0940\u0921\u0938\u094d \u0938\u094d\u0925\u093f\u0924\u093f");
            homeGridDAOS.add(homeGridDAO);
            //assign
            homeGridDAO = new HomeGridDAO();
            homeGridDAO.setImage(String.valueOf(R.drawable.assign));
            homeGridDAO.setEngName("Assign Leads");
            homeGridDAO.setHindiName("\u0905\u0938\u093e\u0907\u0928 \u0932\u0940\u0921\u0938\u094d");
            homeGridDAOS.add(homeGridDAO);
            //sendnoti
            homeGridDAO = new HomeGridDAO();
            homeGridDAO.setImage(String.valueOf(R.drawable.sendnoti));
            homeGridDAO.setEngName("Notification");
            homeGridDAO.setHindiName("अधिसूचना");
            homeGridDAOS.add(homeGridDAO);
            //working
            homeGridDAO = new HomeGridDAO();
            homeGridDAO.setImage(String.valueOf(R.drawable.working_emp));
            homeGridDAO.setEngName("CheckIn Employee");
            homeGridDAO.setHindiName("चेक इन कर्मचारी");
            homeGridDAOS.add(homeGridDAO);
            //not working
            homeGridDAO = new HomeGridDAO();
            homeGridDAO.setImage(String.valueOf(R.drawable.no_working));
            homeGridDAO.setEngName("Not CheckIn Employee");
            homeGridDAO.setHindiName("नहीं चेकइन कर्मचारी");
            homeGridDAOS.add(homeGridDAO);
            //all users
            homeGridDAO = new HomeGridDAO();
            homeGridDAO.setImage(String.valueOf(R.drawable.users_group));
            homeGridDAO.setEngName("All Users");
            homeGridDAO.setHindiName("सभी उपयोगकर्ताओं");
            homeGridDAOS.add(homeGridDAO);
            //rewards
            homeGridDAO = new HomeGridDAO();
            homeGridDAO.setImage(String.valueOf(R.drawable.reward_icon));
            homeGridDAO.setEngName("Reward Payment");
            homeGridDAO.setHindiName("रिवॉर्ड पेमेंट");
            homeGridDAOS.add(homeGridDAO);
        }


        // The adapter gets the list built above, which is empty unless the role check passed, and
        // an empty list gives a grid with nothing to tap.
        homeGridAdapter=new HomeGridAdapter(this,homeGridDAOS);
        gridview.setAdapter(homeGridAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The tapped item's toString is kept in selectedItem, but the screen chosen below
                // depends only on the position.
                selectedItem = parent.getItemAtPosition(position).toString();
                // Each position is tested on its own. Following the add order in init, 0 opens
                // lead status, 1 assign leads, and 3 to 6 open the checked-in employee,
                // not-checked-in, all-users and payment lists.
                if (position == 0) {
                    Intent i = new Intent(AdminDashboardActivity.this, LeadStatusActivity.class);
                    startActivity(i);
                }
                if (position == 1) {
                    Intent i = new Intent(AdminDashboardActivity.this, AssignLeadActivity.class);
                    startActivity(i);
                }
                if (position == 3) {
                    Intent i = new Intent(AdminDashboardActivity.this, EmployeeListActivity.class);
                    startActivity(i);
                }
                if (position == 4) {
                    Intent i = new Intent(AdminDashboardActivity.this, NotCheckInEmpActivity.class);
                    startActivity(i);
                }
                if (position == 5) {
                    Intent i = new Intent(AdminDashboardActivity.this, AllUsersListActivity.class);
                    startActivity(i);
                }
                if (position == 6) {
                    Intent i = new Intent(AdminDashboardActivity.this, PaymentGivenListActivity.class);
                    startActivity(i);
                }
            }
        });

    }
    @Override
    public void onBackPressed() {
        // Starts HomeActivity, then finishAffinity finishes this activity and those below it in
        // the task that share its affinity, so back lands on a fresh home screen instead of on
        // whatever was under the dashboard.
        Intent intent = new Intent(AdminDashboardActivity.this,HomeActivity.class);
        startActivity(intent);
        ActivityCompat.finishAffinity(AdminDashboardActivity.this);
    }
    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves exactly like the back key.
        onBackPressed();
        return false;
    }
}
