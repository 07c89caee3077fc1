package com.landicorp.lklB3.customer;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.landicorp.bandBase.BasicReaderListeners;
import com.landicorp.command.BandCapability;
import com.landicorp.command.BandDeviceInfo;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.landicorp.robert.comm.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the band vendor's lower SDK together with the band it talks to: one simulated band
 * kept in memory, reached by its MAC (also from UpdataControl, through find). Every call is carried
 * out on one worker thread and ends in exactly one listener call; data calls made while the band is
 * not connected answer onError. The band keeps TLV tags (and sends the health broadcast when the
 * step count, tag 0xdf0b, changes), the date-time text, SEL78 pages, balance and binding bytes,
 * files by code (read in chunks), the power state and the uploaded file; the card in slot 5
 * answers APDUs from its AIDs. Raw commands and the cycle test are echoed.
 */
public class LandiCustomer {
    public static final String MAC = "C8:0F:10:5A:3B:01";
    public static final int ERROR_NOT_CONNECTED = -1;
    public static final int ERROR_NO_DATA = -2;
    public static final int ERROR_CANCELLED = -3;
    static final int STEPS = 0xdf0b;
    static final int CHUNK = 128;
    static final String ATR = "3B6800000073C84000009000";
    static final byte[][] CARD_AIDS = {StringUtil.hexStr2Bytes("A000000333010101"),
            StringUtil.hexStr2Bytes("A000000333010102")};
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "band");
        t.setDaemon(true);
        return t;
    });
    private static LandiCustomer band;

    private final Context context;
    private volatile boolean connected;
    private volatile int openRound;
    private volatile int exchangeRound;
    private int logLevel;
    private String dateTime;
    private final Map<Integer, byte[]> tags = new HashMap<>();
    private final Map<Byte, byte[]> pages = new HashMap<>();
    private final Map<Byte, byte[]> files = new HashMap<>();
    private final Map<Byte, Integer> readPositions = new HashMap<>();
    private final BandDeviceInfo identity = new BandDeviceInfo();
    /** What the band was sent; read by tests. */
    public byte[] balance;
    public byte[] binding;
    public byte[] uploaded;
    public int powerState;

    public LandiCustomer(Context context) {
        this.context = context;
        String serial = MAC.replace(":", "");
        identity.clientSN = "LKL" + serial;
        identity.pinpadSN = "KSN" + serial;
        identity.terminalSn = "SN" + serial;
        identity.userSoftVer = "B3_1.0.8";
        identity.cardScriptVersion = "CS_2.1";
        identity.bandAllocation = "";
        identity.customDevType = "";
        identity.bandCapability = new BandCapability(new byte[]{0x01, 0x0f, 0, 0});
        band = this;
    }

    /** The band with this MAC, or null. */
    public static LandiCustomer find(String mac) {
        return band != null && MAC.equals(mac) ? band : null;
    }

    public static String getLibVersion() {
        return "SimBand_1.0";
    }

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public void searchDevice(final CommunicationManagerBase.DeviceSearchListener listener, boolean b1, boolean b2,
                             long timeoutMs) {
        WORKER.execute(() -> {
            DeviceInfo info = new DeviceInfo();
            info.setIdentifier(MAC);
            info.setDevChannel(CommunicationManagerBase.DeviceCommunicationChannel.BLUETOOTH_LOW_ENERGY_RAW);
            listener.onDeviceFound(info);
            listener.onSearchComplete();
        });
    }

    public void openDevice(DeviceInfo info, BasicReaderListeners.OpenDeviceListener listener) {
        openDevice(info, 0, 0, listener);
    }

    /** Opening a link replaces the current one; breakOpenProcess fails the opens not yet carried out. */
    public void openDevice(final DeviceInfo info, int timeO, int reTry,
                           final BasicReaderListeners.OpenDeviceListener listener) {
        final int round = openRound;
        WORKER.execute(() -> {
            connected = round == openRound && MAC.equals(info.getIdentifier());
            if (connected) {
                listener.openSucc();
            } else {
                listener.openFail();
            }
        });
    }

    public boolean openDeviceSync(DeviceInfo info) {
        return openDeviceSync(info, 0, 0);
    }

    public boolean openDeviceSync(DeviceInfo info, int timeO, int reTry) {
        final boolean[] opened = new boolean[1];
        final CountDownLatch done = new CountDownLatch(1);
        openDevice(info, timeO, reTry, new BasicReaderListeners.OpenDeviceListener() {
            @Override
            public void openSucc() {
                opened[0] = true;
                done.countDown();
            }

            @Override
            public void openFail() {
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return opened[0];
    }

    public void breakOpenProcess() {
        openRound++;
    }

    /** The exchanges not yet carried out answer onError. */
    public void cancelExchange() {
        exchangeRound++;
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnectLink() {
        connected = false;
        context.sendBroadcast(new Intent("com.landicorp.bleBroadcast"));
    }

    /** Runs a data call on the worker, or answers onError when the band is not connected or the call was cancelled. */
    private void call(final String name, final BasicReaderListeners.ErrorListener listener, final Runnable task) {
        final int round = exchangeRound;
        WORKER.execute(() -> {
            if (logLevel > 0) {
                Log.d("LandiCustomer", name);
            }
            if (round != exchangeRound) {
                listener.onError(ERROR_CANCELLED, name + ": cancelled");
            } else if (!connected) {
                listener.onError(ERROR_NOT_CONNECTED, name + ": not connected");
            } else {
                task.run();
            }
        });
    }

    public void powerUpICCard(byte slot, final BasicReaderListeners.PowerUpICCardListener listener) {
        call("powerUpICCard", listener, () -> listener.onPowerUpICCardSucc(ATR));
    }

    public void powerDownICCard(byte slot, final BasicReaderListeners.PowerDownICCardListener listener) {
        call("powerDownICCard", listener, listener::onPowerDownICCardSucc);
    }

    public void sendAPDU(byte slot, final byte[] apdu, final BasicReaderListeners.SendAPDUListener listener) {
        call("sendAPDU", listener, () -> listener.onSendAPDUSucc(answerApdu(CARD_AIDS, apdu)));
    }

    /**
     * A card's answer to a command, from the AIDs it holds: SELECT by name (00 A4 04 00) of a held
     * AID gives the FCI (6F with 84 and the AID) and 90 00, another AID 6A 82; other SELECT forms
     * give 6A 86, another INS 6D 00, a CLA other than 00 or 80 gives 6E 00, under 4 bytes or a
     * wrong Lc 67 00.
     */
    public static byte[] answerApdu(byte[][] aids, byte[] apdu) {
        if (apdu.length < 4) {
            return new byte[]{0x67, 0x00};
        }
        if (apdu[0] != 0x00 && apdu[0] != (byte) 0x80) {
            return new byte[]{0x6E, 0x00};
        }
        if (apdu[1] != (byte) 0xA4) {
            return new byte[]{0x6D, 0x00};
        }
        if (apdu[2] != 0x04 || apdu[3] != 0x00) {
            return new byte[]{0x6A, (byte) 0x86};
        }
        if (apdu.length < 5 || apdu.length < 5 + (apdu[4] & 0xff)) {
            return new byte[]{0x67, 0x00};
        }
        byte[] name = Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xff));
        for (byte[] aid : aids) {
            if (Arrays.equals(aid, name)) {
                ByteArrayOutputStream fci = new ByteArrayOutputStream();
                fci.write(0x6F);
                fci.write(aid.length + 2);
                fci.write(0x84);
                fci.write(aid.length);
                fci.write(aid, 0, aid.length);
                fci.write(0x90);
                fci.write(0x00);
                return fci.toByteArray();
            }
        }
        return new byte[]{0x6A, (byte) 0x82};
    }

    public void sel78ReadPage(final byte page, final BasicReaderListeners.ReadSEL78PageListener listener) {
        call("sel78ReadPage", listener, () -> {
            byte[] data = pages.get(page);
            if (data == null) {
                listener.onError(ERROR_NO_DATA, "page " + page + " not written");
            } else {
                listener.onReadSel78PageSucc(data.clone());
            }
        });
    }

    public void sel78WritePage(final byte page, final byte[] data, final BasicReaderListeners.WriteSEL78PageListener listener) {
        call("sel78WritePage", listener, () -> {
            pages.put(page, data.clone());
            listener.onWriteSel78PageSucc();
        });
    }

    public void flushBalance(final byte[] points, final BasicReaderListeners.FlushBalanceListener listener) {
        call("flushBalance", listener, () -> {
            balance = points.clone();
            listener.onFlushBalanceSucc();
        });
    }

    public void bindBand(final byte[] userData, final BasicReaderListeners.BindBandListener listener) {
        call("bindBand", listener, () -> {
            binding = userData.clone();
            listener.onBindBandSucc();
        });
    }

    public void setDateTime(final String time, final BasicReaderListeners.SetDateTimeListener listener) {
        call("setDateTime", listener, () -> {
            dateTime = time;
            listener.onSetDateTimeSucc();
        });
    }

    public void getDateTime(final BasicReaderListeners.GetDateTimeListener listener) {
        call("getDateTime", listener, () -> listener.onGetDateTimeSucc(dateTime));
    }

    /** A null value removes the tag. A new step count is sent as the health broadcast: kind 1, then the count, low byte first. */
    public void setTLVtagsData(final Map<Integer, byte[]> tlvMap, final BasicReaderListeners.SetTlvTagDataListener listener) {
        call("setTLVtagsData", listener, () -> {
            byte[] oldSteps = tags.get(STEPS);
            for (Map.Entry<Integer, byte[]> e : tlvMap.entrySet()) {
                if (e.getValue() == null) {
                    tags.remove(e.getKey());
                } else {
                    tags.put(e.getKey(), e.getValue().clone());
                }
            }
            byte[] steps = tags.get(STEPS);
            if (steps != null && steps.length >= 2 && !Arrays.equals(oldSteps, steps)) {
                context.sendBroadcast(new Intent("com.landicorp.healthDataBroadcast")
                        .putExtra("heathData", new byte[]{0x01, steps[1], steps[0]}));
            }
            listener.onSetTlvTagDataSucc();
        });
    }

    /** Absent tags are left out of the map. */
    public void getTLVtagsData(final Set<Integer> tagSet, final BasicReaderListeners.GetTlvTagDataListener listener) {
        call("getTLVtagsData", listener, () -> {
            Map<Integer, byte[]> found = new HashMap<>();
            for (Integer tag : tagSet) {
                if (tags.containsKey(tag)) {
                    found.put(tag, tags.get(tag).clone());
                }
            }
            listener.onGetTlvTagDataSucc(found);
        });
    }

    public void getDeviceInfo(final BasicReaderListeners.GetDeviceInfoListener listener) {
        call("getDeviceInfo", listener, () -> listener.onGetDeviceInfoSucc(identity));
    }

    /** Stores a file or record set under its code, as the band's own activity would; used by tests. */
    public void putFile(byte code, byte[] data) {
        files.put(code, data.clone());
    }

    public void delFileOrRecords(final byte code, final BasicReaderListeners.DelFilesOrRecordsListener listener) {
        call("delFileOrRecords", listener, () -> {
            if (files.remove(code) == null) {
                listener.onError(ERROR_NO_DATA, "no file " + code);
            } else {
                listener.onDelSucc();
            }
        });
    }

    /** Reads the next chunk of the file (the first when first is set); data is not read. */
    public void readFileOrRecords(final byte code, final boolean first, byte[] data,
                                  final BasicReaderListeners.ReadFilesOrRecordsListener listener) {
        call("readFileOrRecords", listener, () -> {
            byte[] file = files.get(code);
            if (file == null) {
                listener.onError(ERROR_NO_DATA, "no file " + code);
                return;
            }
            int from = first ? 0 : readPositions.getOrDefault(code, 0);
            int to = Math.min(file.length, from + CHUNK);
            readPositions.put(code, to);
            byte[] chunk = Arrays.copyOfRange(file, from, to);
            if (to < file.length) {
                listener.onReadSuccNeedGoOn(chunk);
            } else {
                listener.onReadSucc(chunk);
            }
        });
    }

    public void setSystempPower(final byte state, final BasicReaderListeners.SystemPowerManagerListener listener) {
        call("setSystempPower", listener, () -> {
            powerState = state;
            listener.onSystemPowerManagerSucc();
        });
    }

    public void sendRawCommand(final byte[] data, final BasicReaderListeners.SendRawDataListener listener) {
        call("sendRawCommand", listener, () -> listener.onSendRawDataSucc(data.clone()));
    }

    public void cycleDataTest(final byte[] data, final BasicReaderListeners.CycleDataTestListener listener) {
        call("cycleDataTest", listener, () -> listener.onRevDataSucc(data.clone()));
    }
}
