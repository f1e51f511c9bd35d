/*
 * Shows the activity_live_location layout and keeps no state or logic of its own beyond the base
 * activity.
 */
package liveon.does.com.realestateemployee.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import liveon.does.com.realestateemployee.R;

public class LiveLocationActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_location);
    }
}
