/*
 * Picks a light or dark colour resource by the global AllThemes.darkTheme flag at every call, so
 * the same method gives the other theme's colour as soon as the flag changes. Values kept from an
 * earlier call are not updated. pick yields the resource id. color resolves that id through the
 * stored context into a colour value.
 */
package com.syvivan.syvivan.common.manager;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.model.AllThemes;

/**
 * Colours by theme (AllThemes.darkTheme, read at each call). getBackground_* and getDivider_*
 * return colour resource ids (for setBackgroundResource), getTextColor_* colour values.
 */
public class ColorManager {

    private final Context mContext;

    public ColorManager(Context context) {
        mContext = context;
    }

    /**
     * No caching: with darkTheme true, getDivider_Level1_1 returns
     * R.color.core_bk_divider_level1_1, and after the flag is set false the next call returns
     * R.color.core_divider_level1_1.
     */
    private int pick(int light, int dark) {
        return AllThemes.darkTheme ? dark : light;
    }

    /**
     * Resolves the chosen id to a colour value through ContextCompat, so the stored context must
     * be able to reach the app's colour resources.
     */
    private int color(int light, int dark) {
        return ContextCompat.getColor(mContext, pick(light, dark));
    }

    /**
     * Returns an id, not a colour, so passing the result to a method that expects a colour value
     * would paint the wrong colour.
     */
    public int getBackground_default_Level1_2() {
        return pick(R.color.core_background_level1_2, R.color.core_bk_background_level1_2);
    }

    public int getBackground_Level1_3() {
        return pick(R.color.core_background_level1_3, R.color.core_bk_background_level1_3);
    }

    public int getDivider_Level1_1() {
        return pick(R.color.core_divider_level1_1, R.color.core_bk_divider_level1_1);
    }

    public int getDivider_Level3_3() {
        return pick(R.color.core_divider_level3_3, R.color.core_bk_divider_level3_3);
    }

    public int getTextColor_Level2_2() {
        return color(R.color.core_text_level2_2, R.color.core_bk_text_level2_2);
    }

    public int getTextColor_Level2_4() {
        return color(R.color.core_text_level2_4, R.color.core_bk_text_level2_4);
    }

    public int getTextColor_Level3_6() {
        return color(R.color.core_text_level3_6, R.color.core_bk_text_level3_6);
    }

    public int getTextColor_Level4_6() {
        return color(R.color.core_text_level4_6, R.color.core_bk_text_level4_6);
    }

    public int getTextColor_Level4_Yellow_Level2() {
        return color(R.color.core_text_level4_yellow_level2, R.color.core_bk_text_level4_yellow_level2);
    }

    public int getTextColor_gray_Level2_1() {
        return color(R.color.core_text_gray_level2_1, R.color.core_bk_text_gray_level2_1);
    }

    public int getTextColor_gray_Level2_2() {
        return color(R.color.core_text_gray_level2_2, R.color.core_bk_text_gray_level2_2);
    }

    /** The accent colour of the theme, as a colour value. */
    public int getThemeColor() {
        return color(R.color.core_theme, R.color.core_bk_theme);
    }

    /** The colour of destructive entries (delete), as a colour value. */
    public int getDestructiveColor() {
        // The destructive colour has a single resource and ignores darkTheme, unlike every other
        // getter here.
        return ContextCompat.getColor(mContext, R.color.core_destructive);
    }
}
