package com.baidu.duer.superapp.mall;

public final class R {

    public static final class drawable {
        private drawable() {
        }

        public static final int mall_product_bg = 2131233023;
        public static final int mall_shape_textview_tags_bg = 2131233024;
    }

    public static final class layout {
        private layout() {
        }

        public static final int mall_home_card_item_layout = 2131493823;
        public static final int mall_home_card_layout = 2131493824;
        public static final int mall_layout_textview_tags = 2131493825;
    }

    public static final class ViewId {
        private ViewId() {
        }

        public static final int more = 2131300911;
        public static final int mall_list = 2131300741;
        public static final int product_image = 2131301922;
        public static final int title = 2131303353;
        public static final int promotion_tag = 2131301948;
        public static final int price = 2131301908;

        public static final int tv_tags = 2131304038;
    }
}
