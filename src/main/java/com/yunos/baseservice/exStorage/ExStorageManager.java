/*
 * Provides storage details for a mount path and unmounts volumes. The static block loads the
 * native library behind getInfoByPath, and the constructor looks up the system mount service.
 * getExStorageInfoByPath has the native code fill a Parcel, reads it back and builds an
 * ExStorageInfo from it.
 */
package com.yunos.baseservice.exStorage;

import android.os.Parcel;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.storage.IMountService;
import android.util.Log;

public class ExStorageManager {
    private IMountService mountService = null;
    private static final String TAG = "ExStorageManager";


    static{
      System.loadLibrary("jni_yunos_ex_storage");
    }
    
    public ExStorageManager() {
        Log.d(TAG, "onCreate:");
        mountService = IMountService.Stub.asInterface(ServiceManager.getService("mount"));
        Log.d(TAG, "mountService: " + mountService);
    }

    // native层依次写入卷标、uuid、设备类型
    private native void getInfoByPath(String mountPath, Parcel reply);
    public ExStorageInfo getExStorageInfoByPath(String mountPath) {
        Parcel p = Parcel.obtain();
        ExStorageInfo exInfo = new ExStorageInfo(mountPath); 
        getInfoByPath(mountPath, p);
        // A Parcel is read in sequence, so these three reads must keep the order label, uuid,
        // type, or the fields would be swapped.
        String vlabelname = p.readString();
        String uuid = p.readString();
        String devType = p.readString();
        Log.d(TAG, "label name:" + vlabelname);
        Log.d(TAG, "uuid:" + uuid);
        Log.d(TAG, "dev type:" + devType);
        exInfo.initExStorageInfo(vlabelname, uuid, devType);
        // The Parcel is recycled only after its strings have been read, and obtain and recycle
        // stay paired on this path.
        p.recycle();
        return exInfo;
    }

    public int safeUnmount(String Path) throws RemoteException, IllegalArgumentException {
        Log.d(TAG, "safeUnmount path:" + Path);
        // The method returns 0 whenever this call does not throw; failure shows up only as a
        // RemoteException or IllegalArgumentException.
        mountService.unmountVolume(Path, false, true);
        return 0;
    }
}
