/*
 * Loads font files from app assets once per filename and keeps them in a static Hashtable, so
 * later calls reuse the same Typeface.
 */
package info.rsr.avrs.other;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypefaceCache
{
    private static Hashtable<String, Typeface> typefaces = new Hashtable<String, Typeface>();

    public static Typeface loadTypeface(String filename, Context context)
    {
        Typeface typeface = typefaces.get(filename);

        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), filename);
            } catch (Exception e) {
                // A failed load returns null and is not cached, so the next call tries again.
                return null;
            }

            typefaces.put(filename, typeface);
        }

        return typeface;
    }
}
