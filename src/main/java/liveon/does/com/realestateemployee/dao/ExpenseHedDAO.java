/*
 * Holds one head's name and id as Strings. Both fields are package-private, so code in the same
 * package can skip the accessors and reach them directly.
 */
package liveon.does.com.realestateemployee.dao;

public class ExpenseHedDAO
{
    String headname;
    String headid;
    public void setHeadname(String headname){
        this.headname=headname;
    }

    public void setHeadid(String headid){
        this.headid=headid;
    }

    public String getHeadname(){
        return headname;
    }

    public String getHeadid() {
        return headid;
    }
}
