package com.aliyun.pay.client;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;

import com.aliyun.pay.backgoundservice.IYunPay;
import com.aliyun.pay.backgoundservice.IYunPayCallback;

/**
 * Wraps the "OSPay" system service and turns its asynchronous callback into one blocking call that
 * returns the filled-in ThisResult.
 */
public class PayClient {
	
	//定义了库类的返回值对象
	private YunOSPayResult ThisResult = new YunOSPayResult();
	
	//定义了库类的上下文
	private Context context_receive;
	
	//定义了库类的支付交易是否结束的对象
	private boolean payFinished;
    
	/**
	* 调用支付服务进行支付，阻塞等待服务回调返回结果
	*
	*@param context UI部分代码的上下文
	*@param commonInStr String类型的普通参数
	*@param signInStr String类型的签名参数
	*@param yunosParams Bundle类型的附加参数
	*@return YunOSPayResult 类型的执行结果
	*/
	public YunOSPayResult YunPay(Context context,
			String commonInStr,String signInStr,Bundle yunosParams) throws RemoteException {
		this.context_receive = context;
        ApplicationInfo appInfo = context.getApplicationInfo();
        String app_path = appInfo.sourceDir;
        
        // The service calls back through this stub: startActivity to show its UI from the caller's
        // context, and getResult once with the outcome.
        IYunPayCallback callback = new IYunPayCallback.Stub() {

            @Override
            public void startActivity(String action,Bundle bundle) throws RemoteException {				

        			  Intent intent = new Intent(Intent.ACTION_MAIN, null);
        			  intent.putExtras(bundle);
        			  intent.setAction(action);
        			  context_receive.startActivity(intent);
            }
            
			@Override
			public void getResult(String istrue, String result, Bundle bundle) throws RemoteException {
               // Only the exact string "true" counts as success. Both branches store the feedback
               // text and bundle unchanged.
               if(istrue.equals("true")){
					ThisResult.SetPayResult(true);
					ThisResult.SetPayFeedback(result);
					ThisResult.SetPayInformation(bundle);
				}else{
					ThisResult.SetPayResult(false);
					ThisResult.SetPayFeedback(result);
					ThisResult.SetPayInformation(bundle);
				}

				//唤醒等待结果的线程
				try {
					// Sets payFinished and wakes the thread blocked in waitforResult.
					payFinished();
				} catch (InterruptedException e) {
						e.printStackTrace();
				}
			}
        };

        IYunPay payservice = getServiceInterface();
        if (payservice == null) {
            throw new RemoteException();
        }
        // Reset before Pay, so a result that arrives while Pay is still running is kept.
        payFinished = false;
        payservice.registerCallback(callback);
        payservice.Pay(commonInStr,signInStr, app_path,yunosParams);
		
		//等待回调结束,获取返回值
		try {
			// Blocks the calling thread until getResult runs. If the wait is interrupted, the
			// thread keeps its interrupt and ThisResult reports no payment.
			waitforResult();
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
			ThisResult.SetPayResult(false);
		}
		// Unregistered only after the wait, so the callback stays registered for the whole
		// payment.
		payservice.unregisterCallback(callback);
		return ThisResult;
	}

	/**
	 * Returns null when no service named "OSPay" is registered with ServiceManager.
	 */
	private static IYunPay getServiceInterface(){
		IBinder b = ServiceManager.getService("OSPay");
		if(b == null){
			return null;
		}
		return IYunPay.Stub.asInterface(b);
	}

	/** 等待，直到支付结束 */
	synchronized void waitforResult() throws InterruptedException {
		// The loop protects against spurious wakeups. payFinished is written under the same lock
		// and is the real exit condition.
		while (!payFinished) {
			this.wait();
		}
		return;
	}

	/** 标记支付结束，停止等待 */
	public synchronized void payFinished() throws InterruptedException {
		payFinished = true;
		this.notifyAll();
	}
}
