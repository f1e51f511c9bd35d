/*
 * Flat mutable record for one listed lead: identity and contact details, stage and status ids, add
 * date and time, followups, city, assignee and location values. Every value is a String with a
 * plain getter and setter, and no field is parsed or checked. Fields without an access modifier
 * (project, assignto, person_address, lat, lng, latlngaddress, activityid) are package-private.
 * Other classes in this package can therefore read or write them directly, bypassing the
 * accessors.
 */
package liveon.does.com.realestateemployee.dao;

public class LeadListDAO
{
    String project;
    private String leadname;
    private String email;
    private String leadid;
    /**
     * lstageid and lstatusid hold ids as text. stagename is kept as its own field and is not
     * looked up from lstageid by this class.
     */
    private String lstageid;
    private String phoneno;
    private String lstatusid;
    /**
     * ladddate and ltime are stored apart, and no combined timestamp is built from them here.
     */
    private String ladddate;
    private String ltime;
    private String companyname;
    private String mobileno;
    /**
     * address, person_address and latlngaddress are three independent fields with their own
     * accessor pairs; none is filled from another.
     */
    private String address;     //address
    private String followups;
    private String stagename;
    String assignto;
    String person_address;
    /**
     * lat and lng are kept as text, so any numeric conversion is up to the caller. A null or
     * unparsable value passes through unchanged.
     */
    String lat;
    String lng;
    String latlngaddress;
    String activityid;

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getAssignto() {
        return assignto;
    }

    public void setAssignto(String assignto) {
        this.assignto = assignto;
    }

    public String getPerson_address() {
        return person_address;
    }

    public void setPerson_address(String person_address) {
        this.person_address = person_address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLatlngaddress() {
        return latlngaddress;
    }

    public void setLatlngaddress(String latlngaddress) {
        this.latlngaddress = latlngaddress;
    }

    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public String getStagename() {
        return stagename;
    }

    public void setStagename(String stagename) {
        this.stagename = stagename;
    }

    /**
     * cityid and cityname are declared after several accessors, but they behave like the other
     * private fields and start as null.
     */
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

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public void setPhoneno(String phoneno) {
        this.phoneno = phoneno;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getLeadname() {
        return leadname;
    }

    public void setLeadname(String leadname) {
        this.leadname = leadname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLeadid() {
        return leadid;
    }

    public void setLeadid(String leadid) {
        this.leadid = leadid;
    }

    public String getLstageid() {
        return lstageid;
    }

    public void setLstageid(String lstageid) {
        this.lstageid = lstageid;
    }

    public String getLstatusid() {
        return lstatusid;
    }

    public void setLstatusid(String lstatusid) {
        this.lstatusid = lstatusid;
    }

    public String getLadddate() {
        return ladddate;
    }

    public void setLadddate(String ladddate) {
        this.ladddate = ladddate;
    }

    public String getLtime() {
        return ltime;
    }

    public void setLtime(String ltime) {
        this.ltime = ltime;
    }

    public String getFollowups() {
        return followups;
    }

    public void setFollowups(String followups) {
        this.followups = followups;
    }
}
