/*
 * Drives a remote service reached through RemoteManager.mProxy for the screen behind
 * CjContract.View. onResume registers the screen's handler, binds RemoteManager when there is no
 * proxy and schedules message 4. startSocket builds a CommandInfo from Bean_SocketDataOp settings
 * and sends parameters, then the start command; it shows a tip dialog instead when no proxy
 * exists. onDestroy unbinds and cancels message 4.
 */
package com.example.u8x_ceqiang.collect;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.bean.Bean_SocketDataOp;
import com.example.u8x_ceqiang.browse.Dlg_Comm_MsgAlert10;
import com.example.u8x_ceqiang.data.ClasSysPara;
import com.example.u8x_ceqiang.data.TsHeadSt;
import com.example.u8x_ceqiang.utils.SocketUtils;
import com.example.u8x_ceqiang.utils.WiFiUtils;

import hc.service.CommandInfo;
import hc.service.RemoteListener;
import hc.service.RemoteManager;

public class CjPresenter implements CjContract.Presenter {

    private CjContract.View mCjView;

    private Context mContext;

    //线程连接wifi标志位
    private boolean m_bConWifiThreadFlag = false;

    private Thread m_conWifiThread;

    private Base_App AppDatPara;

    /**
     * One CommandInfo is reused; each startSocket replaces it with what InitCollectCommand
     * returns.
     */
    private CommandInfo mCommandInfo = new CommandInfo();

    private SocketUtils g_SocketUtils;

    private WiFiUtils g_wiFiUtils;

    String m_nYiQiDY;

    private Handler mCJHandler;

    CjPresenter(CjContract.View cjView, Context context, Handler handler) {
        mCjView = cjView;
        this.mContext = context;
        this.mCJHandler = handler;
    }


    @Override
    //启动socket采集
    public void startSocket(Base_App AppDatPara) {
        // Raised before the proxy check; in this class only the catch below lowers it.
        Base_App.getInstance().g_bCaiJiThread = true;
        if (RemoteManager.mProxy != null) {
            //初始化采集命令参数
            mCommandInfo = Bean_SocketDataOp.getInstance().InitCollectCommand(mCommandInfo);
            //读取波形点数
            int nReadAllLenth = ClasSysPara.WAVEFORM_NUM_ARRAY_INT_U98
                    [Bean_SocketDataOp.getInstance().getnWaveLenthIndex()];
            //工作模式的低字节和高字节作为通道选择
            mCommandInfo.nTDSelect = (byte) (Bean_SocketDataOp.getInstance().getnWorkPattern() & 0xff);
            // Example: a work pattern of 0x0203 gives nTDSelect 0x03 and nTDSelect2 0x02.
            mCommandInfo.nTDSelect2 = (byte) ((Bean_SocketDataOp.getInstance().getnWorkPattern() >> 8) & 0xff);
            //总数据长度
            mCommandInfo.nAllDataLength = nReadAllLenth + 3;
            // A failed proxy call is printed and clears g_bCaiJiThread again.
            try {
                /**
                 * 下发采集参数，开始采集
                 */
                RemoteManager.mProxy.setGaoYaXuHao(TsHeadSt.getInstance().getnSendDianYa() + 1);
                RemoteManager.mProxy.setJiShenMaiChong(0);                                            //发送极什曼冲不用+1
                Log.i("feiii", "测强开始采集："+System.currentTimeMillis());
                // Called after both setters, so the parameters go out before the start command.
                RemoteManager.mProxy.sampleCtrl(true, mCommandInfo);
            } catch (Exception e) {
                e.printStackTrace();
                Base_App.getInstance().g_bCaiJiThread = false;
            }
        }else{
            uiDialog(mContext.getString(R.string.cj_dialog_str5));
        }
    }

    @Override
    public void onResume() {
        RemoteListener.getInstance().Init(mContext, mCJHandler);
        if (RemoteManager.mProxy == null) {
            // Skipped when a proxy already exists, so repeated resumes do not bind twice.
            RemoteManager.bind(mContext);
        }
        mCJHandler.sendEmptyMessageDelayed(4, 500);
    }

    @Override
    public void onDestroy() {
        RemoteManager.unbind();
        if (mCJHandler != null) {
            // Keeps the delayed message 4 from firing after destroy; other queued messages stay.
            mCJHandler.removeMessages(4);
        }
    }
    //提示框
    public void uiDialog(String strPro) {
        // Final so both listeners can capture it; either button just dismisses it, as does a touch
        // outside.
        final Dlg_Comm_MsgAlert10 dialog = new Dlg_Comm_MsgAlert10(mContext, mContext.getString(R.string.str_tips), strPro, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.SetButtonYes(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.SetButtonCancel(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


}
