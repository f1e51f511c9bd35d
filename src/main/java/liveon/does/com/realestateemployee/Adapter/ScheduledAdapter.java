/*
 * Shows scheduled leads in a RecyclerView, drawing a progress row for each null list entry, and
 * asks its OnLoadMoreListener for the next page when scrolling nears the end. The scroll listener
 * added in the constructor sets isLoading, and the owner must call setLoaded() after each page
 * before another request can fire. Each lead row can open the detail screen, place a call recorded
 * through one shared CallRecord, open the messaging app, or open a chat link. The detail and call
 * actions first store the lead id (and, for calls, the stage id) in SessionManager, since their
 * intents carry no extras. The SessionManager is created in the row holder's constructor, and the
 * Context is cast to Activity for permission requests, so the adapter must be given an Activity.
 */
package liveon.does.com.realestateemployee.Adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import java.util.List;

import liveon.does.com.realestateemployee.Activity.EnquiryDetailActivity;
import liveon.does.com.realestateemployee.Custom.CallRecord;
import liveon.does.com.realestateemployee.Interface.OnLoadMoreListener;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Session.SessionManager;
import liveon.does.com.realestateemployee.dao.LeadListDAO;

/**
 * Rows are either VIEW_TYPE_ITEM (a lead card) or VIEW_TYPE_LOADING (a spinner), chosen per
 * position by whether the list entry is null.
 */
