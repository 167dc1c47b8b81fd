/*
 * Turns system Bluetooth broadcasts and this app's own BT_CONNECT_STATUS broadcast into callbacks
 * on one Lns_BTStatusListener, into EventBus messages, and into automatic reconnects. It registers
 * itself in its constructor and works on the shared state kept in BlueService's static fields and
 * in BlueServiceManager.bindService. Each reconnect goes through conBtAutoRepreat, which needs a
 * saved "name;address" entry and an enabled adapter. When a connect attempt fails, BlueService
 * broadcasts state 0, which lands back here and starts another attempt.
 */
package com.example.u8x_ceqiang.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.example.u8x_ceqiang.bean.Bean_BusMess;
import com.example.u8x_ceqiang.utils.CQSharedPreUtil;

import org.greenrobot.eventbus.EventBus;

public class BTReceiver extends BroadcastReceiver {

    /**
     * The same context registers and unregisters the receiver, so it must stay valid until
     * unRegisterListener is called.
     */
    private Context mContext;
    private BlueService.Lns_BTStatusListener mListener;


    /**
     * Registration starts here, so broadcasts can arrive before setListener is called; those that
     * do are not passed to any listener.
     */
    public BTReceiver(Context context) {
        mContext = context;

        registerListener();
    }

    public void setListener(BlueService.Lns_BTStatusListener l) {
        mListener = l;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if(BluetoothDevice.ACTION_FOUND.equals(action)) {
            //扫描到蓝牙设备
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Bundle.getShort returns 0 when the RSSI extra is absent.
            short rssi = intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);
            if(mListener != null) {
                mListener.btFound(device, rssi);
            }

        } else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            //扫描结束，停止扫描

            if(BlueServiceManager.bindService != null) {
                // stopScan only cancels while discovery is running, so calling it after discovery
                // has finished does nothing.
                BlueServiceManager.bindService.stopScan();
            }

            if(mListener != null) {
                mListener.btDiscoveryFinished();
            }
        } else if(BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            Log.i("fei", "ACTION_ACL_DISCONNECTED");
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // strCurrBtAddr holds "name;address", so endsWith compares against the address part:
            // "dev;X" matches a device whose address is X.
            if (BlueServiceManager.bindService != null && BlueService.mbBTSocketConnflag == 2
                    && device != null && BlueService.strCurrBtAddr.endsWith(device.getAddress())) {
                // Only disconnects of the connected device more than 10 s after the socket connected
                // close it. For example, connected at t and dropped at t+4000 ms, the socket and
                // status are left alone.
                if(System.currentTimeMillis() - BlueServiceManager.bindService.currTime > 10000){
                    // closeSocket clears strCurrBtAddr, sets the state to 0 and closes the socket.
                    BlueServiceManager.bindService.closeSocket();
                    Log.i("fei", "ACTION_ACL_DISCONNECTED  进入");
                    if (mListener != null) {
                        mListener.btAclDisconnected();
                    }
                    if (mListener != null) {
                        mListener.btConnectStatus();
                    }
                }
            }
            // This runs for every ACL disconnect, including those the checks above skipped.
            BlueService.mbIsACLCloseBT = true;
            //蓝牙断开连接
            Bean_BusMess bean_busMess = new Bean_BusMess();
            bean_busMess.what = 1003;
            // Posted for every ACL disconnect, whichever device it came from.
            EventBus.getDefault().post(bean_busMess);

        }else if (BlueServiceManager.BT_CONNECT_STATUS.equals(action)){
            // BtConnectThread broadcasts this action when it sets state 1, after a failure (state
            // 0) and after success (state 2). Only state 0 triggers a retry, so failed attempts
            // keep repeating while conBtAutoRepreat's conditions hold.
            if(BlueService.mbBTSocketConnflag == 0) {
                //连接失败后重新连接
                conBtAutoRepreat();
            }

            Bean_BusMess bean_btMess = new Bean_BusMess();
            bean_btMess.what = 1014;
            EventBus.getDefault().post(bean_btMess);

            if(mListener != null) {
                mListener.btConnectStatus();
            }
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            //蓝牙状态发生变化

            int current = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,0);
            // When the adapter turns on, the listener is told and the saved device is reconnected.
            if(current  == BluetoothAdapter.STATE_ON) {
                if(mListener != null) {
                    mListener.btStatus(true);
                }
                conBtAutoRepreat();
            } else if(current  == BluetoothAdapter.STATE_OFF) {
                //蓝牙断开连接
                if(BlueServiceManager.bindService != null && BlueService.mbBTSocketConnflag == 2) {
                    BlueServiceManager.bindService.closeSocket();
                }
                // The state is forced to 0 even when no socket was connected, for example while an
                // attempt is still at state 1.
                BlueService.mbBTSocketConnflag = 0;
                if(mListener != null) {
                    mListener.btConnectStatus();
                    mListener.btStatus(false);
                }
            } else {
                // Any other state, such as turning on or turning off, is reported as enabled.
                if(mListener != null) {
                    mListener.btStatus(true);
                }
            }

            Log.i("fei","状态改变了："+BlueService.mbBTSocketConnflag);
            Bean_BusMess bean_btMess = new Bean_BusMess();
            bean_btMess.what = 1016;
            EventBus.getDefault().post(bean_btMess);

        }
    }


    /**
     * Does nothing when the service is unbound, the adapter is off, or no "name;address" has been
     * saved. The value is saved only after a successful connect and cleared by removePairDevice.
     * The connect call itself is still refused while an attempt is running or the state is not 0.
     */
    public void conBtAutoRepreat(){

        if (BlueServiceManager.bindService == null || !BlueServiceManager.bindService.getBTStatus()) {

            Log.i("fei", "蓝牙打开");
            return;
        }
        String strBeforeBTName = CQSharedPreUtil.getSpString(CQSharedPreUtil.blueBondName);
        if (strBeforeBTName == null || strBeforeBTName.equals("")) {
            Log.i("fei", "蓝牙未连接过");
            return;
        }
        if (BlueServiceManager.bindService != null) {
            BlueServiceManager.bindService.isPairedDevice(strBeforeBTName);
            if (BlueService.mbConnBTAgain) {
                Log.i("fei", "自动连接的名字："+strBeforeBTName);
                BlueServiceManager.bindService.connect(strBeforeBTName);
            }
        }

    }

    /**
     * Listens for discovery, ACL disconnect and adapter state changes, plus this app's own
     * connect-status action.
     */
    public void registerListener() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BlueServiceManager.BT_CONNECT_STATUS);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        mContext.registerReceiver(this, intentFilter);
    }


    /**
     * Context.unregisterReceiver throws IllegalArgumentException if the receiver is not
     * registered, so a second call fails. Clearing the listener stops any further callbacks.
     */
    public void unRegisterListener() {
        mContext.unregisterReceiver(this);
        mListener = null;
    }

}
