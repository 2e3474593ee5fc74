/*
 * Mutable holder for one report, filled through setters: an enabled flag, a name, a JSON body and
 * a session id.
 */
package payload;

import org.json.JSONObject;

public class ReportPayload {

    private boolean enabled;

    private String name;

    /**
     * Keeps the exact JSONObject passed to setJson, so later changes made by the caller show
     * through getJson.
     */
    private JSONObject json;

    private String sessionId;

    public JSONObject getJson() {
        return json;
    }

    public void setSessionId(String sid) {
        this.sessionId = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
