/*
 * Runs the collect screen and BlueService against Robolectric's Bluetooth shadows. It covers the
 * search (turn the adapter on, discover, choose), the chooser's rows and the long-press unpair, a
 * failed connect, auto-reconnect to the saved device, the ten-second wait after an ACL disconnect,
 * the adapter turning off, and name parsing. Devices are given as "name;address" strings. The
 * helpers create named shadow devices, set the paired set, and send broadcasts, then drain the
 * main looper so the receivers have run before each assertion.
 */
package com.example.u8x_ceqiang.bluetooth;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.u8x_ceqiang.AppTestBase;
import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.collect.CjActivity;
import com.example.u8x_ceqiang.utils.CQSharedPreUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BlueServiceTest extends AppTestBase {
    private static final String A2 = "AA:BB:CC:DD:EE:02", A3 = "AA:BB:CC:DD:EE:03";

    private BluetoothDevice device(String name, String address) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    /**
     * Replaces the whole paired set with this one device.
     */
    private void pair(BluetoothDevice device) {
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(device)));
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // sendBroadcast only queues the intent; draining the looper delivers it.
        idle();
    }

    private void searchAndFinish(CjActivity activity) {
        activity.findViewById(R.id.bt_sousuo).performClick();
        idle();
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
    }

    @Test
    public void searchListsPairedAndFoundHtDevicesAndATapConnects() throws Exception {
        pair(device("HT-P1", A1));
        CjActivity activity = startScreen();
        // The adapter starts off, so the first tap only enables it, as searchBT returns right
        // after openBT.
        activity.findViewById(R.id.bt_sousuo).performClick();
        idle();
        assertTrue(adapter.isEnabled());

        // With the adapter on, the second tap starts discovery.
        activity.findViewById(R.id.bt_sousuo).performClick();
        idle();
        assertTrue(adapter.isDiscovering());
        broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device("HT-02", A2))
                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -40));
        // Its name does not start with HT, so the chooser is expected to leave it out.
        broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device("XY-03", A3))
                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -40));
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        assertFalse(adapter.isDiscovering());

        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = chooser.getListView();
        // Two rows: the paired HT-P1 first, then the found HT-02, while XY-03 is filtered out.
        assertEquals(2, items.getCount());
        assertEquals("HT-P1;" + A1, items.getItemAtPosition(0));
        assertEquals("HT-02;" + A2, items.getItemAtPosition(1));
        shadowOf(chooser).clickOnItem(1);
        // The connect runs on another thread, so the test polls until the title shows the name.
        waitFor(() -> "HT-02".equals(text(activity, R.id.title_blueTooth)));
        assertEquals("HT-02;" + A2, CQSharedPreUtil.getSpString(CQSharedPreUtil.blueBondName));
    }

    @Test
    public void searchWithNothingFoundSaysSo() {
        // Enabled up front so the first tap goes straight to discovery; with nothing paired or
        // found, the "none found" message is expected.
        adapter.enable();
        CjActivity activity = startScreen();
        searchAndFinish(activity);
        assertEquals(app.getString(R.string.bt_none_found), text(ShadowAlertDialog.getLatestDialog().findViewById(R.id.dlg_message)));
    }

    @Test
    public void longPressOnThePairedConnectedDeviceUnpairsItAndForgetsIt() throws Exception {
        CjActivity activity = startConnected();
        // Paired after connecting, so the connected device appears at row 0 as a paired entry.
        pair(device("HT-01", A1));
        searchAndFinish(activity);
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Calls the listener directly on row 0. It must return true and leave nothing saved, the
        // flag at 0, no current address, and the name hidden.
        assertTrue(items.getOnItemLongClickListener().onItemLongClick(items, null, 0, 0));
        assertEquals("", CQSharedPreUtil.getSpString(CQSharedPreUtil.blueBondName));
        assertEquals(0, BlueService.mbBTSocketConnflag);
        assertEquals("", BlueService.strCurrBtAddr);
        assertEquals("", text(activity, R.id.title_blueTooth));
        assertEquals(View.GONE, activity.findViewById(R.id.title_blueTooth).getVisibility());
    }

    @Test
    public void foundDevicesAreHtOnlyUnpairedOnceAnAddressAndSorted() {
        adapter.enable();
        pair(device("HT-P1", A1));
        service.startScan();
        // Dropped for not being HT.
        service.setFindDevices("XY-03;" + A3, false);
        // Dropped because A1 is already paired.
        service.setFindDevices("HT-P1;" + A1, false);
        service.setFindDevices("HT-09;" + A3, false);
        service.setFindDevices("HT-02;" + A2, false);
        // The two kept entries are expected in name order.
        assertEquals(Arrays.asList("HT-02;" + A2, "HT-09;" + A3), service.getListBtAdress());
        // Same address A3 under a new name: the entry is replaced rather than added, and sorting
        // now puts HT-00 first.
        service.setFindDevices("HT-00;" + A3, false);
        assertEquals(Arrays.asList("HT-00;" + A3, "HT-02;" + A2), service.getListBtAdress());
    }

    @Test
    public void failedConnectResetsTheFlagAndSavesNothing() throws Exception {
        adapter.enable();
        CjActivity activity = startScreen();
        BluetoothSocket socket = adapter.getRemoteDevice(A1).createRfcommSocketToServiceRecord(service.MYUUID);
        // Arranges for the connect to A1 to fail with an IOException.
        shadowOf(socket).setConnectException(new IOException("refused"));
        socket.close();
        connect("HT-01;" + A1);
        // After the failure, the flag must be back at 0, nothing saved, and the name hidden.
        assertEquals(0, BlueService.mbBTSocketConnflag);
        assertEquals("", CQSharedPreUtil.getSpString(CQSharedPreUtil.blueBondName));
        assertEquals(View.GONE, activity.findViewById(R.id.title_blueTooth).getVisibility());
    }

    @Test
    public void startReconnectsOnlyToTheSavedDevice() throws Exception {
        adapter.enable();
        startScreen();
        // Gives any reconnect attempt time to start; with nothing saved, no address may be set.
        Thread.sleep(300);
        assertEquals("", BlueService.strCurrBtAddr);
        destroyScreen();

        // With a device saved, a new screen is expected to reconnect to it without a tap.
        CQSharedPreUtil.putStringToSp(CQSharedPreUtil.blueBondName, "HT-01;" + A1);
        CjActivity activity = startScreen();
        waitFor(() -> "HT-01".equals(text(activity, R.id.title_blueTooth)));
    }

    private CjActivity startConnected() throws Exception {
        adapter.enable();
        CjActivity activity = startScreen();
        connect("HT-01;" + A1);
        assertEquals("HT-01", text(activity, R.id.title_blueTooth));
        return activity;
    }

    @Test
    public void aclDisconnectOfTheConnectedDeviceClosesOnlyAfterTenSeconds() throws Exception {
        CjActivity activity = startConnected();
        Intent ours = new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device("HT-01", A1));
        broadcast(ours);
        // Our device's first ACL disconnect only marks the connection with flag 2 and does not
        // close it.
        assertEquals(2, BlueService.mbBTSocketConnflag);
        // Moves the recorded time back 10001 ms, so the first disconnect now looks more than ten
        // seconds old.
        service.currTime -= 10001;
        // A disconnect from another address must not close our connection.
        broadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device("headset", A2)));
        assertEquals(2, BlueService.mbBTSocketConnflag);
        // A second disconnect of our device after the window has passed closes it, and the flag
        // drops to 0.
        broadcast(ours);
        assertEquals(0, BlueService.mbBTSocketConnflag);
        assertEquals("", text(activity, R.id.title_blueTooth));
    }

    @Test
    public void adapterOffClosesTheConnection() throws Exception {
        CjActivity activity = startConnected();
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        assertEquals(0, BlueService.mbBTSocketConnflag);
        assertEquals("", BlueService.strCurrBtAddr);
        assertEquals("", text(activity, R.id.title_blueTooth));
    }

    @Test
    public void namesComeFromTheConnectedNameAndAddress() {
        // The name is the part before ";", and the device name is the part before "-", so "HT-01"
        // gives "HT" and "HT-" gives "".
        BlueService.strCurrBtAddr = "HT-01;" + A1;
        assertEquals("HT-01", service.getBTName());
        assertEquals("HT", service.getDevName());
        BlueService.strCurrBtAddr = "HT-;" + A1;
        assertEquals("", service.getDevName());
    }
}
