// Stand-in for ShortcutBadger (obfuscated name c): a(context) removes the launcher badge count;
// there is no launcher here, so it returns false.
package me.leolin.shortcutbadger;

import android.content.Context;

public class c {

    /** removeCount */
    public static boolean a(Context context) {
        return false;
    }
}
