/*
 * Shows a paged list of reward payments fetched from the server, with a button that opens
 * AddPaymentActivity. init reads the device id and employee id from SessionManager, sets up the
 * RecyclerView with an adapter that shares the myRequestsDAOS list, and triggers the first load.
 * Each load posts the rewardlist action with the device id and a from offset held in count1. The
 * adapter's load-more callback appends a null loading row, advances the offsets by 10 and calls
 * prepareData again. Replies are mapped field by field into PaymentGivenListDAO objects appended
 * to the shared list; error replies, parse failures and network failures go through
 * dropLoadingRow.
 */
package liveon.does.com.realestateemployee.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import liveon.does.com.realestateemployee.Adapter.PaymentGivenListAdapter;
import liveon.does.com.realestateemployee.Custom.CheckConnection;
import liveon.does.com.realestateemployee.Custom.LoadingRow;
import liveon.does.com.realestateemployee.Interface.OnLoadMoreListener;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Server.JsonResponseHandler;
import liveon.does.com.realestateemployee.Server.Server;
import liveon.does.com.realestateemployee.Session.SessionManager;
import liveon.does.com.realestateemployee.dao.PaymentGivenListDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentGivenListActivity extends AppCompatActivity {

    Toolbar mToolbar;

    /**
     * Scratch reference reassigned for each parsed row; the list holds the actual row objects.
     */
    PaymentGivenListDAO myRequestsDAO;
    /**
     * Shared with the adapter by reference, so every add, remove or clear here changes what the
     * RecyclerView shows once the adapter is notified. A null entry is the loading row.
     */
    private List<PaymentGivenListDAO> myRequestsDAOS = new ArrayList<>();
    private RecyclerView rv;
    SessionManager sessionManager;
    private PaymentGivenListAdapter mAdapter;
    /**
     * Device id token from the session, sent as deviceid; stays empty if the session has none.
     */
    private String Id = "";
    private String Syslogin_Id="";
    /**
     * index is the list size at the time of a load-more, loading row included, and 0 for the first
     * page; end is index + 10. prepareData reads them to decide whether to remove a loading row
     * and whether to reattach the adapter.
     */
    private int index = 0, end = 10;
    /**
     * Server offset sent as from. It grows by 10 per load-more (0, 10, 20) and is lowered by 10
     * again when dropLoadingRow gives back a row.
     */
    private int count1 = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_given_list);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    public void init() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        sessionManager = new SessionManager(PaymentGivenListActivity.this);
        // The session values are copied only when non-null, so Id and Syslogin_Id keep their empty
        // defaults otherwise.
        if (sessionManager != null) {
            String deviceid = sessionManager.getDeviceidToken();
            String syslogid = sessionManager.getEmpid();
            if (deviceid != null) {
                Id = deviceid;
            }
            if (syslogid != null) {
                Syslogin_Id = syslogid;
            }

        }

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Rewards Payment");
        int color = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(color);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // The add button starts AddPaymentActivity on top of this screen without finishing it.
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent(PaymentGivenListActivity.this,AddPaymentActivity.class);
                startActivity(intent);
            }
        });



        rv = (RecyclerView) findViewById(R.id.recycler_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(mLayoutManager);
        // The adapter receives the same list object that prepareData fills and dropLoadingRow
        // trims.
        mAdapter = new PaymentGivenListAdapter(rv, myRequestsDAOS, PaymentGivenListActivity.this);
        rv.setAdapter(mAdapter);
        // Called by the adapter when more rows are wanted: first a loading row is added, then on a
        // later main-thread message the next offset is worked out and the fetch starts.
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The null entry is the loading row; prepareData or dropLoadingRow later takes it
                // off the end.
                myRequestsDAOS.add(null);
                mAdapter.notifyItemInserted(myRequestsDAOS.size() - 1);

                // Posting defers the offset arithmetic and the fetch to a later message on the
                // main thread, after the insert notification has been sent.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {

                        // Trace after a first page of 10 rows: the loading row makes the size 11,
                        // so index = 11, end = 21 and count1 goes from 0 to 10, asking the server
                        // for rows from 10.
                        index = myRequestsDAOS.size();
                        end = index + 10;
                        count1 = count1 + 10;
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

        final long[] last_text_edit = {0};
        Handler handler = new Handler();

        final Runnable input_finish_checker = new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() > (last_text_edit[0] + 1000 - 500)) {

                    myRequestsDAOS.clear();
                    index = 0;
                    count1 = 0;
                    rv.setAdapter(mAdapter);

                    prepareData();

                }
            }
        };
        // The first load resets the offsets and clears the list, so prepareData sees index 0 and
        // removes no loading row.
        if (CheckConnection.haveNetworkConnection(PaymentGivenListActivity.this)) {
            index = 0;
            count1 = 0;
            myRequestsDAOS.clear();
            mAdapter.notifyDataSetChanged();
            prepareData();
        } else {
            Toast.makeText(PaymentGivenListActivity.this,
                    "Network is not available", Toast.LENGTH_LONG).show();
        }


    }
    /**
     * Posts one page request for the current count1 and fills the list in the callback. It relies
     * on the caller having set index and end beforehand.
     */
    public void prepareData() {
        final ProgressDialog progressDialog = new ProgressDialog(PaymentGivenListActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams requestParams = new RequestParams();

        requestParams.put("action","rewardlist");

        requestParams.put("deviceid", Id);
        // The offset is sent as text, for example "10" for the second page.
        requestParams.put("from", String.valueOf(count1));

        Log.e("para", requestParams.toString());
        Server.post(requestParams, new JsonResponseHandler() {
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
                    // Success requires a status key whose value equals Success, ignoring case.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {

                        progressDialog.dismiss();

                        JSONArray jsonArray = response.getJSONArray("data");

                        // On load-more pages (index not 0) the last entry is the loading row from
                        // onLoadMore, so it is removed before appending. notifyItemRemoved is
                        // given the new size, which equals the removed row's former position.
                        if (index != 0) {

                            myRequestsDAOS.remove(myRequestsDAOS.size() - 1);
                            mAdapter.notifyItemRemoved(myRequestsDAOS.size());
                        }

                        // An empty data array goes to the else branch below.
                        if (jsonArray.length() > 0) {
                            int x = 0;
                            // x and i advance together, so each pass reads the element at position
                            // i.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(x);

                                myRequestsDAO = new PaymentGivenListDAO();

                                // Every field follows the same pattern: an empty string, or the
                                // text null that org.json returns for a JSON null, falls back to a
                                // default ("0" for financeid, staffid and amount, "" otherwise). A
                                // missing key makes getString throw JSONException, which ends the
                                // loop in the catch below and leaves rows already added in the
                                // list.
                                if (!object.getString("financeid").equalsIgnoreCase("") && !object.getString("financeid").equalsIgnoreCase("null") && object.getString("financeid") != null) {
                                    myRequestsDAO.setFinanceid(object.getString("financeid"));
                                } else {
                                    myRequestsDAO.setFinanceid("0");
                                }

                                if (!object.getString("staffid").equalsIgnoreCase("") && !object.getString("staffid").equalsIgnoreCase("null") && object.getString("staffid") != null) {
                                    myRequestsDAO.setStaffid(object.getString("staffid"));
                                } else {
                                    myRequestsDAO.setStaffid("0");
                                }

                                if (!object.getString("stafffirstname").equalsIgnoreCase("") && !object.getString("stafffirstname").equalsIgnoreCase("null") && object.getString("stafffirstname") != null) {
                                    myRequestsDAO.setStaffname(object.getString("stafffirstname"));
                                } else {
                                    myRequestsDAO.setStaffname("");
                                }

                                if (!object.getString("rewardname").equalsIgnoreCase("") && !object.getString("rewardname").equalsIgnoreCase("null") && object.getString("rewardname") != null) {
                                    myRequestsDAO.setRewardname(object.getString("rewardname"));
                                } else {
                                    myRequestsDAO.setRewardname("");
                                }

                                if (!object.getString("trndate").equalsIgnoreCase("") && !object.getString("trndate").equalsIgnoreCase("null") && object.getString("trndate") != null) {



                                    // trndate is converted from yyyy-MM-dd HH:mm:ss to the display
                                    // form dd MMM yyyy, whose month name follows the default
                                    // locale. Text that does not match the input pattern throws
                                    // ParseException, which is handled by the same catch as JSON
                                    // errors.
                                    String input_date=object.getString("trndate");
                                    SimpleDateFormat format_from = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    SimpleDateFormat format_to = new SimpleDateFormat("dd MMM yyyy");
                                    Date dt1= null;

                                    dt1 = format_from.parse(input_date);
                                    String output_date=format_to.format(dt1);
                                    myRequestsDAO.setTrndate(output_date);
                                } else {
                                    myRequestsDAO.setTrndate("");
                                }

                                if (!object.getString("v_type").equalsIgnoreCase("") && !object.getString("v_type").equalsIgnoreCase("null") && object.getString("v_type") != null) {
                                    myRequestsDAO.setV_type(object.getString("v_type"));
                                } else {
                                    myRequestsDAO.setV_type("");
                                }

                                if (!object.getString("projectid").equalsIgnoreCase("") && !object.getString("projectid").equalsIgnoreCase("null") && object.getString("projectid") != null) {
                                    myRequestsDAO.setProjectid(object.getString("projectid"));
                                } else {
                                    myRequestsDAO.setProjectid("");
                                }

                                if (!object.getString("projectname").equalsIgnoreCase("") && !object.getString("projectname").equalsIgnoreCase("null") && object.getString("projectname") != null) {
                                    myRequestsDAO.setProjectname(object.getString("projectname"));
                                } else {
                                    myRequestsDAO.setProjectname("");
                                }

                                if (!object.getString("addenquiryid").equalsIgnoreCase("") && !object.getString("addenquiryid").equalsIgnoreCase("null") && object.getString("addenquiryid") != null) {
                                    myRequestsDAO.setAddenquiryid(object.getString("addenquiryid"));
                                } else {
                                    myRequestsDAO.setAddenquiryid("");
                                }

                                if (!object.getString("personname").equalsIgnoreCase("") && !object.getString("personname").equalsIgnoreCase("null") && object.getString("personname") != null) {
                                    myRequestsDAO.setPersonname(object.getString("personname"));
                                } else {
                                    myRequestsDAO.setPersonname("");
                                }
                                if (!object.getString("amount").equalsIgnoreCase("") && !object.getString("amount").equalsIgnoreCase("null") && object.getString("amount") != null) {
                                    myRequestsDAO.setAmount(object.getString("amount"));
                                } else {
                                    myRequestsDAO.setAmount("0");
                                }

                                if (!object.getString("remark").equalsIgnoreCase("") && !object.getString("remark").equalsIgnoreCase("null") && object.getString("remark") != null) {
                                    myRequestsDAO.setRemark(object.getString("remark"));
                                } else {
                                    myRequestsDAO.setRemark("");
                                }



                                myRequestsDAOS.add(myRequestsDAO);
                                x++;


                            }

                            // Only the very first load, with index 0 and end still 10, reattaches
                            // the adapter; later pages only notify.
                            if (index == 0 && end == 10) {

                                rv.setAdapter(mAdapter);
                            } else {
                                Log.e("index and end", +index + "," + end);
                            }

                            // One full data-set notification covers all appended rows instead of
                            // per-item inserts.
                            mAdapter.notifyDataSetChanged();

                            // Of the successful pages, reached only when the page had rows.
                            mAdapter.setLoaded();

                        } else {
                            // With no rows, the list is redrawn and a toast is shown. On a
                            // load-more page the loading row has already been removed above.
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(PaymentGivenListActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                        }


                    } else {
                        // A non-success status shows the server's msg and hands the loading row
                        // and offset back through dropLoadingRow.
                        progressDialog.dismiss();
                        dropLoadingRow();
                        Toast.makeText(PaymentGivenListActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException | JSONException ex) {
                    // Both a bad date and a bad JSON read end here; the dialog is closed and any
                    // pending loading row is handed back.
                    progressDialog.dismiss();
                    dropLoadingRow();
                    Toast.makeText(PaymentGivenListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A transport or HTTP failure also goes through dropLoadingRow, so a later
                // load-more can ask for the same from value again.
                progressDialog.dismiss();
                dropLoadingRow();
                Log.e("error..is..", ".." + responseString);
                Toast.makeText(PaymentGivenListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }


        });
    }

    @Override
    public void onBackPressed() {
        // Back starts AdminDashboardActivity, and finishAffinity closes this activity and those
        // below it in the task that share its affinity.
        Intent i = new Intent(this, AdminDashboardActivity.class);
        startActivity(i);
        ActivityCompat.finishAffinity(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow reuses the back behaviour.
        onBackPressed();
        return false;
    }

    // A load-more that brought no page gives back its loading row and its offset (see LoadingRow).
    private void dropLoadingRow() {
        // count1 is lowered only when LoadingRow.drop returns true; setLoaded runs in both cases.
        if (LoadingRow.drop(myRequestsDAOS, mAdapter)) count1 -= 10;
        mAdapter.setLoaded();
    }
}
