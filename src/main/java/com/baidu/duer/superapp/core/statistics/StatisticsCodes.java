/*
 * Gathers several hundred fixed string codes in one place so that other code can name each one
 * through a constant instead of retyping the literal. Only public static final String fields are
 * declared, with no methods and no mutable state, so nothing here runs and there is no call order
 * to respect. The values fall into families by prefix: one lowercase letter followed by digits,
 * the two-letter prefixes ys, ui and hi, digit-only strings, and underscore-joined words at the
 * end. Each field name is CODE_ plus its value with the letters upper-cased, except for the _ALT
 * suffixes and the constants from CALLED_ANSWER onward, which are not CODE_-prefixed.
 */
package com.baidu.duer.superapp.core.statistics;

/**
 * Has only the implicit public no-argument constructor and no instance fields, so an instance
 * would carry no data; every member is read statically, as in StatisticsCodes.CODE_1001.
 */
public class StatisticsCodes {
    /**
     * Each field is a compile-time constant, so its literal is copied into every class that reads
     * it when that class is compiled; a changed value reaches callers only after they are
     * recompiled as well. Values are case-sensitive: "a0000100023".equals("A0000100023") is false,
     * even though the field name shows the letter in upper case.
     */
    public final static String CODE_A0000100023="a0000100023";
    public final static String CODE_A0000100024="a0000100024";
    public final static String CODE_A0000100025="a0000100025";
    public final static String CODE_A0000100026="a0000100026";
    public final static String CODE_A0000100027="a0000100027";
    public final static String CODE_A0000100028="a0000100028";
    public final static String CODE_A0000100029="a0000100029";
    public final static String CODE_A0000100030="a0000100030";
    /**
     * The a00003 block comes before the a00002 block, so declaration order does not follow numeric
     * order. Members of one family are spread over several places (a0000100004, for instance, is
     * declared well after a0000100003), so search the whole class for a value before adding it.
     */
    public final static String CODE_A0000300001="a0000300001";
    public final static String CODE_A0000300002="a0000300002";
    public final static String CODE_A0000300003="a0000300003";
    public final static String CODE_A0000300004="a0000300004";
    public final static String CODE_A0000300005="a0000300005";
    public final static String CODE_A0000300006="a0000300006";
    public final static String CODE_A0000300007="a0000300007";
    /**
     * This run holds 0000200001, 002, 011 to 014 and 020 to 024; the other a00002 values (015 to
     * 017 and 025 onward) are declared much further down, so the numbers in use are not one
     * contiguous range.
     */
    public final static String CODE_A0000200001="a0000200001";
    public final static String CODE_A0000200002="a0000200002";
    public final static String CODE_A0000200011="a0000200011";
    public final static String CODE_A0000200012="a0000200012";
    public final static String CODE_A0000200013="a0000200013";
    public final static String CODE_A0000200014="a0000200014";
    public final static String CODE_A0000200020="a0000200020";
    public final static String CODE_A0000200021="a0000200021";
    public final static String CODE_A0000200022="a0000200022";
    public final static String CODE_A0000200023="a0000200023";
    public final static String CODE_A0000200024="a0000200024";
    /**
     * a0000000101 and a0000000102 sit here while a0000000100 is declared far below next to
     * a0000200015; the a0000000 family is split into many separate runs throughout the class.
     */
    public final static String CODE_A0000000101="a0000000101";
    public final static String CODE_A0000000102="a0000000102";
    /**
     * These are out of order (005 and 006 before 003, and 004 after 016). Together with the block
     * at the top they cover a0000100001 to a0000100030 except 0000100007, which has no constant.
     */
    public final static String CODE_A0000100001="a0000100001";
    public final static String CODE_A0000100002="a0000100002";
    public final static String CODE_A0000100005="a0000100005";
    public final static String CODE_A0000100006="a0000100006";
    public final static String CODE_A0000100003="a0000100003";
    public final static String CODE_A0000100008="a0000100008";
    public final static String CODE_A0000100009="a0000100009";
    public final static String CODE_A0000000105="a0000000105";
    public final static String CODE_A0000000103="a0000000103";
    public final static String CODE_A0000000104="a0000000104";
    public final static String CODE_A0000100010="a0000100010";
    public final static String CODE_A0000100011="a0000100011";
    public final static String CODE_A0000100012="a0000100012";
    public final static String CODE_A0000100013="a0000100013";
    public final static String CODE_A0000100014="a0000100014";
    public final static String CODE_A0000100015="a0000100015";
    public final static String CODE_A0000100016="a0000100016";
    public final static String CODE_A0000100004="a0000100004";
    public final static String CODE_A0000100017="a0000100017";
    public final static String CODE_A0000100018="a0000100018";
    public final static String CODE_A0000100019="a0000100019";
    public final static String CODE_A0000100020="a0000100020";
    public final static String CODE_A0000100021="a0000100021";
    public final static String CODE_A0000100022="a0000100022";

