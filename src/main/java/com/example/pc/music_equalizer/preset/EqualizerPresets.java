package com.example.pc.music_equalizer.preset;

/**
 * Each array holds one band's level for each of the nine presets, named by the band's frequency.
 */
public final class EqualizerPresets {

    public static final int[] presetBands14k = {
            6, 10, 10, 2, -4, 14, 0, 8, 0
    };

    public static final int[] presetBands230 = {
            2, 6, 6, 0, 4, 4, 2, 6, 0
    };

    public static final int[] presetBands36k = {
            2, 6, 6, 8, 2, 2, 6, 8, 0
    };
    public static final int[] presetBands60 = {
            6, 10, 10, 12, -2, 12, 8, 10, 0
    };
    public static final int[] presetBands910 = {
            0, 0, -2, 4, 10, -6, 15, -4, 0
    };
    /**
     * Left null here. PresetAdapter.getCount throws until this is assigned.
     */
    public static String[] names;
}
