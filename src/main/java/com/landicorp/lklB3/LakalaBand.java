/*
 * Wraps the band's asynchronous LandiCustomer calls in a singleton that mostly offers blocking
 * methods. Each blocking method creates a CountDownLatch of one, hands a listener to basicBand,
 * lets the success callback store its result in a shared field, waits on the latch and then
 * returns that field; the synchronized methods keep one such exchange at a time on this instance.
 * Most settings are TLV reads and writes that go through setTLVData or getTLVData into
 * setTLVtagsData or getTLVtagsData, and the typed getters turn the returned bytes into numbers or
 * strings. getInstance must run first, since it creates the instance, stores the Context that
 * writeFile uses and registers the receivers that pass step counts to the listener; a successful
 * connect stores the MAC that writeFile sends to.
 */
package com.landicorp.lklB3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.landicorp.bandBase.BasicReaderListeners;
import com.landicorp.bandBase.PersonalParams;
import com.landicorp.command.BandCapability;
import com.landicorp.command.BandDeviceInfo;
import com.landicorp.lklB3.customer.LandiCustomer;
import com.landicorp.mpos.updata.IUpdataCallback;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.landicorp.robert.comm.util.StringUtil;
import com.landicorp.smartband.updata.UpdataControl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class LakalaBand {
    /**
     * Prefix of the string getLibVersion returns; the lower layer's version is appended after an
     * underscore.
     */
    public static final String DEF_LIB_VERSION = "LakalaB3_V1.1.10_20170906";

    /**
     * The single instance that getInstance creates; it stays null until a construction succeeds,
     * and shareInstance and writeFile read it.
     */
    private static LakalaBand mInstance;
    /**
     * Lower-layer band object that carries out every device exchange; it is built once, from the
     * Context of the first successful getInstance call.
     */
    private LandiCustomer basicBand = null;
    /**
     * Success flag shared by the boolean blocking methods and readFile. Each of them resets it to
     * false before starting, and only a success callback sets it to true, so an error callback or
     * an interrupted wait gives false.
     */
    private boolean flag = false;
    /**
     * MAC of the last successful connect. writeFile uses it as the identifier for the raw BLE
     * channel, so it is null until some connect has succeeded.
     */
    private String macAddress = null;
    /**
     * Result slot for getDeviceInfo. It is reset to null on each call and filled only by the
     * success callback.
     */
    private GetDeviceInfo devInfo = null;
    /**
     * Creates the lower layer and registers both broadcast receivers on the given Context. The
     * receivers are inner classes, so they can reach this instance's listener field. Any exception
     * thrown here is caught by getInstance.
     */
    private LakalaBand(Context context) {
        basicBand = new LandiCustomer(context);
        context.registerReceiver(new ReceiveBroadCast(), new IntentFilter("com.landicorp.bleBroadcast"));
        context.registerReceiver(new HeathDataBroadCast(), new IntentFilter("com.landicorp.healthDataBroadcast"));
    }

    /**
     * Creates the singleton lazily under the class lock, so concurrent first calls cannot build
     * two instances. Once an instance exists, later calls ignore their context argument.
     */
    public static synchronized LakalaBand getInstance(Context context) {
        if(mInstance != null){
            return mInstance;
        } else {
            try {
                mInstance = new LakalaBand(context);
                // The Context is kept on the instance so writeFile can later pass it to the
                // firmware updater.
                mInstance.context = context;
            } catch (Exception e) {
                // A failed construction leaves the field null, so this call returns null and the
                // next call tries again.
                mInstance = null;
            }
            return mInstance;
        }
    }
    
    /**
     * Only one listener is held. A new call replaces the previous listener, and passing null stops
     * step notifications because the receiver checks for null.
     */
    public void setHeathDataChangeListener(HeathDataChangeListener heathDataChangeListener) {
        this.healthDataChangeListener = heathDataChangeListener;
    }
    private HeathDataChangeListener healthDataChangeListener = null;
    private Context context;
    /**
     * 获取断开连接的广播
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("LakalaBand", "BandDisconnect 设备断开了连接");
        }
    }
    /**
     * 获取健康数据的广播
     */
    public class HeathDataBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //当接收到健康数据广播时运行
            Log.d("HeathDataBroadCast", StringUtil.byte2HexStr(intent.getByteArrayExtra("heathData")));
            byte[] data = intent.getByteArrayExtra("heathData");
            // At least three bytes are required because bytes 1 and 2 are read; byte 0 is not
            // used. Without a listener the data is dropped.
            if (data != null && data.length >=3 && healthDataChangeListener != null) {
                // The step count is little-endian over bytes 1 and 2, each masked to unsigned.
                // Bytes {any, 0x10, 0x02} give 16 + 2*256 = 528, so the range is 0 to 65535.
                healthDataChangeListener.onStepChange((0xff&data[1])+(0xff&data[2])*256);
            }
        }
    }

    public static String getLibVersion() {
        return DEF_LIB_VERSION +"_"+ LandiCustomer.getLibVersion();
    }

    /**
     * 获取实例
     * @return
     */
    public synchronized static LakalaBand shareInstance(){
        return mInstance;
    }

    /**
     * 搜索可用设备
     *
     * @param listener
     *            搜索结果回调函数
     * @param timeOutMilliSeconds
     *            搜索的最长等待时间
     */
    public void searchDevice(CommunicationManagerBase.DeviceSearchListener listener, long timeOutMilliSeconds) {
        // The two boolean flags are passed to the lower layer unchanged. Results arrive through
        // the listener rather than as a return value.
        basicBand.searchDevice(listener, false, true, timeOutMilliSeconds);
    }

    /**
     * 断开当前手环蓝牙连接
     */
    public void disconnectLink() {
        Log.e("LakalaBand", "disconnectLink");
        basicBand.disconnectLink();
    }

    /**
     * 强制中断当前所有操作
     */
    public void cancelCommand() {
        // Delegates to the lower layer's cancelExchange. A blocking method already waiting on its
        // latch returns only when one of its callbacks runs.
        basicBand.cancelExchange();
    }

    /**
     * 连接已经连接返回true，否则返回false
     *
     * @return
     */
    public boolean isConnected() {
        return basicBand.isConnected();
    }

    /**
     * 设置log记录的级别
     *
     * @param value
     *            log级别
     */
    public void setLoglevel(int value) {
        basicBand.setLogLevel(value);
    }

    /**
     * 中断正在进行的打开设备过程
     */
    public void breakOpenProcess(){
        basicBand.breakOpenProcess();
    }


    /**
     * 根据设备MAC连接手环
     *
     * @param deviceMac
     *
     * @param listener
     *          打开结果回调
     */
    public void connectDevice(final String deviceMac, final BluetoothConnectListener listener) {
        Log.e("LakalaBand", "" + getLibVersion());
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setIdentifier(deviceMac);
        basicBand.openDevice(deviceInfo, new BasicReaderListeners.OpenDeviceListener() {
            @Override
            public void openSucc() {
                // macAddress is recorded only on success, so a failed attempt keeps the MAC from
                // the previous successful connect.
                LakalaBand.this.macAddress = deviceMac;
                listener.isConnected(true, 0);
            }

            @Override
            public void openFail() {
                listener.isConnected(false, -1);
            }
        });
    }

    /**
     * 根据设备MAC 创建连接
     *
     * @param deviceMac
     *            手环蓝牙搜索后返回的蓝牙MAC
     * @param timeO
     *            连接超时
     * @param reTry
     *            连接重试次数
     * @param listener
     *            连接结果回调
     */
    public void connectDevice(final String deviceMac, int timeO, int reTry,
                                  final BluetoothConnectListener listener) {
        Log.e("LakalaBand", "" + getLibVersion());
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setIdentifier(deviceMac);
        basicBand.openDevice(deviceInfo, timeO, reTry, new BasicReaderListeners.OpenDeviceListener() {
            @Override
            public void openSucc() {
                LakalaBand.this.macAddress = deviceMac;
                listener.isConnected(true, 0);
            }
            @Override
            public void openFail() {
                listener.isConnected(false, -1);
            }
        });
    }


    /**
     * 根据设备MAC同步连接手环
     *
     * @param deviceMac
     *            手环蓝牙搜索后返回的蓝牙MAC
     */
    public boolean connectDeviceSync(final String deviceMac) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setIdentifier(deviceMac);
        boolean connected = basicBand.openDeviceSync(deviceInfo);
        if (connected) {
            macAddress = deviceMac;
        }
        return connected;
    }

    /**
     *
     * 根据设备MAC同步连接手环
     *
     * @param deviceMac
     *            手环蓝牙搜索后返回的蓝牙MAC
     * @param timeO
     *            连接超时
     * @param reTry
     *            连接重试次数
     */
    public boolean connectDeviceSync(final String deviceMac, int timeO, int reTry) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setIdentifier(deviceMac);
        boolean connected = basicBand.openDeviceSync(deviceInfo, timeO, reTry);
        if (connected) {
            macAddress = deviceMac;
        }
        return connected;
    }


    /**
     * 蓝牙连接速率调节
     *
     * @param speed
     *            速率
     */
    public void setBlueToothSpeed(byte speed) {
        // Writes the single speed byte to tag 0xbf03, the same tag that setBTSpeedRate writes. The
        // write's success result is dropped.
        setTLVData(0xbf03,new byte[]{speed});
    }

    /**
     *
     * 修改蓝牙名称 * * @param name * 要修改的名称
     */
    public synchronized void changeBTName(String name) {
        // A null or empty name returns without any exchange. An encoding failure only prints a
        // stack trace, and the write result is not returned, so callers cannot tell success from
        // failure.
        if (name == null || name.length() == 0) {
            return;
        }
        try {
            setTLVData(0xbf02, name.getBytes(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 蓝牙通信数据测试
     * @param data
     * @return 回显的报文
     */
    public byte[] cycleTest(byte[] data) {
        final ByteArrayOutputStream OutData = new ByteArrayOutputStream();
        final CountDownLatch startSignal = new CountDownLatch(1);
        basicBand.cycleDataTest(data, new BasicReaderListeners.CycleDataTestListener() {
            @Override
            public void onError(int code, String message) {
                startSignal.countDown();
            }

            @Override
            public void onRevDataSucc(byte[] bytes) {
                try {
                    OutData.write(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                    // This extra countDown does no harm. Once the latch reaches zero, further
                    // countDown calls have no effect.
                    startSignal.countDown();
                }
                startSignal.countDown();
            }
        });
        try {
            // await has no timeout, so the calling thread stays blocked until one of the callbacks
            // runs.
            startSignal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return OutData.toByteArray();
    }

    /**
     * Result slots like this one are written on the callback's thread and read after await. The
     * latch's countDown and await pair makes that write visible to the waiting thread.
     */
    String atrString = null;

    /**
     * IC卡下电
     *
     * @param typeEnum
     *            卡槽
     */
    public synchronized void poweroff(ICCardSlot typeEnum) {

        final CountDownLatch startSignal = new CountDownLatch(1);
        basicBand.powerDownICCard((byte) 5,new BasicReaderListeners.PowerDownICCardListener() {
            @Override
            public void onError(int code, String message) {
                startSignal.countDown();
            }

            @Override
            public void onPowerDownICCardSucc() {
                startSignal.countDown();
            }
        });

        try {
            startSignal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


    }

    /**
     * IC卡上电 获取ATR
     *
     * @param typeEnum
     *            卡槽
     * @return ATR
     */
    public synchronized byte[] powerOn(ICCardSlot typeEnum) {

        final CountDownLatch startSignal = new CountDownLatch(1);
        // Cleared first, so an error or an interrupted wait returns null instead of an ATR from an
        // earlier card.
        atrString = null;

        basicBand.powerUpICCard((byte) 5, new BasicReaderListeners.PowerUpICCardListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("powerOn", code+ message);
                startSignal.countDown();
            }

            @Override
            public void onPowerUpICCardSucc(String atr) {
                atrString = atr;
                startSignal.countDown();
            }
        });

        try {
            startSignal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (atrString != null) {
            // The ATR is delivered as a hex string and is turned into bytes with hexStr2Bytes
            // before it is returned.
            return   StringUtil.hexStr2Bytes(atrString);
        } else {
            return null;
        }

    }

    byte[] apduRlt = null;

    /**
     * 和SMARTCARD交互
     *
     * @param typeEnum
     *            卡槽
     * @param data
     *            apdu
     * @return SMARTCARD返回的数据
     */
    public synchronized byte[] communication(ICCardSlot typeEnum, byte[] data) {
        apduRlt = null;
        final CountDownLatch startSignal = new CountDownLatch(1);
        basicBand.sendAPDU((byte) 5, data, new BasicReaderListeners.SendAPDUListener() {


            @Override
            public void onError(int code, String message) {
                startSignal.countDown();
            }

            @Override
            public void onSendAPDUSucc(byte[] rapdu) {
                apduRlt = rapdu;
                startSignal.countDown();
            }
        });

        try {
            startSignal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return apduRlt;
    }

    byte[] selData = null;

    /**
     * 读sel78的数据块
     * @param block
     *            数据块编号
     * @return 数据块的内容，失败返回null
     */
    public synchronized byte[] sel78Read(byte block) {
        selData = null;
        final CountDownLatch startSignal = new CountDownLatch(1);

        basicBand.sel78ReadPage(block,new BasicReaderListeners.ReadSEL78PageListener() {
            @Override
            public void onError(int code, String message) {
                startSignal.countDown();
            }

            @Override
            public void onReadSel78PageSucc(byte[] data) {
                selData =data;
                startSignal.countDown();
            }
        });

        try {
            startSignal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return selData;

    }

    /**
     * 写sel78的数据块
     * @param block
     *            要写的数据块编号
     * @param data
     *            要写的数据
     * @return 是否写成功
     */
    public synchronized boolean sel78Write(byte block, byte[] data) {
        // A null data array returns false before any exchange. Otherwise the result is true only
        // if the write-success callback runs.
        if (data == null)
            return false;
        flag = false;
        final CountDownLatch startSignal = new CountDownLatch(1);
        basicBand.sel78WritePage(block, data, new BasicReaderListeners.WriteSEL78PageListener() {
            @Override
            public void onError(int code, String message) {
                startSignal.countDown();
            }

            @Override
            public void onWriteSel78PageSucc() {
                flag = true;
                startSignal.countDown();
            }
        });


        try {
            startSignal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 余额刷新指令
     * @param points
     *            刷新凭证
     */
    public synchronized void flushBalance(byte[] points) {
        final CountDownLatch startSignal = new CountDownLatch(1);
        basicBand.flushBalance(points,new BasicReaderListeners.FlushBalanceListener() {
            @Override
            public void onError(int code, String message) {
                startSignal.countDown();
            }

            @Override
            public void onFlushBalanceSucc() {
                startSignal.countDown();
            }
        });

        try {
            startSignal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定设备
     * @param userData 用户信息
     * @return 是否绑定成功
     **/
    public synchronized boolean deviceBinding(byte[] userData) {
        flag = false;
        final CountDownLatch startSignal = new CountDownLatch(1);
        basicBand.bindBand(userData,new BasicReaderListeners.BindBandListener() {
            @Override
            public void onError(int code, String message) {
                startSignal.countDown();
            }

            @Override
            public void onBindBandSucc() {
                flag = true;
                startSignal.countDown();
            }
        });

        try {
            startSignal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * 设置手环的时间
     * * @param date * @return
     */
    public synchronized boolean setSysTime(Date date) {
        // A null date returns false without contacting the band. Otherwise the date is formatted
        // with the pattern below, and true means the band acknowledged the new time.
        if (date == null)
            return false;
        flag = false;
        final CountDownLatch startSignal = new CountDownLatch(1);

        String format = "";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        basicBand.setDateTime(sdf.format(date),new BasicReaderListeners.SetDateTimeListener() {
            @Override
            public void onError(int code, String message) {
                startSignal.countDown();
            }

            @Override
            public void onSetDateTimeSucc() {
                flag = true;
                startSignal.countDown();
            }
        });

        try {
            startSignal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return flag;
    }

    String dateTimeStr = null;

    /**
     * 获取手环的时间
     *
     * @return 手环已经设置的时间
     */
    public synchronized Date getSysTime() {
        dateTimeStr = null;
        final CountDownLatch startSignal = new CountDownLatch(1);

        basicBand.getDateTime(new BasicReaderListeners.GetDateTimeListener() {
            @Override
            public void onError(int code, String message) {
                startSignal.countDown();
            }

            @Override
            public void onGetDateTimeSucc(String dateTime) {
                dateTimeStr = dateTime;
                startSignal.countDown();
            }
        });

        try {
            startSignal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (dateTimeStr == null) {
            return null;
        }

        String format = "";
        SimpleDateFormat sdf = new SimpleDateFormat(format);

        Date date = null;
        try {
            date = sdf.parse(dateTimeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 设置个人参数
     *
     * @param param
     */
    public synchronized void setPersonalParams(PersonalParams param) {
        if (param == null)
            return;

        Map<Integer, byte[]> tlvMap = new HashMap<Integer, byte[]>();
        byte[] height = new byte[1];
        byte[] weight = new byte[1];
        byte[] sex = new byte[1];

        height[0] = (byte) (param.height & 0xff);
        weight[0] = (byte) (param.weight & 0xff);
        sex[0] = (byte) (param.sex == 0 ? 0 : 1);

        tlvMap.put(0xdf01, height);
        tlvMap.put(0xdf02, weight);
        tlvMap.put(0xdf03, sex);
        tlvMap.put(0xbf04, StringUtil.hexStr2Bytes(param.birthDay));

        setTLVtagsData(tlvMap);
    }

    /**
     * 获取个人参数（身高、体重、 性别、生日）
     *
     * @return
     */
    public synchronized PersonalParams getPersonalParams() {
        Set<Integer> tgsSet = new HashSet<Integer>();

        tgsSet.add(0xdf01);
        tgsSet.add(0xdf02);
        tgsSet.add(0xdf03);
        tgsSet.add(0xbf04);

        Map<Integer, byte[]> tags = getTLVtagsData(tgsSet);

        if (tags != null) {
            PersonalParams param = new PersonalParams();

            byte[] height = tags.get(0xdf01);
            byte[] weight = tags.get(0xdf02);
            byte[] sex = tags.get(0xdf03);
            byte[] birthday = tags.get(0xbf04);

            if (height != null) {
                param.height = (height[0] & 0xff);
            }

            if (weight != null) {
                param.weight = (weight[0] & 0xff);
            }

            if (sex != null) {
                param.sex = (sex[0] & 0xff);
            }

            if (birthday != null) {
                param.birthDay = StringUtil.byte2HexStr(birthday);
            }
            return param;

        } else {
            return null;
        }
    }

    /**
     * 获取步长
     *
     * @return
     */
    public synchronized StepLenght getStepLenght() {
        Set<Integer> tgsSet = new HashSet<Integer>();
        tgsSet.add(0xdf05);
        tgsSet.add(0xdf04);

        Map<Integer, byte[]> tags = getTLVtagsData(tgsSet);

        if (tags != null) {
            byte[] run = tags.get(0xdf05);
            byte[] walk = tags.get(0xdf04);

            // Both tags must be present. If either is missing the result is null rather than a
            // partly filled object.
            if (run == null || walk == null) {
                return null;
            }

            StepLenght lenght = new StepLenght();
            if (run != null) {
                lenght.run = (run[0] & 0xff);
            }

            if (walk != null) {
                lenght.walk = (walk[0] & 0xff);
            }

            return lenght;

        } else
            return null;
    }

    /**
     * 获取当前卡路里(十进制)
     */
    public synchronized int getCurrentCalorie() {
        byte[] tlvData = getTLVData(0xbf08);
        if (tlvData == null || tlvData.length != 4) {
            return 0;
        } else {
            int res = 0;

            res |= ((tlvData[0] & 0xff) << 24);
            res |= ((tlvData[1] & 0xff) << 16);
            res |= ((tlvData[2] & 0xff) << 8);
            res |= ((tlvData[3] & 0xff));

            return res;
        }
    }

    /**
     * 获取当前距离(十进制)
     */
    public synchronized int getCurrentDistance() {
        byte[] tlvData = getTLVData(0xbf07);
        if (tlvData == null || tlvData.length != 4) {
            return 0;
        } else {
            int res = 0;

            res |= ((tlvData[0] & 0xff) << 24);
            res |= ((tlvData[1] & 0xff) << 16);
            res |= ((tlvData[2] & 0xff) << 8);
            res |= ((tlvData[3] & 0xff));

            return res;
        }
    }

    /**
     * Writes both lengths in one exchange, each cut to its low byte, so 260 is sent as 4. A null
     * argument is ignored.
     */
    public synchronized void setStepLenght(StepLenght stepLenght) {
        if (stepLenght == null)
            return;

        Map<Integer, byte[]> tlvMap = new HashMap<Integer, byte[]>();
        byte[] walk = new byte[1];
        byte[] run = new byte[1];

        run[0] = (byte) (stepLenght.run & 0xff);
        walk[0] = (byte) (stepLenght.walk & 0xff);

        tlvMap.put(0xdf05, run);
        tlvMap.put(0xdf04, walk);

        setTLVtagsData(tlvMap);
    }

    /**
     * 获取心率
     *
     * @return
     */
    public synchronized int getHearRate() {
        byte[] tlvData = getTLVData(0xdf0c);
        if (tlvData != null) {
            int baseNum = 256;
            return (tlvData[0] & 0xff) * baseNum + (tlvData[1] & 0xff);
        } else
            return 0;
    }


    /**
     * 开启实时心率
     * * @return
     */
    public synchronized boolean startRealTimeHeartRate() {
        return setTLVData(0xdf0d, new byte[] { 0x01 });
    }

    /**
     * 关闭实时心率
     *
     * @return
     */
    public synchronized boolean stopRealTimeHeartRate() {
        // new byte[1] is a single zero byte, which is the value that turns real-time heart rate
        // off.
        return setTLVData(0xdf0d, new byte[1]);
    }

    /**
     * Polled step count, read as two big-endian bytes. The broadcast path instead reads bytes 1
     * and 2 little-endian. A failed read gives 0.
     */
    public synchronized int getCurrentSteps() {
        byte[] tlvData = getTLVData(0xdf0b);
        if (tlvData != null) {
            int baseNum = 256;
            return (tlvData[0] & 0xff) * baseNum + (tlvData[1] & 0xff);
        } else
            return 0;
    }

    public synchronized void findBracelet(byte[] data) {
        // The caller's bytes go unchanged as the value of tag 0xdf74.
        setTLVData(0xdf74, data);
    }


    /**
     * Holds the map from the latest getTLVtagsData call; it is reset to null at the start of each
     * call.
     */
    Map<Integer, byte[]> tagValues = null;

    /**
     * 通过TLV的方式一次性写入多个数据
     *
     * @param tlvMap
     *            Key为对应数据的TLV标签
     */
    public synchronized boolean setTLVtagsData(Map<Integer, byte[]> tlvMap) {
        final CountDownLatch startSignal = new CountDownLatch(1);
        flag = false;

        basicBand.setTLVtagsData(tlvMap, new BasicReaderListeners.SetTlvTagDataListener() {
            @Override
            public void onError(int code, String message) {
                startSignal.countDown();
            }

            @Override
            public void onSetTlvTagDataSucc() {
                flag = true;
                startSignal.countDown();
            }
        });
        try {
            startSignal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * 通过TLV的方式一次性读多个数据
     *
     * @param tgsSet
     *            要读取的TLV标签
     */
    public synchronized Map<Integer, byte[]> getTLVtagsData(
        Set<Integer> tgsSet) {
        tagValues = null;
        final CountDownLatch startSignal = new CountDownLatch(1);
        basicBand.getTLVtagsData(tgsSet, new BasicReaderListeners.GetTlvTagDataListener() {
            @Override
            public void onError(int code, String message) {
                startSignal.countDown();
            }

            @Override
            public void onGetTlvTagDataSucc(Map<Integer, byte[]> map) {
                tagValues = map;
                startSignal.countDown();
            }
        });
        try {
            startSignal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return tagValues;
    }

    /**
     * 闹钟设置
     *
     * @param clockId
     *            闹种标识
     */
    public void setAlarmClock(int clockId, byte[] tlvData) {
        // clockId is used directly as the TLV tag, so setTLVData drops ids above 0xffff without
        // any exchange.
        setTLVData(clockId, tlvData);
    }

    /***
     * 获取闹钟参数
     *
     * @param clockId
     * @return
     */
    public byte[] getAlarmClock(int clockId) {

        // clockId is used directly as the tag. An id above 0xffff or a failed read returns null.
        return getTLVData(clockId);

    }

    /**
     * 获取手环的信息
     *
     * @return
     */
    public GetDeviceInfo getDeviceInfo() {
        devInfo = null;
        final CountDownLatch startSignal = new CountDownLatch(1);
        basicBand.getDeviceInfo(new BasicReaderListeners.GetDeviceInfoListener() {
            @Override
            public void onError(int code, String message) {
                startSignal.countDown();
            }

            @Override
            public void onGetDeviceInfoSucc(BandDeviceInfo bandDeviceInfo) {
                devInfo = new GetDeviceInfo();
                // This placeholder is always replaced further down by the capability value the
                // band reports.
                devInfo.bandCap =   new BandCapability(new byte[4]);
                devInfo.lakalasn = bandDeviceInfo.clientSN;
                devInfo.ksn = bandDeviceInfo.pinpadSN;
                devInfo.sn = bandDeviceInfo.terminalSn;
                devInfo.firmwareVersion = bandDeviceInfo.userSoftVer;
                devInfo.cardScirptVer = bandDeviceInfo.cardScriptVersion;
                // A null or empty allocation string from the band is replaced by a fixed default.
                // The device type below is handled the same way.
                if (bandDeviceInfo.bandAllocation != null && bandDeviceInfo.bandAllocation.length() > 0) {
                    devInfo.bandAllocation = bandDeviceInfo.bandAllocation;
                }else {
                    devInfo.bandAllocation = "Lakala_BJ";
                }

                if (bandDeviceInfo.customDevType != null && bandDeviceInfo.customDevType.length() > 0) {
                    devInfo.bandType = bandDeviceInfo.customDevType;
                }else {
                    devInfo.bandType = "LakalaB3";
                }
                devInfo.bandCap = bandDeviceInfo.bandCapability;

                startSignal.countDown();
            }
        });
        try {
            startSignal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return devInfo;
    }


    /**
     * 提醒设置
     */
    public void setRemind(byte[] tlvData) {
        // Raw reminder bytes are written to tag 0xdf7f; getRemind reads the same tag.
        setTLVData(0xdf7f, tlvData);
    }




    /**
     * 设置批次号
     *
     * @param batchNum
     */
    public void setBatchNum(String batchNum) {
        // A null batch number is ignored. The string is encoded with the charset name passed to
        // getBytes, and getBatchNum decodes with the same name.
        if (batchNum == null) {
            return;
        }
        try {
            setTLVData(0xff19, batchNum.getBytes(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取批次号
     *
     * @return
     */
    public String getBatchNum() {
        // Returns null on a failed read or a decoding failure.
        byte[] data = getTLVData(0xff19);
        if (data != null) {
            try {
                return new String(data, "");
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }

        return null;
    }

    /**
     * 设置商户名称
     *
     * @param name
     */
    public void setMerchantName(String name) {
        // Uses the same encode and ignore-null handling as setBatchNum, with tag 0xff1c.
        if (name == null) {
            return;
        }
        try {
            setTLVData(0xff1c, name.getBytes(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取商户名称
     *
     * @return
     */
    public String getMerchantName() {
        // Decodes tag 0xff1c the same way getBatchNum decodes its tag; the result is null on
        // failure.
        byte[] data = getTLVData(0xff1c);
        if (data != null) {
            try {
                return new String(data, "");
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }

        return null;
    }

    /**
     * 设置应用数据
     *
     * @param data
     */
    public void setAppData(String data) {
        // Uses the same encode and ignore-null handling as setBatchNum, with tag 0xff1b.
        if (data == null) {
            return;
        }
        try {
            setTLVData(0xff1b, data.getBytes(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取应用数据
     *
     * @return
     */
    public String getAppData() {
        // Decodes tag 0xff1b; the result is null on a failed read or a decoding failure.
        byte[] data = getTLVData(0xff1b);
        if (data != null) {
            try {
                return new String(data, "");
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }

        return null;
    }

    /**
     * 获取午休参数
     *
     * @return
     */
    public byte[] getNoonBreak() {
        return getTLVData(0xdf09);
    }

    /**
     * 设置午休功能参数
     *
     * @param tlvData
     */
    public void setNoonBreak(byte[] tlvData) {
        // Raw bytes pass unchanged to tag 0xdf09; getNoonBreak reads the same tag back.
        setTLVData(0xdf09, tlvData);
    }

    /**
     * 获取抬腕相关设置
     *
     * @return
     */
    public byte[] getHandUpCtrl() {
        return getTLVData(0xdf07);
    }


    /**
     * 设置抬腕是否进入相应模式
     *
     * @param tlvData
     */
    public void setHandUpCtrl(byte[] tlvData) {
        // Raw bytes pass unchanged to tag 0xdf07; getHandUpCtrl reads the same tag back.
        setTLVData(0xdf07, tlvData);
    }

    /**
     * 获取提醒设置
     *
     * @return
     */
    public byte[] getRemind() {
        return getTLVData(0xdf7f);
    }

    /**
     * 设置来电提醒
     *
     * @param tlvData
     */
    public void setCallRemind(byte[] tlvData) {
        // The call, message and social reminder setters write raw bytes to tags 0xdf70, 0xdf71 and
        // 0xdf72.
        setTLVData(0xdf70, tlvData);
    }

    /**
     * 设置短信提醒
     *
     * @param tlvData
     */
    public void setShortMsgRemind(byte[] tlvData) {
        setTLVData(0xdf71, tlvData);
    }

    /**
     * 设置社交提醒
     *
     * @param tlvData
     */
    public void setSocialRemind(byte[] tlvData) {
        setTLVData(0xdf72, tlvData);
    }

    /**
     * 获取余额警告是否打开
     *
     * @return
     */
    public byte[] getBalanceRemind() {
        return getTLVData(0xdf12);
    }

    /**
     * 设置余额不足提醒
     *
     * @param tlvData
     */
    public void setBalanceRemind(byte[] tlvData) {
        // Raw bytes go to tag 0xdf12, the tag that getBalanceRemind reads.
        setTLVData(0xdf12, tlvData);
    }


    /**
     * 获取手环的电池电量
     *
     * @return
     */
    public Integer getBattery() {
        // Returns the first byte, unsigned, in the range 0 to 255. A failed read gives 0, the same
        // value as a reported level of 0.
        byte[] data = getTLVData(0xff0a);
        if (data != null) {
            return 0xFF & data[0];
        }

        return 0;
    }

    /**
     * 手环恢复出厂
     *
     * @param data
     */
    public void restoreFactory(byte[] data) {
        // The caller's bytes are sent as the value of tag 0xff13 and the result is dropped.
        setTLVData(0xff13, data);
    }

    /**
     * 设置运动目标
     *
     * @param step
     */
    public void setCurrentSportTarget(byte[] step) {
        // The sport target and sleep target setters and getters use tags 0xdf06 and 0xdf08 with
        // raw bytes.
        setTLVData(0xdf06, step);
    }

    /**
     * 获取运动目标
     *
     * @return
     */
    public byte[] getCurrentSportTarget() {
        return getTLVData(0xdf06);
    }

    /**
     * 设置睡眠目标
     *
     * @param tlvData
     */
    public void setCurrentSleepTarget(byte[] tlvData) {
        setTLVData(0xdf08, tlvData);
    }

    /**
     * 获取睡眠目标
     *
     * @return
     */
    public byte[] getCurrentSleepTarget() {
        return getTLVData(0xdf08);
    }

    /**
     * 获取当天日常记录
     *
     * @return
     */
    public byte[] getCurrentSportRecord() {
        return getTLVData(0xdf20);
    }

    /**
     * 清理当天日常记录
     */
    public void setCurrentSportRecord() {
        // Clears the record by writing a null value to the same tag that getCurrentSportRecord
        // reads.
        setTLVData(0xdf20, null);
    }

    /**
     * 获取历史日常记录
     *
     * @param tag
     *            标签
     * @return
     */
    public byte[] getHistorySportRecord(int tag) {
        return getTLVData(tag);
    }

    /**
     * 清理历史日常记录
     *
     * @param tag
     *            标签
     */
    public void setHistorySportRecord(int tag) {
        // The caller's tag is written with a null value; tags above 0xffff are dropped by
        // setTLVData.
        setTLVData(tag, null);
    }

    /**
     * 获取当天睡眠记录
     *
     * @return
     */
    public byte[] getCurrentSleepRecord() {
        return getTLVData(0xdf40);
    }

    /**
     * 清理当天睡眠记录
     */
    public void setCurrentSleepRecord() {
        // Clears the record by writing a null value to tag 0xdf40, the tag that
        // getCurrentSleepRecord reads.
        setTLVData(0xdf40, null);
    }

    /**
     * 清理历史睡眠记录
     *
     * @param tag
     *            标签
     */
    public void setHistorySleepRecord(int tag) {
        setTLVData(tag, null);
    }

    /**
     * 获取历史睡眠记录
     *
     * @param tag
     *            标签
     * @return
     */
    public byte[] getHistorySleepRecord(int tag) {
        return getTLVData(tag);
    }

    /**
     * 获取日常记录列表
     *
     * @return
     */
    public byte[] effectiveSprotTaglist() {
        // Returns the raw bytes of tag 0xdf3f; clearSportRecords writes a null value to the same
        // tag.
        return getTLVData(0xdf3f);
    }

    /**
     * 获取睡眠记录列表
     *
     * @return
     */
    public byte[] effectiveSleepTaglist() {
        // Returns the raw bytes of tag 0xdf5f; clearSleepRecords writes a null value to the same
        // tag.
        return getTLVData(0xdf5f);
    }

    /**
     * 清理所有日常记录
     */
    public void clearSportRecords() {
        setTLVData(0xdf3f, null);
    }

    /**
     * 清理所有睡眠记录
     */
    public void clearSleepRecords() {
        setTLVData(0xdf5f, null);
    }

    /**
     * 获取抬腕背光点亮时间
     *
     * @return
     */
    public synchronized int getHandUpBackLightTime() {
        // Decodes two big-endian bytes, so {0x01, 0x2C} is 300. A failed read gives 0.
        byte[] tlvData = getTLVData(0xff12);
        if (tlvData != null) {
            return (tlvData[0] & 0xff) * 256 + (tlvData[1] & 0xff);
        } else
            return 0;
    }

    /**
     * 设置抬腕背光点亮时间
     */
    public synchronized void setHandUpBackLightTime(int time) {
        // Encodes the low 16 bits as big-endian, so 300 becomes {0x01, 0x2C}. 70000 keeps only
        // 70000 & 0xffff = 4464.
        byte[] tlvData = new byte[2];
        tlvData[0] = (byte) ((time >> 8) & 0xFF);
        tlvData[1] = (byte) (time & 0xFF);
        setTLVData(0xff12, tlvData);
    }


    /**
     * 获取触屏背光点亮时间
     *
     * @return
     */
    public synchronized int getTouchBackLightTime() {
        // Same two-byte big-endian decoding as getHandUpBackLightTime, here for tag 0xff10.
        byte[] tlvData = getTLVData(0xff10);
        if (tlvData != null) {
            return (tlvData[0] & 0xff) * 256 + (tlvData[1] & 0xff);
        } else
            return 0;
    }

    /**
     * 设置触屏背光点亮时间
     */
    public synchronized void setTouchBackLightTime(int time) {
        // Same two-byte big-endian encoding as setHandUpBackLightTime, here for tag 0xff10.
        byte[] tlvData = new byte[2];
        tlvData[0] = (byte) ((time >> 8) & 0xFF);
        tlvData[1] = (byte) (time & 0xFF);
        setTLVData(0xff10, tlvData);
    }

    /**
     * 设置触屏背光时间、休眠时间和抬腕背光时间
     */
    public void setSysDormantTime(int backLightTime, int dormancyTime, int handUpBackLightTime) {
        Map<Integer,byte[]> data = new HashMap<Integer, byte[]>();
        byte[] backLightTimeByte = new byte[2];
        byte[] dormancyTimeByte = new byte[2];
        byte[] handUpTimeByte = new byte[2];

        backLightTimeByte[0]  = (byte) ((backLightTime >> 8) & 0xFF);
        backLightTimeByte[1] = (byte) (backLightTime & 0xFF);

        dormancyTimeByte[0]  = (byte) ((dormancyTime >> 8) & 0xFF);
        dormancyTimeByte[1] = (byte) (dormancyTime & 0xFF);

        handUpTimeByte[0]  = (byte) ((handUpBackLightTime >> 8) & 0xFF);
        handUpTimeByte[1] = (byte) (handUpBackLightTime & 0xFF);

        data.put(0xff10, backLightTimeByte);
        data.put(0xff11, dormancyTimeByte);
        data.put(0xff12, handUpTimeByte);

        setTLVtagsData(data);
    }

    public void setDisplayFlag(byte flag) {
        byte[] temp = new byte[1];
        temp[0] = flag;
        setTLVData(0xbf01, temp);
    }

    /**
     * Returns the raw signed byte. A failed read gives 0.
     */
    public byte getDisplayFlag() {

        byte[] data = getTLVData(0xbf01);
        if (data != null) {
            return data[0];
        }

        return 0;
    }

    /**
     * 设置久坐提醒
     *
     * @param data
     */
    public void setSittingRemind(byte[] data) {
        // Tag 0xdf0a is also written by setSitRemind and read by both getSittingRemind and
        // getSitRemind.
        setTLVData(0xdf0a, data);
    }

    public byte[] getSittingRemind() {
        return getTLVData(0xdf0a);
    }
    
    /**
     * 通过TLV设置单个数据
     */
    public boolean setTLVData(int tag, byte[] value) {
        if (tag > 0xffff)
            return false;
        Map<Integer, byte[]> tlvMap = new HashMap<Integer, byte[]>();
        tlvMap.put(tag, value);
        return setTLVtagsData(tlvMap);
    }

    /**
     * 通过TLV获取单个数据
     */
    public byte[] getTLVData(int tag) {
        if (tag > 0xffff)
            return null;

        Set<Integer> tgsSet = new HashSet<Integer>();
        tgsSet.add(tag);

        Map<Integer, byte[]> tags = getTLVtagsData(tgsSet);

        if (tags != null) {
            return tags.get(tag);
        } else {
            return null;
        }
    }

    public void setSitRemind(byte[] data) {

        setTLVData(0xdf0a, data);

    }


    public byte[] getSitRemind() {
        return getTLVData(0xdf0a);
    }

    public void setTimeDisplayFormat(byte mode) {
        byte[] tlvdata = new byte[1];
        tlvdata[0] = mode;
        // The mode byte is sent as the one-byte value of tag 0xbf05.
        setTLVData(0xbf05, tlvdata);
    }

    public void setBTSpeedRate(byte rate) {
        setTLVData(0xbf03,new byte[]{rate});
    }
    
    /**
     * Only a value of exactly one byte is accepted, and it is returned unsigned; anything else
     * gives 0.
     */
    public synchronized int getHeartRateWarningValue() {
        byte[] tlvData = getTLVData(0xbf09);
        if (tlvData == null || tlvData.length != 1) {
            return 0;
        } else {
            return (tlvData[0] & 0xff);
        }
    }

    /**
     * Returns whether the band acknowledged the one-byte write to tag 0xbf09.
     */
    public synchronized boolean setHeartRateWarningValue(byte HRValue) {
        return setTLVData(0xbf09,new byte[]{HRValue});
    }

    public void setRunningDisplayFlag(byte flag) {
        byte[] temp = new byte[1];
        temp[0] = flag;
        setTLVData(0xbf0a, temp);
    }

    /**
     * Returns the raw signed byte of tag 0xbf0a; a failed read gives 0.
     */
    public byte getRunningDisplayFlag() {
        byte[] data = getTLVData(0xbf0a);
        if (data != null) {
            return data[0];
        }
        return 0;
    }

    /**
     * 删除手环内指定的文件或者记录信息
     * @param fileType
     * @return
     */
    public synchronized boolean delFilesOrRecords(FileType fileType) {
        int fileCode = 0x01;
        if (fileType == FileType.CARD_SCIRPT) {
            fileCode = 1;
        } else if (fileType == FileType.HEART_RECORD) {
            fileCode = 3;
        } else if (fileType == FileType.TRADE_RECORD) {
            fileCode = 4;
        } else if (fileType == FileType.RUNNING_RECORD) {
            fileCode = 5;
        }

        flag = false;
        final CountDownLatch startSignal = new CountDownLatch(1);
        basicBand.delFileOrRecords((byte)fileCode,new BasicReaderListeners.DelFilesOrRecordsListener() {
            @Override
            public void onError(int code, String message) {
                startSignal.countDown();
            }

            @Override
            public void onDelSucc() {
                flag = true;
                startSignal.countDown();
            }
        });
        try {
            startSignal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return flag;

    }

    /**
     * Uses the same type-to-code mapping as delFilesOrRecords. It reads a first package and then
     * keeps asking for more while the band reports that more remain, appending every chunk to one
     * buffer.
     */
    public synchronized byte[] readFilesOrRecords(FileType fileType,byte[] data) {
        int fileCode = 0x01;
        if (fileType == FileType.CARD_SCIRPT) {
            fileCode = 1;
        } else if (fileType == FileType.HEART_RECORD) {
            fileCode = 3;
        } else if (fileType == FileType.TRADE_RECORD) {
            fileCode = 4;
        } else if (fileType == FileType.RUNNING_RECORD) {
            fileCode = 5;
        }
        ByteArrayOutputStream fileData = new  ByteArrayOutputStream();
        // readFile returns true only when the band signals further data, so the loop stops after
        // the last package or the first error. Bytes already received are still returned after an
        // error, and a failed first read gives an empty array.
        if (readFile((byte)fileCode,true,data,fileData)) {
            while (readFile((byte)fileCode,false,data,fileData));
        }
        return fileData.toByteArray();
    }



    /**
     * One request-and-response step of the multi-package read, with data sent unchanged on every
     * request. Both success callbacks append their chunk to fileData, but only onReadSuccNeedGoOn
     * sets flag, which tells the caller to continue.
     */
    private boolean readFile(final byte fileCode, final boolean isFirstPackage, byte[] data, final ByteArrayOutputStream fileData) {
        flag = false;
        final CountDownLatch startSignal = new CountDownLatch(1);
        basicBand.readFileOrRecords(fileCode,isFirstPackage,data,new BasicReaderListeners.ReadFilesOrRecordsListener() {
            @Override
            public void onError(int code, String message) {
                startSignal.countDown();

            }

            @Override
            public void onReadSucc(byte[] bytes) {
                try {
                    fileData.write(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                    startSignal.countDown();
                }

                startSignal.countDown();

            }

            @Override
            public void onReadSuccNeedGoOn(byte[] bytes) {
                try {
                    fileData.write(bytes);
                    flag = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startSignal.countDown();
            }
        });
        try {
            startSignal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 系统电源管理，可选下电，切入待机模式，重启
     * @param poweMgrType
     */
    public void systemPowerManage(SystemPowerManageType poweMgrType) {
        int powerManage = 0;

        if (poweMgrType == SystemPowerManageType.POWER_DOWN) {
            powerManage = 1;
        } else if (poweMgrType == SystemPowerManageType.POWER_SAVE_MODE) {
            powerManage = 2;
        } else if (poweMgrType == SystemPowerManageType.POWER_REBOOT) {
            powerManage = 3;
        }
        basicBand.setSystempPower((byte) powerManage, new BasicReaderListeners.SystemPowerManagerListener() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onSystemPowerManagerSucc() {

            }
        });
    }

    /**
     * 给手环发送原始指令
     *
     * @param data
     * @param mSendRawDataListener
     */
    public void sendRawExchangeData (byte[] data, BasicReaderListeners.SendRawDataListener mSendRawDataListener) {
        // Asynchronous pass-through; the band's reply reaches only the given listener.
        basicBand.sendRawCommand(data,mSendRawDataListener);
    }


    /**
     * Reads a whole file into one array. A missing file returns null, and an IOException is
     * rethrown after both handles have been closed.
     */
    public static byte[] getfileBytes(String file) throws IOException

    {
        File f = new File(file);

        if (!f.exists()) {
            return null;
        }
        FileInputStream fc = null;
        FileChannel channel = null;
        try {
            fc = new FileInputStream(f);
            channel = fc.getChannel();
            // The buffer is sized from the file length at open time. The cast to int limits this
            // to files smaller than 2 GB.
            ByteBuffer byteBuffer = ByteBuffer.allocate((int) channel.size());
            while (true) {
                // read returns 0 once the buffer is full, and -1 at end of file, so the loop ends
                // with the whole file in the array. An empty file gives a zero-length array on the
                // first pass.
                if (channel.read(byteBuffer) <= 0)

                {

                    return byteBuffer.array();

                }

            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;

        } finally {

            // The channel and the stream are each closed in their own try block, so a failure
            // closing one still lets the other close.
            try {
                if (channel != null) {
                    channel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();

            }

            try {
                if (fc != null) {
                    fc.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Sends a card script or a power-up logo to the band through the firmware update path and
     * blocks until it completes or fails. Other types, a missing file or a read error return
     * before any transfer, and the outcome is never reported to the caller.
     */
    public void writeFile(FileType fileType, String filePath) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        try {
            if (fileType == FileType.CARD_SCIRPT) {
                String fileTag= "";
                byte[] fileBytes = getfileBytes(filePath);
                if (fileBytes == null) {
                    return;
                }
                // The length placed in the header is the file size plus 66.
                int totalLen = fileBytes.length + 66;
                byte[] fileInfo = StringUtil.hexStr2Bytes(fileTag);
                byte[] totLengthDataBlock = StringUtil.hexStr2Bytes(String.format("", totalLen));

                // The four bytes of the length block are stored in reverse order at header offsets
                // 132 to 135.
                fileInfo[132] = totLengthDataBlock[3];
                fileInfo[133] = totLengthDataBlock[2];
                fileInfo[134] = totLengthDataBlock[1];
                fileInfo[135] = totLengthDataBlock[0];
                Log.e("Uns file Info", StringUtil.byte2HexStr(fileInfo));
                bytes.write(fileInfo);
                bytes.write(fileBytes);
            } else if (fileType == FileType.POWERUP_LOGO) {
                byte[] fileBytes = getfileBytes(filePath);
                if (fileBytes == null) {
                    return;
                }
                bytes.write(fileBytes);
            } else {
                return;
            }
        } catch (IOException e) {
           e.printStackTrace();
           return;
        }

        // The transfer goes over the raw BLE channel to the MAC from the last successful connect,
        // so a connect must have succeeded first.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDevChannel(CommunicationManagerBase.DeviceCommunicationChannel.BLUETOOTH_LOW_ENERGY_RAW);
        deviceInfo.setIdentifier(macAddress);

        final CountDownLatch startSignal = new CountDownLatch(1);

        // Uses the Context saved by getInstance and hands over the whole payload from offset 0.
        // Progress updates are ignored, and both completion and error release the wait.
        UpdataControl.getInstance_2().LaunchUpdataFirmware(mInstance.context, bytes.toByteArray(), 0, bytes.toByteArray().length, deviceInfo, new IUpdataCallback() {
            @Override
            public void updataComplete() {
                startSignal.countDown();
            }

            @Override
            public void updateProgress(float v) {

            }

            @Override
            public void updataError(int i) {
                startSignal.countDown();
            }
        }, false, false, null, CommunicationManagerBase.CommunicationMode.MODE_DUPLEX);

        try {
            startSignal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same transfer as the path-based writeFile, but from memory. CARD_SCIRPT gets the header and
     * then the data, POWERUP_LOGO gets only the data, and any other type returns without sending.
     */
    public void writeFile(FileType fileType,byte[] fileData) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        try {
            if (fileType == FileType.CARD_SCIRPT) {
                String fileTag= "";
                byte[] fileBytes = fileData;
                int totalLen = fileBytes.length + 66;
                byte[] fileInfo = StringUtil.hexStr2Bytes(fileTag);
                byte[] totLengthDataBlock = StringUtil.hexStr2Bytes(String.format("", totalLen));

                fileInfo[132] = totLengthDataBlock[3];
                fileInfo[133] = totLengthDataBlock[2];
                fileInfo[134] = totLengthDataBlock[1];
                fileInfo[135] = totLengthDataBlock[0];
                Log.e("Uns file Info", StringUtil.byte2HexStr(fileInfo));
                bytes.write(fileInfo);
            } else if (fileType != FileType.POWERUP_LOGO) {
                return;
            }
            bytes.write(fileData);
        } catch (IOException e) {
           e.printStackTrace();
           return;
        }
        // Logs the full payload in hex before sending it.
        Log.e("file Info", StringUtil.byte2HexStr(bytes.toByteArray()));
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDevChannel(CommunicationManagerBase.DeviceCommunicationChannel.BLUETOOTH_LOW_ENERGY_RAW);
        deviceInfo.setIdentifier(macAddress);

        final CountDownLatch startSignal = new CountDownLatch(1);

        UpdataControl.getInstance_2().LaunchUpdataFirmware(mInstance.context, bytes.toByteArray(), 0, bytes.toByteArray().length, deviceInfo, new IUpdataCallback() {
            @Override
            public void updataComplete() {
                startSignal.countDown();
            }

            @Override
            public void updateProgress(float v) {

            }

            @Override
            public void updataError(int i) {
                startSignal.countDown();
            }
        }, false, false, null, CommunicationManagerBase.CommunicationMode.MODE_DUPLEX);

        try {
            startSignal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Estimates calories from movement time and distance, scaled by age and height, using 170 for
     * men and 160 for women. The time term is computed in long arithmetic, so each division
     * truncates: for 1 minute, age 25 and height 160, a man gets 160000/170 = 941 and then 941/60
     * = 15. The distance term is floating point because of the 1.3 factor.
     */
    public static long getCalorie(boolean isMan, int height, int age, int steps, int distance, int moveTimeMin) {
        double calorie;
        if (isMan) {
            // 基础代谢率
            calorie = moveTimeMin * 40l * age * height  / 170 / 60;
            // 运动代谢率
            calorie += distance * 1.3 * 40l * age * height / 170 / 60;
        } else {
            // 基础代谢率
            calorie = moveTimeMin * 40l * age * height / 160 / 60;
            // 运动代谢率
            calorie += distance * 1.3 * 40l * age * height / 160 / 60;

            // The 0.9 factor applies to both terms of the female estimate, so a total of 1000.0
            // becomes 900.0.
            calorie *= 0.9;
        }

        // The cast truncates any fraction. For a man with height 170, age 30, 60 minutes and
        // distance 1000, the time term is 60*40*30*170/170/60 = 1200 and the distance term is
        // 1000*1.3*40*30*170/170/60 = 26000, giving 27200.
        return (long)calorie;


    }

}
