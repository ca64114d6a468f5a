/*
 * Replacement for com.waynejo:androidndkgif's GifDecoder (its native library can't load on the
 * JVM): decodes every frame of a GIF file in Java with javax.imageio's GIF reader.
 */
package com.waynejo.androidndkgif;

import android.graphics.Bitmap;

import org.w3c.dom.Node;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;

public class GifDecoder {

    private final List<Bitmap> frames = new ArrayList<>();
    private int width;
    private int height;

    /**
     * Decodes every frame, each drawn at its offset on the GIF's logical screen over the frames
     * before it. Returns false, with no frames and a 0 x 0 size, when the file is not a readable
     * GIF.
     */
    public boolean load(String path) {
        frames.clear();
        width = 0;
        height = 0;
        Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("gif");
        if (!readers.hasNext()) return false;
        ImageReader reader = readers.next();
        try (ImageInputStream input = ImageIO.createImageInputStream(new File(path))) {
            if (input == null) return false;
            reader.setInput(input, false, false);
            int count = reader.getNumImages(true);
            Node screen = child(reader.getStreamMetadata(), "javax_imageio_gif_stream_1.0", "LogicalScreenDescriptor");
            int w = intAttr(screen, "logicalScreenWidth");
            int h = intAttr(screen, "logicalScreenHeight");
            if (w <= 0 || h <= 0) {
                w = reader.getWidth(0);
                h = reader.getHeight(0);
            }
            // The canvas starts transparent; every frame is composed on it in non-premultiplied
            // ARGB, the form Bitmap.createBitmap(int[], ...) takes.
            int[] canvas = new int[w * h];
            List<Bitmap> decoded = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                BufferedImage image = reader.read(i);
                IIOMetadata metadata = reader.getImageMetadata(i);
                Node descriptor = child(metadata, "javax_imageio_gif_image_1.0", "ImageDescriptor");
                Node control = child(metadata, "javax_imageio_gif_image_1.0", "GraphicControlExtension");
                int left = intAttr(descriptor, "imageLeftPosition");
                int top = intAttr(descriptor, "imageTopPosition");
                String disposal = control != null ? control.getAttributes().getNamedItem("disposalMethod").getNodeValue() : "none";
                int[] previous = "restoreToPrevious".equals(disposal) ? canvas.clone() : null;

                int fw = image.getWidth();
                int fh = image.getHeight();
                int[] pixels = image.getRGB(0, 0, fw, fh, null, 0, fw);
                for (int y = 0; y < fh; y++) {
                    int cy = top + y;
                    if (cy < 0 || cy >= h) continue;
                    for (int x = 0; x < fw; x++) {
                        int cx = left + x;
                        // GIF transparency is all or nothing: a transparent pixel keeps what is
                        // below it.
                        if (cx >= 0 && cx < w && (pixels[y * fw + x] >>> 24) != 0) {
                            canvas[cy * w + cx] = pixels[y * fw + x];
                        }
                    }
                }
                decoded.add(Bitmap.createBitmap(canvas, w, h, Bitmap.Config.ARGB_8888));

                // Disposal prepares the canvas for the next frame.
                if ("restoreToBackgroundColor".equals(disposal)) {
                    for (int y = Math.max(top, 0); y < Math.min(top + fh, h); y++) {
                        for (int x = Math.max(left, 0); x < Math.min(left + fw, w); x++) {
                            canvas[y * w + x] = 0;
                        }
                    }
                } else if (previous != null) {
                    canvas = previous;
                }
            }
            if (decoded.isEmpty()) return false;
            frames.addAll(decoded);
            width = w;
            height = h;
            return true;
        } catch (IOException | RuntimeException e) {
            // javax.imageio reports a broken GIF with unchecked exceptions as well.
            return false;
        } finally {
            reader.dispose();
        }
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    /**
     * The index wraps around the frame count, so frame(1) of a one-frame GIF is its only frame.
     */
    public Bitmap frame(int i) {
        return frames.isEmpty() ? null : frames.get(i % frames.size());
    }

    private static Node child(IIOMetadata metadata, String format, String name) {
        if (metadata == null) return null;
        for (Node node = metadata.getAsTree(format).getFirstChild(); node != null; node = node.getNextSibling()) {
            if (name.equals(node.getNodeName())) return node;
        }
        return null;
    }

    private static int intAttr(Node node, String name) {
        if (node == null) return 0;
        Node attr = node.getAttributes().getNamedItem(name);
        return attr != null ? Integer.parseInt(attr.getNodeValue()) : 0;
    }
}
