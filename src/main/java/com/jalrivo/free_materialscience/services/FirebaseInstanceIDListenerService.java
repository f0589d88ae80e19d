/*
 * When Firebase refreshes the instance token, this logs the new token and starts
 * TokenRegistrationService to send it to the app server.
 */
package com.jalrivo.free_materialscience.services;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceIDListenerService extends FirebaseInstanceIdService {

     @Override
     public final void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.d("ContentValues", "Refreshed token: " + refreshedToken);



        startService(new Intent(this, TokenRegistrationService.class));


    }

}
