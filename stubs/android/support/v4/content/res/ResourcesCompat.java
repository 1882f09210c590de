// Stand-in for the support library's ResourcesCompat, which no registry reached here serves:
// hands on to the framework's own Resources.getDrawable.
package android.support.v4.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ResourcesCompat {
    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
        return res.getDrawable(id, theme);
    }
}
