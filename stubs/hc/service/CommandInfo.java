/*
 * Stand-in for the collect command of the instrument's platform service (hc.service), which is
 * part of the device's own system and not available here. It holds only the fields the app sets.
 */
package hc.service;

public class CommandInfo {
    public byte nZhouQiNidx;
    public byte nZhengYi1_2, nZhengYi1_3, nZhengYi1_4, nZhengYi1_5;
    public byte nZhengYi2_3, nZhengYi2_4, nZhengYi2_5;
    public byte nZhengYi3_4, nZhengYi3_5, nZhengYi4_5;
    public int nYanShi1_2, nYanShi1_3, nYanShi1_4, nYanShi1_5;
    public int nYanShi2_3, nYanShi2_4, nYanShi2_5;
    public int nYanShi3_4, nYanShi3_5, nYanShi4_5;
    public byte nDataLenth;
    public byte nTDSelect;
    public byte nTDSelect2;
    public int nAllDataLength;
}
