/*
 * Declares an empty final class with no constants or other members.
 */
package com.bytedance.adsdk.ugeno.core;

public final class Constants2 {
}
