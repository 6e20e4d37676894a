package com.baidu.duer.dcs.tts;

/**
 * Android自动生成类,用于关联资源文件中的资源与实际使用中的id.
 */
public final class R {
    private R() {
    }

    /**
     * The type String.
     */
    public static final class string {
        /**
         * String resource app_name.
         */
        public static final int app_name = 0x7f100232;

        private string() {
        }
    }
}
