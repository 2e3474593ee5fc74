package com.bytedance.adsdk.ugeno.flexbox;

import android.content.Context;
import android.view.View;

import com.bytedance.adsdk.ugeno.core.ViewContainer;

/**
 * A container component whose children wrap into flex lines (FlexboxLayout).
 */
public class FlexContainer extends ViewContainer<FlexboxLayout> {

    public FlexContainer(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        return new FlexboxLayout(context);
    }
}
