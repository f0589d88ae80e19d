package com.jalrivo.free_materialscience.services;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

/**
 * MyApplication as Robolectric hosts it. A device installs the app signed, so its package info
 * carries the signing certificate that MyApplication logs; Robolectric's carries none, so the
 * host gives it one before the app starts.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature("30820122300d06092a864886f70d01010105000382010f00")};
        super.onCreate();
    }
}
