/*
 * Stand-in for the ad SDK's plug-in (ATS) annotation that gives a method of an ATS API its call id; the
 * SDK's loader reads it at run time.
 */
package com.bytedance.sdk.openadsdk.ats;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ATSMethod {
    int value();
}
