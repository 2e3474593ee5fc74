/*
 * Returns the OAID from PlainOaid only when PlainOaid reports support, which it checks without the
 * context; otherwise returns null.
 */
package oaid.vendor;

import oaidlog.OaidLog;

import plainoaid.PlainOaid;

import android.content.Context;

import oaid.core.OaidProvider;

public class PlainOaidProvider implements OaidProvider {
  @Override
  public String getOaid(Context context) {
    if (context == null) return null;
    boolean supported = PlainOaid.isSupported();
    OaidLog.log("getOAID", "isSupported", supported);
    if (!supported) {
      return null;
    }
    return PlainOaid.getOaid(context);
  }
}
