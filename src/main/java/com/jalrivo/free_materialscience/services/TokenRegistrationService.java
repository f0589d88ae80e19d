/*
 * Registers this device for push messages with the app server. On its worker thread it reads the
 * Firebase token and ANDROID_ID, then passes them to GcmHelper.register with the app and subject
 * ids and MainActivity's start timestamp. It records in default shared preferences whether the
 * block finished, then broadcasts a registration-complete intent locally.
 */
package com.jalrivo.free_materialscience.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.jalrivo.free_materialscience.R;
import com.jalrivo.free_materialscience.activity.MainActivity;
import com.jalrivo.free_materialscience.utils.ApiConstants;
import com.jalrivo.free_materialscience.utils.GcmHelper;
import com.google.android.gms.iid.InstanceID;
import com.google.firebase.iid.FirebaseInstanceId;

public class TokenRegistrationService  extends IntentService {

    String registerUrl = "http://www.appserver.example/api/gcm_server_php/register.php";

    public TokenRegistrationService() {
        // IntentService uses this name for its worker thread.
        super(TAG);
    }

    private static final String TAG = "RegistrationIntentService.class.getSimpleName()";

    @Override
    protected void onHandleIntent(Intent intent) {

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        Boolean sentToken = sharedPrefs.getBoolean(getString(R.string.pref_key_SENT_TOKEN_TO_SERVER), false);

        try {
            // Locking on the static TAG string makes concurrent runs register one at a time.
            synchronized (TAG) {

                InstanceID.getInstance(this);

                String token = FirebaseInstanceId.getInstance().getToken();
                Log.d("notification", "firebase regToken:" + token);

                String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                // ANDROID_ID fills both the email and the device_id parameters; register blocks
                // this thread through its retries.
                GcmHelper.register(android_id, token, ApiConstants.APP_ID, ApiConstants.SUBJECT_ID, MainActivity.startTimestamp, android_id);

                Toast.makeText(getApplicationContext(), token, Toast.LENGTH_SHORT).show();


                // The flag becomes true whenever the steps above return without throwing.
                sharedPrefs.edit().putBoolean(getString(R.string.pref_key_SENT_TOKEN_TO_SERVER), true).apply();

            }

        } catch (Exception e) {

            sharedPrefs.edit().putBoolean(getString(R.string.pref_key_SENT_TOKEN_TO_SERVER), false).apply();
        }

        // Sent after success or failure alike, so listeners must read the preference flag to learn
        // the outcome.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(getString(R.string.intent_name_REGISTRATION_COMPLETE)));
    }
}
