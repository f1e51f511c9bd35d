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
import liveon.does.com.realestateemployee.dao.PaymentGivenListDAO;

/**
 * Paged list of reward payments. It uses the same scheme as the verify list: a null entry is the
 * loading row, load-more fires within five items of the end, and setLoaded re-arms it.
 */
public class PaymentGivenListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<PaymentGivenListDAO> paymentGivenListDAOS;
        Context context1;
        PaymentGivenListDAO current;
        private OnLoadMoreListener onLoadMoreListener;

        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;

        private boolean isLoading;
        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;



        public PaymentGivenListAdapter(RecyclerView recyclerView, List<PaymentGivenListDAO> paymentGivenListDAO, Context context1) {
            this.paymentGivenListDAOS = paymentGivenListDAO;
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
            // A null entry selects the progress row, and any other entry selects the payment card.
            return paymentGivenListDAOS.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                View viewItem = LayoutInflater.from(context1).inflate(R.layout.payment_given_list_cardview, parent, false);
                return new PaymentGivenListAdapter.ViewHolder(viewItem);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View viewLoading = LayoutInflater.from(context1).inflate(R.layout.item_loading, parent, false);
                return new PaymentGivenListAdapter.LoadingViewHolder(viewLoading);
            }
            return null;
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof PaymentGivenListAdapter.ViewHolder) {
                current = paymentGivenListDAOS.get(position);

                PaymentGivenListAdapter.ViewHolder viewHolder = (PaymentGivenListAdapter.ViewHolder) holder;

                viewHolder.staff_tv.setText(current.getStaffname());
                viewHolder.reward_tv.setText(current.getRewardname());
                viewHolder.date_tv.setText(current.getTrndate());
                viewHolder.type_tv.setText(current.getV_type());
                viewHolder.project_tv.setText(current.getProjectname());
                viewHolder.lead_tv.setText(current.getPersonname());
                viewHolder.amount_tv.setText(current.getAmount());
                viewHolder.remark_tv.setText(current.getRemark());

            } else if (holder instanceof PaymentGivenListAdapter.LoadingViewHolder) {
                PaymentGivenListAdapter.LoadingViewHolder loadingViewHolder = (PaymentGivenListAdapter.LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }

        }

        @Override
        public int getItemCount() {
            return paymentGivenListDAOS == null ? 0 : paymentGivenListDAOS.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView staff_tv, reward_tv, date_tv, type_tv, project_tv, lead_tv, amount_tv, remark_tv;

            public ViewHolder(View itemView) {
                super(itemView);

                staff_tv= itemView.findViewById(R.id.staff_tv);
                reward_tv= itemView.findViewById(R.id.reward_tv);
                date_tv= itemView.findViewById(R.id.date_tv);
                type_tv= itemView.findViewById(R.id.type_tv);
                project_tv= itemView.findViewById(R.id.project_tv);
                lead_tv= itemView.findViewById(R.id.lead_tv);
                amount_tv= itemView.findViewById(R.id.amount_tv);
                remark_tv= itemView.findViewById(R.id.remark_tv);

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
