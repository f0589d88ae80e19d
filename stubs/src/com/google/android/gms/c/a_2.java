// Stand-in for the Google Play services initialisation (obfuscated name a_2) that the app calls
// before reading its push token; nothing to initialise here.
package com.google.android.gms.c;

import android.content.Context;

public class a_2 {

    public static void a(Context context) {
    }
}
