package com.example.u8x_ceqiang;

import android.app.Application;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.u8x_ceqiang.bluetooth.BlueService;
import com.example.u8x_ceqiang.collect.CjActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here, and prints what the collect screen shows:
 * mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        // the host's part: Android would create the app's own BlueService on bindService
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BlueService.class),
                Robolectric.setupService(BlueService.class).onBind(null));
        CjActivity activity = Robolectric.buildActivity(CjActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            // the clock reads the wall clock: let the main looper run alongside real time
            for (int n = 0; n < 8; n++) {
                sleep(200);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            }
            System.out.println("title bar: " + text(activity, R.id.title_name) + " | " + text(activity, R.id.title_time)
                    + " | battery " + text(activity, R.id.title_dl) + " | bluetooth '" + text(activity, R.id.title_blueTooth) + "'");
        }
        StringBuilder buttons = new StringBuilder();
        collectButtons(activity.getWindow().getDecorView(), buttons);
        System.out.println("buttons:" + buttons);
        activity.finish();
        shadowOf(getMainLooper()).idle();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(CjActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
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
