package com.baidu.duer.superapp.user;

public final class R {

    public static final class attr {
        public static final int aspectRatioX = 2130968692;
        public static final int aspectRatioY = 2130968693;
        public static final int fixAspectRatio = 2130969139;
        public static final int guidelines = 2130969168;
        public static final int imageResource = 2130969208;
        private attr() {
        }
    }

    public static final class color {
        public static final int image_corp_button_bg = 2131100524;
        private color() {
        }
    }

    public static final class dimen {
        public static final int user_login_titlebar_skip_text_size = 2131167954;
        private dimen() {
        }
    }

    public static final class id {
        public static final int off = 2131301548;
        public static final int on = 2131301562;
        public static final int onTouch = 2131301565;
        public static final int image_crop_root = 2131299790;

        public static final int sapi_image_crop_view = 2131302388;
        public static final int image_corp_cancel = 2131299787;
        public static final int image_corp_save = 2131299788;
        public static final int CropOverlayView = 2131296266;
        public static final int ImageView_image = 2131296272;
        private id() {
        }
    }

    public static final class string {
        public static final int user_select = 2131762498;
        public static final int user_login_title = 2131762492;
        public static final int user_login_failed = 2131762490;
        public static final int user_bduss_expired = 2131762488;
        public static final int user_logout_success = 2131762493;
        public static final int user_login_success = 2131762491;
        private string() {
        }
    }

    public static final class layout {
        public static final int layout_sapi_image_crop = 2131493765;
        public static final int crop_image_view = 2131493479;
        private layout() {
        }
    }

    public static final class styleable {

        public static final int CropImageView_imageResource = 4;
        public static final int CropImageView_aspectRatioX = 0;
        public static final int CropImageView_aspectRatioY = 1;
        public static final int CropImageView_guidelines = 3;
        public static final int CropImageView_fixAspectRatio = 2;
        public static final int[] CropImageView = new int[]{2130968692, 2130968693, 2130969139, 2130969168, 2130969208};

        private styleable() {
        }
    }
}
