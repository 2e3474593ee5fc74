package core;

import android.content.Context;

/**
 * SDK-wide holder of the application Context and the client id. init must run before any config
 * or header call reads them.
 */
public final class SdkContext {
    private static final SdkContext INSTANCE = new SdkContext();
    private static volatile boolean flagSet;
    private volatile Context context;
    private volatile String clientId;

    public static SdkContext getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String clientId) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.clientId = clientId;
    }

    public Context getContext() {
        return this.context;
    }

    public String getClientId() {
        return this.clientId;
    }

    public static boolean isFlagSet() {
        return flagSet;
    }
}
