// Stand-in for the outside port layer's image (com.a.a.e.p): hands on to MIDP's javax.microedition.lcdui.Image.
package com.a.a.e;

import java.io.IOException;
import javax.microedition.lcdui.Image;

public class p {
    public final Image img;

    public p(Image img) { this.img = img; }

    public static p G(String path) throws IOException { return new p(Image.createImage(path)); }
    public static p d(byte[] data, int offset, int length) { return new p(Image.createImage(data, offset, length)); }
    public static p U(int w, int h) { return new p(Image.createImage(w, h)); }
    public static p a(p src, int x, int y, int w, int h, int transform) {
        return new p(Image.createImage(src.img, x, y, w, h, transform));
    }
    public static p a(int[] rgb, int w, int h, boolean alpha) { return new p(Image.createRGBImage(rgb, w, h, alpha)); }

    public void a(int[] rgb, int offset, int scan, int x, int y, int w, int h) { img.getRGB(rgb, offset, scan, x, y, w, h); }
    public int getWidth() { return img.getWidth(); }
    public int getHeight() { return img.getHeight(); }
}
