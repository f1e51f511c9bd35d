/*
 * Feeds a Spinner with one text row per Spinner1DAO, showing each item's getSpinner1_name(). Rows
 * use the view-holder pattern: a row is inflated only when none is recycled, and its TextView is
 * cached in the view's tag. The list is kept by reference, and each item's id is its position.
 */
package liveon.does.com.realestateemployee.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.dao.Spinner1DAO;

public class Spinner1Adapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private Spinner1DAO spinner1DAO;
    ArrayList<Spinner1DAO> spinner1DAOS;


    /**
     * The list is stored as given, not copied, so later changes to it show after the spinner is
     * notified.
     */
    public  Spinner1Adapter(Context context, ArrayList<Spinner1DAO> spinner1DAOS) {
        this.context = context;
        this.spinner1DAOS = spinner1DAOS;
        this.inflater = LayoutInflater.from(this.context);



    }

    @Override
    public int getCount() {

        return spinner1DAOS.size();
    }

    @Override
    public Object getItem(int position) {

        return spinner1DAOS.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The id is just the position, so it changes whenever items are inserted or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Spinner1Adapter.ViewHolder viewHolder;

        // Inflates only when the spinner has no recycled row to offer; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so layout parameters on the row's root element are not
            // applied.
            convertView = inflater.inflate(R.layout.add_enquiry_spinner, null);

            viewHolder = new ViewHolder();

            viewHolder.profile_text = (TextView) convertView.findViewById(R.id.class_text);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding, such as a position outside the list, is swallowed, and the
        // row keeps whatever text it showed before.
        try {

            spinner1DAO = spinner1DAOS.get(position);


            viewHolder.profile_text.setText(spinner1DAOS.get(position).getSpinner1_name());

        } catch (Exception e) {
        }

        return convertView;
    }

    /**
     * Cached in the row's tag so findViewById runs once per inflated row.
     */
    private static class ViewHolder {
        private TextView id_text,profile_text;
    }


}
