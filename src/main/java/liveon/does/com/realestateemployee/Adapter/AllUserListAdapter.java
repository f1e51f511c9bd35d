package liveon.does.com.realestateemployee.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import liveon.does.com.realestateemployee.Activity.UserReferenceListActivity;
import liveon.does.com.realestateemployee.Interface.OnLoadMoreListener;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.dao.AllUserListDAO;

/**
 * Paged list of app users. It uses the same scheme as the lead list: a null entry is the loading
 * row, load-more fires within five items of the end, and setLoaded re-arms it. A tap on a user
 * opens that user's leads.
 */
public class AllUserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<AllUserListDAO> appointmentListDAOS;
        Context context1;
        AllUserListDAO current;
        private OnLoadMoreListener onLoadMoreListener;

        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;

        private boolean isLoading;
        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;



        public AllUserListAdapter(RecyclerView recyclerView, List<AllUserListDAO> appointmentListDAO, Context context1) {
            this.appointmentListDAOS = appointmentListDAO;
            this.context1 = context1;


            // The RecyclerView must already use a LinearLayoutManager, or this cast fails.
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
                        // The flag stays set until the owner calls setLoaded, which stops repeated
                        // requests while a page is pending.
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
            return appointmentListDAOS.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                View viewItem = LayoutInflater.from(context1).inflate(R.layout.all_user_cardview, parent, false);
                return new AllUserListAdapter.ViewHolder(viewItem);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View viewLoading = LayoutInflater.from(context1).inflate(R.layout.item_loading, parent, false);
                return new AllUserListAdapter.LoadingViewHolder(viewLoading);
            }
            return null;
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof AllUserListAdapter.ViewHolder) {
                current = appointmentListDAOS.get(position);

                AllUserListAdapter.ViewHolder viewHolder = (AllUserListAdapter.ViewHolder) holder;

                viewHolder.txt_name.setText(current.getStaffname());
                viewHolder.txt_mobile.setText(current.getMobileno());
                viewHolder.txt_email.setText(current.getEmail());
                viewHolder.txt_city.setText(current.getCityname());
                viewHolder.txt_address.setText(current.getAddress());
                viewHolder.txt_date.setText(current.getReg_date());
                viewHolder.txt_totlead.setText(current.getTotleads());

                // The handler reads the list by position, since current holds only the latest bind.
                viewHolder.lay_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context1, UserReferenceListActivity.class);
                        intent.putExtra("Staffid", appointmentListDAOS.get(position).getStaffid());
                        intent.putExtra("Staffname", appointmentListDAOS.get(position).getStaffname());
                        context1.startActivity(intent);
                    }
                });


            } else if (holder instanceof AllUserListAdapter.LoadingViewHolder) {
                AllUserListAdapter.LoadingViewHolder loadingViewHolder = (AllUserListAdapter.LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }

        }

        @Override
        public int getItemCount() {
            return appointmentListDAOS == null ? 0 : appointmentListDAOS.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView txt_name, txt_mobile, txt_email, txt_city, txt_address, txt_date, txt_totlead;
            public LinearLayout lay_card;

            public ViewHolder(View itemView) {
                super(itemView);

                txt_name = itemView.findViewById(R.id.txt_name);
                txt_mobile = itemView.findViewById(R.id.txt_mobile);
                txt_email = itemView.findViewById(R.id.txt_email);
                txt_city = itemView.findViewById(R.id.txt_city);
                txt_address = itemView.findViewById(R.id.txt_address);
                txt_date = itemView.findViewById(R.id.txt_date);
                txt_totlead = itemView.findViewById(R.id.txt_totlead);
                lay_card = itemView.findViewById(R.id.lay_card);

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
