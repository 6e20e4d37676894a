/*
 * Builds JSON messages addressed to a slave by id and hands them to the SwanAppLifecycle
 * singleton, either as a general message or to one named slave. Keys holds the field names, nested
 * to mirror the message shape, and buildAbilityMessage assembles the payload that both send
 * methods wrap in a SwanMessage.
 */
package ability.message;

import com.baidu.swan.apps.lifecycle.SwanAppLifecycle;

import swanmessage.SwanMessage;

import org.json.JSONException;
import org.json.JSONObject;

import config.AppConfig;

public class SlaveMessages {

    /**
     * The nesting follows the JSON layout: slaveId, type and value at the top level; type and
     * params inside value; id, action and e inside params.
     */
    public interface Keys {

        public static final String slaveIdKey = "slaveId";
        public static final String typeKey = "type";
        public static final String valueKey = "value";

        interface ValueKeys {
            public static final String typeKey = "type";
            public static final String paramsKey = "params";

            interface ParamKeys {
                public static final String idKey = "id";
                public static final String actionKey = "action";
                public static final String eKey = "e";
            }
        }

        /**
         * A fixed value written to the top-level type field of every ability message. The caller's
         * type goes under value instead.
         */
        public static final String abilityMessageType = "abilityMessage";
    }

    /**
     * On a JSONException the object is still returned, holding whatever was put before the
     * failure, never null.
     */
    public static JSONObject buildSlaveInfo(String slaveId, String type) {
        JSONObject info = new JSONObject();
        try {
            info.put(Keys.slaveIdKey, slaveId);
            info.put(Keys.typeKey, type);
        } catch (JSONException e) {
            if (AppConfig.DEBUG) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * Example: ("s1", "7", "t", "tap", e) yields
     * {"slaveId":"s1","type":"abilityMessage","value":{"type":"t","params":{"id":"7","action":"tap","e":e}}}.
     * A failure partway returns a partly filled msg rather than null.
     */
    public static JSONObject buildAbilityMessage(String slaveId, String id, String type, String action, JSONObject e) {
        JSONObject msg = new JSONObject();
        try {
            JSONObject params = new JSONObject();
            params.put(Keys.ValueKeys.ParamKeys.idKey, id);
            params.put(Keys.ValueKeys.ParamKeys.actionKey, action);
            params.put(Keys.ValueKeys.ParamKeys.eKey, e);
            JSONObject value = new JSONObject();
            value.put(Keys.ValueKeys.typeKey, type);
            value.put(Keys.ValueKeys.paramsKey, params);

            msg.put(Keys.slaveIdKey, slaveId);
            msg.put(Keys.typeKey, Keys.abilityMessageType);
            msg.put(Keys.valueKey, value);
        } catch (JSONException e1) {
            if (AppConfig.DEBUG) {
                e1.printStackTrace();
            }
        }
        return msg;
    }

    public static void sendAbilityMessage(String slaveId, String id, String type, String action, JSONObject e) {
        SwanMessage<JSONObject> data = new SwanMessage<>();
        data.payload = buildAbilityMessage(slaveId, id, type, action, e);
        SwanAppLifecycle.getInstance().sendMessage(data);
    }

    /**
     * Sends the same payload as sendAbilityMessage, but through sendMessageToSlave, with slaveId
     * used both as the target and inside the payload.
     */
    public static void sendAbilityMessageTo(String slaveId, String id, String type, String action, JSONObject e) {
        SwanMessage<JSONObject> data = new SwanMessage<>();
        data.payload = buildAbilityMessage(slaveId, id, type, action, e);
        SwanAppLifecycle.getInstance().sendMessageToSlave(slaveId, data);
    }
}
