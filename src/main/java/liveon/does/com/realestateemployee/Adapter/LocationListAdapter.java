package liveon.does.com.realestateemployee.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.dao.LocationListDAO;

/** Paged list of an employee's recorded locations. */
public class LocationListAdapter extends LoadMoreAdapter<LocationListDAO, LocationListAdapter.ViewHolder> {

        public LocationListAdapter(RecyclerView recyclerView, List<LocationListDAO> locationListDAO, Context context1) {
            super(recyclerView, locationListDAO, context1);
        }

        @Override
        ViewHolder createRow(LayoutInflater inflater, ViewGroup parent) {
            return new ViewHolder(inflater.inflate(R.layout.location_list_cardview, parent, false));
        }

        @Override
        void bindRow(ViewHolder viewHolder, int position) {
            LocationListDAO current = items.get(position);
            viewHolder.address_tv.setText(current.getAddress());
            viewHolder.date_tv.setText(current.getLoc_date());
            viewHolder.time_tv.setText(current.getLoc_time());
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView address_tv, date_tv, time_tv;

            public ViewHolder(View itemView) {
                super(itemView);

                address_tv = itemView.findViewById(R.id.address_tv);
                date_tv = itemView.findViewById(R.id.date_tv);
                time_tv = itemView.findViewById(R.id.time_tv);
            }
        }
}
