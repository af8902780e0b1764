package com.sina.book.readwidget.page;

import com.sina.book.utils.display.theme.ThemeHelper;

/**
 * Text colours of the reading themes, chosen by the current theme colour: dark text on the light
 * backgrounds, light text on the dark ones.
 */
public class ThemeColors {

    /**
     * Colour of the chapter text.
     */
    public static int getTextColor() {
        switch (ThemeHelper.getCurrentTheme().toLowerCase()) {
            case "#ff051c2c":
                return 0xff_7a8d99;
            case "#ff1a1820":
                return 0xff_e6dcd2;
            case "#ff3e3e3e":
                return 0xff_9a9a9a;
            case "#ff4c3d33":
                return 0xff_e6ddd5;
            default:
                return 0xff_333333;
        }
    }

    /**
     * Colour of the small labels drawn on the page, such as the recommend count.
     */
    public static int getCurrentColor() {
        switch (ThemeHelper.getCurrentTheme().toLowerCase()) {
            case "#ff051c2c":
                return 0xff_374956;
            case "#ff1a1820":
                return 0xff_beafa0;
            case "#ff393335":
                return 0xff_be8787;
            case "#ff3e3e3e":
                return 0xff_646464;
            case "#ff4c3d33":
                return 0xff_b9afa5;
            case "#ffcce9ce":
                return 0xff_657466;
            case "#ffe6dbc8":
                return 0xff_a5826e;
            default:
                return 0xff_757575;
        }
    }
}
