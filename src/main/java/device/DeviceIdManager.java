package device;

import android.content.Context;
import android.provider.Settings;

/**
 * Holds the device id: read from the system's Android id, kept by the store in SharedPreferences.
 */
public class DeviceIdManager {
    private static final DeviceIdManager INSTANCE = new DeviceIdManager();
    private static final DeviceIdStore STORE = new DeviceIdStore();

    private volatile Context context;

    public static DeviceIdManager getInstance() {
        return INSTANCE;
    }

    public static DeviceIdStore getDeviceIdStore() {
        return STORE;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** The Android id, or null while no context was given or the system has none yet. */
    public String getDeviceId() {
        Context ctx = context;
        return ctx == null ? null : Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static class DeviceIdStore {
        public static final String PREFS = "device_id_store";
        public static final String KEY_DEVICE_ID = "device_id";

        public void setDeviceId(String deviceId) {
            Context ctx = INSTANCE.context;
            if (ctx != null) {
                ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_DEVICE_ID, deviceId).apply();
            }
        }
    }
}
