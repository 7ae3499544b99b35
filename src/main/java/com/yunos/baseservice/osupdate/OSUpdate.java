/*
 * Client for a bound system update service. The constructor binds asynchronously, and
 * onServiceConnected stores the interface in updateService and registers mListener with it. The
 * step methods checkUpdate, download, verify and install forward to the service, returning
 * SERVICE_NOTBIND when it is not connected and ERROR on a RemoteException. The query methods fall
 * back to STATUS_IDLE, 0 or null instead. destory unregisters the listener when connected and then
 * unbinds.
 */
package com.yunos.baseservice.osupdate;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.yunos.osupdate.check.UpdateInfo;
import com.yunos.osupdate.service.IUpdateService;

/**
 * yunos系统升级接口类
 * 使用回调类和错误码，通过OSUpdate()的构造函数，设置回调类作为参数。
 * 然后调用checkUpdate()方法，开启检查升级流程，升级过程中的状态和数据，会通过回调类返回，
 * 如果检查到更新，可以调用download()方法，接着调用verify()方法，最后调用install()方法，
 * 按步骤完成整个升级流程。升级完成后，调用destory()方法释放升级接口，断开回调类的连接
 */
public class OSUpdate {
	
	/**
	 * Null until onServiceConnected runs and again after onServiceDisconnected, and each public
	 * method checks it before calling through.
	 */
	private IUpdateService updateService;
	
	//当前系统升级的状态
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_CHECKING = 1;
    public static final int STATUS_CHECK_OK = 2;
    public static final int STATUS_CHECK_ERROR = 3;
    public static final int STATUS_DOWNLOADING = 4;
    public static final int STATUS_DOWNLOAD_OK = 5;
    public static final int STATUS_DOWNLOAD_ERROR = 6;
    public static final int STATUS_VERIFYING = 7;
    public static final int STATUS_VERIFY_OK = 8;
    public static final int STATUS_VERIFY_ERROR = 9;
    public static final int STATUS_INSTALLING = 10;
    public static final int STATUS_INSTALL_OK = 11;
    public static final int STATUS_INSTALL_ERROR = 12;
    public static final int STATUS_CANCEL = 13;

    //升级事务过程中的错误码
    public static final int SERVICE_BUSY = 500;  //系统升级服务忙
    /**
     * These codes are what the step methods return. Among them, this class itself produces only
     * SERVICE_NOTBIND and ERROR, and the rest can only come from the service.
     */
    public static final int OK = 200;			//处理成功
    public static final int ERROR = 201;			//出现错误
    public static final int NO_UPDATE = 202;			//当前系统已经是最新版本
    public static final int NETWORK_ERROR = 203;			//服务器通信错误
    public static final int STORAGE_ERROR = 204;			//存储错误
    public static final int SERVICE_NOTBIND = 205;		//服务没有绑定

    private Context mContext;
    /**
     * The same instance is passed to registerListener on connect and to unregisterListener in
     * destory.
     */
    private OsupdateListener mListener;
    
	public OSUpdate(Context context,OsupdateListener callback) {
		this.mContext = context;
		this.mListener = callback;
		// The listener is registered only once the connection arrives, not when the constructor
		// returns.
		mContext.bindService(new Intent("com.yunos.osupdate.service.UpdateService"), myServiceConnection, Context.BIND_AUTO_CREATE);
	}
	
