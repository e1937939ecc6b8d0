// Stands in for the support library's colour state list inflater (android.support.v7.b.a.a):
// the list described by the XML, inflated by the framework. b calls it only below API 23, so it
// takes the framework's two-argument form, the one those versions have.
package android.support.v7.b.a;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

final class a {

    private a() {
    }

    static ColorStateList a(Resources resources, XmlResourceParser parser, Resources.Theme theme)
            throws XmlPullParserException, IOException {
        return ColorStateList.createFromXml(resources, parser);
    }
}
