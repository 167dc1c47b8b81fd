package com.example.u8x_ceqiang.utils;

import java.nio.charset.Charset;

//字节转换
public class Util_BytesTransUtil {
    /**
     * The charset of the HT device's text, for the paths sent and the listings read.
     */
    public static final Charset CHARSET = Charset.forName("GBK");

    private static Util_BytesTransUtil instance;

    public static Util_BytesTransUtil getInstance() {
        if (instance == null) {
            instance = new Util_BytesTransUtil();
        }
        return instance;
    }

    public String getString(byte[] bArrData) {
        return new String(bArrData, CHARSET);
    }
}
