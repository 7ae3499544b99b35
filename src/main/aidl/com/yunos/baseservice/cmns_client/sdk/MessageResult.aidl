package com.yunos.baseservice.cmns_client.sdk;

interface MessageResult {
    void onResult(String msgId, boolean success);
}
