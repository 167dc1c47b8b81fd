/*
 * A lazily created single instance holding the test head's transmit voltage level. The level
 * starts at 0 and can only be read here.
 */
package com.example.u8x_ceqiang.data;

//测试头信息
public class TsHeadSt {
    private static TsHeadSt instance;

    private int nSendDianYa = 0;    //发射电压档位，从0开始

    public static TsHeadSt getInstance() {
        if (instance == null) {
            instance = new TsHeadSt();
        }
        return instance;
    }

    public int getnSendDianYa() {
        return nSendDianYa;
    }
}
