/*
 * Shows a paged list of leads in a RecyclerView, with a progress row for each null entry, and
 * offers actions for each lead: assign to an employee, call, SMS and WhatsApp. The constructor's
 * scroll listener asks the OnLoadMoreListener for the next page and then stays blocked until
 * setLoaded() is called. Tapping assign opens a dialog whose spinner is filled by an
 * "employeelist" request; submitting posts "assignlead" with the chosen employee id and then opens
 * AssignLeadActivity again. Calling checks runtime permissions, saves the lead to the
 * SessionManager and starts a CallRecord receiver before dialing. The fields sessionManager,
 * spinner1DAOS, empid and empname belong to the adapter, so every row and every popup shares them.
 */
package liveon.does.com.realestateemployee.Adapter;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import liveon.does.com.realestateemployee.Activity.AssignLeadActivity;
import liveon.does.com.realestateemployee.Custom.CallRecord;
import liveon.does.com.realestateemployee.Custom.CheckConnection;
import liveon.does.com.realestateemployee.Interface.OnLoadMoreListener;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Server.JsonResponseHandler;
import liveon.does.com.realestateemployee.Server.Server;
import liveon.does.com.realestateemployee.Session.SessionManager;
import liveon.does.com.realestateemployee.dao.LeadListDAO;
import liveon.does.com.realestateemployee.dao.Spinner1DAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotAssinedLeadsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private AlertDialog alertDialog;
    /**
     * Backing list. A null entry stands for the loading footer, and getItemViewType maps it to
     * VIEW_TYPE_LOADING.
     */
    private List<LeadListDAO> appointmentListDAOS;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Scroll bookkeeping used only by the listener built in the constructor; isLoading is the gate
     * that setLoaded() reopens.
     */
    private int totalItemCount;
    private int lastVisibleItem;
    private boolean isLoading;
    private int visibleThreshold = 5;
    /**
     * Set on each bind, so it points to whichever row was bound last. The click listeners
     * therefore read the list by position instead of using this field.
     */
    LeadListDAO current;
    List<Address> addresses = new ArrayList<>();
    public String act_Name = "";
    /**
     * Written by the spinner's selection listener and read when the assign form is submitted. The
     * values persist between popups until a new employee is picked.
     */
    String empid = "", empname = "";
    SessionManager sessionManager;
    int call_Count = 0;
    String deviceId = "";
    /**
     * Used both as an inflater source and as an Activity: requestForSpecificPermission casts it,
     * so the adapter must be built with an Activity.
     */
    Context context1;
    /**
     * Filled from the session's "user_id" on each bind, but only when that value is non-null.
     */
    String Empid = "";
    Spinner spinnerStatus;
    Spinner1DAO spinner1DAO;
    Spinner1Adapter spinner1Adapter;
    /**
     * Data for the employee spinner. Each ViewHolder constructor replaces it with a new empty
     * list, so the popup works with the list from the most recently created holder.
     */
    ArrayList<Spinner1DAO> spinner1DAOS;
    /**
     * Created on the first call tap and reused for later calls.
     */
    public CallRecord callRecord;


    /**
     * The RecyclerView must already have a LinearLayoutManager set, because it is cast here and
     * used on every scroll.
     */
    public NotAssinedLeadsAdapter(RecyclerView recyclerView, List<LeadListDAO> schedulelists, Context context) {
        this.appointmentListDAOS = schedulelists;
        this.context1 = context;
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Load-more fires once fewer than visibleThreshold (5) items lie past the last
                // visible one. For example, with 20 items and the last visible at position 15, 20
                // <= 15 + 5 triggers it. isLoading then blocks further calls until setLoaded() is
                // called.
                // An emptied list, cleared for a new range or project, asks for no next page.
                if (!isLoading && totalItemCount > 0 && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    // isLoading is set even when no listener is attached. A listener attached
                    // later is therefore not called until setLoaded() runs.
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    isLoading = true;
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null slot becomes the loading row. For example, the list [a, b, null] gives ITEM,
        // ITEM, LOADING.
        return appointmentListDAOS.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Only the two view types from getItemViewType occur, so the null fallback is never
        // returned for them.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context1).inflate(R.layout.assign_lead_cardview, parent, false);
            viewHolder = new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context1).inflate(R.layout.item_loading, parent, false);
            viewHolder = new LoadingViewHolder(view);
        }
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            // The position is final and captured here; the listeners below look up the list with
            // this bound position when they are tapped.
            current = appointmentListDAOS.get(position);
            final ViewHolder itemHolder = (ViewHolder) holder;

            // sessionManager is created in the ViewHolder constructor, so it is non-null once any
            // holder exists. Values that come back null leave the previous Empid and deviceId in
            // place.
            if (sessionManager != null) {
                String Token = sessionManager.getDeviceidToken();
                HashMap<String, String> user = sessionManager.getUserDetails();
                if (user != null) {
                    String EmpId = user.get("user_id");
                    if (EmpId != null)
                        Empid = EmpId;
                }
                if (Token != null)
                    deviceId = Token;


            }

            itemHolder.txt_name.setText(current.getLeadname());
            itemHolder.txt_mobile.setText(current.getMobileno());
            itemHolder.txt_phone.setText(current.getPhoneno());
            itemHolder.txt_email.setText(current.getEmail());
            itemHolder.txt_city.setText(current.getCityname());
            itemHolder.txt_date.setText(current.getLadddate());
            itemHolder.txt_time.setText(current.getLtime());
            itemHolder.txt_follow.setText(current.getFollowups());
            itemHolder.txt_address.setText(current.getPerson_address());
            itemHolder.txt_project.setText(current.getProject());

            // The assignee row is hidden for every item in this list.
            itemHolder.lay_assignto.setVisibility(View.GONE);

            itemHolder.assign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showAssignPopup();

                }

                // Inflates the form, wires the spinner, attaches the adapter before fetching, and
                // only then builds and shows the dialog. The employee request is asynchronous, so
                // the dialog can appear empty and fill in when the response arrives.
                public void showAssignPopup() {

                    View view = LayoutInflater.from(context1).inflate(R.layout.assign_popup, null);
                    spinnerStatus = view.findViewById(R.id.spinnerStatus);
                    final EditText addDesEt = view.findViewById(R.id.addDesEt);
                    Button btn_cancle = view.findViewById(R.id.btn_cancle);
                    Button btn_sub = view.findViewById(R.id.btn_sub);

                    // Maps the chosen row back to its Spinner1DAO by index, which relies on
                    // spinner1DAOS being the same list the adapter displays.
                    spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            empname = spinner1DAOS.get(position).getSpinner1_name();
                            empid = spinner1DAOS.get(position).getSpinner1_id();
                            Log.e("Status..id", ".." + empid);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });


                    // The spinner adapter wraps spinner1DAOS itself, so the clear() below and the
                    // later add() calls show up after notifyDataSetChanged.
                    spinner1Adapter = new Spinner1Adapter(context1, spinner1DAOS);
                    spinnerStatus.setAdapter(spinner1Adapter);

                    if (CheckConnection.haveNetworkConnection(context1)) {
                        // Clearing first keeps a second opening of the popup from appending the
                        // employees twice.
                        spinner1DAOS.clear();
                        spinner1Adapter.notifyDataSetChanged();

                        getEmployeeData();

                    } else {
                        Toast.makeText(context1, "Network is not available", Toast.LENGTH_LONG).show();
                    }

                    final AlertDialog.Builder builder = new AlertDialog.Builder(context1);
                    builder.setView(view);
                    // This local dialog is what both buttons dismiss; it hides the adapter field
                    // with the same name, which is not assigned here.
                    final AlertDialog alertDialog = builder.create();
                    // Touches outside do not close the form, so it closes only through its buttons
                    // or Back.
                    alertDialog.setCanceledOnTouchOutside(false);

                    btn_cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            alertDialog.dismiss();


                        }
                    });

                    btn_sub.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Rejects an empty id and the literal text "null", which a JSON string
                            // field can carry.
                            if (empid.equalsIgnoreCase("null") || empid.equalsIgnoreCase("") || empid == null) {
                                Toast.makeText(context1, "Please Select Employee", Toast.LENGTH_LONG).show();

                            } else {
                                // The dialog closes right after the request is sent; the request's
                                // own progress dialog covers the wait.
                                assignData();
                                alertDialog.dismiss();
                    }
                }

                        // Sends the lead at the bound position and the selected empid, with
                        // AssignLeadActivity.Id as the device id.
                        public void assignData() {
                            final ProgressDialog progressDialog = new ProgressDialog(context1);
                            progressDialog.setMessage("Loading.....");
                            // The user can back out of this progress dialog; that only hides it,
                            // and the request and its callbacks still run.
                            progressDialog.setCancelable(true);
                            RequestParams requestParams = new RequestParams();

                            requestParams.put("action", "assignlead");
                            requestParams.put("deviceid", AssignLeadActivity.Id);
                            requestParams.put("addenquiryid", appointmentListDAOS.get(position).getLeadid());
                            requestParams.put("empid", empid);

                            Log.e("para", requestParams.toString());
                            Server.post(requestParams, new JsonResponseHandler() {
                                @Override
                                public void onStart() {
                                    super.onStart();
                                    // The progress dialog is shown when the request starts and
                                    // dismissed on every success, error and failure branch below.
                                    if (!progressDialog.isShowing()) {
                                        progressDialog.show();
                                    }
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    super.onSuccess(statusCode, headers, response);
                                    Log.d("add_holiday_res ", response.toString());
                                    try {

                                        // On "Success" (any case) the adapter does not remove the
                                        // item itself; it opens AssignLeadActivity again instead.
                                        if (response.getString("status").equalsIgnoreCase("Success")) {
                                            progressDialog.dismiss();
                                            Toast.makeText(context1, "Assigned Successfully", Toast.LENGTH_LONG).show();

                                            Intent intent=new Intent(context1,AssignLeadActivity.class);
                                            context1.startActivity(intent);



                                        } else {
                                            progressDialog.dismiss();
                                            // Shows the server's "msg". If that key is absent,
                                            // getString throws and the catch shows the generic
                                            // error.
                                            Toast.makeText(context1, response.getString("msg"), Toast.LENGTH_LONG).show();
                                        }
                                    } catch (JSONException e) {
                                        progressDialog.dismiss();
                                        Toast.makeText(context1, "Error occured", Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                                    super.onFailure(statusCode, headers, res, t);
                                    progressDialog.dismiss();
                                    Log.e("error..is", ".." + res);
                                    Toast.makeText(context1, "Error occured", Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                    });

                    alertDialog.show();
                }

                // Requests the employee list for the spinner. It fills spinner1DAOS in place, so
                // it depends on showAssignPopup having set spinner1Adapter first.
                public void getEmployeeData() {

                    final ProgressDialog progressDialog = new ProgressDialog(context1);
                    progressDialog.setMessage("Loading.....");
                    // Unlike the assign request, this progress dialog cannot be cancelled, so the
                    // user waits until the list arrives or fails.
                    progressDialog.setCancelable(false);
                    RequestParams requestParams = new RequestParams();

                    requestParams.put("action", "employeelist");
                    requestParams.put("deviceid", AssignLeadActivity.Id);
                    Log.e("para", requestParams.toString());
                    Server.post(requestParams, new JsonResponseHandler() {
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
                            Log.d("success", response.toString());
                            try {
                                // Checking has("status") first sends a reply without that key to
                                // the else branch instead of throwing.
                                if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                                    progressDialog.dismiss();
                                    JSONArray array = response.getJSONArray("data");

                                    if (array.length() != 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object = array.getJSONObject(i);
                                            // A new Spinner1DAO is made on every pass, so each
                                            // list entry is a separate object even though the
                                            // field is reused.
                                            spinner1DAO = new Spinner1DAO();

                                            spinner1DAO.setSpinner1_id(object.getString("sysloginid"));
                                            spinner1DAO.setSpinner1_name(object.getString("sysloginname"));

                                            spinner1DAOS.add(spinner1DAO);

                                        }
                                        // A single refresh after the loop updates the spinner with
                                        // all parsed employees.
                                        spinner1Adapter.notifyDataSetChanged();

                                    } else {
                                        // An empty "data" array leaves the spinner empty; the
                                        // progress dialog was already dismissed above.
                                        Toast.makeText(context1, "Data Not found", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    progressDialog.dismiss();
                                    Toast.makeText(context1, response.getString("msg"), Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                progressDialog.dismiss();
                                Toast.makeText(context1, "Error occured", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                            super.onFailure(statusCode, headers, res, t);

                            progressDialog.dismiss();
                            Toast.makeText(context1, "Error occured", Toast.LENGTH_LONG).show();
                        }
                    });

                }

            });

            itemHolder.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // If permissions are missing, this tap only asks for them and does not dial.
                    // The user must tap again after granting.
                    // The check passes on any one permission; the call needs CALL_PHONE too.
                    if (!checkIfAlreadyhavePermission()
                            || ContextCompat.checkSelfPermission(context1, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        requestForSpecificPermission();
                    }
                    else {
                        // The lead id and stage are saved in the session before the call intent
                        // starts, so they are already stored when the call begins.
                        String id = appointmentListDAOS.get(position).getLeadid();
                        String lstage = appointmentListDAOS.get(position).getLstageid();
                        sessionManager.setCallEnquiryid(id);
                        sessionManager.setLstage(lstage);

                        String number = appointmentListDAOS.get(position).getMobileno();

                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + number));

                         // The list keeps one CallRecord, which listens for one call at a time.
                         if (callRecord == null) callRecord = new CallRecord.Builder(context1)
                                   .setRecordFileName("StarReco")
                                     .setRecordDirName("StarICLRecording")
                                    .setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION)
                                    .setShowSeed(true)
                                    .build();

                        Log.e("record..", ".." + number);
                        // The receiver is started before the dial intent, so it is already
                        // listening when the call state changes.
                        callRecord.startCallReceiver();

                        // Start Activity
                        context1.startActivity(intent);

                    }
                }
            });

            itemHolder.message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same any-one-permission check as the call button gates the SMS screen;
                    // when it fails, the tap only requests permissions.
                    if (!checkIfAlreadyhavePermission()) {
                        requestForSpecificPermission();
                    }
                    else {
                        String number = appointmentListDAOS.get(position).getMobileno();
                        // Opens the messaging app with the lead's mobile number and an empty body;
                        // nothing is sent automatically.
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + number));
                        sendIntent.putExtra("sms_body", "");
                        context1.startActivity(sendIntent);
                    }
                }


            });
            itemHolder.whatsup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The catch covers failures to start the intent, for example when no app can
                    // open the link; the tap then only logs.
                    try {
                        // WhatsApp chat link, number prefixed with the 91 country code
                        String url = "https://wa.me/91" +appointmentListDAOS.get(position).getMobileno();
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context1.startActivity(sendIntent);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            });


        }
        else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The footer row shows a spinning bar with no progress value.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null backing list counts as empty.
        return appointmentListDAOS == null ? 0 : appointmentListDAOS.size();
    }

    /**
     * Must be called after each page is appended, or the scroll listener never requests another
     * page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Holder for the null "load more" rows; it only holds the progress bar.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Holder for a lead card; assign is a TextView that acts as the assign button.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_name, txt_mobile, txt_phone, txt_email, txt_city, txt_date,
                txt_time, txt_follow, txt_address,assign,txt_assignname,txt_project;
        public ImageView call, whatsup, message, info;

        public LinearLayout lay_assignto,lay_card;

        public ViewHolder(View view) {
            super(view);

            txt_name = (TextView) view.findViewById(R.id.txt_name);
            txt_mobile = (TextView) view.findViewById(R.id.txt_mobile);
            txt_phone = view.findViewById(R.id.txt_phone);
            txt_email = view.findViewById(R.id.txt_email);
            txt_city = view.findViewById(R.id.txt_city);
            txt_date = view.findViewById(R.id.txt_date);
            txt_time = view.findViewById(R.id.txt_time);
            txt_follow = view.findViewById(R.id.txt_follow);
            txt_address = view.findViewById(R.id.txt_address);
            assign = view.findViewById(R.id.assign);
            txt_assignname = view.findViewById(R.id.txt_assignname);
            txt_project = view.findViewById(R.id.txt_project);

            call = view.findViewById(R.id.call);
            whatsup = view.findViewById(R.id.whatsup);
            message = view.findViewById(R.id.message);
            info = view.findViewById(R.id.info);
            lay_assignto = view.findViewById(R.id.lay_assignto);
            lay_card = view.findViewById(R.id.lay_card);

            // Besides looking up views, every holder creation replaces these two adapter fields: a
            // new SessionManager and a new empty employee list.
            sessionManager = new SessionManager(context1);
            spinner1DAOS = new ArrayList<>();


        }

    }
    /**
     * Asks for all seven permissions together. The result goes to the hosting Activity's
     * onRequestPermissionsResult under request code 101; this adapter does not handle it.
     */
    private void requestForSpecificPermission() {
        ActivityCompat.requestPermissions((Activity) context1,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.CALL_PHONE,Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.GET_ACCOUNTS},
                101);
    }
    /**
     * Checks the seven permissions in order and returns true on the first one granted. For
     * example, if only RECORD_AUDIO is granted, the first five checks fail and the sixth returns
     * true; it returns false only when none is granted.
     */
    private boolean checkIfAlreadyhavePermission() {

        int result_read_external_storage = ContextCompat.checkSelfPermission(context1, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result_write_external_storage = ContextCompat.checkSelfPermission(context1, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result_read_phone_state = ContextCompat.checkSelfPermission(context1, Manifest.permission.READ_PHONE_STATE);
        int result_read_call_log = ContextCompat.checkSelfPermission(context1, Manifest.permission.READ_CALL_LOG);
        int result_call_phone = ContextCompat.checkSelfPermission(context1, Manifest.permission.CALL_PHONE);
        int result_record_audio = ContextCompat.checkSelfPermission(context1, Manifest.permission.RECORD_AUDIO);
        int result_get_accounts = ContextCompat.checkSelfPermission(context1, Manifest.permission.GET_ACCOUNTS);

        if (result_read_external_storage == PackageManager.PERMISSION_GRANTED) {
            Log.e("permission2", "coarse");
            return true;
        } else if (result_write_external_storage == PackageManager.PERMISSION_GRANTED) {
            Log.e("permission2", "coarse");
            return true;
        } else if (result_read_phone_state == PackageManager.PERMISSION_GRANTED) {
            Log.e("permission2", "coarse");
            return true;
        } else if (result_read_call_log == PackageManager.PERMISSION_GRANTED) {
            Log.e("permission2", "coarse");
            return true;
        } else if (result_call_phone == PackageManager.PERMISSION_GRANTED) {
            Log.e("permission2", "coarse");
            return true;
        }
        else if (result_record_audio == PackageManager.PERMISSION_GRANTED) {
            Log.e("permission2", "coarse");
            return true;
        }
        else if(result_get_accounts == PackageManager.PERMISSION_GRANTED) {
            Log.e("permission2", "coarse");
            return true;
        }
        return false;
    }

}
