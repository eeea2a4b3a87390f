package unnamed;

import android.content.res.Resources;

import androidx.core.content.res.ResourcesCompat;

public class ResourceCompat {

    public static int getColor(Resources resources, int id, Resources.Theme theme) {
        return ResourcesCompat.getColor(resources, id, theme);
    }
}
