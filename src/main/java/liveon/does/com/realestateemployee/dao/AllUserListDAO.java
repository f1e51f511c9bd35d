package liveon.does.com.realestateemployee.dao;

/**
 * One app user with the number of leads the user added; Reg_date is already "dd MMM yyyy".
 */
public class AllUserListDAO
{
    private String sysloginid;
    private String reg_date;
    private String mobileno;
    private String staffname;
    private String email;
    private String cityname;
    private String address;
    private String staffid;
    private String totleads;

    public void setSysloginid(String sysloginid) {
        this.sysloginid = sysloginid;
    }

    public String getReg_date() {
        return reg_date;
    }

    public void setReg_date(String reg_date) {
        this.reg_date = reg_date;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getStaffname() {
        return staffname;
    }

    public void setStaffname(String staffname) {
        this.staffname = staffname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStaffid() {
        return staffid;
    }

    public void setStaffid(String staffid) {
        this.staffid = staffid;
    }

    public String getTotleads() {
        return totleads;
    }

    public void setTotleads(String totleads) {
        this.totleads = totleads;
    }
}
