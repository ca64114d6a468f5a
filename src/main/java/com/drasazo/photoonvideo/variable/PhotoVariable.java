package com.drasazo.photoonvideo.variable;

/**
 * Static fields last as long as the process and are shared by every screen.
 */
public class PhotoVariable {
    // Id counter of the overlays and their timeline blocks, incremented before use.
    public static int photoCount;
    // Child index in layout_add_view of the selected overlay.
    public static int currentPhotoIndex;
    public static int currentIdBean;
}
