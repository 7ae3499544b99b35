/*
 * Stand-in for the CMNS cloud message service (CmnsClientSDK): a message is refused without a
 * certificate and accepted otherwise; the device id is this device's ANDROID_ID.
 */
package stubs;

import android.content.Context;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import com.yunos.baseservice.cmns_client.sdk.CmnsClientSDK;
import com.yunos.baseservice.cmns_client.sdk.MessageResult;

public class CmnsService extends CmnsClientSDK.Stub {
	private final Context context;

	public CmnsService(Context context) {
		this.context = context;
	}

	@Override
	public void sendMessage(String certInfo, String attriInfo, String msgId, MessageResult msgResult)
			throws RemoteException {
		msgResult.onResult(msgId, !TextUtils.isEmpty(certInfo));
	}

	@Override
	public String getDeviceId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
