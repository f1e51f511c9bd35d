package liveon.does.com.realestateemployee.Adapter;

import android.content.Context;

import java.util.List;

import liveon.does.com.realestateemployee.Activity.AddPaymentActivity;
import liveon.does.com.realestateemployee.dao.Spinner_1_DAO;

/** Searchable transaction type list for the AddPaymentActivity popup, which must be its context. */
public class TransTypeDropAdapter extends SearchDropdownAdapter<Spinner_1_DAO> {

    public TransTypeDropAdapter(Context context, List<Spinner_1_DAO> transTypeDAOS) {
        super(context, transTypeDAOS);
    }

    @Override
    String nameOf(Spinner_1_DAO item) {
        return item.getName_spinner_1();
    }

    @Override
    void onPick(Spinner_1_DAO item) {
        ((AddPaymentActivity) context).onTransPopupClick(item.getId_spinner_1(), item.getName_spinner_1());
    }
}
