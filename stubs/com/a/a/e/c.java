// Stand-in for the outside port layer's canvas (com.a.a.e.c): hands on to MIDP's javax.microedition.lcdui.Canvas.
package com.a.a.e;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public abstract class c extends Canvas {
    // MIDP callbacks, handed on to the port layer's hooks below.
    protected void keyPressed(int keyCode) { ae(keyCode); }
    protected void keyReleased(int keyCode) { af(keyCode); }
    protected void pointerPressed(int px, int py) { u(px, py); }
    protected void pointerReleased(int px, int py) { w(px, py); }
    protected void pointerDragged(int px, int py) { x(px, py); }
    protected void hideNotify() { onHide(); }
    protected void paint(Graphics g) { paint(new o(g)); }

    // Hooks the game overrides.
    public void ae(int keyCode) { }
    public void af(int keyCode) { }
    protected void u(int x, int y) { }
    protected void w(int x, int y) { }
    protected void x(int x, int y) { }
    protected void onHide() { }
    protected abstract void paint(o g);

    // Canvas calls under the port layer's names.
    public final void cf() { repaint(); }
    public final void cg() { serviceRepaints(); }
    public void k(boolean fullScreen) { setFullScreenMode(fullScreen); }
}
