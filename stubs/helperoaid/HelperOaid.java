/*
 * Stand-in for a phone maker's OAID helper that asks a vendor system package for the id. That system
 * package does not exist on this machine, so the device is reported unsupported and no id is given.
 */
package helperoaid;

import android.content.Context;

public class HelperOaid {
  public static boolean isSupported(Context context) {
    return false;
  }

  public static String getOaid(Context context) {
    return null;
  }
}
