/*
 * Loads a whole raw resource into memory before decoding it, so the result is a single string
 * whatever the resource's size.
 */
package com.sellator.sellator.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads raw resources.
 */
public class RawUtils
{
    /**
     * Returns the raw resource as UTF-8 text.
     */
    public static String getRawJsonAsString(Context context, int rawId) throws IOException
    {
        try (InputStream in = context.getResources().openRawResource(rawId))
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, read);
            }
            // Decoding once at the end keeps multi-byte UTF-8 characters intact even when they
            // straddle a 4096-byte read boundary.
            return out.toString("UTF-8");
        }
    }
}
