/*
 * Shows a paged list of a project's legal documents, fetched from the server ten at a time. init
 * copies the device and project ids from the session into static fields, sets up the RecyclerView
 * and its load-more listener, and then asks for the first page. prepareData posts one page request
 * and appends the parsed rows to myRequestsDAOS, the list given to the adapter. count1 is the
 * offset sent as from. A load-more appends a null placeholder row and moves count1 on by 10 before
 * calling prepareData, and the success path removes that placeholder when index is not zero. Every
 * failed or refused page goes through dropLoadingRow.
 */
package liveon.does.com.realestateemployee.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import liveon.does.com.realestateemployee.Adapter.LegalDocAdapter;
import liveon.does.com.realestateemployee.Custom.CheckConnection;
import liveon.does.com.realestateemployee.Custom.LoadingRow;
import liveon.does.com.realestateemployee.Interface.OnLoadMoreListener;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Server.JsonResponseHandler;
import liveon.does.com.realestateemployee.Server.Server;
import liveon.does.com.realestateemployee.Session.SessionManager;
import liveon.does.com.realestateemployee.dao.LegalDocDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LegalDocActivity extends AppCompatActivity {

    /**
     * Prefixed to each row's mediapath to build the document URL stored in that row.
     */
    private String IMAGE_BASE_URL = "http://docs-server.example/";
    Toolbar mToolbar;
    /**
     * Rows are appended page by page; a null entry is the loading placeholder added by load-more.
     */
    private List<LegalDocDAO> myRequestsDAOS = new ArrayList<>();
    LegalDocDAO myRequestsDAO;
    private LegalDocAdapter mAdapter;
    private RecyclerView rv;
    /**
     * These are static, so the values outlive this activity and are shared by every instance. init
     * overwrites each one only when the session returns a non-null value; otherwise the earlier
     * value stays. Id is sent as deviceid and Project_Id as projectid.
     */
    public static String Id = "";
    public static String Syslogin_Id = "";
    public static String Project_Id = "";
    SessionManager sessionManager;

    /**
     * index is the list size, placeholder included, when the last load-more began; 0 means the
     * first page, whose success must not remove a row. count1 is the offset sent as from. Example:
     * after a first page of 10 rows, a load-more makes the list 11 long, so index becomes 11, end
     * 21 and count1 10.
     */
    private int index = 0;
    private int end = 10;
    private int count1 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_doc);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    public void init() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        sessionManager = new SessionManager(this);
        if (sessionManager!=null)
        {
            String deviceid = sessionManager.getDeviceidToken(),
                    emp_id = sessionManager.getEmpid(),
                    project_id = sessionManager.getProjectId();
            if (deviceid!=null)
            {
                Id = deviceid;
            }
            if (emp_id!=null)
            {
                Syslogin_Id = emp_id;
            }
            if (project_id!=null)
            {
                Project_Id = project_id;
            }
        }
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Legal Documents");
        int color = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(color);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        rv = (RecyclerView) findViewById(R.id.recycler_list);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(llm);
        mAdapter = new LegalDocAdapter(rv, myRequestsDAOS, LegalDocActivity.this);
        rv.setAdapter(mAdapter);

        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // placeholder row while the next page loads
                myRequestsDAOS.add(null);

                // Only the new last position is notified, which is where the null placeholder was
                // appended.
                mAdapter.notifyItemInserted(myRequestsDAOS.size() - 1);
                // The Handler is bound to the looper of the thread running onLoadMore. post
                // therefore runs the request step later as a separate message, after this listener
                // call returns and the placeholder insert has been notified.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // index counts the placeholder, so it is one more than the number of real
                        // rows.
                        index = myRequestsDAOS.size();
                        end  = index + 10;
                        // The offset moves on by one page before the request is built;
                        // dropLoadingRow gives the 10 back when this load brings no page.
                        count1 = count1+10;
                        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                            prepareData();
                        }
                        else {
                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                            // No request is made, so the placeholder and the offset advance are
                            // undone here.
                            dropLoadingRow();
                        }
                    }
                });
            }
        });

        // On the first load the offset and the list are reset, so the request asks for from 0 and
        // its success path, seeing index 0, removes no row.
        if (CheckConnection.haveNetworkConnection(this)) {
            index=0;
            count1=0;
            myRequestsDAOS.clear();
            mAdapter.notifyDataSetChanged();
            prepareData();
        } else {
            Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Builds one page request and posts it. Rows are parsed and appended in the callback, not
     * here, so the list is unchanged when this returns. to is always sent as the page size 10, and
     * from as count1.
     */
    public void prepareData() {
        // A new dialog is made for each request and captured by the callback, so each response
        // dismisses only its own dialog; it is shown in onStart.
        final ProgressDialog progressDialog = new ProgressDialog(LegalDocActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("action", "legaldoclist");
        params.put("projectid", Project_Id);
        params.put("deviceid", Id);
        params.put("from", String.valueOf(count1));
        params.put("to", "10");
        Log.e("para", params.toString());

        Server.post(params, new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing())
                    progressDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("getReview_res ", response.toString());
                try {
                    // Only a status of Success, in any letter case, is read as data. Any other
                    // status, or none at all, goes to the else branch, which shows the server's
                    // msg.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        // A missing data array throws JSONException, which is handled by the catch
                        // below.
                        JSONArray Jarray = response.getJSONArray("data");
                        // index is 0 only for the first page, which added no placeholder.
                        if (index!=0)
                        {
                            // drop the loading placeholder row
                            myRequestsDAOS.remove(myRequestsDAOS.size() - 1);
                            // After the remove, the size equals the placeholder's old position. A
                            // list of 11 with the placeholder at position 10 shrinks to 10, and
                            // position 10 is notified.
                            mAdapter.notifyItemRemoved(myRequestsDAOS.size());
                        }
                        if (Jarray.length() > 0) {
                            JSONObject objJson = null;
                            int i = 0, val = 0;
                            // i and val step together, so each array element is read once, in
                            // server order.
                            for (i = 0; i < Jarray.length(); i++) {
                                objJson = Jarray.getJSONObject(val);
                                myRequestsDAO = new LegalDocDAO();

                                // getString throws JSONException when the key is missing. An empty
                                // value, or the text null in any letter case, is stored as an
                                // empty string instead. The same rule applies to documentname and
                                // mediapath.
                                if (!(objJson.getString("documentid").equalsIgnoreCase("")) && !(objJson.getString("documentid").equalsIgnoreCase("null")) && !(objJson.getString("documentid") == null)) {
                                    myRequestsDAO.setDocId(objJson.getString("documentid"));
                                } else {
                                    myRequestsDAO.setDocId("");
                                }

                                if (!(objJson.getString("documentname").equalsIgnoreCase("")) && !(objJson.getString("documentname").equalsIgnoreCase("null")) && !(objJson.getString("documentname") == null)) {
                                    myRequestsDAO.setDocTitle(objJson.getString("documentname"));
                                } else {
                                    myRequestsDAO.setDocTitle("");
                                }

                                // Only a non-empty mediapath gets the base URL prefix, so a row
                                // without a path keeps an empty URL rather than the bare base.
                                if (!(objJson.getString("mediapath").equalsIgnoreCase("")) && !(objJson.getString("mediapath").equalsIgnoreCase("null")) && !(objJson.getString("mediapath") == null)) {
                                    myRequestsDAO.setDocUrl(IMAGE_BASE_URL+objJson.getString("mediapath"));
                                } else {
                                    myRequestsDAO.setDocUrl("");
                                }

                                myRequestsDAOS.add(myRequestsDAO);
                                val = val + 1;
                            }

                            // The adapter is set again only while index is 0 and end is 10, the
                            // state left by init's first request.
                            if (index == 0 && end == 10) {
                                rv.setAdapter(mAdapter);
                            } else {
                                Log.e("index and end", index + "," + end);
                            }

                            // The whole list is redrawn after the page is appended. setLoaded is
                            // then called on the adapter, as dropLoadingRow also does on each
                            // failure path.
                            mAdapter.notifyDataSetChanged();
                            mAdapter.setLoaded();
                        } else {
                            // An empty page adds no rows and only shows a message. On this branch
                            // setLoaded is not called and count1 is not rolled back.
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(LegalDocActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        dropLoadingRow();
                        // getString throws when msg is missing. Control then passes to the catch
                        // below, where the dialog is dismissed again and the generic message is
                        // shown.
                        Toast.makeText(LegalDocActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    dropLoadingRow();
                    Toast.makeText(LegalDocActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                // On a network or HTTP failure the dialog is closed and dropLoadingRow undoes the
                // placeholder and the offset advance.
                progressDialog.dismiss();
                dropLoadingRow();
                Log.e("error..is..", ".." + res);
                Toast.makeText(LegalDocActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Back always opens ProjectDetailActivity. finishAffinity then closes this activity and
        // the activities below it in the task that share its affinity, so back does not return to
        // earlier screens.
        Intent lead_intent = new Intent(LegalDocActivity.this, ProjectDetailActivity.class);
        startActivity(lead_intent);
        ActivityCompat.finishAffinity(LegalDocActivity.this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is routed through the same path as back.
        onBackPressed();
        return false;
    }

    // A load-more that brought no page gives back its loading row and its offset (see LoadingRow).
    private void dropLoadingRow() {
        // The offset is rolled back only when LoadingRow.drop reports true; setLoaded is called
        // either way.
        if (LoadingRow.drop(myRequestsDAOS, mAdapter)) count1 -= 10;
        mAdapter.setLoaded();
    }
}
