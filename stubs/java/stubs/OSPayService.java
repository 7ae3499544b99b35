/*
 * Stand-in for the OSPay billing service (IYunPay). Pay asks each registered callback to show its
 * payment screen with the order, then answers unpaid, unless a test's own call to setPaid said to pay.
 */
package stubs;

import android.os.Bundle;
import android.os.RemoteException;

import com.aliyun.pay.backgoundservice.IYunPay;
import com.aliyun.pay.backgoundservice.IYunPayCallback;

import java.util.ArrayList;
import java.util.List;

public class OSPayService extends IYunPay.Stub {
	public static final String ACTION_PAY_SCREEN = "com.aliyun.pay.action.PAY";

	public final List<IYunPayCallback> callbacks = new ArrayList<IYunPayCallback>();
	private boolean paid = false;

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	@Override
	public void registerCallback(IYunPayCallback callback) {
		callbacks.add(callback);
	}

	@Override
	public void unregisterCallback(IYunPayCallback callback) {
		callbacks.remove(callback);
	}

	@Override
	public void Pay(String commonInStr, String signInStr, String appPath, Bundle yunosParams)
			throws RemoteException {
		Bundle order = new Bundle();
		if (yunosParams != null) {
			order.putAll(yunosParams);
		}
		order.putString("commonInStr", commonInStr);
		order.putString("signInStr", signInStr);
		order.putString("appPath", appPath);
		for (IYunPayCallback callback : new ArrayList<IYunPayCallback>(callbacks)) {
			callback.startActivity(ACTION_PAY_SCREEN, order);
			callback.getResult(String.valueOf(paid), paid ? "paid" : "unpaid", order);
		}
	}
}
