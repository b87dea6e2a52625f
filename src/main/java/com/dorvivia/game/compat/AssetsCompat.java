/*
 * Reads a bundled asset whole into a string, copying through a 4 KB buffer and closing the stream
 * even when reading fails.
 */
package com.dorvivia.game.compat;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsCompat {

    /**
     * Reads an asset as UTF-8 text; throws when it is missing.
     */
    public static String read(Context context, String path) throws IOException {
        InputStream in = context.getAssets().open(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding once at the end keeps a multi-byte character intact even when it is split
            // across two buffer reads.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
