package liveon.does.com.realestateemployee.Adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.List;

import liveon.does.com.realestateemployee.Interface.OnLoadMoreListener;
import liveon.does.com.realestateemployee.R;

/**
 * The paging scheme of VerifyListAdapter, for the app users, payments, legal documents and
 * locations lists: a null entry is the loading row, load-more fires within five items of the end,
 * and setLoaded re-arms it. Each list gives its row holder and how a row is bound.
 */
public abstract class LoadMoreAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<T> items;
        Context context1;
        private OnLoadMoreListener onLoadMoreListener;

        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;

        private boolean isLoading;
        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;

        LoadMoreAdapter(RecyclerView recyclerView, List<T> items, Context context1) {
            this.items = items;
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
                    // An emptied list, cleared for a new range or project, asks for no next page.
                    if (!isLoading
                            && totalItemCount > 0 && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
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

        /** Inflates the list's row layout into its holder. */
        abstract VH createRow(LayoutInflater inflater, ViewGroup parent);

        /** Shows items.get(position), which is not null, in its row. */
        abstract void bindRow(VH row, int position);

        public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
            this.onLoadMoreListener = mOnLoadMoreListener;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                return createRow(LayoutInflater.from(context1), parent);
            }
            return new LoadingViewHolder(LayoutInflater.from(context1).inflate(R.layout.item_loading, parent, false));
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
            } else {
                bindRow((VH) holder, position);
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        private static class LoadingViewHolder extends RecyclerView.ViewHolder {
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
