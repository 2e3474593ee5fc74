/*
 * Plain mutable holder: each setter stores the reference it receives, and the matching getter
 * returns that same reference, so later changes to a passed map or JSON object show through.
 */
package ugeno.widget;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * 渲染上下文
 */
public class RenderContext {

    /**
     * Per-render inputs: context, style JSON, data JSON and variables. Each stays null until set.
     */
    private Context context;
    private JSONObject styleJson;
    private JSONObject dataJson;
    private Map<String,Object> variables;


    public Map<String, Object> getVariables() {
        return variables;
    }

    /**
     * Replaces any earlier data JSON outright; the old and new objects are not merged.
     */
    public void setDataJson(JSONObject dataJson) {
        this.dataJson = dataJson;
    }

    public JSONObject getDataJson() {
        return dataJson;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setStyleJson(JSONObject styleJson) {
        this.styleJson = styleJson;
    }

    public void setVariables(Map<String, Object> variables) {
        this.variables = variables;
    }

    public Context getContext() {
        return context;
    }
}
