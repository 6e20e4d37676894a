/*
 * Request paths for the message-box service; each one appends an "/api/" endpoint to
 * PATH_MESSAGEBOX, so the shared prefix is set in one place.
 */
package chat;

public class MessageBoxPaths {
    public static final String PATH_MESSAGEBOX = "/videocall/messagebox";
    /**
     * Concatenation happens at compile time, e.g. PATH_SEND_CHAT_MESSAGE becomes
     * "/videocall/messagebox/api/sendchatmessage".
     */
    public static final String PATH_MESSAGE_LIST_BY_DEVICES = PATH_MESSAGEBOX + "/api/getmessagelistbydevices";
    public static final String PATH_CONTACT_MESSAGE_LIST = PATH_MESSAGEBOX + "/api/getcontactmessagelist";
    public static final String PATH_CHANGE_NEW_COUNT = PATH_MESSAGEBOX + "/api/changenewmessagecount";
    public static final String PATH_SEND_CHAT_MESSAGE = PATH_MESSAGEBOX + "/api/sendchatmessage";
    public static final String PATH_CHAT_MESSAGE_REFRESH = PATH_MESSAGEBOX + "/api/getchatmessagerefresh";
    public static final String PATH_CHAT_MESSAGE_LIST = PATH_MESSAGEBOX + "/api/getchatmessagelist";
    public static final String PATH_CHANGE_READ_STATUS = PATH_MESSAGEBOX + "/api/changemessagereadstatus";
    public static final String PATH_BOS_TOKEN = PATH_MESSAGEBOX + "/api/getbostoken";
    public static final String PATH_BROADCAST_BOS_TOKEN = PATH_MESSAGEBOX + "/api/getbroadcastbostoken";
}
