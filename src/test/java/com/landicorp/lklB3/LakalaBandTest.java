/*
 * Drives the band object against a device object looked up by its MAC. It covers search and
 * connection, settings stored as TLV tags and the values derived from them, card command exchange,
 * page storage, file transfer, power management and echo calls. setUp clears the singleton so each
 * test gets a band bound to its own application, and it fetches the device object whose fields
 * show what reached the device. Most tests call connect first, but one checks that calls on an
 * unconnected band return empty results. Listener callbacks are collected through blocking queues
 * polled for up to five seconds.
 */
package com.landicorp.lklB3;

import static com.landicorp.robert.comm.util.StringUtil.byte2HexStr;
import static com.landicorp.robert.comm.util.StringUtil.hexStr2Bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.landicorp.bandBase.BasicReaderListeners;
import com.landicorp.bandBase.PersonalParams;
import com.landicorp.lklB3.customer.LandiCustomer;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.DeviceInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LakalaBandTest {
    /**
     * A MAC the search does not return. Connecting to it fails.
     */
    private static final String OTHER_MAC = "00:11:22:33:44:55";
    private static final byte[] SELECT_CARD_AID = hexStr2Bytes("00A4040008A000000333010101");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LakalaBand band;
    private LandiCustomer device;

    @Before
    public void setUp() {
        // a new band for each test, registered with this test's application
        ReflectionHelpers.setStaticField(LakalaBand.class, "mInstance", null);
        band = LakalaBand.getInstance(RuntimeEnvironment.getApplication());
        // The device behind the MAC. Tests read its fields to see what the band sent.
        device = LandiCustomer.find(LandiCustomer.MAC);
    }

    private void connect() {
        assertTrue(band.connectDeviceSync(LandiCustomer.MAC));
    }

    private String connectAsync(String mac) throws InterruptedException {
        // Capacity 1 holds the single callback. If nothing arrives within five seconds, poll
        // returns null and the string comparison fails.
        BlockingQueue<String> result = new ArrayBlockingQueue<>(1);
        // The callback's two values are joined as "connected code", e.g. "true 0".
        band.connectDevice(mac, 3000, 1, (connected, code) -> result.add(connected + " " + code));
        return result.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void findsAndConnectsTheBand() throws Exception {
        // Room for the one device and the completion marker.
        BlockingQueue<String> found = new ArrayBlockingQueue<>(2);
        band.searchDevice(new CommunicationManagerBase.DeviceSearchListener() {
            @Override
            public void onDeviceFound(DeviceInfo device) {
                found.add(device.getIdentifier());
            }

            @Override
            public void onSearchComplete() {
                found.add("done");
            }
        }, 1000);
        String mac = found.poll(5, TimeUnit.SECONDS);
        assertEquals(LandiCustomer.MAC, mac);
        // The completion marker must arrive after the device.
        assertEquals("done", found.poll(5, TimeUnit.SECONDS));

        assertEquals("true 0", connectAsync(mac));
        band.disconnectLink();
        assertFalse(band.isConnected());
        // After a disconnect, the synchronous call reconnects to the same MAC.
        assertTrue(band.connectDeviceSync(mac));
        assertTrue(band.isConnected());

        // An unknown MAC fails with code -1, and by the check below the earlier connection is
        // dropped too.
        assertEquals("false -1", connectAsync(OTHER_MAC));
        assertFalse(band.connectDeviceSync(OTHER_MAC, 3000, 1));
        assertFalse(band.isConnected());
    }

    @Test
    public void settingsAndHealthDataRoundTrip() {
        connect();
        PersonalParams params = new PersonalParams();
        params.height = 175;
        params.weight = 68;
        params.sex = 1;
        params.birthDay = "19900512";
        band.setPersonalParams(params);
        PersonalParams read = band.getPersonalParams();
        // The four fields are joined into one string so a single assertion compares them all.
        assertEquals("175 68 1 19900512", read.height + " " + read.weight + " " + read.sex + " " + read.birthDay);

        StepLenght step = new StepLenght();
        step.run = 90;
        step.walk = 65;
        band.setStepLenght(step);
        assertEquals(90, band.getStepLenght().run);
        assertEquals(65, band.getStepLenght().walk);

        band.setCurrentSportTarget(new byte[]{0x27, 0x10});
        assertArrayEquals(new byte[]{0x27, 0x10}, band.getCurrentSportTarget());
        // Of the three times, the first reads back as the touch back-light time and the third as
        // the hand-up one.
        band.setSysDormantTime(300, 600, 5);
        assertEquals(300, band.getTouchBackLightTime());
        assertEquals(5, band.getHandUpBackLightTime());
        band.setTimeDisplayFormat((byte) 1);
        band.setBTSpeedRate((byte) 2);
        // The two setters land in tags 0xbf05 and 0xbf03, each holding one byte.
        assertArrayEquals(new byte[]{1}, band.getTLVData(0xbf05));
        assertArrayEquals(new byte[]{2}, band.getTLVData(0xbf03));
        band.setDisplayFlag((byte) 3);
        assertEquals(3, band.getDisplayFlag());
        band.setAlarmClock(0xdf30, new byte[]{7, 30});
        assertArrayEquals(new byte[]{7, 30}, band.getAlarmClock(0xdf30));

        // Raw tags feed the derived getters below, read big-endian. For example, {0x12, 0x34} in
        // 0xdf0b gives 0x1234 steps.
        assertTrue(band.setTLVData(0xdf0b, new byte[]{0x12, 0x34}));
        band.setTLVData(0xdf0c, new byte[]{0, 72});
        // {0, 0, 1, 0x2c} reads as 0x012c = 300 calories, and {0, 1, 0, 0} below as 0x00010000 =
        // 65536 distance.
        band.setTLVData(0xbf08, new byte[]{0, 0, 1, 0x2c});
        band.setTLVData(0xbf07, new byte[]{0, 1, 0, 0});
        band.setTLVData(0xff0a, new byte[]{85});
        assertEquals(0x1234, band.getCurrentSteps());
        assertEquals(72, band.getHearRate());
        assertEquals(300, band.getCurrentCalorie());
        assertEquals(65536, band.getCurrentDistance());
        assertEquals(85, (int) band.getBattery());

        band.setTLVData(0xdf20, new byte[]{1, 2});
        band.setCurrentSportRecord();
        assertNull(band.getCurrentSportRecord());
    }

    @Test
    public void tagRules() {
        connect();
        // Tags above 0xffff are refused on write and give null on read.
        assertFalse(band.setTLVData(0x10000, new byte[]{1}));
        assertNull(band.getTLVData(0x10000));
        // With one byte in 0xdf05, the step lengths read as null.
        band.setTLVData(0xdf05, new byte[]{80});
        assertNull(band.getStepLenght());
        // Two bytes in the calorie tag, instead of the four used above, read as 0.
        band.setTLVData(0xbf08, new byte[]{1, 2});
        assertEquals(0, band.getCurrentCalorie());
    }

    @Test
    public void callsOnADisconnectedBandAnswerAtOnce() {
        // There is no connect in this test. Each call returns false, null, 0 or an empty array.
        assertFalse(band.setTLVData(0xdf06, new byte[]{1}));
        assertNull(band.getTLVtagsData(java.util.Collections.singleton(0xdf06)));
        assertEquals(0, band.getCurrentSteps());
        assertNull(band.communication(ICCardSlot.IC_SLOT_SLE, SELECT_CARD_AID));
        assertNull(band.getDeviceInfo());
        assertEquals(0, band.cycleTest(new byte[]{1}).length);
    }

    @Test
    public void pushesStepChanges() {
        connect();
        // Held in an array so the lambda can write it. Starting at -1 catches a listener that
        // never fires.
        int[] steps = {-1};
        band.setHeathDataChangeListener(count -> steps[0] = count);
        band.setTLVData(0xdf0b, new byte[]{0x01, 0x2c});
        // Idling the main looper lets any posted listener call run before the check. 0x012c is
        // 300.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, steps[0]);
    }

    @Test
    public void exchangesApdusWithTheCard() {
        connect();
        assertEquals("3B6800000073C84000009000", byte2HexStr(band.powerOn(ICCardSlot.IC_SLOT_SLE)));
        assertEquals("6F0A8408A0000003330101019000",
                byte2HexStr(band.communication(ICCardSlot.IC_SLOT_SLE, SELECT_CARD_AID)));
        assertEquals("6D00", byte2HexStr(band.communication(ICCardSlot.IC_SLOT_SLE, hexStr2Bytes("00B2010C00"))));
        band.poweroff(ICCardSlot.IC_SLOT_SLE);
    }

    @Test
    public void storesPagesBalanceAndBinding() {
        connect();
        // Page 3 accepts four bytes and returns them. An unwritten page 4 reads as null, and a
        // null write fails.
        assertTrue(band.sel78Write((byte) 3, new byte[]{1, 2, 3, 4}));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, band.sel78Read((byte) 3));
        assertNull(band.sel78Read((byte) 4));
        assertFalse(band.sel78Write((byte) 4, null));
        // The balance and the binding are checked through the device's fields.
        band.flushBalance(new byte[]{0, 0, 0x27, 0x10});
        assertTrue(band.deviceBinding(new byte[]{9, 8, 7}));
        assertArrayEquals(new byte[]{0, 0, 0x27, 0x10}, device.balance);
        assertArrayEquals(new byte[]{9, 8, 7}, device.binding);
    }

    @Test
    public void readsTheDeviceInfo() {
        connect();
        GetDeviceInfo info = band.getDeviceInfo();
        // Five fields are joined into one string so a single assertion compares them.
        assertEquals("LKLC80F105A3B01 KSNC80F105A3B01 SNC80F105A3B01 B3_1.0.8 CS_2.1",
                info.lakalasn + " " + info.ksn + " " + info.sn + " " + info.firmwareVersion + " " + info.cardScirptVer);
        assertEquals("Lakala_BJ", info.bandAllocation);
        assertEquals("LakalaB3", info.bandType);
        assertNotNull(info.bandCap);
    }

    @Test
    public void readsDeletesAndWritesFiles() throws Exception {
        connect();
        // 300 bytes counting up and wrapping past 127 into negative values, so both order and
        // length are checked.
        byte[] record = new byte[300];
        for (int i = 0; i < record.length; i++) {
            record[i] = (byte) i;
        }
        // File slot 3 on the device is what HEART_RECORD reads.
        device.putFile((byte) 3, record);
        assertArrayEquals(record, band.readFilesOrRecords(FileType.HEART_RECORD, new byte[]{1}));
        // Deleting leaves a zero-length read, and a second delete returns false.
        assertTrue(band.delFilesOrRecords(FileType.HEART_RECORD));
        assertEquals(0, band.readFilesOrRecords(FileType.HEART_RECORD, new byte[]{1}).length);
        assertFalse(band.delFilesOrRecords(FileType.HEART_RECORD));

        // Both writeFile forms, bytes and path, end up in the device's uploaded field. The path
        // form uploads the file's contents.
        band.writeFile(FileType.POWERUP_LOGO, record);
        assertArrayEquals(record, device.uploaded);
        File logo = tmp.newFile("logo.bin");
        Files.write(logo.toPath(), new byte[]{5, 6, 7});
        band.writeFile(FileType.POWERUP_LOGO, logo.getPath());
        assertArrayEquals(new byte[]{5, 6, 7}, device.uploaded);
    }

    @Test
    public void managesPower() {
        connect();
        band.systemPowerManage(SystemPowerManageType.POWER_SAVE_MODE);
        // the band carries out calls in order, so a blocking call waits for the power call
        band.cycleTest(new byte[]{0});
        // POWER_SAVE_MODE shows up on the device as power state 2.
        assertEquals(2, device.powerState);
    }

    @Test
    public void echoesCycleAndRawData() throws Exception {
        connect();
        byte[] data = {1, 2, 3};
        assertArrayEquals(data, band.cycleTest(data));
        BlockingQueue<byte[]> echo = new ArrayBlockingQueue<>(1);
        // The answer is passed through a queue and polled for up to five seconds.
        band.sendRawExchangeData(data, new BasicReaderListeners.SendRawDataListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onSendRawDataSucc(byte[] answer) {
                echo.add(answer);
            }
        });
        assertArrayEquals(data, echo.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void estimatesCalories() {
        // The two cases differ in the first flag and in the second value (170 against 160), and
        // give 27200 and 24480.
        assertEquals(27200, LakalaBand.getCalorie(true, 170, 30, 0, 1000, 60));
        assertEquals(24480, LakalaBand.getCalorie(false, 160, 30, 0, 1000, 60));
    }
}
