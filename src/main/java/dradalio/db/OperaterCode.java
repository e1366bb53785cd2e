/*
 * Plain holder for one code row: each column has a setter and a getter, with no checks or
 * conversion, so a null stays null and the count stays text until a caller parses it.
 */
package dradalio.db;

/**
 * Holds one ussd_codes row; the use count is kept as text, as the cursor and the server give it.
 */
public class OperaterCode {

	private int _id;
	private String networkId;
	private String title;
	private String number;
	/**
	 * Held as text: a caller must parse it before any arithmetic, and comparing the strings would
	 * put "10" before "9".
	 */
	private String count;
	private String status;
	private String update;

	public int getID() {
		return this._id;
	}

	public void setID(int id) {
		this._id = id;
	}

	public String getNetworkId() {
		return this.networkId;
	}

	public void setNetworkId(String networkId) {
		this.networkId = networkId;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNumber() {
		return this.number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getCount() {
		return this.count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUpdate() {
		return this.update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}
}
