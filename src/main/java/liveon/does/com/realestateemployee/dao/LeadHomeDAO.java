/*
 * Mutable holder for one sagment entry: its name, image, id, Hname and action_name. All are
 * Strings that stay null until set, and none is checked or derived from another.
 */
package liveon.does.com.realestateemployee.dao;

public class LeadHomeDAO
{
    private String sagmentName;
    private String samentImage;
    private String sagmentId;
    private String sagmentHname;
    private String action_name;

    public String getAction_name() {
        return action_name;
    }

    public void setAction_name(String action_name) {
        this.action_name = action_name;
    }

    public String getSagmentHname() {
        return sagmentHname;
    }

    public void setSagmentHname(String sagmentHname) {
        this.sagmentHname = sagmentHname;
    }



    /**
     * Both setSagmentId and setSegmentId write the same sagmentId field, so callers may use either
     * spelling. getSagmentId returns the value from whichever setter ran last.
     */
    public void setSagmentId(String sagmentId) {
        this.sagmentId = sagmentId;
    }

    public String getSagmentName() {
        return sagmentName;
    }

    public void setSagmentName(String sagmentName) {
        this.sagmentName = sagmentName;
    }

    public String getSamentImage() {
        return samentImage;
    }

    public void setSamentImage(String samentImage) {
        this.samentImage = samentImage;
    }

    public String getSagmentId() {
        return sagmentId;
    }

    public void setSegmentId(String sagmentId) {
        this.sagmentId = sagmentId;
    }
}
