/*
 * Resolves color state lists and drawables by resource id for a Context. On API 23 and later,
 * color lookups go straight to Context.getColorStateList. Earlier, a(Context, int) checks a
 * per-Context cache and, on a miss, inflates XML color resources through
 * ColorStateListInflaterCompat, caching the result with a copy of the configuration it was made
 * under. Resources that resolve to a plain color or fail to parse fall back to ContextCompat.
 * Every cache read and write holds CACHE_LOCK.
 */
package android.support.v7.b.a;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ColorStateListInflaterCompat;
import android.support.v7.widget.AppCompatDrawableManager;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

public final class b {
    /**
     * One reusable TypedValue per thread, so inflateColorStateList fills it without allocating on
     * each call and without sharing it across threads.
     */
    private static final ThreadLocal<TypedValue> TYPED_VALUE = new ThreadLocal<>();
    /**
     * WeakHashMap holds the Context keys weakly, so a Context's entries can go once it is
     * otherwise unreachable; each inner array maps resource id to entry.
     */
    private static final WeakHashMap<Context, SparseArray<CacheEntry>> CACHE = new WeakHashMap<>(0);
    private static final Object CACHE_LOCK = new Object();

    private static final class CacheEntry {
        final ColorStateList list;
        final Configuration configuration;

        CacheEntry(ColorStateList colorStateList, Configuration configuration) {
            this.list = colorStateList;
            this.configuration = configuration;
        }
    }

    public static ColorStateList a(Context context, int i) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColorStateList(i);
        }
        ColorStateList colorStateList = null;
        ColorStateList list = getCachedColorStateList(context, i);
        if (list != null) {
            return list;
        }
        // Inflation runs outside the lock; if two threads miss at once, both inflate and the later
        // append is what stays stored.
        list = inflateColorStateList(context, i);
        if (list != null) {
            synchronized (CACHE_LOCK) {
                SparseArray<CacheEntry> sparseArray = CACHE.get(context);
                SparseArray<CacheEntry> sparseArray2 = sparseArray == null ? new SparseArray<CacheEntry>() : sparseArray;
                // The configuration is stored so that getCachedColorStateList() can discard the
                // list after a configuration change.
                sparseArray2.append(i, new CacheEntry(list, new Configuration(context.getResources().getConfiguration())));
                // Putting the array back registers it when it was newly created.
                CACHE.put(context, sparseArray2);
            }
            colorStateList = list;
        } else {
            // Null from inflation means a plain color or a failed parse, so ContextCompat does the
            // lookup instead.
            colorStateList = ContextCompat.getColorStateList(context, i);
        }
        return colorStateList;
    }

    /**
     * Delegates drawable lookup to the shared AppCompatDrawableManager.
     */
    public static Drawable b(Context context, int i) {
        return AppCompatDrawableManager.get().getDrawable(context, i);
    }

    private static ColorStateList inflateColorStateList(Context context, int i) {
        Resources resources = context.getResources();
        TypedValue typedValue = TYPED_VALUE.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            TYPED_VALUE.set(typedValue);
        }
        // With resolveRefs true, references are followed, so type describes the final value.
        resources.getValue(i, typedValue, true);
        // Plain color values are left to the framework
        if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return null;
        }
        // Any other type is parsed as color state list XML; an exception while parsing is logged
        // and yields null, so the caller falls back instead of failing.
        XmlResourceParser xml = resources.getXml(i);
        try {
            return ColorStateListInflaterCompat.createFromXml(resources, xml, context.getTheme());
        } catch (Exception e) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            return null;
        }
    }

    // Returns the cached list only if it was inflated under the current configuration
    private static ColorStateList getCachedColorStateList(Context context, int i) {
        synchronized (CACHE_LOCK) {
            SparseArray<CacheEntry> sparseArray = CACHE.get(context);
            CacheEntry entry;
            if (!(sparseArray == null || sparseArray.size() <= 0)) {
                entry = sparseArray.get(i);
                if (entry != null) {
                    if (entry.configuration.equals(context.getResources().getConfiguration())) {
                        return entry.list;
                    }
                    // A stale entry is removed so the next a() call re-inflates and caches it
                    // under the new configuration.
                    sparseArray.remove(i);
                }
            }
        }
        return null;
    }
}
