// Stand-in for Google Play services' InstanceID, which the app gets before reading its push token
// from FirebaseInstanceId; it holds nothing here.
package com.google.android.gms.iid;

import android.content.Context;

public class InstanceID {

    public static InstanceID getInstance(Context context) {
        return new InstanceID();
    }
}
