/*
 * Reports trace codes as code events under id 5335 through StatisticsUtil.onCodeEvent, each
 * carrying a traceId dimension. DEFAULT_PARAMS is static state shared by all three report methods.
 * It starts with an empty traceId; reportTraceWithFrom replaces that with a fresh random UUID, and
 * reportTrace and reportTraceWithParams copy whatever value is current. Calling
 * reportTraceWithFrom first therefore ties the reports after it together until the next
 * reportTraceWithFrom. The CODE_ constants supply the errorCode argument.
 */
package com.baidu.duer.superapp.core.statistics;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class TraceStatistics {

    /**
     * Each CODE_ constant's value equals its four-digit suffix, for example CODE_0027 is "0027".
     * The constants are not declared in numeric order.
     */
    public static final String CODE_0027 = "0027";

    public static final String CODE_0028 = "0028";

    public static final String CODE_0029 = "0029";

    public static final String CODE_0030 = "0030";

    public static final String CODE_0031 = "0031";

    public static final String CODE_0032 = "0032";

    public static final String CODE_0033 = "0033";

    public static final String CODE_0034 = "0034";

    public static final String CODE_0035 = "0035";

    public static final String CODE_0036 = "0036";

    public static final String CODE_0037 = "0037";

    public static final String CODE_0038 = "0038";

    public static final String CODE_0039 = "0039";

    public static final String CODE_0040 = "0040";

    public static final String CODE_0041 = "0041";

    public static final String CODE_0042 = "0042";

    public static final String CODE_0043 = "0043";

    public static final String CODE_0044 = "0044";

    public static final String CODE_0045 = "0045";

    public static final String CODE_0046 = "0046";

    public static final String CODE_0047 = "0047";

    public static final String CODE_0048 = "0048";

    public static final String CODE_0049 = "0049";

    public static final String CODE_0050 = "0050";

    public static final String CODE_0051 = "0051";

    public static final String CODE_0052 = "0052";

    /**
     * From here, 0001 to 0026 alternate with 0053 to 0078, one of each in turn.
     */
    public static final String CODE_0001 = "0001";

    public static final String CODE_0053 = "0053";

    public static final String CODE_0002 = "0002";

    public static final String CODE_0054 = "0054";

    public static final String CODE_0003 = "0003";

    public static final String CODE_0055 = "0055";

    public static final String CODE_0004 = "0004";

    public static final String CODE_0056 = "0056";

    public static final String CODE_0005 = "0005";

    public static final String CODE_0057 = "0057";

    public static final String CODE_0006 = "0006";

    public static final String CODE_0058 = "0058";

    public static final String CODE_0007 = "0007";

    public static final String CODE_0059 = "0059";

    public static final String CODE_0008 = "0008";

    public static final String CODE_0060 = "0060";

    public static final String CODE_0009 = "0009";

    public static final String CODE_0061 = "0061";

    public static final String CODE_0010 = "0010";

    public static final String CODE_0062 = "0062";

    public static final String CODE_0011 = "0011";

    public static final String CODE_0063 = "0063";

    public static final String CODE_0012 = "0012";

    public static final String CODE_0064 = "0064";

    public static final String CODE_0013 = "0013";

    public static final String CODE_0065 = "0065";

    public static final String CODE_0014 = "0014";

    public static final String CODE_0066 = "0066";

    public static final String CODE_0015 = "0015";

    public static final String CODE_0067 = "0067";

    public static final String CODE_0016 = "0016";

    public static final String CODE_0068 = "0068";

    public static final String CODE_0017 = "0017";

    public static final String CODE_0069 = "0069";

    public static final String CODE_0018 = "0018";

    public static final String CODE_0070 = "0070";

    public static final String CODE_0019 = "0019";

    public static final String CODE_0071 = "0071";

    public static final String CODE_0020 = "0020";

    public static final String CODE_0072 = "0072";

    public static final String CODE_0021 = "0021";

    public static final String CODE_0073 = "0073";

    public static final String CODE_0022 = "0022";

    public static final String CODE_0074 = "0074";

    public static final String CODE_0023 = "0023";

    public static final String CODE_0075 = "0075";

    public static final String CODE_0024 = "0024";

    public static final String CODE_0076 = "0076";

    public static final String CODE_0025 = "0025";

    public static final String CODE_0077 = "0077";

    public static final String CODE_0026 = "0026";

    public static final String CODE_0078 = "0078";

    /**
     * From 0079 on, the constants run in numeric order.
     */
    public static final String CODE_0079 = "0079";

    public static final String CODE_0080 = "0080";

    public static final String CODE_0081 = "0081";

    public static final String CODE_0082 = "0082";

    public static final String CODE_0083 = "0083";

    public static final String CODE_0084 = "0084";

    public static final String CODE_0085 = "0085";

    public static final String CODE_0086 = "0086";

    public static final String CODE_0087 = "0087";

    public static final String CODE_0088 = "0088";

    public static final String CODE_0089 = "0089";

    public static final String CODE_0090 = "0090";

    public static final String CODE_0091 = "0091";

    public static final String CODE_0092 = "0092";

    public static final String CODE_0093 = "0093";

    public static final String CODE_0094 = "0094";

    public static final String CODE_0095 = "0095";

    public static final String CODE_0096 = "0096";

    public static final String CODE_0097 = "0097";

    public static final String CODE_0098 = "0098";

    public static final String CODE_0099 = "0099";

    public static final String CODE_0100 = "0100";

    public static final String CODE_0101 = "0101";

    public static final String CODE_0102 = "0102";

    public static final String CODE_0103 = "0103";

    public static final String CODE_0104 = "0104";

    public static final String CODE_0105 = "0105";

    public static final String CODE_0106 = "0106";

    public static final String CODE_0107 = "0107";

    public static final String CODE_0108 = "0108";

    public static final String CODE_0109 = "0109";

    public static final String CODE_0110 = "0110";

    public static final String CODE_0111 = "0111";

    public static final String CODE_0112 = "0112";

    public static final String CODE_0113 = "0113";

    public static final String CODE_0114 = "0114";

    public static final String CODE_0115 = "0115";

    public static final String CODE_0116 = "0116";

    public static final String CODE_0117 = "0117";

    public static final String CODE_0118 = "0118";

    public static final String CODE_0119 = "0119";

    public static final String CODE_0120 = "0120";

    public static final String CODE_0121 = "0121";

    public static final String CODE_0122 = "0122";

    public static final String CODE_0123 = "0123";

    public static final String CODE_0124 = "0124";

    public static final String CODE_0125 = "0125";

    public static final String CODE_0126 = "0126";

    public static final String CODE_0127 = "0127";

    /**
     * 0128 and 0129 are not defined, and the sequence continues at 0130.
     */
    public static final String CODE_0130 = "0130";

    public static final String CODE_0131 = "0131";

    public static final String CODE_0132 = "0132";

    public static final String CODE_0133 = "0133";

    /**
     * Public, static and mutable, so anything that changes it, including reportTraceWithFrom,
     * affects every later report. Each method copies it into a fresh map rather than passing it
     * on.
     */
    public static final Map<String, String> DEFAULT_PARAMS = new HashMap<>();

    static {
        // Until reportTraceWithFrom runs, reports carry traceId as an empty string.
        DEFAULT_PARAMS.put("traceId", "");
    }

    /**
     * Sends only the current default dimensions, which normally means just the traceId.
     */
    public static final void reportTrace(final String errorCode) {
        Map<String, String> map = new HashMap<>();
        map.putAll(DEFAULT_PARAMS);
        // The trailing true is passed the same way by every report here and by reportEvent5174.
        StatisticsUtil.onCodeEvent("5335", errorCode, map, true);
    }

    public static final void reportTraceWithParams(final String errorCode, final Map<String, String> params) {
        Map<String, String> map = new HashMap<>();
        map.putAll(DEFAULT_PARAMS);
        // Caller params are copied after the defaults, so a traceId in params overrides the shared
        // one for this report only; null params sends just the defaults.
        if (params != null) {
            map.putAll(params);
        }
        StatisticsUtil.onCodeEvent("5335", errorCode, map, true);
    }

    /**
     * Starts a new trace. Example: reportTraceWithFrom(CODE_0027, "home") followed by
     * reportTrace(CODE_0028) sends both with the same UUID as traceId, and the first one also
     * sends from=home. A later reportTraceWithFrom switches to a new UUID.
     */
    public static final void reportTraceWithFrom(final String errorCode, final String paramsFrom) {
        // 生成新的 traceId，后续上报沿用
        DEFAULT_PARAMS.put("traceId", UUID.randomUUID().toString());
        Map<String, String> params = new HashMap<>();
        // The copy is taken after the new id is stored, so this report already carries it.
        params.putAll(TraceStatistics.DEFAULT_PARAMS);
        // from is put even when paramsFrom is null.
        params.put("from", paramsFrom);
        StatisticsUtil.onCodeEvent("5335", errorCode, params, true);
    }


}
