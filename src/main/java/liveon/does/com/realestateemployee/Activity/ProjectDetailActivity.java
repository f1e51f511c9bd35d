/*
 * Shows the project stored in the session. On creation it reads the device token and project id
 * from SessionManager, wires a button that opens LegalDocActivity, and posts one "videolist"
 * request whose rows fill the list behind VideoGalleryAdapter. The adapter is created over
 * videoGalleryDAOS before the request starts, so the response only has to append to that list and
 * notify. Back and the toolbar's up arrow both return to ProjectListActivity with the task
 * cleared.
 */
package liveon.does.com.realestateemployee.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import liveon.does.com.realestateemployee.Adapter.VideoGalleryAdapter;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Server.JsonResponseHandler;
import liveon.does.com.realestateemployee.Server.Server;
import liveon.does.com.realestateemployee.Session.SessionManager;
import liveon.does.com.realestateemployee.dao.VideoGalleryDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The session's project: a button to its legal documents and the list of its videos.
 */
public class ProjectDetailActivity extends AppCompatActivity {

    Toolbar mToolbar;
    Button btn_legal_doc;
    RecyclerView video_list;
    SessionManager sessionManager;
    /**
     * Both stay empty strings when the session holds no value, so the request is still sent, with
     * an empty deviceid or projectid.
     */
    private String Id = "", Project_Id = "";
    /**
     * Created empty with the screen and handed to the adapter in onCreate; getVideos only appends
     * to it.
     */
    private ArrayList<VideoGalleryDAO> videoGalleryDAOS = new ArrayList<>();
    private VideoGalleryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        btn_legal_doc = (Button) findViewById(R.id.btn_legal_doc);
        video_list = (RecyclerView) findViewById(R.id.video_list);
        sessionManager = new SessionManager(this);
        if (sessionManager.getDeviceidToken() != null) {
            Id = sessionManager.getDeviceidToken();
        }
        if (sessionManager.getProjectId() != null) {
            Project_Id = sessionManager.getProjectId();
        }

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Project Detail");
        mToolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        btn_legal_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed; the project id travels through SessionManager instead.
                startActivity(new Intent(ProjectDetailActivity.this, LegalDocActivity.class));
            }
        });

        video_list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new VideoGalleryAdapter(this, videoGalleryDAOS, this);
        video_list.setAdapter(mAdapter);
        // Runs once per onCreate over a new empty list, so the rows appended by the response are
        // not duplicated.
        getVideos();
    }

    public void getVideos() {
        final ProgressDialog progressDialog = new ProgressDialog(ProjectDetailActivity.this);
        progressDialog.setMessage("Loading.....");
        // Back can close the spinner while the request keeps running.
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("action", "videolist");
        params.put("projectid", Project_Id);
        params.put("deviceid", Id);
        Log.e("para", params.toString());
        // onStart shows the dialog, and both the success and failure paths dismiss it before any
        // toast.
        Server.post(params, new JsonResponseHandler() {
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
                try {
                    progressDialog.dismiss();
                    // Only a "status" of "Success", in any letter case, is read as data; any other
                    // reply shows its "msg" text, and a reply without "msg" makes getString throw,
                    // which ends in the generic error toast.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        JSONArray videosArray = response.getJSONArray("data");
                        for (int i = 0; i < videosArray.length(); i++) {
                            JSONObject jsonObjectVideo = videosArray.getJSONObject(i);
                            VideoGalleryDAO videoGalleryDAO = new VideoGalleryDAO();
                            // Each entry must carry videoname, thumb and path; getString throws
                            // JSONException on a missing key, which leads to the error toast.
                            videoGalleryDAO.setVideoname(jsonObjectVideo.getString("videoname"));
                            videoGalleryDAO.setStr_thumb(jsonObjectVideo.getString("thumb"));
                            videoGalleryDAO.setStr_path(jsonObjectVideo.getString("path"));
                            videoGalleryDAOS.add(videoGalleryDAO);
                        }
                        // A single notify after the loop redraws the whole list.
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(ProjectDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(ProjectDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Toast.makeText(ProjectDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent it = new Intent(ProjectDetailActivity.this, ProjectListActivity.class);
        startActivity(it);
        // finishAffinity closes this screen and those below it in the task, so back from the new
        // project list does not come here again.
        ActivityCompat.finishAffinity(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // The up press is fully handled by onBackPressed, which has already started the next
        // screen.
        return false;
    }
}
