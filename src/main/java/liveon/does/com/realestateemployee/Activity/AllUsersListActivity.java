/*
 * Lists app users fetched from the server ten at a time, with a search box and endless scrolling.
 * prepareData posts the trimmed search text, the session's device token and the offset count1. It
 * parses each returned user into an AllUserListDAO and appends it to myRequestsDAOS, the list the
 * adapter draws. Reaching the end adds a null loading row and requests the next offset, while a
 * debounced search edit clears the list and restarts from offset 0. Refused or failed requests
 * remove the loading row and roll the offset back through dropLoadingRow.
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
import java.util.Date;
import java.util.List;

import liveon.does.com.realestateemployee.Adapter.AllUserListAdapter;
import liveon.does.com.realestateemployee.Custom.CheckConnection;
import liveon.does.com.realestateemployee.Custom.LoadingRow;
import liveon.does.com.realestateemployee.Interface.OnLoadMoreListener;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Server.JsonResponseHandler;
import liveon.does.com.realestateemployee.Server.Server;
import liveon.does.com.realestateemployee.Session.SessionManager;
import liveon.does.com.realestateemployee.dao.AllUserListDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllUsersListActivity extends AppCompatActivity {
    Toolbar mToolbar;
    SessionManager sessionManager;
    AllUserListDAO myRequestsDAO;
    private RecyclerView rv;
    /**
     * The adapter holds this same list, so every add, remove or clear here changes what the
     * RecyclerView shows once it is notified, and a null entry stands for the bottom loading row.
     */
    private List<AllUserListDAO> myRequestsDAOS = new ArrayList<>();
    EditText searchEt;
    private String Id = "";
    private String Syslogin_Id = "";
    private AllUserListAdapter mAdapter;
    /**
     * index is the list size when a load-more started, loading row included, so 0 means the first
     * load or a search reset. end is index + 10, and equals 10 only before the first load-more.
     */
    private int index = 0;
    private int end = 10;
    /**
     * count1 is the offset sent as "from". It grows by 10 per load-more (0, 10, 20, …) and is set
     * back to 0 for the first load and each new search.
     */
    private int count1 = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_users_list);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();

    }

    public void init() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        searchEt=(EditText) findViewById(R.id.searchEt);

        sessionManager = new SessionManager(AllUsersListActivity.this);
        if (sessionManager != null) {
            String deviceidToken = sessionManager.getDeviceidToken();
            String empid = sessionManager.getEmpid();
            // A null token or employee id from the session leaves the empty default in place.
            if (deviceidToken != null) {
                Id = deviceidToken;
            }
            if (empid != null) {
                Syslogin_Id = empid;
            }
        }
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("All Users");
        int textColor = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(textColor);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        rv = (RecyclerView) findViewById(R.id.recycler_list);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(mLayoutManager);

        // The adapter is given the shared list and the RecyclerView itself, and the load-more
        // listener registered next is how the adapter asks this screen for another page.
        mAdapter = new AllUserListAdapter(rv, myRequestsDAOS, this);
        rv.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //add null , so the adapter will check view_type and show progress bar at bottom
              myRequestsDAOS.add(null);
                // Only the new last position is announced, so the loading row appears without
                // rebinding the rows above it.
                mAdapter.notifyItemInserted(myRequestsDAOS.size() - 1);
                // The offset bookkeeping and the request run on a later turn of the main looper,
                // after this onLoadMore callback has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                      // Example: a first page of 10 users plus the loading row gives index = 11
                      // and end = 21, and count1 goes from 0 to 10, so the request sends from=10,
                      // to=10.
                      index = myRequestsDAOS.size();
                       end = index + 10;
                        count1 = count1 + 10;
                        // Without a network the loading row just added is taken back and count1 is
                        // restored by dropLoadingRow.
                        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                            prepareData();
                        } else {
                            dropLoadingRow();
                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });

        // A one-element array lets the anonymous listener and runnable share and update the last
        // edit time, since captured locals must be effectively final.
        final long[] last_text_edit = {0};
        final Handler handler = new Handler();
        final Runnable input_finish_checker = new Runnable() {
            public void run() {
                // The check is posted 1000 ms after the last edit, and the threshold is the edit
                // time + 500 ms, so it normally passes when it runs. onTextChanged cancels any
                // pending check, so only the last edit in a burst triggers a reload. A screen
                // left in the meantime reloads nothing.
                if (System.currentTimeMillis() > (last_text_edit[0] + 1000 - 500) && !isFinishing()) {
                    //INPUT BOX FINISHED CONTENT EDITTING

                 myRequestsDAOS.clear();
                    // Resetting index and count1 makes prepareData request offset 0 and treat the
                    // reply as a fresh list with no loading row to remove.
                    index = 0;
                    count1 = 0;
                    // Reattaching the adapter after the clear makes the RecyclerView show the
                    // empty list while the new search is loading.
                    rv.setAdapter(mAdapter);
                    prepareData();

                }
            }
        };
        searchEt.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change cancels the check queued by the previous edit, which is what
                // keeps a burst of typing to a single reload.
                handler.removeCallbacks(input_finish_checker);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches do the same thing, so clearing the box also reloads, and that
                // request sends an empty search term.
                if (s.length() > 0) {
                    last_text_edit[0] = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, 1000);
                } else {
                    last_text_edit[0] = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, 1000);
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });


        // The first load runs only with a network. Otherwise a toast is shown and the list stays
        // empty until a search edit calls prepareData.
        if (CheckConnection.haveNetworkConnection(this)) {
            index = 0;
            count1 = 0;
            myRequestsDAOS.clear();
            mAdapter.notifyDataSetChanged();
            prepareData();
        } else {
            Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
        }

    }

    public void prepareData() {
        // Each call makes its own dialog. The handler below dismisses it on a Success reply, a
        // refused reply, a parse error and a request failure.
        final ProgressDialog progressDialog = new ProgressDialog(AllUsersListActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("action", "allappuserlist");
        // The search is the trimmed box text, empty when nothing is typed. "from" is the offset
        // count1, and "to" is always the page size 10.
        params.put("search", searchEt.getText().toString().trim());
        params.put("deviceid", Id);
        params.put("from", String.valueOf(count1));
        params.put("to", "10");
        Log.e("para", params.toString());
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
                Log.e("getReview_res ", response.toString());
                try {
                    // A reply without status, or with any status other than "Success" ignoring
                    // case, goes to the else branch, which shows the server's msg text.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("data");
                        // On a load-more the last entry is the null loading row added in
                        // onLoadMore. It is removed first so the new users follow the existing
                        // ones directly.
                        if (index != 0) {
                            myRequestsDAOS.remove(myRequestsDAOS.size() - 1);
                            mAdapter.notifyItemRemoved(myRequestsDAOS.size());
                        }
                        if (jsonArray.length() > 0) {
                            int temp = 0;
                            // temp advances together with i, so the objects are read in array
                            // order.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(temp);
                                myRequestsDAO = new AllUserListDAO();
                                // Each field turns an empty value or the text "null" (any case)
                                // into an empty string. A missing key makes getString throw
                                // JSONException, which stops the rest of the page and goes to the
                                // catch below.
                                if (!obj.getString("sysloginid").equalsIgnoreCase("") && !obj.getString("sysloginid").equalsIgnoreCase("null") && obj.getString("sysloginid") != null) {
                                    myRequestsDAO.setSysloginid(obj.getString("sysloginid"));
                                } else {
                                    myRequestsDAO.setSysloginid("");
                                }
                                // Dates come in as yyyy-MM-dd and are rewritten as dd MMM yyyy
                                // (day, short month name in the default locale, year). Text that
                                // does not parse throws ParseException and is handled like a JSON
                                // error.
                                if (!obj.getString("add_date").equalsIgnoreCase("") && !obj.getString("add_date").equalsIgnoreCase("null") && obj.getString("add_date") != null) {
                                    String inputDate = obj.getString("add_date");
                                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
                                    Date date1 = null;
                                    date1 = inputFormat.parse(inputDate);
                                    String str = outputFormat.format(date1);
                                    myRequestsDAO.setReg_date(str);
                                } else {
                                    myRequestsDAO.setReg_date("");
                                }

                                if (!obj.getString("mobileno").equalsIgnoreCase("") && !obj.getString("mobileno").equalsIgnoreCase("null") && obj.getString("mobileno") != null) {
                                    myRequestsDAO.setMobileno(obj.getString("mobileno"));
                                } else {
                                    myRequestsDAO.setMobileno("");
                                }
                                if (!obj.getString("stafffirstname").equalsIgnoreCase("") && !obj.getString("stafffirstname").equalsIgnoreCase("null") && obj.getString("stafffirstname") != null) {
                                    myRequestsDAO.setStaffname(obj.getString("stafffirstname"));
                                } else {
                                    myRequestsDAO.setStaffname("");
                                }
                                if (!obj.getString("emailid").equalsIgnoreCase("") && !obj.getString("emailid").equalsIgnoreCase("null") && obj.getString("emailid") != null) {
                                    myRequestsDAO.setEmail(obj.getString("emailid"));
                                } else {
                                    myRequestsDAO.setEmail("");
                                }
                                if (!obj.getString("cityname").equalsIgnoreCase("") && !obj.getString("cityname").equalsIgnoreCase("null") && obj.getString("cityname") != null) {
                                    myRequestsDAO.setCityname(obj.getString("cityname"));
                                } else {
                                    myRequestsDAO.setCityname("");
                                }
                                if (!obj.getString("address").equalsIgnoreCase("") && !obj.getString("address").equalsIgnoreCase("null") && obj.getString("address") != null) {
                                    myRequestsDAO.setAddress(obj.getString("address"));
                                } else {
                                    myRequestsDAO.setAddress("");
                                }
                                if (!obj.getString("staffid").equalsIgnoreCase("") && !obj.getString("staffid").equalsIgnoreCase("null") && obj.getString("staffid") != null) {
                                    myRequestsDAO.setStaffid(obj.getString("staffid"));
                                } else {
                                    myRequestsDAO.setStaffid("");
                                }
                                if (!obj.getString("totlead").equalsIgnoreCase("") && !obj.getString("totlead").equalsIgnoreCase("null") && obj.getString("totlead") != null) {
                                    myRequestsDAO.setTotleads(obj.getString("totlead"));
                                } else {
                                    myRequestsDAO.setTotleads("");
                                }

                                // Rows are appended in reply order, after any rows from earlier
                                // pages.
                                myRequestsDAOS.add(myRequestsDAO);
                                temp++;
                            }
                            // The adapter is reattached only for the first page, before any
                            // load-more (index 0 and end 10). For later pages the values are only
                            // logged, and the refresh comes from notifyDataSetChanged.
                            if (index == 0 && end==10) {
                                rv.setAdapter(mAdapter);
                            } else {
                                Log.e("index and end", index + "," + end);
                            }
                            mAdapter.notifyDataSetChanged();
                            // setLoaded is called here only when rows arrived. Every failure path
                            // calls it through dropLoadingRow.
                            mAdapter.setLoaded();
                        } else {
                            // An empty page still refreshes the adapter, which matters after a
                            // load-more whose loading row was just removed, and count1 keeps its
                            // advanced value.
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(AllUsersListActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        dropLoadingRow();
                        Toast.makeText(AllUsersListActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException | JSONException e) {
                    progressDialog.dismiss();
                    dropLoadingRow();
                    Toast.makeText(AllUsersListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // When the request fails, the dialog closes and any pending load-more is undone
                // before the message is shown.
                progressDialog.dismiss();
                dropLoadingRow();
                Log.e("error..is..", ".." + responseString);
                Toast.makeText(AllUsersListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back starts AdminDashboardActivity, and finishAffinity finishes this screen and the
        // same-affinity activities below it, so the dashboard comes back as a fresh screen.
        Intent intent = new Intent(AllUsersListActivity.this,AdminDashboardActivity.class);
        startActivity(intent);
        ActivityCompat.finishAffinity(AllUsersListActivity.this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves exactly like the back key.
        onBackPressed();
        return false;
    }

    // A load-more that brought no page gives back its loading row and its offset (see LoadingRow).
    private void dropLoadingRow() {
        // count1 steps back one page only when LoadingRow.drop returns true, e.g. from 20 to 10,
        // so the next load-more adds 10 and asks for offset 20 again. setLoaded is called either
        // way.
        if (LoadingRow.drop(myRequestsDAOS, mAdapter)) count1 -= 10;
        mAdapter.setLoaded();
    }
}
