package com.drasazo.photoonvideo.helper;

import java.util.Arrays;
import java.util.List;

/**
 * Bounds of a rectangle rotated about its centre, as ffmpeg's rotate filter with
 * ow=rotw():oh=roth() outputs it.
 */
public class RotateRectangleBounds {

    public static class Point {
        private final float x;
        private final float y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Rotates the corners by degrees (clockwise on screen, as View.getRotation) about their
     * centre. Returns minX, minY, maxX, maxY: the first two are the overlay position of the
     * rotated image.
     */
    public List<Double> rotateRectangleBounds(List<Point> corners, float degrees) {
        // The centre is the mean of the corners, which for a rectangle's four corners is its
        // middle. An empty list returns ±Double.MAX_VALUE.
        double centerX = 0;
        double centerY = 0;
        for (Point point : corners) {
            centerX += point.x;
            centerY += point.y;
        }
        centerX /= corners.size();
        centerY /= corners.size();

        double cos = Math.cos(Math.toRadians(degrees));
        double sin = Math.sin(Math.toRadians(degrees));
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
        // -MAX_VALUE, not MIN_VALUE, because Double.MIN_VALUE is the smallest positive double.
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (Point point : corners) {
            double dx = point.x - centerX;
            double dy = point.y - centerY;
            // Screen y grows downward, so a positive angle turns clockwise. For example, a 100x50
            // box at 0,0 turned 90° gives 25, -25, 75, 75.
            double x = centerX + dx * cos - dy * sin;
            double y = centerY + dx * sin + dy * cos;
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);
            maxX = Math.max(maxX, x);
            maxY = Math.max(maxY, y);
        }
        return Arrays.asList(minX, minY, maxX, maxY);
    }
}
