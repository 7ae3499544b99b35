/*
 * Runs one Robolectric test that drives each SDK area in turn and prints what it gets back: device
 * name, storage figures, display modes, the Ethernet lease, a PPPoE dial, a CMNS message, an OS
 * update, a payment and an external volume. Each section first sets up the state its API will
 * read, such as statfs figures, system properties, the host's dialer or update offer, or a
 * directory on disk, and only then calls the API. The main looper is idled after creating
 * CMNSClient and OSUpdate because, as their tests show, neither is usable until that runs.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemProperties;
import android.provider.Settings;

import com.aliyun.pay.client.PayClient;
import com.aliyun.pay.client.YunOSPayResult;
import com.yunos.baseservice.cmns_client.sdk.MessageResult;
import com.yunos.baseservice.cmnsclient.CMNSClient;
import com.yunos.baseservice.exStorage.ExStorageInfo;
import com.yunos.baseservice.exStorage.ExStorageManager;
import com.yunos.baseservice.osupdate.OSUpdate;
import com.yunos.baseservice.osupdate.OsupdateListener;
import com.yunos.baseservice.setting.DeviceName;
import com.yunos.osupdate.check.UpdateInfo;
import com.yunos.settings.AboutApiSetting;
import com.yunos.settings.DisplayApiSetting;
import com.yunos.settings.EthernetApiSetting;
import com.yunos.settings.PppoeApiSetting;
import com.yunos.settings.lib.IPppoeStateCallback;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import stubs.Host;

/** An app using the SDK on a Robolectric-hosted box: mvn -q test -Dtest=LibraryExample */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {
    @Test
    public void run() throws Exception {
        // setup() takes the activity through its start-up lifecycle. The Host built from it
        // supplies the app context that every SDK entry point below takes, and its dialer and
        // update members are set up further down.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Host host = new Host(activity);

        DeviceName deviceName = new DeviceName(host.app);
        deviceName.setDeviceName("客厅");
        System.out.println("device name: " + deviceName.getDeviceName());

        // Each call gives a directory a block count, free blocks and available blocks, so
        // getStorage has figures to read. The root directory is given no free space at all.
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 131072, 0, 0);
        ShadowStatFs.registerStats(Environment.getDownloadCacheDirectory(), 65536, 60000, 60000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1048576, 786432, 786432);
        AboutApiSetting.getInstance(host.app).getStorage((total, free) ->
                System.out.println("storage: total " + total + " bytes, free " + free + " bytes"));

        DisplayApiSetting display = DisplayApiSetting.getInstance(host.app);
        System.out.println("resolutions: " + Arrays.toString(display.getListResolutionRate()));
        // Index 2 picks an entry of the list printed above. The next line reads the current index
        // back and looks it up in that same list, so a stored mode missing from the list would
        // give index -1 and the lookup would throw.
        display.setResolutionRate(2);
        System.out.println("resolution now: " + display.getListResolutionRate()[display.getCurrentResolutionRate()]);

        // The lease goes into the dhcp.eth0.* keys that configEthDHCP reads, and it has to be in
        // place before refreshEthInfo runs.
        SystemProperties.set("dhcp.eth0.ipaddress", "192.0.2.50");
        SystemProperties.set("dhcp.eth0.mask", "255.255.255.0");
        SystemProperties.set("dhcp.eth0.gateway", "192.0.2.1");
        SystemProperties.set("dhcp.eth0.dns1", "192.0.2.1");
        EthernetApiSetting ethernet = EthernetApiSetting.getInstance(host.app);
        ethernet.refreshEthInfo();
        System.out.println("ethernet: " + ethernet.getNetworkState() + " mac(" + ethernet.getNetworkState().getHwAddress() + ")");

        // The host's dialer is given the account that connect uses below, together with four
        // addresses, before any dial broadcast is sent.
        host.dialer.serve("tv001", "secret", "10.64.0.7", "10.64.0.1", "10.64.1.53", "10.64.2.53");
        PppoeApiSetting pppoe = PppoeApiSetting.getInstance(host.app);
        // The callback is registered before connect, because the receiver that turns state
        // broadcasts into these calls only exists once registration has happened.
        pppoe.registerPppoeReceiver(new IPppoeStateCallback() {
            public void notifyPppoeState(int state) {
                System.out.println("pppoe: state " + state);
            }

            public void notifyPppoeState(int state, String ip) {
                System.out.println("pppoe: state " + state + " ip " + ip);
            }
        });
        pppoe.connect("tv001", "secret");

        // ANDROID_ID is written before the client is created; CMNSClientTest shows getDeviceId
        // reports it only after the main looper has idled.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        CMNSClient cmns = new CMNSClient(host.app);
        // The client is not ready for sendMessage or getDeviceId until this idle has run.
        shadowOf(Looper.getMainLooper()).idle();
        // The certificate text comes from the app's assets; a missing asset makes the send report
        // failure instead.
        cmns.sendMessage(cmns.redCertFromAssets("cmns.cert"), "attr", "msg-1", new MessageResult.Stub() {
            public void onResult(String msgId, boolean success) {
                System.out.println("cmns: " + msgId + " sent " + success);
            }
        });
        System.out.println("cmns: device id " + cmns.getDeviceId());

        UpdateInfo offer = new UpdateInfo();
        offer.setHasUpdate(true);
        offer.setUpdateVersion("2.1.0");
        // The offer is registered with the host before OSUpdate exists, so the first check finds
        // an update.
        host.update.offer(offer);
        OSUpdate update = new OSUpdate(host.app, new OsupdateListener.Stub() {
            public void onStatusChanged(int status, int result) {
                System.out.println("os update: status " + status + " result " + result);
            }
        });
        // Without this idle the service is not bound and every call returns SERVICE_NOTBIND, as
        // OSUpdateTest checks.
        shadowOf(Looper.getMainLooper()).idle();
        // String concatenation evaluates left to right, so check, download, verify and install run
        // in the order the update flow needs; a download before a check returns ERROR.
        System.out.println("os update: check " + update.checkUpdate() + ", download " + update.download()
                + ", verify " + update.verify() + ", install " + update.install() + ", version "
                + update.getUpdateInfo().getUpdateVersion());
        // destory takes the listener back off the host's update service.
        update.destory();

        // The call runs on the test thread and passes no extra bundle; PayClientTest instead runs
        // it on a helper thread because it blocks until the service answers.
        YunOSPayResult paid = new PayClient().YunPay(activity, "price=100", "sign=abc", null);
        System.out.println("pay: paid " + paid.GetPayResult() + ", " + paid.GetPayFeedback());

        // resolve only forms a path; the last path component becomes the volume label, as
        // ExStorageManagerTest checks.
        File volume = Files.createTempDirectory("usb").resolve("KINGSTON").toFile();
        // The directory must exist on disk before the manager looks it up.
        volume.mkdirs();
        ExStorageInfo info = new ExStorageManager().getExStorageInfoByPath(volume.getPath());
        System.out.println("volume: " + info.getLabel() + " " + info.getDeviceUUID() + " " + info.getDeviceType());
    }
}
