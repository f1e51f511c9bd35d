/*
 * Shows lead records as cards with call, SMS and WhatsApp buttons, and pages in more records as
 * the user scrolls. The constructor attaches a scroll listener to the given RecyclerView. When the
 * last visible row comes near the end of the list, it calls the registered OnLoadMoreListener once
 * and sets isLoading. The host then appends data and calls setLoaded to allow the next request. A
 * null entry in the list is drawn as a progress row instead of a card. The call and SMS buttons
 * first go through the runtime-permission helpers at the bottom of the class.
 */
package liveon.does.com.realestateemployee.Adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import liveon.does.com.realestateemployee.Interface.OnLoadMoreListener;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Session.SessionManager;
import liveon.does.com.realestateemployee.dao.LeadListDAO;

public class UserReferenceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter keeps the caller's list reference rather than a copy, so entries the caller adds
     * or removes show up here once RecyclerView is notified.
     */
    private List<LeadListDAO> appointmentListDAOS;
    Context context1;
    /**
     * Reassigned on every card bind and read only inside that bind; it holds no state between
     * rows.
     */
    LeadListDAO current;
    private OnLoadMoreListener onLoadMoreListener;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    /**
     * Gate for the scroll trigger: it becomes true when a load is requested and only setLoaded
     * clears it.
     */
    private boolean isLoading;
    /**
     * How many rows before the end the next page is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;

    SessionManager sessionManager;

    public UserReferenceListAdapter(RecyclerView recyclerView, List<LeadListDAO> appointmentListDAO, Context context1) {
        this.appointmentListDAOS = appointmentListDAO;
        this.context1 = context1;


        // The cast needs a LinearLayoutManager to be set on the RecyclerView before this adapter
        // is built; a different manager type fails here.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();
                // Load-more fires once the last visible position is within visibleThreshold of the
                // end. For example, with 20 items and a threshold of 5, reaching position 15 gives
                // 20 <= 20 and triggers it.
                // An emptied list, cleared for a new range or project, asks for no next page.
                if (!isLoading
                        && totalItemCount > 0 && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so later scrolls stay quiet until
                    // setLoaded is called.
                    isLoading = true;
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null element marks a loading placeholder; every non-null element is a lead card.
        return appointmentListDAOS.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View viewItem = LayoutInflater.from(context1).inflate(R.layout.all_lead_cardview, parent, false);
            return new UserReferenceListAdapter.ViewHolder(viewItem);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View viewLoading = LayoutInflater.from(context1).inflate(R.layout.item_loading, parent, false);
            return new UserReferenceListAdapter.LoadingViewHolder(viewLoading);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof UserReferenceListAdapter.ViewHolder) {
            // Card rows only; loading rows never reach this branch, so current is never null here.
            current = appointmentListDAOS.get(position);

            UserReferenceListAdapter.ViewHolder viewHolder = (UserReferenceListAdapter.ViewHolder) holder;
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

            // The shared card layout has verify and fetch icons, and this list always hides them.
            viewHolder.verify.setVisibility(View.GONE);
            viewHolder.fetch.setVisibility(View.GONE);

            // Each click listener reads the entry at the position captured when the row was bound.
            viewHolder.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without the permissions, a tap only shows the request dialog. The user has
                    // to tap again after granting to place the call.
                    // The check passes on any one permission; the call needs CALL_PHONE too.
                    if (!checkIfAlreadyhavePermission()
                            || ContextCompat.checkSelfPermission(context1, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        requestForSpecificPermission();
                    } else {
                        String mobil_no = appointmentListDAOS.get(position).getMobileno();
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        // ACTION_CALL with a tel: URI places the call directly instead of opening
                        // the dialer.
                        callIntent.setData(Uri.parse("tel:" + mobil_no));
                        context1.startActivity(callIntent);
                    }

                }
            });

            viewHolder.message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the any-one-permission check guards SMS; sending goes through the
                    // messaging app, so no call permission is checked.
                    if (!checkIfAlreadyhavePermission()) {
                        requestForSpecificPermission();
                    } else {
                        String mobil_no = appointmentListDAOS.get(position).getMobileno();
                        // An sms: URI with an empty sms_body opens a messaging app with the number
                        // filled in and no text.
                        Intent sms = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + mobil_no));
                        sms.putExtra("sms_body", "");
                        context1.startActivity(sms);
                    }

                }
            });

            viewHolder.whatsup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If no installed app can open the link, startActivity throws, and the catch
                    // only logs the stack trace, so the tap does nothing.
                    try {
                        String mobil_no = appointmentListDAOS.get(position).getMobileno();
                        // The stored mobile number is appended unchanged after a fixed prefix in a
                        // wa.me link.
                        String url = "https://wa.me/91"+mobil_no;
                        Uri mUri = Uri.parse(url);
                        Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
                        context1. startActivity(mIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else if (holder instanceof UserReferenceListAdapter.LoadingViewHolder) {
            UserReferenceListAdapter.LoadingViewHolder loadingViewHolder = (UserReferenceListAdapter.LoadingViewHolder) holder;
            // Loading rows show only an indeterminate spinner; no list data is bound to them.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing and getItemViewType is
        // never called.
        return appointmentListDAOS == null ? 0 : appointmentListDAOS.size();
    }

    /**
     * Looks up every card view once when a row is inflated, so binding only sets text and
     * listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_name, txt_mobile, txt_phone, txt_email, txt_city, txt_date, txt_time, txt_follow, txt_address, txt_project, txt_assignname;
        public ImageView fetch, verify, call, whatsup, message;
        public LinearLayout lay_card;

        public ViewHolder(View itemView) {
            super(itemView);

            txt_name = itemView.findViewById(R.id.txt_name);
            txt_mobile = itemView.findViewById(R.id.txt_mobile);
            txt_phone = itemView.findViewById(R.id.txt_phone);
            txt_email = itemView.findViewById(R.id.txt_email);
            txt_city = itemView.findViewById(R.id.txt_city);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_time = itemView.findViewById(R.id.txt_time);
            txt_follow = itemView.findViewById(R.id.txt_follow);
            txt_address = itemView.findViewById(R.id.txt_address);
            txt_project = itemView.findViewById(R.id.txt_project);
            txt_assignname = itemView.findViewById(R.id.txt_assignname);
            fetch = itemView.findViewById(R.id.fetch);
            verify = itemView.findViewById(R.id.verify);

            call = itemView.findViewById(R.id.call);
            whatsup = itemView.findViewById(R.id.whatsup);
            message = itemView.findViewById(R.id.message);
            lay_card = itemView.findViewById(R.id.lay_card);

        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);

            progressBar = view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Must be called by the host after a page finishes loading; until then the scroll listener
     * never asks for another page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Asks for seven permissions in one dialog under request code 101. The result goes to the
     * hosting activity's onRequestPermissionsResult, not to this adapter.
     */
    private void requestForSpecificPermission() {

        // The cast requires the constructor's context to be an Activity.
        ActivityCompat
                .requestPermissions((Activity) context1, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,

                        Manifest.permission.WRITE_EXTERNAL_STORAGE,

                        Manifest.permission.READ_PHONE_STATE,

                        Manifest.permission.READ_CALL_LOG,

                        Manifest.permission.CALL_PHONE,

                        Manifest.permission.RECORD_AUDIO,

                        Manifest.permission.GET_ACCOUNTS

                }, 101);
    }

    /**
     * Checks six permissions in a fixed order and returns true at the first one granted. It
     * returns false only when none are granted, and RECORD_AUDIO is not checked.
     */
    private boolean checkIfAlreadyhavePermission() {
        int result = ContextCompat.checkSelfPermission(context1, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(context1, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(context1, Manifest.permission.READ_PHONE_STATE);
        int result3 = ContextCompat.checkSelfPermission(context1, Manifest.permission.READ_CALL_LOG);
        int result4 = ContextCompat.checkSelfPermission(context1, Manifest.permission.CALL_PHONE);
        int result5 = ContextCompat.checkSelfPermission(context1, Manifest.permission.GET_ACCOUNTS);

        // For example, with only CALL_PHONE granted, the first four checks fail and result4
        // returns true.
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
        }
        return false;
    }

}
