/*
 * Returns the OAID from ServiceOaid only when ServiceOaid reports support, which it checks without
 * the context; otherwise returns null.
 */
package oaid.vendor;

import oaidlog.OaidLog;

import serviceoaid.ServiceOaid;

import android.content.Context;

import oaid.core.OaidProvider;

public class ServiceOaidProvider implements OaidProvider {
  @Override
  public String getOaid(Context context) {
    if (context == null) return null;
    boolean supported = ServiceOaid.isSupported();
    OaidLog.log("getOAID", "isSupported", supported);
    if (!supported) {
      return null;
    }
    return ServiceOaid.getOaid(context);
  }
}
