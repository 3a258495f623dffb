/* Stand-in for the Blueware agent's stream helper (not the vendor's code): quiet close. */
package com.blueware.agent.android.util;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {

    private StreamUtils() {
    }

    /** Closes when not null; close errors are ignored. */
    public static void close(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
            // nothing to do
        }
    }
}
