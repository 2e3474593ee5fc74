package event;

import android.content.Context;

import com.bytedance.adsdk.ugeno.interaction.action.Action;

/**
 * Builds a fresh action of one callback type.
 */
public interface ActionCreator {

    Action create(Context context);
}
