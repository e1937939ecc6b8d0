// Stands in for the support library's drawable manager (android.support.v7.widget.h): one shared
// instance that returns the resource's drawable from the framework.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class h {

    private static final h INSTANCE = new h();

    private h() {
    }

    public static h a() {
        return INSTANCE;
    }

    public Drawable a(Context context, int id) {
        return context.getResources().getDrawable(id, context.getTheme());
    }
}
