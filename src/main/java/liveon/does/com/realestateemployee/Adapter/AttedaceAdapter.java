/*
 * Lists attendance records, one row each, with date, in time, out time and status. An in or out
 * time of "00:00:00" or empty is shown as "-". The status cell gets one background color for "P"
 * and another for any other status.
 */
package liveon.does.com.realestateemployee.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.dao.AttedaceDAO;

public class AttedaceAdapter extends RecyclerView.Adapter<AttedaceAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<AttedaceDAO> attedaceDAOS;

    public AttedaceAdapter(Context context, ArrayList<AttedaceDAO> attedaceDAOS) {
        this.context = context;
        this.attedaceDAOS = attedaceDAOS;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendace_row, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.dateTv.setText(attedaceDAOS.get(position).getDate());

        // Each record must carry non-null in time, out time and status strings, as they are
        // compared directly. Example: an out time of "00:00:00" shows "-", while "18:05:00" is
        // shown as given.
        if (attedaceDAOS.get(position).getOutTime().equals("00:00:00") || attedaceDAOS.get(position).getOutTime().equals("")) {
            holder.outTimeTv.setText("-");
        } else {


            holder.outTimeTv.setText(attedaceDAOS.get(position).getOutTime());
        }
        if (attedaceDAOS.get(position).getInTime().equals("00:00:00") || attedaceDAOS.get(position).getInTime().equals("")) {
            holder.inTimeTv.setText("-");
        } else {
            holder.inTimeTv.setText(attedaceDAOS.get(position).getInTime());
        }
        holder.statusTv.setText(attedaceDAOS.get(position).getStatus());

        // The comparison is exact and case-sensitive, so "p" or "P " gets the second color.
        if (attedaceDAOS.get(position).getStatus().equals("P")) {
            holder.statusTv.setBackgroundColor(Color.parseColor("#1bbc9b"));
        } else {
            holder.statusTv.setBackgroundColor(Color.parseColor("#E64A19"));
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; it is read directly, so the caller's later changes show after
        // a notify call.
        return attedaceDAOS.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {


        TextView dateTv, inTimeTv, outTimeTv, statusTv;

        public MyViewHolder(View view) {
            super(view);

            dateTv = (TextView) view.findViewById(R.id.dateTv);
            inTimeTv = (TextView) view.findViewById(R.id.inTimeTv);
            outTimeTv = (TextView) view.findViewById(R.id.outTimeTv);
            statusTv = (TextView) view.findViewById(R.id.statusTv);
        }
    }
}
