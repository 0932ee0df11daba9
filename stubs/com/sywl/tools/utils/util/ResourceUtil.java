// Stand-in for the resource helper library com.sywl.tools (not served): looks a resource id up by its name.
package com.sywl.tools.utils.util;

import android.content.Context;

public class ResourceUtil {
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
