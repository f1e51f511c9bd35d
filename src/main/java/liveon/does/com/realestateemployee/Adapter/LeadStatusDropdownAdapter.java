package liveon.does.com.realestateemployee.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import liveon.does.com.realestateemployee.Activity.LeadStatusActivity;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.dao.Spinner_1_DAO;

/**
 * Searchable employee list for the LeadStatusActivity popup. empDAOS is the full list. mFilteredList
 * is what is shown, and both start as the same list.
 */
public class LeadStatusDropdownAdapter extends RecyclerView.Adapter<LeadStatusDropdownAdapter.ViewHolder> {
    private List<Spinner_1_DAO> mFilteredList, empDAOS;
    Context context;
    Spinner_1_DAO current;
    View itemView;

    public LeadStatusDropdownAdapter(Context context, List<Spinner_1_DAO> empDAOS) {
        this.context = context;
        this.empDAOS = empDAOS;
        this.mFilteredList = empDAOS;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(context).inflate(R.layout.dropdown_list_raw, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        current = mFilteredList.get(position);
        holder.terryName.setText(current.getName_spinner_1());
        holder.terryName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((LeadStatusActivity) context).onEmpPopupClick(mFilteredList.get(position).getId_spinner_1(), mFilteredList.get(position).getName_spinner_1());

            }
        });
    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                String charString = constraint.toString();
                Log.e("charString", charString);
                if (charString.isEmpty()) {

                    mFilteredList = empDAOS;
                } else {

                    ArrayList<Spinner_1_DAO> filteredList = new ArrayList<>();
                    for (Spinner_1_DAO androidVersion : empDAOS) {

                        if (androidVersion.getName_spinner_1().toLowerCase().contains(charString.toLowerCase())) {

                            filteredList.add(androidVersion);
                        }
                    }

                    mFilteredList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = mFilteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                mFilteredList = (ArrayList<Spinner_1_DAO>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout terry;
        public TextView terryName;

        public ViewHolder(View itemView) {
            super(itemView);

            terryName = (TextView) itemView.findViewById(R.id.terryName);
            terry = (LinearLayout) itemView.findViewById(R.id.terry);
        }
    }
}
