package com.dravoza.utils;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * The text screen's colour palette.
 */
public class ColorPicker {

    /**
     * Black, grey and white, then the hues in 15 degree steps, bright and then dark.
     */
    public static List<Integer> HSVColors() {
        List<Integer> colors = new ArrayList<>();
        colors.add(Color.BLACK);
        colors.add(Color.GRAY);
        colors.add(Color.WHITE);
        for (float value : new float[]{1f, 0.6f}) {
            for (int hue = 0; hue < 360; hue += 15) {
                colors.add(Color.HSVToColor(new float[]{hue, 1f, value}));
            }
        }
        return colors;
    }
}
