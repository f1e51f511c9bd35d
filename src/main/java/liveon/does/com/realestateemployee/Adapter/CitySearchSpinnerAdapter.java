/*
 * Shows a searchable list of cities and reports the tapped city's id and name to the hosting
 * ProjectListActivity. getFilter narrows the full list by case-insensitive substring on the city
 * name and swaps in the shown list on the UI thread. An empty query restores the full list. The
 * adapter's context must be a ProjectListActivity, since the click handler casts to it.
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

import liveon.does.com.realestateemployee.Activity.ProjectListActivity;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.Session.SessionManager;
import liveon.does.com.realestateemployee.dao.CityDAO;

/**
 * City picker list. mFilteredList is what is shown, and cityDAOS is the full source list.
 */
public class CitySearchSpinnerAdapter extends RecyclerView.Adapter<CitySearchSpinnerAdapter.ViewHolder> {
    Context context1;
    View view1;
    private List<CityDAO> cityDAOS;
    private List<CityDAO> mFilteredList;
    CityDAO current;
    SessionManager sessionManager;
    public CitySearchSpinnerAdapter(Context context, List<CityDAO> cityDAOS1) {
        this.context1 = context;
        this.cityDAOS = cityDAOS1;

        // Both fields start as the same list object, so until a filter runs, the shown list is the
        // source list itself.
        mFilteredList = cityDAOS1;
        sessionManager=new SessionManager(context1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view1 = LayoutInflater.from(context1).inflate(R.layout.dropdown_list_raw, parent, false);
        return new ViewHolder(view1);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        current = mFilteredList.get(position);

        holder.terryName.setText(current.getCityname());

        // At click time the listener reads mFilteredList by the position captured at bind, so it
        // reports whichever city is shown at that row then.
        holder.terryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ProjectListActivity) (context1)).onCityPopupClick(mFilteredList.get(position).getCityid(),
                        mFilteredList.get(position).getCityname());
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
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query must be non-null. Lowercasing it once here and each name in the loop
                // below makes the match case-insensitive.
                String charString = charSequence.toString().toLowerCase();
                Log.e("charString", charString);

                // Built on the filter's worker thread; only publishResults (UI thread) shows it.
                List<CityDAO> result;
                if (charString.isEmpty()) {
                    // An empty query returns the source list object itself, not a copy.
                    result = cityDAOS;
                } else {

                    ArrayList<CityDAO> filteredList = new ArrayList<>();

                    for (CityDAO city : cityDAOS) {
                        // Both the city name and the query are lowercased before the substring
                        // test. Example: "Pune" matches "pu" and "Pu".
                        if (city.getCityname().toLowerCase().contains(charString)) {
                            filteredList.add(city);
                        }

                    }

                    result = filteredList;
                }

                Filter.FilterResults filterResults = new Filter.FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                // The values are cast to ArrayList. The filtered branch always builds one, and the
                // empty-query branch passes cityDAOS, so the source list must be an ArrayList too.
                mFilteredList = (ArrayList<CityDAO>) filterResults.values;
                // Every row is rebound, since the new list can differ in length and order from the
                // last one.
                notifyDataSetChanged();
            }
        };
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
}
