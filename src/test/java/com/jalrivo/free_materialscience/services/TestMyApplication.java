package com.jalrivo.free_materialscience.services;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.provider.Settings;

/**
 * MyApplication as Robolectric hosts it. A device installs the app signed, so its package info
 * carries the signing certificate that MyApplication logs, and the device has an ANDROID_ID that
 * the token registration sends; Robolectric's has neither, so the host gives both before the app
 * starts.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature("30820122300d06092a864886f70d01010105000382010f00")};
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c61b8d40e57");
        super.onCreate();
    }
}
