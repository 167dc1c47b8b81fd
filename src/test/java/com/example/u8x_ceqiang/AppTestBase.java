package com.example.u8x_ceqiang;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.u8x_ceqiang.bluetooth.BlueService;
import com.example.u8x_ceqiang.bluetooth.BlueServiceManager;
import com.example.u8x_ceqiang.bluetooth.Bt_ReadDataThread;
import com.example.u8x_ceqiang.collect.CjActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import hc.service.RemoteManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the app under Robolectric: registers BlueService's binder for
 * bindService, and resets the app's static state between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String A1 = "AA:BB:CC:DD:EE:01";
    protected Application app;
    protected BlueService service;
    protected BluetoothAdapter adapter;
    private ActivityController<CjActivity> controller;

    @Before
    public void hostPart() {
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(BlueService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BlueService.class), service.onBind(null));
        adapter = BluetoothAdapter.getDefaultAdapter();
        BlueServiceManager.bindService = null;
        BlueService.mbBTSocketConnflag = 0;
        BlueService.strCurrBtAddr = "";
        BlueService.mbConnBTAgain = true;
        BlueService.mbIsACLCloseBT = true;
        Bt_ReadDataThread.setnTeZhengCode(Bt_ReadDataThread.BT_GET_DATA_STOP);
        RemoteManager.mProxy = null;
    }

    @After
    public void tearDown() throws InterruptedException {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.destroy();
        }
        if (BlueServiceManager.bindService != null) {
            BlueServiceManager.bindService.closeBTDataThread();
        }
        // a reader or connect thread still running would take up the next test's socket and task
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof Bt_ReadDataThread || thread.getClass().getEnclosingClass() == BlueService.class) {
                thread.join();
            }
        }
        idle();
    }

    protected CjActivity startScreen() {
        controller = Robolectric.buildActivity(CjActivity.class).setup();
        idle();
        return controller.get();
    }

    protected void destroyScreen() {
        controller.pause().stop().destroy();
    }

    /** Connects through the app's service and waits until its connect thread has sent its last status. */
    protected void connect(String device) throws Exception {
        int before = statusBroadcasts();
        service.connect(device);
        waitFor(() -> statusBroadcasts() == before + 3);
        idle();
    }

    private int statusBroadcasts() {
        int count = 0;
        // the connect thread adds to this list while it is read: count over a copy
        for (Intent intent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
            if (BlueServiceManager.BT_CONNECT_STATUS.equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Lets the main looper run while other threads work, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached in time");
    }

    protected static String text(CjActivity activity, int id) {
        return text(activity.findViewById(id));
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
