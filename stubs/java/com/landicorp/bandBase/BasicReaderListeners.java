package com.landicorp.bandBase;

import com.landicorp.command.BandDeviceInfo;

import java.util.Map;

/**
 * Stand-in for the band SDK's listener types. Each call to the band ends in exactly one of a
 * listener's methods.
 */
public class BasicReaderListeners {

    public interface OpenDeviceListener {
        void openSucc();

        void openFail();
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface CycleDataTestListener extends ErrorListener {
        void onRevDataSucc(byte[] data);
    }

    public interface PowerUpICCardListener extends ErrorListener {
        void onPowerUpICCardSucc(String atrHex);
    }

    public interface PowerDownICCardListener extends ErrorListener {
        void onPowerDownICCardSucc();
    }

    public interface SendAPDUListener extends ErrorListener {
        void onSendAPDUSucc(byte[] rapdu);
    }

    public interface ReadSEL78PageListener extends ErrorListener {
        void onReadSel78PageSucc(byte[] data);
    }

    public interface WriteSEL78PageListener extends ErrorListener {
        void onWriteSel78PageSucc();
    }

    public interface FlushBalanceListener extends ErrorListener {
        void onFlushBalanceSucc();
    }

    public interface BindBandListener extends ErrorListener {
        void onBindBandSucc();
    }

    public interface SetDateTimeListener extends ErrorListener {
        void onSetDateTimeSucc();
    }

    public interface GetDateTimeListener extends ErrorListener {
        void onGetDateTimeSucc(String dateTime);
    }

    public interface SetTlvTagDataListener extends ErrorListener {
        void onSetTlvTagDataSucc();
    }

    public interface GetTlvTagDataListener extends ErrorListener {
        void onGetTlvTagDataSucc(Map<Integer, byte[]> map);
    }

    public interface GetDeviceInfoListener extends ErrorListener {
        void onGetDeviceInfoSucc(BandDeviceInfo info);
    }

    public interface DelFilesOrRecordsListener extends ErrorListener {
        void onDelSucc();
    }

    public interface ReadFilesOrRecordsListener extends ErrorListener {
        void onReadSucc(byte[] lastChunk);

        void onReadSuccNeedGoOn(byte[] chunk);
    }

    public interface SystemPowerManagerListener extends ErrorListener {
        void onSystemPowerManagerSucc();
    }

    public interface SendRawDataListener extends ErrorListener {
        void onSendRawDataSucc(byte[] answer);
    }
}
