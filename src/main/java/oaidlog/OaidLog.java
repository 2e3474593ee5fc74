/*
 * Logs one boolean result at debug level as "method key=value".
 */
package oaidlog;

import android.util.Log;

public class OaidLog {
  public static void log(String method, String key, boolean value) {
    Log.d("OaidLog", method + " " + key + "=" + value);
  }
}