    /**
     * The a0000000 values here are again unsorted: 087 and 088 precede 092 to 095, and then 089
     * and 090 follow, so finding a code by scanning for its neighbour is unreliable; search for
     * the literal instead.
     */
    public final static String CODE_A0000000052="a0000000052";
    public final static String CODE_A0000000053="a0000000053";
    public final static String CODE_A0000000056="a0000000056";
    public final static String CODE_A0000000057="a0000000057";
    public final static String CODE_A0000000058="a0000000058";
    public final static String CODE_A0000000059="a0000000059";
    public final static String CODE_A0000000060="a0000000060";
    public final static String CODE_A0000000061="a0000000061";
    public final static String CODE_A0000000062="a0000000062";
    public final static String CODE_A0000000063="a0000000063";
    public final static String CODE_A0000000064="a0000000064";
    public final static String CODE_A0000000073="a0000000073";
    public final static String CODE_A0000000074="a0000000074";
    public final static String CODE_A0000000075="a0000000075";
    public final static String CODE_A0000000076="a0000000076";
    public final static String CODE_A0000000077="a0000000077";
    public final static String CODE_A0000000078="a0000000078";
    public final static String CODE_A0000000079="a0000000079";
    public final static String CODE_A0000000087="a0000000087";
    public final static String CODE_A0000000088="a0000000088";
    public final static String CODE_A0000000092="a0000000092";
    public final static String CODE_A0000000093="a0000000093";
    public final static String CODE_A0000000094="a0000000094";
    public final static String CODE_A0000000095="a0000000095";
    public final static String CODE_A0000000089="a0000000089";
    public final static String CODE_A0000000090="a0000000090";
    public final static String CODE_A0000000025="a0000000025";
    public final static String CODE_A0000000026="a0000000026";
    public final static String CODE_A0000000054="a0000000054";
    public final static String CODE_A0000000055="a0000000055";
    public final static String CODE_A0000000066="a0000000066";
    /**
     * CODE_A0000000026_ALT holds the same string as CODE_A0000000026 four lines above. Both are
     * literals and resolve to one interned String, so == and equals both report them equal, a
     * receiver cannot tell which name was used, and the two cannot be separate case labels in one
     * switch on a String.
     */
    public final static String CODE_A0000000026_ALT="a0000000026";
    public final static String CODE_A0000000027="a0000000027";
    public final static String CODE_A0000000029="a0000000029";
    public final static String CODE_A0000000030="a0000000030";
    public final static String CODE_A0000000031="a0000000031";
    public final static String CODE_A0000000032="a0000000032";
    public final static String CODE_A0000000035="a0000000035";
    public final static String CODE_A0000000036="a0000000036";
    /**
     * a0000000243 to 246 are placed between 036 and 037 rather than after 242; a0000000248 is
     * declared near the end of the class, and no constant holds a0000000247.
     */
    public final static String CODE_A0000000243="a0000000243";
    public final static String CODE_A0000000244="a0000000244";
    public final static String CODE_A0000000245="a0000000245";
    public final static String CODE_A0000000246="a0000000246";
    public final static String CODE_A0000000037="a0000000037";
    public final static String CODE_A0000000038="a0000000038";
    public final static String CODE_A0000000039="a0000000039";
    public final static String CODE_A0000000040="a0000000040";
    public final static String CODE_A0000000041="a0000000041";
    public final static String CODE_A0000000042="a0000000042";
    public final static String CODE_A0000000043="a0000000043";
    public final static String CODE_A0000000049="a0000000049";
    public final static String CODE_A0000000051="a0000000051";
    public final static String CODE_A0000000091="a0000000091";
    /**
     * The run goes from 203 to 216 without 212; 217 to 220 are declared near the end of the class,
     * so with 221 below, every value from 203 to 221 except 212 has a constant.
     */
    public final static String CODE_A0000000203="a0000000203";
    public final static String CODE_A0000000204="a0000000204";
    public final static String CODE_A0000000205="a0000000205";
    public final static String CODE_A0000000206="a0000000206";
    public final static String CODE_A0000000207="a0000000207";
    public final static String CODE_A0000000208="a0000000208";
    public final static String CODE_A0000000209="a0000000209";
    public final static String CODE_A0000000210="a0000000210";
    public final static String CODE_A0000000211="a0000000211";
    public final static String CODE_A0000000213="a0000000213";
    public final static String CODE_A0000000214="a0000000214";
    public final static String CODE_A0000000215="a0000000215";
    public final static String CODE_A0000000216="a0000000216";
    public final static String CODE_A0000000221="a0000000221";
    /**
     * These five values end in an underscore that is part of the string: "a0000000222_" is 12
     * characters long, equals("a0000000222") returns false, and startsWith("a0000000222") returns
     * true.
     */
    public final static String CODE_A0000000222_="a0000000222_";
    public final static String CODE_A0000000223_="a0000000223_";
    public final static String CODE_A0000000224_="a0000000224_";
    public final static String CODE_A0000000225_="a0000000225_";
    public final static String CODE_A0000000226_="a0000000226_";
    public final static String CODE_A0000000227="a0000000227";
    public final static String CODE_A0000000228="a0000000228";
    public final static String CODE_A0000000229="a0000000229";
    public final static String CODE_A0000000230="a0000000230";
    /**
     * In the 227 to 242 run, only 231 carries the trailing underscore, in both its name and its
     * value; String.format("a%010d", 231) gives "a0000000231", which does not equal this field.
     */
    public final static String CODE_A0000000231_="a0000000231_";
    public final static String CODE_A0000000232="a0000000232";
    public final static String CODE_A0000000233="a0000000233";
    public final static String CODE_A0000000234="a0000000234";
    public final static String CODE_A0000000235="a0000000235";
    public final static String CODE_A0000000236="a0000000236";
    public final static String CODE_A0000000237="a0000000237";
    public final static String CODE_A0000000238="a0000000238";
    public final static String CODE_A0000000239="a0000000239";
    public final static String CODE_A0000000240="a0000000240";
    public final static String CODE_A0000000241="a0000000241";
    public final static String CODE_A0000000242="a0000000242";
    /**
     * a0000000100 is kept apart from 101 and 102 near the top. Its value differs from
     * CODE_B0000000100 five lines below only in the first character, so the prefix letter alone
     * separates the two.
     */
    public final static String CODE_A0000000100="a0000000100";
    public final static String CODE_A0000200015="a0000200015";
    public final static String CODE_A0000200016="a0000200016";
    public final static String CODE_A0000200017="a0000200017";
    /**
     * a0000400003 and a0000400004 are interleaved with the b codes; "a0000400003" and
     * "b0000400003" differ only in their first character, and no constant holds a0000400001 or
     * a0000400002.
     */
    public final static String CODE_A0000400003="a0000400003";
    public final static String CODE_B0000000100="b0000000100";
    public final static String CODE_A0000400004="a0000400004";
    /**
     * The eleven-character b0000400 values run 01 to 06, 08 to 18, 21 to 24, 26 to 33, 50 to 52,
     * and 55, split over several blocks; 05 and 06 are declared after the twelve-character run
     * below.
     */
    public final static String CODE_B0000400001="b0000400001";
    public final static String CODE_B0000400002="b0000400002";
    public final static String CODE_B0000400003="b0000400003";
    public final static String CODE_B0000400004="b0000400004";
    public final static String CODE_B0000400008="b0000400008";
    public final static String CODE_B0000400009="b0000400009";
    public final static String CODE_B0000400010="b0000400010";
    public final static String CODE_B0000400011="b0000400011";
    public final static String CODE_B0000400012="b0000400012";
    public final static String CODE_B0000400013="b0000400013";
    public final static String CODE_B0000400014="b0000400014";
    public final static String CODE_B0000400015="b0000400015";
    public final static String CODE_B0000400016="b0000400016";
    public final static String CODE_B0000400017="b0000400017";
    public final static String CODE_B0000400018="b0000400018";
    public final static String CODE_B0000400055="b0000400055";
    /**
     * From here some b codes are a b followed by eleven digits: "b00004000200".length() is 12,
     * against 11 for "b0000400021", so the values in this class do not share one fixed length.
     */
    public final static String CODE_B00004000200="b00004000200";
    public final static String CODE_B00004000201="b00004000201";
    public final static String CODE_B00004000202="b00004000202";
    public final static String CODE_B00004000203="b00004000203";
    public final static String CODE_B00004000204="b00004000204";
    public final static String CODE_B00004000205="b00004000205";
    public final static String CODE_B00004000206="b00004000206";
    public final static String CODE_B00004000207="b00004000207";
    public final static String CODE_B00004000208="b00004000208";
    /**
     * b00004000312 and 316 sit with the 200-series, while 300 to 311 and 313 to 315 are declared
     * further down; together every value from 300 to 316 has a constant.
     */
    public final static String CODE_B00004000312="b00004000312";
    public final static String CODE_B00004000316="b00004000316";
    public final static String CODE_B0000400005="b0000400005";
    public final static String CODE_B0000400006="b0000400006";
    public final static String CODE_B0000400021="b0000400021";
    public final static String CODE_B0000400022="b0000400022";
    public final static String CODE_B0000400023="b0000400023";
    public final static String CODE_B0000400024="b0000400024";

