/*
 * Holds collection settings with fixed defaults and exposes them through read-only getters. No
 * setters exist, so every instance reports the same values.
 */
package config;

public class CollectConfig {
    /**
     * Crash endpoint returned by getCrashUrl. The session endpoint is kept separately in
     * sessionUrl.
     */
    private String crashUrl = "https://apmplus.volces.com/apm/collect/crash";

    // 异常采集是否开启
    private boolean enabled = true;
    //session上报地址
    private String sessionUrl="https://apmplus.volces.com/monitor/collect/c/session";
    //采样率
    private int sampleRate = 1;
    //异常内容长度限制
    private int maxLength = 512;
    //只在wifi下采集
    private boolean wifiOnly = false;
    // debug模式
    private boolean debugMode = false;

    public String getCrashUrl(){
        return crashUrl;
    }

    public boolean isEnabled() {
        return enabled;
    }
    public boolean isWifiOnly(){
        return wifiOnly;
    }

    public String getSessionUrl(){
        return sessionUrl;
    }

    public int getSampleRate(){
        return sampleRate;
    }

    public int getMaxLength(){
        return maxLength;
    }
}
