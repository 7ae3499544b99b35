/*
 * Tests CMNSClient: a device id that becomes readable only after the main looper idles, message
 * sends using certificates read from assets, and handlers registered per broadcast action,
 * including cancelling them. Every callback appends a line to heard, and the final assertion
 * checks that list in order.
 */
package com.yunos.baseservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.yunos.baseservice.cmns_client.sdk.MessageResult;
import com.yunos.baseservice.cmnsclient.CMNSClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class CMNSClientTest {
    private final List<String> heard = new ArrayList<String>();

    @Test
    public void messagesAndDeviceId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        CMNSClient client = new CMNSClient(new Host(activity).app);
        // Before the main looper has run, the device id reads as "false"; after the idle it is the
        // ANDROID_ID written above.
        assertEquals("false", client.getDeviceId());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a1b2c3d4e5f60718", client.getDeviceId());

        MessageResult.Stub result = new MessageResult.Stub() {
            public void onResult(String msgId, boolean success) {
                heard.add(msgId + " " + success);
            }
        };
        String cert = client.redCertFromAssets("cmns.cert");
        // The asset is returned exactly as stored, including its trailing newline.
        assertEquals("MIIBtestcertificate\n", cert);
        client.sendMessage(cert, "attr", "m1", result);
        // A certificate taken from a missing asset makes the send report false for m2.
        client.sendMessage(client.redCertFromAssets("missing.cert"), "attr", "m2", result);

        client.recMsgByBroadcast("com.example.MSG", bundle -> heard.add("first " + bundle.getString("text")));
        // The second handler for the same action is never heard, since only "first hello" is
        // recorded.
        client.recMsgByBroadcast("com.example.MSG", bundle -> heard.add("second " + bundle.getString("text")));
        activity.sendBroadcast(new Intent("com.example.MSG").putExtra("text", "hello"));
        shadowOf(Looper.getMainLooper()).idle();
        // After the cancel, the "late" broadcast reaches no handler.
        client.cancleMsgByBroadcast("com.example.MSG");
        activity.sendBroadcast(new Intent("com.example.MSG").putExtra("text", "late"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("m1 true", "m2 false", "first hello"), heard);
    }
}
