/*
 * Tests the message push plugin from Lua against stub register and XMPP servers. Lua sets the
 * register domain, the XMPP address and the topics, split on "&&", then starts the message
 * service. Separately, a Smack client logs in as another user and sends a JSON message to the
 * device's token. The test checks the notification it raises, its delivery to
 * Application.onPushMsg when a page resumes, and that logout clears the subscription on the server
 * and on the device. A second test checks that the boot receiver starts the service only when
 * topics are stored.
 */
package com.LansaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.LansaLix.base.BaseActivityCore;
import com.LansaLix.core.MYLinkTemplate;
import com.LansaLix.plugins.MLMsgPush.BootBroadcastReceiver;
import com.LansaLix.plugins.MLMsgPush.xmpp.manager.MessageService;
import com.mivara.stubs.PushServers;

import java.io.File;
import java.util.Arrays;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushPluginTest {

    /**
     * The device id that startEngine sets, after an underscore. Both the subscription lookup and,
     * lowercased, the recipient's XMPP address use it.
     */
    private static final String TOKEN = "com.LansaLix.base_860000000000001";

    private MYLinkTemplate page;
    private Application app;

    @Before
    public void startEngine() throws Exception {
        page = MlinkStart.startToFirstPage();
        app = RuntimeEnvironment.getApplication();
        // Both the permission and the device id must be in place before the plugin reads the id
        // that forms TOKEN.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
    }

    @Test
    public void signUpSubscribeReceiveAMessageAndLogOut() throws Exception {
        // The stub servers keep their files under target/push-test and are stopped in the finally
        // block, even when an assert fails.
        PushServers servers = new PushServers(new File("target/push-test"));
        try {
            BaseActivityCore core = BaseActivityCore.getInstance();
            core.doLuaString("function push(activity, reg, port)"
                    + " MLNative.registerStatic('MYMsgPush', function(code, r) print('push', code, r) end)"
                    + " Application.onPushMsg = function(text) print('msg', text) end"
                    + " MYMsgPush:setMsgPushRegisterDomain(reg, activity)"
                    + " MYMsgPush:setMsgPushIP('localhost', port, activity)"
                    + " MYMsgPush:setTopics('news&&sport', activity)"
                    + " MYMsgPush:startMessageService(activity) end");
            // The port is passed as a string. The expected log shows two static callbacks, codes 1
            // and 2, each with result 0, before the service start is requested.
            core.callLuaFunction("push", new Object[]{page, servers.registerDomain(), String.valueOf(servers.xmppPort)});
            MlinkStart.runUntil(() -> shadowOf(app).peekNextStartedService() != null);
            assertTrue(MlinkStart.luaLog(), MlinkStart.luaLog().endsWith("push  1  0\npush  2  0\n"));
            assertEquals(Arrays.asList("news", "sport"), servers.topics(TOKEN));

            // the system starts the service that the subscription asked for; it logs in to prosody
            Intent start = shadowOf(app).getNextStartedService();
            // Robolectric records started services without running them, so the test creates the
            // service from the recorded intent and delivers its start command itself.
            MessageService service = Robolectric.buildService(MessageService.class, start).create().startCommand(0, 1).get();
            servers.register("sender", "secret");
            XMPPConnection sender = new XMPPConnection(new ConnectionConfiguration(PushServers.XMPP_HOST, servers.xmppPort));
            sender.connect();
            sender.login("sender", "secret");
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // Retries up to 100 times, 100 ms apart, waiting for the service's static connection
            // to authenticate before sending. The loop ends once a notification exists, so one
            // message is sent.
            for (int i = 0; i < 100 && shadowOf(nm).size() == 0; i++) {
                if (MessageService.con != null && MessageService.con.isAuthenticated()) {
                    sender.getChatManager().createChat(TOKEN.toLowerCase() + "@localhost", null)
                            .sendMessage("{\"alert\":\"你好\",\"id\":7}");
                    MlinkStart.runUntil(() -> shadowOf(nm).size() > 0);
                }
                Thread.sleep(100);
            }
            sender.disconnect();
            // The notification's ticker text is the alert field of the JSON message.
            assertEquals("你好", shadowOf(nm).getAllNotifications().get(0).tickerText.toString());

            // the message reaches Lua when a page resumes
            core.doLuaString("local seq = MLNative.addPage({})"
                    + " MLNative.core:getNavCtrl():push(seq, 0)");
            Robolectric.buildActivity(MYLinkTemplate.class, shadowOf(app).getNextStartedActivity()).setup();
            MlinkStart.runUntil(() -> MlinkStart.luaLog().contains("msg"));
            assertTrue(MlinkStart.luaLog().endsWith("msg  {\"alert\":\"你好\",\"id\":7}\n"));

            // Logout reports code 3 with result 0, empties the topics on the server and leaves
            // none stored on the device. The service's onDestroy is called by hand because the
            // test created the service.
            core.doLuaString("MYMsgPush:logoutMsgPush()");
            MlinkStart.runUntil(() -> MlinkStart.luaLog().contains("push  3"));
            assertTrue(MlinkStart.luaLog().endsWith("push  3  0\n"));
            assertEquals(0, servers.topics(TOKEN).size());
            assertNull(MessageService.getTopics(app));
            service.onDestroy();
        } finally {
            servers.stop();
        }
    }

    @Test
    public void bootStartsThePushServiceOnlyWhenTopicsAreStored() {
        // With no topics stored, a boot starts nothing. Storing one topic is enough for the next
        // boot to start MessageService.
        new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());
        MessageService.setTopics(app, new String[]{"news"});
        new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(MessageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
