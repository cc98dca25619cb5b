/*
 * Checks the manifest wiring in three steps. The running Application must be StartApplication. Its
 * startup must already have initialised AdEventReporter, so a report reaches the network. Finally,
 * the launcher intent must resolve to SplashActivity, which then starts.
 */
package com.calnezo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.calnezo.start.ui.SplashActivity;
import com.test.ad.demo.util.AdEventReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartApplicationTest {

    @Test
    public void manifestApplicationInitialisesReporterAndLauncherStarts() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof StartApplication);

        // 已初始化：上报不再以 -4 失败，而是走到网络（无人监听的端口给 -1）
        int freePort;
        // Binding to port 0 asks the OS for a free port. Closing the socket leaves nothing
        // listening there, so the report's connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            freePort = socket.getLocalPort();
        }
        // Points reports at that closed local port instead of the configured address.
        AdEventReporter.setBaseUrl("http://127.0.0.1:" + freePort + "/updateEventMethod");
        // The code sits in an array so the anonymous callback can write it. The latch lets the
        // test wait for the reporter's asynchronous answer.
        final int[] code = {0};
        final CountDownLatch done = new CountDownLatch(1);
        AdEventReporter.reportAdEvent("p1", AdEventReporter.AD_TYPE_BANNER, AdEventReporter.AD_LOAD_SUCCESS, 1.0,
                new AdEventReporter.AdEventCallback() {
                    @Override
                    public void onSuccess(int adSwitchState) {
                        done.countDown();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        code[0] = errorCode;
                        done.countDown();
                    }
                });
        // Fails if neither callback runs within ten seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // If onSuccess ran instead, the code stays 0 and this check fails.
        assertEquals(-1, code[0]);

        // 启动器 Activity 来自清单
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(SplashActivity.class.getName(), info.activityInfo.name);
        // Building with the launcher intent runs create, start and resume, so startup must not
        // crash.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertTrue(splash instanceof SplashActivity);
    }
}
