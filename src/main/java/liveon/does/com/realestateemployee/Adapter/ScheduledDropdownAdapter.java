/*
 * Lists project names in a RecyclerView for a project picker, narrows them by a text filter, and
 * reports a tapped project's id and name back to ScheduledActivity. projectDAOS keeps the full
 * list, while mFilteredList is what is counted, bound and clicked. getFilter() computes a new list
 * on the filter's worker thread, then swaps mFilteredList and redraws on the UI thread, so the two
 * lists only ever share the same object when the query is empty. The Context must be a
 * ScheduledActivity for row taps to work.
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

import liveon.does.com.realestateemployee.Activity.ScheduledActivity;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Session.SessionManager;
import liveon.does.com.realestateemployee.dao.ProjectSpinnerDAO;

public class ScheduledDropdownAdapter extends RecyclerView.Adapter<ScheduledDropdownAdapter.ViewHolder> {

    /**
     * The complete, unfiltered project list; filtering reads it but never changes it.
     */
    private List<ProjectSpinnerDAO> projectDAOS;
    /**
     * The list currently on screen; every position used in binding and clicks indexes this list,
     * not projectDAOS.
     */
    private List<ProjectSpinnerDAO> mFilteredList;
    Context context1;
    View view1;
    SessionManager sessionManager;
    /**
     * Overwritten on each bind with the row last bound.
     */
    ProjectSpinnerDAO current;

    public ScheduledDropdownAdapter(Context context1, List<ProjectSpinnerDAO> projectDAOList) {
        this.context1 = context1;
        this.projectDAOS = projectDAOList;
        // Both fields start as the same list. Filtering replaces mFilteredList and never edits it,
        // so projectDAOS stays complete.
        this.mFilteredList = projectDAOList;
        sessionManager = new SessionManager(context1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view1 keeps only the most recently inflated row.
        view1 = LayoutInflater.from(context1).inflate(R.layout.dropdown_list_raw, parent, false);
        return new ViewHolder(view1);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        current = mFilteredList.get(position);
        holder.terryName.setText(current.getProjectname());
        // Positions index mFilteredList, so after filtering the tap reports the filtered project
        // at that row; context1 must be a ScheduledActivity or the cast throws.
        holder.terryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ScheduledActivity) context1).onProjectPopupClick(mFilteredList.get(position).getProjectid(), mFilteredList.get(position).getProjectname());
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts only the filtered rows, so a query that matches nothing shows an empty list.
        return mFilteredList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView terryName;
        public LinearLayout terry;

        public ViewHolder(View view) {
            super(view);
            terryName = (TextView) view.findViewById(R.id.terryName);

            terry = (LinearLayout) view.findViewById(R.id.terry);
        }
    }

    /**
     * Returns a new Filter on each call; all of them write the same mFilteredList.
     */
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // A null query throws here, since toString() is called on it directly.
                String charString = charSequence.toString();
                Log.e("charString", charString);

                // Built on the filter's worker thread; only publishResults (UI thread) shows it.
                List<ProjectSpinnerDAO> result;
                // An empty query shows the complete list again by handing back projectDAOS itself.
                if (charString.isEmpty()) {
                    result = projectDAOS;
                } else {

                    ArrayList<ProjectSpinnerDAO> filteredList = new ArrayList<>();

                    // Example: the query "AR" keeps a project named "Park View", because "park
                    // view" contains "ar".
                    for (ProjectSpinnerDAO project : projectDAOS) {

                        // Both the project name and the query are lowercased, so the match
                        // ignores case. A null project name throws.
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
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast requires the constructor's list to be an ArrayList, because an empty
                // query hands that list back here.
                mFilteredList = (ArrayList<ProjectSpinnerDAO>) filterResults.values;
                // The whole list is redrawn, since the filtered list can differ from the old one
                // at any position.
                notifyDataSetChanged();

            }
        };
    }
}