    /**
     * The b0000400 run resumes at 026 and reaches 033 with no gap, then jumps to 050; no constant
     * holds 025 or 034 to 049.
     */
    public final static String CODE_B0000400026="b0000400026";
    public final static String CODE_B0000400027="b0000400027";
    public final static String CODE_B0000400028="b0000400028";
    public final static String CODE_B0000400029="b0000400029";
    public final static String CODE_B0000400030="b0000400030";
    public final static String CODE_B0000400031="b0000400031";
    public final static String CODE_B0000400032="b0000400032";
    public final static String CODE_B0000400033="b0000400033";
    public final static String CODE_B0000400050="b0000400050";
    public final static String CODE_B0000400051="b0000400051";
    public final static String CODE_B0000400052="b0000400052";
    /**
     * The 400-series runs 401 to 408 here; 409 is declared among the a0000000 codes below and 411
     * and 412 near the end, and no constant holds 410.
     */
    public final static String CODE_B00004000401="b00004000401";
    public final static String CODE_B00004000402="b00004000402";
    public final static String CODE_B00004000403="b00004000403";
    public final static String CODE_B00004000404="b00004000404";
    public final static String CODE_B00004000405="b00004000405";
    public final static String CODE_B00004000406="b00004000406";
    /**
     * CODE_B00004000406_ALT repeats the value of CODE_B00004000406 on the line above, so anything
     * keyed by value, such as a map entry, sees one key for both names.
     */
    public final static String CODE_B00004000406_ALT="b00004000406";
    public final static String CODE_B00004000407="b00004000407";
    public final static String CODE_B00004000408="b00004000408";
    /**
     * The 100-series holds 101 to 105 followed by 111, 109 and 110, with no constants for 106 to
     * 108; the order in which fields are declared has no effect on their values.
     */
    public final static String CODE_B00004000101="b00004000101";
    public final static String CODE_B00004000102="b00004000102";
    public final static String CODE_B00004000103="b00004000103";
    public final static String CODE_B00004000104="b00004000104";
    public final static String CODE_B00004000105="b00004000105";
    public final static String CODE_B00004000111="b00004000111";
    public final static String CODE_B00004000109="b00004000109";
    public final static String CODE_B00004000110="b00004000110";
    /**
     * With 312 and 316 declared earlier beside the 200-series, this run completes 300 to 316.
     */
    public final static String CODE_B00004000300="b00004000300";
    public final static String CODE_B00004000301="b00004000301";
    public final static String CODE_B00004000302="b00004000302";
    public final static String CODE_B00004000303="b00004000303";
    public final static String CODE_B00004000304="b00004000304";
    public final static String CODE_B00004000305="b00004000305";
    public final static String CODE_B00004000306="b00004000306";
    public final static String CODE_B00004000307="b00004000307";
    public final static String CODE_B00004000308="b00004000308";
    public final static String CODE_B00004000309="b00004000309";
    public final static String CODE_B00004000310="b00004000310";
    public final static String CODE_B00004000311="b00004000311";
    public final static String CODE_B00004000313="b00004000313";
    public final static String CODE_B00004000314="b00004000314";
    public final static String CODE_B00004000315="b00004000315";

