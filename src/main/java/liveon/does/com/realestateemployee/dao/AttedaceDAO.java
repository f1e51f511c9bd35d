package liveon.does.com.realestateemployee.dao;

/**
 * One attendance day: date, in and out time, and status ("P" for present).
 */
public class AttedaceDAO
{
    private String date;
    private String inTime;
    private String outTime;
    private String status;

    public String getDate() {
        return date;
    }

    public String getInTime() {
        return inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getStatus() {
        return status;
    }
}
