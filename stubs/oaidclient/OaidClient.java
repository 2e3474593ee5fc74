/*
 * Stand-in for a phone maker's long-lived OAID client that connects to a vendor id system service. That
 * service does not exist on this machine, so init never reports 1 (connected) and no id is given.
 */
package oaidclient;

import android.content.Context;

public class OaidClient {
  /** Called when the connection state changes; the stand-in never connects. */
  public interface Listener {
    void onConnected(boolean connected);
  }

  /** Returns 1 when connected to the id service, -1 when there is none. */
  public int init(Context context, Listener listener) {
    return -1;
  }

  public boolean isAvailable() {
    return false;
  }

  public String getOaid() {
    return null;
  }
}
