package liveon.does.com.realestateemployee.dao;

/**
 * One city row of the "city" list, for the city picker of ProjectListActivity.
 */
public class CityDAO {
    private String cityid;
    private String cityname;

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }
}
