// Stands in for the support library's context helper (android.support.v4.b.a_2): the resource's
// colour state list, a plain colour too, from the framework.
package android.support.v4.b;

import android.content.Context;
import android.content.res.ColorStateList;

public final class a_2 {

    private a_2() {
    }

    public static ColorStateList b(Context context, int id) {
        return context.getResources().getColorStateList(id);
    }
}