    /**
     * a0000000006 down to 002 are declared in descending order, and a0000000001 has no constant;
     * 012 to 024 follow in ascending order, and 025 onward appears in the earlier blocks.
     */
    public final static String CODE_A0000000006="a0000000006";
    public final static String CODE_A0000000005="a0000000005";
    public final static String CODE_A0000000004="a0000000004";
    public final static String CODE_A0000000003="a0000000003";
    public final static String CODE_A0000000002="a0000000002";
    public final static String CODE_A0000000012="a0000000012";
    public final static String CODE_A0000000013="a0000000013";
    public final static String CODE_A0000000014="a0000000014";
    public final static String CODE_A0000000015="a0000000015";
    public final static String CODE_A0000000016="a0000000016";
    public final static String CODE_A0000000017="a0000000017";
    public final static String CODE_A0000000018="a0000000018";
    public final static String CODE_A0000000019="a0000000019";
    public final static String CODE_A0000000020="a0000000020";
    public final static String CODE_A0000000021="a0000000021";
    public final static String CODE_A0000000022="a0000000022";
    public final static String CODE_A0000000023="a0000000023";
    public final static String CODE_A0000000024="a0000000024";
    /**
     * b00004000409 stands alone in an a block; its twelve-character form matches the 401 to 408
     * values above, not the eleven-character b0000400 values.
     */
    public final static String CODE_B00004000409="b00004000409";
    /**
     * The a00005 family holds exactly the six values 0000500001 to 0000500006, all declared
     * together here.
     */
    public final static String CODE_A0000500001="a0000500001";
    public final static String CODE_A0000500002="a0000500002";
    public final static String CODE_A0000500003="a0000500003";
    public final static String CODE_A0000500004="a0000500004";
    public final static String CODE_A0000500005="a0000500005";
    public final static String CODE_A0000500006="a0000500006";
    /**
     * These continue the a00002 family begun near the top; the values present here are 025 to 031,
     * 033 to 035, 040 to 042, 050, 060 and 061.
     */
    public final static String CODE_A0000200025="a0000200025";
    public final static String CODE_A0000200026="a0000200026";
    public final static String CODE_A0000200027="a0000200027";
    public final static String CODE_A0000200028="a0000200028";
    public final static String CODE_A0000200029="a0000200029";
    public final static String CODE_A0000200030="a0000200030";
    public final static String CODE_A0000200031="a0000200031";
    public final static String CODE_A0000200033="a0000200033";
    public final static String CODE_A0000200034="a0000200034";
    public final static String CODE_A0000200035="a0000200035";
    public final static String CODE_A0000200040="a0000200040";
    public final static String CODE_A0000200041="a0000200041";
    public final static String CODE_A0000200042="a0000200042";
    public final static String CODE_A0000200050="a0000200050";
    public final static String CODE_A0000200060="a0000200060";
    public final static String CODE_A0000200061="a0000200061";
    /**
     * These three have no letter prefix and are ten digits with leading zeros; "0000000009" and
     * "9" are different strings, while Integer.parseInt of either gives 9, so they must be
     * compared as text to keep their zeros.
     */
    public final static String CODE_0000000009="0000000009";
    public final static String CODE_0000000010="0000000010";
    public final static String CODE_0000000011="0000000011";
    /**
     * The d family starts with d0000000012 and then lists 001 to 008 in order; no d constant holds
     * 009, 010 or 011.
     */
    public final static String CODE_D0000000012="d0000000012";
    public final static String CODE_D0000000001="d0000000001";
    public final static String CODE_D0000000002="d0000000002";
    public final static String CODE_D0000000003="d0000000003";
    public final static String CODE_D0000000004="d0000000004";
    public final static String CODE_D0000000005="d0000000005";
    public final static String CODE_D0000000006="d0000000006";
    public final static String CODE_D0000000007="d0000000007";
    public final static String CODE_D0000000008="d0000000008";
    /**
     * The c0000700 codes skip 002, 004 and 010. A test such as startsWith("c0000") matches these
     * and c0000000001 to 006, but not c0001300011, whose fifth character is 1, and not any c0200
     * value.
     */
    public final static String CODE_C0000700001="c0000700001";
    public final static String CODE_C0000700003="c0000700003";
    public final static String CODE_C0000700005="c0000700005";
    public final static String CODE_C0000700006="c0000700006";
    public final static String CODE_C0000700007="c0000700007";
    public final static String CODE_C0000700008="c0000700008";
    public final static String CODE_C0000700009="c0000700009";
    public final static String CODE_C0000700011="c0000700011";
    public final static String CODE_C0000700012="c0000700012";

