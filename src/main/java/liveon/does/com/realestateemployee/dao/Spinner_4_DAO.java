/*
 * Holds one name and id pair for spinner 4 as Strings. Setting one never changes the other, and
 * unset values read as null.
 */
package liveon.does.com.realestateemployee.dao;

public class Spinner_4_DAO {
    private String name_spinner_4;
    private String id_spinner_4;

    public String getName_spinner_4() {
        return name_spinner_4;
    }

    public void setName_spinner_4(String name_spinner_4) {
        this.name_spinner_4 = name_spinner_4;
    }

    public String getId_spinner_4() {
        return id_spinner_4;
    }

    public void setId_spinner_4(String id_spinner_4) {
        this.id_spinner_4 = id_spinner_4;
    }
}
