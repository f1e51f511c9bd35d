/*
 * Plain holder filled field by field and read back through getters; it parses and checks nothing,
 * so eDate, eTime and scheduldate keep whatever text the setter received, and eStatusid is kept
 * apart from eStatus. leadid, eStatusid and syslogin_id have setters but no getters here, so
 * within this class they can be written but not read back.
 */
package liveon.does.com.realestateemployee.dao;

/**
 * One row of a lead's follow-up history ("leaddetails"). All fields are strings that stay null
 * until set.
 */
public class EnquiryDetailDAO {
    private String leadid;
    /**
     * Stage text of this history row as given; nothing here ties it to eStatus or eStatusid.
     */
    private String eStage;
    private String eStatusid;
    private String eStatus;
    private String eRemark;
    private String eDate;
    private String syslogin_id;
    private String eActionby;
    private String eTime;
    /**
     * Kept as raw text; nothing here checks that it is a date or that it falls after eDate.
     */
    private String scheduldate;

    public void setLeadid(String leadid) {
        this.leadid = leadid;
    }

    public String geteStage() {
        return eStage;
    }

    public void seteStage(String eStage) {
        this.eStage = eStage;
    }

    public void seteStatusid(String eStatusid) {
        this.eStatusid = eStatusid;
    }

    public String geteStatus() {
        return eStatus;
    }

    public void seteStatus(String eStatus) {
        this.eStatus = eStatus;
    }

    public String geteRemark() {
        return eRemark;
    }

    public void seteRemark(String eRemark) {
        this.eRemark = eRemark;
    }

    public String geteDate() {
        return eDate;
    }

    public void seteDate(String eDate) {
        this.eDate = eDate;
    }

    public void setSyslogin_id(String syslogin_id) {
        this.syslogin_id = syslogin_id;
    }

    public String geteActionby() {
        return eActionby;
    }

    public void seteActionby(String eActionby) {
        this.eActionby = eActionby;
    }

    public String geteTime() {
        return eTime;
    }

    public void seteTime(String eTime) {
        this.eTime = eTime;
    }

    public String getScheduldate() {
        return scheduldate;
    }

    public void setScheduldate(String scheduldate) {
        this.scheduldate = scheduldate;
    }
}
