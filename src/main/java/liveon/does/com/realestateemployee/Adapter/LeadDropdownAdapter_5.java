/*
 * Shows project names from a list of ProjectSpinnerDAO items as a searchable RecyclerView dropdown
 * and sends the tapped project's id and name to the hosting RegistryActivity. The adapter keeps
 * two lists: projectDAOS, the full set given at construction, and mFilteredList, the rows
 * currently shown, which starts as the same list object. A Filter from getFilter narrows the full
 * set by a query off the UI thread, then swaps mFilteredList and redraws, so getItemCount and
 * onBindViewHolder always read the latest published list.
 */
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

import liveon.does.com.realestateemployee.Activity.RegistryActivity;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Session.SessionManager;
import liveon.does.com.realestateemployee.dao.ProjectSpinnerDAO;

public class LeadDropdownAdapter_5 extends RecyclerView.Adapter<LeadDropdownAdapter_5.ViewHolder> {
    Context context;
    ProjectSpinnerDAO current;
    View view;
    SessionManager sessionManager;
    /**
     * projectDAOS is assigned only in the constructor, so every filter pass searches the complete
     * set rather than the previous result.
     */
    private List<ProjectSpinnerDAO> projectDAOS, mFilteredList;
    public LeadDropdownAdapter_5(Context context, List<ProjectSpinnerDAO> projectDAOS) {
        this.context = context;
        this.projectDAOS = projectDAOS;
        // Until a filter result is published both fields point to one list, so with no query every
        // project is shown.
        this.mFilteredList = projectDAOS;
        sessionManager = new SessionManager(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.dropdown_list_raw, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // current and view are adapter-wide fields overwritten on every bind or inflate, so each
        // holds only the most recent row.
        current = mFilteredList.get(position);
        holder.terryName.setText(current.getProjectname());

        // On tap the row is read from mFilteredList using the position captured at bind time, and
        // context is cast to RegistryActivity, so an adapter built with any other context throws
        // ClassCastException when a row is tapped.
        holder.terryName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                ((RegistryActivity)context).onProjectPopupClick( mFilteredList.get(position).getProjectid(), mFilteredList.get(position).getProjectname());
            }
        });
    }
    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView terryName;
        public LinearLayout terry;

        public ViewHolder(View itemView) {
            super(itemView);
            terryName = (TextView) itemView.findViewById(R.id.terryName);
            terry = itemView.findViewById(R.id.terry);
        }
    }
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                Log.e("charString", charString);
                // Built on the filter's worker thread; only publishResults (UI thread) shows it.
                List<ProjectSpinnerDAO> result;
                // An empty query, for example after the search box is cleared, returns the full
                // list object itself, not a copy, which restores every row.
                if ((charString.isEmpty())) {
                    result = projectDAOS;
                } else {

                    ArrayList<ProjectSpinnerDAO> filteredList = new ArrayList<>();

                    for (ProjectSpinnerDAO fillDAO : projectDAOS) {

                        // Keeps projects whose name contains the query text, ignoring case, in their
                        // original order; for example "park" matches "Green Park". A null project
                        // name throws here.
                        if (fillDAO.getProjectname().toLowerCase().contains(charString.toLowerCase())) {

                            filteredList.add(fillDAO);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing the list and calling notifyDataSetChanged redraws all rows;
                // getItemCount then reports the filtered size, for example 2 of 10 projects when a
                // query matches two names.
                mFilteredList = (ArrayList<ProjectSpinnerDAO>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


}
