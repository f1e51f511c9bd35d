/*
 * Feeds a grid of home tiles from three parallel arrays (English label, Hindi label and drawable
 * resource id), all read at the same position. getCount uses only the English array's length, so
 * the other two must be at least that long: five labels with four image ids fail at position 4.
 * Each getView call looks up the three child views and fills them for its position.
 */
package liveon.does.com.realestateemployee.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import liveon.does.com.realestateemployee.R;

public class HomeAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Drawable resource ids passed to setImageResource, one per tile.
     */
    private final int[] Imageid;
    private final String[] string,hindiName;
 
    public HomeAdapter(Context c, String[] gridviewString,String[] hindiName, int[] gridviewImg) {
        mContext = c;
        Imageid = gridviewImg;
        string = gridviewString;
        this.hindiName = hindiName;
    }
 
    @Override
    public int getCount() {
        return string.length;
    }
 
    @Override
    public Object getItem(int position) {
        return string[position];
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
 
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated only when there is none to recycle; image and text are set on
        // either, so a recycled cell shows this position's tile.
        if(view == null)

        {
            // Both label arrays are printed to standard output each time a new cell is inflated.
            System.out.println("ARRAY_IS "+ Arrays.deepToString(string));
            System.out.println("ARRAY_IS "+ Arrays.deepToString(hindiName));
            View gridView = new View(mContext);
            view = inflater.inflate(R.layout.home_grid_custom, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.gridview_text);
        TextView hindiNameTv = (TextView) view.findViewById(R.id.hindiNameTv);
        ImageView imageView = (ImageView) view.findViewById(R.id.gridview_image);
        imageView.setImageResource(Imageid[position]);
        textView.setText(string[position]);
        hindiNameTv.setText(hindiName[position]);

        // Prints each tile's English label as it is bound.
        System.out.println("NAAAAAAAAAAA "+textView.getText().toString());

        return view;
    }
}
