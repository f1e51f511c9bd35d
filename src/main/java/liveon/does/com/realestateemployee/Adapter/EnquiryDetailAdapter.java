/*
 * Shows enquiry history entries in a RecyclerView, with one enquiry_detail_card per entry. The
 * constructor keeps the caller's list itself, so getItemCount and onBindViewHolder see whatever
 * that list holds at each call. ViewHolder finds the card's text views once, and binding only sets
 * their text and the schedule label's visibility.
 */
package liveon.does.com.realestateemployee.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.dao.EnquiryDetailDAO;

public class EnquiryDetailAdapter extends RecyclerView.Adapter<EnquiryDetailAdapter.ViewHolder> {

    private List<EnquiryDetailDAO> enquiryDetailDAOs;
    Context context;
    /**
     * Reassigned on every bind to the entry being drawn, so it holds the most recently bound
     * entry.
     */
    EnquiryDetailDAO current;

    public EnquiryDetailAdapter(Context context, List<EnquiryDetailDAO> enquiryDetailDAOs) {
        this.enquiryDetailDAOs = enquiryDetailDAOs;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the card its layout params from the RecyclerView
        // without attaching it, since RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.enquiry_detail_card, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        current = enquiryDetailDAOs.get(position);
        holder.eStage.setText(current.geteStage());
        holder.eActionby.setText(current.geteActionby());
        // An empty schedule date hides the schedule label, and any other value shows it. The
        // VISIBLE branch is needed because a recycled card may still be GONE from an earlier
        // entry. getScheduldate must not return null here.
        if (current.getScheduldate().equalsIgnoreCase("")) {
            holder.txt_schedul.setVisibility(View.GONE);
        } else {
            holder.txt_schedul.setVisibility(View.VISIBLE);
        }

        holder.eDate.setText(current.geteDate());
        holder.eTime.setText(current.geteTime());
        holder.eStatus.setText(current.geteStatus());
        holder.eRemark.setText(current.geteRemark());
    }

    @Override
    public int getItemCount() {
        return enquiryDetailDAOs.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView eStage, eActionby, eDate, eTime, eStatus, eRemark, txt_schedul;

        public ViewHolder(View itemView) {
            super(itemView);

            eStage = (TextView) itemView.findViewById(R.id.eStage);
            eActionby = (TextView) itemView.findViewById(R.id.eActionby);
            eDate = (TextView) itemView.findViewById(R.id.eDate);
            eTime = (TextView) itemView.findViewById(R.id.eTime);
            eStatus = (TextView) itemView.findViewById(R.id.eStatus);
            eRemark = (TextView) itemView.findViewById(R.id.eRemark);
            txt_schedul = (TextView) itemView.findViewById(R.id.txt_schedul);

        }
    }
}
