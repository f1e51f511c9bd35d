/*
 * Lists Spinner_2_DAO entries under getName_spinner_2 and, on a pick, hands the entry's id and
 * name to AddLeadActivity.onCityPopupClick.
 */
package liveon.does.com.realestateemployee.Adapter;

import android.content.Context;

import java.util.List;

import liveon.does.com.realestateemployee.Activity.AddLeadActivity;
import liveon.does.com.realestateemployee.dao.Spinner_2_DAO;

/** Searchable city list for the AddLeadActivity popup, which must be its context. */
public class DropdownSearch2Adapter extends SearchDropdownAdapter<Spinner_2_DAO> {

    public DropdownSearch2Adapter(Context context, List<Spinner_2_DAO> cityDAOS) {
        super(context, cityDAOS);
    }

    /**
     * Supplies the text the base adapter uses for each entry.
     */
    @Override
    String nameOf(Spinner_2_DAO item) {
        return item.getName_spinner_2();
    }

    /**
     * The cast throws ClassCastException if the adapter was built with any context other than
     * AddLeadActivity.
     */
    @Override
    void onPick(Spinner_2_DAO item) {
        ((AddLeadActivity) context).onCityPopupClick(item.getId_spinner_2(), item.getName_spinner_2());
    }
}
