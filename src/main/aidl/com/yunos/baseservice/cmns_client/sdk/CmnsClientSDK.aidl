package com.yunos.baseservice.cmns_client.sdk;

import com.yunos.baseservice.cmns_client.sdk.MessageResult;

interface CmnsClientSDK {
    void sendMessage(String certInfo, String attriInfo, String msgId, MessageResult msgResult);
    String getDeviceId();
}
