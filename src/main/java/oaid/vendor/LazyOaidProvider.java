/*
 * Answers OAID requests through a single OaidClient per provider instance.
 */
package oaid.vendor;

import oaidlog.OaidLog;

import android.content.Context;

import oaidclient.OaidClient;

import oaid.core.OaidProvider;

/**
 * 基于 helper 的延迟初始化 OAID 提供者，确保最多只初始化一次。
 */
public class LazyOaidProvider implements OaidProvider {
    public boolean initialized = false; // 标记是否已初始化
    public boolean supported = false;   // 缓存初始化结果
    public OaidClient helper;      // 对应厂商的具体实现

    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }
        if (!initialized) {
            helper = new OaidClient();
            // Only an init result of 1 counts as supported, and that outcome is kept for this
            // instance, so a failed first init is never retried.
            supported = helper.init(context, null) == 1;
            initialized = true;
        }
        OaidLog.log("getOAID", "isSupported", supported);
        // Even after a successful init, availability is checked again on every call before the
        // OAID is read.
        if (!supported || !helper.isAvailable()) {
            return null;
        }
        return helper.getOaid();
    }
}
