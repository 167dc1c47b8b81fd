/*
 * Bound service that owns the Bluetooth adapter, a single RFCOMM client socket and the read thread
 * that uses it. Connection state lives in static fields that BTReceiver reads and writes. connect
 * runs BtConnectThread, which moves mbBTSocketConnflag from 0 to 1 and then to 2 or back to 0,
 * broadcasting BT_CONNECT_STATUS at each step. Device lists hold "name;address" strings and keep
 * only names that start with "HT": one list for bonded devices and one for devices found by
 * discovery, the second de-duplicated by address through scanListMap. startBTDataThread can start
 * reading only after the socket has connected.
 */
package com.example.u8x_ceqiang.bluetooth;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.example.u8x_ceqiang.bean.Bean_Bt_SocketProjInfo;
import com.example.u8x_ceqiang.utils.CQSharedPreUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 蓝牙服务
 */

public class BlueService extends Service {

	/**
	 * Returned from onBind; clients reach this instance through getService.
	 */
	private MyBinder myBinder = new MyBinder();
	/**
	 * Service-record UUID passed to createRfcommSocketToServiceRecord when the client socket is
	 * built.
	 */
	public final UUID MYUUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");

	//当前连接的蓝牙地址
	public static String strCurrBtAddr = "";
	/**
	 * 标志，表明是否连接好Socket 0表示未连接，1表示正在连接，2表示已经连接好了
	 */
	public static volatile int mbBTSocketConnflag = 0;
	/**
	 * BTReceiver reads this to decide whether an automatic reconnect may call connect.
	 */
	public static volatile boolean mbConnBTAgain = true;
	/**
	 * closeSocket sets this to false; a successful connect and every ACL disconnect set it back to
	 * true.
	 */
	public static boolean mbIsACLCloseBT = true;

	private BluetoothAdapter m_BluetoothAdapter = null;
	private BluetoothSocket mBluetoothSocket = null;
	private BtScanleThread mBtScanleThread = null;
	private BtConnectThread mBtConnectThread = null;
	private Bt_ReadDataThread mBTReadDataThread;

	private boolean mbIsRun = false;
	private boolean isScanDis = true;
	/**
	 * Set when socket connect returns; BTReceiver measures the 10 s grace period from this time.
	 */
	public long currTime = 0;

	/**
	 * Bonded "name;address" entries; setFindDevices puts each new one at the front.
	 */
	private ArrayList<String> btBoundAddress = new ArrayList<>();//蓝牙绑定配对信息
	private ArrayList<String> m_ListBtAdress = new ArrayList<>();
	/**
	 * Maps address to "name;address", so a device seen again under a new name keeps a single
	 * entry.
	 */
	private Map<String,String> scanListMap = new HashMap<>();//蓝牙搜索的MAP
	private Lns_ReadBTDataListener mReadBTDataListener;

	/**
	 * True from the start of run() until it finishes. connect checks it as well as isAlive, so a
	 * second attempt cannot start.
	 */
	private volatile boolean mbBtConnectThreadStart = false;   //连接线程是否已启动

	public interface Lns_BTStatusListener {
		void btAclDisconnected();
		void btStatus(boolean status);
		void btFound(BluetoothDevice bleDevice, short rssi);
		void btDiscoveryFinished();
		void btConnectStatus();
	}

	public interface Lns_ReadBTDataListener {
		void readBTRootDirName(List<Bean_Bt_SocketProjInfo> dirList);
		void readBTFileDirName(List<Bean_Bt_SocketProjInfo> dirList, int nType);
		void readBTFileData(String strFileName, byte[] bFileData);
	}


	public class MyBinder extends Binder {

