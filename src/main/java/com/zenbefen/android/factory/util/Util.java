/*
 * Small helpers used all over the screens: null-safe view setters, dip conversion, resources,
 * network state, the soft keyboard, reflection, the main-thread handler and the app's FinalDb.
 * save/find cache a server response per request url in a DB bean table (DBListBean,
 * DBDetailBean, DBAppBean: fields id = url, url, data, save_time); the row is looked up by its id
 * through FinalDb.findById, so the url is bound as a query parameter.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import net.tsz.afinal.db.FinalDb;

public class Util {
    private static final String TAG = "Util";

    private static Handler mainHandler;
    private static FinalDb finalDb;
    private static Context finalDbContext;

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * True for null and for text that is empty after trimming.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * dp to px with the display density, rounded.
     */
    public static int dip2px(float dp) {
        return (int) (dp * density() + 0.5f);
    }

    /**
     * dp to px, like dip2px.
     */
    public static int toDip(float dp) {
        return dip2px(dp);
    }

    /**
     * Sets text, "" for null; a null view is ignored.
     */
    public static void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }

    public static void setTextView(TextView textView, String text) {
        setText(textView, text);
    }

    public static String getString(int resId) {
        Context context = BaseApplication.getInstance();
        return context == null ? "" : context.getString(resId);
    }

    /**
     * Whether the device has a connected network (ConnectivityManager's active network).
     */
    public static boolean isConnected() {
        Context context = BaseApplication.getInstance();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Resizes the TextView's compound drawable at position (0 left, 1 top, 2 right, 3 bottom) to
     * width x height; the other drawables stay as they are.
     */
    public static void setCompoundDrawables(TextView textView, int width, int height, int position) {
        if (textView == null || position < 0 || position > 3) {
            return;
        }
        Drawable[] drawables = textView.getCompoundDrawables();
        Drawable drawable = drawables[position];
        if (drawable == null) {
            return;
        }
        drawable.setBounds(0, 0, width, height);
        drawables[position] = drawable;
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * A new instance of className made with the constructor of the given parameter types, or null
     * when the class or constructor is missing or the constructor throws.
     */
    public static Object getInstance(String className, Class<?>[] paramTypes, Object[] params) {
        try {
            Constructor<?> constructor = Class.forName(className).getConstructor(paramTypes);
            return constructor.newInstance(params);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception e) {
            Log.e(TAG, "cannot create " + className, e);
            return null;
        }
    }

    /**
     * A handler on the main thread.
     */
    public static synchronized Handler getHandler(Context context) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * The app's database (FinalDb.create on the application), or null before the application
     * has started.
     */
    public static synchronized FinalDb getFinalDb() {
        Context context = BaseApplication.getInstance();
        if (context == null) {
            return null;
        }
        if (finalDb == null || finalDbContext != context) {
            finalDb = FinalDb.create(context);
            finalDbContext = context;
        }
        return finalDb;
    }

    /**
     * Stores data as the cached response of url in clazz's table, replacing an earlier one.
     * Failures are logged, never thrown: the cache is optional.
     */
    public static void save(FinalDb db, Class<?> clazz, String data, String url) {
        if (db == null || clazz == null || isEmpty(url)) {
            return;
        }
        try {
            Object row = db.findById(url, clazz);
            boolean exists = row != null;
            if (!exists) {
                row = clazz.getDeclaredConstructor().newInstance();
                setField(row, "id", url);
                setField(row, "url", url);
            }
            setField(row, "data", data);
            setField(row, "save_time", System.currentTimeMillis());
            if (exists) {
                db.update(row);
            } else {
                db.save(row);
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot cache " + url, e);
        }
    }

    /**
     * The cached row of url in clazz's table, or null.
     */
    public static Object find(FinalDb db, Class<?> clazz, String url) {
        if (db == null || clazz == null || isEmpty(url)) {
            return null;
        }
        try {
            return db.findById(url, clazz);
        } catch (Exception e) {
            Log.e(TAG, "cannot read cache of " + url, e);
            return null;
        }
    }

    private static void setField(Object bean, String name, Object value) throws Exception {
        Field field = bean.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(bean, value);
    }

    private static float density() {
        Context context = BaseApplication.getInstance();
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return resources.getDisplayMetrics().density;
    }
}
