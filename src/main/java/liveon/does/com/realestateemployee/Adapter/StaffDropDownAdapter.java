package liveon.does.com.realestateemployee.Adapter;

import android.content.Context;

import java.util.List;

import liveon.does.com.realestateemployee.Activity.AddPaymentActivity;
import liveon.does.com.realestateemployee.dao.Spinner_2_DAO;

/** Searchable staff list for the AddPaymentActivity popup, which must be its context. */
public class StaffDropDownAdapter extends SearchDropdownAdapter<Spinner_2_DAO> {

    public StaffDropDownAdapter(Context context, List<Spinner_2_DAO> staffDAOS) {
        super(context, staffDAOS);
    }

    @Override
    String nameOf(Spinner_2_DAO item) {
        return item.getName_spinner_2();
    }

    @Override
    void onPick(Spinner_2_DAO item) {
        ((AddPaymentActivity) context).onStaffPopupClick(item.getId_spinner_2(), item.getName_spinner_2());
    }
}
