/*
 * Tests that the tasks TaskManager posts on the given handler read Settings.Secure.ANDROID_ID
 * every 15 s. The value "0" is not stored, and once a real id appears it is saved under
 * DeviceIdStore.KEY_DEVICE_ID and polling stops.
 */
package task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import device.DeviceIdManager.DeviceIdStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // only this task on the main looper, not the app's start-up work
public class TaskManagerTest {
  @Test
  public void pollsEvery15sUntilDeviceIdAppearsThenStoresIt() {
    Application app = ApplicationProvider.getApplicationContext();
    ShadowLooper looper = shadowOf(Looper.getMainLooper());
    SharedPreferences prefs = app.getSharedPreferences(DeviceIdStore.PREFS, 0);
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0");

    TaskManager.create(new Handler(Looper.getMainLooper()), app).runAll();
    looper.idle();
    assertNull(prefs.getString(DeviceIdStore.KEY_DEVICE_ID, null));
    // After the first run, exactly one poll is queued, 15 000 ms after the current uptime.
    assertEquals(15_000, looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());

    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "7123abcd");
    // At 14 s the poll has not run yet, so nothing is stored even though the id has already
    // changed.
    looper.idleFor(Duration.ofSeconds(14));
    assertNull(prefs.getString(DeviceIdStore.KEY_DEVICE_ID, null));
    // This final second reaches the 15 s post.
    looper.idleFor(Duration.ofSeconds(1));
    assertEquals("7123abcd", prefs.getString(DeviceIdStore.KEY_DEVICE_ID, null));
    // Duration.ZERO means nothing is queued, so no further poll follows the store.
    assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
  }
}
