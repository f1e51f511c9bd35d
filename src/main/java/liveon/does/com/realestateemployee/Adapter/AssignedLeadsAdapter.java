/*
 * Shows assigned real-estate leads in a paged RecyclerView, with a spinner row wherever the list
 * holds null, and lets the user call, text or open a wa.me chat with each lead. The scroll
 * listener set up in the constructor calls the OnLoadMoreListener once the last visible row comes
 * within five rows of the end, then sets isLoading. The owner must call setLoaded after appending
 * each page, or no further page is requested. Before a call is dialed, the lead and stage ids go
 * into SessionManager and one shared CallRecord is started.
 */
package liveon.does.com.realestateemployee.Adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaRecorder;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import liveon.does.com.realestateemployee.Custom.CallRecord;
import liveon.does.com.realestateemployee.Interface.OnLoadMoreListener;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Session.SessionManager;
import liveon.does.com.realestateemployee.dao.LeadListDAO;

public class AssignedLeadsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; any new
     * row kind needs a code here and a branch in both methods.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    Context context1;
    public CallRecord callRecord;
    Geocoder geocoder;
    List<Address> addresses = new ArrayList<>();
    int call_Count = 0;
    SessionManager sessionManager;
    String address = "";
    String deviceId = "";
    String Empid = "";
    /**
     * Holds the lead bound most recently and is overwritten on every bind, so the click handlers
     * below read the list by position instead.
     */
    LeadListDAO current;
    private List<LeadListDAO> appointmentListDAOS;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Set when a page is requested and cleared only by setLoaded; while it is true, scrolling
     * requests nothing more.
     */
    private boolean isLoading;
    private int lastVisibleItem;
    /**
     * How many rows from the end the last visible row may be before the next page is requested.
     */
    private int visibleThreshold = 5;
    private int totalItemCount;
    public String act_Name="";

    /**
     * The RecyclerView must already have a LinearLayoutManager, since it is cast and kept here for
     * the scroll checks. The list is stored by reference, so the caller's later additions show
     * once it calls a notify method.
     */
    public AssignedLeadsAdapter(RecyclerView recyclerView, List<LeadListDAO> dataModelList, Context context1) {
        this.appointmentListDAOS = dataModelList;
        this.context1 = context1;
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 20 items and row 15 the last visible, 20 <= 15 + 5, so the next
                // load is requested.
                // An emptied list, cleared for a new range or project, asks for no next page.
                if (!isLoading && totalItemCount > 0 && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    // isLoading is set even when no listener is attached yet, so a listener set
                    // later fires only after setLoaded is called.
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
        // A null entry in the list is drawn as the loading spinner row; any other entry is a lead
        // card.
        return appointmentListDAOS.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context1).inflate(R.layout.assign_lead_cardview, parent, false);
            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context1).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            // The element is kept in the shared field only for filling the text views during this
            // bind.
            current = appointmentListDAOS.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;

            // sessionManager is assigned in the ViewHolder constructor, so it exists by the time
            // any holder is bound. The employee id and device token are copied into fields on each
            // bind; a null from the session leaves the previous value in place.
            if (sessionManager != null) {
                String deviceToken = sessionManager.getDeviceidToken();

                HashMap<String, String> user = sessionManager.getUserDetails();
                if (user != null) {
                    String empId = user.get("user_id");
                    if (empId != null) {
                        Empid = empId;
                    }
                }
                if (deviceToken != null) {
                    deviceId = deviceToken;
                }
            }

            viewHolder.txt_name.setText(current.getLeadname());
            viewHolder.txt_mobile.setText(current.getMobileno());
            viewHolder.txt_phone.setText(current.getPhoneno());
            viewHolder.txt_email.setText(current.getEmail());
            viewHolder.txt_city.setText(current.getCityname());
            viewHolder.txt_date.setText(current.getLadddate());
            viewHolder.txt_time.setText(current.getLtime());
            viewHolder.txt_follow.setText(current.getFollowups());
            viewHolder.txt_address.setText(current.getPerson_address());
            viewHolder.txt_assignname.setText(current.getAssignto());
            viewHolder.txt_project.setText(current.getProject());

            // The assignee block is hidden for every lead in this list, even though txt_assignname
            // is still filled in above.
            viewHolder.layssign.setVisibility(View.GONE);

            viewHolder.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The check passes on any one permission; the call needs CALL_PHONE too.
                    if (!checkIfAlreadyhavePermission()
                            || ContextCompat.checkSelfPermission(context1, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        requestForSpecificPermission();
                    } else {
                        // The lead is read by the bound position rather than from current, which
                        // at click time holds whichever row was bound last. The lead and stage ids
                        // are saved to the session before dialing.
                        String leadId = appointmentListDAOS.get(position).getLeadid();
                        String stageID = appointmentListDAOS.get(position).getLstageid();
                        sessionManager.setCallEnquiryid(leadId);
                        sessionManager.setLstage(stageID);

                        String mobileno = appointmentListDAOS.get(position).getMobileno();

                        // ACTION_CALL dials at once instead of opening the dialer, which is why
                        // CALL_PHONE itself is checked above.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + mobileno));

                        // The list keeps one recorder, which listens for one call at a time.
                        if (callRecord == null) callRecord = new CallRecord.Builder(context1)
                                .setRecordFileName("StarReco")
                                .setRecordDirName("StarICLRecording")
                                .setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION)
                                .setShowSeed(true)
                                .build();


                        Log.e("record..", ".." + mobileno);
                        // The receiver is started before the call activity is launched, so it is
                        // in place when the call begins.
                        callRecord.startCallReceiver();
                        context1.startActivity(intent);
                    }

                }
            });

            viewHolder.message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes as soon as any one listed permission is granted; otherwise the
                    // permissions are requested and no message screen opens on this tap.
                    if (!checkIfAlreadyhavePermission()) {
                        requestForSpecificPermission();
                    } else {

                        String mobileno = appointmentListDAOS.get(position).getMobileno();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + mobileno));
                        // An empty sms_body leaves the message text blank for the user to type.
                        intent.putExtra("sms_body", "");
                        context1.startActivity(intent);

                    }

                }
            });

            viewHolder.whatsup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        // The lead's mobile number is appended to a fixed prefix on the wa.me
                        // link. The catch logs a failed startActivity, such as no app able to
                        // handle the link, and the tap does nothing more.
                        Uri uri = Uri.parse("https://wa.me/91" + appointmentListDAOS.get(position).getMobileno());
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                        context1.startActivity(sendIntent);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            });


        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The loading row carries no data; binding only keeps its spinner indeterminate.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return appointmentListDAOS == null ? 0 : appointmentListDAOS.size();
    }

    /**
     * The owner calls this after each requested page has been added; it re-enables the scroll
     * trigger.
     */
    public void setLoaded() {
        isLoading = false;
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_name,
                txt_mobile,
                txt_phone,
                txt_email,
                txt_city,
                txt_date,
                txt_time,
                txt_follow,
                txt_address,
                txt_assignname,
                txt_project;
        public ImageView call,
                whatsup,
                message,
                info;
        public LinearLayout lay_card,
                layssign,
                lay_assignto;

        public ViewHolder(View view) {
            super(view);

            txt_name = (TextView) view.findViewById(R.id.txt_name);
            txt_mobile = (TextView) view.findViewById(R.id.txt_mobile);
            txt_phone = (TextView) view.findViewById(R.id.txt_phone);
            txt_email = (TextView) view.findViewById(R.id.txt_email);
            txt_city = (TextView) view.findViewById(R.id.txt_city);
            txt_date = (TextView) view.findViewById(R.id.txt_date);
            txt_time = (TextView) view.findViewById(R.id.txt_time);
            txt_follow = (TextView) view.findViewById(R.id.txt_follow);
            txt_address = (TextView) view.findViewById(R.id.txt_address);
            txt_assignname = (TextView) view.findViewById(R.id.txt_assignname);
            txt_project = (TextView) view.findViewById(R.id.txt_project);


            call = (ImageView) view.findViewById(R.id.call);
            whatsup = (ImageView) view.findViewById(R.id.whatsup);
            message = (ImageView) view.findViewById(R.id.message);
            info = (ImageView) view.findViewById(R.id.info);

            lay_card = (LinearLayout) view.findViewById(R.id.lay_card);
            layssign = (LinearLayout) view.findViewById(R.id.layssign);
            lay_assignto = (LinearLayout) view.findViewById(R.id.lay_assignto);

            // Each new holder replaces the adapter's shared sessionManager and geocoder;
            // onBindViewHolder relies on this for the session it reads.
            sessionManager = new SessionManager(context1);

            geocoder = new Geocoder(context1, Locale.getDefault());}

    }
    /**
     * context1 must be an Activity, since it is cast here. The result goes to that Activity's
     * onRequestPermissionsResult under request code 101.
     */
    private void requestForSpecificPermission() {
        ActivityCompat.requestPermissions((Activity) context1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO,Manifest.permission.GET_ACCOUNTS
        }, 101);}

    // Returns true as soon as any one of the listed permissions is granted.
    private boolean checkIfAlreadyhavePermission() {
        int permissionExternalStorageRead = ContextCompat.checkSelfPermission(context1, Manifest.permission.READ_EXTERNAL_STORAGE);

        int permissionExternalStorageWrite = ContextCompat.checkSelfPermission(context1, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int permissionPhoneState = ContextCompat.checkSelfPermission(context1, Manifest.permission.READ_PHONE_STATE);
        int permissionCallLog = ContextCompat.checkSelfPermission(context1, Manifest.permission.READ_CALL_LOG);
        int permissionCall = ContextCompat.checkSelfPermission(context1, Manifest.permission.CALL_PHONE);
        int permissionRecordAudio = ContextCompat.checkSelfPermission(context1, Manifest.permission.RECORD_AUDIO);
        int permissionAccount = ContextCompat.checkSelfPermission(context1, Manifest.permission.GET_ACCOUNTS);


        // The checks run in this order and the first granted one returns true. Example: with only
        // RECORD_AUDIO granted, the first five checks fail and the sixth returns true.
        if (permissionExternalStorageRead == PackageManager.PERMISSION_GRANTED) {
            Log.e("permission2", "coarse");
            return true;
        } else if (permissionExternalStorageWrite == PackageManager.PERMISSION_GRANTED) {
            Log.e("permission2", "coarse");
            return true;
        } else if (permissionPhoneState == PackageManager.PERMISSION_GRANTED) {
            Log.e("permission2", "coarse");
            return true;
        } else if (permissionCallLog == PackageManager.PERMISSION_GRANTED) {
            Log.e("permission2", "coarse");
            return true;
        } else if (permissionCall == PackageManager.PERMISSION_GRANTED) {
            Log.e("permission2", "coarse");
            return true;
        } else if (permissionRecordAudio == PackageManager.PERMISSION_GRANTED) {
            Log.e("permission2", "coarse");
            return true;
        } else if (permissionAccount == PackageManager.PERMISSION_GRANTED) {
            Log.e("permission2", "coarse");
            return true;
        } else {
            return false;
        }

    }



}
