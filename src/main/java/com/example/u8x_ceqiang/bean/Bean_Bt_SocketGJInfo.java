package com.example.u8x_ceqiang.bean;

//工频同步对象
public class Bean_Bt_SocketGJInfo {
    public String strGjNo = "";//工频同步号
    public String strGjFilePath = "";//当前路径
    /**
     * Bean_Sort compares this text character by character, so its format decides the order.
     */
    public String strGjFileTime = "";//时间最后修改时间
    public String strGjFileSize = "";//数据包最后大小
    public boolean bGjSel = false;  //是否选中
}
