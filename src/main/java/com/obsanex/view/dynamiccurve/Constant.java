/*
 * Holds chart styling constants grouped by kind: text sizes converted from sp to pixels, a top
 * gap, and ARGB text colours. Pixel values are computed once, when each nested class is first
 * loaded, from the display metrics at that moment.
 */
package com.obsanex.view.dynamiccurve;

import com.blankj.utilcode.util.ConvertUtils;

public class Constant {
    /**
     * 文字大小
     */
    public static class TextSize {
        public final static float BOTTOM_AXIS_TEXT_SIZE = ConvertUtils.sp2px(10);
        public final static float LEFT_AXIS_TEXT_SIZE = ConvertUtils.sp2px(10);
        public final static float RIGHT_AXIS_TEXT_SIZE = ConvertUtils.sp2px(12);
    }

    /**
     * 间距
     */
    public static class Dimen {
        /**
         * This gap is converted with sp2px, so it follows the font-scale setting as well as
         * density.
         */
        public final static float TOP_AXIS_INTERVAL = ConvertUtils.sp2px(10);
    }

    /**
     * 文字颜色
     */
    public static class Color {
        public final static int BOTTOM_AXIS_TEXT_COLOR = android.graphics.Color.parseColor("#7F666666");
        public final static int RIGHT_AXIS_TEXT_COLOR = android.graphics.Color.parseColor("#BFFFFFFF");
        public final static int RIGHT_AXIS_SELECTED_TEXT_COLOR = android.graphics.Color.parseColor("#FA6400");
        public final static int LEFT_AXIS_TEXT_COLOR = android.graphics.Color.parseColor("#7FFFFFFF");
    }


}
