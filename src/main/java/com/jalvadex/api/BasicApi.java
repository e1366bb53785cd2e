/*
 * Base for simple HTTP calls whose outcome a subclass handles through three callbacks.
 * onResponseReceived gets the body stream, and onDone follows a completed request. onError gets
 * any exception thrown along the way, and in that case onDone is skipped. callUrl and the string
 * postData open an HttpURLConnection, let onConnection veto it and honour the interrupted flag.
 * The map postData sends a form through Apache HttpClient and uses neither.
 */
package com.jalvadex.api;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public abstract class BasicApi {
	protected boolean interrupted = false;
	/**
	 * In milliseconds; only the string postData applies it, as the connect timeout.
	 */
	protected int timeout = 2000;
	// =========================================================================
	// Protected
	// =========================================================================
	protected abstract void onResponseReceived(InputStream is);
	protected abstract void onDone();
	protected abstract void onError(Exception e);
	// =========================================================================
	// Requests
	// =========================================================================
	public void interrupt(){
		// The flag is checked only after the response stream is opened, so it suppresses
		// onResponseReceived while onDone still runs. Each call clears the flag at its start, so
		// an interrupt made before a call has no effect.
		interrupted = true;
	}
	public void callUrl(String rurl){
		try {
			interrupted = false;
			URL url = new URL(rurl);
			// No method is set, so HttpURLConnection sends a GET.
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			if(onConnection(conn)){
				InputStream is = conn.getInputStream();
				if(!interrupted)
					onResponseReceived(is);
			}
			else{
				conn.disconnect();
			}
			onDone();
		}
		catch(Exception e) {
			onError(e);
		}
	}
	/**
	 * Subclasses override this to inspect the connection. Returning false disconnects it and skips
	 * the response, but onDone is still called.
	 */
	protected boolean onConnection(HttpURLConnection conn){
		return true;
	}
	public void postData(String purl,HashMap<String,String> p){

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(purl);
		ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();

		// Pairs follow HashMap iteration order, so the field order in the body is not fixed.
		String[] keys = p.keySet().toArray(new String[0]);
		for(String k : keys)
			nvp.add(new BasicNameValuePair(k,p.get(k)));

		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nvp));

			Log.i("=========","Above execute");

			HttpResponse response = httpClient.execute(httpPost);
            Log.i("=========","Below execute");
			onResponseReceived(response.getEntity().getContent());
			onDone();
		}
		catch(Exception e) {
			onError(e);
		}

	}
     public void postData(String purl,String data){
    	 try {
			interrupted = false;
			Log.i("request url is => ",purl);
			Log.i("request  => ",data);
			URL url = new URL(purl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(timeout);
			// Set POST method and ensure we read and write
			conn.setRequestProperty("Content-type", "text/xml; charset=UTF-8");
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			// The connection is opened before onConnection sees it, so request properties must be
			// set above this point.
			conn.connect();

			if(onConnection(conn)){
				OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream());
				writer.write(data);
				writer.close();
				InputStream is = conn.getInputStream();
				if(!interrupted)
					onResponseReceived(is);
			}
			else{
				conn.disconnect();
			}
			onDone();
		}
		catch(Exception e) {
			onError(e);
		}
	}

	/**
	 * The bytes are gathered and decoded once, so a multibyte character split across chunks stays
	 * whole. The stream is closed when reading ends.
	 */
	protected String getString(InputStream is) throws IOException {
		ByteArrayOutputStream s = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int l;
		// Each read may fill only part of the buffer, so just l bytes are copied; -1 marks the end
		// of the stream.
		while ((l = is.read(b)) != -1)
			s.write(b,0,l);
		is.close();
		return s.toString();
	}
}