    /**
     * Four-digit codes have no letter prefix; 1001 to 1005, 1101, 1102 and the unbroken run 2001
     * to 2031 are declared here, and 1000 and 1100 are just below.
     */
    public final static String CODE_1001="1001";
    public final static String CODE_1002="1002";
    public final static String CODE_1003="1003";
    public final static String CODE_1004="1004";
    public final static String CODE_1005="1005";
    public final static String CODE_1101="1101";
    public final static String CODE_1102="1102";
    public final static String CODE_2001="2001";
    public final static String CODE_2002="2002";
    public final static String CODE_2003="2003";
    public final static String CODE_2004="2004";
    public final static String CODE_2005="2005";
    public final static String CODE_2006="2006";
    public final static String CODE_2007="2007";
    public final static String CODE_2008="2008";
    public final static String CODE_2009="2009";
    public final static String CODE_2010="2010";
    public final static String CODE_2011="2011";
    public final static String CODE_2012="2012";
    public final static String CODE_2013="2013";
    public final static String CODE_2014="2014";
    public final static String CODE_2015="2015";
    public final static String CODE_2016="2016";
    public final static String CODE_2017="2017";
    public final static String CODE_2018="2018";
    public final static String CODE_2019="2019";
    public final static String CODE_2020="2020";
    public final static String CODE_2021="2021";
    public final static String CODE_2022="2022";
    public final static String CODE_2023="2023";
    public final static String CODE_2024="2024";
    public final static String CODE_2025="2025";
    public final static String CODE_2026="2026";
    public final static String CODE_2027="2027";
    public final static String CODE_2028="2028";
    public final static String CODE_2029="2029";
    public final static String CODE_2030="2030";
    public final static String CODE_2031="2031";

    /**
     * 1000 and 1100 are the immediate predecessors of 1001 and 1101 above; 1101 is also repeated
     * later under an ALT name.
     */
    public final static String CODE_1000="1000";
    public final static String CODE_1100="1100";

