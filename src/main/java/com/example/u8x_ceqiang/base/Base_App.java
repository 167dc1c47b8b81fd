package com.example.u8x_ceqiang.base;

import android.app.Application;

/**
 * The application. It keeps the instance for the classes that have no Context of their own and the
 * app-wide collection state.
 */
public class Base_App extends Application {
    //增益的最小档位
    public static final byte nMinAmp = 0;

    private static Base_App instance;

    //是否已启动采集
    public boolean g_bCaiJiThread = false;

    public static Base_App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
