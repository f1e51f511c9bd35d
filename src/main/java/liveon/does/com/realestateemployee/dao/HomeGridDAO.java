package liveon.does.com.realestateemployee.dao;

/**
 * One admin dashboard tile: the drawable resource id as a decimal string, and the English and
 * Hindi names.
 */
public class HomeGridDAO {
    private String image;
    private String engName;
    private String hindiName;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getEngName() {
        return engName;
    }

    public void setEngName(String engName) {
        this.engName = engName;
    }

    public String getHindiName() {
        return hindiName;
    }

    public void setHindiName(String hindiName) {
        this.hindiName = hindiName;
    }
}
