/*
 * Stand-in for the proxy of the instrument's platform service (hc.service), a device that is not
 * available here. Its readings are fields a run can set; it keeps what it was sent.
 */
package hc.service;

import android.os.RemoteException;

public class IRemoteService {
    public int nBatDianLiang = 100;                 //电量，负数表示正在充电
    public double[] dArrJWDu = {0, 0, 4, 1};         //[2] 移动信号强度，[3] 网络类型：0 移动，1 WiFi，-1 无
    public int nWifiStatus = 4;                     //WiFi 信号 0..4

    public int nGaoYaXuHao = -1;
    public int nJiShenMaiChong = -1;
    public boolean bSampling = false;
    public CommandInfo mLastCommand;

    public int getBatDianLiang(int nType) throws RemoteException {
        return nBatDianLiang;
    }

    public double[] getJWDu() throws RemoteException {
        return dArrJWDu;
    }

    public int getWifiStatus() throws RemoteException {
        return nWifiStatus;
    }

    public void setGaoYaXuHao(int nXuHao) throws RemoteException {
        nGaoYaXuHao = nXuHao;
    }

    public void setJiShenMaiChong(int nMaiChong) throws RemoteException {
        nJiShenMaiChong = nMaiChong;
    }

    public void sampleCtrl(boolean bStart, CommandInfo commandInfo) throws RemoteException {
        bSampling = bStart;
        mLastCommand = commandInfo;
    }
}
