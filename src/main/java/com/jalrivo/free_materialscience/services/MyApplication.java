/*
 * Application object that extends AppController, so super.onCreate also sets up the shared Volley
 * holder. It installs MultiDex as the base context is attached and records the start time as a
 * formatted string. It also logs a Base64 SHA digest of each signing certificate and hands out
 * Google Analytics trackers cached per TrackerType.
 */
package com.jalrivo.free_materialscience.services;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.multidex.MultiDex;
import android.util.Base64;
import android.util.Log;

import com.jalrivo.free_materialscience.utils.AppController;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class MyApplication extends AppController {

    /**
     * Set in onCreate; separate from the instance field that AppController.getInstance returns.
     */
    private static MyApplication instance;
    HashMap<TrackerType, Tracker> trackers = new HashMap<>();
    // package name of the application
    String packageName;

    public static String SCHEMA_VERSION = "1";

    // time the application started
    public static String startTime;


    public static enum TrackerType {
        APP_TRACKER,
    }


    /**
     * Returns the tracker for the given type, creating it on first use.
     */
    public final synchronized Tracker getTracker(TrackerType trackerType) {
        // synchronized keeps two threads from each creating a tracker for the same type; the first
        // call creates it and later calls return the cached one.
        if (!trackers.containsKey(trackerType)) {

            Tracker t = GoogleAnalytics.getInstance(this).newTracker();

            trackers.put(trackerType, t);


        }

        return trackers.get(trackerType);
    }


    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs after super.attachBaseContext so the base context exists, and
        // before onCreate so classes in secondary dex files load from the start.
        super.attachBaseContext(base);
        // Enable Multidex, for 65K+ limit
        MultiDex.install(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        packageName = getPackageName();

        // "HH" is the 24-hour field, so 14:05:09 is written as "14:05:09".
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        df.setLenient(false);
        startTime = df.format(new Date());


        // log the hash of each signing certificate
        try {
            PackageInfo info = getPackageManager().
                    getPackageInfo("com.jalrivo.free_materialscience", PackageManager.GET_SIGNATURES);
            // Each certificate is digested separately; both lookup exceptions are caught and
            // ignored, leaving nothing logged.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }


    }


}
