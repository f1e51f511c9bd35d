package liveon.does.com.realestateemployee.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.dao.PaymentGivenListDAO;

/** Paged list of reward payments. */
public class PaymentGivenListAdapter extends LoadMoreAdapter<PaymentGivenListDAO, PaymentGivenListAdapter.ViewHolder> {

        public PaymentGivenListAdapter(RecyclerView recyclerView, List<PaymentGivenListDAO> paymentGivenListDAO, Context context1) {
            super(recyclerView, paymentGivenListDAO, context1);
        }

        @Override
        ViewHolder createRow(LayoutInflater inflater, ViewGroup parent) {
            return new ViewHolder(inflater.inflate(R.layout.payment_given_list_cardview, parent, false));
        }

        @Override
        void bindRow(ViewHolder viewHolder, int position) {
            PaymentGivenListDAO current = items.get(position);
            viewHolder.staff_tv.setText(current.getStaffname());
            viewHolder.reward_tv.setText(current.getRewardname());
            viewHolder.date_tv.setText(current.getTrndate());
            viewHolder.type_tv.setText(current.getV_type());
            viewHolder.project_tv.setText(current.getProjectname());
            viewHolder.lead_tv.setText(current.getPersonname());
            viewHolder.amount_tv.setText(current.getAmount());
            viewHolder.remark_tv.setText(current.getRemark());
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView staff_tv, reward_tv, date_tv, type_tv, project_tv, lead_tv, amount_tv, remark_tv;

            public ViewHolder(View itemView) {
                super(itemView);

                staff_tv= itemView.findViewById(R.id.staff_tv);
                reward_tv= itemView.findViewById(R.id.reward_tv);
                date_tv= itemView.findViewById(R.id.date_tv);
                type_tv= itemView.findViewById(R.id.type_tv);
                project_tv= itemView.findViewById(R.id.project_tv);
                lead_tv= itemView.findViewById(R.id.lead_tv);
                amount_tv= itemView.findViewById(R.id.amount_tv);
                remark_tv= itemView.findViewById(R.id.remark_tv);
            }
        }
}
