/*
 * Adjusts an activity's status bar by reading its height, making it transparent, coloring it and
 * choosing light or dark icons. Colors reach the window only from API 21 through
 * Window.setStatusBarColor; applyTranslucentStatus and setStatusBarColorFromView can take the
 * color from a view's background instead of the argument. setStatusBarStyle sets the color first
 * and then picks an icon path: one of two reflective, ROM-specific setters when RomUtils reports
 * that ROM, otherwise the standard light-status-bar flag on API 23 and up. The reflective setters
 * report failure by returning false.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    /**
     * Looks up the platform's status_bar_height dimension by name; getIdentifier gives 0 when it
     * is missing, and then the height stays 0.
     */
    public static final int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @SuppressLint({"NewApi"})
    public static void makeStatusBarTransparent(Activity activity) {
        // Below API 21 nothing changes. The layout flags let content draw under the bar, and the
        // transparent color lets it show through.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @SuppressLint({"NewApi"})
    public static void setStatusBarColorRes(Activity activity, int colorRes) {
        // getColor resolves the resource to an ARGB value before it is passed on; below API 21 the
        // call has no visible effect.
        setStatusBarColor2(activity, activity.getResources().getColor(colorRes));
    }

    @SuppressLint({"NewApi"})
    public static void applyTranslucentStatus(Activity activity, int colorid, View v) {
        Window window = activity.getWindow();
        int sdk = Build.VERSION.SDK_INT;
        // On API 19 and 20 only, v is made taller by the status bar height (a fixed height; a
        // match-parent or wrap-content one keeps its own) and padded down by the same amount. Its
        // content then keeps its place below the translucent bar. v must not be null on this path.
        if (sdk >= 19 && sdk < 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = getStatusBarHeight(activity.getBaseContext());
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp.height >= 0) {
                lp.height += statusBarHeight;
            }
            v.setLayoutParams(lp);
            // setPadding also sets v's left, right and bottom padding to 0, replacing any it had.
            v.setPadding(0, statusBarHeight, 0, 0);
        } else if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 the bar color is taken from v's background. A plain color is used as is.
            // For a bitmap, the top-row pixel at half the bitmap's width is sampled. colorid applies
            // only to other backgrounds or when v is null.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // translucent status cleared, which is why both flag calls come before the color is
            // applied.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (v != null) {
                if (v.getBackground() instanceof ColorDrawable) {
                    ColorDrawable colorDrawable = (ColorDrawable) v.getBackground();
                    if (colorDrawable != null) {
                        colorid = colorDrawable.getColor();
                    }
                } else if (v.getBackground() instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) v.getBackground();
                    if (bitmapDrawable != null) {
                        // Example: a bitmap 300 pixels wide is sampled at (150, 0).
                        int argb = bitmapDrawable.getBitmap().getPixel(bitmapDrawable.getBitmap().getWidth() / 2, 0);
                        int red = Color.red(argb);
                        int blue = Color.blue(argb);
                        // Rebuilding with Color.rgb drops the alpha, so 0x80FF0000 becomes opaque
                        // 0xFFFF0000.
                        colorid = Color.rgb(red, Color.green(argb), blue);
                    }
                }
            }
            window.setStatusBarColor(colorid);
        }
    }

    @SuppressLint({"NewApi"})
    public static void setStatusBarColorFromView(Activity activity, View v, int colorid) {
        if (Build.VERSION.SDK_INT >= 21) {
            if (v != null) {
                if (v.getBackground() instanceof ColorDrawable) {
                    ColorDrawable colorDrawable = (ColorDrawable) v.getBackground();
                    if (colorDrawable != null) {
                        colorid = colorDrawable.getColor();
                    }
                } else if (v.getBackground() instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) v.getBackground();
                    if (bitmapDrawable != null) {
                        int argb = bitmapDrawable.getBitmap().getPixel(bitmapDrawable.getBitmap().getWidth() / 2, 0);
                        int red = Color.red(argb);
                        int blue = Color.blue(argb);
                        colorid = Color.rgb(red, Color.green(argb), blue);
                    }
                }
            }
            activity.getWindow().setStatusBarColor(colorid);
        }
    }

    /**
     * setSystemUiVisibility replaces the whole flag set: black icons swap LAYOUT_STABLE for
     * LIGHT_STATUS_BAR, keeping LAYOUT_FULLSCREEN in both cases.
     */
    private static void setLightStatusBarIcons(Activity activity, boolean blackIcons) {
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (blackIcons) {
            flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(flag);
    }

    public static void setStatusBarStyle(Activity activity, boolean bDarkStatus, int colorid) {
        setStatusBarColor2(activity, colorid);
        // Below API 19 only the color call above runs. The ROM checks come before the API 23 test,
        // so those ROMs never take the standard path.
        if (Build.VERSION.SDK_INT >= 19) {
            if (RomUtils.isMiui()) {
                setMiuiDarkIcon(activity, bDarkStatus);
            } else if (RomUtils.isFlyme()) {
                setFlymeDarkIcon(activity, bDarkStatus);
            } else if (Build.VERSION.SDK_INT >= 23) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // This replaces all earlier system UI flags, including the layout flags
                // makeStatusBarTransparent sets; true selects LIGHT_STATUS_BAR, which draws dark
                // icons.
                window.getDecorView().setSystemUiVisibility(bDarkStatus ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    @SuppressLint({"NewApi"})
    public static void setStatusBarColor2(Activity activity, int colorid) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(colorid);
        }
    }

    public static boolean setFlymeDarkIcon(Activity activity, boolean bDarkStatus) {
        Window w = activity.getWindow();
        if (w != null) {
            try {
                WindowManager.LayoutParams lp = w.getAttributes();
                // Both fields exist only on some ROMs; elsewhere getDeclaredField throws, the
                // catch swallows it, and false is returned.
                Field darkIcon = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkIcon.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag is a static field, read with a null receiver; the flag word belongs to
                // this window's params.
                int open = darkIcon.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (bDarkStatus) {
                    // OR sets the icon bit and AND with its complement clears only that bit, so
                    // other bits survive.
                    value |= open;
                } else {
                    value &= ~open;
                }
                meizuFlags.setInt(lp, value);
                // The params were changed in place; setAttributes makes the window apply them.
                w.setAttributes(lp);
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    public static boolean setMiuiDarkIcon(Activity activity, boolean darkIcon) {
        android.view.Window w = activity.getWindow();
        if (w != null) {
            Class<?> clazz = w.getClass();
            try {
                // This class is present only on one ROM; on others forName throws and the method
                // returns false.
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", new Class[]{Integer.TYPE, Integer.TYPE});
                if (darkIcon) {
                    // Both calls pass the flag as the second argument; the first is the flag to
                    // set it or 0 to clear it.
                    extraFlagField.invoke(w, new Object[]{Integer.valueOf(darkModeFlag), Integer.valueOf(darkModeFlag)});
                } else {
                    extraFlagField.invoke(w, new Object[]{0, Integer.valueOf(darkModeFlag)});
                }
                // Once the MIUI flag is set, failures here still count as success
                try {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (darkIcon) {
                            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        } else {
                            // 0 clears every system UI flag on the decor view, not just the
                            // light-status-bar one.
                            activity.getWindow().getDecorView().setSystemUiVisibility(0);
                        }
                    }
                } catch (Exception e) {
                }
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }
}
