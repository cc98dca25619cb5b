/*
 * Robolectric tests of device ID handling. The first two tests read the ID through
 * DeviceIdManager: a usable ANDROID_ID must give its MD5 as 32 lowercase hex characters, and an
 * ANDROID_ID the manager rejects must give a random ID of the same form. In both tests the result
 * is reused on later calls. The third test drives DeviceIdStorageHelper through save, read, remove
 * and clear. All three tests share the Robolectric application context.
 */
package com.test.ad.demo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The lambda can only write to effectively final locals, so a one-element array captures the
     * ID. The method returns null unless getDeviceId calls back before it returns.
     */
    private String deviceId() throws Exception {
        final String[] id = new String[1];
        DeviceIdManager.getDeviceId(app, deviceId -> id[0] = deviceId);
        return id[0];
    }

    @Test
    public void androidIdGivesItsMd5AndIsCached() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        // MD5("abc")
        assertEquals("900150983cd24fb0d6963f7d28e17f72", deviceId());
        // ANDROID_ID changes to "def", but the expected result is still the digest of "abc". This
        // shows the first ID was kept, not recomputed.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "def");
        assertEquals("900150983cd24fb0d6963f7d28e17f72", deviceId());
    }

    @Test
    public void invalidAndroidIdGivesCachedRandomId() throws Exception {
        // The test treats this ANDROID_ID as invalid, so the result must not be derived from it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String id = deviceId();
        assertTrue(id.matches("[0-9a-f]{32}"));
        // A second call must give the same random ID, so the random ID is stored rather than
        // generated again.
        assertEquals(id, deviceId());
    }

    @Test
    public void storageHelperKeepsAndRemovesTheId() {
        // init comes first, and right after it the test expects no ID to be stored.
        DeviceIdStorageHelper.init(app);
        assertFalse(DeviceIdStorageHelper.hasDeviceId());
        DeviceIdStorageHelper.saveDeviceId("id-1");
        assertTrue(DeviceIdStorageHelper.hasDeviceId());
        assertEquals("id-1", DeviceIdStorageHelper.getDeviceId());
        DeviceIdStorageHelper.removeDeviceId();
        assertNull(DeviceIdStorageHelper.getDeviceId());
        DeviceIdStorageHelper.saveDeviceId("id-2");
        // clearAll must remove a saved ID just as removeDeviceId does.
        DeviceIdStorageHelper.clearAll();
        assertFalse(DeviceIdStorageHelper.hasDeviceId());
    }
}
