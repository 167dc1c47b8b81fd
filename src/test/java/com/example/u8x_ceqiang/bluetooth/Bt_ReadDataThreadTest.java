/*
 * Tests the reader thread that fetches project listings, folder listings and file data from a
 * handheld over Bluetooth, with the handheld simulated on a Robolectric socket. HtDevice runs on
 * its own thread, decodes each request the app writes to the socket, answers from a table of
 * packets keyed by path and records every request as its index followed by its path, so tests can
 * assert the exact order of requests and re-requests. Some tests drive the whole import through
 * the screen's import button and read the list rows; others start the reader through the service
 * with a Listener that carries results across threads. A path with no table entry gets no reply at
 * all, which the tests use to provoke retries.
 */
package com.example.u8x_ceqiang.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.util.Log;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.u8x_ceqiang.AppTestBase;
import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.bean.Bean_Bt_SocketInfo;
import com.example.u8x_ceqiang.bean.Bean_Bt_SocketProjInfo;
import com.example.u8x_ceqiang.collect.CjActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Bt_ReadDataThreadTest extends AppTestBase {

    /**
     * Plays the HT device on the socket's streams: each request read from the app is answered with
     * the packets of its path (all and the "OK" end packet for index 0, packet n alone for index n).
     */
    private static class HtDevice extends Thread {
        /**
         * Payloads per request path, one string per packet in sending order; element i of the
         * array goes out as packet i + 1.
         */
        final Map<String, String[]> packets = new HashMap<>();
        /**
         * Written on the device thread and read on the test thread, hence a copy-on-write list;
         * entries look like "0/?" for a full request of the root or "1/?" for packet 1 alone.
         */
        final List<String> requests = new CopyOnWriteArrayList<>();
        /**
         * Damages only the next packet sent, then clears itself.
         */
        volatile boolean garbleFirstPacket;
        /**
         * Every packet of this path is damaged on every reply, so re-requests for it never
         * succeed.
         */
        volatile String garbledPath;
        private final BluetoothSocket socket;

        HtDevice(BluetoothSocket socket) {
            this.socket = socket;
            // A daemon thread, so the loop blocked in readFully does not keep the JVM alive after
            // the tests end.
            setDaemon(true);
        }

        @Override
        public void run() {
            try {
                // The sink yields the bytes the app wrote to the socket and the feeder delivers
                // bytes to the app's input stream, so requests are read from one and replies
                // written to the other.
                DataInputStream in = new DataInputStream(shadowOf(socket).getOutputStreamSink());
                OutputStream out = shadowOf(socket).getInputStreamFeeder();
                byte[] head = new byte[17];
                while (true) {
                    in.readFully(head);
                    // Bytes 3 to 6 hold the whole request length as a big-endian int, the
                    // ByteBuffer default; the path is what follows the 17-byte header, so a total
                    // of 19 gives a 2-byte path such as "/?".
                    byte[] path = new byte[ByteBuffer.wrap(head, 3, 4).getInt() - 17];
                    in.readFully(path);
                    String strPath = new String(path, "GBK");
                    // Byte 8 is the requested packet index, 0 meaning all; it is prefixed as a
                    // decimal number, giving "0/HT_A/?".
                    requests.add(head[8] + strPath);
                    String[] reply = packets.get(strPath);
                    for (int i = 0; reply != null && i < reply.length; i++) {
                        // Index 0 sends every packet; index n sends only packet n, which is how
                        // the app re-asks for a single damaged packet.
                        if (head[8] == 0 || head[8] == i + 1) {
                            // Byte 7 of the request is echoed as the code of each reply packet.
                            byte[] packet = packet(head[7], i + 1, reply[i]);
                            if (garbleFirstPacket || strPath.equals(garbledPath)) {
                                // a byte changed on the way: the checksum no longer fits
                                packet[20] += 2;
                                // Cleared after the first damaged packet, so the packet re-sent
                                // for the re-request arrives intact.
                                garbleFirstPacket = false;
                            }
                            out.write(packet);
                        }
                    }
                    // The "OK" packet with index 0 ends only a full request; single-packet
                    // re-requests get no end packet.
                    if (reply != null && head[8] == 0) {
                        out.write(packet(head[7], 0, "OK"));
                    }
                }
            } catch (IOException e) {
                // the app closed the link
            }
        }

        private static byte[] packet(byte code, int index, String payload) {
            // The reply is framed by the bean's initPathCommand, so its layout and checksum follow
            // that method rather than being built here.
            return Bean_Bt_SocketInfo.getInstance().initPathCommand(code, (byte) index, payload);
        }
    }

    private HtDevice htDevice() throws IOException {
        // The thread starts at once, so it is already reading before the app first writes to the
        // socket.
        HtDevice device = new HtDevice(adapter.getRemoteDevice(A1).createRfcommSocketToServiceRecord(service.MYUUID));
        device.start();
        return device;
    }

    /** Connects to the HT device, presses import on the screen and returns the screen's rows. */
    private ListAdapter connectAndImport(CjActivity activity) throws Exception {
        // The connect string is a device name and an address joined by ';'.
        connect("HT-01;" + A1);
        activity.findViewById(R.id.bt_daoru).performClick();
        return ((ListView) activity.findViewById(R.id.lv_datast)).getAdapter();
    }

    @Test
    public void importReadsTheProjectsFoldersAndFilesIntoTheList() throws Exception {
        adapter.enable();
        CjActivity activity = startScreen();
        // Before any device is connected, import only shows the not-connected message.
        activity.findViewById(R.id.bt_daoru).performClick();
        assertEquals(app.getString(R.string.bt_not_connected), text(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_message)));

        HtDevice device = htDevice();
        // Only HT_A gets a folder listing; the asserted requests show XY_B's folder is never asked
        // for.
        device.packets.put("/?", new String[]{"HT_A:20200315:300|XY_B:20200316:50"});
        // The listing arrives in two packets, with the entries split at '|' across them.
        device.packets.put("/HT_A/?", new String[]{"001:200315143022:15|", "002:200316090000:24"});
        device.packets.put("/HT_A/001", new String[]{"DDDDDDDDDD", "DDDDD"});
        device.packets.put("/HT_A/002", new String[]{"EEEEEEEEEEEEEEEEEEEE", "EEEE"});
        final ListAdapter rows = connectAndImport(activity);
        // Rows appear as data arrives on the reader thread, so the test polls instead of asserting
        // at once.
        waitFor(() -> rows.getCount() == 2);
        // Row numbers are the received data lengths, 10 + 5 = 15 characters for 001 and 20 + 4 =
        // 24 for 002; 002 comes first in the rows and is also fetched first.
        assertEquals(app.getString(R.string.bt_import_row, "002", 24), rows.getItem(0));
        assertEquals(app.getString(R.string.bt_import_row, "001", 15), rows.getItem(1));
        assertEquals(Arrays.asList("0/?", "0/HT_A/?", "0/HT_A/002", "0/HT_A/001"), device.requests);
    }

    @Test
    public void aFileWhoseChecksumStaysWrongIsNotImported() throws Exception {
        adapter.enable();
        CjActivity activity = startScreen();
        HtDevice device = htDevice();
        device.packets.put("/?", new String[]{"HT_A:20200315:300"});
        device.packets.put("/HT_A/?", new String[]{"001:200315143022:15|002:200316090000:24"});
        device.packets.put("/HT_A/001", new String[]{"DDDDDDDDDD"});
        device.packets.put("/HT_A/002", new String[]{"EEEEEEEEEE"});
        // Every packet of 002 arrives damaged, re-sent ones included.
        device.garbledPath = "/HT_A/002";
        final ListAdapter rows = connectAndImport(activity);
        // The listing says 15 for 001 but only 10 characters are sent, and the row shows 10, so
        // the row count comes from the data received.
        final String row001 = app.getString(R.string.bt_import_row, "001", 10);
        // Waiting for 001's row as the last row means 002, fetched first, has already been given
        // up.
        waitFor(() -> rows.getCount() > 0 && row001.equals(rows.getItem(rows.getCount() - 1)));
        assertEquals(1, rows.getCount());
        // After the full request for 002, packet 1 is asked for alone twice, then the reader moves
        // on to 001 and 002 never becomes a row.
        assertEquals(Arrays.asList("0/HT_A/002", "1/HT_A/002", "1/HT_A/002", "0/HT_A/001"), device.requests.subList(2, 6));
    }

    /** Connects, starts the reader with this listener and asks it for the root list. */
    private void startReader(BlueService.Lns_ReadBTDataListener listener) throws Exception {
        adapter.enable();
        // The manager's static service reference is pointed at the test's service before
        // connecting.
        BlueServiceManager.bindService = service;
        connect("HT-01;" + A1);
        service.setReadBTDataListener(listener);
        service.startBTDataThread();
        // Setting the task code is what starts the root request; the reader thread and its
        // listener are already in place.
        service.setnTeZhengCode(Bt_ReadDataThread.BT_GET_ROOT_DIR_NAME);
    }

    /** Keeps what the reader hands on; a task given as next is set from the root callback, on the reader's thread. */
    private class Listener implements BlueService.Lns_ReadBTDataListener {
        /**
         * Callbacks run on the reader's thread while the test polls from its own, so results pass
         * through atomic references; null means the callback has not come yet.
         */
        final AtomicReference<List<Bean_Bt_SocketProjInfo>> root = new AtomicReference<>(), dirs = new AtomicReference<>();
        /**
         * BT_GET_DATA_STOP stands for no follow-up task.
         */
        byte nextTask = Bt_ReadDataThread.BT_GET_DATA_STOP;

        @Override
        public void readBTRootDirName(List<Bean_Bt_SocketProjInfo> dirList) {
            root.set(dirList);
            // Setting the next task from inside the root callback happens while the reader is
            // still in its root task, the case aTaskSetWhileAnotherRunsIsServedAfterIt checks.
            if (nextTask != Bt_ReadDataThread.BT_GET_DATA_STOP) {
                service.setnTeZhengCode(nextTask);
            }
        }

        @Override
        public void readBTFileDirName(List<Bean_Bt_SocketProjInfo> dirList, int nType) {
            dirs.set(dirList);
        }

        @Override
        public void readBTFileData(String strFileName, byte[] bFileData) {
        }
    }

    private List<Bean_Bt_SocketProjInfo> readRootDir() throws Exception {
        Listener listener = new Listener();
        startReader(listener);
        waitFor(() -> listener.root.get() != null);
        return listener.root.get();
    }

    @Test
    public void aTaskSetWhileAnotherRunsIsServedAfterIt() throws Exception {
        HtDevice device = htDevice();
        // One project, whose folder then lists one file.
        device.packets.put("/?", new String[]{"HT_A:1:1"});
        device.packets.put("/HT_A/?", new String[]{"001:200315143022:15"});
        Listener listener = new Listener();
        listener.nextTask = Bt_ReadDataThread.BT_GET_FILE_DIR_NAME;
        startReader(listener);
        waitFor(() -> listener.dirs.get() != null);
        // The file's path joins the project path "/HT_A" and the file name "001".
        assertEquals("/HT_A/001", listener.dirs.get().get(0).mstrArrFileGJ.get(0).strGjFilePath);
    }

    @Test
    public void aListingEntryWithTooFewFieldsEndsTheReaderWithALoggedError() throws Exception {
        HtDevice device = htDevice();
        // Only two ':'-separated fields instead of the three the other listings have.
        device.packets.put("/?", new String[]{"HT_A:1"});
        startReader(new Listener());
        waitFor(() -> {
            // The reader logs under the tag "fei"; the wait ends once an error entry carries an
            // ArrayIndexOutOfBoundsException.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("fei")) {
                if (item.type == Log.ERROR && item.throwable instanceof ArrayIndexOutOfBoundsException) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void aPacketWithAWrongChecksumIsAskedAgainByItsIndexAndReplaced() throws Exception {
        HtDevice device = htDevice();
        // Two packets, the first one damaged; the trailing '|' separates entries across packets.
        device.packets.put("/?", new String[]{"HT_A:1:1|", "HT_B:2:2"});
        device.garbleFirstPacket = true;
        List<Bean_Bt_SocketProjInfo> projects = readRootDir();
        // The damaged packet 1 is asked for again by its index alone, not through a second full
        // request.
        assertEquals(Arrays.asList("0/?", "1/?"), device.requests);
        assertEquals(2, projects.size());
        // Projects come out in reverse of the listing order here, and each path is '/' plus the
        // name.
        assertEquals("HT_B", projects.get(0).mProjFileName);
        assertEquals("HT_A", projects.get(1).mProjFileName);
        assertEquals("/HT_A", projects.get(1).mProjFilePath);
    }

    @Test
    public void aReplyThatNeverComesIsAskedForFourMoreTimes() throws Exception {
        HtDevice device = htDevice();
        // With no "/?" entry the device never answers; after the first request and four more, the
        // root callback delivers an empty list.
        assertTrue(readRootDir().isEmpty());
        assertEquals(Arrays.asList("0/?", "0/?", "0/?", "0/?", "0/?"), device.requests);
    }

    @Test
    public void fileTimeIsSplitIntoDateAndTime() {
        // The 12-digit time is cut into pairs: "20/03/15" from the first six digits and "14:30:22"
        // from the last six.
        assertEquals("20/03/15 14:30:22", Bt_ReadDataThread.getFileAddSpace("200315143022"));
    }
}
