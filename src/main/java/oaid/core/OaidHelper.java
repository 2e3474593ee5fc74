/*
 * Returns the device OAID by asking a vendor provider chosen once through OaidProviderFactory and
 * delegating each call to it. Any exception from the provider becomes null, and so does a missing
 * provider.
 */
package oaid.core;

import oaid.vendor.OaidProviderFactory;

import android.content.Context;
import android.os.Looper;

public class OaidHelper {

  public static OaidProvider provider;
  public static boolean      initialized = false;

  public synchronized static String getOaid(Context context) {
    if (context == null) throw new RuntimeException("Context is null");
    // Callers must run off the main thread because a provider may block, for example while waiting
    // for a service binding.
    if (Looper.getMainLooper() == Looper.myLooper()) throw new IllegalStateException("Cannot be called from the main thread");
    ensureProvider(context);
    if (provider != null) {
      try {
        return provider.getOaid(context);
      } catch (Exception e) {
        return null;
      }
    }
    return null;
  }

  public static void ensureProvider(Context context) {
    // Once initialized is true the factory is never consulted again, even if it returned null.
    if (provider != null || initialized) return;
    synchronized (OaidHelper.class) {
      if (provider != null || initialized) {
        return;
      }
      provider = OaidProviderFactory.create(context);
      initialized = true;
    }
  }
}
