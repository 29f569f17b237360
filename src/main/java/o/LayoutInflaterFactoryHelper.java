/*
 * Installs a Factory2 on a LayoutInflater through the public setter. Below API 21 it also writes
 * the inflater's private mFactory2 field by reflection. It writes whatever getFactory returns when
 * that is a Factory2, and otherwise the given factory. The reflected Field and a flag recording
 * that the lookup happened are static, so every call shares them.
 */
package o;

import android.os.Build;
import android.view.LayoutInflater;

import java.lang.reflect.Field;

public final class LayoutInflaterFactoryHelper {
    private static Field mFactory2Field;
    private static boolean fetchedField;

    // Writes the inflater's private mFactory2 field via reflection; the field is looked up only once.
    private static void forceSetFactory2(LayoutInflater layoutInflater, LayoutInflater.Factory2 factory2) {
        // The flag is set even when the lookup fails, so a missing field is not looked up again.
        // In that case mFactory2Field stays null and later writes are skipped.
        if (!fetchedField) {
            try {
                Field declaredField = LayoutInflater.class.getDeclaredField("mFactory2");
                mFactory2Field = declaredField;
                declaredField.setAccessible(true);
            } catch (NoSuchFieldException unused) {
            }
            fetchedField = true;
        }
        Field field = mFactory2Field;
        if (field != null) {
            try {
                // An IllegalAccessException is swallowed, which leaves the field as it was.
                field.set(layoutInflater, factory2);
            } catch (IllegalAccessException unused) {
            }
        }
    }

    public static void setFactory2(LayoutInflater layoutInflater, LayoutInflater.Factory2 factory2) {
        layoutInflater.setFactory2(factory2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        LayoutInflater.Factory factory = layoutInflater.getFactory();
        if (factory instanceof LayoutInflater.Factory2) {
            forceSetFactory2(layoutInflater, (LayoutInflater.Factory2) factory);
        } else {
            forceSetFactory2(layoutInflater, factory2);
        }
    }
}
