/*
 * Holds a single quota_name String, which is null until setQuota_name is called; there is no other
 * state.
 */
package liveon.does.com.realestateemployee.dao;

public class QuotationReqDAO
{
    private String quota_name;

    public String getQuota_name() {
        return quota_name;
    }

    public void setQuota_name(String quota_name) {
        this.quota_name = quota_name;
    }
}
