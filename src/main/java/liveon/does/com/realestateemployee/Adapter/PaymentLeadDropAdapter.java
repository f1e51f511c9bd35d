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

import liveon.does.com.realestateemployee.Activity.AddPaymentActivity;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Session.SessionManager;
import liveon.does.com.realestateemployee.dao.Spinner_4_DAO;

/**
 * Searchable lead list for the AddPaymentActivity popup. stateDAOS is the full list. mFilteredList
 * is what is shown, and both start as the same list.
 */
public class PaymentLeadDropAdapter extends RecyclerView.Adapter<PaymentLeadDropAdapter.ViewHolder> {
    private List<Spinner_4_DAO> mFilteredList, stateDAOS;
    Context context;
    Spinner_4_DAO current;
    View itemView;
    SessionManager sessionManager;

    public PaymentLeadDropAdapter(Context context, List<Spinner_4_DAO> stateDAOS) {
        this.context = context;
        this.stateDAOS = stateDAOS;
        this.mFilteredList = stateDAOS;
        sessionManager = new SessionManager(this.context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This field keeps only the most recently inflated row.
        itemView = LayoutInflater.from(context).inflate(R.layout.dropdown_list_raw, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        current = mFilteredList.get(position);
        holder.terryName.setText(current.getName_spinner_4());
        // The context must be an AddPaymentActivity or the cast throws on click. The lead at the
        // bound position in the list current at click time is passed back.
        holder.terryName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((AddPaymentActivity) context).onLeadPopupClick(mFilteredList.get(position).getId_spinner_4(), mFilteredList.get(position).getName_spinner_4());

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

                // The constraint must not be null.
                String charString = constraint.toString();
                Log.e("charString", charString);
                // An empty query restores the full list. The filter builds new lists and never
                // modifies stateDAOS.
                if (charString.isEmpty()) {

                    mFilteredList = stateDAOS;
                } else {

                    ArrayList<Spinner_4_DAO> filteredList = new ArrayList<>();
                    for (Spinner_4_DAO androidVersion : stateDAOS) {

                        // This is a case-insensitive substring match on the lead name, e.g. "amit"
                        // matches "Amit Kumar". getName_spinner_4 must not return null.
                        if (androidVersion.getName_spinner_4().toLowerCase().contains(charString.toLowerCase())) {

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
                // The cast needs an ArrayList. For an empty query the values are stateDAOS, so the
                // constructor list must be an ArrayList.
                mFilteredList = (ArrayList<Spinner_4_DAO>) results.values;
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
