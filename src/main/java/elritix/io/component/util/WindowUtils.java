package elritix.io.component.util;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Status bar set-up for screens with a light bar: dark status bar icons, on MIUI through its
 * own window flag, elsewhere from Marshmallow on through the light-status-bar flag.
 */
public final class WindowUtils {

    private WindowUtils() {
    }

    /**
     * Asks for dark status bar icons. MIUI (before it followed the platform flag) reads its own
     * extra window flag; other systems read SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which needs
     * Marshmallow.
     */
    public static void setMIUIStatusBar(Window window) {
        setMiuiDarkMode(window);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Lets the window paint the status bar itself in the theme's colour (no translucent
     * overlay) and asks for dark icons on it.
     */
    public static void configure(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setMIUIStatusBar(window);
    }

    /**
     * MIUI's window extension: setExtraFlags(value, mask) with its EXTRA_FLAG_STATUS_BAR_DARK_MODE.
     * On other systems the class is missing and this does nothing.
     */
    private static void setMiuiDarkMode(Window window) {
        try {
            Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkMode = field.getInt(params);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(window, darkMode, darkMode);
        } catch (Exception e) {
            // Not MIUI, or a MIUI without the extension: the platform flag above is all there is.
        }
    }
}
