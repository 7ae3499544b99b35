package com.aliyun.pay.client;

import android.os.Bundle;

/**
 * What YunPay returns: whether the payment went through, the service's feedback text and its bundle.
 */
public class YunOSPayResult {
	private boolean payResult;
	private String payFeedback;
	private Bundle payInformation;

	public void SetPayResult(boolean result) {
		payResult = result;
	}

	public boolean GetPayResult() {
		return payResult;
	}

	public void SetPayFeedback(String feedback) {
		payFeedback = feedback;
	}

	public String GetPayFeedback() {
		return payFeedback;
	}

	public void SetPayInformation(Bundle information) {
		payInformation = information;
	}

	public Bundle GetPayInformation() {
		return payInformation;
	}
}
