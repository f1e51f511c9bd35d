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
    private String query = "";

    public EmployeeListAdapter(Context context, ArrayList<EmployeeListDAO> employeeListDAOS, RecyclerView recyclerView) {
        this.context = context;
        this.employeeListDAOS = employeeListDAOS;
        // Both fields start out as the same list, so nothing is filtered until a query is given.
        mFilteredList = employeeListDAOS;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // An empty query shows the full list.
                if (query.isEmpty()) {
                    mFilteredList = EmployeeListAdapter.this.employeeListDAOS;
                    return;
                }
                ArrayList<EmployeeListDAO> filteredList = new ArrayList<>();
                for (EmployeeListDAO employee : EmployeeListAdapter.this.employeeListDAOS) {
                    if (employee.getEmpName().toLowerCase().contains(query) || employee.getMobileNum().contains(query)) {
                        filteredList.add(employee);
                    }
                }
                mFilteredList = filteredList;
            }
        });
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

    /**
     * The query is only kept here. Every notify, the filter's or the caller's after a reload,
     * applies it to the caller's current list, so another day's rows never stay on screen.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                return new FilterResults();
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                query = charSequence.toString().toLowerCase();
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