    /**
     * The c0200900 values start in descending order from 015 to 004, skipping 005, 009 and 012,
     * with 019 after them; 009 and 012 appear later, along with 000 to 003, 016 to 018 and 049 to
     * 051.
     */
    public final static String CODE_C0200900015="c0200900015";
    public final static String CODE_C0200900014="c0200900014";
    public final static String CODE_C0200900013="c0200900013";
    public final static String CODE_C0200900011="c0200900011";
    public final static String CODE_C0200900010="c0200900010";
    public final static String CODE_C0200900008="c0200900008";
    public final static String CODE_C0200900007="c0200900007";
    public final static String CODE_C0200900006="c0200900006";
    public final static String CODE_C0200900004="c0200900004";
    public final static String CODE_C0200900019="c0200900019";
    /**
     * The c0200800 values are spread across this block and the later mixed block, and neither is
     * sorted; there are gaps at 020, 024, 028 and 030, so check both places before reusing a
     * number.
     */
    public final static String CODE_C0200800006="c0200800006";
    public final static String CODE_C0200800007="c0200800007";
    public final static String CODE_C0200800009="c0200800009";
    public final static String CODE_C0200800034="c0200800034";
    public final static String CODE_C0200800035="c0200800035";
    public final static String CODE_C0200800036="c0200800036";
    public final static String CODE_C0200800037="c0200800037";
    public final static String CODE_C0200800038="c0200800038";
    public final static String CODE_C0200800039="c0200800039";
    public final static String CODE_C0200800040="c0200800040";
    public final static String CODE_C0200800041="c0200800041";
    public final static String CODE_C0200800042="c0200800042";
    public final static String CODE_C0200800043="c0200800043";
    public final static String CODE_C0200800044="c0200800044";
    public final static String CODE_C0200800045="c0200800045";
    public final static String CODE_C0200800046="c0200800046";
    public final static String CODE_C0200800047="c0200800047";
    public final static String CODE_C0200800048="c0200800048";
    public final static String CODE_C0200800050="c0200800050";
    public final static String CODE_C0200800051="c0200800051";
    public final static String CODE_C0200800052="c0200800052";
    public final static String CODE_C0200800053="c0200800053";
    public final static String CODE_C0200800016="c0200800016";
    public final static String CODE_C0200800017="c0200800017";
    public final static String CODE_C0200800021="c0200800021";
    public final static String CODE_C0200800019="c0200800019";
    public final static String CODE_C0200800022="c0200800022";
    public final static String CODE_C0200800023="c0200800023";
    public final static String CODE_C0200800025="c0200800025";
    public final static String CODE_C0200800002="c0200800002";


    /**
     * c0200900009 and 012 fill two of the gaps in the c0200900 block above, and 049 to 051 are the
     * only values past 019 in that family.
     */
    public final static String CODE_C0200900009="c0200900009";
    public final static String CODE_C0200900012="c0200900012";
    public final static String CODE_C0200900016="c0200900016";
    public final static String CODE_C0200900017="c0200900017";
    public final static String CODE_C0200900018="c0200900018";
    public final static String CODE_C0200900049="c0200900049";
    public final static String CODE_C0200900050="c0200900050";
    public final static String CODE_C0200900051="c0200900051";

