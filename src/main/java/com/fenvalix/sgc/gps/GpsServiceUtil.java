/*
 * Base64-encodes text, and starts GpsService and then binds the caller's connection to it.
 */
package com.fenvalix.sgc.gps;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Base64;

public class GpsServiceUtil {
        public static String encodeBase64(String text) {
                // Without NO_WRAP, the output wraps every 76 characters and ends with CRLF.
                return Base64.encodeToString(text.getBytes(), Base64.CRLF);
        }

        public static void startAndBind(Context context, ServiceConnection gpsServiceConnection) 
        {
                Intent intent = new Intent(context, GpsService.class);
                // A started service keeps running after its bindings end, until it is stopped.
                context.startService(intent);
                context.bindService(intent, gpsServiceConnection, Context.BIND_AUTO_CREATE);
        }
}
