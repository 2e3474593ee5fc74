/*
 * Stand-in for a phone maker's OAID helper that reaches a hidden vendor system class once at init. That
 * class does not exist on this machine, so init finds nothing, the device is unsupported and no id is given.
 */
package staticoaid;

import android.content.Context;

public class StaticOaid {
  public static boolean init(Context context) {
    return false;
  }

  public static boolean isSupported() {
    return false;
  }

  public static String getOaid(Context context) {
    return null;
  }
}
