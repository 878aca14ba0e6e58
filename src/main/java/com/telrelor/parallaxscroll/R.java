package com.telrelor.parallaxscroll;

public final class R {
    public static final class attr {
        public static final int backgroundSideMargin=0x7f010063;
        public static final int centerShortLists=0x7f01006b;
        public static final int circularScroll=0x7f010065;
        public static final int foregroundSideMargin=0x7f010062;
        public static final int isViewPager=0x7f010068;
        public static final int scrollSpeedRatio=0x7f010064;
        public static final int selectOnSnap=0x7f010067;
        public static final int selectWhileScrolling=0x7f01006a;
        public static final int snapPosition=0x7f010069;
        public static final int snapToPosition=0x7f010066;
    }
    public static final class id {
        public static final int center=0x7f0a0010;
        public static final int floatLeft=0x7f0a0011;
        public static final int floatLeftWithMargin=0x7f0a0012;
        public static final int floatRight=0x7f0a0013;
        public static final int floatRightWithMargin=0x7f0a0014;
        public static final int onScreen=0x7f0a0015;
        public static final int onScreenWithMargin=0x7f0a0016;
    }
    public static final class styleable {
        public static final int[] ParallaxScrollView={
            0x7f010062, 0x7f010063, 0x7f010064, 0x7f010065,
            0x7f010066, 0x7f010067, 0x7f010068, 0x7f010069,
            0x7f01006a, 0x7f01006b
        };
        public static final int ParallaxScrollView_backgroundSideMargin = 1;
        public static final int ParallaxScrollView_centerShortLists = 9;
        public static final int ParallaxScrollView_circularScroll = 3;
        public static final int ParallaxScrollView_foregroundSideMargin = 0;
        public static final int ParallaxScrollView_isViewPager = 6;
        public static final int ParallaxScrollView_scrollSpeedRatio = 2;
        public static final int ParallaxScrollView_selectOnSnap = 5;
        public static final int ParallaxScrollView_selectWhileScrolling = 8;
        public static final int ParallaxScrollView_snapPosition = 7;
        public static final int ParallaxScrollView_snapToPosition = 4;
    }
}
