/*
 * The collect screen. It binds its views, creates CjPresenter with the main-thread handler, and
 * binds the Bluetooth service, whose status callbacks reach it through BTReceiver and
 * BlueServiceManager. Button taps go to sampling in the presenter, to a parameters dialog that
 * edits the Bean_SocketDataOp singleton, to a device search, or to an import from the device. An
 * import sets the reader's task to the root listing; each listing callback arrives on the reader's
 * thread and queues the next task on the main thread, and each file received becomes a row in the
 * list. Every Bluetooth state change ends in refreshBlueTooth, which updates the title bar.
 */
package com.example.u8x_ceqiang.collect;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.base.ZView_Act_Comm_Title;
import com.example.u8x_ceqiang.bean.Bean_Bt_SocketProjInfo;
import com.example.u8x_ceqiang.bean.Bean_SocketDataOp;
import com.example.u8x_ceqiang.bluetooth.BTReceiver;
import com.example.u8x_ceqiang.bluetooth.BlueService;
import com.example.u8x_ceqiang.bluetooth.BlueServiceManager;
import com.example.u8x_ceqiang.bluetooth.Bt_ReadDataThread;
import com.example.u8x_ceqiang.data.ClasSysPara;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 采集界面
 */
public class CjActivity extends Activity implements CjContract.View, BlueService.Lns_BTStatusListener,
        BlueService.Lns_ReadBTDataListener, BlueServiceManager.OnConListener {

    TextView m_tv_fST;
    TextView m_tv_bosu;
    TextView m_tv_fSA;
    ListView m_lv_datast;
    TextView tv_1024;
    TextView tv_70;
    LinearLayout m_ll_list_title;
    TextView m_tvCS_type;
    TextView m_tvCS_dis;
    TextView m_tv_fsa_scale;
    View m_clasGraphView;
    Button mBtnCaiyang;
    Button mBtnCanshu;
    Button mBtnFugai;
    TextView mTvBianji;
    TextView mTvTiaozheng;
    LinearLayout mLinTiaozheng;
    LinearLayout mLinBianji;
    Button mBtSousuo;
    Button mBtTuichu;
    TextView mTvCequId;
    ImageView mIvTestHint;
    LinearLayout ll_cs_type_distance;
    LinearLayout ll_ceju_zengliang;
    TextView tv_ceju_zengliang;
    Button mBtDelete;
    Button mBtnCundian;
    Button mBtnFile;
    Button mBtnDaoru;
    TextView m_tv_dQDMin;
    TextView m_tv_dQDAvg;
    TextView m_tv_dQDSD;
    TextView m_tv_fQDInfer;

    ZView_Act_Comm_Title mTitle;
    private Unbinder mUnbinder;
    private CjPresenter mPresenter;
    private BTReceiver mBTReceiver;
    //导入的数据
    private ArrayAdapter<String> mDataAdapter;

    /**
     * The presenter is given this handler. Only what 4 is acted on: it refreshes the Bluetooth
     * display on the main looper, and other codes are ignored.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4) {
                refreshBlueTooth();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cj);
        // Runs after setContentView because it looks the view fields up in the inflated layout;
        // m_lv_datast is used two lines later and must already be bound.
        mUnbinder = ButterKnife.bind(this);
        mTitle = findViewById(R.id.title_bar);
        mDataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        m_lv_datast.setAdapter(mDataAdapter);
        mPresenter = new CjPresenter(this, this, mHandler);
        //蓝牙搜索需要定位权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
        // The receiver and the connection listener are set before bindService, so
        // onServiceConnected finds mBTReceiver ready when the binding completes.
        mBTReceiver = new BTReceiver(this);
        mBTReceiver.setListener(this);
        BlueServiceManager.setOnConListener(this);
        BlueServiceManager.bindService(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onDestroy() {
        // The reader thread is closed while the service is still bound. The null check covers a
        // screen destroyed before its binding completed.
        mPresenter.onDestroy();
        mBTReceiver.unRegisterListener();
        if (BlueServiceManager.bindService != null) {
            BlueServiceManager.bindService.closeBTDataThread();
        }
        BlueServiceManager.unBind(this);
        mUnbinder.unbind();
        super.onDestroy();
    }

    /**
     * Routes taps by view id; ids not listed are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_caiyang:
                mPresenter.startSocket(Base_App.getInstance());
                break;
            case R.id.bt_canshu:
                showCanShuDialog();
                break;
            case R.id.bt_sousuo:
                searchBT();
                break;
            case R.id.bt_daoru:
                importBTData();
                break;
            case R.id.bt_tuichu:
                finish();
                break;
        }
    }

    /**
     * Returning false leaves the long press unconsumed.
     */
    public boolean onLongClick(View view) {
        return false;
    }

    //采集参数
    private void showCanShuDialog() {
        // The singleton is only changed when OK is pressed; Cancel leaves every value as it was.
        final Bean_SocketDataOp dataOp = Bean_SocketDataOp.getInstance();
        View view = getLayoutInflater().inflate(R.layout.dlg_cj_canshu, null);
        final Spinner spPair = view.findViewById(R.id.sp_pair);
        final Spinner spWaveLength = view.findViewById(R.id.sp_wave_length);
        final EditText etPeriod = view.findViewById(R.id.et_period);
        final EditText etGain = view.findViewById(R.id.et_gain);
        final EditText etDelay = view.findViewById(R.id.et_delay);

        final List<String> listPair = new ArrayList<>(Bean_SocketDataOp.mCannelNoMap.keySet());
        Collections.sort(listPair);
        spPair.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, listPair));
        // Finds the index of the lowest set bit of the work pattern, e.g. pattern 0x04 gives slot
        // 2, and the pair mapped to that slot is preselected. A pattern of 0 gives 32, no pair
        // matches, and the spinner stays on its first item.
        int nSlot = Integer.numberOfTrailingZeros(dataOp.getnWorkPattern());
        for (int i = 0; i < listPair.size(); i++) {
            if (Bean_SocketDataOp.mCannelNoMap.get(listPair.get(i)) == nSlot) {
                spPair.setSelection(i);
            }
        }
        List<String> listWave = new ArrayList<>();
        // One item is added per point count in array order, so a spinner position equals a wave
        // length index, e.g. position 2 is 2048.
        for (int nPoints : ClasSysPara.WAVEFORM_NUM_ARRAY_INT_U98) {
            listWave.add(String.valueOf(nPoints));
        }
        spWaveLength.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, listWave));
        spWaveLength.setSelection(dataOp.getnWaveLenthIndex());
        etPeriod.setText(String.valueOf(dataOp.getPeriod()));
        etGain.setText(String.valueOf(dataOp.getAMP()));
        etDelay.setText(String.valueOf(dataOp.getAdDelay()));

        new AlertDialog.Builder(this)
                .setTitle(R.string.cj_canshu_title)
                .setView(view)
                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //先设电极组合，增益和延时按电极组合保存
                        dataOp.setbChannelNo((String) spPair.getSelectedItem());
                        dataOp.setnWaveLenthIndex((byte) spWaveLength.getSelectedItemPosition());
                        // The casts keep only the low bits of what was typed: a period of 300
                        // becomes (byte) 44.
                        dataOp.setPeriod((byte) getInputValue(etPeriod, dataOp.getPeriod()));
                        dataOp.setAMP((short) getInputValue(etGain, dataOp.getAMP()));
                        dataOp.setAdDelay(getInputValue(etDelay, dataOp.getAdDelay()));
                        // The label is read back from the stored index, so it shows what was
                        // actually saved.
                        tv_1024.setText(String.valueOf(ClasSysPara.WAVEFORM_NUM_ARRAY_INT_U98[dataOp.getnWaveLenthIndex()]));
                    }
                })
                .setNegativeButton(R.string.str_cancel, null)
                .show();
    }

    //输入为空或不是整数时保持原值
    private static int getInputValue(EditText editText, int nOldValue) {
        try {
            return Integer.parseInt(editText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return nOldValue;
        }
    }

    //搜索蓝牙
    private void searchBT() {
        // Null until the service binding completes, and the tap is then ignored.
        BlueService blueService = BlueServiceManager.bindService;
        if (blueService == null) {
            return;
        }
        // When the adapter is off, a tap only turns it on; the search starts on the next tap.
        if (!blueService.getBTStatus()) {
            blueService.openBT();
            return;
        }
        // The paired list is prepared before the scan starts. Results then come back through
        // btFound and btDiscoveryFinished.
        blueService.setSearchPairedDevices();
        blueService.startScan();
    }

    //导入蓝牙设备中的数据
    private void importBTData() {
        if (!BlueService.isBtConnect()) {
            mTitle.UiDialog(getString(R.string.bt_not_connected));
            return;
        }
        // Rows from an earlier import are removed before the new one starts.
        mDataAdapter.clear();
        // The listener and the reader thread are in place before the task code is set, so the
        // first listing has somewhere to be delivered.
        BlueServiceManager.bindService.setReadBTDataListener(this);
        BlueServiceManager.bindService.startBTDataThread();
        BlueServiceManager.bindService.setnTeZhengCode(Bt_ReadDataThread.BT_GET_ROOT_DIR_NAME);
    }

    private void refreshBlueTooth() {
        // When disconnected, an empty name is passed; BlueServiceTest expects the title's
        // Bluetooth text to be empty and hidden then.
        boolean bConnect = BlueService.isBtConnect();
        mTitle.setBlueTooth(bConnect, bConnect ? BlueServiceManager.bindService.getBTName() : "");
    }

    @Override
    public void onServiceConnected() {
        // Once the service is bound, the receiver attempts a reconnect; BlueServiceTest expects it
        // to reach only the device saved under blueBondName.
        mBTReceiver.conBtAutoRepreat();
    }

    @Override
    public void btAclDisconnected() {
        refreshBlueTooth();
    }

    @Override
    public void btStatus(boolean status) {
        refreshBlueTooth();
    }

    @Override
    public void btFound(BluetoothDevice bleDevice, short rssi) {
        if (BlueServiceManager.bindService != null) {
            // Passes the device as "name;address", the same form the chooser lists and connect
            // takes. The service decides which entries it keeps.
            BlueServiceManager.bindService.setFindDevices(bleDevice.getName() + ";" + bleDevice.getAddress(), false);
        }
    }

    /**
     * Lists the paired devices first, then the found ones. A tap connects; a long press on a
     * paired one unpairs it.
     */
    @Override
    public void btDiscoveryFinished() {
        final BlueService blueService = BlueServiceManager.bindService;
        if (blueService == null) {
            return;
        }
        final List<String> listDevice = new ArrayList<>(blueService.getBoundBtAdress());
        // Marks where the paired entries end. With one paired and two found devices, row 0 is
        // paired and rows 1 and 2 were found, which the check in the long-press listener relies
        // on.
        final int nBoundNum = listDevice.size();
        listDevice.addAll(blueService.getListBtAdress());
        if (listDevice.isEmpty()) {
            mTitle.UiDialog(getString(R.string.bt_none_found));
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.bt_choose)
                .setItems(listDevice.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        blueService.connect(listDevice.get(which));
                    }
                })
                .show();
        // Attached after show(), once the dialog has created its list.
        dialog.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long presses on found rows are not consumed, so only paired rows can be
                // unpaired.
                if (position >= nBoundNum) {
                    return false;
                }
                blueService.removePairDevice(listDevice.get(position));
                refreshBlueTooth();
                // Closed because its list no longer matches the paired devices.
                dialog.dismiss();
                return true;
            }
        });
    }

    @Override
    public void btConnectStatus() {
        refreshBlueTooth();
    }

    /**
     * The reader thread calls back on its own thread. The next task is set from the main thread,
     * like the screen's other calls to the service; the reader keeps a task set while one runs.
     */
    @Override
    public void readBTRootDirName(List<Bean_Bt_SocketProjInfo> dirList) {
        // Each root listing, empty or not, moves on to fetching the file directory names.
        setNextTask(Bt_ReadDataThread.BT_GET_FILE_DIR_NAME);
    }

    @Override
    public void readBTFileDirName(List<Bean_Bt_SocketProjInfo> dirList, int nType) {
        // Only the callback whose nType equals the last index starts the file data task; with
        // three directories that is nType 2.
        if (nType == dirList.size() - 1) {
            setNextTask(Bt_ReadDataThread.BT_GET_FILE_DATA);
        }
    }

    @Override
    public void readBTFileData(final String strFileName, final byte[] bFileData) {
        // The adapter feeds a ListView, so rows are added on the main thread and not on the
        // reader's.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDataAdapter.add(getString(R.string.bt_import_row, strFileName, bFileData.length));
            }
        });
    }

    /**
     * Posts the task change to the main thread. If bindService is null by the time the post runs,
     * the task is dropped.
     */
    private void setNextTask(final byte bTeZhengCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BlueServiceManager.bindService != null) {
                    BlueServiceManager.bindService.setnTeZhengCode(bTeZhengCode);
                }
            }
        });
    }
}
