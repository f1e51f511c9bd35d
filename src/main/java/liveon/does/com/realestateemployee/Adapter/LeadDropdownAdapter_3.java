/*
 * Lists projects in a RecyclerView for an InteractionActivity popup and narrows them as the user
 * types. Typing goes through getFilter: performFiltering builds the matching list, and
 * publishResults swaps it into mFilteredList and redraws. getItemCount and onBindViewHolder read
 * only mFilteredList. Tapping a name calls back into the activity with that project's id and name.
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

import liveon.does.com.realestateemployee.Activity.InteractionActivity;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Session.SessionManager;
import liveon.does.com.realestateemployee.dao.ProjectSpinnerDAO;

/**
 * Searchable project list for the InteractionActivity popup. projectDAOS is the full list.
 * mFilteredList is what is shown, and both start as the same list.
 */
public class LeadDropdownAdapter_3 extends RecyclerView.Adapter<LeadDropdownAdapter_3.ViewHolder> {
    private List<ProjectSpinnerDAO> mFilteredList, projectDAOS;
    Context context;
    /**
     * Reassigned on each bind, so it holds the most recently bound project.
     */
    ProjectSpinnerDAO current;
    View itemView;
    SessionManager sessionManager;

    public LeadDropdownAdapter_3(Context context, List<ProjectSpinnerDAO> projectDAOS) {
        this.context = context;
        this.projectDAOS = projectDAOS;
        this.mFilteredList = projectDAOS;
        sessionManager = new SessionManager(this.context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView attaches the row itself, so inflate gets the parent only for layout params.
        itemView = LayoutInflater.from(context).inflate(R.layout.dropdown_list_raw, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        current = mFilteredList.get(position);
        holder.terryName.setText(current.getProjectname());
        // Each bind sets a new listener, replacing the one a recycled row had. The listener
        // captures position at bind time and reads mFilteredList on tap; a new filter result
        // rebinds all visible rows, which keeps the two in step. The context cast throws
        // ClassCastException unless the adapter was built with an InteractionActivity.
        holder.terryName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((InteractionActivity) context).onProjectPopupClick(mFilteredList.get(position).getProjectid(), mFilteredList.get(position).getProjectname());

            }
        });
    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    /**
     * Each call returns a new Filter, but every one of them replaces the same mFilteredList.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // A null constraint throws here, so the query must be a non-null CharSequence.
                String charString = constraint.toString();
                Log.e("charString", charString);
                // Built on the filter's worker thread; only publishResults (UI thread) shows it.
                List<ProjectSpinnerDAO> result;
                // An empty query restores the full list. The filter builds new lists and never
                // modifies projectDAOS.
                if (charString.isEmpty()) {

                    result = projectDAOS;
                } else {

                    ArrayList<ProjectSpinnerDAO> filteredList = new ArrayList<>();
                    for (ProjectSpinnerDAO project : projectDAOS) {

                        // This is a case-insensitive substring match that keeps list order: the
                        // query "park" keeps "Park Avenue" and "GREENPARK" and drops "Lake View".
                        // getProjectname must not be null.
                        if (project.getProjectname().toLowerCase().contains(charString.toLowerCase())) {

                            filteredList.add(project);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast needs an ArrayList. For an empty query the values are projectDAOS, so the
                // constructor list must be an ArrayList.
                mFilteredList = (ArrayList<ProjectSpinnerDAO>) results.values;
                // Every row is treated as changed, so all visible rows rebind with the new list.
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
