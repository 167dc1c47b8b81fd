/*
 * Reads and writes string settings in the app's private cq_config preferences, reached through
 * Base_App's instance. It therefore works only after the app's onCreate has stored that instance.
 */
package com.example.u8x_ceqiang.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.u8x_ceqiang.base.Base_App;

//保存配置信息
public class CQSharedPreUtil {
    //上次连接成功的蓝牙（名字;地址）
    public static final String blueBondName = "blueBondName";

    private static SharedPreferences getSp() {
        return Base_App.getInstance().getSharedPreferences("cq_config", Context.MODE_PRIVATE);
    }

    public static String getSpString(String strKey) {
        // A key that was never written reads as "".
        return getSp().getString(strKey, "");
    }

    public static void putStringToSp(String strKey, String strValue) {
        // apply writes to disk in the background but updates the in-memory copy at once, so a
        // getSpString right after it sees the new value.
        getSp().edit().putString(strKey, strValue).apply();
    }
}
