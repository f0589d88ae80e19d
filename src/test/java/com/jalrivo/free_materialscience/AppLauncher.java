package com.jalrivo.free_materialscience;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrivo.free_materialscience.activity.MainActivity;
import com.jalrivo.free_materialscience.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: launches MainActivity as the launcher does, with the stand-in server up,
 * runs the services that it starts, and prints the screen's title and visible texts. With
 * -Dtap=N it then taps home tile N and prints the screen that opens. With -Dactivity=NAME it
 * launches that launcher entry instead and prints its screen once the server has answered. Not
 * part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher extends AppTestSupport {

    @Test
    public void start() {
        String entry = System.getProperty("activity");
        if (entry != null && !entry.isEmpty()) {
            Intent launch = launcherEntry(entry);
            Activity screen = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
            waitFor(() -> !progressShown(screen.getWindow().getDecorView()));
            print(screen);
            return;
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        runStartedServices();
        DatabaseHelper db = new DatabaseHelper(main);
        waitFor(() -> db.countChapters() > 0 && db.countTopics() > 0);
        print(main);

        String tap = System.getProperty("tap");
        if (tap != null && !tap.isEmpty()) {
            GridView grid = main.findViewById(R.id.grid);
            int position = Integer.parseInt(tap);
            grid.performItemClick(grid.getChildAt(position), position, 0);
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next == null) {
                System.out.println("(no screen opened; see the dialog or toast)");
            } else if (next.getComponent() == null) {
                System.out.println("Intent: " + next.getAction() + " " + next.getDataString());
            } else {
                Activity opened = Robolectric.buildActivity(activityClass(next), next).setup().get();
                long until = System.currentTimeMillis() + 3000;
                waitFor(() -> System.currentTimeMillis() > until);
                print(opened);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether a progress bar shows, as it does until the server's answer has arrived. */
    static boolean progressShown(View view) {
        if (view instanceof ProgressBar) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (progressShown(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getTitle() + " ==");
        printTexts(activity.getWindow().getDecorView());
    }

    static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