    /**
     * This block alternates between c0200800 and c0200900 values, with c0200900000 to 003 placed
     * one at a time between c0200800 codes, so the two families can be told apart only by the
     * digits after c0200, not by position.
     */
    public final static String CODE_C0200800029="c0200800029";
    public final static String CODE_C0200800032="c0200800032";
    public final static String CODE_C0200800033="c0200800033";
    public final static String CODE_C0200800026="c0200800026";
    public final static String CODE_C0200900000="c0200900000";
    public final static String CODE_C0200800005="c0200800005";
    public final static String CODE_C0200900001="c0200900001";
    public final static String CODE_C0200800018="c0200800018";
    public final static String CODE_C0200900002="c0200900002";
    public final static String CODE_C0200800031="c0200800031";
    public final static String CODE_C0200900003="c0200900003";
    public final static String CODE_C0200800027="c0200800027";
    /**
     * The four c0201204 values are declared in the order 003, 004, 002, 001 and make up the whole
     * family in this class.
     */
    public final static String CODE_C0201204003="c0201204003";
    public final static String CODE_C0201204004="c0201204004";
    public final static String CODE_C0201204002="c0201204002";
    public final static String CODE_C0201204001="c0201204001";
    /**
     * The 1220s run from 1220 to 1230 with no constant for 1222; 1200 to 1219 are declared further
     * down, so the 1200 to 1230 range is split across two places.
     */
    public final static String CODE_1220="1220";
    public final static String CODE_1221="1221";
    public final static String CODE_1223="1223";
    public final static String CODE_1224="1224";
    public final static String CODE_1225="1225";
    public final static String CODE_1226="1226";
    public final static String CODE_1227="1227";
    public final static String CODE_1228="1228";
    public final static String CODE_1229="1229";
    public final static String CODE_1230="1230";
    /**
     * CODE_1101_ALT and CODE_1102_ALT hold the same strings as CODE_1101 and CODE_1102 declared
     * earlier; as equal interned literals, each pair compares equal with both == and equals, and a
     * lookup by value cannot tell them apart.
     */
    public final static String CODE_1101_ALT="1101";
    public final static String CODE_1102_ALT="1102";
    /**
     * 1300, 1400 and 1401 are standalone codes stored as text, so "1400".equals(1400) is false,
     * because the argument is boxed to an Integer.
     */
    public final static String CODE_1300="1300";
    public final static String CODE_1400="1400";
    public final static String CODE_1401="1401";
    public final static String CODE_C0001300011="c0001300011";
    /**
     * The a00015 family runs 001 to 008 here, and 009 and 010 are declared further down, giving
     * ten values with no gaps.
     */
    public final static String CODE_A0001500001="a0001500001";
    public final static String CODE_A0001500002="a0001500002";
    public final static String CODE_A0001500003="a0001500003";
    public final static String CODE_A0001500004="a0001500004";
    public final static String CODE_A0001500005="a0001500005";
    public final static String CODE_A0001500006="a0001500006";
    public final static String CODE_A0001500007="a0001500007";
    public final static String CODE_A0001500008="a0001500008";
    /**
     * c0000000001 to c0000000006 form an unbroken run of six.
     */
    public final static String CODE_C0000000001="c0000000001";
    public final static String CODE_C0000000002="c0000000002";
    public final static String CODE_C0000000003="c0000000003";
    public final static String CODE_C0000000004="c0000000004";
    public final static String CODE_C0000000005="c0000000005";
    public final static String CODE_C0000000006="c0000000006";
    /**
     * a0000000067 and 068, with a0000000069 declared a few dozen lines below, extend the a0000000
     * values past 066.
     */
    public final static String CODE_A0000000067="a0000000067";
    public final static String CODE_A0000000068="a0000000068";
    /**
     * 4006 is the only value that begins with the digit 4, so startsWith("4") matches this field
     * alone among the constants.
     */
    public final static String CODE_4006="4006";
    /**
     * 1200 to 1219 complete the 1200 series, whose upper part starts at 1220 earlier in the class;
     * "1219".compareTo("1220") is negative, so sorting this series as text keeps its numeric
     * order.
     */
    public final static String CODE_1200="1200";
    public final static String CODE_1201="1201";
    public final static String CODE_1202="1202";
    public final static String CODE_1203="1203";
    public final static String CODE_1204="1204";
    public final static String CODE_1205="1205";
    public final static String CODE_1206="1206";
    public final static String CODE_1207="1207";
    public final static String CODE_1208="1208";
    public final static String CODE_1209="1209";
    public final static String CODE_1210="1210";
    public final static String CODE_1211="1211";
    public final static String CODE_1212="1212";
    public final static String CODE_1213="1213";
    public final static String CODE_1214="1214";
    public final static String CODE_1215="1215";
    public final static String CODE_1216="1216";
    public final static String CODE_1217="1217";
    public final static String CODE_1218="1218";
    public final static String CODE_1219="1219";
    public final static String CODE_A0000000069="a0000000069";
    /**
     * The ys codes, two letters followed by nine digits, are interleaved with the 31xx codes:
     * ys000000001 and 013 come first, then 003 to 012 alternate with 3102 to 3107 and 3110, while
     * ys000000002, 3100, 3101, 3108 and 3109 are declared near the end.
     */
    public final static String CODE_YS000000001="ys000000001";
    public final static String CODE_YS000000013="ys000000013";
    public final static String CODE_YS000000003="ys000000003";
    public final static String CODE_YS000000004="ys000000004";
    public final static String CODE_3102="3102";
    public final static String CODE_YS000000005="ys000000005";
    public final static String CODE_3103="3103";
    public final static String CODE_YS000000006="ys000000006";
    public final static String CODE_YS000000007="ys000000007";
    public final static String CODE_YS000000008="ys000000008";
    public final static String CODE_3104="3104";
    public final static String CODE_YS000000009="ys000000009";
    public final static String CODE_3105="3105";
    public final static String CODE_YS000000010="ys000000010";
    public final static String CODE_3106="3106";
    public final static String CODE_YS000000011="ys000000011";
    public final static String CODE_3107="3107";
    public final static String CODE_YS000000012="ys000000012";
    public final static String CODE_3110="3110";
    /**
     * 5416 and 5494 stand apart from the other four-digit groups, and 5174 is declared further
     * down.
     */
    public final static String CODE_5416="5416";
    public final static String CODE_5494="5494";
    public final static String CODE_A0001500009="a0001500009";
    public final static String CODE_A0001500010="a0001500010";
    /**
     * These two values have eight digits, so text order and numeric order can disagree:
     * "2001".compareTo("14030001") is positive, although 2001 is less than 14030001.
     */
    public final static String CODE_14030001="14030001";
    public final static String CODE_14030002="14030002";
    /**
     * 3100, and 3101 on the next code line, open the 31xx run whose other members sit among the ys
     * codes above; with 3108 and 3109 below, every value from 3100 to 3110 has a constant.
     */
    public final static String CODE_3100="3100";

