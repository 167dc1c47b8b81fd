package com.example.u8x_ceqiang.bean;

import com.example.u8x_ceqiang.bluetooth.Bt_ReadDataThread;
import com.example.u8x_ceqiang.utils.Util_BytesTransUtil;

/**
 * Builds the requests sent to the HT device. A request has the frame that
 * Bt_ReadDataThread.readDanBaoData reads, with a 17-byte header and the path after it:
 * bytes 0..2 "HCA", 3..6 the whole length big-endian, 7 the task code, 8 the packet index
 * (0 asks for the whole listing or file, n asks again for packet n alone), 13 the checksum of
 * Bt_ReadDataThread.getCRC, the other header bytes 0.
 */
public class Bean_Bt_SocketInfo {
    private static Bean_Bt_SocketInfo instance;

    private static final int HEAD_LENGTH = 17;

    //数据结束标志
    public final byte[] bArrOk = {'O', 'K'};

    public static Bean_Bt_SocketInfo getInstance() {
        if (instance == null) {
            instance = new Bean_Bt_SocketInfo();
        }
        return instance;
    }

    //生成路径指令
    public byte[] initPathCommand(byte bTeZhengCode, byte bBaoIndex, String strPath) {
        byte[] bArrPath = strPath.getBytes(Util_BytesTransUtil.CHARSET);
        byte[] bArrCommand = new byte[HEAD_LENGTH + bArrPath.length];
        bArrCommand[0] = 'H';
        bArrCommand[1] = 'C';
        bArrCommand[2] = 'A';
        int nLength = bArrCommand.length;
        bArrCommand[3] = (byte) (nLength >> 24);
        bArrCommand[4] = (byte) (nLength >> 16);
        bArrCommand[5] = (byte) (nLength >> 8);
        bArrCommand[6] = (byte) nLength;
        bArrCommand[7] = bTeZhengCode;
        bArrCommand[8] = bBaoIndex;
        System.arraycopy(bArrPath, 0, bArrCommand, HEAD_LENGTH, bArrPath.length);
        bArrCommand[13] = Bt_ReadDataThread.getCRC(bArrCommand);
        return bArrCommand;
    }
}
