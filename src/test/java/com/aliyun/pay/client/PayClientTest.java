/*
 * Tests PayClient.YunPay against the host's pay service stub: the values of its answer, the pay
 * screen it starts, and the error raised when the OSPay service is unavailable. Every payment goes
 * through pay(), which runs YunPay on a daemon thread and waits with a timeout.
 */
package com.aliyun.pay.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

import stubs.Host;
import stubs.OSPayService;

@RunWith(RobolectricTestRunner.class)
public class PayClientTest {
    @Test
    public void yunPayReturnsTheServiceAnswer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Creating the Host provides the pay service that the test reads as host.pay.
        Host host = new Host(activity);
        Bundle params = new Bundle();
        params.putString("orderNo", "A-1001");

        YunOSPayResult result = pay(activity, params);
        // The stub's first answer is unpaid with the feedback "unpaid", and the bundle that comes
        // back carries the params that were passed in.
        assertFalse(result.GetPayResult());
        assertEquals("unpaid", result.GetPayFeedback());
        assertEquals("A-1001", result.GetPayInformation().getString("orderNo"));
        // YunPay starts the pay screen activity and passes the common string as the commonInStr
        // extra.
        Intent screen = shadowOf(activity).getNextStartedActivity();
        assertEquals(OSPayService.ACTION_PAY_SCREEN, screen.getAction());
        assertEquals("price=100", screen.getStringExtra("commonInStr"));
        // No callbacks are left registered with the service once the answer has arrived.
        assertTrue(host.pay.callbacks.isEmpty());

        // This makes the service's next answer report the payment as made.
        host.pay.setPaid(true);
        assertTrue(pay(activity, params).GetPayResult());
    }

    @Test
    public void yunPayWithoutTheServiceThrows() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No Host is created here, and the OSPay service is marked unavailable, so YunPay cannot
        // reach it.
        ShadowServiceManager.setServiceAvailability("OSPay", false);
        try {
            pay(activity, new Bundle());
            fail("YunPay went on without the OSPay service");
        } catch (ExecutionException e) {
            // FutureTask wraps whatever YunPay throws in an ExecutionException, so the
            // RemoteException is its cause.
            assertTrue(e.getCause() instanceof RemoteException);
        }
    }

    /** YunPay blocks until the service answers: a lost answer fails here instead of hanging the run. */
    private static YunOSPayResult pay(Activity activity, Bundle params) throws Exception {
        FutureTask<YunOSPayResult> payment = new FutureTask<YunOSPayResult>(
                () -> new PayClient().YunPay(activity, "price=100", "sign=abc", params));
        Thread thread = new Thread(payment);
        // The thread is a daemon, so a call that never returns cannot keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        // get throws TimeoutException after 10 seconds without an answer.
        return payment.get(10, TimeUnit.SECONDS);
    }
}
