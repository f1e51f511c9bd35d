/*
 * Shows a searchable list of one staff member's leads, fetched from the server ten rows at a time.
 * init reads ids from the session and the intent, connects the RecyclerView adapter, a load-more
 * listener and a delayed search watcher, then requests the first page. prepareData posts the query
 * with count1 as the offset, turns each returned object into a LeadListDAO appended to the shared
 * list, and refreshes the adapter. The list, index, end and count1 are shared by the load-more
 * path, the search path and the response handler. A null entry at the end of the list marks a
 * pending page and has to be removed before new rows are appended. When no page arrives,
 * dropLoadingRow hands the pending row and its offset to LoadingRow.
 */
package liveon.does.com.realestateemployee.Activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import liveon.does.com.realestateemployee.Adapter.UserReferenceListAdapter;
import liveon.does.com.realestateemployee.Custom.CheckConnection;
import liveon.does.com.realestateemployee.Custom.LoadingRow;
import liveon.does.com.realestateemployee.Interface.OnLoadMoreListener;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Server.JsonResponseHandler;
import liveon.does.com.realestateemployee.Server.Server;
import liveon.does.com.realestateemployee.Session.SessionManager;
import liveon.does.com.realestateemployee.dao.LeadListDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserReferenceListActivity extends AppCompatActivity {
    Toolbar mToolbar;
    private RecyclerView rv;
    private UserReferenceListAdapter mAdapter;
    /**
     * Backing list, held by the adapter as well, so changes here appear once the adapter is
     * notified. While a load-more request is pending, its last element is a null placeholder.
     */
    private List<LeadListDAO> newLeadListDAOs = new ArrayList<LeadListDAO>();
    /**
     * Reused for every row parsed in the success handler; each row gets a new instance before it
     * is appended.
     */
    LeadListDAO newLeadListDAO;
    /**
     * Sent as the "deviceid" parameter, taken from the session's device token. It stays empty when
     * the session has none.
     */
    private String Id="";
    private String Syslogin_Id="";
    /**
     * Sent as "staffid", read from the intent extra of the same name. It stays empty when the
     * activity starts without extras.
     */
    private String Staffid="";
    /**
     * List size at the moment a load-more fires, placeholder included. Zero marks a first-page or
     * search request, so the response handler removes the trailing placeholder only when this is
     * non-zero.
     */
    private int index = 0;
    /**
     * Set to index + 10 on each load-more. It is only read to decide whether the adapter is set
     * again after a page arrives.
     */
    private int end = 10;
    /**
     * Offset sent as "from". It starts at 0, grows by 10 on each load-more (0, 10, 20...) and is
     * reset to 0 by the first load and by every search.
     */
    private int count1=0;
    EditText searchEt;
    Bundle bundle;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_reference_list);
        // Keeps the keyboard hidden when the screen opens, even though the search field is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    public void init() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        searchEt = (EditText) findViewById(R.id.searchEt);
        sessionManager = new SessionManager(this);
        if (sessionManager != null) {
            String deviceidToken = sessionManager.getDeviceidToken();
            String empid = sessionManager.getEmpid();

            // A null token or id leaves the empty default in place, so the request parameters are
            // never null.
            if (deviceidToken != null)
                Id = deviceidToken;
            if (empid != null)
                Syslogin_Id = empid;
        }
        setSupportActionBar(mToolbar);
        int tb_title_color = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(tb_title_color);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // With extras, the title becomes "<Staffname> Leads" and Staffid is filled in. Without
        // them, the generic title is used and staffid is sent empty.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            Staffid = bundle.getString("Staffid");
            getSupportActionBar().setTitle(bundle.getString("Staffname") + " Leads");
        }else {
            getSupportActionBar().setTitle("Users Leads");
        }
        rv = (RecyclerView) findViewById(R.id.recycler_list);

        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(llm);

        // The adapter gets the RecyclerView and the same list object, so every add, remove or
        // clear below must be followed by a notify call.
        mAdapter = new UserReferenceListAdapter(rv, newLeadListDAOs, this);

        rv.setAdapter(mAdapter);

        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // The null entry is the placeholder row. It is inserted at the last position, e.g.
                // position 10 when 10 leads are shown.
                newLeadListDAOs.add(null);
                mAdapter.notifyItemInserted(newLeadListDAOs.size() - 1);

                // Posting to the main thread's queue runs the fetch after the current callback
                // returns, so the placeholder insertion is dispatched first.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The size includes the placeholder, so after 10 rows index becomes 11 and
                        // end becomes 21. The non-zero index later tells the response handler to
                        // remove the placeholder.
                        index = newLeadListDAOs.size();
                        end = index + 10;

                        // The server offset moves by a whole page independently of the list size:
                        // from 0 to 10 for the second page.
                        count1 = count1 + 10;

                        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                            prepareData();
                        } else {
                            // Without a network no request is made, so the placeholder is taken
                            // back here and the offset is undone.
                            dropLoadingRow();
                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        // Quiet period after the last keystroke before a search reload starts.
        final long DELAY = 1000; // in ms
        // A one-element array, because the anonymous runnable and watcher below can only use
        // effectively final locals yet must share an updatable timestamp.
        final long[] lastTextEdit = {0};
        final Handler handler = new Handler();
        // Reloads the list from the start once typing in the search field has paused
        final Runnable inputFinishChecker = new Runnable() {
            public void run() {
                // The runnable only runs DELAY ms after the last edit, so this check normally
                // passes: an edit at t runs at t + 1000, which is later than t + 500. A screen
                // left in the meantime reloads nothing.
                if (System.currentTimeMillis() > (lastTextEdit[0] + DELAY - 500) && !isFinishing()) {
                    // Clearing the list and both offsets restarts paging from the first page with
                    // the current search text. Setting the adapter again redraws the now empty
                    // list.
                    newLeadListDAOs.clear();
                    index = 0;
                    count1 = 0;

                    rv.setAdapter(mAdapter);
                    prepareData();
                }
            }
        };
        // Each edit first cancels any pending reload, then schedules a new one. Only the runnable
        // from the final keystroke of a burst survives to run.
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handler.removeCallbacks(inputFinishChecker);
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Both branches do the same thing, so clearing the field also triggers a reload,
                // which fetches the list with an empty search value.
                if (s.length() > 0) {
                    lastTextEdit[0] = System.currentTimeMillis();
                    handler.postDelayed(inputFinishChecker, DELAY);
                } else {
                    lastTextEdit[0] = System.currentTimeMillis();
                    handler.postDelayed(inputFinishChecker, DELAY);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        // First load: the offsets and list are reset, and the adapter is notified before the
        // request so it starts from an empty list.
        if (CheckConnection.haveNetworkConnection(this)) {
            index = 0;
            count1 = 0;
            newLeadListDAOs.clear();
            mAdapter.notifyDataSetChanged();
            prepareData();
        } else
            Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();

    }

    /**
     * Sends one page request. The search value is read from the field at call time and trimmed.
     * "from" is the current count1 and "to" is fixed at 10, the page size. The response is handled
     * asynchronously in the callbacks below.
     */
    public void prepareData() {
        // Each call creates its own dialog. Since it is cancelable, the user can dismiss it while
        // the request continues.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("action", "userleadlist");
        params.put("staffid", Staffid);
        params.put("search", searchEt.getText().toString().trim());
        params.put("deviceid", Id);
        params.put("from", String.valueOf(count1));
        params.put("to", "10");
        Log.e("para", params.toString() + "..." + Staffid);
        Server.post(params, new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog is shown when the request starts and dismissed in every success,
                // error and failure branch below.
                if (!progressDialog.isShowing())
                    progressDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("getReview_res ", response.toString());
                try {
                    // The status is compared ignoring case. A missing or different status leads to
                    // the else branch, where a missing "msg" key throws JSONException, which the
                    // catch below handles.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray dataAry = response.getJSONArray("data");

                        // For a load-more response, the last element is the null placeholder and
                        // is removed first. With 11 elements, removal leaves 10, and
                        // notifyItemRemoved(10) reports the old last position.
                        if (index != 0) {
                            newLeadListDAOs.remove(newLeadListDAOs.size() - 1);
                            mAdapter.notifyItemRemoved(newLeadListDAOs.size());
                        }

                        // An empty data array appends nothing. The adapter is refreshed and the
                        // "More Data not Found" message is shown instead.
                        if (dataAry.length() > 0) {
                            int m = 0;
                            // m advances with i, so it always reads the same element i would.
                            for (int i = 0; i < dataAry.length(); i++) {
                                JSONObject jsonObject = dataAry.getJSONObject(m);
                                newLeadListDAO = new LeadListDAO();

                                // Each field follows one pattern: an empty value, or the text
                                // "null" (what getString returns for a JSON null), is stored as an
                                // empty string. A key absent from the object makes getString throw
                                // JSONException, which stops the loop.
                                if (!jsonObject.getString("addenquiryid").equalsIgnoreCase("") &&
                                        !jsonObject.getString("addenquiryid").equalsIgnoreCase("null") &&
                                        jsonObject.getString("addenquiryid") != null)
                                    newLeadListDAO.setLeadid(jsonObject.getString("addenquiryid"));
                                else
                                    newLeadListDAO.setLeadid("");

                                if (!jsonObject.getString("personname").equalsIgnoreCase("") &&
                                        !jsonObject.getString("personname").equalsIgnoreCase("null") &&
                                        jsonObject.getString("personname") != null)
                                    newLeadListDAO.setLeadname(jsonObject.getString("personname"));
                                else
                                    newLeadListDAO.setLeadname("");

                                if (!jsonObject.getString("mobno").equalsIgnoreCase("") &&
                                        !jsonObject.getString("mobno").equalsIgnoreCase("null") &&
                                        jsonObject.getString("mobno") != null)
                                    newLeadListDAO.setMobileno(jsonObject.getString("mobno"));
                                else
                                    newLeadListDAO.setMobileno("");

                                if (!jsonObject.getString("emailid").equalsIgnoreCase("") &&
                                        !jsonObject.getString("emailid").equalsIgnoreCase("null") &&
                                        jsonObject.getString("emailid") != null)
                                    newLeadListDAO.setEmail(jsonObject.getString("emailid"));
                                else
                                    newLeadListDAO.setEmail("");

                                if (!jsonObject.getString("ladd_date").equalsIgnoreCase("") &&
                                        !jsonObject.getString("ladd_date").equalsIgnoreCase("null") &&
                                        jsonObject.getString("ladd_date") != null)
                                    newLeadListDAO.setLadddate(jsonObject.getString("ladd_date"));
                                else
                                    newLeadListDAO.setLadddate("");

                                if (!jsonObject.getString("followup").equalsIgnoreCase("") &&
                                        !jsonObject.getString("followup").equalsIgnoreCase("null") &&
                                        jsonObject.getString("followup") != null)
                                    newLeadListDAO.setFollowups(jsonObject.getString("followup"));
                                else
                                    newLeadListDAO.setFollowups("");

                                // The time is converted from a 24-hour "HH:mm:ss" string to a
                                // 12-hour "hh:mm a" string, e.g. "14:05:00" becomes "02:05 PM". A
                                // string that does not parse throws ParseException, which ends the
                                // whole loop in the catch below.
                                if (!jsonObject.getString("dtime").equalsIgnoreCase("") &&
                                        !jsonObject.getString("dtime").equalsIgnoreCase("null") &&
                                        jsonObject.getString("dtime") != null) {
                                    String time = jsonObject.getString("dtime");
                                    SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss");
                                    SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
                                    String outputTime = outputFormat.format(inputFormat.parse(time));
                                    newLeadListDAO.setLtime(outputTime);
                                } else
                                    newLeadListDAO.setLtime("");

                                if (!jsonObject.getString("lstageid").equalsIgnoreCase("") &&
                                        !jsonObject.getString("lstageid").equalsIgnoreCase("null") &&
                                        jsonObject.getString("lstageid") != null)
                                    newLeadListDAO.setLstageid(jsonObject.getString("lstageid"));
                                else
                                    newLeadListDAO.setLstageid("");

                                if (!jsonObject.getString("phoneno").equalsIgnoreCase("") &&
                                        !jsonObject.getString("phoneno").equalsIgnoreCase("null") &&
                                        jsonObject.getString("phoneno") != null)
                                    newLeadListDAO.setPhoneno(jsonObject.getString("phoneno"));
                                else
                                    newLeadListDAO.setPhoneno("");

                                if (!jsonObject.getString("cityname").equalsIgnoreCase("") &&
                                        !jsonObject.getString("cityname").equalsIgnoreCase("null") &&
                                        jsonObject.getString("cityname") != null)
                                    newLeadListDAO.setCityname(jsonObject.getString("cityname"));
                                else
                                    newLeadListDAO.setCityname("");

                                if (!jsonObject.getString("cityid").equalsIgnoreCase("") &&
                                        !jsonObject.getString("cityid").equalsIgnoreCase("null") &&
                                        jsonObject.getString("cityid") != null)
                                    newLeadListDAO.setCityid(jsonObject.getString("cityid"));
                                else
                                    newLeadListDAO.setCityid("");

                                if (!jsonObject.getString("activityid").equalsIgnoreCase("") &&
                                        !jsonObject.getString("activityid").equalsIgnoreCase("null") &&
                                        jsonObject.getString("activityid") != null)
                                    newLeadListDAO.setActivityid(jsonObject.getString("activityid"));
                                else
                                    newLeadListDAO.setActivityid("");

                                if (!jsonObject.getString("loc_address").equalsIgnoreCase("") &&
                                        !jsonObject.getString("loc_address").equalsIgnoreCase("null") &&
                                        jsonObject.getString("loc_address") != null)
                                    newLeadListDAO.setLatlngaddress(jsonObject.getString("loc_address"));
                                else
                                    newLeadListDAO.setLatlngaddress("");

                                if (!jsonObject.getString("address").equalsIgnoreCase("") &&
                                        !jsonObject.getString("address").equalsIgnoreCase("null") &&
                                        jsonObject.getString("address") != null)
                                    newLeadListDAO.setPerson_address(jsonObject.getString("address"));
                                else
                                    newLeadListDAO.setPerson_address("");

                                if (!jsonObject.getString("lat").equalsIgnoreCase("") &&
                                        !jsonObject.getString("lat").equalsIgnoreCase("null") &&
                                        jsonObject.getString("lat") != null)
                                    newLeadListDAO.setLat(jsonObject.getString("lat"));
                                else
                                    newLeadListDAO.setLat("");

                                if (!jsonObject.getString("lng").equalsIgnoreCase("") &&
                                        !jsonObject.getString("lng").equalsIgnoreCase("null") &&
                                        jsonObject.getString("lng") != null)
                                    newLeadListDAO.setLng(jsonObject.getString("lng"));
                                else
                                    newLeadListDAO.setLng("");

                                if (!jsonObject.getString("projectname").equalsIgnoreCase("") &&
                                        !jsonObject.getString("projectname").equalsIgnoreCase("null") &&
                                        jsonObject.getString("projectname") != null)
                                    newLeadListDAO.setProject(jsonObject.getString("projectname"));
                                else
                                    newLeadListDAO.setProject("");

                                if (!jsonObject.getString("fullname").equalsIgnoreCase("") &&
                                        !jsonObject.getString("fullname").equalsIgnoreCase("null") &&
                                        jsonObject.getString("fullname") != null)
                                    newLeadListDAO.setAssignto(jsonObject.getString("fullname"));
                                else
                                    newLeadListDAO.setAssignto("");

                                // Rows appended before an exception stay in the list, because the
                                // catch below does not remove them.
                                newLeadListDAOs.add(newLeadListDAO);
                                m++;
                            }

                            // Only the first page (index 0, end 10) sets the adapter again. Later
                            // pages rely on the notify call that follows.
                            if ((index == 0) && (end == 10))
                                rv.setAdapter(mAdapter);
                            else {
                                Log.e("index and end", index + "," + end);
                            }

                            // Refreshes every row, then setLoaded tells the adapter this page is
                            // done, so the next scroll to the bottom can trigger another
                            // load-more.
                            mAdapter.notifyDataSetChanged();

                            mAdapter.setLoaded();
                        } else {
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(UserReferenceListActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // The server reported a non-success status: the dialog is closed, the
                        // pending row is dropped, and the server's message is shown.
                        progressDialog.dismiss();
                        dropLoadingRow();
                        Toast.makeText(UserReferenceListActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (ParseException | JSONException e) {
                    // Parse errors and missing keys end up here; the pending row is handled
                    // exactly as in the failure callback.
                    progressDialog.dismiss();
                    dropLoadingRow();
                    Toast.makeText(UserReferenceListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            // Called when the request itself fails, for example on a network or HTTP error. It
            // undoes the pending page in the same way as the error branches above.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                dropLoadingRow();
                Log.e("error..is..", ".." + responseString);
                Toast.makeText(UserReferenceListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }

    // A load-more that brought no page gives back its loading row and its offset (see LoadingRow).
    private void dropLoadingRow() {
        // The offset goes back by one page only when LoadingRow.drop returns true. setLoaded runs
        // in every case, so a later scroll can request the page again.
        if (LoadingRow.drop(newLeadListDAOs, mAdapter)) count1 -= 10;
        mAdapter.setLoaded();
    }
}
