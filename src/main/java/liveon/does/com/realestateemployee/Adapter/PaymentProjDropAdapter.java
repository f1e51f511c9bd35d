package liveon.does.com.realestateemployee.Adapter;

import android.content.Context;

import java.util.List;

import liveon.does.com.realestateemployee.Activity.AddPaymentActivity;
import liveon.does.com.realestateemployee.dao.Spinner_3_DAO;

/** Searchable project list for the AddPaymentActivity popup, which must be its context. */
public class PaymentProjDropAdapter extends SearchDropdownAdapter<Spinner_3_DAO> {

    public PaymentProjDropAdapter(Context context, List<Spinner_3_DAO> projectDAOS) {
        super(context, projectDAOS);
    }

    @Override
    String nameOf(Spinner_3_DAO item) {
        return item.getName_spinner_3();
    }

    @Override
    void onPick(Spinner_3_DAO item) {
        ((AddPaymentActivity) context).onProjectPopupClick(item.getId_spinner_3(), item.getName_spinner_3());
    }
}
