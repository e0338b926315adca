// Stand-in for the outside port layer's graphics (com.a.a.e.o): hands on to MIDP's javax.microedition.lcdui.Graphics.
// Each call has its obfuscated name and, where a piece uses it, the plain name.
package com.a.a.e;

import javax.microedition.lcdui.Graphics;

public class o {
    public final Graphics g;

    public o(Graphics g) { this.g = g; }

    public void setColor(int rgb) { g.setColor(rgb); }
    public void k(int r, int gr, int b) { g.setColor(r, gr, b); }
    public void setRgbColor(int r, int gr, int b) { k(r, gr, b); }
    public void g(int x, int y, int w, int h) { g.fillRect(x, y, w, h); }
    public void fillRect(int x, int y, int w, int h) { g(x, y, w, h); }
    public void d(int x, int y, int w, int h) { g.drawRect(x, y, w, h); }
    public void drawRect(int x, int y, int w, int h) { d(x, y, w, h); }
    public void drawLine(int x1, int y1, int x2, int y2) { g.drawLine(x1, y1, x2, y2); }
    public void m(int x, int y, int w, int h) { g.setClip(x, y, w, h); }
    public void setClip(int x, int y, int w, int h) { m(x, y, w, h); }
    public void a(l font) { g.setFont(font.f); }
    public void setFont(l font) { a(font); }
    public l cY() { return new l(g.getFont()); }
    public void a(String s, int x, int y, int anchor) { g.drawString(s, x, y, anchor); }
    public void drawString(String s, int x, int y, int anchor) { a(s, x, y, anchor); }
    public void a(char ch, int x, int y, int anchor) { g.drawChar(ch, x, y, anchor); }
    public void drawChar(char ch, int x, int y, int anchor) { a(ch, x, y, anchor); }
    public void a(p img, int x, int y, int anchor) { g.drawImage(img.img, x, y, anchor); }
    public void drawImage(p img, int x, int y, int anchor) { a(img, x, y, anchor); }
    public void a(p img, int sx, int sy, int sw, int sh, int transform, int x, int y, int anchor) {
        g.drawRegion(img.img, sx, sy, sw, sh, transform, x, y, anchor);
    }
    /** Clipped to the clip area first, as MIDP draws it; MicroEmulator's drawRGB throws past the screen's edge. */
    public void a(int[] rgb, int offset, int scan, int x, int y, int w, int h, boolean alpha) {
        int x0 = Math.max(x, g.getClipX()), y0 = Math.max(y, g.getClipY());
        int x1 = Math.min(x + w, g.getClipX() + g.getClipWidth()), y1 = Math.min(y + h, g.getClipY() + g.getClipHeight());
        if (x1 > x0 && y1 > y0)
            g.drawRGB(rgb, offset + (y0 - y) * scan + (x0 - x), scan, x0, y0, x1 - x0, y1 - y0, alpha);
    }
}
