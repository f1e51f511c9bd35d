/*
 * Holds one location entry's address together with loc_date and loc_time. The date and time are
 * separate Strings and are never parsed, so their format is whatever the caller set.
 */
package liveon.does.com.realestateemployee.dao;

public class LocationListDAO
{
    private String address;
    private String loc_date;
    private String loc_time;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLoc_date() {
        return loc_date;
    }

    public void setLoc_date(String loc_date) {
        this.loc_date = loc_date;
    }

    public String getLoc_time() {
        return loc_time;
    }

    public void setLoc_time(String loc_time) {
        this.loc_time = loc_time;
    }
}
