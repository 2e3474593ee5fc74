package itemlist;

import org.json.JSONObject;

/**
 * One row of a templated list: the view type (the hashCode of the name of the child template
 * that draws it) and the row's JSON data.
 */
public class ItemData {

    private final int viewType;
    private final JSONObject data;

    public ItemData(int viewType, JSONObject data) {
        this.viewType = viewType;
        this.data = data;
    }

    public int getViewType() {
        return viewType;
    }

    public JSONObject getData() {
        return data;
    }
}
