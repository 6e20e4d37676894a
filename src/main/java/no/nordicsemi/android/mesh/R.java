package no.nordicsemi.android.mesh;

public final class R {

    private R() {

    }

    public static final class string {

        public static final int error_empty_app_key = 2131758007;
        public static final int error_empty_iv_index = 2131758008;
        public static final int error_empty_key_index = 2131758009;
        public static final int error_empty_network_key = 2131758010;
        public static final int error_empty_pin = 2131758011;
        public static final int error_empty_unicast_address = 2131758012;
        public static final int error_invalid_format = 2131758014;
        public static final int error_invalid_iv_index = 2131758015;
        public static final int error_invalid_key_index = 2131758016;
        public static final int error_invalid_pdu = 2131758018;
        public static final int error_prohibited = 2131758030;
        public static final int error_rfu = 2131758032;
        public static final int error_unexpected_error = 2131758033;
        public static final int error_cannot_assign_addresses = 2131758004;
        public static final int error_confirmation_failed = 2131758005;
        public static final int error_decryption_failed = 2131758006;

        private string() {
        }

    }
}
