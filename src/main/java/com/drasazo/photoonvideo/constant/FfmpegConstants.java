/*
 * Distinct integer codes from 1 to 11 that name media operations: converting, cutting,
 * concatenating and compressing, adding a photo, music or GIF, and two music-cutting variants.
 */
package com.drasazo.photoonvideo.constant;

public class FfmpegConstants {
    public final static int convertVideo = 1;
    public final static int cutVideo = 2;
    public final static int convertMusic = 3;
    public final static int cutMusic = 4;
    public final static int concatMusic = 5;
    public final static int addPhoto = 6;
    public final static int addMusic = 7;
    public final static int addGif = 8;
    public final static int cutMusicAfterConcat = 9;
    public final static int cutMusicNotConcat = 10;
    public final static int compressVideo = 11;
}
