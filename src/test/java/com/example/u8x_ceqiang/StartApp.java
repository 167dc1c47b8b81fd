package com.example.u8x_ceqiang;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.u8x_ceqiang.collect.CjActivity;

import org.junit.Test;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here, and prints what the collect screen shows:
 * mvn -B test -Dtest=StartApp
 * AppTestBase does the host's part: Android would create the app's own BlueService on bindService.
 */
public class StartApp extends AppTestBase {
    @Test
    public void start() throws InterruptedException {
        CjActivity activity = startScreen();
        for (int i = 0; i < 3; i++) {
            // the clock reads the wall clock: let the main looper run alongside real time
            for (int n = 0; n < 8; n++) {
                Thread.sleep(200);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            }
            System.out.println("title bar: " + text(activity, R.id.title_name) + " | " + text(activity, R.id.title_time)
                    + " | battery " + text(activity, R.id.title_dl) + " | bluetooth '" + text(activity, R.id.title_blueTooth) + "'");
        }
        StringBuilder buttons = new StringBuilder();
        collectButtons(activity.getWindow().getDecorView(), buttons);
        System.out.println("buttons:" + buttons);
    }

    private static void collectButtons(View view, StringBuilder out) {
        if (view instanceof Button) {
            out.append(" [").append(((Button) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtons(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
