/*
 * Returns the OAID from HelperOaid only when HelperOaid reports this context as supported; a null
 * context or no support gives null.
 */
package oaid.vendor;

import oaidlog.OaidLog;

import helperoaid.HelperOaid;

import android.content.Context;

import oaid.core.OaidProvider;

public class HelperOaidProvider implements OaidProvider {
  @Override
  public String getOaid(Context context) {
    if (context == null) return null;
    boolean supported = HelperOaid.isSupported(context);
    OaidLog.log("getOAID", "isSupported", supported);
    if (!supported) {
      return null;
    }
    return HelperOaid.getOaid(context);
  }
}
