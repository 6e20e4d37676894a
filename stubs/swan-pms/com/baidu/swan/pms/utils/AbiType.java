/* Stand-in for the swan PMS SDK's ABI type com.baidu.swan.pms.utils.AbiType (not in the first commit): the CPU ABIs
 * a native library package is built for, by the id a table stores; findById answers the fallback for an unknown
 * id. */
package com.baidu.swan.pms.utils;

public enum AbiType {
    ARMEABI("armeabi"),
    ARMEABI_V7A("armeabi-v7a"),
    ARM64_V8A("arm64-v8a"),
    X86("x86"),
    X86_64("x86_64");

    public final String id;

    AbiType(String id) {
        this.id = id;
    }

    public static AbiType findById(String id, AbiType fallback) {
        for (AbiType type : values()) {
            if (type.id.equals(id)) {
                return type;
            }
        }
        return fallback;
    }
}
