// Stand-in for ShortcutBadger: removeCount(context) removes the launcher badge count; there is no
// launcher here, so it returns false.
package me.leolin.shortcutbadger;

import android.content.Context;

public class ShortcutBadger {

    public static boolean removeCount(Context context) {
        return false;
    }
}
