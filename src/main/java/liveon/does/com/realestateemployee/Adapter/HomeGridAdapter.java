/*
 * Feeds a grid of home tiles from a list of HomeGridDAO entries, each giving an image, an English
 * name and a Hindi name. Cells are home_grid_custom views. Their three child views are found once
 * at inflation and kept in a ViewHolder tag, so a recycled cell is refilled without new lookups.
 */
package liveon.does.com.realestateemployee.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.dao.HomeGridDAO;

public class HomeGridAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private Context context;
    /**
     * Overwritten with the entry for each getView call.
     */
    private HomeGridDAO homeGridDAO;
    private ArrayList<HomeGridDAO> homeGridDAOS;

    public HomeGridAdapter(Context context, ArrayList<HomeGridDAO> homeGridDAOS) {
        this.context = context;
        this.homeGridDAOS = homeGridDAOS;
        inflater = LayoutInflater.from(this.context);

    }

    @Override
    public int getCount() {
        return homeGridDAOS.size();
    }

    @Override
    public Object getItem(int position) {
        return homeGridDAOS.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal element, so the id equals the position unless the list
        // repeats an entry. If positions 1 and 3 hold equal entries, getItemId(3) returns 1.
        return homeGridDAOS.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.home_grid_custom, null);

            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.gridview_image);
            holder.engNameTv = (TextView) convertView.findViewById(R.id.gridview_text);
            holder.hindiNameTv = (TextView) convertView.findViewById(R.id.hindiNameTv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            homeGridDAO = homeGridDAOS.get(position);
            // The image field is a numeric string naming a resource id. If parsing or any later
            // call throws, the catch skips the remaining setters, so the names stay as the cell
            // had them.
            holder.imageView.setImageResource(Integer.parseInt(homeGridDAOS.get(position).getImage()));
            holder.engNameTv.setText(homeGridDAOS.get(position).getEngName());
            holder.hindiNameTv.setText(homeGridDAOS.get(position).getHindiName());

        } catch (Exception e) {

        }
        return convertView;
    }

    private static class ViewHolder {
        private ImageView imageView;
        private TextView engNameTv, hindiNameTv;
    }
}
