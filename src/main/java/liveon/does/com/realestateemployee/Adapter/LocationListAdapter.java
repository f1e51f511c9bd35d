package liveon.does.com.realestateemployee.Adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import liveon.does.com.realestateemployee.Interface.OnLoadMoreListener;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.dao.LocationListDAO;

/**
 * Paged list of an employee's recorded locations, in the same scheme as VerifyListAdapter: a null
 * entry is the loading row, load-more fires within five items of the end, and setLoaded re-arms it.
 */
public class LocationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<LocationListDAO> locationListDAOS;
        Context context1;
        LocationListDAO current;
        private OnLoadMoreListener onLoadMoreListener;

        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;

        private boolean isLoading;
        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;

        public LocationListAdapter(RecyclerView recyclerView, List<LocationListDAO> locationListDAO, Context context1) {
            this.locationListDAOS = locationListDAO;
            this.context1 = context1;

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();
                    if (!isLoading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });
        }

        public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
            this.onLoadMoreListener = mOnLoadMoreListener;
        }

        @Override
        public int getItemViewType(int position) {
            return locationListDAOS.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                View viewItem = LayoutInflater.from(context1).inflate(R.layout.location_list_cardview, parent, false);
                return new LocationListAdapter.ViewHolder(viewItem);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View viewLoading = LayoutInflater.from(context1).inflate(R.layout.item_loading, parent, false);
                return new LocationListAdapter.LoadingViewHolder(viewLoading);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof LocationListAdapter.ViewHolder) {
                current = locationListDAOS.get(position);

                LocationListAdapter.ViewHolder viewHolder = (LocationListAdapter.ViewHolder) holder;

                viewHolder.address_tv.setText(current.getAddress());
                viewHolder.date_tv.setText(current.getLoc_date());
                viewHolder.time_tv.setText(current.getLoc_time());

            } else if (holder instanceof LocationListAdapter.LoadingViewHolder) {
                LocationListAdapter.LoadingViewHolder loadingViewHolder = (LocationListAdapter.LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }

        }

        @Override
        public int getItemCount() {
            return locationListDAOS == null ? 0 : locationListDAOS.size();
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

        private class LoadingViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public LoadingViewHolder(View view) {
                super(view);

                progressBar = (ProgressBar)view.findViewById(R.id.progressBar1);
            }
        }

        /**
         * Must be called after each page arrives, otherwise no further load-more is fired.
         */
        public void setLoaded() {
            isLoading = false;
        }

}
