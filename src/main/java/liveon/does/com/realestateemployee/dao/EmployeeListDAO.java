package liveon.does.com.realestateemployee.dao;

/**
 * One employee's check-in for a day. EmpId holds the login name; EmployeeId holds the id.
 */
public class EmployeeListDAO
{
    private String employeeId;
    private String empId;
    private String empName;
    private String attenDate;
    private String inTime;
    private String outTime;
    private String mobileNum;

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getAttenDate() {
        return attenDate;
    }

    public void setAttenDate(String attenDate) {
        this.attenDate = attenDate;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }
}
