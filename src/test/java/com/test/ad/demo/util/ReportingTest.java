/*
 * Tests the event-report and points calls against a local ReportServer, which is started before
 * each test and stopped after it. setUp points AdEventReporter's event URL and ApiClient's base
 * URL at that server, so the calls go over loopback HTTP. Result records one callback from either
 * callback interface and lets a test block until it arrives. The second test runs login, upload,
 * info and donate in order, and each later check depends on the earlier ones.
 */
package com.test.ad.demo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.test.ad.demo.server.ReportServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 上报与积分接口，经由本机的替代服务器
 */
@RunWith(RobolectricTestRunner.class)
public class ReportingTest {
    private ReportServer server;

    /** 一次回调的结果：成功时 code 为 0 */
    private static class Result implements AdEventReporter.ApiCallback, AdEventReporter.AdEventCallback {
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * code stays 0 unless onFailure runs, so 0 means success. data holds the success payload
         * or the failure message.
         */
        int code;
        String data;

        @Override
        public void onSuccess(String data) {
            this.data = data;
            done.countDown();
        }

        /**
         * The switch state arrives as an int and is kept as text, so both callback kinds are
         * checked through data.
         */
        @Override
        public void onSuccess(int adSwitchState) {
            this.data = String.valueOf(adSwitchState);
            done.countDown();
        }

        @Override
        public void onFailure(int code, String message) {
            this.code = code;
            this.data = message;
            done.countDown();
        }

        /**
         * Waits at most 10 seconds for the single callback. On timeout the assert fails the test
         * instead of letting it read unset fields.
         */
        Result await() throws InterruptedException {
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, which getPort then reports.
        server = ReportServer.start(0);
        String base = "http://127.0.0.1:" + server.getPort() + "/";
        // The event report gets the base plus updateEventMethod, while ApiClient gets the bare
        // base.
        AdEventReporter.setBaseUrl(base + "updateEventMethod");
        ApiClient.setBaseUrl(base);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void reportAnswersTheAppsAdSwitchState() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The test expects the server to answer with the switch state set here for this app's
        // package, so 0 comes back as "0".
        server.setAdSwitchState(app.getPackageName(), 0);
        Result result = new Result();
        AdEventReporter.reportAdEvent("p1", AdEventReporter.AD_TYPE_REWARD, AdEventReporter.AD_LOAD_SUCCESS, 12.5, result);
        result.await();
        assertEquals(0, result.code);
        assertEquals("0", result.data);

        // 未初始化时直接失败
        AdEventReporter.sContext = null;
        Result notInitialised = new Result();
        AdEventReporter.reportAdEvent("p1", AdEventReporter.AD_TYPE_REWARD, AdEventReporter.AD_LOAD_SUCCESS, 12.5, notInitialised);
        assertEquals(-4, notInitialised.await().code);
    }

    @Test
    public void loginUploadUserInfoAndDonate() throws Exception {
        Result login = new Result();
        AdEventReporter.login("alice", login);
        assertEquals("alice", login.await().data);
        // bob is logged in so that the later donation has a receiver.
        Result other = new Result();
        AdEventReporter.login("bob", other);
        other.await();

        ApiClient.AdUploadParams params = new ApiClient.AdUploadParams("alice");
        params.adLoadState = AdEventReporter.AD_LOAD_SUCCESS;
        params.eCpm = 250;
        params.juHeAdPosId = "p1";
        Result upload = new Result();
        AdEventReporter.uploadAd(params, upload);
        // The success payload for this upload is expected to be "3".
        assertEquals("3", upload.await().data);

        // 服务器给 "3.50"，客户端截去小数
        Result info = new Result();
        AdEventReporter.getUserInfo("alice", info);
        assertEquals("3", info.await().data);

        Result donate = new Result();
        // alice gives bob 2 points. The donation must succeed, and bob's info must then read "2".
        AdEventReporter.donatePoint("alice", "bob", "2", donate);
        assertEquals(0, donate.await().code);
        Result bobInfo = new Result();
        AdEventReporter.getUserInfo("bob", bobInfo);
        assertEquals("2", bobInfo.await().data);

        // 超过余额被拒绝
        Result refused = new Result();
        AdEventReporter.donatePoint("alice", "bob", "5", refused);
        refused.await();
        // Only a nonzero code and a non-empty message are checked, not any particular error.
        assertTrue(refused.code != 0);
        assertFalse(refused.data.isEmpty());
    }
}
