package liveon.does.com.realestateemployee.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import liveon.does.com.realestateemployee.R;
import liveon.does.com.realestateemployee.dao.EmployeeListDAO;

/**
 * Employee check-in rows. mFilteredList is what is shown, and employeeListDAOS is the caller's
 * full list, which the caller clears and fills before notifying.
 */
public class EmployeeListAdapter extends RecyclerView.Adapter<EmployeeListAdapter.MyViewHolder> {

    private Context context;
    private List<EmployeeListDAO> employeeListDAOS;
    private List<EmployeeListDAO> mFilteredList;

    public EmployeeListAdapter(Context context, ArrayList<EmployeeListDAO> employeeListDAOS, RecyclerView recyclerView) {
        this.context = context;
        this.employeeListDAOS = employeeListDAOS;
        // Both fields start out as the same list, so nothing is filtered until a query is given.
        mFilteredList = employeeListDAOS;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.employee_list_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        EmployeeListDAO current = mFilteredList.get(position);
        holder.nameTv.setText(current.getEmpName());
        holder.loginTv.setText(current.getEmpId());
        holder.mobileTv.setText(current.getMobileNum());
        holder.dateTv.setText(current.getAttenDate());
        // "00:00:00" and "" both mean no time was recorded and are shown as "-".
        holder.inTimeTv.setText(current.getInTime().equals("00:00:00") || current.getInTime().equals("") ? "-" : current.getInTime());
        holder.outTimeTv.setText(current.getOutTime().equals("00:00:00") || current.getOutTime().equals("") ? "-" : current.getOutTime());
    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString().toLowerCase();

                // An empty query restores the full list.
                if (charString.isEmpty()) {
                    mFilteredList = employeeListDAOS;
                } else {
                    ArrayList<EmployeeListDAO> filteredList = new ArrayList<>();
                    for (EmployeeListDAO employee : employeeListDAOS) {
                        if (employee.getEmpName().toLowerCase().contains(charString) || employee.getMobileNum().contains(charString)) {
                            filteredList.add(employee);
                        }
                    }
                    mFilteredList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = mFilteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                mFilteredList = (List<EmployeeListDAO>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView nameTv, loginTv, mobileTv, dateTv, inTimeTv, outTimeTv;

        public MyViewHolder(View view) {
            super(view);
            nameTv = (TextView) view.findViewById(R.id.nameTv);
            loginTv = (TextView) view.findViewById(R.id.loginTv);
            mobileTv = (TextView) view.findViewById(R.id.mobileTv);
            dateTv = (TextView) view.findViewById(R.id.dateTv);
            inTimeTv = (TextView) view.findViewById(R.id.inTimeTv);
            outTimeTv = (TextView) view.findViewById(R.id.outTimeTv);
        }
    }
}
