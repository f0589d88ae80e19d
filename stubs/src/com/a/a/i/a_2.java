// Stand-in for Glide's application-version signature (obfuscated name a_2): the app's package and
// version code, which tell one version's cached images from another's.
package com.a.a.i;

import android.content.Context;
import android.content.pm.PackageManager;

public final class a_2 {

    private final String key;

    private a_2(String key) {
        this.key = key;
    }

    /** obtain: the signature of the context's app as installed. */
    public static a_2 a(Context context) {
        String version;
        try {
            version = String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).getLongVersionCode());
        } catch (PackageManager.NameNotFoundException e) {
            version = "unknown";
        }
        return new a_2(context.getPackageName() + ":" + version);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof a_2 && ((a_2) other).key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key;
    }
}
