/*
 * A custom LinearLayout title bar that inflates its own layout and then runs a self-repeating
 * handler loop. Every 500 ms the loop shows the current time and, when RemoteManager.mProxy is
 * set, reads the battery level and network data from that proxy to choose the battery, Wi-Fi or 4G
 * icons. Every constructor starts the loop through InitView, and the loop stops when the view is
 * detached from its window. Callers set the title text, the Bluetooth state and the Wi-Fi icon
 * visibility directly, and UiDialog pops up a tip dialog that either button dismisses.
 */
package com.example.u8x_ceqiang.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.browse.Dlg_Comm_MsgAlert10;

import hc.service.RemoteManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ZView_Act_Comm_Title extends LinearLayout {
    private View.OnClickListener mListener;
    private TextView mTvTitle;
    private TextView mTvTime;
    private TextView mTvDL;
    private ImageView mImgWifi;
    private ImageView mImg4G;
    private ImageView mImgDL_Pic;
    private ImageView title_blueTooth_pic;
    private TextView title_blueTooth;
    Context mContext;

    public ZView_Act_Comm_Title(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        this.InitView(this.mContext);
    }

    public ZView_Act_Comm_Title(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.InitView(this.mContext);
    }

    public ZView_Act_Comm_Title(Context context) {
        super(context);
        this.mContext = context;
        this.InitView(this.mContext);
    }

    public void setTitleOnClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    public void setTitle(String strTitle) {
        this.mTvTitle.setText(strTitle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending message 0 stops the next tick, and bDestroy makes a tick that is
        // already being handled return early. Nothing here resets bDestroy, so the loop does not
        // restart if the view is attached again.
        mHandler.removeMessages(0);
        bDestroy = true;
    }

    boolean bDestroy = false;

    /**
     * Counts readings in the range 1..10. Only a reading of 15 or more resets it to 0, so readings
     * of 11 to 14, or of 0 and below, leave it unchanged.
     */
    private int nWarnDLTimes;//电量不足计数器
    /**
     * Starts false and becomes true only after a reading of 15 or more. The fourth low reading
     * since the last reset turns it off again.
     */
    private boolean m_bShowDLWarn;//是否显示电量不足的提醒

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so the icon
     * and text updates run there. Message 0 is the refresh tick, and message 1 switches the Wi-Fi
     * icon to the wifino image.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (bDestroy)
                return;
            switch (msg.what) {
                case 0:
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    String str_time = formatter.format(curDate);
                    mTvTime.setText(str_time);
                    // Without the proxy only the clock updates, and the tick is still re-posted
                    // below.
                    if (null != RemoteManager.mProxy) {
                        try {
                            int nDL = RemoteManager.mProxy.getBatDianLiang(0);
                            // Example: readings 8, 9, 7 and 6 raise the counter to 4, and the
                            // fourth of them clears m_bShowDLWarn. A later reading of 15 resets
                            // the counter and sets the flag true again.
                            if (nDL <= 10 && nDL > 0) {//电量不足计数，超过3次后不再显示提醒
                                nWarnDLTimes++;
                                if (m_bShowDLWarn && nWarnDLTimes > 3) {
                                    m_bShowDLWarn = false;
                                }
                            } else if (nDL >= 15) {
                                nWarnDLTimes = 0;
                                m_bShowDLWarn = true;
                            }
                            // The label shows the magnitude, and the sign only chooses the image
                            // variant: a reading of 0 or below picks the _cd drawable of the
                            // matching band. The bands are 90+ for dl_100, 70-89 for dl_80, 50-69
                            // for dl_60, 20-49 for dl_40, 10-19 for dl_20 and below 10 for dl_10.
                            // For example, -75 shows 75% with dl_80_cd.
                            mTvDL.setText(Math.abs(nDL) + "%");
                            if (Math.abs(nDL) >= 90) {
                                if (nDL > 0)
                                    mImgDL_Pic.setImageResource(R.drawable.dl_100);
                                else
                                    mImgDL_Pic.setImageResource(R.drawable.dl_100_cd);
                            } else if (Math.abs(nDL) >= 70) {
                                if (nDL > 0)
                                    mImgDL_Pic.setImageResource(R.drawable.dl_80);
                                else
                                    mImgDL_Pic.setImageResource(R.drawable.dl_80_cd);
                            } else if (Math.abs(nDL) >= 50) {
                                if (nDL > 0)
                                    mImgDL_Pic.setImageResource(R.drawable.dl_60);
                                else
                                    mImgDL_Pic.setImageResource(R.drawable.dl_60_cd);
                            } else if (Math.abs(nDL) >= 20) {
                                if (nDL > 0)
                                    mImgDL_Pic.setImageResource(R.drawable.dl_40);
                                else
                                    mImgDL_Pic.setImageResource(R.drawable.dl_40_cd);
                            } else if (Math.abs(nDL) >= 10) {
                                if (nDL > 0)
                                    mImgDL_Pic.setImageResource(R.drawable.dl_20);
                                else
                                    mImgDL_Pic.setImageResource(R.drawable.dl_20_cd);
                            } else {
                                if (nDL > 0)
                                    mImgDL_Pic.setImageResource(R.drawable.dl_10);
                                else
                                    mImgDL_Pic.setImageResource(R.drawable.dl_10_cd);
                            }
                            // Element 3 of getJWDu selects the network icon: 0 shows 4G, 1 shows
                            // Wi-Fi and -1 hides both. Any other value leaves the icons as they
                            // were, and each comparison calls getJWDu again.
                            if ((int) RemoteManager.mProxy.getJWDu()[3] == 0) {
                                show4GState();
                            } else if ((int) RemoteManager.mProxy.getJWDu()[3] == 1) {
                                showWIFIState();
                            } else if ((int) RemoteManager.mProxy.getJWDu()[3] == -1) {
                                mImgWifi.setVisibility(View.GONE);
                                mImg4G.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Re-posting here, outside the try, keeps the loop alive even when a remote
                    // call throws, because the empty catch swallows the exception.
                    mHandler.sendEmptyMessageDelayed(0, 500);
                    break;
                case 1:
                    mImgWifi.setImageResource(R.drawable.wifino);
                    break;
            }
        }
    };

    /**
     * Shows the Wi-Fi icon and hides the 4G one, then maps getWifiStatus 0 to single0 and 1..4 to
     * wifi0..wifi3. Other statuses keep the previous image, and a RemoteException goes to the
     * tick's catch.
     */
    private void showWIFIState() throws RemoteException {
        mImgWifi.setVisibility(View.VISIBLE);
        mImg4G.setVisibility(View.GONE);
        int nWifiStatus = RemoteManager.mProxy.getWifiStatus();
        switch (nWifiStatus) {
            case 0:
                mImgWifi.setImageResource(R.drawable.single0);
                break;
            case 1:
                mImgWifi.setImageResource(R.drawable.wifi0);
                break;
            case 2:
                mImgWifi.setImageResource(R.drawable.wifi1);
                break;
            case 3:
                mImgWifi.setImageResource(R.drawable.wifi2);
                break;
            case 4:
                mImgWifi.setImageResource(R.drawable.wifi3);
                break;
        }
    }

    /**
     * show4GState reads entries 2 to 4 of this array for signal levels 2 to 4.
     */
    private int[] Arr4G = new int[]{R.drawable.a_4g_0, R.drawable.a_4g_1, R.drawable.a_4g_2, R.drawable.a_4g_3, R.drawable.a_4g_4};

    private void show4GState() throws RemoteException {
        mImgWifi.setVisibility(View.GONE);
        mImg4G.setVisibility(View.VISIBLE);

        // Levels -1, 0 and 1, and any value outside -1..4, keep this a_no_4g default. The level is
        // element 2 of getJWDu.
        int id = R.drawable.a_no_4g;
        switch ((int) RemoteManager.mProxy.getJWDu()[2]) {
            case -1:        //错误的信号强度
                id = R.drawable.a_no_4g;
                break;
            case 0:        //无信号
                id = R.drawable.a_no_4g;
                break;
            case 1:            //信号很差
                id = R.drawable.a_no_4g;
                break;
            case 2:        //信号不好
                id = Arr4G[2];
                break;
            case 3:        //信号稍微差
                id = Arr4G[3];
                break;
            case 4:        //信号强
                id = Arr4G[4];
                break;
        }
        mImg4G.setImageResource(id);

    }

    private void InitView(Context context) {
        // With attachToRoot set to true the inflated children are added under this layout, which
        // is why the findViewById calls below find them on this view.
        LayoutInflater.from(context).inflate(R.layout.zview_act_comm_title, this, true);
        mTvTime = findViewById(R.id.title_time);
        mTvTitle = findViewById(R.id.title_name);
        mImgWifi = findViewById(R.id.title_wifi_state);
        mImg4G = findViewById(R.id.title_4G_state);
        mTvDL = findViewById(R.id.title_dl);
        mImgDL_Pic = findViewById(R.id.title_dl_pic);
        title_blueTooth_pic = findViewById(R.id.title_blueTooth_pic);
        title_blueTooth = findViewById(R.id.title_blueTooth);
        // Starts the refresh loop. mHandler is already assigned here because field initializers
        // run after super() and before the constructor body calls InitView.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * The next tick can override visibility set here, because showWIFIState and show4GState set
     * the Wi-Fi icon's visibility whenever the proxy reports network type 0 or 1.
     */
    public void setmImgWifiVisible(boolean bVisible) {
        if (mImgWifi != null) {
            if (bVisible) {
                mImgWifi.setVisibility(View.VISIBLE);
            } else {
                mImgWifi.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置蓝牙
     *
     * @param isCon 是否已连接
     * @param name  连接对象名称
     */
    public void setBlueTooth(boolean isCon, String name) {
        // When connected, the name appears beside the connected icon. Otherwise the label is
        // cleared and set to GONE so it takes no space.
        if (isCon) {
            title_blueTooth_pic.setBackgroundResource(R.drawable.buletooth_con);
            title_blueTooth.setText(name);
            title_blueTooth.setVisibility(VISIBLE);
        } else {
            title_blueTooth_pic.setBackgroundResource(R.drawable.buletooth_normal);
            title_blueTooth.setText("");
            title_blueTooth.setVisibility(GONE);
        }
    }

    Dlg_Comm_MsgAlert10 m_UIAlertDialog;

    public void UiDialog(String strPro) {
        // A new dialog is built only when none exists or the last one is no longer showing. A call
        // made while a tip is visible is therefore dropped and does not replace that tip's text.
        if (m_UIAlertDialog == null || !m_UIAlertDialog.isShowing()) {
            m_UIAlertDialog = new Dlg_Comm_MsgAlert10(this.mContext, this.mContext.getString(R.string.str_tips), strPro, false);
            m_UIAlertDialog.setCanceledOnTouchOutside(true);
            m_UIAlertDialog.show();
            // Both buttons only dismiss the dialog, and their listeners are attached after show().
            m_UIAlertDialog.SetButtonYes(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    m_UIAlertDialog.dismiss();
                }
            });

            m_UIAlertDialog.SetButtonCancel(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    m_UIAlertDialog.dismiss();
                }
            });
        }
    }


}
