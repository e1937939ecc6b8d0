// Stands in for the support library's notification builder (android.support.v4.a.d), with only the
// members that NotificationService calls; the framework's Notification.Builder does the work.
package android.support.v4.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public final class d {

    private d() {
    }

    /** An action: icon, title and the intent that it fires. */
    public static class a {
        private final int icon;
        private final CharSequence title;
        private final PendingIntent intent;

        public a(int icon, CharSequence title, PendingIntent intent) {
            this.icon = icon;
            this.title = title;
            this.intent = intent;
        }

        Notification.Action toFramework() {
            return new Notification.Action.Builder(icon, title, intent).build();
        }

        /** The action's builder. */
        public static final class a_2 {
            private final a action;

            public a_2(int icon, CharSequence title, PendingIntent intent) {
                action = new a(icon, title, intent);
            }

            public a a() {
                return action;
            }
        }
    }

    /** The big-text style. */
    public static class b {
        private CharSequence text;

        public b a(CharSequence text) {
            this.text = text;
            return this;
        }
    }

    /** The builder. The caller sets the icon, defaults and flags of M directly. */
    public static class c {
        public Notification M = new Notification();
        public Bitmap g;
        public PendingIntent d_3;
        private final Context context;
        private CharSequence title;
        private CharSequence text;
        private b style;
        private final List<a> actions = new ArrayList<a>();
        private o wearable;

        public c(Context context, byte unused) {
            this.context = context;
        }

        public c a(CharSequence title) {
            this.title = title;
            return this;
        }

        public c b(CharSequence text) {
            this.text = text;
            return this;
        }

        public c a(b style) {
            this.style = style;
            return this;
        }

        public c a(a action) {
            actions.add(action);
            return this;
        }

        public Notification a() {
            Notification.Builder builder = new Notification.Builder(context)
                    .setSmallIcon(M.icon)
                    .setLargeIcon(g)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(d_3)
                    .setDefaults(M.defaults);
            if (style != null) {
                builder.setStyle(new Notification.BigTextStyle().bigText(style.text));
            }
            for (a action : actions) {
                builder.addAction(action.toFramework());
            }
            if (wearable != null) {
                Notification.WearableExtender extender = new Notification.WearableExtender();
                for (a action : wearable.actions) {
                    extender.addAction(action.toFramework());
                }
                builder.extend(extender.setBackground(wearable.a));
            }
            Notification notification = builder.build();
            notification.flags |= M.flags;
            return notification;
        }
    }

    /** The wearable extender: its actions and background, put into a builder by a(c). */
    public static class o {
        public Bitmap a;
        private final List<d.a> actions = new ArrayList<d.a>();

        public o a(d.a action) {
            actions.add(action);
            return this;
        }

        public c a(c builder) {
            builder.wearable = this;
            return builder;
        }
    }
}
