/*
 * Stand-in for the GIPHY core models (com.giphy.sdk, not served here): a GIF of the search
 * service. The service can't be reached, so only the code that selects one makes it.
 */
package com.giphy.sdk.core.models;

public class Media {

    private final Images images;

    public Media(Images images) {
        this.images = images;
    }

    public Images getImages() {
        return images;
    }
}
