package com.drasazo.photoonvideo.timelineeditor.bean;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * One block on the timeline: the song, or a photo or GIF overlay. Its rectangle is in
 * ChartletView content coordinates, where x includes the left border of half the screen width.
 */
public class ChartletBean {

    /**
     * SONG marks the music block, IMAGE a photo or GIF overlay.
     */
    public enum ChartletType {
        SONG, IMAGE
    }

    // Photo ids start at 1, so the song can never match an overlay.
    private static final int ID_SONG = -1;

    private final ChartletType type;
    private final int idPhoto;
    private final String songName;
    private Bitmap bitmap;
    private boolean canStretch;
    /**
     * Final and handed out live, so it is only ever changed in place, never replaced.
     */
    private final RectF backRectF = new RectF();

    public ChartletBean(String songName) {
        this.type = ChartletType.SONG;
        this.idPhoto = ID_SONG;
        this.songName = songName;
    }

    /**
     * The thumbnail may be null; ChartletView then draws the block without pictures.
     */
    public ChartletBean(int idPhoto, Bitmap thumbnail) {
        this.type = ChartletType.IMAGE;
        this.idPhoto = idPhoto;
        this.songName = null;
        this.bitmap = thumbnail;
    }

    public ChartletType getType() {
        return type;
    }

    public int getIdPhoto() {
        return idPhoto;
    }

    public String getSongName() {
        return songName;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * True while the block is selected: it shows its stretch handles and they take touches.
     */
    public boolean isCanStretch() {
        return canStretch;
    }

    public void setCanStretch(boolean canStretch) {
        this.canStretch = canStretch;
    }

    /**
     * The live rectangle; ChartletView sets it when the block is added and moves it in place.
     */
    public RectF getBackRectF() {
        return backRectF;
    }
}
