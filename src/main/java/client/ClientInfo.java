package client;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored client (terminal) identity: the id the payment server gave this install and its extra
 * info. Both are empty until stored.
 */
public final class ClientInfo {
    private final String id;
    private final String extraInfo;

    private ClientInfo(String id, String extraInfo) {
        this.id = id;
        this.extraInfo = extraInfo;
    }

    public static ClientInfo load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("client_info", Context.MODE_PRIVATE);
        return new ClientInfo(prefs.getString("client_id", ""), prefs.getString("extra_info", ""));
    }

    public String getId() {
        return this.id;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }
}
