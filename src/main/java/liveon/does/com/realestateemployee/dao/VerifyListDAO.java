/*
 * Mutable row for one entry: a name, the lead's name and leadid, mediapath, add_date,
 * visitduration, visitfor and activityid, all Strings with plain accessors. Nothing is parsed, so
 * visitduration and add_date keep whatever text the caller set. mediapath is stored as given and
 * is never opened or checked. leadid and activityid are separate values, and this class checks no
 * link between them.
 */
package liveon.does.com.realestateemployee.dao;

public class VerifyListDAO {
    private String name;
    private String leadname;
    private String mediapath;
    private String add_date;
    private String visitduration;
    private String visitfor;
    private String leadid;
    private String activityid;

    public String getVisitfor() {
        return visitfor;
    }

    public void setVisitfor(String visitfor) {
        this.visitfor = visitfor;
    }

    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public String getLeadid() {
        return leadid;
    }

    public void setLeadid(String leadid) {
        this.leadid = leadid;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getVisitduration() {
        return visitduration;
    }

    public void setVisitduration(String visitduration) {
        this.visitduration = visitduration;
    }

    public String getLeadname() {
        return leadname;
    }

    public void setLeadname(String leadname) {
        this.leadname = leadname;
    }

    public String getMediapath() {
        return mediapath;
    }

    public void setMediapath(String mediapath) {
        this.mediapath = mediapath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
