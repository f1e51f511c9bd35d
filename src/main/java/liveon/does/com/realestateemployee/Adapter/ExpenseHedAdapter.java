/*
 * Supplies expense head names to an adapter view, with one territorypinner row per ExpenseHedDAO
 * showing its head name. getView reuses rows: a row is inflated only when convertView is null, and
 * its TextView is cached in a ViewHolder set as the view's tag. A recycled row just gets the tag
 * back and has its text replaced.
 */
package liveon.does.com.realestateemployee.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.dao.ExpenseHedDAO;

public class ExpenseHedAdapter extends BaseAdapter {
    ArrayList<ExpenseHedDAO> expenseHedDAOs;
    private Context context;
    private ExpenseHedDAO expenseHedDAO;
    private ExpenseHedAdapter expenseHedAdapter;
    private LayoutInflater inflater;

    public ExpenseHedAdapter(Activity context, ArrayList<ExpenseHedDAO> expenseHedDAOs) {
        this.context = context;
        this.expenseHedDAOs = expenseHedDAOs;
        inflater = LayoutInflater.from(this.context);

    }

    @Override
    public int getCount() {
        return expenseHedDAOs.size();
    }

    @Override
    public Object getItem(int position) {
        return expenseHedDAOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an entry's id changes when entries before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the layout params of territorypinner's root are not
            // applied.
            convertView = vi.inflate(R.layout.territorypinner, null);

            holder = new ViewHolder();
            holder.profile_text = (TextView) convertView.findViewById(R.id.class_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while reading the entry is caught and ignored, and the row keeps the text
        // it had before.
        try {
            expenseHedDAO = expenseHedDAOs.get(position);
            holder.profile_text.setText(expenseHedDAOs.get(position).getHeadname());
        } catch (Exception e) {

        }
        return convertView;

    }

    private static class ViewHolder {


        private TextView profile_text, id_text;

    }
}
