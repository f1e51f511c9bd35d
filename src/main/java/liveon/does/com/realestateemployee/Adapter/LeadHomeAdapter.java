/*
 * Builds the home menu grid: each LeadHomeDAO entry becomes a tile showing its segment name and
 * second-language name, and tapping the tile opens the screen chosen by the entry's action name.
 * onCreateViewHolder inflates the tile layout, onBindViewHolder fills the two text views and
 * attaches click listeners to both the tile layout and its image, and getItemCount follows the
 * size of the list given to the constructor. Routing compares the action name, ignoring case,
 * against nine fixed keys and starts one activity from the adapter's context; a name matching no
 * key does nothing.
 */
package liveon.does.com.realestateemployee.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import liveon.does.com.realestateemployee.Activity.AddLeadActivity;
import liveon.does.com.realestateemployee.Activity.AllLeadActivity;
import liveon.does.com.realestateemployee.Activity.BookingActivity;
import liveon.does.com.realestateemployee.Activity.ClosedActivity;
import liveon.does.com.realestateemployee.Activity.EnquiryActivity;
import liveon.does.com.realestateemployee.Activity.InteractionActivity;
import liveon.does.com.realestateemployee.Activity.RegistryActivity;
import liveon.does.com.realestateemployee.Activity.ScheduledActivity;
import liveon.does.com.realestateemployee.Activity.VerifiedActivity;
import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.dao.LeadHomeDAO;

public class LeadHomeAdapter extends RecyclerView.Adapter<LeadHomeAdapter.ViewHolder> {
    Context context;
    LeadHomeDAO current;
    View view;
    /**
     * The list is held by reference and never copied or refiltered here, so the grid shows
     * whatever that list contains at each bind.
     */
    private List<LeadHomeDAO> homeDAOS;

    public LeadHomeAdapter(Context context, List<LeadHomeDAO> homeDAOS) {
        this.context = context;
        this.homeDAOS = homeDAOS;
    }

    @Override
    public LeadHomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.leadhome_grid_custom, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LeadHomeAdapter.ViewHolder holder, final int position) {
        // current and view are overwritten for every bind and inflate, so they only ever refer to
        // the most recent tile.
        current = homeDAOS.get(position);
        holder.englishName.setText(current.getSagmentName());
        holder.hindiName.setText(current.getSagmentHname());
        // The listener looks up the entry again at tap time by the bound position; a null action
        // name throws NullPointerException in the first comparison.
        holder.categoryLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Keys are matched with equalsIgnoreCase, so "AddLead" or "ADDLEAD" both open
                // AddLeadActivity; the chain stops at the first match and no extras are put in the
                // intent.
                if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("addlead")) {

                    Intent intent = new Intent(context, AddLeadActivity.class);
                    context.startActivity(intent);
                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("alllead")) {
                    Intent intent = new Intent(context, AllLeadActivity.class);
                    context.startActivity(intent);

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("pending")) {
                    Intent intent = new Intent(context, EnquiryActivity.class);
                    context.startActivity(intent);

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("verified")) {
                    Intent intent = new Intent(context, VerifiedActivity.class);
                    context.startActivity(intent);

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("visit")) {
                    Intent intent = new Intent(context, InteractionActivity.class);
                    context.startActivity(intent);

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("booking")) {
                    Intent intent = new Intent(context, BookingActivity.class);
                    context.startActivity(intent);

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("registry")) {
                    Intent intent = new Intent(context, RegistryActivity.class);
                    context.startActivity(intent);

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("closed")) {
                    Intent intent = new Intent(context, ClosedActivity.class);
                    context.startActivity(intent);

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("scheduled followups")) {
                    Intent intent = new Intent(context, ScheduledActivity.class);
                    context.startActivity(intent);
                }


            }
        });
        // The image carries the same nine-way routing as the tile layout, so tapping the picture
        // or the rest of the tile leads to the same screen; adding or renaming an action key means
        // editing both listeners alike.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("addlead")) {

                    Intent intent = new Intent(context, AddLeadActivity.class);
                    context.startActivity(intent);
                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("alllead")) {
                    Intent intent = new Intent(context, AllLeadActivity.class);
                    context.startActivity(intent);

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("pending")) {
                    Intent intent = new Intent(context, EnquiryActivity.class);
                    context.startActivity(intent);

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("verified")) {
                    Intent intent = new Intent(context, VerifiedActivity.class);
                    context.startActivity(intent);

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("visit")) {
                    Intent intent = new Intent(context, InteractionActivity.class);
                    context.startActivity(intent);

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("booking")) {
                    Intent intent = new Intent(context, BookingActivity.class);
                    context.startActivity(intent);

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("registry")) {
                    Intent intent = new Intent(context, RegistryActivity.class);
                    context.startActivity(intent);

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("closed")) {
                    Intent intent = new Intent(context, ClosedActivity.class);
                    context.startActivity(intent);

                } else if (homeDAOS.get(position).getAction_name().equalsIgnoreCase("scheduled followups")) {
                    Intent intent = new Intent(context, ScheduledActivity.class);
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // One tile per list entry; an empty list gives an empty grid.
        return homeDAOS.size();
    }

    /**
     * Caches the tile's views once per inflate: two text views for the names, the image and two
     * layouts, of which categoryLayout and the image receive click listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView englishName, hindiName;
        public ImageView thumbnail;
        public LinearLayout card_lay, categoryLayout;

        public ViewHolder(View view) {
            super(view);
            englishName = (TextView) view.findViewById(R.id.name);
            hindiName = (TextView) view.findViewById(R.id.hindiNameTv);
            thumbnail = (ImageView) view.findViewById(R.id.pic);
            card_lay = (LinearLayout) view.findViewById(R.id.home_grid_lay);
            categoryLayout = (LinearLayout) view.findViewById(R.id.categoryLayout);
        }
    }
}
