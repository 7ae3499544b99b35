package com.aliyun.pay.backgoundservice;

import android.os.Bundle;

interface IYunPayCallback {
    void startActivity(String action, in Bundle bundle);
    void getResult(String istrue, String result, in Bundle bundle);
}
