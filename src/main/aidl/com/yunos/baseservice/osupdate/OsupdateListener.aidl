package com.yunos.baseservice.osupdate;

interface OsupdateListener {
    void onStatusChanged(int status, int result);
}
