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
     * One TypedValue per thread is reused, so lookups do not allocate.
     */
    private static final ThreadLocal<TypedValue> a_4 = new ThreadLocal();
    /**
     * Entries disappear once their Context is collected.
     */
    private static final WeakHashMap<Context, SparseArray<a>> b = new WeakHashMap(0);
    /**
     * Guards every read and write of the cache.
     */
    private static final Object c = new Object();

    private static final class a {
        final ColorStateList a;
        final Configuration b;

        a(ColorStateList colorStateList, Configuration configuration) {
            this.a = colorStateList;
            this.b = configuration;
        }
    }

    public static ColorStateList a(Context context, int i) {
        // From API 23 the framework resolves themed color lists itself.
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(i);
        }
        ColorStateList colorStateList = null;
        ColorStateList list = d(context, i);
        if (list != null) {
            return list;
        }
        list = c(context, i);
        if (list != null) {
            synchronized (c) {
                SparseArray<a> sparseArray = b.get(context);
                SparseArray<a> sparseArray2 = sparseArray == null ? new SparseArray<a>() : sparseArray;
                // The configuration is stored so that d() can discard the list after a
                // configuration change.
                sparseArray2.append(i, new a(list, new Configuration(context.getResources().getConfiguration())));
                b.put(context, sparseArray2);
            }
            colorStateList = list;
        } else {
            // Reached when the value is a plain color or inflation failed.
            colorStateList = ContextCompat.getColorStateList(context, i);
        }
        return colorStateList;
    }

    public static Drawable b(Context context, int i) {
        return AppCompatDrawableManager.get().getDrawable(context, i);
    }

    private static ColorStateList c(Context context, int i) {
        Resources resources = context.getResources();
        TypedValue typedValue = a_4.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            a_4.set(typedValue);
        }
        resources.getValue(i, typedValue, true);
        // Plain color values are left to the framework
        if (typedValue.type >= 28 && typedValue.type <= 31) {
            return null;
        }
        XmlResourceParser xml = resources.getXml(i);
        try {
            return ColorStateListInflaterCompat.createFromXml(resources, xml, context.getTheme());
        } catch (Exception e) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            return null;
        }
    }

    // Returns the cached list only if it was inflated under the current configuration
    private static ColorStateList d(Context context, int i) {
        synchronized (c) {
            SparseArray<a> sparseArray = b.get(context);
            a entry;
            if (!(sparseArray == null || sparseArray.size() <= 0)) {
                entry = sparseArray.get(i);
                if (entry != null) {
                    if (entry.b.equals(context.getResources().getConfiguration())) {
                        return entry.a;
                    }
                    // A stale entry is removed so it is inflated again under the new
                    // configuration.
                    sparseArray.remove(i);
                }
            }
        }
        return null;
    }
}
