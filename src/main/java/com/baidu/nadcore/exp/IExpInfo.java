package com.baidu.nadcore.exp;

/**
 * Ad exp获取服务接口
 *
 * */
public interface IExpInfo {

    /**
     * No-op fallback used when no exp platform is found. Every getter returns its defaultVal
     * unchanged, ignoring key and place, so a null defaultVal comes back as null.
     */
    IExpInfo EMPTY = new IExpInfo() {
        @Override
        public String getGlobalConfStr(String key, String defaultVal) {
            // Callers cannot tell a missing key from a stored value equal to defaultVal.
            return defaultVal;
        }

        @Override
        public int getGlobalConfInt(String key, int defaultVal) {
            return defaultVal;
        }

        @Override
        public double getGlobalConfDouble(String key, double defaultVal) {
            return defaultVal;
        }

        @Override
        public long getGlobalConfLong(String key, long defaultVal) {
            return defaultVal;
        }

        @Override
        public String getPlaceConfStr(String key, String place, String defaultVal) {
            return defaultVal;
        }

        @Override
        public int getPlaceConfInt(String key, String place, int defaultVal) {
            return defaultVal;
        }

        @Override
        public long getPlaceConfLong(String key, String place, long defaultVal) {
            return defaultVal;
        }

        @Override
        public double getPlaceConfDouble(String key, String place, double defaultVal) {
            return defaultVal;
        }
    };

    /**
     * 获取全局配置的String类型实验参数
     * @param key 实验参数键值
     * @param defaultVal 获取不到key对应的实验参数时返回此默认值
     * @return String 类型实验参数，获取不到时返回defaultVal
     * */
    String getGlobalConfStr(String key, String defaultVal);

    /**
     * 获取全局配置的Int类型实验参数
     * @param key 实验参数键值
     * @param defaultVal 获取不到key对应的实验参数时返回此默认值
     * @return Int 类型实验参数，获取不到时返回defaultVal
     * */
    int getGlobalConfInt(String key, int defaultVal);

    /**
     * 获取全局配置的Long类型实验参数
     * @param key 实验参数键值
     * @param defaultVal 获取不到key对应的实验参数时返回此默认值
     * @return long 类型实验参数，获取不到时返回defaultVal
     * */
    long getGlobalConfLong(String key, long defaultVal);

    /**
     * 获取全局配置的Double类型实验参数
     * @param key 实验参数键值
     * @param defaultVal 获取不到key对应的实验参数时返回此默认值
     * @return double 类型实验参数，获取不到时返回defaultVal
     * */
    double getGlobalConfDouble(String key, double defaultVal);

    /**
     * 获取分坑位配置的String类型实验参数
     *
     * @param key        实验参数键值
     * @param place      坑位值
     * @param defaultVal 获取不到key对应的实验参数时返回此默认值
     * @return String 类型实验参数，获取不到时返回defaultVal
     */
    String getPlaceConfStr(String key, String place, String defaultVal);

    /**
     * 获取分坑位配置的Int类型实验参数
     *
     * @param key        实验参数键值
     * @param place      坑位值
     * @param defaultVal 获取不到key对应的实验参数时返回此默认值
     * @return int 类型实验参数，获取不到时返回defaultVal
     */
    int getPlaceConfInt(String key, String place, int defaultVal);

    /**
     * 获取分坑位配置的Long类型实验参数
     *
     * @param key        实验参数键值
     * @param place      坑位值
     * @param defaultVal 获取不到key对应的实验参数时返回此默认值
     * @return long 类型实验参数，获取不到时返回defaultVal
     */
    long getPlaceConfLong(String key, String place, long defaultVal);

    /**
     * 获取分坑位配置的Double类型实验参数
     *
     * @param key        实验参数键值
     * @param place      坑位值
     * @param defaultVal 获取不到key对应的实验参数时返回此默认值
     * @return double 类型实验参数，获取不到时返回defaultVal
     */
    double getPlaceConfDouble(String key, String place, double defaultVal);
}
