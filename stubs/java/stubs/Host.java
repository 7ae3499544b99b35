/*
 * Stand-in for the host's part, what the TV box's platform does for an app that uses the SDK: it
 * registers the stand-in system services with Robolectric's ServiceManager ("OSPay", "mount",
 * "network_management"), registers the PPPoE dialer, and gives the app a context (app) that resolves
 * the implicit service intents the SDK binds with (CMNS, OS update) to their stand-ins, as Android 4.x
 * resolved them, so that Robolectric connects them.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.INetworkManagementService;
import android.os.storage.IMountService;

import com.aliyun.pay.backgoundservice.IYunPay;
import com.yunos.settings.impl.PppoeApiSettingImpl;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.shadows.ShadowServiceManager;

public class Host {
	public final OSPayService pay = new OSPayService();
	public final UpdateService update = new UpdateService();
	public final PppoeDialer dialer = new PppoeDialer();
	public final CmnsService cmns;
	/** The context the app hands the SDK. */
	public final Context app;

	private final Map<String, ComponentName> services = new HashMap<String, ComponentName>();

	public Host(Context context) {
		cmns = new CmnsService(context);
		ShadowServiceManager.addBinderService("OSPay", IYunPay.class, pay);
		ShadowServiceManager.addBinderService("mount", IMountService.class, new MountService());
		ShadowServiceManager.addBinderService("network_management", INetworkManagementService.class,
				NetworkManagementService.create());
		context.getApplicationContext().registerReceiver(dialer,
				new IntentFilter(PppoeApiSettingImpl.ACTION_PPPOE_COMMAND));
		resolve(context, "com.yunos.CmnsService", cmns);
		resolve(context, "com.yunos.osupdate.service.UpdateService", update);
		app = new ContextWrapper(context) {
			@Override
			public boolean bindService(Intent service, ServiceConnection conn, int flags) {
				ComponentName component = services.get(service.getAction());
				if (service.getComponent() == null && component != null) {
					service = new Intent(service).setComponent(component);
				}
				return super.bindService(service, conn, flags);
			}
		};
	}

	private void resolve(Context context, String action, IBinder service) {
		ComponentName component = new ComponentName(context, service.getClass());
		services.put(action, component);
		shadowOf((Application) context.getApplicationContext()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(action).setComponent(component), component, service);
	}
}
