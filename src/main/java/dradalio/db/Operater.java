/*
 * Carries one ussd_networks row between DatabaseHandler and its callers: the id as an int and
 * every other column as a string, with public fields next to their getters and setters.
 */
package dradalio.db;

public class Operater {

	public int _id;
	public String _name;
	public String _countryId;
	/**
	 * Network code, which addOperater and updateOperater store in the table's "code" column.
	 */
	public String _networkCode;
	public String imageId;
	public String status;
	public String update;

	// Empty constructor
	public Operater() {

	}

	// constructor
	public Operater(int id, String name) {
		// Sets only id and name; the country, code, image, status and update stay null.
		this._id = id;
		this._name = name;
	}

	// constructor
	public Operater(String name, String countryId,String imageId,String nid) {
		// Sets no id, so _id stays 0 until setID is called, and status and update stay null.
		this._name = name;
		this._countryId = countryId;
		this.imageId=imageId;
		this._networkCode=nid;
	}

	// getting ID
	public int getID() {
		return this._id;
	}

	// setting id
	public void setID(int id) {
		this._id = id;
	}
	public String getNid() {
		return this._networkCode;
	}

	// setting network code
	public void setNid(String code) {
		this._networkCode = code;
	}
	// getting countryID
	public String getCountryID() {
		return this._countryId;
	}

	// setting countryID
	public void setCountryID(String id) {
		this._countryId = id;
	}
	
	// getting name
	public String getName() {
		return this._name;
	}

	// setting name
	public void setName(String name) {
		this._name = name;
	}

	// setting image
	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImageId() {
		return this.imageId;
	}
	
	// setting status
	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return this.status;
	}
	// setting update
	public void setUpdate(String update) {
		this.update = update;
	}

	public String getUpdate() {
		return this.update;
	}
}
