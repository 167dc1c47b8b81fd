/*
 * Stand-in for the listener of the instrument's platform service (hc.service), a device that is
 * not available here. It keeps the Context and the Handler it is given; the stand-in device sends
 * no messages of its own.
 */
package hc.service;

import android.content.Context;
import android.os.Handler;

public class RemoteListener {
    private static RemoteListener instance;

    public Context mContext;
    public Handler mHandler;

    public static RemoteListener getInstance() {
        if (instance == null) {
            instance = new RemoteListener();
        }
        return instance;
    }

    public void Init(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }
}
