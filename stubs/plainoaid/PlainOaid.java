/*
 * Stand-in for a phone maker's OAID helper that reads a vendor system property and id provider. Neither
 * exists on this machine, so the device is reported unsupported and no id is given.
 */
package plainoaid;

import android.content.Context;

public class PlainOaid {
  public static boolean isSupported() {
    return false;
  }

  public static String getOaid(Context context) {
    return null;
  }
}
