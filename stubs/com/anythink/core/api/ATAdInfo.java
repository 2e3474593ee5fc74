/*
 * Stand-in for the ad SDK's ATAdInfo (com.anythink, not served): the description of a shown ad. The stand-in ad
 * service never shows one, so it carries nothing.
 */
package com.anythink.core.api;

public class ATAdInfo {
}
