/*
 * Translates integer error codes into statistic error types through one static table, which is
 * filled once when the class loads. Codes are grouped by category: a small key such as 1, 3 or 4
 * heads each group, and longer keys give specific codes. Callers read sErrorType directly, and
 * HashMap.get returns null for any code not listed.
 */
package com.baidu.duer.dcs.util.statistic.bean;

import java.util.HashMap;

public class ErrorTypeMapping {

    /**
     * Public, static and mutable, so any code can change entries; HashMap itself is not
     * synchronized.
     */
    public static HashMap<Integer, Integer> sErrorType;


    static {
        sErrorType = new HashMap<>();
        // 框架错误
        sErrorType.put(1, 2110);
        sErrorType.put(1003, 2111);
        sErrorType.put(1005, 2112);
        sErrorType.put(2000, 2113);
        sErrorType.put(2002, 2114);
        sErrorType.put(2003, 2115);
        sErrorType.put(2004, 2116);
        sErrorType.put(2005, 2117);
        sErrorType.put(2006, 2118);
        // 网络错误
        sErrorType.put(3, 2200);
        sErrorType.put(3001, 2210);
        // Values need not follow key order: 2100 sits among the network codes yet maps to 2120.
        sErrorType.put(2100, 2120);
        sErrorType.put(3100, 2220);
        sErrorType.put(3101, 2230);
        sErrorType.put(3102, 2240);
        // arilet错误
        sErrorType.put(4, 2300);
        sErrorType.put(4001, 2310);
        sErrorType.put(4002, 2320);
        sErrorType.put(4003, 2330);
        sErrorType.put(4004, 2340);
        // 授权错误
        sErrorType.put(5, 2400);
        sErrorType.put(5001, 2410);
        sErrorType.put(5003, 2420);
        sErrorType.put(5004, 2430);
        // NTP错误
        sErrorType.put(6, 2440);
        sErrorType.put(6001, 2441);
        // token错误
        sErrorType.put(7, 2450);
        sErrorType.put(7001, 2451);
        // dlp错误
        sErrorType.put(8, 2460);
        sErrorType.put(8001, 2461);
        sErrorType.put(9001, 2471);
        // Negative keys work like any other Integer key, as does -4011 below.
        sErrorType.put(-3013, 2490);
        // TTS audio错误
        sErrorType.put(10, 2500);
        sErrorType.put(10002, 2511);
        sErrorType.put(10003, 2512);
        sErrorType.put(10004, 2520);
        sErrorType.put(10006, 2530);
        sErrorType.put(10007, 2540);
        sErrorType.put(10012, 2550);
        sErrorType.put(10005, 2561);
        sErrorType.put(10008, 2562);
        sErrorType.put(10009, 2563);
        sErrorType.put(10010, 2564);
        sErrorType.put(10011, 2565);
        // talker audio错误
        sErrorType.put(11, 2600);
        sErrorType.put(11002, 2611);
        sErrorType.put(11003, 2612);
        sErrorType.put(11004, 2620);
        sErrorType.put(11005, 2630);
        sErrorType.put(11007, 2640);
        sErrorType.put(11006, 2651);
        sErrorType.put(11008, 2652);
        sErrorType.put(11009, 2653);
        sErrorType.put(11010, 2654);
        //服务端错误
        sErrorType.put(-4011, 2704);
        // sc状态码错误
        sErrorType.put(4111, 4111);
        sErrorType.put(4000, 4000);
        sErrorType.put(3000, 3000);
        sErrorType.put(3111, 3111);
        sErrorType.put(3112, 3112);
        sErrorType.put(3113, 3113);
        // Most keys in this run map to themselves; zero is the exception and yields 3114.
        sErrorType.put(0, 3114);
        sErrorType.put(3115, 3115);
        sErrorType.put(2451, 2451);
        // Values can repeat, so the table cannot be inverted: 3101 and 2230 both give 2230, and
        // 7001 and 2451 both give 2451.
        sErrorType.put(2230, 2230);
        sErrorType.put(2480, 2480);
        sErrorType.put(2481, 2481);
        sErrorType.put(2482, 2482);
        sErrorType.put(6000, 6000);
        sErrorType.put(6100, 6100);
        sErrorType.put(6101, 6101);
        sErrorType.put(6102, 6102);
        sErrorType.put(6103, 6103);
        sErrorType.put(6104, 6104);
    }


    /**
     * Empties the table. The static block does not run again, so later lookups return null until
     * entries are put back.
     */
    public static void clear() {

        sErrorType.clear();
    }

}
