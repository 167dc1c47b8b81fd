/*
 * Runs a background thread that fetches project folder names, their file listings and then the
 * file contents from a Bluetooth peer, and passes each result to the listener on
 * BlueServiceManager.bindService. Other code picks a task by calling setnTeZhengCode. The loop
 * polls that static code and calls readRootDir, readFileDir or readFileData, and each of these
 * walks the list the previous one filled. Each request goes out through writeData, and
 * getBaoDataInCRC gathers the reply packets through readDanBaoData and ReadData, re-sending on
 * missing packets and re-reading any packet that fails getCRC. Socket, streams, run flag, task
 * code and root path are static, so all instances and the static helpers share them.
 */
package com.example.u8x_ceqiang.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import com.example.u8x_ceqiang.bean.Bean_Bt_SocketGJInfo;
import com.example.u8x_ceqiang.bean.Bean_Bt_SocketInfo;
import com.example.u8x_ceqiang.bean.Bean_Bt_SocketProjInfo;
import com.example.u8x_ceqiang.bean.Bean_Sort;
import com.example.u8x_ceqiang.utils.Util_BytesTransUtil;
import com.example.u8x_ceqiang.utils.Util_ThreadSleep;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Bt_ReadDataThread extends Thread
{
    private Context         mContext;
    /**
     * Static, so writeData, ReadData and clearCacheData use whichever socket the most recent
     * constructor stored.
     */
    private static BluetoothSocket mBluetoothSocket;
    /**
     * Cleared by closeThread or by a failure in run; every read and retry loop checks it and
     * returns early once it is false.
     */
    private static volatile boolean m_bStartReadThread = false;
    private static InputStream mInputStream; //得到蓝牙数据输入流
    private static OutputStream mOutputStream; //得到蓝牙数据输出流
    /**
     * Prefix for every request path; readBTData resets it to "/", and readRootDir and
     * setFlieNameList build paths from it.
     */
    private static String mStrRootPath = "/";

    /**
     * The pending task, one of the BT_ constants below; other threads write it and the loop reads
     * it, so it is volatile.
     */
    private static volatile byte mbTeZhengCode = Bt_ReadDataThread.BT_GET_DATA_STOP;

    public static final byte BT_GET_DATA_STOP = -1;
    public static final byte BT_GET_ROOT_DIR_NAME = 0x00;    //获取根目录
    public static final byte BT_GET_FILE_DIR_NAME = 0x01;    //获取文件目录
    public static final byte BT_GET_FILE_DATA = 0x02;          //获取文件数据

    /**
     * Each construction replaces the socket shared by every instance.
     */
    public Bt_ReadDataThread(Context context, BluetoothSocket bluetoothSocket){
        mContext = context;
        mBluetoothSocket = bluetoothSocket;
    }

    /**
     * Synchronized with resetTeZhengCode, so a code set here cannot be lost between that method's
     * compare and its reset.
     */
    public static synchronized void setnTeZhengCode(byte bTeZhengCode){
            mbTeZhengCode = bTeZhengCode;
    }

    //任务结束后复位特征码，任务期间新设的任务保留
    private static synchronized void resetTeZhengCode(byte bDoneCode){
            if(mbTeZhengCode == bDoneCode){
                mbTeZhengCode = BT_GET_DATA_STOP;
            }
    }

    /**
     * Only clears the flag: loops stop at their next check, and a wait already inside ReadData can
     * still take up to about 3 seconds (100 polls of 30 ms).
     */
    public void closeThread(){
            m_bStartReadThread = false;
    }

    @Override
    public void run()
    {
        // The flag is set inside run, so a closeThread call made before the thread starts has no
        // effect.
        try
        {
                // Any exception in the loop ends the thread. It is logged and the run flag cleared.
                m_bStartReadThread = true;
                Log.i("fei", "开启读数据44444444444444444444");
                readBTData();
        }
        catch (Exception e)
        {
                Log.e("fei", "读数据线程异常退出", e);
                m_bStartReadThread = false;
        }
    }

    /**
     * Runs until the flag is cleared; the three task methods share the buffers created here, so
     * they run one at a time on this thread.
     */
    public void readBTData()
    {
        //接收蓝牙数据的缓存
        byte[] bytesRecData = new byte[1024];
        List<byte[]> arrDatalist = new ArrayList<byte[]>();
        // Kept across tasks: the root task refills it, the folder task adds file entries to each
        // project, and the data task reads those files; if no root task has run, the later tasks
        // find nothing to do.
        List<Bean_Bt_SocketProjInfo> mProjInfoList = new ArrayList<>();
        mStrRootPath = "/";       //文件根目录
        Log.i("fei", "开启读数据5555555555555555   " + m_bStartReadThread);
        // Tasks are started by setting the static code through setnTeZhengCode, and the code is
        // polled every 200 ms. After a task ends, the code returns to STOP so the task is not
        // repeated, unless another task was set while it ran.
        while (m_bStartReadThread){
            //延时200毫秒，读取蓝牙数据
            Util_ThreadSleep.getInstance().SetSleepTime(200);
            Log.i("fei", "特征码  ："+mbTeZhengCode);
            //当前没有读取任务
            if(mbTeZhengCode == BT_GET_DATA_STOP){
                // Nothing to do; the sleep at the top of the loop paces the polling.
                continue;
            }else if(mbTeZhengCode == BT_GET_ROOT_DIR_NAME){
                readRootDir(bytesRecData, arrDatalist, mProjInfoList);     //读到工程文件夹的名字
                resetTeZhengCode(BT_GET_ROOT_DIR_NAME);
            }else if(mbTeZhengCode == BT_GET_FILE_DIR_NAME){
                readFileDir(bytesRecData, arrDatalist, mProjInfoList);     //读到工程下文件夹的名字
                resetTeZhengCode(BT_GET_FILE_DIR_NAME);
            }else if(mbTeZhengCode ==BT_GET_FILE_DATA){
                readFileData(bytesRecData, arrDatalist, mProjInfoList);      //读到文件夹内文件数据
                resetTeZhengCode(BT_GET_FILE_DATA);
            }
        }
    }

    //读取根目录的工程文件夹的名字
    private void readRootDir(byte[] bytesRecData, List<byte[]> arrDatalist,List<Bean_Bt_SocketProjInfo> mProjInfoList){
        arrDatalist.clear();
        mProjInfoList.clear();       //文件根目录下文件夹名字时，清空以前数据
        // The request is the root path followed by "?", e.g. "/?" after readBTData's reset.
        String strSendData = mStrRootPath + "?";
        //获取到返回的数据，读取失败时不解析残缺的数据
        if(getBaoDataInCRC(strSendData, mbTeZhengCode, arrDatalist, bytesRecData)){
            // On failure the packets are dropped, so setFlieNameList returns at once and the
            // listener still gets the cleared, empty project list.
            arrDatalist.clear();
        }
        //解析获取到的数据
        setFlieNameList(arrDatalist, mProjInfoList, "/", 0, -1);
        //回调
        if(BlueServiceManager.bindService != null && BlueServiceManager.bindService.getReadBTDataListener() != null){
            if (mProjInfoList != null){
                // Sorting is done on this thread before the callback, so the listener receives the
                // ordered list.
                Bean_Sort.projOrderByTime(mProjInfoList, true);
            }
            BlueServiceManager.bindService.getReadBTDataListener().readBTRootDirName(mProjInfoList);
        }
    }

    //读取工程下文件夹的名字
    private void readFileDir(byte[] bytesRecData, List<byte[]> arrDatalist, List<Bean_Bt_SocketProjInfo> mProjInfoList){
        arrDatalist.clear();
        // One request per project, in list order, each followed by its own callback carrying the
        // project index.
        for(int i = 0; i < mProjInfoList.size(); i++){
            if(!m_bStartReadThread){
                return;
            }
            // A new task code ends this walk early so the loop can start that task; the reset that
            // follows then leaves the new code in place.
            if(mbTeZhengCode != BT_GET_FILE_DIR_NAME){
                break;
            }
            arrDatalist.clear();
            // E.g. project "HT1" under root "/" is requested as "/HT1/?".
            String strSendData = mStrRootPath + mProjInfoList.get(i).mProjFileName + "/?";
            //获取到返回的数据，读取失败时不解析残缺的数据
            if(getBaoDataInCRC(strSendData, mbTeZhengCode, arrDatalist, bytesRecData)){
                arrDatalist.clear();
            }
            //解析获取到的数据
            setFlieNameList(arrDatalist, mProjInfoList,mProjInfoList.get(i).mProjFilePath, 1, i);
            //回调
            if(BlueServiceManager.bindService != null && BlueServiceManager.bindService.getReadBTDataListener() != null){
                if(mProjInfoList.get(i)!= null && mProjInfoList.get(i).mstrArrFileGJ!= null){
                    Bean_Sort.gjOrderByTime(mProjInfoList.get(i).mstrArrFileGJ,true);
                }
                BlueServiceManager.bindService.getReadBTDataListener().readBTFileDirName(mProjInfoList, i);
            }
        }
    }

    //读取数据
    private void readFileData(byte[] bytesRecData, List<byte[]> arrDatalist, List<Bean_Bt_SocketProjInfo> mProjInfoList){
        arrDatalist.clear();
        // Walks every project and every file entry that readFileDir stored; each file is a
        // separate request and callback.
        for(int i = 0; i < mProjInfoList.size(); i++){
            if(!m_bStartReadThread){
                return;
            }
            if(mbTeZhengCode != BT_GET_FILE_DATA){
                break;
            }
            for(int j = 0; j < mProjInfoList.get(i).mstrArrFileGJ.size(); j++){
                if(!m_bStartReadThread){
                    return;
                }
                if(mbTeZhengCode != BT_GET_FILE_DATA){
                    break;
                }
                arrDatalist.clear();
                // The full path built by setFlieNameList is sent as it is, without a trailing "?".
                String strSendData = mProjInfoList.get(i).mstrArrFileGJ.get(j).strGjFilePath;
                //获取到返回的数据，读取失败的文件不回调
                if(getBaoDataInCRC(strSendData, mbTeZhengCode, arrDatalist, bytesRecData)){
                    // A file whose read fails is skipped and the walk goes on with the next one.
                    continue;
                }
                //读到的一个文件夹下所有数据
                int nDataLength = 0;
                // Each stored packet has 17 header bytes before its payload; e.g. packets of 100
                // and 50 bytes give 83 + 33 = 116 bytes of file data.
                for (byte[]bArrData : arrDatalist) {
                    nDataLength += bArrData.length - 17;
                }
                byte[] bArrGJData = new byte[nDataLength];    //存放一个文件夹里面所有的字节数组
                nDataLength = 0;
                for (byte[]bArrData : arrDatalist) {
                    // The second pass copies each payload, in packet order, to the running offset.
                    System.arraycopy(bArrData, 17, bArrGJData, nDataLength, bArrData.length - 17);
                    nDataLength += bArrData.length - 17;
                }
                //回调
                if(BlueServiceManager.bindService != null && BlueServiceManager.bindService.getReadBTDataListener() != null){
                    // The listener receives the entry's name field and the joined payload bytes.
                    BlueServiceManager.bindService.getReadBTDataListener().readBTFileData(mProjInfoList.get(i).mstrArrFileGJ.get(j).strGjNo, bArrGJData);
                }
            }
        }
    }

    /**
     * 获取要读的文件夹或数据
     * bTeZhengNum：（0：文件根目录      1：根目录下文件夹名字      2：根目录下文件数据 ）
     * arrGJFolderlist：存放的是根目录下的所有文件夹的名字或数据
     * bytesRecData： 缓存存放
     * strSendData：下发文件路径
     */
    private boolean getBaoDataInCRC(String strSendData, byte bTeZhengNum,List<byte[]> arrGJFolderlist ,byte[] bytesRecData){
        // Returns true when it gives up: after four empty replies, at the 500-packet limit, or
        // when the CRC retries run out. Returns false on success and when the thread is stopped.
        // On a failure, callers parse no listing from the packets and hand on no file data.
        byte bBaoIndex = 0;
        //将路径指令发送到客户端，进行数据读取
        writeData(Bean_Bt_SocketInfo.getInstance().initPathCommand(bTeZhengNum, bBaoIndex, strSendData));
        //读取返回的第一包数据
        byte[] bArrData = readDanBaoData(bytesRecData);
        // No first packet: the same request is re-sent up to four times, and nReadNum counts only
        // empty replies.
        if(bArrData == null){
            int nReadNum = 0;
            do{
                arrGJFolderlist.clear();
                writeData(Bean_Bt_SocketInfo.getInstance().initPathCommand(bTeZhengNum, bBaoIndex, strSendData));
                bArrData = readDanBaoData(bytesRecData);
                if(bArrData == null){
                    nReadNum++;
                }
            }while(bArrData == null && nReadNum < 4 && m_bStartReadThread);
            if(!m_bStartReadThread){
                return false;
            }
            // Four empty replies in a row are reported as failure.
            if(nReadNum == 4){
                return true;
            }
        }
        // A packet holds data only if it is longer than 18 bytes and its bytes 17 and 18 differ
        // from the two-byte bArrOk marker; a short first packet or one holding the marker ends the
        // request at once with an empty list and a false result.
        boolean bHasData = bArrData.length > 18 && (Bean_Bt_SocketInfo.getInstance().bArrOk[0] != bArrData[17] || Bean_Bt_SocketInfo.getInstance().bArrOk[1] != bArrData[18]);
        if(bHasData){
            arrGJFolderlist.add(bArrData);
            // Counts the packets read so far; one reply is capped at 500 packets.
            int nBaoNumMax = 1;
            do{
                //读取下一个包的数据
                bArrData = readDanBaoData(bytesRecData);
                if(bArrData == null){
                    int nReadNum = 0;
                    do{
                        // A missing later packet discards everything collected and re-sends the
                        // request for packet 0; the reply is then handled as the next packet while
                        // nBaoNumMax keeps counting.
                        arrGJFolderlist.clear();
                        writeData(Bean_Bt_SocketInfo.getInstance().initPathCommand(bTeZhengNum, bBaoIndex, strSendData));
                        bArrData = readDanBaoData(bytesRecData);
                        if(bArrData == null){
                            nReadNum++;
                        }
                    }while(bArrData == null && nReadNum < 4 && m_bStartReadThread);
                    if(!m_bStartReadThread){
                        return false;
                    }
                    if(nReadNum == 4){
                        return true;
                    }
                }
                // The marker packet that ends the reply is checked but not stored, so only data
                // packets reach the list.
                if(bArrData.length > 18)
                {
                    //数据还未接收完
                    if( (Bean_Bt_SocketInfo.getInstance().bArrOk[0] != bArrData[17] || Bean_Bt_SocketInfo.getInstance().bArrOk[1] != bArrData[18]) )
                    {
                        arrGJFolderlist.add(bArrData);            //存放当前包
                    }
                }
                nBaoNumMax++;
            }while(bArrData.length > 18 && (Bean_Bt_SocketInfo.getInstance().bArrOk[0] != bArrData[17] || Bean_Bt_SocketInfo.getInstance().bArrOk[1] != bArrData[18]) && nBaoNumMax < 500 && m_bStartReadThread);
            if(!m_bStartReadThread){
                return false;
            }
            // Reaching the cap is reported as failure.
            if(nBaoNumMax == 500){
                return true;       //包数达到上限
            }
            //读到最后一包了，有可能校验有误，接下来进行校验
            if(getnCRCNum(strSendData, bTeZhengNum, arrGJFolderlist, bytesRecData))
            {
                // A checksum that stays wrong after the re-reads in getnCRCNum fails the whole
                // request.
                return true;
            }
        }
        return false;
    }

    /**
     *发送指令到指定路径
     */
    public static void writeData(byte[] b)
    {
        // Bytes still waiting from an earlier reply are drained first, which costs about 300 ms
        // per send, so they are not read as the start of this command's reply.
        clearCacheData();
        if(mBluetoothSocket == null){
            return;
        }
        try
        {
            // The stream is fetched from the socket on every send and kept in the static field.
            mOutputStream = mBluetoothSocket.getOutputStream();
            if (mOutputStream != null){
                mOutputStream.write(b);
                mOutputStream.flush();
            }
            // Logs each byte as a signed decimal value.
            String flagData = "";
            for (int i = 0; i < b.length; i++) {
                flagData += (b[i] +"  ");
            }
            Log.i("fei", "发送成功 : " + flagData);
        }
        catch (IOException e)
        {
            Log.i("fei", "发送失败");
        }
    }


    /**
     * @param data
     * @return CRC校验，返回的校验码
     * @说明: 返回byte[]型二进制
     */
    public static byte getCRC(byte[] data)
    {
        // Adds each byte as an unsigned value from 0 to 255, except index 13, which holds the
        // checksum itself.
        int nSum = 0;
        for (int i = 0; i < data.length; i++)
        {
            if (i == 13)
                continue;
            if (data[i] < 0)
                nSum += data[i] + 256;
            else
                nSum += data[i];
        }
        // Adds the array length, halves with integer division and keeps the low 8 bits; e.g. 20
        // bytes summing to 1000 give (20 + 1000) / 2 = 510, stored as (byte)510 = -2.
        nSum= (data.length + nSum) / 2;
        return (byte)nSum;
    }

    /**
     * 读取返回回来的一包数据（即读取一个阅读器返回的消息）
     */
    public byte[] readDanBaoData(byte[] bytesRecData){
        // Reads one packet into the shared 1024-byte buffer and returns a copy cut to the length
        // in its header, or null on stop, a read failure, a wrong lead-in or an out-of-range
        // length.
        int nReadLenth = 0;
        int nReadAllLenth = 0;
        for (int k = 0; k < 1024; k++){
            bytesRecData[k] = 0;
        }
        do{
            // ReadData may return fewer bytes than asked, so the 17-byte header is gathered in a
            // loop at a growing offset.
            nReadLenth = ReadData(bytesRecData, nReadAllLenth, 17 - nReadAllLenth);
            if(nReadLenth != -1){
                nReadAllLenth += nReadLenth;
            }
        }while(nReadAllLenth < 17 && nReadLenth != -1 && m_bStartReadThread);
        if(!m_bStartReadThread){
            return null;
        }
        if(nReadLenth == -1){
            return null;
        }
        // The first three bytes must match a fixed lead-in, or the packet is rejected.
        if(!(bytesRecData[0] == 72 && bytesRecData[1] == 67 && bytesRecData[2] == 65)){
            return null;
        }else{
            // Bytes 3 to 6 hold the total packet length, big-endian, each masked to 0 to 255; e.g.
            // 0, 0, 1, 44 give 256 + 44 = 300.
            int nBaoLength = ((bytesRecData[3] & 0xff) << 24) + ((bytesRecData[4] & 0xff) << 16) + ((bytesRecData[5] & 0xff) << 8) + (bytesRecData[6] & 0xff);
            // Lengths over 1024, the buffer size, are rejected; the value is negative only when
            // byte 3 is 128 or more.
            if(nBaoLength < 0 || nBaoLength > bytesRecData.length){
                return null;
            }
            // The rest of the body is read only if the header has not already reached the stated
            // length.
            if(nReadAllLenth < nBaoLength){
                do{
                    nReadLenth = ReadData(bytesRecData, nReadAllLenth, nBaoLength - nReadAllLenth);     //数据没有读完
                    if(nReadLenth != -1){
                        nReadAllLenth += nReadLenth;
                    }
                }while(nReadAllLenth < nBaoLength && nReadLenth != -1 && m_bStartReadThread);
                if(!m_bStartReadThread){
                    return null;
                }
                if(nReadLenth == -1){
                    return null;
                }
                byte[] bData = new byte[nBaoLength];
                System.arraycopy(bytesRecData, 0, bData, 0, nBaoLength);
                return bData;
            }
            // With a stated length of 17 or less, the header alone is returned, cut to that
            // length, e.g. 10 bytes for a length of 10.
            byte[] bData = new byte[nBaoLength];
            System.arraycopy(bytesRecData, 0, bData, 0, nBaoLength);
            return bData;
        }
    }

    /**
     * 进行校验，如果有错进行重新读取
     */
    private boolean getnCRCNum(String strSendData, byte bTeZhengNum, List<byte[]> arrGJFolderlist ,byte[] bytesRecData){
        // Checks each stored packet in order; a packet of 13 bytes or fewer is not checked.
        for(int i = 0; i < arrGJFolderlist.size(); i++){
            if(!m_bStartReadThread){
                return false;
            }
            boolean bCRCErr = arrGJFolderlist.get(i).length > 13 && arrGJFolderlist.get(i)[13] != getCRC(arrGJFolderlist.get(i));
            if(bCRCErr){
                //校验出错，进行重新读取
                byte[] bArrData;
                int nCRCNum = 0;
                do{
                    // Asks for just this packet again, numbering from 1, so the list's first
                    // packet is requested as index 1.
                    writeData(Bean_Bt_SocketInfo.getInstance().initPathCommand(bTeZhengNum, (byte)(i + 1), strSendData));
                    bArrData = readDanBaoData(bytesRecData);
                    if(bArrData == null){
                        // No reply: up to three more sends of the same request, and three empty
                        // replies fail the request.
                        int nReadNum = 0;
                        do{
                            writeData(Bean_Bt_SocketInfo.getInstance().initPathCommand(bTeZhengNum, (byte)(i + 1), strSendData));
                            bArrData = readDanBaoData(bytesRecData);
                            if(bArrData == null){
                                nReadNum++;
                            }
                        }while(bArrData == null && nReadNum < 3 && m_bStartReadThread);
                        if(!m_bStartReadThread){
                            return false;
                        }
                        if(nReadNum == 3){
                            return true;
                        }

                    }
                    // Each re-read whose checksum is still wrong counts once; two such re-reads
                    // fail the request.
                    if(bArrData.length > 13 && bArrData[13] != getCRC(bArrData)){
                        nCRCNum++;
                    }
                }while(bArrData.length > 13 && bArrData[13] != getCRC(bArrData) && nCRCNum < 2 && m_bStartReadThread);
                if(!m_bStartReadThread){
                    return false;
                }
                if(nCRCNum == 2){
                    return true;
                }
                // A good re-read replaces the faulty packet in place, which keeps the packet order
                // the callers rely on.
                arrGJFolderlist.set(i, bArrData);
            }
        }
        return false;
    }

    /**
     * allDatalist：包含文件夹或者数据的所有信息
     * mProjInfoList：需要向mProjInfoList添加哪个目录下面的文件
     * strPath：在哪个目录下找到的文件目录
     * nType：文件夹还是数据文件
     * nProJIndex：哪一个在mProjInfoList集合中的工程
     */
    public void setFlieNameList(List<byte[]> allDatalist,List<Bean_Bt_SocketProjInfo> mProjInfoList, String strPath, int nType, int nProJIndex)
    {
        // Failed reads arrive here with a cleared list and add nothing.
        if(allDatalist == null || allDatalist.size() == 0){
            return;
        }
        for (byte[]bArrData : allDatalist) {
            if(!m_bStartReadThread){
                return;
            }
            // Drops the 17-byte header; the payload is text made of entries separated by "|", each
            // holding name, time and size separated by ":".
            byte[] bArrGJFileData = new byte[bArrData.length - 17];
            System.arraycopy(bArrData, 17, bArrGJFileData, 0, bArrGJFileData.length);
            String[] strArrGJFile = Util_BytesTransUtil.getInstance().getString(bArrGJFileData).split("\\|");  //包含了文件夹名字+日期时间+文件夹大小
            // nType 0 builds projects from the root listing and nType 1 adds file entries to
            // project nProJIndex; any other value parses the packets but stores nothing.
            if(nType == 0){
                // Parsing stops if the task code has changed in the meantime.
                if(mbTeZhengCode != BT_GET_ROOT_DIR_NAME){
                    break;
                }
                for (String strGJFile : strArrGJFile) {
                    String[] strGjFileInfo = strGJFile.split(":"); //文件夹名字+日期时间+文件夹大小
                    // Root entries whose name lacks "HT" are skipped.
                    if(!checkPathExist(strGjFileInfo)){
                        continue;
                    }
                    Bean_Bt_SocketProjInfo bTSocketProjInfo = new Bean_Bt_SocketProjInfo();
                    bTSocketProjInfo.mProjFileName = strGjFileInfo[0];
                    // The path is the root plus the name, e.g. "/" and "HT1" give "/HT1".
                    bTSocketProjInfo.mProjFilePath = mStrRootPath + strGjFileInfo[0];
                    bTSocketProjInfo.mProjFileTime = strGjFileInfo[1];
                    bTSocketProjInfo.mProjFileSize = strGjFileInfo[2];
                    mProjInfoList.add(bTSocketProjInfo);
                }
            }else if(nType == 1){
                if(mbTeZhengCode !=  BT_GET_FILE_DIR_NAME){
                    break;
                }
                for (String strGJFile : strArrGJFile) {
                    Bean_Bt_SocketGJInfo bTSocketGJInfo = new Bean_Bt_SocketGJInfo();
                    // Each entry needs at least three fields; fewer make the indexing below throw,
                    // and run's catch then ends the thread.
                    String[] strGjFileInfo = strGJFile.split(":");
                    bTSocketGJInfo.strGjNo = strGjFileInfo[0];
                    // E.g. project path "/HT1" and name "A" give "/HT1/A", which readFileData
                    // later sends as its request.
                    bTSocketGJInfo.strGjFilePath = strPath + "/" + strGjFileInfo[0];
                    // The time field is reformatted for display by getFileAddSpace.
                    bTSocketGJInfo.strGjFileTime = getFileAddSpace(strGjFileInfo[1]);
                    bTSocketGJInfo.strGjFileSize = strGjFileInfo[2];
                    mProjInfoList.get(nProJIndex).mstrArrFileGJ.add(bTSocketGJInfo);
                }
            }
        }
    }

    //对日期时间进行分割，加空格
    public static String getFileAddSpace(String strFileTime)
    {
        // Puts a space after every two characters, then joins the first three pairs with "/" as
        // the date and the rest, minus the trailing space, with ":"; e.g. "123456789012" becomes
        // "12/34/56 78:90:12".
        String regex = "(.{2})";
        String strSpaced = strFileTime.replaceAll(regex, "$1 ");
        // Inputs shorter than seven characters make one of these substring calls throw.
        String strDate = strSpaced.substring(0, 8);
        String strTime = strSpaced.substring(9, strSpaced.length() - 1);
        strDate = strDate.replaceAll(" ", "\\/");
        strTime = strTime.replaceAll(" ", "\\:");
        return strDate + " " + strTime;
    }

    /**
     * 判断文件路径下
     * 文件名里面包含HT字样的文件夹才显示（其他无用的直接去掉）
     */
    private static boolean checkPathExist(String[] strGjFileInfo) {
        // The match is case-sensitive and may appear anywhere in the name.
        if (strGjFileInfo[0].contains("HT"))
        {
            return true;
        }
        return false;
    }

    /**
     * 清除流里面的数据（读出来丢掉）
     */
    private static void clearCacheData() {
        // Sums available() over three checks 100 ms apart without reading, so the same waiting
        // bytes can be counted up to three times.
        int availValue = 0;
        for (int j = 0; j < 3; j++) {
            if (mBluetoothSocket != null)
            {
                try
                {
                    availValue += mBluetoothSocket.getInputStream().available();
                }
                catch (IOException e1)
                {
                    e1.printStackTrace();
                }
            }
            Util_ThreadSleep.getInstance().SetSleepTime(100);
        }
        if (availValue > 0 && mBluetoothSocket != null)
        {
            // ReadData makes one read call of up to that many bytes, and the result is thrown
            // away.
            ReadData(new byte[availValue], 0, availValue);
        }
    }

    /**
     * 读蓝牙数据
     * @param readResult 存放数据
     * @param off  写入的起始位置
     * @param len 要读取的长度
     * @return 数据长度
     */
    public static int ReadData(byte[] readResult, int off, int len)
    {
        // Returns -1 for every failure: no socket, not connected, no data within the wait, an
        // empty read or an IOException.
        if (mBluetoothSocket == null || !mBluetoothSocket.isConnected())
        {
            return -1;
        }
        try
        {
            int nLength = 0;
            int nErr = 0;
            mInputStream = mBluetoothSocket.getInputStream();  //初始化mInputStream
            // Waits for data in 30 ms steps, at most 100 steps or about 3 seconds; the run flag is
            // not checked during this wait.
            while (mInputStream.available() == 0 && nErr < 100) {
                Util_ThreadSleep.getInstance().SetSleepTime(30);
                nErr++;
            }
            if (nErr >= 100) {
                return -1;
            }
            if (mInputStream != null){
                // May return fewer than len bytes; readDanBaoData loops until a packet is
                // complete.
                nLength = mInputStream.read(readResult, off, len);
                if (nLength > 0) {
                    return nLength;
                }
            }
        }
        catch (IOException e)
        {
        }
        return -1;
    }
}
