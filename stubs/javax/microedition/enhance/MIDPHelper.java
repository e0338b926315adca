// Stand-in for the outside port layer's MIDPHelper (javax.microedition.enhance): resource loading via Class.getResourceAsStream.
package javax.microedition.enhance;

import java.io.InputStream;

public final class MIDPHelper {
    private MIDPHelper() { }

    /** Opens a resource of the game's jar; null when it is missing. */
    public static InputStream b(Class<?> cls, String path) { return cls.getResourceAsStream(path); }
}
