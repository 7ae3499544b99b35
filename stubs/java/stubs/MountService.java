/*
 * Stand-in for the old platform's mount service (IMountService): unmountVolume refuses a path that
 * isn't an existing folder and otherwise marks that volume unmounted, as Environment reports it.
 */
package stubs;

import android.os.Environment;
import android.os.storage.IMountService;

import java.io.File;

import org.robolectric.shadows.ShadowEnvironment;

public class MountService extends IMountService.Stub {
	@Override
	public void unmountVolume(String mountPoint, boolean force, boolean removeEncryption) {
		File volume = new File(mountPoint);
		if (!volume.isDirectory()) {
			throw new IllegalArgumentException("No volume at " + mountPoint);
		}
		ShadowEnvironment.setExternalStorageState(volume, Environment.MEDIA_UNMOUNTED);
	}
}
