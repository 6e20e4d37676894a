/* Stand-in for the video-service sign-in SDK UI (com.iqiyi.loginui): ButterKnife's R2, the constant copy of the view
 * ids that @BindView names at compile time (the generated *_ViewBinding classes bind by R.id at run time). */
package com.iqiyi.loginui;

public final class R2 {
    private R2() {
    }

    public static final class id {
        public static final int cancelButtonContainer = 0x7f0b1000;
        public static final int cancel_button = 0x7f0b1001;
        public static final int content_container = 0x7f0b1002;
        public static final int divider = 0x7f0b1003;
        public static final int ed_pwd_1 = 0x7f0b1004;
        public static final int ed_pwd_2 = 0x7f0b1005;
        public static final int ed_pwd_3 = 0x7f0b1006;
        public static final int ed_pwd_4 = 0x7f0b1007;
        public static final int ed_pwd_5 = 0x7f0b1008;
        public static final int ed_pwd_6 = 0x7f0b1009;
        public static final int p_agreement = 0x7f0b100a;
        public static final int p_agreement_layout = 0x7f0b100b;
        public static final int p_agreement_text = 0x7f0b100c;
        public static final int p_container = 0x7f0b100d;
        public static final int p_error = 0x7f0b100e;
        public static final int p_forget_container = 0x7f0b100f;
        public static final int p_img_qrcode = 0x7f0b1010;
        public static final int p_layout_container = 0x7f0b1011;
        public static final int p_problem_txt = 0x7f0b1012;
        public static final int p_profile_photo = 0x7f0b1013;
        public static final int p_resend_txt = 0x7f0b1014;
        public static final int p_send_validate_txt = 0x7f0b1015;
        public static final int p_thirds_login = 0x7f0b1016;
        public static final int p_titlebar = 0x7f0b1017;
        public static final int p_unsubscribe_content = 0x7f0b1018;
        public static final int p_unsubscribe_init = 0x7f0b1019;
        public static final int p_validate_input = 0x7f0b101a;
        public static final int p_validate_titlebar = 0x7f0b101b;
        public static final int p_webview = 0x7f0b101c;
        public static final int title = 0x7f0b101d;
        public static final int underline_1 = 0x7f0b101e;
        public static final int underline_2 = 0x7f0b101f;
        public static final int underline_3 = 0x7f0b1020;
        public static final int underline_4 = 0x7f0b1021;
        public static final int underline_5 = 0x7f0b1022;
        public static final int underline_6 = 0x7f0b1023;
    }
}
