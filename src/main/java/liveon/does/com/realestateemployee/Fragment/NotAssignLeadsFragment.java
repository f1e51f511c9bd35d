/*
 * Shows a date-ranged list of leads fetched from the server in pages whose offsets step by 10. The
 * range is read from the session in init, shown on two labels, and can be changed with two date
 * pickers. The first view and each accepted date change clear the shared list and ask for offset
 * 0. Scrolling to the end makes the adapter call the load-more listener, which appends a null
 * loading row, raises the offset by 10 and asks again. getLeadData removes that row, turns each
 * JSON lead into a LeadListDAO and appends it. A counter ties each response to the list it was
 * asked for.
 */
package liveon.does.com.realestateemployee.Fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import liveon.does.com.realestateemployee.Adapter.NotAssinedLeadsAdapter;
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

public class NotAssignLeadsFragment extends Fragment {

    View view;
    Context context;
    /**
     * Filled from the session in init; each one stays "" when the session holds no value, so later
     * code never sees null here.
     */
    private String deviceid="",Empid="",Territory_Id="",From_Date="",To_Date="";
    /**
     * Dates sent as fromdate and todate: zero-padded yyyy-MM-dd from init, or the unpadded
     * year-month-day form built by the pickers.
     */
    String datefrom = "", dateto = "";
    SimpleDateFormat sdf,sdf2;
    /**
     * Bounds of the range now in force; each picker checks its choice against them.
     */
    Date d1=null,d2=null;
    private String formattedDate,formattedDate2;
    private TextView set_cal,set_cal2;
    private int mYear, mMonth, mDay;
    LinearLayout lay_cal_app,lay_cal_app2;
    private TextView totalEnq;
    private RecyclerView rv;
    private NotAssinedLeadsAdapter mAdapter;
    /**
     * On a fresh list this is 0. After each load-more it is the list size counted with the
     * trailing loading row, and getLeadData reads a non-zero value as "remove that row first".
     */
    private int index = 0;
    /**
     * Always index + 10. It is only read by the first-page check and the log in getLeadData.
     */
    private int end = 10;
    /**
     * Offset sent to the server as "from": 0 for the first page, then 10, 20 and so on, one step
     * per load-more.
     */
    private int count = 0;
    // Each first-page request (offset 0, after the list was cleared) starts a new list; an answer
    // to an earlier list's request is dropped.
    private int listsAsked = 0;
    /**
     * Handed to the adapter by reference, so every add, remove or clear here changes what the
     * RecyclerView shows once the adapter is notified. A null entry is a loading row.
     */
    private List<LeadListDAO> newLeadListDAOs = new ArrayList<>();
    LeadListDAO newLeadListDAO;
    SessionManager sessionManager;
    ProgressDialog progressDialog;

