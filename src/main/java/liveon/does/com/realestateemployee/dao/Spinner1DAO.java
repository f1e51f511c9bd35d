/*
 * Pairs a spinner1 name with its id, both Strings that start as null. Nothing links the two beyond
 * being set on the same object.
 */
package liveon.does.com.realestateemployee.dao;

public class Spinner1DAO {
    private String spinner1_name;
    private String spinner1_id;

    public String getSpinner1_name() {
        return spinner1_name;
    }

    public void setSpinner1_name(String spinner1_name) {
        this.spinner1_name = spinner1_name;
    }

    public String getSpinner1_id() {
        return spinner1_id;
    }

    public void setSpinner1_id(String spinner1_id) {
        this.spinner1_id = spinner1_id;
    }
}
