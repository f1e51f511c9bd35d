package liveon.does.com.realestateemployee.Custom;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * The null row a paged list appends while load-more fetches the next page. A load-more that
 * brings no page (a failure, a refused answer, no network) takes it back off.
 */
public class LoadingRow {

    /** Removes the loading row if it is still the list's last row, and says whether it was. */
    public static boolean drop(List<?> rows, RecyclerView.Adapter<?> adapter) {
        if (rows.isEmpty() || rows.get(rows.size() - 1) != null) {
            return false;
        }
        rows.remove(rows.size() - 1);
        adapter.notifyItemRemoved(rows.size());
        return true;
    }
}
