/*
 * Handles push-messaging broadcasts and picks one of two paths by the intent action string; any
 * other action is ignored. Registration results save the new id through Utility under
 * "registration_id". A successful registration is also posted to the server together with the
 * device's ANDROID_ID on a background thread. Incoming messages are logged and their "message"
 * extra is handed to Utility as a notification.
 */
package com.alrivel.product.video.wwe.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.alrivel.product.video.wwe.util.Utility;

import java.io.IOException;

public class C2DMReceiver extends BroadcastReceiver 
{

@Override
public void onReceive(Context context, Intent intent) {
// getAction() must be non-null here, since equals is called on it.
if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
handleRegistration(context, intent);
} else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
handleMessage(context, intent);
}
}



/**
 * getExtras() must be non-null, or the logging lines throw before any notification is shown.
 */
private void handleMessage(Context context, Intent intent) {
String keys=intent.getExtras().keySet().toString();
Log.i("C2DM","server= "+intent.getExtras().toString());
Log.i("C2DM","server keys= "+keys);
String message=intent.getStringExtra("message");
intent.getStringExtra("show_id");

Log.i("C2DM","server message= "+message);
Log.i("C2DM","keys= "+keys);

Utility.getInstance().notify(message,context);
}

/**
 * Only a result with a registration id, no "error" extra and no "unregistered" extra reaches the
 * server upload.
 */
private void handleRegistration(Context context, Intent intent) {

final String registrationId = intent.getStringExtra("registration_id");
if (registrationId != null) {
Utility.getInstance().saveString(context, "registration_id", registrationId);
}
 String error = intent.getStringExtra("error");

if (error != null) {

Log.d("c2DM", "Registration id= "+intent.getStringExtra("error")
 );
} else if (intent.getStringArrayExtra("unregistered") != null) {
} else if (registrationId != null) {

Log.d("c2DM", "Registration id= " + registrationId);
// The device's ANDROID_ID travels with the token in the upload.
final String deviceId=Settings.Secure.getString(context.getContentResolver(),
                                                        Settings.Secure.ANDROID_ID);
Log.d("c2DM", "device id= " + deviceId);
// Send the registration to the server off the main thread
Thread t= new Thread(new Runnable() {
	
    // An IOException from the upload is only logged and no retry is attempted.
    public void run() {
      try{
        HttpLayer.getInstance().sendRegistrationToServer(registrationId,deviceId);
    	Utility.getInstance().saveString(context, "registration_id", registrationId);
      }
      catch (IOException e) {
        Log.e("C2DM", "Error send information to server", e);
      }
} 
});
// Started on a new thread because the HTTP call blocks until the whole response is read.
t.start();
}
}

}
