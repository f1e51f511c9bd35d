package liveon.does.com.realestateemployee.dao;

/**
 * One project of the "projectlist" answer, as the project pickers show it. Both fields stay null
 * until set.
 */
public class ProjectSpinnerDAO {
    private String projectid;
    private String projectname;

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getProjectname() {
        return projectname;
    }

    public void setProjectname(String projectname) {
        this.projectname = projectname;
    }
}
