package liveon.does.com.realestateemployee.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import liveon.does.com.realestateemployee.R;

/**
 * The searchable popup list of the add-lead, add-payment and lead-status pickers. items is the
 * full list. mFilteredList is what is shown, and both start as the same list. Each picker gives a
 * row's name and what a tap on it does.
 */
public abstract class SearchDropdownAdapter<T> extends RecyclerView.Adapter<SearchDropdownAdapter.ViewHolder> {
    private List<T> mFilteredList, items;
    Context context;

    SearchDropdownAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        this.mFilteredList = items;
    }

    /** The name a row shows and the search matches. It must not be null. */
    abstract String nameOf(T item);

    /** Hands the tapped item back to the screen that is the context. */
    abstract void onPick(T item);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.dropdown_list_raw, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.terryName.setText(nameOf(mFilteredList.get(position)));
        // The item at the bound position in the list current at click time is passed back.
        holder.terryName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onPick(mFilteredList.get(position));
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
                // Built on the filter's worker thread; only publishResults (UI thread) shows it.
                List<T> result;
                // An empty query restores the full list. Otherwise this is a case-insensitive
                // substring match on the name, e.g. "park" matches "Green Park" and "PARKVIEW".
                if (charString.isEmpty()) {
                    result = items;
                } else {
                    ArrayList<T> filteredList = new ArrayList<>();
                    for (T item : items) {
                        if (nameOf(item).toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(item);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                mFilteredList = (List<T>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout terry;
        public TextView terryName;

        public ViewHolder(View itemView) {
            super(itemView);

            terryName = (TextView) itemView.findViewById(R.id.terryName);
            terry = (LinearLayout) itemView.findViewById(R.id.terry);
        }
    }
}
