/*
 * Lists Spinner_1_DAO entries under getName_spinner_1 and, on a pick, hands the entry's id and
 * name to AddLeadActivity.onStatePopupClick.
 */
package liveon.does.com.realestateemployee.Adapter;

import android.content.Context;

import java.util.List;

import liveon.does.com.realestateemployee.Activity.AddLeadActivity;
import liveon.does.com.realestateemployee.dao.Spinner_1_DAO;

/** Searchable state list for the AddLeadActivity popup, which must be its context. */
public class DropdownSearchAdapter extends SearchDropdownAdapter<Spinner_1_DAO> {

    public DropdownSearchAdapter(Context context, List<Spinner_1_DAO> stateDAOS) {
        super(context, stateDAOS);
    }

    /**
     * Supplies the text the base adapter uses for each entry.
     */
    @Override
    String nameOf(Spinner_1_DAO item) {
        return item.getName_spinner_1();
    }

    /**
     * The cast throws ClassCastException if the adapter was built with any context other than
     * AddLeadActivity.
     */
    @Override
    void onPick(Spinner_1_DAO item) {
        ((AddLeadActivity) context).onStatePopupClick(item.getId_spinner_1(), item.getName_spinner_1());
    }
}
