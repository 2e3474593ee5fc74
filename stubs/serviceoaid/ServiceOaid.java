/*
 * Stand-in for a phone maker's OAID helper that binds a vendor id system service. That service does not
 * exist on this machine, so the device is reported unsupported and no id is given.
 */
package serviceoaid;

import android.content.Context;

public class ServiceOaid {
  public static boolean isSupported() {
    return false;
  }

  public static String getOaid(Context context) {
    return null;
  }
}
