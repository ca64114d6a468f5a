/*
 * Stand-in for the GIPHY core models (com.giphy.sdk, not served here): the renditions of a Media.
 */
package com.giphy.sdk.core.models;

public class Images {

    private final Image downsized;
    private final Image downsizedSmall;

    public Images(Image downsized, Image downsizedSmall) {
        this.downsized = downsized;
        this.downsizedSmall = downsizedSmall;
    }

    public Image getDownsized() {
        return downsized;
    }

    public Image getDownsizedSmall() {
        return downsizedSmall;
    }
}
