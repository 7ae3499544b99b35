/*
 * Stand-in for the platform's "network_management" service (INetworkManagementService): it answers
 * getInterfaceConfig from this machine's own interface (hardware address, IPv4 link address, up or
 * down), null for an interface the machine lacks, and nothing else.
 */
package stubs;

import android.net.InterfaceConfiguration;
import android.net.LinkAddress;
import android.os.INetworkManagementService;

import java.lang.reflect.Proxy;
import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;

public class NetworkManagementService {
	public static INetworkManagementService create() {
		return (INetworkManagementService) Proxy.newProxyInstance(
				INetworkManagementService.class.getClassLoader(),
				new Class<?>[] {INetworkManagementService.class}, (proxy, method, args) -> {
					// Any method other than getInterfaceConfig throws
					// UnsupportedOperationException in this stub, whereas the platform service
					// implements the whole interface.
					if (!method.getName().equals("getInterfaceConfig")) {
						throw new UnsupportedOperationException(method.getName());
					}
					return getInterfaceConfig((String) args[0]);
				});
	}

	private static InterfaceConfiguration getInterfaceConfig(String iface) throws SocketException {
		NetworkInterface netIf = NetworkInterface.getByName(iface);
		if (netIf == null) {
			return null;
		}
		InterfaceConfiguration config = new InterfaceConfiguration();
		StringBuilder hwAddr = new StringBuilder();
		byte[] mac = netIf.getHardwareAddress();
		for (int i = 0; mac != null && i < mac.length; i++) {
			hwAddr.append(i == 0 ? "" : ":").append(String.format("%02x", mac[i]));
		}
		config.setHardwareAddress(hwAddr.toString());
		for (InterfaceAddress address : netIf.getInterfaceAddresses()) {
			if (address.getAddress() instanceof Inet4Address) {
				config.setLinkAddress(new LinkAddress(address.getAddress(), address.getNetworkPrefixLength()));
			}
		}
		if (netIf.isUp()) {
			config.setInterfaceUp();
		} else {
			config.setInterfaceDown();
		}
		return config;
	}
}
