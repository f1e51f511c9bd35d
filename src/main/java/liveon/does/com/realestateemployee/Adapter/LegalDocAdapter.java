/*
 * Binds a project's legal documents into the paged list from LoadMoreAdapter, supplying only the
 * card layout and how a card is filled. Each card shows the document title, and a tap hands the
 * document URL to whichever app handles an ACTION_VIEW intent for it.
 */
package liveon.does.com.realestateemployee.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.dao.LegalDocDAO;

/** Paged list of a project's legal documents. A tap opens the document's URL. */
public class LegalDocAdapter extends LoadMoreAdapter<LegalDocDAO, LegalDocAdapter.ViewHolder> {

        /**
         * The RecyclerView must already have a LinearLayoutManager, because the base class casts
         * it to attach its scroll listener.
         */
        public LegalDocAdapter(RecyclerView recyclerView, List<LegalDocDAO> legalDocDAO, Context context1) {
            super(recyclerView, legalDocDAO, context1);
        }

        @Override
        ViewHolder createRow(LayoutInflater inflater, ViewGroup parent) {
            // Inflated without attaching, since the RecyclerView adds the row itself.
            return new ViewHolder(inflater.inflate(R.layout.legal_doc_cardview, parent, false));
        }

        @Override
        void bindRow(ViewHolder viewHolder, final int position) {
            // Only reached for non-null entries; the null loading entry gets the base class's own
            // holder.
            viewHolder.doc_title_tv.setText(items.get(position).getDocTitle());

            // The listener is replaced on every bind, so a recycled card opens the document it now
            // shows.
            viewHolder.lay_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a non-empty URL is handed to the viewer.
                    if (!items.get(position).getDocUrl().equalsIgnoreCase(""))
                        context1.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position).getDocUrl())));
                }
            });
        }

        /**
         * Looks up the card's views once, so rebinding only sets the title and listener.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView doc_title_tv;
            public LinearLayout lay_card;

            public ViewHolder(View itemView) {
                super(itemView);

                doc_title_tv = itemView.findViewById(R.id.doc_title_tv);
                lay_card = itemView.findViewById(R.id.lay_card);
            }
        }
}
