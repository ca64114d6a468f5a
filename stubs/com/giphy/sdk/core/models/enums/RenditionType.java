/*
 * Stand-in for the GIPHY core models (com.giphy.sdk, not served here).
 */
package com.giphy.sdk.core.models.enums;

public enum RenditionType {
    fixedWidth, downsizedSmall
}
