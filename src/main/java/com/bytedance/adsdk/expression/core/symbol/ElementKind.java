package com.bytedance.adsdk.expression.core.symbol;

import types.ResultType;

/**
 * Enum for element kinds (methods) implementing ResultType
 */
public enum ElementKind implements ResultType {
    /**
     * RightParenParser treats a node of this kind as the opener of a call's argument list.
     */
    METHOD
}
