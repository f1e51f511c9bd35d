/*
 * Holds a territory's id, name and hname as Strings. The fields are package-private, so
 * same-package code may assign them directly instead of through the setters, and any field never
 * set reads as null.
 */
package liveon.does.com.realestateemployee.dao;

public class TerritoryDAO {
    String territoryid;
    String territoryname;
    String territoryhname;

    public void setTerritoryid(String territoryid){
        this.territoryid=territoryid;
    }
    public String getTerritoryid(){
        return territoryid;
    }
    public void setTerritoryname(String territoryname){
        this.territoryname=territoryname;
    }
    public String getTerritoryname(){
        return territoryname;
    }
    public String getTerritoryhname(){
        return territoryhname;
    }
    public void setTerritoryhname(String territoryhname) {
        this.territoryhname = territoryhname;
    }
}
