package device.cache;

/**
 * 设备信息载体接口，用于统一读取 IMSI、Android_ID 等设备标识
 */
public interface DeviceInfo {

    /** 获取 IMSI */
    String getSubscriberId();

    /** 获取系统 Android_ID */
    String getAndroidId();

    /**
     * Reports background running state; unlike the getters above, not a device identifier.
     */
    boolean isBackgroundRunning();
}
