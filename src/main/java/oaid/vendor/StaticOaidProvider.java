/*
 * Returns the OAID from StaticOaid after initializing it once per provider instance, or null when
 * unsupported or the context is null.
 */
package oaid.vendor;

import oaidlog.OaidLog;

import staticoaid.StaticOaid;

import android.content.Context;

import oaid.core.OaidProvider;

public class StaticOaidProvider implements OaidProvider {
    public boolean initialized = false;

    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }
        // Init runs only on the first call with a non-null context, while support is checked again
        // on every call.
        if (!initialized) {
            StaticOaid.init(context);
            initialized = true;
        }
        boolean supported = StaticOaid.isSupported();
        OaidLog.log("getOAID", "isSupported", supported);
        if (!supported) {
            return null;
        }
        return StaticOaid.getOaid(context);
    }
}
