/*
 * Posts the push registration token and the device id to a fixed endpoint as a URL-encoded form,
 * then logs each line of the response body. The lazily created singleton holds no state. Each call
 * builds its own HttpClient and shuts its connection manager down at the end.
 */
package com.alrivel.product.video.wwe.control;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpLayer {
	private static HttpLayer httpLayer;
	
    public static HttpLayer getInstance() {
    	if(httpLayer==null){
    		httpLayer = new HttpLayer();
    	}
    	return httpLayer;
    }

	/**
	 * Blocks until the response is fully read, so callers run it off the main thread, as
	 * C2DMReceiver does. Network and encoding failures reach the caller as IOException. The form
	 * sends token and uid from the arguments, plus fixed values for type, app_name and status.
	 */
	public void sendRegistrationToServer(String registration, String deviceId) throws IOException {
		 Log.d("C2DM", "** send information to server:");
		 Log.d("C2DM","** registration: "+registration+"device id: "+deviceId);
	      HttpClient httpclient = new DefaultHttpClient();
	      HttpPost httppost = new HttpPost("http://vendor.example/services/add.php");
	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	        nameValuePairs.add(new BasicNameValuePair("token", registration));
	        nameValuePairs.add(new BasicNameValuePair("uid", deviceId));
	        nameValuePairs.add(new BasicNameValuePair("type", "android"));
	        nameValuePairs.add(new BasicNameValuePair("app_name", "WWE"));
	        nameValuePairs.add(new BasicNameValuePair("status", "video"));
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

	        // Execute HTTP Post Request
	        HttpResponse response = httpclient.execute(httppost);
	        InputStream is = response.getEntity().getContent();
	  	  InputStreamReader isr = new InputStreamReader(is);
	  	  BufferedReader br = new BufferedReader(isr);
	  	  String str = null;
	  	  // The body is only logged, not parsed, and the method returns normally whatever the HTTP
	  	  // status is.
	  	  while ((str = br.readLine()) != null) {
	  	    Log.i("C2DM","Response: "+str);
	  	  }
	  	  br.close();
	  	  // Shuts down the per-call client's connections, since no client is kept between calls.
	  	  httpclient.getConnectionManager().shutdown();
	  }
}
