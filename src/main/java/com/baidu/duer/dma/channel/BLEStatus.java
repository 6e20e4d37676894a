/*
 * Maps numeric Bluetooth controller status codes to named constants, each holding its code in
 * value. valueOf(int) scans the cached statusArr in declaration order and returns the first
 * constant whose value matches. Any code not listed falls back to UNKNOWN, whose value is 9999.
 */
package com.baidu.duer.dma.channel;

public enum  BLEStatus {
    CO_ERROR_NO_ERROR(0x00),
    CO_ERROR_UNKNOWN_HCI_COMMAND(0x01),
    CO_ERROR_UNKNOWN_CONNECTION_ID(0x02),
    CO_ERROR_HARDWARE_FAILURE(0x03),
    CO_ERROR_PAGE_TIMEOUT(0x04),
    CO_ERROR_AUTH_FAILURE(0x05),
    CO_ERROR_PIN_MISSING(0x06),
    CO_ERROR_MEMORY_CAPA_EXCEED(0x07),
    CO_ERROR_CON_TIMEOUT(0x08),
    CO_ERROR_CON_LIMIT_EXCEED(0x09),
    CO_ERROR_SYNC_CON_LIMIT_DEV_EXCEED(0x0A),
    CO_ERROR_ACL_CON_EXISTS(0x0B),
    CO_ERROR_COMMAND_DISALLOWED(0x0C),
    CO_ERROR_CONN_REJ_LIMITED_RESOURCES(0x0D),
    CO_ERROR_CONN_REJ_SECURITY_REASONS(0x0E),
    CO_ERROR_CONN_REJ_UNACCEPTABLE_BDADDR(0x0F),
    CO_ERROR_CONN_ACCEPT_TIMEOUT_EXCEED(0x10),
    CO_ERROR_UNSUPPORTED(0x11),
    CO_ERROR_INVALID_HCI_PARAM(0x12),
    CO_ERROR_REMOTE_USER_TERM_CON(0x13),
    CO_ERROR_REMOTE_DEV_TERM_LOW_RESOURCES(0x14),
    CO_ERROR_REMOTE_DEV_POWER_OFF(0x15),
    CO_ERROR_CON_TERM_BY_LOCAL_HOST(0x16),
    CO_ERROR_REPEATED_ATTEMPTS(0x17),
    CO_ERROR_PAIRING_NOT_ALLOWED(0x18),
    CO_ERROR_UNKNOWN_LMP_PDU(0x19),
    CO_ERROR_UNSUPPORTED_REMOTE_FEATURE(0x1A),
    CO_ERROR_SCO_OFFSET_REJECTED(0x1B),
    CO_ERROR_SCO_INTERVAL_REJECTED(0x1C),
    CO_ERROR_SCO_AIR_MODE_REJECTED(0x1D),
    CO_ERROR_INVALID_LMP_PARAM(0x1E),
    CO_ERROR_UNSPECIFIED_ERROR(0x1F),
    CO_ERROR_UNSUPPORTED_LMP_PARAM_VALUE(0x20),
    CO_ERROR_ROLE_CHANGE_NOT_ALLOWED(0x21),
    CO_ERROR_LMP_RSP_TIMEOUT(0x22),
    CO_ERROR_LMP_COLLISION(0x23),
    CO_ERROR_LMP_PDU_NOT_ALLOWED(0x24),
    CO_ERROR_ENC_MODE_NOT_ACCEPT(0x25),
    CO_ERROR_LINK_KEY_CANT_CHANGE(0x26),
    CO_ERROR_QOS_NOT_SUPPORTED(0x27),
    CO_ERROR_INSTANT_PASSED(0x28),
    CO_ERROR_PAIRING_WITH_UNIT_KEY_NOT_SUP(0x29),
    CO_ERROR_DIFF_TRANSACTION_COLLISION(0x2A),
    /**
     * 0x2B has no constant, so valueOf(0x2B) returns UNKNOWN.
     */
    CO_ERROR_QOS_UNACCEPTABLE_PARAM(0x2C),
    CO_ERROR_QOS_REJECTED(0x2D),
    CO_ERROR_CHANNEL_CLASS_NOT_SUP(0x2E),
    CO_ERROR_INSUFFICIENT_SECURITY(0x2F),
    CO_ERROR_PARAM_OUT_OF_MAND_RANGE(0x30),
    /**
     * 0x85 stands apart from the run of codes 0x00 through 0x30.
     */
    CO_ERROR_GATT_CONSTRUCT(0x85),

    UNKNOWN(9999);

    BLEStatus(int i) {
        this.value = i;
    }

    /**
     * This overloads the compiler-generated valueOf(String), which still matches by name. For
     * example, valueOf(0x13) returns CO_ERROR_REMOTE_USER_TERM_CON, and valueOf(-1) falls through
     * the loop to UNKNOWN.
     */
    public static BLEStatus valueOf(int statusValue) {
        for (BLEStatus errorStatus : statusArr) {
            if (statusValue == errorStatus.value) {
                return errorStatus;
            }
        }
        return UNKNOWN;
    }

    public int value;
    /**
     * values() returns a fresh copy on every call, so the array is cached once here. The static
     * initializer runs after every constant is built, so the array is full before any outside call
     * to valueOf.
     */
    public static BLEStatus[] statusArr = BLEStatus.values();

    @Override
    public String toString() {
        // Because toString is overridden, use name() to get the bare constant identifier.
        return "enumName : " + this.name() + " value is : " + this.value;
    }
}
