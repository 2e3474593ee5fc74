package stats;

import core.BusinessToken;

import util.LogUtils;

/**
 * Records the cashier's telemetry events to the log. The token may be null.
 */
public final class EventRecorder {
    public static void recordAction(BusinessToken token, String category, String action, String value) {
        LogUtils.logInfo("event", category + "|" + action + "|" + value);
    }

    public static void recordEvent(BusinessToken token, String category, String value) {
        LogUtils.logInfo("event", category + "|" + value);
    }

    public static void recordError(BusinessToken token, String category, String error, String value) {
        LogUtils.logInfo("error", category + "|" + error + "|" + value);
    }
}