		/**
		 * 获取当前Service的实例
		 */
		public BlueService getService(){
			return BlueService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The default adapter is null on hardware without Bluetooth; the null checks below depend
		// on this.
		init();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {


		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return myBinder;
	}

	@Override
	public void unbindService(ServiceConnection conn) {
		super.unbindService(conn);
	}

	@Override
	public void onDestroy() {
		Log.i("fei","蓝牙服务退出");
		isScanDis = false;
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	public void init() {
		m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}



	//获取当前的名字
	public String getBTName(){
		// Returns the text before the first ';' of strCurrBtAddr, or the whole string when it has
		// no ';'. For example "HT-A1;X" gives "HT-A1", and an empty address gives "".
		if(null != strCurrBtAddr && strCurrBtAddr.length()>0){
			String[] strArr = strCurrBtAddr.split(";");
			int nLen = strArr.length;
			if(nLen>0){
				return strArr[0];
			}else{
				return "";
			}
		}else{
			return "";
		}
	}

	//获取当前设备的ID
	public String getDevName(){
		// Returns the part of the name before the first '-'. "HT-A1" gives "HT". "HT-" gives ""
		// because split drops the trailing empty piece, which leaves a single element.
		String strBTName = getBTName();

		if(strBTName.contains("-")){
			String[] strArrBTName = strBTName.split("-");
			if(null != strArrBTName && strArrBTName.length > 1){
				return	strArrBTName[0];
			}else{
				return "";
			}
		}else{
			return	"";
		}
	}

	//获取连接的蓝牙名称
	public String getBTDevName(){
		// Unlike getBTName, this returns "" when the address has no ';' or is 4 characters or
		// shorter.
		String strBTName = strCurrBtAddr;
		if(strBTName != null && strBTName.length()> 4 && strBTName.contains(";")){
			return strBTName.split(";")[0];
		}else{
			return "";
		}

	}

	/**
	 * The lists are cleared only when a new discovery actually starts. Results arrive later
	 * through ACTION_FOUND in BTReceiver.
	 */
	public void startScan() {
		if (m_BluetoothAdapter.isEnabled()
				&& !m_BluetoothAdapter.isDiscovering()) {
			m_ListBtAdress.clear();
			scanListMap.clear();
			m_BluetoothAdapter.startDiscovery();
		}
	}

	public void stopScan() {
		if (m_BluetoothAdapter.isEnabled()
				&& m_BluetoothAdapter.isDiscovering()) {
			m_BluetoothAdapter.cancelDiscovery();
		}
	}

	/**
	 * 连接蓝牙
	 */
	public void connect(String strAddr) {
		try {


			// An attempt is refused while a thread is alive or running, and while the state is 1
			// or 2, so at most one attempt runs and none starts while connected. The argument must
			// be "name;address"; without a ';' the thread constructor throws, the catch swallows
			// it, and nothing happens.
			if ((mBtConnectThread != null
					&& mBtConnectThread.isAlive()) || mbBtConnectThreadStart || mbBTSocketConnflag != 0 ) {
				Log.i("fei","未进入连接");
			} else {
				mBtConnectThread = new BtConnectThread(strAddr);
				mBtConnectThread.start();
				Log.i("fei","进入连接");
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Substring match against each bonded device's "name;address", so part of a name or an address
	 * is enough to match.
	 */
	public boolean isPairedDevice(String strBTDevice) {
		if (null == m_BluetoothAdapter) {
			return false;
		}

		Set<BluetoothDevice> pairedDevices = m_BluetoothAdapter.getBondedDevices();
		if (pairedDevices.size() > 0) {
			// Loop through paired devices
			for (BluetoothDevice device : pairedDevices) {
				//获取已配对的信息
				String deviceInfo = device.getName() + ";" + device.getAddress();
				if(deviceInfo.contains(strBTDevice)){
					return true;
				}
			}
		}
		return false;
	}

	//扫描已经配对的名称
	public  List<String> setSearchPairedDevices() {

		if (null == m_BluetoothAdapter) {
			// With no adapter, the previous list is returned unchanged.
			return btBoundAddress;
		}
		btBoundAddress.clear();
		Set<BluetoothDevice> pairedDevices = m_BluetoothAdapter
				.getBondedDevices();
		if (pairedDevices.size() > 0) {
			// Loop through paired devices
			for (BluetoothDevice device : pairedDevices) {

				//获取已配对的信息
				String deviceInfo = device.getName() + ";" + device.getAddress();
				setFindDevices(deviceInfo,true);
			}
		}

		return btBoundAddress;
	}


	/**
	 * Bonded entries are added at the front if they are new and start with "HT". Scanned entries
	 * skip bonded devices and are keyed by address. A new address is added and the list sorted; a
	 * known address updates the map and the list is rebuilt from it. Scanning "HT-B;2" and then
	 * "HT-A;1" gives ["HT-A;1","HT-B;2"], and a later "HT-C;1" replaces "HT-A;1".
	 */
	public void setFindDevices(String strBTAdress,boolean isBound) {
		if (isBound){
			if ((btBoundAddress != null)
					&& (btBoundAddress.indexOf(strBTAdress) == -1) && strBTAdress != null && strBTAdress.startsWith("HT")) {
				btBoundAddress.add(0,strBTAdress);
			}
		} else {
			if ((m_ListBtAdress != null)
					&& (m_ListBtAdress.indexOf(strBTAdress) == -1) && strBTAdress != null && strBTAdress.startsWith("HT") ) {
				if (isPairedDevice(strBTAdress)){
					return;
				}
				// Scanned entries must contain ';'; otherwise dataArr[1] throws.
				String[] dataArr = strBTAdress.split(";");
				if (scanListMap.get(dataArr[1]) == null){
					m_ListBtAdress.add(0, strBTAdress);
					scanListMap.put(dataArr[1],dataArr[0]+";"+dataArr[1]);

					//按名称排序
					Collections.sort(m_ListBtAdress, new Comparator<String>() {
						@Override
						public int compare(String o1, String o2) {

							// Plain string order, so entries sort by name first and then by
							// address.
							return o1.compareTo(o2);
						}
					});
				}else {
					scanListMap.put(dataArr[1],dataArr[0]+";"+dataArr[1]);
					m_ListBtAdress.clear();
					for (Map.Entry<String,String> entry:scanListMap.entrySet()){

						String[] strArrNameAddr = entry.getValue().split(";");
						m_ListBtAdress.add(strArrNameAddr[0]+";"+entry.getKey());
					}
				//按名称排序
					Collections.sort(m_ListBtAdress, new Comparator<String>() {
						@Override
						public int compare(String o1, String o2) {

							return o1.compareTo(o2);
						}
					});
				}
			}
		}
	}

	/**
	 * 删除蓝牙
	 */
	public void removePairDevice(String address){
		// Unpairs every bonded device whose "name;address" contains the argument. If that device
		// is the current connection, the socket is closed and the saved entry cleared, so
		// conBtAutoRepreat stops reconnecting to it.
		if(null == m_BluetoothAdapter){
			return;
		}

		Set<BluetoothDevice> bondedDevices = m_BluetoothAdapter.getBondedDevices();

		for (BluetoothDevice device : bondedDevices) {
			String deviceInfo = device.getName() + ";" + device.getAddress();

			if(deviceInfo.contains(address)){

				if(BlueService.strCurrBtAddr.contains(device.getName() + ";" + device.getAddress())){
					closeSocket();
					//清除保存的蓝牙配对信息
					CQSharedPreUtil.putStringToSp(CQSharedPreUtil.blueBondName,"");
				}

				unpairDevice(device);
			}
		}
	}

	/**
	 * 解除蓝牙配对
	 */
	private void unpairDevice(BluetoothDevice device) {
		try {
			// removeBond is not part of the public SDK, so it is looked up by reflection; any
			// failure is only logged.
			Method m = device.getClass().getMethod("removeBond", (Class[]) null);
			m.setAccessible(true);
			m.invoke(device, (Object[]) null);

			if(BlueService.strCurrBtAddr.contains(device.getAddress())){
				BlueService.mbBTSocketConnflag = 0;
			}
		} catch (Exception e) {
			Log.e("ble", e.toString());
		}
	}

	/**
	 * Removes the current device from both scan collections. Because closeSocket clears
	 * strCurrBtAddr, this works only while a device is current.
	 */
	public void removeScanListAddress(){
		m_ListBtAdress.remove(strCurrBtAddr);
		String[] dataArr = strCurrBtAddr.split(";");
		if (dataArr != null && dataArr.length > 1){
			scanListMap.remove(dataArr[1]);
		}
	}

	/**
	 * Returns the live list itself, so callers see later changes made by setFindDevices and
	 * startScan.
	 */
	public ArrayList<String> getListBtAdress() {
		return m_ListBtAdress;
	}

	public ArrayList<String> getBoundBtAdress() {
		return btBoundAddress;
	}

	public Boolean getBTStatus() {
		if (null == m_BluetoothAdapter) {
			return false;
		}
		if (m_BluetoothAdapter.isEnabled()) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * 断开Socket
	 */
	public  boolean closeSocket(){
		try {
			if (mbBTSocketConnflag == 2) {
				mbIsACLCloseBT = false;
				strCurrBtAddr = "";

				mbBTSocketConnflag = 0;
				if(mBluetoothSocket != null&& mBluetoothSocket.isConnected()){

					mbIsACLCloseBT = false;

					mBluetoothSocket.close();
					mBluetoothSocket = null;
					return true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 打开蓝牙
	 */
	public void openBT() {
		if (!m_BluetoothAdapter.isEnabled()) {
			m_BluetoothAdapter.enable();
		}
	}

	/**
	 * True only while the service is bound and the socket state is 2.
	 */
	public static boolean isBtConnect() {
		if (BlueServiceManager.bindService != null
			  && (mbBTSocketConnflag == 2 ))
			return true;
		else return false;
	}



	//连接蓝牙
	private class BtConnectThread extends Thread {
		String strAddr = "";
		String strBtName = "";
		String strBtAddress = "";
		Intent btIntent = null;

		public BtConnectThread(String mac) {
			strAddr = mac;
			strBtName = strAddr.split(";")[0];
			strBtAddress = strAddr.split(";")[1];
		}

		@Override
		public void run() {
			mbBtConnectThreadStart = true;
			if (null == m_BluetoothAdapter) {
				mbBtConnectThreadStart = false;
				return;
			}

			// The address and state 1 are set before the broadcast, so receivers already see a
			// connection in progress.
			strCurrBtAddr = strAddr;//当前进行连接的地址
			mbBTSocketConnflag = 1;
			btIntent = new Intent(BlueServiceManager.BT_CONNECT_STATUS);
			sendBroadcast(btIntent);

			BluetoothDevice btDev = m_BluetoothAdapter
					.getRemoteDevice(strBtAddress);
			
			try {
				sendBroadcast(btIntent);
				mBluetoothSocket = btDev
						.createRfcommSocketToServiceRecord(MYUUID);

				// Discovery is cancelled before connect(), which blocks until the socket connects
				// or throws.
				m_BluetoothAdapter.cancelDiscovery();
				mBluetoothSocket.connect();
				// BTReceiver ignores ACL drops that happen within 10 s of this time.
				currTime = System.currentTimeMillis();
			} catch (Exception e1) {
				e1.printStackTrace();
				closeSocket();
				//closeSocket只关闭已连接的Socket，连接失败时在这里关闭
				try {
					if (mBluetoothSocket != null) {
						mBluetoothSocket.close();
					}
				} catch (IOException e2) {
					e2.printStackTrace();
				}
				//连接失败后重新连接
				mbBTSocketConnflag = 0;
				sendBroadcast(btIntent);
				mbBtConnectThreadStart = false;
				Log.i("fei", "连接失败111111");
				return;
			}

			
			if(null != mBluetoothSocket && mBluetoothSocket.isConnected()){
				Log.i("fei", "连接成功");
				mbBTSocketConnflag = 2;
				mbIsACLCloseBT = true;
				//保存蓝牙配对信息（当对比地址后进行连接）
				CQSharedPreUtil.putStringToSp(CQSharedPreUtil.blueBondName,strAddr);
				sendBroadcast(btIntent);
				mbBtConnectThreadStart = false;
			}else{
				closeSocket();
				mbBTSocketConnflag = 0;
				sendBroadcast(btIntent);
				mbBtConnectThreadStart = false;
				Log.i("fei", "连接失败222222");
			}

		}

	}

	//搜索蓝牙
	private class BtScanleThread extends Thread {
		/**
		 * While mbIsRun is true, restarts discovery every 2 s if the adapter is on and not already
		 * discovering; an interrupt only skips one sleep.
		 */
		@Override
		public void run() {
			if (null == m_BluetoothAdapter) {
				return;
			}
			mbIsRun = true;

			while(mbIsRun){
				try {
					if (m_BluetoothAdapter.isEnabled()
							&& !m_BluetoothAdapter.isDiscovering()) {
						m_BluetoothAdapter.startDiscovery();
					}

					Thread.sleep(2000);
				} catch (InterruptedException e) {

				}
			}

		}

	}


	/**
	 * Starts a read thread only when the socket is connected and no earlier read thread is still
	 * alive.
	 */
	public void startBTDataThread() {
		if ((null != mBluetoothSocket)
				&& mBluetoothSocket.isConnected()) {
			if(mBTReadDataThread== null || !mBTReadDataThread.isAlive()){
				mBTReadDataThread = new Bt_ReadDataThread(getApplicationContext(),
						mBluetoothSocket);
				mBTReadDataThread.start();
			}


		} else{
			Log.i("fei","没有开启读数据0000000000000000000000");
		}
	}

	/**
	 * Stops the read thread and drops the reference, so startBTDataThread can create a new one.
	 */
	public void closeBTDataThread() {
		if (mBTReadDataThread != null) {
			mBTReadDataThread.closeThread();
			mBTReadDataThread = null;
		}
	}

	public void setReadBTDataListener(Lns_ReadBTDataListener listener){
		mReadBTDataListener = listener;
	}

	public Lns_ReadBTDataListener getReadBTDataListener(){
		return mReadBTDataListener;
	}

	public void setnTeZhengCode(byte bTeZhengCode){
			Bt_ReadDataThread.setnTeZhengCode(bTeZhengCode);
	}
}
