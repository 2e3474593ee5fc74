package util;

import org.json.JSONObject;

import java.util.Iterator;

import core.BusinessToken;

/**
 * Handles the parts of a config server response beyond "st_sdk_config": extractArgs picks them out,
 * apply hands them on (here: to the log). The SDK config itself may be null.
 */
public final class ConfigProcessor {
    public static JSONObject extractArgs(BusinessToken token, JSONObject response) {
        JSONObject args = new JSONObject();
        for (Iterator<String> keys = response.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!"st_sdk_config".equals(key)) {
                try {
                    args.put(key, response.opt(key));
                } catch (Exception e) {
                    LogUtils.printException(e);
                }
            }
        }
        return args;
    }

    public static void apply(BusinessToken token, JSONObject sdkConfig, JSONObject args) {
        LogUtils.logInfo("DynCon", "sdk config " + (sdkConfig != null) + ", other keys " + args.names());
    }
}
