/*
 * Tests the collection screen under Robolectric: its view bindings and their release on destroy,
 * how the sampling button drives the instrument's platform service, how the parameter dialog's
 * choices reach the next sampling command, and the delayed Bluetooth title. The platform service
 * is reached through RemoteManager's static proxy, which keeps what it was sent, so tests click a
 * button and then read mProxy and its last CommandInfo. Static state such as the proxy and
 * BlueService's connection fields is set or cleared before the click or the screen start that
 * depends on it.
 */
package com.example.u8x_ceqiang.collect;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.u8x_ceqiang.AppTestBase;
import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.bean.Bean_SocketDataOp;
import com.example.u8x_ceqiang.bluetooth.BlueService;
import com.example.u8x_ceqiang.data.ClasSysPara;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import hc.service.CommandInfo;
import hc.service.IRemoteService;
import hc.service.RemoteListener;
import hc.service.RemoteManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CjActivityTest extends AppTestBase {

    @Test
    public void screenBindsItsViewsAndUnbindsThemOnDestroy() {
        CjActivity activity = startScreen();
        // The screen's fields hold the same view objects as the layout.
        assertSame(activity.findViewById(R.id.lv_datast), activity.m_lv_datast);
        assertSame(activity.findViewById(R.id.tv_fQDInfer), activity.m_tv_fQDInfer);
        View exit = activity.mBtTuichu;
        assertTrue(exit.hasOnClickListeners());
        // After destroy the fields are null and the exit button has lost its click listener.
        destroyScreen();
        assertNull(activity.mBtnCaiyang);
        assertNull(activity.m_tv_fST);
        assertFalse(exit.hasOnClickListeners());
    }

    @Test
    public void samplingSendsTheCommandThroughThePlatformService() {
        CjActivity activity = startScreen();
        activity.mBtnCaiyang.performClick();
        IRemoteService proxy = RemoteManager.mProxy;
        Bean_SocketDataOp dataOp = Bean_SocketDataOp.getInstance();
        // Sampling sets the proxy's two values to 1 and 0, starts sampling and turns on the
        // app-wide flag g_bCaiJiThread.
        assertEquals(1, proxy.nGaoYaXuHao);
        assertEquals(0, proxy.nJiShenMaiChong);
        assertTrue(proxy.bSampling);
        assertTrue(Base_App.getInstance().g_bCaiJiThread);
        CommandInfo command = proxy.mLastCommand;
        assertEquals(dataOp.getPeriod(), command.nZhouQiNidx);
        assertEquals((byte) dataOp.getnWorkPattern(), command.nTDSelect);
        // The total length is the waveform point count for the current wave-length index plus 3.
        assertEquals(ClasSysPara.WAVEFORM_NUM_ARRAY_INT_U98[dataOp.getnWaveLenthIndex()] + 3, command.nAllDataLength);
    }

    @Test
    public void samplingWithoutThePlatformServiceShowsTheTips() {
        CjActivity activity = startScreen();
        // With the proxy cleared, sampling shows the tips dialog, which the cancel button closes.
        RemoteManager.unbind();
        activity.mBtnCaiyang.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.str_tips), ((TextView) dialog.findViewById(R.id.dlg_title)).getText().toString());
        assertEquals(app.getString(R.string.cj_dialog_str5), ((TextView) dialog.findViewById(R.id.dlg_message)).getText().toString());
        dialog.findViewById(R.id.dlg_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void parametersFromTheDialogGoIntoTheNextCommand() {
        CjActivity activity = startScreen();
        activity.mBtnCanshu.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner pair = dialog.findViewById(R.id.sp_pair);
        for (int i = 0; i < pair.getCount(); i++) {
            // The pair is picked by its label "13" rather than by position.
            if ("13".equals(pair.getItemAtPosition(i))) {
                pair.setSelection(i);
            }
        }
        ((Spinner) dialog.findViewById(R.id.sp_wave_length)).setSelection(2);
        ((EditText) dialog.findViewById(R.id.et_period)).setText("1");
        ((EditText) dialog.findViewById(R.id.et_gain)).setText("5");
        ((EditText) dialog.findViewById(R.id.et_delay)).setText("7");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming updates the point count on the screen before any sampling: wave-length index
        // 2 shows 2048.
        assertEquals("2048", text(activity, R.id.tv_1024));

        activity.mBtnCaiyang.performClick();
        CommandInfo command = RemoteManager.mProxy.mLastCommand;
        // With pair "13" chosen, nTDSelect is 0x40 and nTDSelect2 is 0, and the gain and delay
        // land in nZhengYi2_5 and nYanShi2_5 as entered, 5 and 7.
        assertEquals(0x40, command.nTDSelect);
        assertEquals(0, command.nTDSelect2);
        assertEquals(5, command.nZhengYi2_5);
        assertEquals(7, command.nYanShi2_5);
        // A period entered as 1 is sent as index 2, the wave-length index 2 goes into nDataLenth,
        // and the total is 2048 points plus 3.
        assertEquals(2, command.nZhouQiNidx);
        assertEquals(2, command.nDataLenth);
        assertEquals(2048 + 3, command.nAllDataLength);
    }

    @Test
    public void resumeBindsThePlatformServiceAndRefreshesBluetoothHalfASecondLater() {
        // Connection flag 2 and a "name;address" string are set as static service state before the
        // screen starts.
        BlueService.mbBTSocketConnflag = 2;
        BlueService.strCurrBtAddr = "HT-01;AA:BB:CC:DD:EE:01";
        CjActivity activity = startScreen();
        assertNotNull(RemoteManager.mProxy);
        // Resume binds the proxy and hands the platform listener this screen and a handler.
        assertSame(activity, RemoteListener.getInstance().mContext);
        assertNotNull(RemoteListener.getInstance().mHandler);
        // Right after resume the title is empty; only after 500 ms on the main looper does it show
        // "HT-01", the part before ';'.
        assertEquals("", text(activity, R.id.title_blueTooth));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("HT-01", text(activity, R.id.title_blueTooth));
        destroyScreen();
        // Destroy unbinds, leaving no proxy.
        assertNull(RemoteManager.mProxy);
    }

    @Test
    public void exitClosesTheScreenAndALongPressLetsTheClickFollow() {
        CjActivity activity = startScreen();
        // The long-press handler returns false, so it does not consume the press and a click can
        // follow.
        assertFalse(activity.mBtTuichu.performLongClick());
        activity.mBtTuichu.performClick();
        assertTrue(activity.isFinishing());
    }
}
