package com.bytedance.adsdk.expression.core.symbol;

import types.ResultType;

/**
 * Enum for the kinds of values a token can evaluate to, implementing ResultType
 */
public enum TokenType implements ResultType {
    OPERATOR_RESULT, // 操作符结果
    BRACKET, // 中括号
    VARIABLE, // 变量
    PROPERTY, // 对象的字段
    /**
     * RightParenParser checks ElementKind.METHOD, so a node typed with this METHOD does not open
     * an argument list.
     */
    METHOD, // 函数或者方法
    STRING, // 文本
    NUMBER, // 数字
    TYPE, // 类型

    TYPE_ENUM, // 枚举
    ENUM, // 枚举
    CONSTANT, // 常量
}
