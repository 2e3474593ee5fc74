/*
 * Tests OaidHelper.getOaid under Robolectric: it reads the id from Samsung's bound device-id
 * service or from Nubia's content provider depending on the manufacturer, gives null for other
 * makers, and refuses a null context or a call on the main thread. Each test first clears the
 * helper's static state, then runs the call on a worker thread while the test pumps the main
 * looper.
 */
package oaid.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import deviceid.DeviceIdInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class OaidHelperTest {
  private final Application app = ApplicationProvider.getApplicationContext();

  @Before
  public void reset() {
    // OaidHelper keeps its chosen provider and an initialized flag in statics that outlive a test,
    // so without clearing them a test would inherit the outcome of an earlier one.
    OaidHelper.provider = null;
    OaidHelper.initialized = false;
  }

  /** Runs getOaid on a worker thread while the main looper keeps delivering callbacks. */
  private String oaidOnWorker() throws Exception {
    // getOaid must run off the main thread (see the last test), but Robolectric runs main-looper
    // work only when idled, so this loop idles the looper every 5 ms until the worker's call
    // completes.
    FutureTask<String> task = new FutureTask<>(() -> OaidHelper.getOaid(app));
    new Thread(task).start();
    while (!task.isDone()) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(5);
    }
    // Any exception thrown by getOaid comes back here wrapped in an ExecutionException.
    return task.get();
  }

  @Test
  public void samsungReadsIdFromBoundDeviceIdService() throws Exception {
    ShadowBuild.setManufacturer("samsung");
    Intent intent = new Intent().setClassName("com.samsung.android.deviceidservice",
        "com.samsung.android.deviceidservice.DeviceIdService");
    // Binding to exactly this intent hands back the stub binder, so getOaid receives the fixed
    // string through the AIDL interface.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
        new ComponentName("com.samsung.android.deviceidservice", "DeviceIdService"),
        new DeviceIdInterface.Stub() {
          @Override
          public String getOaid() {
            return "samsung-oaid-1";
          }
        });
    assertEquals("samsung-oaid-1", oaidOnWorker());
    // One unbound connection afterwards shows that getOaid unbinds the service after reading the
    // id.
    assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
  }

  public static class NubiaProvider extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
      // The id sits in the second column of the first of two rows, so a reader that took column 0
      // or the last row would fail the assertion.
      MatrixCursor c = new MatrixCursor(new String[] {"other", "device_ids_grndid"});
      c.addRow(new Object[] {"x", "nubia-oaid-7"});
      c.addRow(new Object[] {"y", "second-row"});
      return c;
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues v) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  @Test
  public void nubiaReadsFirstRowOfDeviceIdProvider() throws Exception {
    ShadowBuild.setManufacturer("nubia");
    Robolectric.setupContentProvider(NubiaProvider.class, "cn.nubia.provider.deviceid.dataid");
    assertEquals("nubia-oaid-7", oaidOnWorker());
  }

  @Test
  public void unknownMakerGivesNullAndIsNotRetried() throws Exception {
    // The first call with an unknown maker settles the helper's state.
    ShadowBuild.setManufacturer("acme");
    assertNull(oaidOnWorker());
    // After switching to nubia with its provider present, the second call still gives null, so the
    // result is not recomputed until reset clears the statics.
    ShadowBuild.setManufacturer("nubia");
    Robolectric.setupContentProvider(NubiaProvider.class, "cn.nubia.provider.deviceid.dataid");
    assertNull(oaidOnWorker());
  }

  @Test
  public void nullContextAndMainThreadAreRefused() {
    assertEquals("Context is null", assertThrows(RuntimeException.class, () -> OaidHelper.getOaid(null)).getMessage());
    // The test thread is Robolectric's main thread, so this call is refused with
    // IllegalStateException.
    assertThrows(IllegalStateException.class, () -> OaidHelper.getOaid(app));
  }
}
