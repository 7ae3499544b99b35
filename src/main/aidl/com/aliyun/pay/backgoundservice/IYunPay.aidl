package com.aliyun.pay.backgoundservice;

import android.os.Bundle;
import com.aliyun.pay.backgoundservice.IYunPayCallback;

interface IYunPay {
    void registerCallback(IYunPayCallback callback);
    void unregisterCallback(IYunPayCallback callback);
    void Pay(String commonInStr, String signInStr, String appPath, in Bundle yunosParams);
}
