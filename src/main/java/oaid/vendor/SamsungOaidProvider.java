/*
 * Gets the OAID by binding to a system device-ID service, waiting up to five seconds for its
 * binder, calling getOaid through that interface, then unbinding. BinderWaiter passes the binder
 * from the connection callback to the waiting caller through a blocking queue.
 */
package oaid.vendor;

import deviceid.DeviceIdInterface;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import oaid.core.OaidProvider;

public class SamsungOaidProvider implements OaidProvider {
  @Override
  public String getOaid(Context context) {
    String oaid = null;
    BinderWaiter binderWaiter = new BinderWaiter();
    Intent intent = new Intent();
    intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
    // If bindService returns false, null is returned at once with no wait and no unbind.
    if (context.bindService(intent, binderWaiter, Context.BIND_AUTO_CREATE)) {
      try {
        // Any exception while waiting for the binder or calling the service is swallowed, leaving
        // oaid null.
        DeviceIdInterface deviceidInterface = DeviceIdInterface.Stub.asInterface(binderWaiter.takeBinder());
        oaid = deviceidInterface.getOaid();
      } catch (Exception ignored) {
      } finally {
        // Runs on both success and failure, so a successful binding is always released.
        context.unbindService(binderWaiter);
      }
    }
    return oaid;
  }

  public static final class BinderWaiter implements ServiceConnection {
    /**
     * Set by the first takeBinder call; a second call throws IllegalStateException, so each waiter
     * serves one binding.
     */
    public boolean bound = false;
    public final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<>();

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      try {
        this.queue.put(service);
      } catch (InterruptedException ignored) {
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    // 最多等待5秒获取服务绑定结果，只允许调用一次
    public IBinder takeBinder() throws InterruptedException {
      if (this.bound) {
        throw new IllegalStateException();
      } else {
        this.bound = true;
        // Returns null if no binder arrives within five seconds.
        return this.queue.poll(5L, TimeUnit.SECONDS);
      }
    }
  }
}
