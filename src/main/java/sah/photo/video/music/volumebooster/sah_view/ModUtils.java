package sah.photo.video.music.volumebooster.sah_view;

import android.content.Context;

public class ModUtils {
    /**
     * The id resource of that name in the app's package.
     */
    public static int findViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
