/*
 * Holds the acquisition settings chosen in the UI (the selected electrode pair, period, wave
 * length index, and per-pair gain and delay) and copies them into a CommandInfo in
 * InitCollectCommand. Each pair string maps through mCannelNoMap to a slot from 0 to 9. That slot
 * is both the bit set in the work pattern and the index where setAMP and setAdDelay store values
 * for the current pair. getInstance returns one lazily created shared instance, although the
 * public constructor allows others.
 */
package com.example.u8x_ceqiang.bean;

import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.data.ClasSysPara;

import hc.service.CommandInfo;

import java.util.HashMap;
import java.util.Map;

//此类记录当前采集命令的参数
public class Bean_SocketDataOp {
    private static Bean_SocketDataOp instance;

    /**
     * Static but filled only by the constructor, so it is empty until the first instance exists,
     * and every construction puts the same ten entries again.
     */
    public static Map<String, Integer> mCannelNoMap = new HashMap<>();

    public Bean_SocketDataOp() {
        initCannelNo();
    }

    public static Bean_SocketDataOp getInstance() {
        if (instance == null) {
            instance = new Bean_SocketDataOp();
        }
        return instance;
    }

    private static void initCannelNo() {
        mCannelNoMap.put("00", 0);
        mCannelNoMap.put("01", 1);
        mCannelNoMap.put("02", 2);
        mCannelNoMap.put("03", 3);
        mCannelNoMap.put("11", 4);
        mCannelNoMap.put("12", 5);
        mCannelNoMap.put("13", 6);
        mCannelNoMap.put("22", 7);
        mCannelNoMap.put("23", 8);
        mCannelNoMap.put("33", 9);
    }

    /**
     * Must stay a key of mCannelNoMap, because setAMP and setAdDelay look up its slot, and
     * setbChannelNo accepts only keys.
     */
    private String strChannel = "02";   //传递两个电极的值
    private short nWorkPattern = 0x04;  //电极模式，这个要与UI的电极一致，他是支持4个电极
    private byte nZhouQi = 3;           //周期
    private byte nWaveLenthIndex = 1;   //波长
    public byte[] bArrTDZengYi = {Base_App.nMinAmp, Base_App.nMinAmp, Base_App.nMinAmp, Base_App.nMinAmp, Base_App.nMinAmp,
            Base_App.nMinAmp, Base_App.nMinAmp, Base_App.nMinAmp, Base_App.nMinAmp, Base_App.nMinAmp};       //电极增益    此与电极参数有关
    public int[] nArrTDYanShi = new int[10];            //电极延时,10个电极组合不同的延时
    public short nTDZengYi = Base_App.nMinAmp;  //当前电极增益   此与电极参数有关
    public int nAdDelay = 0;                            //AD延时

    public void setbChannelNo(String strChannel) {    //设置UI传递过来的值
        if (mCannelNoMap.containsKey(strChannel)) {
            this.strChannel = strChannel;
            // Example: "12" maps to slot 5, giving 1 << 5 = 0x20. The default "02" gives 1 << 2 =
            // 0x04, which matches the initial nWorkPattern. An unknown key leaves both the channel
            // and the pattern unchanged.
            nWorkPattern = (short) (1 << mCannelNoMap.get(strChannel));
        }
    }

    public short getnWorkPattern() {
        return nWorkPattern;
    }     //取电极模式

    public void setnWaveLenthIndex(byte nWaveLenthIndex) {//设置波长索引
        this.nWaveLenthIndex = nWaveLenthIndex;
    }

    public byte getnWaveLenthIndex() {
        return nWaveLenthIndex;
    }

    public void setPeriod(byte nZhouQi) {//周期最小为2
        // Example: 0 or any negative byte becomes 2, and larger values are stored as given.
        if (nZhouQi < 2) {
            nZhouQi = 2;
        }
        this.nZhouQi = nZhouQi;
    }

    public byte getPeriod() {
        return nZhouQi;
    }  //返回周期值

    public short getAMP() {//增益
        return nTDZengYi;
    }

    public void setAMP(short bTDZengYi) {
        this.nTDZengYi = bTDZengYi;
        // The cast keeps only the low 8 bits of the short, so 300 (0x12C) is stored as 44.
        bArrTDZengYi[mCannelNoMap.get(strChannel)] = (byte) nTDZengYi;//保存当前电极的增益
    }

    public void setAdDelay(int iAdDelay) {//ui传递延时
        this.nAdDelay = iAdDelay;
        // The delay goes into the current pair's slot as well as nAdDelay, so each pair keeps its
        // own delay in nArrTDYanShi after the pair changes.
        nArrTDYanShi[mCannelNoMap.get(strChannel)] = iAdDelay;
    }

    public int getAdDelay() {
        return nAdDelay;
    }

    /**
     * Copies slots 0..9 in map order (00, 01, 02, 03, 11, 12, 13, 22, 23, 33) onto the matching
     * gain and delay fields, then returns the same object it was given. For example, slot 4 ("11")
     * feeds nZhengYi2_3 and nYanShi2_3.
     */
    public CommandInfo InitCollectCommand(CommandInfo commandInfo) {
        commandInfo.nZhouQiNidx = nZhouQi;
        commandInfo.nZhengYi1_2 = bArrTDZengYi[0];
        commandInfo.nZhengYi1_3 = bArrTDZengYi[1];
        commandInfo.nZhengYi1_4 = bArrTDZengYi[2];
        commandInfo.nZhengYi1_5 = bArrTDZengYi[3];

        commandInfo.nZhengYi2_3 = bArrTDZengYi[4];
        commandInfo.nZhengYi2_4 = bArrTDZengYi[5];
        commandInfo.nZhengYi2_5 = bArrTDZengYi[6];

        commandInfo.nZhengYi3_4 = bArrTDZengYi[7];
        commandInfo.nZhengYi3_5 = bArrTDZengYi[8];
        commandInfo.nZhengYi4_5 = bArrTDZengYi[9];

        commandInfo.nYanShi1_2 = nArrTDYanShi[0];
        commandInfo.nYanShi1_3 = nArrTDYanShi[1];
        commandInfo.nYanShi1_4 = nArrTDYanShi[2];
        commandInfo.nYanShi1_5 = nArrTDYanShi[3];

        commandInfo.nYanShi2_3 = nArrTDYanShi[4];
        commandInfo.nYanShi2_4 = nArrTDYanShi[5];
        commandInfo.nYanShi2_5 = nArrTDYanShi[6];

        commandInfo.nYanShi3_4 = nArrTDYanShi[7];
        commandInfo.nYanShi3_5 = nArrTDYanShi[8];

        commandInfo.nYanShi4_5 = nArrTDYanShi[9];

        // nWaveLenthIndex must be a valid index into ClasSysPara.nArrDataLenthNidx, otherwise this
        // line throws ArrayIndexOutOfBoundsException.
        commandInfo.nDataLenth = (byte) ClasSysPara.nArrDataLenthNidx[nWaveLenthIndex];
        // The 10-bit pattern is split into low and high bytes. For "33" the pattern is 0x200, so
        // nTDSelect is 0x00 and nTDSelect2 is 0x02.
        commandInfo.nTDSelect = (byte) (nWorkPattern & 0xff);
        commandInfo.nTDSelect2 = (byte) ((nWorkPattern >> 8) & 0xff);
        return commandInfo;
    }
}
