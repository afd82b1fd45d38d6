/*
 * Keys shared between screens.
 */
package com.zenbefen.android.factory.constants;

public class Constants {
    /**
     * Fragment argument (int, dip): height of a bottom menu the content must leave free.
     */
    public static final String MENU_HEIGHT = "menu_height";
}
