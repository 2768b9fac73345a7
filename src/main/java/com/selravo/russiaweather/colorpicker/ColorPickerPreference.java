/*
 * Turns a packed ARGB int into eight-digit upper-case hex; %08X keeps leading zeros, so 0xFF gives
 * "#000000FF".
 */
package com.selravo.russiaweather.colorpicker;

/**
 * The colour preference; its stored colours are read back through convertToARGB.
 */
public class ColorPickerPreference {

    /**
     * A colour as "#AARRGGBB" in upper-case hex: 0xFFA7C0DD gives "#FFA7C0DD".
     */
    public static String convertToARGB(int color) {
        return String.format("#%08X", color);
    }
}
