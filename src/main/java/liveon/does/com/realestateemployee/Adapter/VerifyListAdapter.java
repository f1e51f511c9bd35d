/*
 * Lists visit-verification records (lead name, date, duration, purpose and a photo thumbnail),
 * with the same scroll-driven paging as the lead list. The constructor's scroll listener calls the
 * OnLoadMoreListener near the end and sets isLoading. The host must call setLoaded before another
 * page is requested. A null list entry is drawn as a progress row. Tapping a thumbnail opens a
 * dialog that loads the same photo at full size.
 */
package liveon.does.com.realestateemployee.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import liveon.does.com.realestateemployee.Interface.OnLoadMoreListener;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.dao.VerifyListDAO;

public class VerifyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Holds the caller's list itself, so rows reflect the caller's additions and removals once
         * the adapter is notified.
         */
        private List<VerifyListDAO> verifyListDAOS;
        Context context1;
        /**
         * Set for each card while it is bound; the click listeners read from the list by position
         * instead.
         */
        VerifyListDAO current;
        private OnLoadMoreListener onLoadMoreListener;

        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;

        /**
         * True from the moment a page is requested until setLoaded; the scroll listener does
         * nothing while it is set.
         */
        private boolean isLoading;
        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;



        public VerifyListAdapter(RecyclerView recyclerView, List<VerifyListDAO> verifyListDAO, Context context1) {
            this.verifyListDAOS = verifyListDAO;
            this.context1 = context1;


            // The RecyclerView must already have a LinearLayoutManager, because the scroll
            // listener needs findLastVisibleItemPosition.
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();
                    // For example, with 12 items the trigger fires once position 7 is visible,
                    // because 12 <= 7 + 5.
                    // An emptied list, cleared for a new range or project, asks for no next page.
                    if (!isLoading
                            && totalItemCount > 0 && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set whether or not a listener exists, so one near-end scroll yields at
                        // most one request per setLoaded.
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
            // Null entries are loading placeholders; any other entry is a visit card.
            return verifyListDAOS.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                View viewItem = LayoutInflater.from(context1).inflate(R.layout.verify_list_cardview, parent, false);
                return new VerifyListAdapter.ViewHolder(viewItem);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View viewLoading = LayoutInflater.from(context1).inflate(R.layout.item_loading, parent, false);
                return new VerifyListAdapter.LoadingViewHolder(viewLoading);
            }
            return null;
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof VerifyListAdapter.ViewHolder) {
                current = verifyListDAOS.get(position);

                VerifyListAdapter.ViewHolder viewHolder = (VerifyListAdapter.ViewHolder) holder;

                // Only the four text fields and the photo are filled; the layout holds no other
                // data from the record.
                viewHolder.name_tv.setText(current.getLeadname());
                viewHolder.date_tv.setText(current.getAdd_date());
                viewHolder.duretion_tv.setText(current.getVisitduration());
                viewHolder.visitfor_tv.setText(current.getVisitfor());

                // Only a non-empty media path is handed to Glide for the thumbnail. Otherwise the
                // holder's earlier load is cleared, so a recycled row shows no other visit's photo.
                if(!current.getMediapath().equalsIgnoreCase(""))
                Glide.with(context1).load(current.getMediapath()).into(viewHolder.verify_Iv);
                else
                Glide.clear(viewHolder.verify_Iv);

                // Builds a new dialog on each tap and loads the photo again by position, so it
                // uses the path stored at that position when tapped.
                viewHolder.verify_Iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context1);

                        LayoutInflater inflater = (LayoutInflater) context1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // The zoom layout provides the fullimage view that Glide fills below.
                        View layout = inflater.inflate(R.layout.image_zoom,
                                (ViewGroup) v.findViewById(R.id.layout_root));
                        ImageView fullImage=(ImageView) layout.findViewById(R.id.fullimage);

                        Glide.with(context1).load(verifyListDAOS.get(position).getMediapath()).into(fullImage);

                        builder.setView(layout);
                        // The only button closes the dialog; no result is passed back to the list.
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // show() builds the dialog itself, so the separate create() result is not
                        // used.
                        builder.create();
                        builder.show();

                    }
                });

                viewHolder.lay_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });


            } else if (holder instanceof VerifyListAdapter.LoadingViewHolder) {
                VerifyListAdapter.LoadingViewHolder loadingViewHolder = (VerifyListAdapter.LoadingViewHolder) holder;
                // Placeholder rows get a spinner with no data bound.
                loadingViewHolder.progressBar.setIndeterminate(true);
            }

        }

        @Override
        public int getItemCount() {
            // A null list reports zero rows, so no position is ever looked up in it.
            return verifyListDAOS == null ? 0 : verifyListDAOS.size();
        }

        /**
         * Views are found once per inflated card and reused when RecyclerView recycles the row.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView name_tv, date_tv, duretion_tv, visitfor_tv;
            public ImageView verify_Iv;
            public LinearLayout lay_card;

            public ViewHolder(View itemView) {
                super(itemView);

                name_tv= itemView.findViewById(R.id.name_tv);
                date_tv= itemView.findViewById(R.id.date_tv);
                duretion_tv= itemView.findViewById(R.id.duretion_tv);
                visitfor_tv= itemView.findViewById(R.id.visitfor_tv);
                verify_Iv= itemView.findViewById(R.id.verify_Iv);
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
         * The host calls this after appending a page, so the next near-end scroll can request
         * more.
         */
        public void setLoaded() {
            isLoading = false;
        }

}
