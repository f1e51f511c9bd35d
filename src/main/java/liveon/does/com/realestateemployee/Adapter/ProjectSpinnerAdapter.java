package liveon.does.com.realestateemployee.Adapter;

import android.content.Context;

import java.util.List;

import liveon.does.com.realestateemployee.Activity.AddLeadActivity;
import liveon.does.com.realestateemployee.dao.ProjectSpinnerDAO;

/** Searchable project list for the AddLeadActivity popup, which must be its context. */
public class ProjectSpinnerAdapter extends SearchDropdownAdapter<ProjectSpinnerDAO> {

    public ProjectSpinnerAdapter(Context context, List<ProjectSpinnerDAO> projectDAOS) {
        super(context, projectDAOS);
    }

    @Override
    String nameOf(ProjectSpinnerDAO item) {
        return item.getProjectname();
    }

    @Override
    void onPick(ProjectSpinnerDAO item) {
        ((AddLeadActivity) context).onProjectPopupClick(item.getProjectid(), item.getProjectname());
    }
}
