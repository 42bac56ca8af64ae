/*
 * Feeds push SDK events directly into GtPushIntentService by starting it with gt_event and
 * gt_value extras, then checks what it starts, posts and stores. The transmit test sends a type 20
 * JSON payload and expects the modify dialog activity with the order number and note. It also
 * expects a notification whose content intent opens the splash screen with the payload. The
 * command test presets the stored bind count before each alias result and reads back the count and
 * the result flag.
 */
package cn.rallevex.scaffold.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.rallevex.scaffold.activity.OrderInfoModifyDialogActivity;
import cn.rallevex.scaffold.activity.SplashActivity;

import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.jd.appbase.utils.SharePreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * Push messages as the push SDK hands them to GtPushIntentService: an order-note change (type 20)
 * pops its dialog and puts a notification up whose tap opens the app with the message; alias
 * bind results are kept, and a failed bind is retried until the stored count reaches 3.
 */
@RunWith(RobolectricTestRunner.class)
public class GtPushIntentServiceTest {

    /** Delivers one SDK event to the service, the way the SDK's PushManager starts it. */
    private static void deliver(String event, Serializable value) {
        // The event name and its SDK message object travel as extras on an explicit intent to the
        // service.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GtPushIntentService.class);
        intent.putExtra("gt_event", event);
        intent.putExtra("gt_value", value);
        // create followed by startCommand with start id 1 runs one delivery through the service's
        // start path.
        Robolectric.buildService(GtPushIntentService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void orderNoteChangePopsDialogAndNotificationOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String payload = "{\"type\":20,\"id\":\"9001\",\"titleNew\":\"订单备注变更\",\"msg\":\"顾客修改了备注\","
                + "\"channelShort\":\"京\",\"orderNo\":\"28\",\"optName\":\"不要辣\",\"textColor\":\"#FFFFFF\",\"backgroundColor\":\"#E1251B\"}";
        // The payload goes in as UTF-8 bytes, as the SDK message carries it.
        deliver("transmit", new GTTransmitMessage("t1", "m1", payload.getBytes(StandardCharsets.UTF_8)));

        ShadowApplication shadowApp = Shadows.shadowOf(app);
        // The first activity started by the service is the order note dialog.
        Intent dialog = shadowApp.getNextStartedActivity();
        assertEquals(OrderInfoModifyDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("28", dialog.getStringExtra("orderNo"));
        assertEquals("不要辣", dialog.getStringExtra("modifyDesc"));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the first posted notification is examined.
        Notification notification = Shadows.shadowOf(nm).getAllNotifications().get(0);
        assertEquals("订单备注变更", Shadows.shadowOf(notification).getContentTitle().toString());
        // Sending the PendingIntent queues the start; idling the main looper lets it run before
        // the started activity is read.
        notification.contentIntent.send();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent splash = shadowApp.getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The splash intent's extraInfo must carry the order number from the payload.
        assertTrue(splash.getStringExtra("extraInfo").contains("\"orderNo\":\"28\""));
    }

    @Test
    public void bindResultIsKeptAndFailureRetriedUpToThree() {
        Application app = RuntimeEnvironment.getApplication();
        // A stored count of 1 is below 3, so a failed bind must start a retry.
        SharePreferencesUtils.writeIntConfig("key_gt_bind_alias_count", 1, app);
        // Code 30001 differs from the 0 used for a successful bind below, so this result counts as
        // a failure.
        deliver("command", new BindAliasCmdMessage("1", "30001"));
        Intent retry = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(GtAliasHandleIntentService.class.getName(), retry.getComponent().getClassName());
        assertEquals("action_bind_alias", retry.getAction());

        SharePreferencesUtils.writeIntConfig("key_gt_bind_alias_count", 3, app);
        deliver("command", new BindAliasCmdMessage("2", "30001"));
        // At a count of 3, no retry service is started.
        assertNull(Shadows.shadowOf(app).getNextStartedService());
        // The count is reset to 0; the default of -1 shows a missing key would fail.
        assertEquals(0, SharePreferencesUtils.readIntConfig("key_gt_bind_alias_count", app, -1));

        deliver("command", new BindAliasCmdMessage("3", "0"));
        // A bind result of 0 stores true under key_gt_bind_alias_result.
        assertTrue(SharePreferencesUtils.readBooleanConfig("key_gt_bind_alias_result", false, app));
    }
}
