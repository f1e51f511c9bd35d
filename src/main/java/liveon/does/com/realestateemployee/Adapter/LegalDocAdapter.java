package liveon.does.com.realestateemployee.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import liveon.does.com.realestateemployee.Interface.OnLoadMoreListener;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.dao.LegalDocDAO;

/**
 * Paged list of a project's legal documents, in the same scheme as VerifyListAdapter: a null entry
 * is the loading row, load-more fires within five items of the end, and setLoaded re-arms it. A
 * tap opens the document's URL.
 */
public class LegalDocAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<LegalDocDAO> legalDocDAOS;
        Context context1;
        LegalDocDAO current;
        private OnLoadMoreListener onLoadMoreListener;

        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;

        private boolean isLoading;
        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;

        public LegalDocAdapter(RecyclerView recyclerView, List<LegalDocDAO> legalDocDAO, Context context1) {
            this.legalDocDAOS = legalDocDAO;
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
            return legalDocDAOS.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                View viewItem = LayoutInflater.from(context1).inflate(R.layout.legal_doc_cardview, parent, false);
                return new LegalDocAdapter.ViewHolder(viewItem);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View viewLoading = LayoutInflater.from(context1).inflate(R.layout.item_loading, parent, false);
                return new LegalDocAdapter.LoadingViewHolder(viewLoading);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof LegalDocAdapter.ViewHolder) {
                current = legalDocDAOS.get(position);

                LegalDocAdapter.ViewHolder viewHolder = (LegalDocAdapter.ViewHolder) holder;

                viewHolder.doc_title_tv.setText(current.getDocTitle());

                viewHolder.lay_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a non-empty URL is handed to the viewer.
                        if (!legalDocDAOS.get(position).getDocUrl().equalsIgnoreCase(""))
                            context1.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(legalDocDAOS.get(position).getDocUrl())));
                    }
                });

            } else if (holder instanceof LegalDocAdapter.LoadingViewHolder) {
                LegalDocAdapter.LoadingViewHolder loadingViewHolder = (LegalDocAdapter.LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }

        }

        @Override
        public int getItemCount() {
            return legalDocDAOS == null ? 0 : legalDocDAOS.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView doc_title_tv;
            public LinearLayout lay_card;

            public ViewHolder(View itemView) {
                super(itemView);

                doc_title_tv = itemView.findViewById(R.id.doc_title_tv);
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
