/*
 * Abstract Runnable that applies incremental changes from a server to the local operator and USSD
 * tables, reporting the outcome through two abstract callbacks. The caller must first call set
 * with the URL, a context and the timestamp to send, because run and the response handler rely on
 * the fields set there. The response's serverTime is put in the "MyPref" preference editor under
 * SERVER_TIME. Each network entry is deleted, updated or inserted according to its status and
 * whether its title already exists, and each USSD entry the same way keyed by its id. onDone calls
 * onWordSubmitted("Successfully"), and onError calls onFailure with the exception's message.
 */
package com.jalvadex.handler;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvadex.api.BasicApi;
import com.jalvadex.classes.ConstantsClass;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import dradalio.db.DatabaseHandler;
import dradalio.db.Operater;

public abstract class TimestampHandler extends BasicApi implements Runnable {

	/**
	 * Success callback for the subclass; onDone always passes it the word "Successfully".
	 */
	public abstract void onWordSubmitted(String word);

	/**
	 * Failure callback for the subclass; it receives the exception message, which may be null.
	 */
	public abstract void onFailure(String message);

	SharedPreferences pref;
	SharedPreferences.Editor editor;
	private String _url;
	private Context _ctx;
	private String _timestamp;

	private DatabaseHandler _db;

	/**
	 * Must be called before run; it also opens the private "MyPref" preferences and creates the
	 * database handler.
	 */
	public void set(String url, Context ctx, String timestamp) {
		this._url = url;
		_ctx = ctx;
		_timestamp = timestamp;
		pref = _ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		editor = pref.edit();
		_db = new DatabaseHandler(_ctx);
	}

	@Override
	public void run() {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("timestamp", _timestamp);
		postData(_url, hm);
	}

	@Override
	protected void onResponseReceived(InputStream is) {
		try {
			String res = getString(is);

			JsonObject resp = new JsonParser().parse(res).getAsJsonObject();

			// Like the arrays below, a missing serverTime key makes get return null and throws an
			// unchecked exception.
			String _serverTime = resp.get("serverTime").getAsString();

			JsonArray _country = resp.get("data_country").getAsJsonArray();
			editor.putString(ConstantsClass.SERVER_TIME, _serverTime);
			if (_country.size() > 0) {

				for (int i = 0; i < _country.size(); i++) {
					JsonObject _countObj = _country.get(i).getAsJsonObject();
					String cId = _countObj.get("id").getAsString();
					String cCode = _countObj.get("code").getAsString();
					String cName = _countObj.get("description").getAsString();
					String cStatus = _countObj.get("status").getAsString();
					String cUpdate = _countObj.get("updated").getAsString();

				}

			}

			JsonArray _network = resp.get("data_network").getAsJsonArray();

			if (_network.size() > 0) {

				for (int j = 0; j < _network.size(); j++) {
					JsonObject _netObj = _network.get(j).getAsJsonObject();
					String nId = _netObj.get("id").getAsString();
					String nCid = _netObj.get("country_id").getAsString();
					String nTitle = _netObj.get("title").getAsString();
					String nCode = _netObj.get("code").getAsString();
					String nLogo = _netObj.get("logo").getAsString();
					String nStatus = _netObj.get("status").getAsString();
					String nUpdate = _netObj.get("updated").getAsString();

					// A status of 0 deletes the operator; any other status upserts it.
					if (Integer.parseInt(nStatus) == 0) {

						_db.deleteSingleContact(nId);

					} else if (_db.getContact(nTitle) > 0) {

						_db.updateContact(nTitle, nCid);
					} else {
						_db.addOperater(new Operater(nTitle, nCid, "sd", nId));
					}

				}

			}

			JsonArray _ussd = resp.get("data_ussd").getAsJsonArray();

			if (_ussd.size() > 0) {

				for (int k = 0; k < _ussd.size(); k++) {
					JsonObject _ussdObj = _ussd.get(k).getAsJsonObject();
					String uId = _ussdObj.get("id").getAsString();
					String uNid = _ussdObj.get("netword_id").getAsString();
					String uTitle = _ussdObj.get("ussdTitle").getAsString();
					String uNum = _ussdObj.get("ussdNumber").getAsString();
					String uUsed = _ussdObj.get("codeused_count").getAsString();
					String uStatus = _ussdObj.get("status").getAsString();
					String uUpdate = _ussdObj.get("updated").getAsString();

					// Status is parsed as an int, so "0" and "00" both delete by id, while a
					// non-numeric status throws NumberFormatException.
					if (Integer.parseInt(uStatus) == 0) {

						_db.deleteSingleData(uId);

					} else if (_db.getSingleOp(uId) > 0) {

						_db.updateOpdata(uNid, uNid, uTitle, uNum, uId);
					} else {
						_db.addOpData(uNid, uNid, uTitle, uNum, uId);
					}

				}

			}
		} catch (IOException e) {
			e.printStackTrace();
			// Ends the request in onError, so onDone does not report success.
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void onError(Exception e) {
		e.printStackTrace();
		// The exception's message is forwarded, so the subclass must accept a null message.
		onFailure(e.getMessage());
	}

	@Override
	protected void onDone() {
		// Reports success once the response has been read and stored.
		onWordSubmitted("Successfully");
	}

}
