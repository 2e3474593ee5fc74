package stats;

import core.ToastUtils;

import util.LogUtils;

/**
 * Records the cashier's telemetry events to the log. The token may be null.
 */
public final class EventRecorder {
    public static void recordAction(ToastUtils toastUtils, String category, String action, String value) {
        LogUtils.logInfo("event", category + "|" + action + "|" + value);
    }

    public static void recordEvent(ToastUtils toastUtils, String category, String value) {
        LogUtils.logInfo("event", category + "|" + value);
    }

    public static void recordError(ToastUtils toastUtils, String category, String error, String value) {
        LogUtils.logInfo("error", category + "|" + error + "|" + value);
    }
}
