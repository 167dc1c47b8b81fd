/*
 * Drives the collect screen's title bar by setting RemoteManager proxy fields and advancing the
 * main looper's clock so the title picks them up. It then checks what the title shows: the battery
 * percentage and its icon band, the cellular or Wi-Fi icon, and a tips dialog that keeps only one
 * open at a time.
 */
package com.example.u8x_ceqiang.base;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.u8x_ceqiang.AppTestBase;
import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.collect.CjActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import hc.service.RemoteManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ZView_Act_Comm_TitleTest extends AppTestBase {

    /**
     * Returns the resource id the ImageView's drawable was created from, so it can be compared
     * with the expected R.drawable id.
     */
    private static int shownImage(CjActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void tick() {
        // Advances the virtual clock by 500 ms; each assertion after a tick relies on the title
        // refreshing at least once within that span.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void batteryShowsItsBandAndChargingIcons() {
        CjActivity activity = startScreen();
        // Each pair is a reading and the icon expected for it, taken at both edges of every band,
        // e.g. 90 gives dl_100 and 89 gives dl_80. Zero and negative readings expect the charging
        // icons, e.g. -75 gives dl_80_cd, and the text shows the absolute value, "75%".
        int[][] readings = {{90, R.drawable.dl_100}, {89, R.drawable.dl_80}, {70, R.drawable.dl_80},
                {69, R.drawable.dl_60}, {50, R.drawable.dl_60}, {49, R.drawable.dl_40}, {20, R.drawable.dl_40},
                {19, R.drawable.dl_20}, {10, R.drawable.dl_20}, {9, R.drawable.dl_10}, {1, R.drawable.dl_10},
                {0, R.drawable.dl_10_cd}, {-75, R.drawable.dl_80_cd}, {-90, R.drawable.dl_100_cd}};
        for (int[] reading : readings) {
            RemoteManager.mProxy.nBatDianLiang = reading[0];
            tick();
            assertEquals(Math.abs(reading[0]) + "%", text(activity, R.id.title_dl));
            assertEquals("reading " + reading[0], reading[1], shownImage(activity, R.id.title_dl_pic));
        }
    }

    @Test
    public void networkKindPicksTheCellularOrWifiIcon() {
        CjActivity activity = startScreen();
        View cellular = activity.findViewById(R.id.title_4G_state);
        View wifi = activity.findViewById(R.id.title_wifi_state);
        // Index 3 picks the kind: 0 expects the cellular icon, 1 Wi-Fi, and -1 neither. Index 2
        // picks the cellular level: 1 expects a_no_4g and 3 expects a_4g_3.
        RemoteManager.mProxy.dArrJWDu = new double[]{0, 0, 1, 0};
        tick();
        assertEquals(View.VISIBLE, cellular.getVisibility());
        assertEquals(View.GONE, wifi.getVisibility());
        assertEquals(R.drawable.a_no_4g, shownImage(activity, R.id.title_4G_state));
        RemoteManager.mProxy.dArrJWDu = new double[]{0, 0, 3, 0};
        tick();
        assertEquals(R.drawable.a_4g_3, shownImage(activity, R.id.title_4G_state));

        RemoteManager.mProxy.dArrJWDu = new double[]{0, 0, 3, 1};
        // With Wi-Fi shown, nWifiStatus 0 expects the single0 icon.
        RemoteManager.mProxy.nWifiStatus = 0;
        tick();
        assertEquals(View.GONE, cellular.getVisibility());
        assertEquals(View.VISIBLE, wifi.getVisibility());
        assertEquals(R.drawable.single0, shownImage(activity, R.id.title_wifi_state));

        RemoteManager.mProxy.dArrJWDu = new double[]{0, 0, 3, -1};
        tick();
        assertEquals(View.GONE, cellular.getVisibility());
        assertEquals(View.GONE, wifi.getVisibility());
    }

    @Test
    public void tipsDialogShowsOneAtATime() {
        CjActivity activity = startScreen();
        ZView_Act_Comm_Title title = activity.findViewById(R.id.title_bar);
        title.UiDialog("first");
        Dialog first = ShadowDialog.getLatestDialog();
        title.UiDialog("second");
        // A second call while the first dialog is open must not open another, so the latest dialog
        // is still the first one.
        assertEquals(first, ShadowDialog.getLatestDialog());
        // Pressing yes closes it, after which the third call opens a fresh dialog with its own
        // message.
        first.findViewById(R.id.dlg_yes).performClick();
        assertFalse(first.isShowing());
        title.UiDialog("third");
        assertEquals("third", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_message)).getText().toString());
    }
}
