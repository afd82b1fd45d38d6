/*
 * A subscribe block for a module: an optional heading, the module's name and a button that
 * subscribes to or unsubscribes from the module. The choice is kept in shared preferences per
 * module sign, so every block of the same module shows the same state.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The block is built in code; setModule_data must be called before the name and the state mean
 * anything.
 */
public class CompSubscirbeBase extends LinearLayout {

    /**
     * The preferences file holds one boolean per module sign; a module without a sign is never
     * stored.
     */
    private static final String PREFS_NAME = "factory_subscribe";

    private final TextView topTitle;
    private final TextView nameView;
    private final TextView subscribeButton;
    /**
     * Starts as an empty map, so refreshData and isSubscribed work before setModule_data and show
     * an empty name and "Subscribe".
     */
    private Map<String, String> module_data = new HashMap<>();
    /**
     * The same colour as the fallback passed in setModule_data; it is used until that call.
     */
    private int mainColor = 0xff40a1f8;

    public CompSubscirbeBase(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = dp(12);

        topTitle = new TextView(context);
        topTitle.setText("Subscribe");
        topTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        topTitle.setTextColor(0xff333333);
        topTitle.setPadding(padding, padding, padding, 0);
        addView(topTitle, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        nameView.setTextColor(0xff333333);
        nameView.setSingleLine(true);
        // Width 0 with weight 1 lets the name take the space that is left, which keeps the button
        // at the right edge.
        row.addView(nameView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        subscribeButton = new TextView(context);
        subscribeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        subscribeButton.setGravity(Gravity.CENTER);
        subscribeButton.setPadding(dp(14), dp(5), dp(14), dp(5));
        row.addView(subscribeButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        subscribeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a sign setSubscribed does nothing, so the button stays "Subscribe".
                // Other blocks of the same module show the new state only when their own
                // refreshData runs.
                setSubscribed(!isSubscribed());
                refreshData();
            }
        });
    }

    public void setModule_data(Map<String, String> module_data) {
        // null becomes an empty map; a map that is not null is kept as given, so later changes to
        // it show on the next refreshData.
        this.module_data = module_data == null ? new HashMap<String, String>() : module_data;
        // The colour is looked up with the key path attrs/colorScheme in the module data and the
        // shared config map, with #40A1F8 as the default.
        mainColor = ConfigureUtils.getMultiColorByMain(this.module_data, ConfigureUtils.config_map,
                "attrs/colorScheme", "attrs/colorScheme", "#40A1F8");
        refreshData();
    }

    /**
     * Hides the heading, for rows that already sit under a title.
     */
    public void hideTopLayout() {
        topTitle.setVisibility(View.GONE);
    }

    /**
     * Shows the module's current name and subscription state.
     */
    public void refreshData() {
        String name = module_data.get("name");
        nameView.setText(TextUtils.isEmpty(name) ? "" : name);
        boolean subscribed = isSubscribed();
        subscribeButton.setText(subscribed ? "Subscribed" : "Subscribe");
        // A new drawable is made on each call: when subscribed it is white with a thin grey
        // outline and grey text, otherwise it is filled with mainColor and has white text.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(14));
        if (subscribed) {
            background.setColor(Color.WHITE);
            background.setStroke(dp(1), 0xffcccccc);
            subscribeButton.setTextColor(0xff999999);
        } else {
            background.setColor(mainColor);
            subscribeButton.setTextColor(Color.WHITE);
        }
        subscribeButton.setBackground(background);
    }

    public boolean isSubscribed() {
        String sign = module_data.get("sign");
        // An empty or missing sign reads as not subscribed, without opening the preferences.
        return !TextUtils.isEmpty(sign) && prefs().getBoolean(sign, false);
    }

    private void setSubscribed(boolean subscribed) {
        String sign = module_data.get("sign");
        if (TextUtils.isEmpty(sign)) {
            return;
        }
        // apply updates the preferences in memory at once and writes to disk later, so the
        // isSubscribed call in refreshData right after already sees the new value.
        prefs().edit().putBoolean(sign, subscribed).apply();
    }

    private SharedPreferences prefs() {
        // The application context keeps the preferences from holding on to an activity, and every
        // block in the process reads the same file.
        return getContext().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private int dp(float value) {
        // Multiplies by the screen density and truncates: 12 dp at density 2.75 is 33 px, and 14
        // dp is 38 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
