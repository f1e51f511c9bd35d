/*
 * Plain holder for one reward payment: values go in through setters and come out unchanged through
 * getters, with no parsing, trimming or null checks. financeid, staffid, projectid and
 * addenquiryid can only be set here, while the names, type, date, amount and remark have getters
 * for display.
 */
package liveon.does.com.realestateemployee.dao;

/**
 * One reward payment row of the "rewardlist" answer. Every value is kept as a string; trndate is
 * already reformatted by the caller.
 */
public class PaymentGivenListDAO {
    private String financeid;
    private String staffid;
    private String staffname;
    private String rewardname;
    /**
     * The getter hands back this formatted text, so sorting rows by it sorts text, not dates.
     */
    private String trndate;
    private String v_type;
    private String projectid;
    private String projectname;
    private String addenquiryid;
    private String personname;
    /**
     * Amount stays text, so a caller that sums or compares amounts must parse it and cope with
     * blank or non-numeric values itself.
     */
    private String amount;
    /**
     * Null until set, like every field here, so code that shows it must handle null.
     */
    private String remark;

    public void setFinanceid(String financeid) {
        this.financeid = financeid;
    }

    public void setStaffid(String staffid) {
        this.staffid = staffid;
    }

    public String getStaffname() {
        return staffname;
    }

    public void setStaffname(String staffname) {
        this.staffname = staffname;
    }

    public String getRewardname() {
        return rewardname;
    }

    public void setRewardname(String rewardname) {
        this.rewardname = rewardname;
    }

    public String getTrndate() {
        return trndate;
    }

    public void setTrndate(String trndate) {
        this.trndate = trndate;
    }

    public String getV_type() {
        return v_type;
    }

    public void setV_type(String v_type) {
        this.v_type = v_type;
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

    public void setAddenquiryid(String addenquiryid) {
        this.addenquiryid = addenquiryid;
    }

    public String getPersonname() {
        return personname;
    }

    public void setPersonname(String personname) {
        this.personname = personname;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
