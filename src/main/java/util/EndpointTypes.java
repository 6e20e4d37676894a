package util;

/**
 * The IoT family's endpoint types the bridge shows and controls: 1-27 (device, sub-device, the IR/RF codes 10-26 and
 * 27, whose context holds an extend and a content). Other types stay in the family unflagged.
 */
public final class EndpointTypes {
    public static boolean isFlagged(int type) {
        return type >= 1 && type <= 27;
    }
}
