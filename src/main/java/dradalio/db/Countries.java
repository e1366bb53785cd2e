/*
 * Holds one row of the ussd_countries table as plain fields with getters and setters;
 * DatabaseHandler fills instances in getAllCountries and reads them back in addCountry and
 * updateCountry.
 */
package dradalio.db;

public class Countries {
    
    /**
     * Row id. addCountry and updateCountry turn it into text to match the id column, and
     * getAllCountries parses it back with Integer.parseInt.
     */
    private int _id;
    private String code;
    private String name;
    private String update;
    private String status;

    public int getCountryID() {
        return this._id;
    }
 
    // setting id
    public void setCountryID(int id) {
        this._id = id;
    }
     
    // getting name
    public String getCountryName() {
        return this.name;
    }
     
    // setting name
    public void setCountryName(String name) {
        this.name = name;
    }
    public void setCountryCode(String code) {
        this.code = code;
    }

    public String getCountryCode() {
       return  this.code;
    }
    public void setCountryStatus(String status) {
        this.status = status;
    }

    public String getCountryStatus() {
        return this.status;
    }
    public void setCountryUpdate(String update) {
        this.update = update;
    }

    public String getCountryUpdate() {
        return this.update;
    }
}