	private ServiceConnection myServiceConnection = new ServiceConnection() {

		@Override
        public void onServiceConnected(ComponentName mName, IBinder mService) {
			updateService = IUpdateService.Stub.asInterface(mService);
			try {
				// A failed registration is only printed, and updateService stays set, so the step
				// methods still forward calls.
				updateService.registerListener(null, mListener);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
        }

        @Override
        public void onServiceDisconnected(ComponentName mName) {
        	updateService = null;
        }

	};

    /**
     * 注销客户端回调，断开服务连接，释放资源
     * @return 无
     */
    public void destory(){
    	// Unregistering needs a live interface, so when updateService is null only the unbind
    	// below runs.
    	if(updateService !=null){
			try {
				updateService.unregisterListener(null, mListener);
			} catch (RemoteException e) {
				e.printStackTrace();
				Log.e("yunos_sdk", "error:", e);
			}
    	}
    	// Unbound even before the connection arrives or after a disconnect.
    	mContext.unbindService(myServiceConnection);
    }
	
   /**
     * 检查是否有新版本
     * @return 服务没有绑定时返回SERVICE_NOTBIND；出现错误时返回ERROR；否则返回服务的结果
     */
	public int checkUpdate(){
		// Example: called right after the constructor, before onServiceConnected has run, this
		// returns SERVICE_NOTBIND (205).
		if(updateService == null){
			return SERVICE_NOTBIND;
		}
		if(updateService !=null){
			try {
				return updateService.checkUpdate();
			} catch (RemoteException e) {
				e.printStackTrace();
				// A failed binder call maps to ERROR (201), which keeps it distinct from
				// SERVICE_NOTBIND (205) for the not-yet-connected case.
				return ERROR;
			}
		}
		return ERROR;
	}
	
     /**
      * 下载新版本
      * @return 出现错误时返回ERROR；返回SERVICE_NOTBIND说明服务没有绑定；否则返回服务的结果
      */
	public int download(){
		if(updateService == null){
			return SERVICE_NOTBIND;
		}
		if(updateService !=null){
			try {
				// This class does not check getServiceStatus first, so the order of check,
				// download, verify and install is left to the caller and the service.
				return updateService.download();
			} catch (RemoteException e) {
				e.printStackTrace();
				return ERROR;
			}
		}
		return ERROR;
	}
	
    /**
     * 校验下载的更新包
     * @return 出现错误时返回ERROR；返回SERVICE_NOTBIND说明服务没有绑定；否则返回服务的结果
     */
	public int verify(){
		if(updateService == null){
			return SERVICE_NOTBIND;
		}
		
		if(updateService !=null){
			try {
				// Uses the same null and RemoteException mapping as checkUpdate.
				return updateService.verify();
			} catch (RemoteException e) {
				e.printStackTrace();
				return ERROR;
			}
		}
		return ERROR;
	}
	
    /**
     * 安装校验过的更新包
     * @return 出现错误时返回ERROR；返回SERVICE_NOTBIND说明服务没有绑定；否则返回服务的结果
     */
	public int install(){
		if(updateService == null){
			return SERVICE_NOTBIND;
		}
		if(updateService !=null){
			try {
				// Returns the service's code unchanged, with the same fallbacks as the other step
				// methods.
				return updateService.install();
			} catch (RemoteException e) {
				e.printStackTrace();
				return ERROR;
			}
		}
		return ERROR;
	}
	
    /**
     * 获取当前系统更新状态
     * @return 服务没有绑定或调用失败时，返回STATUS_IDLE；否则返回服务的STATUS_*状态码
     */
	public int getServiceStatus(){
		if(updateService !=null){
			try {
				return updateService.getServiceStatus();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// STATUS_IDLE (0) here cannot be told apart from a service that reports idle.
		return OSUpdate.STATUS_IDLE;
	}
	
	 /**
     * 获取当前下载进度
     * @return 当前下载进度，服务没有绑定或调用失败时返回0
     */
	public int getProgress(){
		if(updateService !=null){
			try {
				return updateService.getProgress();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// A result of 0 does not by itself show whether the service was reached.
		return 0;
	}

	/**
     * 获取升级包信息
     * 
     * @return 当前更新包的信息，服务没有绑定或调用失败时返回null
     */
    public UpdateInfo getUpdateInfo() {
    	if(updateService !=null){
			try {
				return updateService.getUpdateInfo();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// Null covers both a missing connection and a failed call, so callers must check for null
		// before using the UpdateInfo.
		return null;
    }
}
