/*
 * Abstract Runnable that pulls country, operator and USSD code data from the USSD_API endpoint
 * into the local database. run posts the timestamp saved after the last sync that returned data,
 * or an empty string on the first sync, and the BasicApi base class hands the response stream to
 * onResponseReceived. That method parses the JSON with Gson and writes each country, operator and
 * USSD row through DatabaseHandler in order. Only when at least one of the three arrays has rows
 * does it save the response's serverTime under TS_COUNTRY, and that value is what the next run
 * sends. Errors are only printed, and onDone does nothing.
 */
package com.jalvadex.handler;

import android.content.Context;

import com.jalvadex.api.BasicApi;
import com.jalvadex.classes.ConstantsClass;
import com.jalvadex.classes.SaveData;
import com.jalvadex.classes.UsefullData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import dradalio.db.Countries;
import dradalio.db.DatabaseHandler;
import dradalio.db.Operater;
import dradalio.db.OperaterCode;

public abstract class CountryHandler extends BasicApi implements Runnable {

	private String _url;

	private SaveData objSaveData;

	private DatabaseHandler _dbHandler;

	/**
	 * The URL, saved-data store and database are fixed at construction, so every run targets the
	 * same endpoint.
	 */
	public CountryHandler(Context ctx) {
		_url = ConstantsClass.USSD_API;
		objSaveData = new SaveData(ctx);
		_dbHandler = new DatabaseHandler(ctx);
	}

	public String getCatTimeStamp() {
		String result = "";
		// Returns an empty string when no timestamp has been saved yet, as on the first sync.
		if (objSaveData.isExist(ConstantsClass.TS_COUNTRY)) {

			result = objSaveData.getString(ConstantsClass.TS_COUNTRY);
			UsefullData.Log("cat timestamp :" + result);

		}
		return result;
	}

	@Override
	public void run() {
		HashMap<String, String> hm = new HashMap<String, String>();
		String timestamp = getCatTimeStamp();
		UsefullData.Log("cat timestamp :" + timestamp);
		hm.put("timestamp", timestamp);
		postData(_url, hm);
	}

	@Override
	protected void onResponseReceived(InputStream is) {
		try {
			String res = getString(is);

			UsefullData.Log("Server Response:" + res);

			// Only IOException is caught, so a missing field (get returns null) or a non-numeric
			// id throws an unchecked exception out of this method.
			JsonObject resp = new JsonParser().parse(res).getAsJsonObject();

			String _serverTime = resp.get("serverTime").getAsString();

			JsonArray _country = resp.get("data_country").getAsJsonArray();

			// Rows are written as they are parsed, so a failure midway leaves the earlier rows
			// stored and the timestamp unsaved.
			for (int i = 0; i < _country.size(); i++) {
				JsonObject _countObj = _country.get(i).getAsJsonObject();
				String cId = _countObj.get("id").getAsString();
				String cCode = _countObj.get("code").getAsString();
				String cName = _countObj.get("description").getAsString();
				String cStatus = _countObj.get("status").getAsString();
				String cUpdate = _countObj.get("updated").getAsString();

				Countries country = new Countries();
				// The id string is parsed to int, so "42" becomes 42 while a non-numeric id throws
				// NumberFormatException.
				country.setCountryID(Integer.parseInt(cId));
				country.setCountryCode(cCode);
				country.setCountryName(cName);
				country.setCountryStatus(cStatus);
				country.setCountryUpdate(cUpdate);
				_dbHandler.addCountry(country);

			}

			JsonArray _network = resp.get("data_network").getAsJsonArray();

			for (int j = 0; j < _network.size(); j++) {
				JsonObject _netObj = _network.get(j).getAsJsonObject();
				String nId = _netObj.get("id").getAsString();
				String nCid = _netObj.get("country_id").getAsString();
				String nTitle = _netObj.get("title").getAsString();
				String nCode = _netObj.get("code").getAsString();
				String nLogo = _netObj.get("logo").getAsString();
				String nStatus = _netObj.get("status").getAsString();
				String nUpdate = _netObj.get("updated").getAsString();

				Operater operater = new Operater();
				operater.setID(Integer.parseInt(nId));
				// Country id, code and the other operator fields are stored as the strings
				// received, with only the id converted to int.
				operater.setCountryID(nCid);
				operater.setNid(nCode);
				operater.setName(nTitle);
				operater.setImageId(nLogo);
				operater.setStatus(nStatus);
				operater.setUpdate(nUpdate);
				_dbHandler.addOperater(operater);

			}

			JsonArray _ussd = resp.get("data_ussd").getAsJsonArray();

			for (int k = 0; k < _ussd.size(); k++) {
				JsonObject _ussdObj = _ussd.get(k).getAsJsonObject();
				String uId = _ussdObj.get("id").getAsString();
				String uNid = _ussdObj.get("netword_id").getAsString();
				String uTitle = _ussdObj.get("ussdTitle").getAsString();
				String uNum = _ussdObj.get("ussdNumber").getAsString();
				String uUsed = _ussdObj.get("codeused_count").getAsString();
				String uStatus = _ussdObj.get("status").getAsString();
				String uUpdate = _ussdObj.get("updated").getAsString();

				OperaterCode opCode = new OperaterCode();

				opCode.setID(Integer.parseInt(uId));
				opCode.setNetworkId(uNid);
				opCode.setTitle(uTitle);
				opCode.setNumber(uNum);
				opCode.setCount(uUsed);
				opCode.setStatus(uStatus);
				opCode.setUpdate(uUpdate);
				_dbHandler.addOperaterData(opCode);

			}
			// With all three arrays empty the saved timestamp is left unchanged, so the next run
			// sends the same value again.
			if (_country.size() > 0 || _network.size() > 0 || _ussd.size() > 0) {

				objSaveData.saveString(ConstantsClass.TS_COUNTRY, _serverTime);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onError(Exception e) {
		e.printStackTrace();
	}

	@Override
	protected void onDone() {

	}

}
