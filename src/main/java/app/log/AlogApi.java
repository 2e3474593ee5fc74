/*
 * Declares a logging interface under the ATSApi name "alog". It covers setup with a context and
 * JSON config, level control, starting and stopping, flushing and uploading a log file. It also
 * covers raw lines and tagged debug, message, trace, event and error entries, some of them with
 * throwables. Each method carries a distinct ATSMethod number, and the numbers do not follow
 * declaration order.
 */
package app.log;

import android.content.Context;

import com.bytedance.sdk.openadsdk.ats.ATSApi;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;

import org.json.JSONObject;

@ATSApi("alog")
public interface AlogApi {

    @ATSMethod(1)
    void init(Context context, JSONObject cfg);

    @ATSMethod(4)
    void setLevel(int level);

    @ATSMethod(5)
    void uploadLog(Context src, String filePath, String description);

    @ATSMethod(6)
    void logLine(String logLine);

    @ATSMethod(7)
    void flush();

    @ATSMethod(13)
    void logErrorException(String tag,String msg,Throwable tr);

    @ATSMethod(3)
    void stopLogging();

    @ATSMethod(14)
    void logEvent(String tag, String event);

    @ATSMethod(17)
    void startLogging();

    @ATSMethod(9)
    void logDebug(String tag, String msg);

    @ATSMethod(10)
    void logMessage(String tag, String msg);

    @ATSMethod(11)
    void logTrace(String tag, String msg);

    @ATSMethod(16)
    void logDebugThrowable(String tag, Throwable t);

    @ATSMethod(15)
    void logDebugException(String tag, String msg, Throwable t);

}
