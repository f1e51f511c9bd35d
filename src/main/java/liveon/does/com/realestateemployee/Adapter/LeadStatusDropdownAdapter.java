/*
 * Lists Spinner_1_DAO entries under getName_spinner_1 and, on a pick, hands the entry's id and
 * name to LeadStatusActivity.onEmpPopupClick.
 */
package liveon.does.com.realestateemployee.Adapter;

import android.content.Context;

import java.util.List;

import liveon.does.com.realestateemployee.Activity.LeadStatusActivity;
import liveon.does.com.realestateemployee.dao.Spinner_1_DAO;

/** Searchable employee list for the LeadStatusActivity popup, which must be its context. */
public class LeadStatusDropdownAdapter extends SearchDropdownAdapter<Spinner_1_DAO> {

    public LeadStatusDropdownAdapter(Context context, List<Spinner_1_DAO> empDAOS) {
        super(context, empDAOS);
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
     * LeadStatusActivity.
     */
    @Override
    void onPick(Spinner_1_DAO item) {
        ((LeadStatusActivity) context).onEmpPopupClick(item.getId_spinner_1(), item.getName_spinner_1());
    }
}
