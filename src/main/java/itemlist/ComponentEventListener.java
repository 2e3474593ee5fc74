package itemlist;

import com.bytedance.adsdk.ugeno.core.BaseComponent;

/**
 * Host callback for row exposure: a row's component became the shown (centre) item, or stopped
 * being it.
 */
public interface ComponentEventListener {

    void onComponentShown(BaseComponent component);

    void onComponentHidden(BaseComponent component);
}
