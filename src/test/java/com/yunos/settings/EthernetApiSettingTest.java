/*
 * Robolectric tests of the EthernetApiSetting singleton, built on the context that stubs.Host
 * prepares. One test feeds a DHCP lease through dhcp.eth0 system properties and reads it back
 * through NetworkState. Another pushes configurations through updateEthernetAttrbutes and checks
 * what the registered listener hears. The last checks NetworkState's own field validation, using
 * the config helper that the second test also uses.
 */
package com.yunos.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;

import com.yunos.settings.lib.NetworkState;

import java.net.NetworkInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class EthernetApiSettingTest {
    private EthernetApiSetting ethernet;

    @Before
    public void setUp() {
        // Host registers its services and the dialer receiver before the singleton is created from
        // host.app, the context whose bindService resolves the SDK's implicit intents.
        Host host = new Host(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(EthernetApiSetting.class, "mInstance", null);
        ethernet = EthernetApiSetting.getInstance(host.app);
    }

    @Test
    public void stateOfEth0() throws Exception {
        ethernet.setDhcpMode();
        assertTrue(ethernet.isDhcpMode());
        String[] lease = {"192.0.2.50", "255.255.255.0", "192.0.2.1", "198.51.100.53", "198.51.100.54"};
        String[] fields = {"ipaddress", "mask", "gateway", "dns1", "dns2"};
        // Each lease value goes to dhcp.eth0.<field> in the order of fields, and NetworkState is
        // expected to return the five values in that same order.
        for (int i = 0; i < fields.length; i++) {
            SystemProperties.set("dhcp.eth0." + fields[i], lease[i]);
        }
        assertTrue(ethernet.isEthernetPlugin());
        ethernet.refreshEthInfo();
        NetworkState state = ethernet.getNetworkState();
        assertEquals(String.join(",", lease), String.join(",", state.getIpAddress(), state.getNetmask(),
                state.getGateway(), state.getDns1(), state.getDns2()));
        assertEquals(NetworkState.CONFIGURATION_SUCCESS, state.getReason());
        StringBuilder mac = new StringBuilder();
        // The expected address is this machine's eth0 in lowercase colon-separated hex. getByName
        // returns null on a machine with no eth0, so the test needs one.
        for (byte b : NetworkInterface.getByName("eth0").getHardwareAddress()) {
            mac.append(mac.length() == 0 ? "" : ":").append(String.format("%02x", b));
        }
        assertEquals(mac.toString(), state.getHwAddress());
        assertEquals(state.getIpAddress(), ethernet.getNetStateInstance().getIpAddress());
        assertFalse(ethernet.isEthIfIpActive("eth9"));
        assertFalse(ethernet.ethMissing());
        assertFalse(ethernet.wifiMissing());
    }

    @Test
    public void staticConfigurationAndEvents() {
        ethernet.setDhcpMode();
        NetworkState[] heard = new NetworkState[1];
        // The listener stamps the event code on the state it receives and keeps the last state for
        // the assertions.
        ethernet.registerEthernetEventListener((event, netState) -> {
            netState.setEvent(event);
            heard[0] = netState;
        });
        NetworkState invalid = config("192.0.2.60", "");
        // An empty gateway makes the configuration invalid, and DHCP mode is expected to stay on.
        ethernet.updateEthernetAttrbutes(7, invalid);
        assertTrue(ethernet.isDhcpMode());

        ethernet.updateEthernetAttrbutes(8, config("192.0.2.60", "192.0.2.1"));
        assertFalse(ethernet.isDhcpMode());
        assertEquals(8, heard[0].getEvent());
        assertEquals("ip(192.0.2.60) netmask(255.255.255.0) gateway(192.0.2.1) dns(192.0.2.1)",
                heard[0].toString());
        assertEquals(NetworkState.CONFIGURATION_SUCCESS, heard[0].getReason());
    }

    @Test
    public void ipFieldsCheck() {
        assertTrue(config("192.0.2.60", "192.0.2.1").isIpConfigFieldsValid());
        assertFalse(config("192.0.2.60", "").isIpConfigFieldsValid());
        assertFalse(config("192.0.2.x", "192.0.2.1").isIpConfigFieldsValid());
    }

    /**
     * Sets only the IP, mask, gateway and dns1, with dns1 equal to the gateway, so an empty
     * gateway leaves both of them empty.
     */
    private static NetworkState config(String ip, String gateway) {
        NetworkState netState = new NetworkState();
        netState.setIpAddress(ip);
        netState.setNetmask("255.255.255.0");
        netState.setGateway(gateway);
        netState.setDns1(gateway);
        return netState;
    }
}
