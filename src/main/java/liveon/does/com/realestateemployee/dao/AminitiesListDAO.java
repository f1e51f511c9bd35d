/*
 * Plain mutable holder for one aminity entry: name, image, id and description, all Strings. Each
 * is read and written only through its own getter and setter, with no checks or conversion. Every
 * field stays null until its setter runs, so callers must set whatever they later read.
 */
package liveon.does.com.realestateemployee.dao;

public class AminitiesListDAO
{
    private String aminityName;
    private String aminityImage;
    private String aminityId;
    private String aminityDesc;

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

    public String getAminityDesc() {
        return aminityDesc;
    }

    public void setAminityDesc(String aminityDesc) {
        this.aminityDesc = aminityDesc;
    }
}