    public NotAssignLeadsFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_not_assign_leads, container, false);
        context = getActivity();
        init();
        return view;
    }

    public void init()
    {
        lay_cal_app=view.findViewById(R.id.lay_cal_app);
        lay_cal_app2=view.findViewById(R.id.lay_cal_app2);
        set_cal=view.findViewById(R.id.set_cal);
        set_cal2=view.findViewById(R.id.set_cal2);

        // The stored dates are expected in dd-MM-yyyy, the pattern of sdf2 below.
        sessionManager=new SessionManager(context);
        if (sessionManager != null) {
            String from_date = sessionManager.getFromDate();
            String to_date = sessionManager.getToDate();
            String deviceid_Token = sessionManager.getDeviceidToken();
            String terrritoryId = sessionManager.getTerritoryId();
            HashMap<String, String> user = sessionManager.getUserDetails();
            if (user != null) {
                String userid = user.get("user_id");
                if (userid != null) {
                    Empid = userid;
                }
            }
            if(deviceid_Token!=null)
            {
                deviceid=deviceid_Token;
            }
            if(from_date!=null)
            {
                From_Date=from_date;
            }
            if(to_date!=null)
            {
                To_Date=to_date;
            }
            if(terrritoryId!=null)
            {
                Territory_Id=terrritoryId;
            }
        }
        try {
            // sdf is the label format and sdf2 the stored format, so a stored "07-03-YYYY" is
            // shown as "07-" plus the month abbreviation plus "-YYYY". If either stored date fails
            // to parse, the catch leaves the label text unset.
            sdf = new SimpleDateFormat("dd-MMM-yyyy");
            sdf2 = new SimpleDateFormat("dd-MM-yyyy");
            Date date_fromdate = sdf2.parse(From_Date);
            Date date_todate = sdf2.parse(To_Date);

            formattedDate = sdf.format(date_fromdate);
            formattedDate2 = sdf.format(date_todate);
        }
        catch (ParseException e) {
            e.printStackTrace();
        }

        set_cal.setText(formattedDate);
        set_cal2.setText(formattedDate2);


        try {
            // d1 and d2 keep the range as Date values, so the pickers can compare a new choice
            // without parsing the labels.
            d2 = sdf2.parse(To_Date);
            d1 = sdf2.parse(From_Date);
        } catch (ParseException e) {
            e.printStackTrace();
        }


//////////////////////From-Date/////////////////////////////////////
        lay_cal_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setCalendar();
            }
        });

        lay_cal_app2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setCalendar2();
            }
        });

        // The adapter gets the same list object that getLeadData and the pickers fill and clear.
        rv = (RecyclerView) view.findViewById(R.id.recycler_appointment);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(linearLayoutManager);
        mAdapter = new NotAssinedLeadsAdapter(rv, newLeadListDAOs, context);
        rv.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //add null , so the adapter will check view_type and show progress bar at bottom
                newLeadListDAOs.add(null);
                // The null goes last, so getLeadData can find it at size - 1.
                mAdapter.notifyItemInserted(newLeadListDAOs.size() - 1);
                // The rest runs later on this thread's message queue, after onLoadMore has
                // returned with the loading row already in the list.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: after a first page of 10 leads the list holds 10 rows plus the
                        // null, so index becomes 11, end becomes 21, and count goes from 0 to 10,
                        // the offset requested next.
                        index = newLeadListDAOs.size();
                        end = index + 10;
                        count = count + 10;
                        if (CheckConnection.haveNetworkConnection(context)) {
                            getLeadData();
                        } else {
                            Toast.makeText(context, "Network is not available", Toast.LENGTH_LONG).show();
                            dropLoadingRow();
                        }
                    }
                });
            }
        });

        if (CheckConnection.haveNetworkConnection(context)) {
            try {


                // These request dates are zero-padded, unlike the ones the pickers build.
                DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                // The labels are the source here. If the session dates did not parse above, this
                // parse throws, the catch swallows it, and no first page is requested.
                DateFormat inputFormat = new SimpleDateFormat("dd-MMM-yyyy");
                Date date_fromdate = inputFormat.parse(set_cal.getText().toString());
                Date date_todate = inputFormat.parse(set_cal2.getText().toString());
                String formattedfromDate = outputFormat.format(date_fromdate);
                String formattedtoDate = outputFormat.format(date_todate);

                // Resetting count to 0 makes getLeadData start a new list generation.
                index = 0;
                count = 0;
                end = 10;
                newLeadListDAOs.clear();
                mAdapter.notifyDataSetChanged();

                datefrom=formattedfromDate;
                dateto=formattedtoDate;
                getLeadData();

            }
            catch (ParseException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(context, "Network is not available", Toast.LENGTH_LONG).show();
        }

    }

    public void getLeadData() {
        // A first page (count 0) raises listsAsked, and later pages share its value. Example: page
        // two is asked with value 1, then a date change asks for a new first page with value 2;
        // when page two answers, 1 != 2 and its data is dropped.
        final int asked = count == 0 ? ++listsAsked : listsAsked;

        // Each request gets its own dialog, and each handler path below dismisses it. It is
        // cancelable, so the user can close it while waiting.
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("Loading.....");
        pd.setCancelable(true);

        RequestParams params = new RequestParams();

        // count goes out as the page offset; the dates are whatever the last reset put into
        // datefrom and dateto.
        params.put("action", "notassignleads");
        params.put("fromdate", datefrom);
        params.put("todate", dateto);
        params.put("from", String.valueOf(count));
        params.put("deviceid", deviceid);

        Log.e("para",""+params.toString());
        Server.post(params, new JsonResponseHandler() {
            @Override
            public void onStart() {

                super.onStart();
                // The dialog is only shown once the client reports that the request has started.
                if (!pd.isShowing()) {
                    pd.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject res) {
                super.onSuccess(statusCode, headers, res);
                // A stale answer only closes its dialog; the list, the loading row and the adapter
                // state are left to the newer request.
                if (asked != listsAsked) {
                    pd.dismiss();
                    return;
                }
                Log.e("getReview_res ", res.toString());
                try {
                    // Status is compared without regard to case. A missing status, or any other
                    // value, goes to the branch that shows the server's msg.
                    if (res.has("status") && res.getString("status").equalsIgnoreCase("Success")) {
                        pd.dismiss();
                        JSONArray jarray = res.getJSONArray("data");

                        // index 0 marks a first page, which has no loading row. After the removal,
                        // size equals the removed row's old position, so that is the position
                        // notified.
                        if (index != 0) {
                            newLeadListDAOs.remove(newLeadListDAOs.size() - 1);
                            mAdapter.notifyItemRemoved(newLeadListDAOs.size());
                        }
                        // An empty page leaves the list as it is and only shows a toast, on the
                        // first page as on later ones.
                        if (jarray.length() > 0) {
                            int arraylenth = 0;

                            for (int i = 0; i < jarray.length(); i++) {
                                // arraylenth rises with i, so it reads the same element i would.
                                JSONObject object = jarray.getJSONObject(arraylenth);

                                // The same value is written once for each lead in the page.
                                sessionManager.setActivityName("All Lead");

                                newLeadListDAO = new LeadListDAO();
                                // Each field uses the same rule: the text is kept unless it is
                                // empty or the word "null" in any case, which is how org.json's
                                // getString renders a JSON null. A missing key makes getString
                                // throw JSONException, and the catch below drops the loading row
                                // and shows the error toast.
                                if (!object.getString("addenquiryid").equalsIgnoreCase("") && !object.getString("addenquiryid").equalsIgnoreCase("null") && object.getString("addenquiryid") != null) {
                                    newLeadListDAO.setLeadid(object.getString("addenquiryid"));
                                } else {
                                    newLeadListDAO.setLeadid("");
                                }
                                if (!object.getString("personname").equalsIgnoreCase("") && !object.getString("personname").equalsIgnoreCase("null") && object.getString("personname") != null) {
                                    newLeadListDAO.setLeadname(object.getString("personname"));
                                } else {
                                    newLeadListDAO.setLeadname("");
                                }

                                if (!object.getString("mobno").equalsIgnoreCase("") && !object.getString("mobno").equalsIgnoreCase("null") && object.getString("mobno") != null) {
                                    newLeadListDAO.setMobileno(object.getString("mobno"));
                                } else {
                                    newLeadListDAO.setMobileno("");
                                }

                                if (!object.getString("emailid").equalsIgnoreCase("") && !object.getString("emailid").equalsIgnoreCase("null") && object.getString("emailid") != null) {
                                    newLeadListDAO.setEmail(object.getString("emailid"));
                                } else {
                                    newLeadListDAO.setEmail("");
                                }


                                if (!object.getString("ladd_date").equalsIgnoreCase("") && !object.getString("ladd_date").equalsIgnoreCase("null") && object.getString("ladd_date") != null) {
                                    newLeadListDAO.setLadddate(object.getString("ladd_date"));
                                } else {
                                    newLeadListDAO.setLadddate("");
                                }
                                if (!object.getString("followup").equalsIgnoreCase("") && !object.getString("followup").equalsIgnoreCase("null") && object.getString("followup") != null) {
                                    newLeadListDAO.setFollowups(object.getString("followup"));
                                } else {
                                    newLeadListDAO.setFollowups("");
                                }
                                if (!object.getString("dtime").equalsIgnoreCase("") && !object.getString("dtime").equalsIgnoreCase("null") && object.getString("dtime") != null) {

                                    // Example: "14:05:00" becomes "02:05" followed by the default
                                    // locale's PM marker. A time that does not match HH:mm:ss
                                    // throws ParseException, which goes to the same catch as a
                                    // JSON error.
                                    String time24 = object.getString("dtime");
                                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                                    Date dt = sdf.parse(time24);
                                    SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");

                                    String timestart = sdf2.format(dt);

                                    newLeadListDAO.setLtime(timestart);
                                } else {
                                    newLeadListDAO.setLtime("");
                                }

                                if (!object.getString("lstageid").equalsIgnoreCase("") && !object.getString("lstageid").equalsIgnoreCase("null") && object.getString("lstageid") != null) {
                                    newLeadListDAO.setLstageid(object.getString("lstageid"));

                                } else {
                                    newLeadListDAO.setLstageid("");
                                }


                                if (!object.getString("phoneno").equalsIgnoreCase("") && !object.getString("phoneno").equalsIgnoreCase("null") && object.getString("phoneno") != null) {
                                    newLeadListDAO.setPhoneno(object.getString("phoneno"));

                                } else {
                                    newLeadListDAO.setPhoneno("");
                                }

                                if (!object.getString("cityname").equalsIgnoreCase("") && !object.getString("cityname").equalsIgnoreCase("null") && object.getString("cityname") != null) {
                                    newLeadListDAO.setCityname(object.getString("cityname"));

                                } else {
                                    newLeadListDAO.setCityname("");
                                }

                                if (!object.getString("cityid").equalsIgnoreCase("") && !object.getString("cityid").equalsIgnoreCase("null") && object.getString("cityid") != null) {
                                    newLeadListDAO.setCityid(object.getString("cityid"));

                                } else {
                                    newLeadListDAO.setCityid("");
                                }

                                if (!object.getString("activityid").equalsIgnoreCase("") && !object.getString("activityid").equalsIgnoreCase("null") && object.getString("activityid") != null) {
                                    newLeadListDAO.setActivityid(object.getString("activityid"));

                                } else {
                                    newLeadListDAO.setActivityid("");
                                }

                                // loc_address is stored as the lat/lng address, while address
                                // below is the person's own address.
                                if (!object.getString("loc_address").equalsIgnoreCase("") && !object.getString("loc_address").equalsIgnoreCase("null") && object.getString("loc_address") != null) {
                                    newLeadListDAO.setLatlngaddress(object.getString("loc_address"));

                                } else {
                                    newLeadListDAO.setLatlngaddress("");
                                }
                                if (!object.getString("address").equalsIgnoreCase("") && !object.getString("address").equalsIgnoreCase("null") && object.getString("address") != null) {
                                    newLeadListDAO.setPerson_address(object.getString("address"));

                                } else {
                                    newLeadListDAO.setPerson_address("");
                                }

                                if (!object.getString("lat").equalsIgnoreCase("") && !object.getString("lat").equalsIgnoreCase("null") && object.getString("lat") != null) {
                                    newLeadListDAO.setLat(object.getString("lat"));

                                } else {
                                    newLeadListDAO.setLat("");
                                }
                                if (!object.getString("lng").equalsIgnoreCase("") && !object.getString("lng").equalsIgnoreCase("null") && object.getString("lng") != null) {
                                    newLeadListDAO.setLng(object.getString("lng"));

                                } else {
                                    newLeadListDAO.setLng("");
                                }

                                if (!object.getString("projectname").equalsIgnoreCase("") && !object.getString("projectname").equalsIgnoreCase("null") && object.getString("projectname") != null) {
                                    newLeadListDAO.setProject(object.getString("projectname"));

                                } else {
                                    newLeadListDAO.setProject("");
                                }


                                // Leads are appended in the order the server returned them, after
                                // the rows of earlier pages.
                                newLeadListDAOs.add(newLeadListDAO);
                                arraylenth++;
                            }
                            // Every reset to the first page sets index 0 and end 10, so the first
                            // page re-attaches the adapter. Later pages only notify it.
                            if (index == 0 && end == 10) {
                                rv.setAdapter(mAdapter);

                            } else {
                                Log.e("index and end", index + "," + end);
                            }
                            /*Update list*/
                            mAdapter.notifyDataSetChanged();
                            // The adapter is marked as loaded after a non-empty page or a failure.
                            mAdapter.setLoaded();
                        } else {
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(context, "More Data not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // The server's answer is not a success here, so the pending load-more, if
                        // any, gives back its row and offset before msg is shown. If msg is
                        // missing, getString throws and the catch below shows the generic error.
                        pd.dismiss();
                        dropLoadingRow();
                        String msg = res.getString("msg");
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException | JSONException e) {
                    pd.dismiss();
                    dropLoadingRow();

                    Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                // The dialog is closed before the stale check, so a stale failure still clears its
                // own dialog.
                pd.dismiss();
                if (asked != listsAsked) {
                    return;
                }
                // Only a failure for the current list rolls back the load-more state.
                dropLoadingRow();
                Log.e("error..is..", ".." + res);
                Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * The picker opens on today's date, not on the from-date in force. mYear, mMonth and mDay only
     * carry that start date into the dialog.
     */
    public void setCalendar() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // DatePicker months start at 0, so 1 is added before building either string.
                monthOfYear = monthOfYear + 1;
                // Neither string is zero-padded: day 5 of the third month gives "5-3-YYYY" for
                // parsing and the session, and "YYYY-3-5" for the server.
                String fullDate = dayOfMonth + "-" + monthOfYear + "-"
                        + year;
                String fullDateserver = year + "-" + monthOfYear + "-"
                        + dayOfMonth;
                try {
                    SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
                    // SimpleDateFormat parses leniently by default, so single-digit days and
                    // months match the dd-MM-yyyy pattern.
                    Date date = inputFormat.parse(fullDate);
                    String outputText = outputFormat.format(date);

                    try {
                        // sdf2 has the same pattern as inputFormat, so d1 ends up holding the
                        // chosen date.
                        d1 = sdf2.parse(fullDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // A from-date after the current to-date is rejected, and the range and list
                    // stay unchanged; d1 goes back to the from-date in force.
                    if (d1.after(d2)) {
                        Toast.makeText(context, "Select date is not valid", Toast.LENGTH_LONG).show();
                        // The stored from-date is still the one in force, because setFromDate only
                        // runs on an accepted choice.
                        d1 = sdf2.parse(sessionManager.getFromDate());
                    } else {
                        set_cal.setText(outputText);
                        // An accepted date starts the list over: offset 0, no rows, and a request
                        // under a new generation.
                        index = 0;
                        count = 0;
                        end = 10;
                        newLeadListDAOs.clear();
                        mAdapter.notifyDataSetChanged();
                        datefrom = fullDateserver;

                        // Saved in the unpadded d-M-yyyy form, which sdf2 can still parse the next
                        // time init runs.
                        sessionManager.setFromDate(fullDate);
                        Log.e("By..Fromdate...", "..");
                        getLeadData();

                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }


    /**
     * Works like setCalendar but for the to-date. It also starts on today's date.
     */
    public void setCalendar2() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog2 = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                monthOfYear = monthOfYear + 1;
                String fullDate = dayOfMonth + "-" + monthOfYear + "-"
                        + year;
                String fullDateserver = year + "-" + monthOfYear + "-"
                        + dayOfMonth;
                try {
                    SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
                    Date date = inputFormat.parse(fullDate);
                    String outputText = outputFormat.format(date);

                    try {
                        // d2 is replaced before the check; a rejected choice puts it back to the
                        // to-date in force below.
                        d2 = sdf2.parse(fullDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Log.e("date..is2", ".." + d2 + ".." + d1);
                    // after is strict, so a range whose ends fall on the same day is accepted.
                    if (d1.after(d2)) {
                        Toast.makeText(context, "Select date is not valid", Toast.LENGTH_LONG).show();
                        // The stored to-date is still the one in force, because setToDate only
                        // runs on an accepted choice.
                        d2 = sdf2.parse(sessionManager.getToDate());
                    } else {
                        set_cal2.setText(outputText);
                        // As with the from-date, an accepted choice empties the list and asks for
                        // offset 0, so any page still in flight becomes stale.
                        index = 0;
                        count = 0;
                        end = 10;
                        newLeadListDAOs.clear();
                        mAdapter.notifyDataSetChanged();
                        dateto = fullDateserver;

                        // Stored unpadded, in the same way as the from-date.
                        sessionManager.setToDate(fullDate);

                        getLeadData();

                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }
        }, mYear, mMonth, mDay);
        datePickerDialog2.show();
    }

    // A load-more that brought no page gives back its loading row and its offset (see LoadingRow).
    private void dropLoadingRow() {
        // Example: the load-more raised count from 10 to 20. If a loading row is dropped, count
        // goes back to 10, and the next load-more asks for offset 20 again. setLoaded runs either
        // way, so the adapter can call onLoadMore again.
        if (LoadingRow.drop(newLeadListDAOs, mAdapter)) count -= 10;
        mAdapter.setLoaded();
    }
}
