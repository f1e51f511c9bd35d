/*
 * Mutable holder of three Strings (name, image and id), using the same aminity accessor names as
 * AminitiesListDAO but with no description field. Nothing is checked, and any field that was never
 * set reads back as null.
 */
package liveon.does.com.realestateemployee.dao;

public class ApprovedBankDAO
{
    private String aminityName;
    private String aminityImage;
    private String  aminityId;

    public String getAminityName() {
        return aminityName;
    }

    public void setAminityName(String aminityName) {
        this.aminityName = aminityName;
    }

    public String getAminityImage() {
        return aminityImage;
    }

    public void setAminityImage(String aminityImage) {
        this.aminityImage = aminityImage;
    }

    public String getAminityId() {
        return aminityId;
    }

    public void setAminityId(String aminityId) {
        this.aminityId = aminityId;
    }
}