public class ScheduledAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference as passed in, so the owner adds pages or loading placeholders to this same
     * list and then notifies the adapter.
     */
    private List<LeadListDAO> appointmentListDAOS;
    private OnLoadMoreListener onLoadMoreListener;
    Context context1;
    /**
     * Assigned in ViewHolder's constructor, not here, so it is null until the first lead row has
     * been created.
     */
    SessionManager sessionManager;
    private  String Id = "";
    private  String app_id = "";
    private  String p_id = "";
    private  String due = "";
    /**
     * Created lazily on the first permitted call tap and reused for every later call from this
     * list.
     */
    public CallRecord callRecord;
    /**
     * Returned by getItemViewType and matched in onCreateViewHolder; the two values must stay
     * distinct.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    public String act_Name = "";
    /**
     * True from the moment a load is requested until setLoaded(); while true, scrolling requests
     * nothing.
     */
    private boolean isLoading;
    /**
     * Number of rows before the end at which the next page is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;

    /**
     * Overwritten on every bind, so after binding it holds whichever row was bound last; click
     * handlers read the list by position instead.
     */
    LeadListDAO current;

    /**
     * The RecyclerView must already have a LinearLayoutManager; it is cast and captured once here,
     * so a manager set later is never seen by the scroll listener.
     */
    public ScheduledAdapter(RecyclerView recyclerView, List<LeadListDAO> studentListDAOS, Context context1) {
        this.appointmentListDAOS = studentListDAOS;
        this.context1 = context1;
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Both values are re-read on every scroll event, including upward scrolls where dy
                // is negative.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Fires once the last visible row is within visibleThreshold of the end. With 20
                // items and a threshold of 5, it fires when position 15 becomes visible. isLoading
                // blocks repeat calls until setLoaded().
                // An emptied list, cleared for a new range or project, asks for no next page.
                if (!isLoading && totalItemCount > 0 && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    // End has been reached
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so paging stays blocked until
                    // setLoaded() either way.
                    isLoading = true;
                }
            }
        });
    }


    /**
     * May be set after construction; the scroll listener reads this field on each scroll, not
     * once.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is how a loading row is represented; every non-null entry is drawn as a
        // lead card.
        return appointmentListDAOS.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context1).inflate(R.layout.scheduled_lead_cardview, parent, false);
            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context1).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        // Not reached for the two types getItemViewType returns.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            // Each text field is set on every bind, so a recycled card never shows the previous
            // lead's values.
            current = appointmentListDAOS.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.txt_name.setText(current.getLeadname());
            viewHolder.txt_mobile.setText(current.getMobileno());
            viewHolder.txt_phone.setText(current.getPhoneno());
            viewHolder.txt_email.setText(current.getEmail());
            viewHolder.txt_city.setText(current.getCityname());
            viewHolder.txt_date.setText(current.getLadddate());
            viewHolder.txt_time.setText(current.getLtime());
            viewHolder.txt_follow.setText(current.getFollowups());
            viewHolder.txt_stage.setText(current.getStagename());
            viewHolder.txt_address.setText(current.getPerson_address());
            viewHolder.txt_project.setText(current.getProject());
            viewHolder.txt_assignname.setText(current.getAssignto());

            // position is captured when the row is bound; the tap reads the list at that index
            // when clicked.
            viewHolder.lay_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context1, EnquiryDetailActivity.class);
                    String leadid = appointmentListDAOS.get(position).getLeadid();
                    // Relies on sessionManager having been set by a ViewHolder constructor, which
                    // has run by the time any card exists.
                    sessionManager.setCallEnquiryid(leadid);
                    context1.startActivity(intent);
                }
            });


            viewHolder.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without permission the tap only triggers the request, and the user has to
                    // tap again after granting.
                    // The check passes on any one permission; the call needs CALL_PHONE too.
                    if (!checkIfAlreadyhavePermission()
                            || ContextCompat.checkSelfPermission(context1, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        requestForSpecificPermission();
                    } else {
                        // The lead and stage ids go into the session before dialling, so they are
                        // stored before the call starts.
                        String leadid = appointmentListDAOS.get(position).getLeadid();
                        String lstageid = appointmentListDAOS.get(position).getLstageid();
                        sessionManager.setCallEnquiryid(leadid);
                        sessionManager.setLstage(lstageid);
                        String number = appointmentListDAOS.get(position).getMobileno();
                        // ACTION_CALL dials at once without the dialer's confirmation; the mobile
                        // number is used exactly as stored.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + number));
                        // The list keeps one CallRecord, which listens for one call at a time.
                        if (callRecord == null) callRecord = new CallRecord.Builder(context1)
                                .setRecordFileName("StarReco")
                                .setRecordDirName("StarICLRecording")
                                .setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION)
                                .setShowSeed(true)
                                .build();
                        Log.e("record..", "..");
                        // The receiver starts before the call intent, so it is in place when the
                        // call begins. ACTION_CALL needs CALL_PHONE, which the tap has checked.
                        callRecord.startCallReceiver();
                        context1.startActivity(intent);
                    }
                }
            });

            viewHolder.message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the same any-one-permission check as the call button, without the extra
                    // CALL_PHONE test.
                    if (!checkIfAlreadyhavePermission()) {
                        requestForSpecificPermission();
                    } else {
                        String phoneNumber = appointmentListDAOS.get(position).getMobileno();
                        // Opens the messaging app addressed to the lead with an empty body; the
                        // user writes and sends the message there.
                        Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + phoneNumber));
                        smsIntent.putExtra("sms_body", "");
                        context1.startActivity(smsIntent);
                    }
                }
            });

            viewHolder.whatsup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If no installed app can handle the link, startActivity throws; the exception
                    // is printed and the tap does nothing.
                    try {
                        // The stored mobile number is appended to a fixed prefix with no
                        // reformatting, so it must already be in the form the link expects.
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
            // The loading row has no data to bind; it only keeps its progress bar spinning.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows rather than throwing.
        return appointmentListDAOS == null ? 0 : appointmentListDAOS.size();
    }

    /**
     * Must be called by the owner after each page is handled; otherwise isLoading stays true and
     * no further page is ever requested.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Holds the progress bar of a loading row, looked up once when the row is inflated.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Looks up each view of a lead card once, when the card is inflated, so binding only sets text
     * and listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_name;

        public TextView txt_mobile;

        public TextView txt_phone;

        public TextView txt_email;

        public TextView txt_city;

        public TextView txt_date;

        public TextView txt_time;

        public TextView txt_follow;

        public TextView txt_stage;

        public TextView txt_address;

        public TextView txt_project;

        public TextView txt_assignname;

        public ImageView call;


        public ImageView whatsup;

        public ImageView message;

        public ImageView info;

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
            txt_stage = (TextView) itemView.findViewById(R.id.txt_stage);
            txt_address = (TextView) itemView.findViewById(R.id.txt_address);
            txt_project = (TextView) itemView.findViewById(R.id.txt_project);
            txt_assignname = (TextView) itemView.findViewById(R.id.txt_assignname);
            call = (ImageView) itemView.findViewById(R.id.call);
            whatsup = (ImageView) itemView.findViewById(R.id.whatsup);
            message = (ImageView) itemView.findViewById(R.id.message);
            info = (ImageView) itemView.findViewById(R.id.info);
            lay_card = (LinearLayout) itemView.findViewById(R.id.lay_card);
            // Every new holder replaces the adapter-wide sessionManager with a fresh instance
            // built on the same context.
            sessionManager = new SessionManager(context1);


        }
    }

    /**
     * Requests all seven permissions at once with request code 101; context1 must be an Activity
     * or the cast throws, and the grant result is delivered to that Activity, not to this adapter.
     */
    private void requestForSpecificPermission() {
        ActivityCompat.requestPermissions((Activity) context1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO, Manifest.permission.GET_ACCOUNTS}, 101);

    }

    /**
     * Queries all seven permissions first, then returns true at the first granted one in the
     * listed order, logging the same message for each; it returns false only when none of the
     * seven is granted.
     */
    private boolean checkIfAlreadyhavePermission() {
        int result = ContextCompat.checkSelfPermission(context1, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(context1, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(context1, Manifest.permission.READ_PHONE_STATE);
        int result3 = ContextCompat.checkSelfPermission(context1, Manifest.permission.READ_CALL_LOG);
        int result4 = ContextCompat.checkSelfPermission(context1, Manifest.permission.CALL_PHONE);
        int result5 = ContextCompat.checkSelfPermission(context1, Manifest.permission.RECORD_AUDIO);
        int result6 = ContextCompat.checkSelfPermission(context1, Manifest.permission.GET_ACCOUNTS);

        if (result == PackageManager.PERMISSION_GRANTED) {

            Log.e("permission2", "coarse");
            return true;
        } else if (result1 == PackageManager.PERMISSION_GRANTED) {
            Log.e("permission2", "coarse");
            return true;
        } else if (result2 == PackageManager.PERMISSION_GRANTED) {
            Log.e("permission2", "coarse");
            return true;
        } else if (result3 == PackageManager.PERMISSION_GRANTED) {
            Log.e("permission2", "coarse");
            return true;
        } else if (result4 == PackageManager.PERMISSION_GRANTED) {
            Log.e("permission2", "coarse");
            return true;
        } else if (result5 == PackageManager.PERMISSION_GRANTED) {
            Log.e("permission2", "coarse");
            return true;
        } else if (result6 == PackageManager.PERMISSION_GRANTED) {
            Log.e("permission2", "coarse");
            return true;
        }

        return false;
    }
}
