package com.yunos.osupdate.service;

import com.yunos.baseservice.osupdate.OsupdateListener;
import com.yunos.osupdate.check.UpdateInfo;

interface IUpdateService {
    void registerListener(String packageName, OsupdateListener listener);
    void unregisterListener(String packageName, OsupdateListener listener);
    int checkUpdate();
    int download();
    int verify();
    int install();
    int getServiceStatus();
    int getProgress();
    UpdateInfo getUpdateInfo();
}
