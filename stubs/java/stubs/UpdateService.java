/*
 * Stand-in for the device's OS update service (IUpdateService) and its server: the update on offer is
 * set by the example's or a test's own call to offer. Check, download, verify and install each need
 * the step before, and every status change is reported to the registered listeners.
 */
package stubs;

import android.os.RemoteException;

import com.yunos.baseservice.osupdate.OSUpdate;
import com.yunos.baseservice.osupdate.OsupdateListener;
import com.yunos.osupdate.check.UpdateInfo;
import com.yunos.osupdate.service.IUpdateService;

import java.util.ArrayList;
import java.util.List;

public class UpdateService extends IUpdateService.Stub {
	public final List<OsupdateListener> listeners = new ArrayList<OsupdateListener>();
	private UpdateInfo offer;
	private int status = OSUpdate.STATUS_IDLE;
	private int progress = 0;

	public void offer(UpdateInfo updateInfo) {
		offer = updateInfo;
	}

	@Override
	public void registerListener(String packageName, OsupdateListener listener) {
		listeners.add(listener);
	}

	@Override
	public void unregisterListener(String packageName, OsupdateListener listener) {
		listeners.remove(listener);
	}

	@Override
	public int checkUpdate() throws RemoteException {
		report(OSUpdate.STATUS_CHECKING, OSUpdate.OK);
		if (offer == null) {
			report(OSUpdate.STATUS_IDLE, OSUpdate.NO_UPDATE);
			return OSUpdate.NO_UPDATE;
		}
		report(OSUpdate.STATUS_CHECK_OK, OSUpdate.OK);
		return OSUpdate.OK;
	}

	@Override
	public int download() throws RemoteException {
		return step(OSUpdate.STATUS_CHECK_OK, OSUpdate.STATUS_DOWNLOADING, OSUpdate.STATUS_DOWNLOAD_OK);
	}

	@Override
	public int verify() throws RemoteException {
		return step(OSUpdate.STATUS_DOWNLOAD_OK, OSUpdate.STATUS_VERIFYING, OSUpdate.STATUS_VERIFY_OK);
	}

	@Override
	public int install() throws RemoteException {
		return step(OSUpdate.STATUS_VERIFY_OK, OSUpdate.STATUS_INSTALLING, OSUpdate.STATUS_INSTALL_OK);
	}

	@Override
	public int getServiceStatus() {
		return status;
	}

	@Override
	public int getProgress() {
		return progress;
	}

	@Override
	public UpdateInfo getUpdateInfo() {
		return offer;
	}

	private int step(int before, int running, int done) throws RemoteException {
		if (status != before) {
			return OSUpdate.ERROR;
		}
		report(running, OSUpdate.OK);
		if (running == OSUpdate.STATUS_DOWNLOADING) {
			progress = 100;
		}
		report(done, OSUpdate.OK);
		return OSUpdate.OK;
	}

	private void report(int newStatus, int result) throws RemoteException {
		status = newStatus;
		for (OsupdateListener listener : listeners) {
			listener.onStatusChanged(newStatus, result);
		}
	}
}
