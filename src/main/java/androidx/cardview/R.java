package androidx.cardview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int cardBackgroundColor = 2130837576;

        public static final int cardCornerRadius = 2130837577;

        public static final int cardElevation = 2130837578;

        public static final int cardMaxElevation = 2130837579;

        public static final int cardPreventCornerOverlap = 2130837580;

        public static final int cardUseCompatPadding = 2130837581;

        public static final int cardViewStyle = 2130837582;

        public static final int contentPadding = 2130837621;

        public static final int contentPaddingBottom = 2130837622;

        public static final int contentPaddingLeft = 2130837623;

        public static final int contentPaddingRight = 2130837624;

        public static final int contentPaddingTop = 2130837625;

        private attr() {
        }
    }

    public static final class color {
        public static final int cardview_dark_background = 2130968626;

        public static final int cardview_light_background = 2130968627;

        public static final int cardview_shadow_end_color = 2130968628;

        public static final int cardview_shadow_start_color = 2130968629;

        private color() {
        }
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 2131034194;

        public static final int cardview_default_elevation = 2131034195;

        public static final int cardview_default_radius = 2131034196;
        private dimen() {
        }
    }

    public static final class style {
        public static final int Base_CardView = 2131558412;

        public static final int CardView = 2131558564;

        public static final int CardView_Dark = 2131558565;

        public static final int CardView_Light = 2131558566;
        private style() {
        }
    }

    public static final class styleable {
        /**
         * attrs.xml文件中declare-styleable组的属性值
         * CardView =[ 16843071 16843072 2130837576 2130837577 2130837578 2130837579 2130837580 2130837581 2130837621 2130837622 2130837623 2130837624 2130837625 ]
         * */
        public static final int[] CardView;

        /**
         * CardView组属性下的元素值
         * CardView_android_minHeight  选择的ID
         * 是CardView数组中的第 1 个
         * 属性值是 16843072
         * 属性名称 android_minHeight
         * */
        public static final int CardView_android_minHeight;

        /**
         * CardView 属性下的元素值
         * CardView_android_minWidth
         * CardView属性下数组中第几个 0
         * 属性值是 16843071
         * 属性名称是 android_minWidth
         * */
        public static final int CardView_android_minWidth;

        /**
         * CardView组属性下的元素值
         * CardView_cardBackgroundColor
         * 在CardView数组属性下是第几个 2
         * 属性值是 2130837576
         * 属性名称是  cardBackgroundColor
         * */
        public static final int CardView_cardBackgroundColor;

        /**
         * CardView组属性下元素值
         * CardView_cardCornerRadius
         * CardView 下是第几个数值 3
         * 属性值是 2130837577
         * 属性名称是  cardCornerRadius
         * */
        public static final int CardView_cardCornerRadius;

        /**
         * CardView组下的元素值
         * CardView_cardElevation
         * CardView属性是下面的第几个 4
         * 属性值 2130837578
         * 属性值名称 cardElevation
         * */
        public static final int CardView_cardElevation;

        /**
         * CardView组属性下的元素
         * CardView_cardMaxElevation
         * CardView是 第几个  5
         * 属性值为 2130837579
         * 属性值名称 cardMaxElevation
         * */
        public static final int CardView_cardMaxElevation;

        /**
         * CardView组属性下的元素值
         * CardView_cardPreventCornerOverlap
         * CardView组属性第几个元素 6
         * 属性值 2130837580
         * 属性值名称  cardPreventCornerOverlap
         * */
        public static final int CardView_cardPreventCornerOverlap;

        /**
         * CardView组属性下的元素值
         * CardView_cardUseCompatPadding
         * 所属CardView第几个 7
         * 属性值为 2130837581
         * 属性值名称 cardUseCompatPadding
         * */
        public static final int CardView_cardUseCompatPadding;

        /**
         * CardView组属性下的元素值
         * CardView_contentPadding
         * 是CardView的第几个 8
         * 属性值为  2130837621
         * 属性值名称 contentPadding
         * */
        public static final int CardView_contentPadding;

        /**
         * CardView组属性下的元素值
         * CardView_contentPaddingBottom
         * 是 CardView的第几个属性 9
         * 属性值为  2130837622
         * 属性值名称 contentPaddingBottom
         * */
        public static final int CardView_contentPaddingBottom;

        /**
         * CardView组属性下的元素值
         * CardView_contentPaddingLeft
         * 是CardView的第几个属性 10
         * 属性值 2130837623
         * 属性值名称  contentPaddingLeft
         * */
        public static final int CardView_contentPaddingLeft;

        /**
         * CardView组属性下的元素值 11
         * CardView_contentPaddingRight
         * 是CardView的第几个属性 11
         * 属性值 2130837624
         * 属性值名称 contentPaddingRight
         * */
        public static final int CardView_contentPaddingRight;

        /**
         * CardView组属性下的元素值 12
         * CardView_contentPaddingTop
         * 是CardView的第几个属性
         * 2130837625
         * contentPaddingTop
         * */
        public static final int CardView_contentPaddingTop;
        private styleable() {
        }

        static {
            CardView = new int[]{
                    16843071,
                    16843072,
                    2130837576,
                    2130837577,
                    2130837578,
                    2130837579,
                    2130837580,
                    2130837581,
                    2130837621,
                    2130837622,
                    2130837623,
                    2130837624,
                    2130837625};
            int i = 1;
            /**
             * R.styleable.CardView_android_minHeight 的值是多少 1
             * */
            CardView_android_minHeight = i;
            /**
             * R.styleable.CardView_android_minWidth 的值是多少 0
             * */
            int i2 = 0;
            CardView_android_minWidth = i2;
            i = 2;
            /**
             * R.styleable.CardView_cardBackgroundColor 的值是多少 2
             * */
            CardView_cardBackgroundColor = i;
            i = 3;
            /**
             * R.styleable.CardView_cardCornerRadius 的值是多少 3
             * */
            CardView_cardCornerRadius = i;
            i = 4;
            /**
             * R.styleable.CardView_cardElevation 的值是多少 4
             * */
            CardView_cardElevation = i;
            i = 5;
            /**
             * R.styleable.CardView_cardMaxElevation 的值是多少 5
             * */
            CardView_cardMaxElevation = i;
            i = 6;
            /**
             *
             * R.styleable.CardView_cardPreventCornerOverlap 的值是多少 6
             * */
            CardView_cardPreventCornerOverlap = i;
            i = 7;
            /**
             * R.styleable.CardView_cardUseCompatPadding 的值是多少 7
             * */
            CardView_cardUseCompatPadding = i;
            i = 8;
            /**
             * R.styleable.CardView_contentPadding 的值是多少 8
             * */
            CardView_contentPadding = i;
            i = 9;
            /**
             * R.styleable.CardView_contentPaddingBottom 的值是多少 9
             * */
            CardView_contentPaddingBottom = i;
            i = 10;
            /**
             * R.styleable.CardView_contentPaddingLeft 的值是多少 10
             * */
            CardView_contentPaddingLeft = i;
            i = 11;
            /**
             * R.styleable.CardView_contentPaddingRight 的值是多少 11
             * */
            CardView_contentPaddingRight = i;
            i = 12;
            /**
             * R.styleable.CardView_contentPaddingTop 的值是多少 12
             * */
            CardView_contentPaddingTop = i;
        }
    }
}
