/*
 * Robolectric tests of the PppoeApiSetting singleton, run against the PPPoE dialer that stubs.Host
 * registers for the command broadcast. setUp gives the dialer one account with its addresses and
 * builds a fresh singleton on host.app. It also registers a callback that records each state as
 * text in heard, adding the IP when one is given. dial connects and then idles the main looper, so
 * queued broadcasts and callbacks have run before any assertion.
 */
package com.yunos.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;
import android.os.SystemProperties;

import com.yunos.settings.lib.IPppoeStateCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class PppoeApiSettingTest {
    private final List<String> heard = new ArrayList<String>();
    private Host host;
    private PppoeApiSetting pppoe;

    @Before
    public void setUp() {
        host = new Host(RuntimeEnvironment.getApplication());
        // The account, password and four addresses given here are the values the tests later
        // expect back.
        host.dialer.serve("tv001", "secret", "10.64.0.7", "10.64.0.1", "10.64.1.53", "10.64.2.53");
        ReflectionHelpers.setStaticField(PppoeApiSetting.class, "mInstance", null);
        pppoe = PppoeApiSetting.getInstance(host.app);
        pppoe.registerPppoeReceiver(new IPppoeStateCallback() {
            public void notifyPppoeState(int state) {
                heard.add(String.valueOf(state));
            }

            public void notifyPppoeState(int state, String ip) {
                heard.add(state + " " + ip);
            }
        });
    }

    private void dial(String password) {
        pppoe.connect("tv001", password);
        // Robolectric delivers broadcasts and posted work only when the main looper is idled, so
        // without this the state would not have changed yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dialAndHangUp() {
        assertTrue(pppoe.isLinkPlugin());
        dial("wrong");
        assertFalse(pppoe.isPppoeConnected());
        dial("secret");
        assertTrue(pppoe.isPppoeConnected());
        assertEquals("10.64.0.7", pppoe.getPppoeNetworkState().getIpAddress());
        assertEquals("10.64.0.1", pppoe.getPppoeNetworkState().getGateway());
        pppoe.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pppoe.isPppoeConnected());
        // The callback order is the refused password, then the connection with its IP, then the
        // hang-up.
        assertEquals(List.of(IPppoeStateCallback.CONNECT_ERR_AUTH_FAIL + "",
                IPppoeStateCallback.CONNECTED + " 10.64.0.7", IPppoeStateCallback.DISCONNECTED + ""), heard);
        pppoe.unregisterPppoeReceiver();
    }

    @Test
    public void accountFlagsAndDns() {
        dial("secret");
        assertEquals("tv001", pppoe.getUsername());
        assertEquals("secret", pppoe.getPassword());
        assertEquals("ppp0", pppoe.getPppoeIfaceName());
        assertTrue(pppoe.isActive());
        // Clearing the running flag alone makes isActive false. Calling terminate after setting
        // the flag again is also expected to leave it false.
        pppoe.clear_pppoe_running_flag();
        assertFalse(pppoe.isActive());
        pppoe.set_pppoe_running_flag();
        pppoe.terminate();
        assertFalse(pppoe.isActive());
        pppoe.setAutoDialFlag(true);
        assertTrue(pppoe.getAutoDialFlag());

        dial("secret");
        // For a package that is not installed, no DNS property is set for this process. For the
        // test's own package, the two DNS servers given to the dialer land in net.dns1 and
        // net.dns2, keyed by this process id.
        pppoe.updatePppoeDns("org.example.absent");
        assertEquals("", SystemProperties.get("net.dns1." + Process.myPid()));
        pppoe.updatePppoeDns(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals("10.64.1.53", SystemProperties.get("net.dns1." + Process.myPid()));
        assertEquals("10.64.2.53", SystemProperties.get("net.dns2." + Process.myPid()));
    }
}
