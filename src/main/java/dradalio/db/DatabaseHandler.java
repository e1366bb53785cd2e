/*
 * Keeps the app's USSD data in an SQLite file that createDataBase seeds by copying a bundled asset
 * over the database file; the tables exist only through that copy, since onCreate creates none.
 * Three tables are used: ussd_networks (networks with a country_id), ussd_countries, and
 * ussd_codes (codes with a network id). Each add method except addOpData is an upsert keyed on id:
 * an existence check, then either an insert or the matching update method. The list readers build
 * Countries, Operater and OperaterCode objects from text columns and keep only rows whose status
 * is 1. The add and delete methods close the database when done, while the update methods leave it
 * open.
 */
package dradalio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.jalvadex.classes.FileUtils;
import com.jalvadex.classes.UsefullData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens DradaLio.sqlite at version 1 and reads and writes three tables: ussd_networks, ussd_countries
 * and ussd_codes.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
	/**
	 * Name of the live database file; checkDataBase tests for it under DB_PATH, and copyDataBase
	 * writes the asset into it.
	 */
	public static final String DATABASE_NAME = "DradaLio.sqlite";
	public static final String OLD_DATABASE_NAME = "operatorManager.sqlite3";

	/**
	 * Version handed to SQLiteOpenHelper; raising it makes the helper call onUpgrade on an
	 * existing file.
	 */
	private static final int DATABASE_VERSION = 1;

	private static final String TABLE_OPERATORS = "ussd_networks";
	private static final String COUNTRY = "ussd_countries";
	private static final String OP_DATA = "ussd_codes";

	/**
	 * Context used for the asset in copyDataBase and for the file helper in
	 * copyDataBaseAfterUpdate.
	 */
	Context ctx;
	/**
	 * Column names of ussd_countries. KEY_ID, also "id", is used for ussd_networks as well, by
	 * isOperaterExist, updateOperater and deleteContact.
	 */
	private static final String KEY_ID = "id";
	public static final String KEY_COUNTRY_NAME = "description";
	public static final String KEY_COUNTRY_CODE = "code";
	private static final String KEY_COUNTRY_UPDATE = "updated";
	private static final String KEY_COUNTRY_STATUS = "status";

	/**
	 * Column names of ussd_networks. KEY_NID and KEY_COUNTRY_CODE are both "code", so addOperater
	 * and updateOperater write the network code through the country constant into the same column.
	 */
	private static final String KEY_COUNTRY_ID = "id";
	private static final String KEY_NAME = "title";
	private static final String KEY_NID = "code";
	private static final String KEY_CID = "country_id";
	private static final String KEY_IMAGE = "logo";
	private static final String KEY_OPERATER_STATUS = "status";
	private static final String KEY_OPERATER_UPDATE = "updated";

	/**
	 * Column names of ussd_codes. The network column is spelled "netword_id", and every query here
	 * depends on that exact text.
	 */
	private static final String KEY_OP_ID = "id";
	private static final String KEY_OP_NID = "netword_id";
	private static final String KEY_OP_ONAME = "ussdTitle";
	private static final String KEY_OP_NUMBER = "ussdNumber";
	private static final String KEY_OP_COUNT = "codeused_count";

	private static final String KEY_OP_STATUS = "status";
	private static final String KEY_OP_UPDATE = "updated";
	/**
	 * The app's databases folder, with a trailing slash; set from the context.
	 */
	private static String DB_PATH = "";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		ctx = context;
		// getDatabasePath gives the full path of DradaLio.sqlite, and its parent plus "/" lets the
		// copy methods build paths by concatenation. The field is static, so the most recently
		// constructed helper sets it for every instance.
		DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
	}

	/**
	 * The copy is only attempted when no file is found; an IOException from the copy is passed on
	 * to the caller.
	 */
	public void createDataBase() throws IOException {

		boolean mDataBaseExist = checkDataBase();
		if (!mDataBaseExist) {
			// Opening and closing the helper first makes it create the database file and its
			// folder, running onCreate on the empty file, so the FileOutputStream in copyDataBase
			// can open that path; the copy then overwrites the file with the asset's bytes.
			this.getReadableDatabase();
			this.close();
			copyDataBase();
		}
	}

	/**
	 * Tests existence only, so a file that is present but empty still counts as found and skips
	 * the copy.
	 */
	private boolean checkDataBase() {
		File dbFile = new File(DB_PATH + DATABASE_NAME);

		return dbFile.exists();
	}

	private void copyDataBase() throws IOException {

		// Open your local db as the input stream
		InputStream mInput = ctx.getAssets().open("operatorManager.sqlite3");
		// Path to the just created empty db
		String outFileName = DB_PATH + DATABASE_NAME;

		// Open the empty db as the output stream
		OutputStream mOutput = new FileOutputStream(outFileName);
		// transfer bytes from the inputfile to the outputfile
		byte[] mBuffer = new byte[1024];
		int mLength;
		// Reads 1024-byte chunks until read returns -1 at the end of the asset; each write uses
		// mLength, so the last, partial chunk adds no leftover buffer bytes.
		while ((mLength = mInput.read(mBuffer)) > 0) {
			mOutput.write(mBuffer, 0, mLength);
		}
		// Close the streams
		mOutput.flush();
		mOutput.close();
		mInput.close();
	}

	/**
	 * Copies the live database file byte for byte into db2.sqlite3, a file obtained from
	 * FileUtils.createNewFile. The input stream is opened outside the try, so a missing database
	 * file reaches the caller as FileNotFoundException, while IOExceptions during the copy are
	 * only logged.
	 */
	public void copyDataBaseAfterUpdate() throws IOException {

		String inFileName = DB_PATH + DATABASE_NAME;
		InputStream in = new FileInputStream(inFileName);

		OutputStream out;

		try {
			File copyFile = FileUtils.createNewFile(ctx, "db2.sqlite3");
			// When createNewFile returns null, nothing is written and only a debug line is logged.
			if (copyFile != null) {
				out = new FileOutputStream(copyFile);
				copyFile(in, out);
				out.flush();
				out.close();
			} else {
				Log.d("asd", "Files allready exist...db2.sqlite3");
			}

			in.close();
		} catch (IOException e) {
			Log.e("tag", "Failed to copy asset file: db2.sqlite3", e);
		}
	}

	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		// Loops until end of stream (-1); the caller flushes and closes both streams.
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		Log.d("asd", "Copies file");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Drops three tables whose names the ussd_* constants do not use, and creates nothing, so
		// the schema comes from the file that createDataBase copies. Any exception is logged and
		// swallowed.
		try {
			String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS ";
			// drop all old tables....
			db.execSQL(DROP_TABLE_IF_EXISTS + "operators");
			db.execSQL(DROP_TABLE_IF_EXISTS + "country");
			db.execSQL(DROP_TABLE_IF_EXISTS + "operateData");

		} catch (Exception e) {
			Log.e("In deleting old tables", e.getMessage());
		}

	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed.

		String dropold = "DROP TABLE IF EXISTS ";
		// Only ussd_networks is dropped here; onCreate then drops the three legacy names and
		// creates nothing, so ussd_countries and ussd_codes keep their rows.
		db.execSQL(dropold + TABLE_OPERATORS);

		onCreate(db);
	}

	public void addOperater(Operater contact) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// The id is written too, so the inserted row carries the same id that isOperaterExist and
		// updateOperater match on.
		values.put(KEY_ID, contact.getID());
		values.put(KEY_CID, contact.getCountryID());
		values.put(KEY_COUNTRY_CODE, contact.getNid());
		values.put(KEY_NAME, contact.getName());
		values.put(KEY_IMAGE, contact.getImageId());
		values.put(KEY_OPERATER_STATUS, contact.getStatus());
		values.put(KEY_OPERATER_UPDATE, contact.getUpdate());

		// The int id becomes text for the selection argument. For an existing id, updateOperater
		// rewrites the row and the values built above go unused.
		if (!isOperaterExist("" + contact.getID())) {
			// Inserting Row

			db.insert(TABLE_OPERATORS, null, values);
		} else {
			UsefullData.Log("Allready exist ::" + contact.getName());
			updateOperater(contact);
		}
		// Closes the database after the insert or update; the next call on the helper reopens it.
		db.close();
	}

	public void addCountry(Countries _country) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ID, _country.getCountryID());
		values.put(KEY_COUNTRY_CODE, _country.getCountryCode());
		values.put(KEY_COUNTRY_NAME, _country.getCountryName());
		values.put(KEY_COUNTRY_STATUS, _country.getCountryStatus());
		values.put(KEY_COUNTRY_UPDATE, _country.getCountryUpdate());

		// Same upsert as addOperater. For example, id 7 becomes the argument "7": if a row with id
		// 7 exists, updateCountry rewrites its code, name, status and updated columns; otherwise
		// the values are inserted whole.
		if (!isCountryExist("" + _country.getCountryID())) {
			// Inserting Row

			db.insert(COUNTRY, null, values);
		} else {
			UsefullData.Log("Allready exist ::" + _country.getCountryName());
			updateCountry(_country);
		}
		db.close();
	}

	/**
	 * Inserts without any existence check, so two calls with the same opid add two rows instead of
	 * replacing one. The first argument is stored in the netword_id column.
	 */
	public void addOpData(String countrycode, String opname, String ussdname, String ussdnum, String opid) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_OP_NID, countrycode);
		values.put(KEY_OP_ONAME, opname);
		values.put(KEY_OP_ONAME, ussdname);
		values.put(KEY_OP_NUMBER, ussdnum);
		values.put(KEY_OP_ID, opid);

		// Inserting Row
		db.insert(OP_DATA, null, values);
		db.close();
	}

	public void addOperaterData(OperaterCode contact) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_OP_ID, contact.getID());
		values.put(KEY_OP_NID, contact.getNetworkId());
		values.put(KEY_OP_ONAME, contact.getTitle());
		values.put(KEY_OP_NUMBER, contact.getNumber());
		values.put(KEY_OP_STATUS, contact.getStatus());
		values.put(KEY_OP_UPDATE, contact.getUpdate());
		// codeused_count comes from getCount; it is the value that getAllOperaterData and
		// getAllOperaterDataMoreThen5 split at 5.
		values.put(KEY_OP_COUNT, contact.getCount());

		// Inserting Row
		if (!isOperaterCodeExist("" + contact.getID())) {
			// Upsert keyed on the code id. The update path goes through
			// updateOpdata(OperaterCode), which logs the affected row count.
			db.insert(OP_DATA, null, values);
		} else {
			UsefullData.Log("Allready exist ::" + contact.getTitle());
			// Updating Rows
			updateOpdata(contact);
		}
		db.close();
	}

	// Counting codes with the given id
	public int getSingleOp(String opid) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(OP_DATA, new String[] { KEY_OP_NID, KEY_OP_ONAME, KEY_OP_ONAME, KEY_OP_NUMBER, KEY_OP_ID }, KEY_OP_ID + "=?", new String[] { opid }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		// Only the row count is used, so the column list and moveToFirst do not change the result.
		// 0 means no code has that id; above 1 means repeated inserts through addOpData.
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * Returns the number of rows whose id equals opid. The id column is rewritten with the same
	 * value, so matching rows keep their id, and the database is left open.
	 */
	public int updateOpdata(String countrycode, String opname, String ussdname, String ussdnum, String opid) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_OP_NID, countrycode);
		values.put(KEY_OP_ONAME, opname);
		values.put(KEY_OP_ONAME, ussdname);
		values.put(KEY_OP_NUMBER, ussdnum);
		values.put(KEY_OP_ID, opid);

		// updating row
		return db.update(OP_DATA, values, KEY_OP_ID + " = ?", new String[] { opid });
	}

	/**
	 * Matches on the object's id and writes every other column, so the stored use count becomes
	 * whatever the object holds.
	 */
	public int updateOpdata(OperaterCode contact) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_OP_NID, contact.getNetworkId());
		values.put(KEY_OP_ONAME, contact.getTitle());
		values.put(KEY_OP_NUMBER, contact.getNumber());
		values.put(KEY_OP_STATUS, contact.getStatus());
		values.put(KEY_OP_UPDATE, contact.getUpdate());
		values.put(KEY_OP_COUNT, contact.getCount());

		// updating row
		int dr = db.update(OP_DATA, values, KEY_OP_ID + " = ?", new String[] { "" + contact.getID() });
		UsefullData.Log(contact.getTitle() + ":: Operater code update " + dr);
		return dr;
	}

	/**
	 * Returns how many ussd_networks rows have a title exactly equal to name, or 0 when none do.
	 */
	public int getContact(String name) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TABLE_OPERATORS, new String[] { KEY_CID, KEY_NAME }, KEY_NAME + "=?", new String[] { name }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	// Counting countries with the given code
	public int getSingleCountry(String code) {
		SQLiteDatabase db = this.getReadableDatabase();
		// Matching is exact on the code column and counts rows of any status, unlike
		// getAllCountries.
		Cursor cursor = db.query(COUNTRY, new String[] { KEY_COUNTRY_CODE, KEY_COUNTRY_NAME }, KEY_COUNTRY_CODE + "=?", new String[] { code }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * True when at least one ussd_countries row has this id. The id arrives as text, for example
	 * "12" from addCountry, and is bound as a selection argument.
	 */
	public boolean isCountryExist(String id) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(COUNTRY, null, KEY_COUNTRY_ID + "=?", new String[] { id }, null, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		if (cursor != null)
			cursor.close();
		return false;
	}

	/**
	 * Same check as isCountryExist, made against ussd_networks for addOperater.
	 */
	public boolean isOperaterExist(String id) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TABLE_OPERATORS, null, KEY_ID + "=?", new String[] { id }, null, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		if (cursor != null)
			cursor.close();
		return false;
	}

	/**
	 * Same check as isCountryExist, made against ussd_codes for addOperaterData.
	 */
	public boolean isOperaterCodeExist(String id) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(OP_DATA, null, KEY_OP_ID + "=?", new String[] { id }, null, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		if (cursor != null)
			cursor.close();
		return false;
	}

	/**
	 * Writes code, name, status and updated to the row whose id matches; the id itself is not in
	 * the values. Returns the affected row count, 0 when the id is absent, and leaves the database
	 * open.
	 */
	public int updateCountry(Countries contact) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put(KEY_COUNTRY_CODE, contact.getCountryCode());
		values.put(KEY_COUNTRY_NAME, contact.getCountryName());
		values.put(KEY_COUNTRY_STATUS, contact.getCountryStatus());
		values.put(KEY_COUNTRY_UPDATE, contact.getCountryUpdate());

		// updating row
		int dr = db.update(COUNTRY, values, KEY_COUNTRY_ID + " = ?", new String[] { "" + contact.getCountryID() });
		UsefullData.Log(contact.getCountryName() + ":: Country updated : " + dr);
		return dr;
	}

	// Getting All Contacts
	public List<Operater> getAllContacts(String countryId) {
		List<Operater> contactList = new ArrayList<Operater>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_OPERATORS + " WHERE " + KEY_CID + " = ? AND " + KEY_OPERATER_STATUS + "=1 order by " + KEY_NAME;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { countryId });

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Operater contact = new Operater();
				
				String id = cursor.getString(cursor.getColumnIndex(KEY_ID));
				String cId = cursor.getString(cursor.getColumnIndex(KEY_CID));
				String networkId = cursor.getString(cursor.getColumnIndex(KEY_NID));
				String name = cursor.getString(cursor.getColumnIndex(KEY_NAME));
				String image = cursor.getString(cursor.getColumnIndex(KEY_IMAGE));
				String status = cursor.getString(cursor.getColumnIndex(KEY_OPERATER_STATUS));
				String update = cursor.getString(cursor.getColumnIndex(KEY_OPERATER_UPDATE));

				// Every column is read as text and the id is parsed back to int; a null or
				// non-numeric id makes Integer.parseInt throw NumberFormatException, and no list
				// is returned.
				contact.setID(Integer.parseInt(id));
				contact.setCountryID(cId);
				contact.setNid(networkId);
				contact.setName(name);
				contact.setImageId(image);
				contact.setStatus(status);
				contact.setUpdate(update);

				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// return contact list
		return contactList;
	}

	// Getting all active countries
	public ArrayList<Countries> getAllCountries(String whereClause, String sortBy) {
		ArrayList<Countries> countryList = new ArrayList<Countries>();
		// Select All Query
		String selectQuery = "SELECT  " + " * " + " FROM " + COUNTRY + " where " + KEY_COUNTRY_STATUS+"='1'";
		if (whereClause != null) {

			selectQuery += " AND " + whereClause;
		}
		if (sortBy != null) {

			selectQuery += " " + sortBy;

		}

		SQLiteDatabase db = this.getReadableDatabase();
		// No selection arguments are bound, so every value must already be written into
		// whereClause.
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				String id = cursor.getString(cursor.getColumnIndex(KEY_COUNTRY_ID));
				String code = cursor.getString(cursor.getColumnIndex(KEY_COUNTRY_CODE));
				String name = cursor.getString(cursor.getColumnIndex(KEY_COUNTRY_NAME));
				String status = cursor.getString(cursor.getColumnIndex(KEY_COUNTRY_STATUS));
				String update = cursor.getString(cursor.getColumnIndex(KEY_COUNTRY_UPDATE));

				Countries country = new Countries();
				country.setCountryID(Integer.parseInt(id));
				country.setCountryCode(code);
				country.setCountryName(name);
				country.setCountryStatus(status);
				country.setCountryUpdate(update);

				countryList.add(country);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// return country list
		return countryList;
	}

	// Getting active codes of a network used less than 5 times
	public ArrayList<OperaterCode> getAllOperaterData(String operatorId) {
		ArrayList<OperaterCode> opList = new ArrayList<OperaterCode>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + OP_DATA + " WHERE " + KEY_OP_NID + " = ? AND " + KEY_OP_STATUS + "=1 and " + KEY_OP_COUNT + "< 5  order by " + KEY_OP_COUNT + " desc";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { operatorId });

		if (cursor.moveToFirst()) {
			do {
				OperaterCode opCode = new OperaterCode();
				String id = cursor.getString(cursor.getColumnIndex(KEY_OP_ID));
				String networkId = cursor.getString(cursor.getColumnIndex(KEY_OP_NID));
				String title = cursor.getString(cursor.getColumnIndex(KEY_OP_ONAME));
				String number = cursor.getString(cursor.getColumnIndex(KEY_OP_NUMBER));
				String status = cursor.getString(cursor.getColumnIndex(KEY_OP_STATUS));
				String update = cursor.getString(cursor.getColumnIndex(KEY_OP_UPDATE));
				// The count is read as text and passed to setCount unchanged.
				String ccount = cursor.getString(cursor.getColumnIndex(KEY_OP_COUNT));

				opCode.setID(Integer.parseInt(id));
				opCode.setNetworkId(networkId);
				opCode.setTitle(title);
				opCode.setNumber(number);
				opCode.setStatus(status);
				opCode.setUpdate(update);
				opCode.setCount(ccount);

				opList.add(opCode);
			} while (cursor.moveToNext());
		}
		// The database stays open on return.
		cursor.close();
		return opList;
	}

	// Getting active codes of a network used 5 times or more
	public ArrayList<OperaterCode> getAllOperaterDataMoreThen5(String operatorId) {
		ArrayList<OperaterCode> opList = new ArrayList<OperaterCode>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + OP_DATA + " WHERE " + KEY_OP_NID + " = ? AND " + KEY_OP_STATUS + "=1 AND " + KEY_OP_COUNT + ">=5 order by " + KEY_OP_COUNT + " desc";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { operatorId });

		if (cursor.moveToFirst()) {
			do {
				OperaterCode opCode = new OperaterCode();
				String id = cursor.getString(cursor.getColumnIndex(KEY_OP_ID));
				String networkId = cursor.getString(cursor.getColumnIndex(KEY_OP_NID));
				String title = cursor.getString(cursor.getColumnIndex(KEY_OP_ONAME));
				String number = cursor.getString(cursor.getColumnIndex(KEY_OP_NUMBER));
				String status = cursor.getString(cursor.getColumnIndex(KEY_OP_STATUS));
				String update = cursor.getString(cursor.getColumnIndex(KEY_OP_UPDATE));
				String ccount = cursor.getString(cursor.getColumnIndex(KEY_OP_COUNT));

				opCode.setID(Integer.parseInt(id));
				opCode.setNetworkId(networkId);
				opCode.setTitle(title);
				opCode.setNumber(number);
				opCode.setStatus(status);
				opCode.setUpdate(update);
				opCode.setCount(ccount);

				opList.add(opCode);
			} while (cursor.moveToNext());
		}
		// Only the cursor is closed; the database stays open here as well.
		cursor.close();

		return opList;
	}

	/**
	 * Matches networks by title and writes the same title back with country_id set to cid, so
	 * every network with that title moves to the given country. Returns the number of rows
	 * changed.
	 */
	public int updateContact(String name, String cid) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, name);
		values.put(KEY_CID, cid);
		return db.update(TABLE_OPERATORS, values, KEY_NAME + " = ?", new String[] { name });
	}

	// Updating single contact
	public int updateOperater(Operater contact) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_CID, contact.getCountryID());
		values.put(KEY_COUNTRY_CODE, contact.getNid());
		values.put(KEY_NAME, contact.getName());
		values.put(KEY_IMAGE, contact.getImageId());
		values.put(KEY_OPERATER_STATUS, contact.getStatus());
		values.put(KEY_OPERATER_UPDATE, contact.getUpdate());
		// Returns the number of rows changed, 0 when the id is absent. The database stays open;
		// addOperater closes it after this returns.
		int dr = db.update(TABLE_OPERATORS, values, KEY_ID + " = ?", new String[] { "" + contact.getID() });
		UsefullData.Log(contact.getName() + ":: Operater update " + dr);
		return dr;
	}

	// Deleting single contact
	public void deleteContact(Operater contact) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Only the object's id is used to pick the row.
		db.delete(TABLE_OPERATORS, KEY_ID + " = ?", new String[] { String.valueOf(contact.getID()) });
		db.close();
	}

	// Deleting all contacts
	public void deleteAllContact() {
		SQLiteDatabase db = this.getWritableDatabase();
		// A null where clause removes every row of ussd_networks, but the table itself stays.
		db.delete(TABLE_OPERATORS, null, null);
		db.close();
	}

	public void deleteSingleContact(String contactid) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Deletes by the network code column rather than by id, so every network sharing that code
		// is removed.
		db.delete(TABLE_OPERATORS, KEY_NID + "=?", new String[] { contactid });
		db.close();
	}

	public void deleteSingleCountry(String countryCode) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes every country with this code; their rows in ussd_networks are not touched here.
		db.delete(COUNTRY, KEY_COUNTRY_CODE + "=?", new String[] { countryCode });
		db.close();
	}

	public void deleteAllCountries() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(COUNTRY, null, null);
		db.close();
	}

	public void deleteSingleData(String opdata) {
		SQLiteDatabase db = this.getWritableDatabase();
		// opdata is matched against the id column of ussd_codes.
		db.delete(OP_DATA, KEY_OP_ID + "=?", new String[] { opdata });
		db.close();
	}

	public void deleteAllOpData() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(OP_DATA, null, null);
		db.close();
	}

	// Getting contacts Count
	public int getContactsCount() {
		// The count comes from a cursor over all rows, whatever their status, and the database is
		// left open.
		String countQuery = "SELECT  * FROM " + TABLE_OPERATORS;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		// return count
		return count;
	}

}
