/*
 * Binds app users into a paged list whose scrolling, loading row and load-more trigger come from
 * LoadMoreAdapter; this class only supplies the card row and how it is filled. Each card shows the
 * user's name, contact details, city, address, registration date and lead total, and a tap opens
 * UserReferenceListActivity for that user.
 */
package liveon.does.com.realestateemployee.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import liveon.does.com.realestateemployee.Activity.UserReferenceListActivity;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.dao.AllUserListDAO;

/** Paged list of app users. A tap on a user opens that user's leads. */
public class AllUserListAdapter extends LoadMoreAdapter<AllUserListDAO, AllUserListAdapter.ViewHolder> {

        /**
         * The RecyclerView must already have a LinearLayoutManager, because the base class casts
         * it to attach its scroll listener.
         */
        public AllUserListAdapter(RecyclerView recyclerView, List<AllUserListDAO> allUserListDAO, Context context1) {
            super(recyclerView, allUserListDAO, context1);
        }

        @Override
        ViewHolder createRow(LayoutInflater inflater, ViewGroup parent) {
            // Inflated without attaching, since the RecyclerView adds the row itself.
            return new ViewHolder(inflater.inflate(R.layout.all_user_cardview, parent, false));
        }

        @Override
        void bindRow(ViewHolder viewHolder, final int position) {
            // Only reached for non-null entries; the null loading entry gets the base class's own
            // holder.
            AllUserListDAO current = items.get(position);
            viewHolder.txt_name.setText(current.getStaffname());
            viewHolder.txt_mobile.setText(current.getMobileno());
            viewHolder.txt_email.setText(current.getEmail());
            viewHolder.txt_city.setText(current.getCityname());
            viewHolder.txt_address.setText(current.getAddress());
            viewHolder.txt_date.setText(current.getReg_date());
            viewHolder.txt_totlead.setText(current.getTotleads());

            // The handler reads the list by position, as in the other lists.
            viewHolder.lay_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context1, UserReferenceListActivity.class);
                    // Staffid and Staffname are the two extras the opened lead screen receives for
                    // this user.
                    intent.putExtra("Staffid", items.get(position).getStaffid());
                    intent.putExtra("Staffname", items.get(position).getStaffname());
                    context1.startActivity(intent);
                }
            });
        }

        /**
         * Looks up the card's views once, so rebinding a recycled card only sets text and the
         * click listener.
         */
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
}
