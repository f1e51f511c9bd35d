package liveon.does.com.realestateemployee.Adapter;

import android.content.Context;

import java.util.List;

import liveon.does.com.realestateemployee.Activity.AddPaymentActivity;
import liveon.does.com.realestateemployee.dao.Spinner_4_DAO;

/** Searchable lead list for the AddPaymentActivity popup, which must be its context. */
public class PaymentLeadDropAdapter extends SearchDropdownAdapter<Spinner_4_DAO> {

    public PaymentLeadDropAdapter(Context context, List<Spinner_4_DAO> leadDAOS) {
        super(context, leadDAOS);
    }

    @Override
    String nameOf(Spinner_4_DAO item) {
        return item.getName_spinner_4();
    }

    @Override
    void onPick(Spinner_4_DAO item) {
        ((AddPaymentActivity) context).onLeadPopupClick(item.getId_spinner_4(), item.getName_spinner_4());
    }
}
