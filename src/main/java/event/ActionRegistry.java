package event;

import com.bytedance.adsdk.ugeno.interaction.action.LoopAction;
import com.bytedance.adsdk.ugeno.interaction.action.SlideAction;
import com.bytedance.adsdk.ugeno.interaction.action.TapAction;

import java.util.HashMap;
import java.util.Map;

/**
 * The action-creator registry Action.ActionFactory looks creators up in: callback type to creator.
 * Tap, slide and loop are registered when the class loads.
 */
public class ActionRegistry {

    private static final Map<String, ActionCreator> creators = new HashMap<>();

    static {
        creators.put("tap", TapAction::new);
        creators.put("slide", SlideAction::new);
        creators.put("loop", LoopAction::new);
    }

    /** Null for an unknown or null key. */
    public static ActionCreator getCreator(String key) {
        return creators.get(key);
    }
}