    public final static String CODE_3101="3101";
    /**
     * 1061 and 1062 are the only values in the 1060s.
     */
    public final static String CODE_1061="1061";
    public final static String CODE_1062="1062";
    /**
     * ys000000002 completes the ys family, which then holds every value from 001 to 013.
     */
    public final static String CODE_YS000000002="ys000000002";
    /**
     * The ui family has four values and the hi family seven; each is two lowercase letters
     * followed by nine digits, the same eleven-character length as the ys codes.
     */
    public final static String CODE_UI000000001="ui000000001";
    public final static String CODE_UI000000002="ui000000002";
    public final static String CODE_UI000000003="ui000000003";
    public final static String CODE_UI000000004="ui000000004";
    public final static String CODE_HI000000001="hi000000001";
    public final static String CODE_HI000000002="hi000000002";
    public final static String CODE_HI000000003="hi000000003";
    public final static String CODE_HI000000004="hi000000004";
    public final static String CODE_HI000000005="hi000000005";
    public final static String CODE_HI000000006="hi000000006";
    public final static String CODE_HI000000007="hi000000007";
    /**
     * a0000000248 is the highest a0000000 value declared; the nearest others are 243 to 246 in the
     * earlier block.
     */
    public final static String CODE_A0000000248="a0000000248";
    public final static String CODE_3108="3108";
    public final static String CODE_3109="3109";
    public final static String CODE_5174="5174";
    /**
     * 0001 and 0002 keep their leading zeros only as text: "0001".equals("1") is false, and
     * Integer.toString(Integer.parseInt("0001")) gives "1", so a numeric round trip does not
     * restore the value.
     */
    public final static String CODE_0001="0001";
    public final static String CODE_0002="0002";
    /**
     * a0000000217 to 220 fill the gap between 216 and 221, which are declared in the earlier
     * a0000000 block.
     */
    public final static String CODE_A0000000217="a0000000217";
    public final static String CODE_A0000000218="a0000000218";
    public final static String CODE_A0000000219="a0000000219";
    public final static String CODE_A0000000220="a0000000220";
    /**
     * a0001700000 is the only constant in the a00017 family.
     */
    public final static String CODE_A0001700000="a0001700000";
    /**
     * b00004000411 and 412 use the twelve-character b form of the 400-series declared earlier.
     */
    public final static String CODE_B00004000411="b00004000411";
    public final static String CODE_B00004000412="b00004000412";
    /**
     * From here on, the values are words joined by underscores with each word capitalised, and the
     * field name is the same text in upper case; matching is case-sensitive, so "called_answer"
     * does not equal CALLED_ANSWER.
     */
    public final static String CALLED_ANSWER="Called_Answer";
    public final static String CALLED_CLOSE="Called_Close";
    public final static String CALL_ANSWER="Call_Answer";
    public final static String GET_THROUGH_SILENCE="Get_Through_Silence";
    public final static String GET_THROUGH_CLOSE="Get_Through_Close";
    public final static String GET_THROUGH_HANDSFREE="Get_Through_Handsfree";
    public final static String DELETE_CONTACT="Delete_Contact";
    public final static String CONFIRM_DELETION="Confirm_Deletion";
    public final static String CONFIRM_CANCEL="Confirm_Cancel";
    public final static String SEND_OUT_INVITATIONS="Send_Out_Invitations";
    public final static String AGREE_TO_INVITE="Agree_To_Invite";
    public final static String WAY_OF_INVITATION="Way_Of_Invitation";
    public final static String ADD_BUDDY_BY_PHONE="Add_Buddy_By_Phone";
    public final static String ADD_BUDDY_BY_SEARCH="Add_Buddy_By_Search";
    public final static String INVITATION_TO_REGISTER="Invitation_To_Register";
    public final static String SEARCH_SOMEONE="Search_Someone";
    public final static String CALL_BY_ADDRESS_BOOK="Call_By_Address_Book";
    public final static String CALL_BY_CONTACT="Call_By_Contact";

    /**
     * These four values are all lowercase and equal their field names lower-cased; for example,
     * NAVIGATION_DURATION holds "navigation_duration".
     */
    public final static String BRITETIX_CONNECT_SUCCESS="britetix_connect_success";
    public final static String NAVIGATION_DURATION="navigation_duration";
    public final static String MUSIC_DURATION="music_duration";
    public final static String MUSIC_QQ="music_qq";
    /**
     * The last three use the modifier order static final rather than final static, which makes no
     * difference in Java; unlike the fields above, their values do not repeat their names, so
     * BIKE_MODE holds "bike", not "bike_mode".
     */
    public static final String BIKE_MODE="bike";
    public static final String WALK_MODE="walk";
    public static final String CAR_MODE="car";

}
