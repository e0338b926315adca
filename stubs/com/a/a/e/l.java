// Stand-in for the outside port layer's font (com.a.a.e.l): hands on to MIDP's javax.microedition.lcdui.Font.
package com.a.a.e;

import javax.microedition.lcdui.Font;

public class l {
    public final Font f;

    public l(Font f) { this.f = f; }

    public static l j(int face, int style, int size) { return new l(Font.getFont(face, style, size)); }
    public int a(char ch) { return f.charWidth(ch); }
    public int E(String s) { return f.stringWidth(s); }
    public int getHeight() { return f.getHeight(); }
}
