/*
 * Stand-in for the GIPHY UI SDK (com.giphy.sdk, not served here).
 */
package com.giphy.sdk.ui;

public enum GPHContentType {
    gif
}
