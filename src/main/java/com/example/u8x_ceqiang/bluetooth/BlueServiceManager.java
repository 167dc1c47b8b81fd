/*
 * Keeps the one process-wide binding to BlueService. bindService binds with BIND_AUTO_CREATE;
 * onServiceConnected stores the instance in the static field and notifies the single
 * OnConListener. unBind releases the binding.
 */
package com.example.u8x_ceqiang.bluetooth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

public class BlueServiceManager {

    /**
     * Null until onServiceConnected and again after unBind. Other classes null-check it before
     * each use.
     */
    public static BlueService bindService = null;
    private static boolean isBound = false;
    private static OnConListener onConListenerSelf;

    /**
     * BtConnectThread broadcasts this action and BTReceiver registers for it.
     */
    public static final String BT_CONNECT_STATUS = "hc.platform.bluetooth.connect.status";


    private static ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("fei","蓝牙断开");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            BlueService.MyBinder binder = (BlueService.MyBinder)service;
            BlueServiceManager.bindService = binder.getService();
            isBound = true;
            Log.i("fei","服务绑定成功");
            if (onConListenerSelf != null){
                onConListenerSelf.onServiceConnected();
            }

        }
    };


    public static void bindService(Context context){

        Intent intent = new Intent(context,BlueService.class);
        // isBound comes from the return value of Context.bindService, so a failed bind leaves it
        // false.
        isBound = context.bindService(intent,conn,Context.BIND_AUTO_CREATE);

    }


    public static void unBind(Context context){
        // isBound is set as soon as binding starts, so unbinding before the service connects still
        // unbinds.
        if (isBound){
            context.unbindService(conn);
            isBound = false;
            bindService = null;
        }
    }

    public static void setOnConListener(OnConListener onConListener){
        // Only one listener is kept; each call replaces the previous one.
        onConListenerSelf = onConListener;
    }

    public interface OnConListener{
        void onServiceConnected();
    }
}
