/*
 * Sends Huawei and Xiaomi push broadcasts to the app's receivers and checks their effects on
 * SdkCore. A token broadcast stores the token, a pushed message raises the dispatcher's push
 * message count by one, and a Huawei event is logged while debug is on. A failed Xiaomi
 * registration clears the token, and a click starts an activity in a new task.
 */
package com.calvodor.sdkbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calvodor.sdkbase.core.SdkCore;
import com.huawei.android.pushagent.PushReceiver;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VendorPushReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Receivers run on the main looper, so it is idled before the effects are checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a Xiaomi command-result intent for "register", with the given arguments as a string
     * list and a long result code; the first argument carries the token.
     */
    private Intent register(long resultCode, String... arguments) {
        return new Intent(PushMessageReceiver.ACTION_COMMAND_RESULT)
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, "register")
                .putStringArrayListExtra(PushMessageReceiver.EXTRA_ARGUMENTS, new ArrayList<String>(Arrays.asList(arguments)))
                .putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, resultCode);
    }

    @Test
    public void huaweiTokenAndMessage() {
        broadcast(new Intent(PushReceiver.ACTION_TOKEN).putExtra(PushReceiver.EXTRA_TOKEN, "hw-token"));
        assertEquals("hw-token", SdkCore.getPushToken());

        // The count is static and can carry over from earlier tests, so only the change of one is
        // checked.
        int wakeUps = SdkCore.requestDispatcher.getPushMessageCount();
        broadcast(new Intent(PushReceiver.ACTION_MESSAGE)
                .putExtra(PushReceiver.EXTRA_MESSAGE, "新消息".getBytes(StandardCharsets.UTF_8)));
        assertEquals(wakeUps + 1, SdkCore.requestDispatcher.getPushMessageCount());

        List<String> logs = new ArrayList<String>();
        RKCloud.setRKCloudLogCallBack((level, tag, msg) -> logs.add(tag + " " + msg));
        // The log callback and debug mode are static, so they are set only around the event
        // broadcast and reset right after it.
        RKCloud.setDebugMode(true);
        broadcast(new Intent(PushReceiver.ACTION_EVENT).putExtra(PushReceiver.EXTRA_EVENT, "NOTIFICATION_OPENED"));
        RKCloud.setDebugMode(false);
        RKCloud.setRKCloudLogCallBack(null);
        // The log line itself is the failure message; it must start with the receiver tag and end
        // with "----onEvent----".
        assertTrue(logs.get(0), logs.get(0).startsWith("RKHuaweiPushReceiver ") && logs.get(0).endsWith("----onEvent----"));
    }

    @Test
    public void xiaomiRegisterMessageAndClick() {
        broadcast(register(0, "mi-token"));
        assertEquals("mi-token", SdkCore.getPushToken());
        // A non-zero result code clears the token even though the same token is passed as the
        // argument.
        broadcast(register(70000001, "mi-token"));
        assertNull(SdkCore.getPushToken());

        int wakeUps = SdkCore.requestDispatcher.getPushMessageCount();
        broadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).putExtra(PushMessageReceiver.EXTRA_CONTENT, "hi"));
        assertEquals(wakeUps + 1, SdkCore.requestDispatcher.getPushMessageCount());

        broadcast(new Intent(PushMessageReceiver.ACTION_CLICKED).putExtra(PushMessageReceiver.EXTRA_CONTENT, "hi"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.gartetor.cloud.CloudFileActivity", started.getComponent().getClassName());
        // Masking checks only the FLAG_ACTIVITY_NEW_TASK bit, which Android needs to start an
        // activity from a context that is not an activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
