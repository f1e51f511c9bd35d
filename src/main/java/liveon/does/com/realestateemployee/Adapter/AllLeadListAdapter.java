/*
 * Shows a paged list of leads in a RecyclerView and wires each row's actions. A null entry in the
 * list becomes a spinner row, and the scroll listener asks the registered OnLoadMoreListener for
 * the next page. Each lead row can open its details, fetch its location, start a visit, call, text
 * or open a WhatsApp link. The fetch action geocodes AllLeadActivity's coordinates and posts them
 * to Server. The other actions store lead fields in SessionManager before starting an activity. A
 * page request blocks further requests until the caller calls setLoaded(), so the caller must call
 * it after each page arrives.
 */
package liveon.does.com.realestateemployee.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaRecorder;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import liveon.does.com.realestateemployee.Activity.AllLeadActivity;
import liveon.does.com.realestateemployee.Activity.EnquiryDetailActivity;
import liveon.does.com.realestateemployee.Activity.VisitActivity;
import liveon.does.com.realestateemployee.Custom.CallRecord;
import liveon.does.com.realestateemployee.Custom.CustomToast;
import liveon.does.com.realestateemployee.Interface.OnLoadMoreListener;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Server.JsonResponseHandler;
import liveon.does.com.realestateemployee.Server.Server;
import liveon.does.com.realestateemployee.Session.SessionManager;
import liveon.does.com.realestateemployee.dao.LeadListDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class AllLeadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Values returned by getItemViewType(); onCreateViewHolder uses them to choose between the
     * lead card layout and the loading layout.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Holds the last geocoder result; it is replaced on every fetch and only its first entry is
     * read.
     */
    List<Address> addresses = new ArrayList<>();
    int call_Count = 0;
    /**
     * Created in each ViewHolder constructor, so it is set once the first lead row exists; the
     * fetch button only exists on such rows.
     */
    Geocoder geocoder;
    LeadListDAO current;
    /**
     * Also created by the ViewHolder constructor, which is why onBindViewHolder checks it for null
     * before reading the device token and user id.
     */
    SessionManager sessionManager;
    /**
     * Built on the first call tap and then reused for every later call from this adapter.
     */
    public CallRecord callRecord;
    /**
     * Adapter-wide result of the latest geocode. It is read both when building the request and
     * again in the success callback to pick the toast.
     */
    String address = "";
    /**
     * deviceId and Empid are refreshed from the session on every bind and sent with each location
     * update; they stay empty if the session has no value.
     */
    String deviceId = "";
    String Empid = "";
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Guards against repeated page requests while one is pending; set by the scroll listener and
     * cleared only by setLoaded().
     */
    private boolean isLoading;
    /**
     * Number of rows from the end at which the next page is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    public String act_Name = "";

    /**
     * The caller's list itself is kept, not a copy, so rows appended or removed by the caller show
     * up after the caller notifies the adapter.
     */
    private List<LeadListDAO> appointmentListDAOS;
    Context context1;

    public AllLeadListAdapter(RecyclerView recyclerView, List<LeadListDAO> reviewDAOS, Context context) {
        this.appointmentListDAOS = reviewDAOS;
        context1 = context;
        // The RecyclerView must already have a LinearLayoutManager when the adapter is built;
        // another manager type fails this cast, and a missing one fails on the first scroll.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Both values are read on every scroll event, so the threshold test always uses
                // the current item count.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Asks for more once the last visible row is within visibleThreshold rows of the
                // end. For example, with 20 items and row 15 visible, 20 <= 15 + 5 triggers.
                // isLoading is set even when no listener is registered, and only setLoaded()
                // clears it.
                // An emptied list, cleared for a new range or project, asks for no next page.
                if (!isLoading && totalItemCount > 0 && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    isLoading = true;
                }
            }
        });
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null element marks the trailing loading row; any non-null lead is a normal card.
        return appointmentListDAOS.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only the two known types, so one of the branches always assigns
        // a holder.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_ITEM) {
            View v1 = LayoutInflater.from(context1).inflate(R.layout.all_lead_cardview, parent, false);
            viewHolder = new ViewHolder(v1);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View v2 = LayoutInflater.from(context1).inflate(R.layout.item_loading, parent, false);
            // The loading row has only a progress bar and no click handling.
            viewHolder = new LoadingViewHolder(v2);
        }
        return viewHolder;
    }

    @Override

    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {

            // current is overwritten on every bind and only used to fill the text views; the click
            // handlers re-read the lead from the list by position when tapped.
            current = appointmentListDAOS.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            if (sessionManager != null) {

                // The token and user id are copied into adapter fields, so the latest bind decides
                // what the location request sends.
                String deviceid = sessionManager.getDeviceidToken();

                HashMap<String, String> user = sessionManager.getUserDetails();
                if (user != null) {
                    String empid = user.get("user_id");
                    if (empid != null) {
                        Empid = empid;
                    }
                }


                if (deviceid != null) {
                    deviceId = deviceid;
                }


            }
            // Each text view is filled straight from the lead's getters with no formatting.
            viewHolder.txt_name.setText(current.getLeadname());
            viewHolder.txt_mobile.setText(current.getMobileno());
            viewHolder.txt_phone.setText(current.getPhoneno());
            viewHolder.txt_email.setText(current.getEmail());
            viewHolder.txt_city.setText(current.getCityname());
            viewHolder.txt_date.setText(current.getLadddate());
            viewHolder.txt_time.setText(current.getLtime());
            viewHolder.txt_follow.setText(current.getFollowups());
            viewHolder.txt_address.setText(current.getPerson_address());
            viewHolder.txt_project.setText(current.getProject());
            viewHolder.txt_assignname.setText(current.getAssignto());

            // The lead id travels through the session rather than as an intent extra, so
            // EnquiryDetailActivity must read it from SessionManager.
            viewHolder.lay_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context1, EnquiryDetailActivity.class);
                    // The lead is looked up at tap time using the position captured when the row
                    // was bound.
                    String LeadId = appointmentListDAOS.get(position).getLeadid();
                    sessionManager.setCallEnquiryid(LeadId);
                    context1.startActivity(intent);
                }
            });
            // Asks for confirmation before sending; the dialog cannot be dismissed by tapping
            // outside it, so one of the two buttons must be chosen.
            viewHolder.fetch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder alert_dialog = new AlertDialog.Builder(context1);
                    alert_dialog.setTitle("Do you want to Fetch Location?");
                    alert_dialog.setMessage("yes or No!")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {

                                    // Empty coordinate strings mean AllLeadActivity has no
                                    // location yet; the request is skipped and the user is asked
                                    // to retry.
                                    if (AllLeadActivity.latitude.equalsIgnoreCase("") || AllLeadActivity.longitude.equalsIgnoreCase("")) {
                                        Toast.makeText(context1, "Wait and Try Again", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    // address is an adapter-wide field: cleared first, so an
                                    // empty or failed lookup sends no earlier lead's address.
                                    address = "";
                                    try {
                                        // Asks for at most one result.
                                        addresses = geocoder.getFromLocation(Double.valueOf(AllLeadActivity.LAT), Double.valueOf(AllLeadActivity.LNG), 1);
                                        // With no match the address stays empty; the request is
                                        // still sent, and the success callback then shows the "not
                                        // updated" toast instead of reloading.
                                        if (addresses.size() != 0) {
                                            address = addresses.get(0).getAddressLine(0);
                                        }
                                        Log.e("data a", address.toString());
                                    } catch (IOException e) {
                                        // On a geocoder IOException the flow continues with an
                                        // empty address, so the server still receives the
                                        // coordinates.
                                        Toast.makeText(context1, "Error occured in Address", Toast.LENGTH_LONG).show();
                                    }


                                    // Created per tap and shown only when the request starts;
                                    // every success, error and failure branch dismisses it.
                                    final ProgressDialog progressDialog = new ProgressDialog(context1);
                                    progressDialog.setMessage("Loading.....");
                                    // Cancelable, so the user can close the spinner, but the
                                    // request still completes and its callbacks still run.
                                    progressDialog.setCancelable(true);

                                    // The request carries the session identifiers, the tapped
                                    // lead's id, the raw coordinate strings, the geocoded address
                                    // and an action name that selects the server operation.
                                    RequestParams params = new RequestParams();
                                    params.put("deviceid", deviceId);
                                    params.put("empid", Empid);
                                    params.put("leadid", appointmentListDAOS.get(position).getLeadid());
                                    params.put("lat", AllLeadActivity.latitude);
                                    params.put("lng", AllLeadActivity.longitude);
                                    params.put("loc_address", address);
                                    params.put("action", "updateleadloc");

                                    Log.e("para..", ".." + params);

                                    // The response arrives through onStart, then either onSuccess
                                    // or onFailure, and each path ends by dismissing the progress
                                    // dialog.
                                    Server.post(params, new JsonResponseHandler() {
                                        @Override
                                        public void onStart() {
                                            super.onStart();
                                            // The check keeps the same dialog from being shown
                                            // twice if onStart runs more than once.
                                            if (!progressDialog.isShowing()) {
                                                progressDialog.show();
                                            }
                                        }

                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                            super.onSuccess(statusCode, headers, response);

                                            Log.d("success", response.toString());

                                            try {
                                                // Status is matched case-insensitively. A missing
                                                // status falls to the else branch, where
                                                // getString("msg") throws JSONException if msg is
                                                // also missing, and that ends in the generic error
                                                // toast.
                                                if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {

                                                    progressDialog.dismiss();
                                                    // Even when the server accepts the update, an empty
                                                    // geocoded address is reported as not updated and
                                                    // the list is not reopened.
                                                    if(address.equalsIgnoreCase("")){
                                                        Toast.makeText(context1, "Location Not Updated try Again", Toast.LENGTH_LONG).show();
                                                    }else {

                                                        Toast.makeText(context1, "Location Updated", Toast.LENGTH_LONG).show();
                                                        // Starts AllLeadActivity anew after a successful
                                                        // update with an address.
                                                        Intent in = new Intent(context1, AllLeadActivity.class);
                                                        context1.startActivity(in);
                                                    }
                                                    // Closes the confirmation dialog only on a success
                                                    // status; error paths leave its dismissal to the
                                                    // dialog itself.
                                                    dialog.dismiss();

                                                } else {
                                                    progressDialog.dismiss();
                                                    // Shows the server's own msg text for any
                                                    // non-success status.
                                                    Toast.makeText(context1, response.getString("msg"), Toast.LENGTH_LONG).show();
                                                }
                                            } catch (JSONException e) {
                                                progressDialog.dismiss();
                                                Toast.makeText(context1, "Error occured", Toast.LENGTH_LONG).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                            super.onFailure(statusCode, headers, responseString, throwable);
                                            // Network or parse failures give the same generic
                                            // toast as a malformed success body.
                                            progressDialog.dismiss();
                                            Toast.makeText(context1, "Error occured", Toast.LENGTH_LONG).show();
                                        }
                                    });

                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel leaves all adapter fields untouched, so nothing is
                                    // geocoded or sent.
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert = alert_dialog.create();
                    // Showing Alert Message
                    alert.show();

                }
            });

            viewHolder.verify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The visit flow needs a stored location address, so an empty value blocks it
                    // with a custom toast.
                    String location = appointmentListDAOS.get(position).getLatlngaddress();

                    if (location.equalsIgnoreCase("")) {
                        CustomToast customToast = new CustomToast();
                        customToast.Show_Toast(context1, view, "Fetch Lead Location First");
                    } else {
                        // The lead's id, name, activity id, coordinates and address go into the
                        // session, because VisitActivity is started with no extras.
                        sessionManager.setCallEnquiryid(appointmentListDAOS.get(position).getLeadid());
                        sessionManager.setLeadName(appointmentListDAOS.get(position).getLeadname());
                        sessionManager.setActivityId(appointmentListDAOS.get(position).getActivityid());
                        sessionManager.setLeadLat(appointmentListDAOS.get(position).getLat());
                        sessionManager.setLeadLng(appointmentListDAOS.get(position).getLng());
                        sessionManager.setLeadAddress(appointmentListDAOS.get(position).getLatlngaddress());


                        Intent i = new Intent(context1, VisitActivity.class);
                        context1.startActivity(i);
                    }
                }
            });

            viewHolder.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The check passes on any one permission; the call needs CALL_PHONE too.
                    if (!checkIfAlreadyhavePermission()
                            || ContextCompat.checkSelfPermission(context1, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        requestForSpecificPermission();
                    } else {
                        // The lead id and stage are saved to the session before dialing so they
                        // are available after the call.
                        String Leadid = appointmentListDAOS.get(position).getLeadid();
                        String Lstageid = appointmentListDAOS.get(position).getLstageid();

                        sessionManager.setCallEnquiryid(Leadid);
                        sessionManager.setLstage(Lstageid);
                        String mobileno = appointmentListDAOS.get(position).getMobileno();
                        Intent i = new Intent(Intent.ACTION_CALL);
                        // ACTION_CALL dials immediately without showing the dialer, which is why
                        // CALL_PHONE is checked separately above.
                        i.setData(Uri.parse("tel:" + mobileno));

                        // The list keeps one CallRecord, which listens for one call at a time.
                        if (callRecord == null) callRecord = new CallRecord.Builder(context1)
                                .setRecordFileName("StarReco")
                                .setRecordDirName("StarICLRecording")
                                .setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION)
                                .setShowSeed(true)
                                .build();
                        Log.e("record..",".."+mobileno);
                            // The receiver is started before the call intent is launched, so it is
                            // already registered when the call begins.
                            callRecord.startCallReceiver();

                        context1.startActivity(i);

                    }
                }
            });

            viewHolder.message.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Only the broad permission check guards texting. When it fails, permissions
                    // are requested and the tap does nothing more, so the user must tap again.
                    if (!checkIfAlreadyhavePermission()) {
                        requestForSpecificPermission();
                    } else {
                        String mobileno = appointmentListDAOS.get(position).getMobileno();
                        // An sms: URI with ACTION_VIEW opens the messaging app addressed to the
                        // lead's mobile number.
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + mobileno));
                        // The message body is preset to empty, so the user types the text.
                        sendIntent.putExtra("sms_body", "");
                        context1.startActivity(sendIntent);
                    }
                }
            });


            viewHolder.whatsup.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        // The stored mobile number is prefixed with country code 91; a ten-digit
                        // number d becomes wa.me/91d.
                        Uri uri = Uri.parse("https://wa.me/91" + appointmentListDAOS.get(position).getMobileno());

                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        context1.startActivity(i);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The loading row only needs its spinner set to indeterminate; it has no data to bind.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }

    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are shown.
        return appointmentListDAOS == null ? 0 : appointmentListDAOS.size();
    }


    /**
     * Must be called by the page loader once new rows are in place; until then the scroll listener
     * never asks for another page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Holds the spinner for the null placeholder row.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Looks up every view of the lead card once, so binding only sets text and listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_name, txt_mobile, txt_phone, txt_email, txt_city, txt_date,
                txt_time, txt_follow, txt_address, txt_project, txt_assignname;
        public ImageView fetch, verify, call, whatsup, message, info;
        public LinearLayout lay_card;

        public ViewHolder(View itemView) {
            super(itemView);

            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_mobile = (TextView) itemView.findViewById(R.id.txt_mobile);
            txt_phone = (TextView) itemView.findViewById(R.id.txt_phone);
            txt_email = (TextView) itemView.findViewById(R.id.txt_email);
            txt_city = (TextView) itemView.findViewById(R.id.txt_city);
            txt_date = (TextView) itemView.findViewById(R.id.txt_date);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            txt_follow = (TextView) itemView.findViewById(R.id.txt_follow);
            txt_address = (TextView) itemView.findViewById(R.id.txt_address);
            txt_project = (TextView) itemView.findViewById(R.id.txt_project);
            txt_assignname = (TextView) itemView.findViewById(R.id.txt_assignname);
            fetch = (ImageView) itemView.findViewById(R.id.fetch);
            verify = (ImageView) itemView.findViewById(R.id.verify);
            call = (ImageView) itemView.findViewById(R.id.call);
            whatsup = (ImageView) itemView.findViewById(R.id.whatsup);
            message = (ImageView) itemView.findViewById(R.id.message);
            info = (ImageView) itemView.findViewById(R.id.info);

            lay_card = (LinearLayout) itemView.findViewById(R.id.lay_card);
            // These adapter-wide fields are recreated each time a card holder is built, so they
            // point at the newest instance; all use the same context.
            sessionManager = new SessionManager(context1);
            geocoder = new Geocoder(context1, Locale.getDefault());

        }


    }


    /**
     * The context must be an Activity or this cast fails. The result arrives under request code
     * 101 in that Activity's permission callback, not in this adapter.
     */
    private void requestForSpecificPermission() {
        ActivityCompat.requestPermissions((Activity) context1, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.READ_CALL_LOG,
                android.Manifest.permission.CALL_PHONE,
                android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.GET_ACCOUNTS
        }, 101);
    }

    /**
     * Tests the seven permissions in a fixed order and returns true at the first one granted, so
     * it returns false only when all seven are denied.
     */
    private boolean checkIfAlreadyhavePermission() {

        int readStorage = ContextCompat.checkSelfPermission(context1, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStorage = ContextCompat.checkSelfPermission(context1, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int phone = ContextCompat.checkSelfPermission(context1, android.Manifest.permission.READ_PHONE_STATE);

        int readcall = ContextCompat.checkSelfPermission(context1, android.Manifest.permission.READ_CALL_LOG);
        int call = ContextCompat.checkSelfPermission(context1, android.Manifest.permission.CALL_PHONE);
        int audio = ContextCompat.checkSelfPermission(context1, android.Manifest.permission.RECORD_AUDIO);
        int account = ContextCompat.checkSelfPermission(context1, android.Manifest.permission.GET_ACCOUNTS);



        // Each granted branch logs the same tag and message, so the log does not show which
        // permission matched.
        if (readStorage == (PackageManager.PERMISSION_GRANTED)) {
            Log.e("permission2", "coarse");
            return true;
        } else if (writeStorage == (PackageManager.PERMISSION_GRANTED)) {
            Log.e("permission2", "coarse");
            return true;
        } else if (phone == (PackageManager.PERMISSION_GRANTED)) {
            Log.e("permission2", "coarse");
            return true;
        } else if (readcall == (PackageManager.PERMISSION_GRANTED)) {
            Log.e("permission2", "coarse");
            return true;
        } else if (call == (PackageManager.PERMISSION_GRANTED)) {
            Log.e("permission2", "coarse");
            return true;
        } else if (audio == (PackageManager.PERMISSION_GRANTED)) {
            Log.e("permission2", "coarse");
            return true;
        } else if (account == (PackageManager.PERMISSION_GRANTED)) {
            Log.e("permission2", "coarse");
            return true;
        }


        // Reached only when none of the seven permissions is granted, which sends the caller to
        // requestForSpecificPermission().
        return false;
    }
}
