/*
 * Stand-in for the platform's PPPoE dialer (pppd): a receiver for the SDK's dial and hang-up
 * broadcasts. A dial with the account that serve set up (the example's or a test's own call) brings
 * the link up, leaving its addresses in the net.ppp0.* properties, and answers CONNECTED; another
 * account answers CONNECT_ERR_AUTH_FAIL; no Ethernet carrier answers CONNECT_ERR_NO_RESPONSE. Hang-up
 * clears the properties and answers DISCONNECTED.
 */
package stubs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemProperties;

import com.yunos.settings.impl.PppoeApiSettingImpl;
import com.yunos.settings.lib.FileUtils;
import com.yunos.settings.lib.IPppoeStateCallback;

public class PppoeDialer extends BroadcastReceiver {
	private static final String[] LINK_KEYS = {"local-ip", "remote-ip", "dns1", "dns2"};
	private String username;
	private String password;
	private String[] link;

	/** The account the line accepts and the addresses it hands out: local, remote, dns1, dns2. */
	public void serve(String username, String password, String... link) {
		this.username = username;
		this.password = password;
		this.link = link;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int state;
		String command = intent.getStringExtra(PppoeApiSettingImpl.EXTRA_COMMAND);
		if (PppoeApiSettingImpl.COMMAND_HANGUP.equals(command)) {
			setLink(new String[] {"", "", "", ""});
			state = IPppoeStateCallback.DISCONNECTED;
		} else if (!"1".equals(FileUtils.readFile("/sys/class/net/eth0/carrier").toString())) {
			state = IPppoeStateCallback.CONNECT_ERR_NO_RESPONSE;
		} else if (username != null && username.equals(intent.getStringExtra(PppoeApiSettingImpl.EXTRA_USERNAME))
				&& password.equals(intent.getStringExtra(PppoeApiSettingImpl.EXTRA_PASSWORD))) {
			setLink(link);
			state = IPppoeStateCallback.CONNECTED;
		} else {
			state = IPppoeStateCallback.CONNECT_ERR_AUTH_FAIL;
		}
		context.sendBroadcast(new Intent(PppoeApiSettingImpl.ACTION_PPPOE_STATE_CHANGED)
				.putExtra(PppoeApiSettingImpl.EXTRA_STATE, state));
	}

	private void setLink(String[] values) {
		for (int i = 0; i < LINK_KEYS.length; i++) {
			SystemProperties.set("net." + PppoeApiSettingImpl.PPPOE_IFACE + "." + LINK_KEYS[i], values[i]);
		}
	}
}
