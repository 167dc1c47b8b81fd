package com.example.u8x_ceqiang.utils;

//线程延时
public class Util_ThreadSleep {
    private static Util_ThreadSleep instance;

    public static Util_ThreadSleep getInstance() {
        if (instance == null) {
            instance = new Util_ThreadSleep();
        }
        return instance;
    }

    /**
     * An interrupt only ends this wait early; the callers' loops check their own flags.
     */
    public void SetSleepTime(long lTime) {
        try {
            Thread.sleep(lTime);
        } catch (InterruptedException e) {
        }
    }
}
