package com.obsanex.view.rulerview;

public final class R {
    private R() {}

    public static final class attr {
        public static final int curveBgEndColorV2 = 0x7f0404e9;
        public static final int curveBgStartColorV2 = 0x7f0404ea;
        public static final int curveEndColor = 0x7f0404eb;
        public static final int curveEndColorV2 = 0x7f0404ec;
        public static final int curveStartColor = 0x7f0404ed;
        public static final int curveStartColorV2 = 0x7f0404ee;
        public static final int lineMaxHeight = 0x7f0404ef;
        public static final int lineMidHeight = 0x7f0404f0;
        public static final int lineMinHeight = 0x7f0404f1;
        public static final int rowerCurveBgEndColor = 0x7f0404f2;
        public static final int rowerCurveBgStartColor = 0x7f0404f3;
        public static final int rowerCurveCircleInnerColor = 0x7f0404f4;
        public static final int rowerCurveCircleOutColor = 0x7f0404f5;
        public static final int rowerCurveEndColor = 0x7f0404f6;
        public static final int rowerCurveStartColor = 0x7f0404f7;
        public static final int rowerCurveTextValue = 0x7f0404f8;
        public static final int rowerCurveTextValueReverse = 0x7f0404f9;
        public static final int textColor = 0x7f04046d;
        public static final int textMarginTop = 0x7f0404fa;
        public static final int textSize = 0x7f04047b;
        public static final int xAxisTextShow = 0x7f0404fb;
        public static final int yAxisUnitName = 0x7f0404fc;

        private attr() {}
    }

    public static final class string {
        public static final int rule_min = 0x7f1302e0;
        public static final int rule_target = 0x7f1302e1;
        public static final int widget_cadence = 0x7f1302e2;
        public static final int widget_time = 0x7f1302e3;

        private string() {}
    }

    public static final class styleable {
        public static final int CurveView_curveEndColor = 0x00000000;
        public static final int CurveView_curveStartColor = 0x00000001;
        public static final int CurveView_yAxisUnitName = 0x00000002;
        public static final int CurveViewV2_curveBgEndColorV2 = 0x00000000;
        public static final int CurveViewV2_curveBgStartColorV2 = 0x00000001;
        public static final int CurveViewV2_curveEndColorV2 = 0x00000002;
        public static final int CurveViewV2_curveStartColorV2 = 0x00000003;
        public static final int RowerCurveView_rowerCurveBgEndColor = 0x00000000;
        public static final int RowerCurveView_rowerCurveBgStartColor = 0x00000001;
        public static final int RowerCurveView_rowerCurveCircleInnerColor = 0x00000002;
        public static final int RowerCurveView_rowerCurveCircleOutColor = 0x00000003;
        public static final int RowerCurveView_rowerCurveEndColor = 0x00000004;
        public static final int RowerCurveView_rowerCurveStartColor = 0x00000005;
        public static final int RowerCurveView_rowerCurveTextValue = 0x00000006;
        public static final int RowerCurveView_rowerCurveTextValueReverse = 0x00000007;
        public static final int RowerCurveView_xAxisTextShow = 0x00000008;
        public static final int RulerView_lineMaxHeight = 0x00000002;
        public static final int RulerView_lineMidHeight = 0x00000003;
        public static final int RulerView_lineMinHeight = 0x00000004;
        public static final int RulerView_textColor = 0x00000000;
        public static final int RulerView_textMarginTop = 0x00000005;
        public static final int RulerView_textSize = 0x00000001;
        public static final int[] CurveView = {
            0x7f0404eb, 0x7f0404ed, 0x7f0404fc
        };
        public static final int[] CurveViewV2 = {
            0x7f0404e9, 0x7f0404ea, 0x7f0404ec, 0x7f0404ee
        };
        public static final int[] RowerCurveView = {
            0x7f0404f2, 0x7f0404f3, 0x7f0404f4, 0x7f0404f5, 0x7f0404f6, 0x7f0404f7, 0x7f0404f8, 0x7f0404f9, 0x7f0404fb
        };
        public static final int[] RulerView = {
            0x7f04046d, 0x7f04047b, 0x7f0404ef, 0x7f0404f0, 0x7f0404f1, 0x7f0404fa
        };

        private styleable() {}
    }
}
