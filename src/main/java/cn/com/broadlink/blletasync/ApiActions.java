/*
 * Holds the action-name strings used to route requests, grouped by feature area into nested
 * classes of constants. AccountApiHandler compares AccountActions values with String.equals, so
 * callers must send each value with exactly this spelling and case. The groups differ in style:
 * the account, family, product, device and IR names are capitalised, while the timer, scene and
 * job names start lowercase.
 */
package cn.com.broadlink.blletasync;

/**
 * Serves only as a namespace: every member is a static nested class of string constants.
 */
public final class ApiActions {
    /**
     * Action names accepted by AccountApiHandler.handleRequest. LoginWithOauth, LoginWithPassword,
     * LoginWithVerificationCode, LoginWithSession, Regist and ResetPassword all answer with userId
     * and loginSession. The other four return fewer fields.
     */
    public static final class AccountActions {
        public static final String LOGIN_WITH_OAUTH = "LoginWithOauth";
        public static final String LOGIN_WITH_PASSWORD = "LoginWithPassword";
        public static final String LOGIN_WITH_VERIFICATION_CODE = "LoginWithVerificationCode";
        public static final String LOGIN_WITH_SESSION = "LoginWithSession";
        public static final String REGIST = "Regist";
        public static final String RESET_PASSWORD = "ResetPassword";
        public static final String MODIFY_PASSWORD = "ModifyPassword";
        public static final String SEND_VERIFICATION_CODE = "SendVerificationCode";
        public static final String GET_USER_INFO = "GetUserInfo";
        /**
         * Needs no parameters; it reports the facade's stored login state.
         */
        public static final String CHARGE_LOGIN = "ChargeLogin";
    }

    /**
     * Actions for families, their rooms and endpoints, plus a generic HTTP request action for this
     * area.
     */
    public static final class FamilyActions {
        public static final String CREATE_FAMILY = "CreateFamily";
        public static final String GET_FAMILY_LIST = "GetFamilyList";
        public static final String GET_FAMILY_DETAIL_INFO = "GetFamilyDetailInfo";
        public static final String MODIFY_FAMILY_INFO = "ModifyFamilyInfo";
        public static final String DEL_FAMILY = "DelFamily";
        public static final String DELETE_ENDPOINT = "DeleteEndpoint";
        public static final String UPDATE_ENDPOINT = "UpdateEndpoint";
        public static final String ADD_ENDPOINT = "AddEndpoint";
        public static final String UPDATE_ENDPOINT_LOCATION = "UpdateEndpointLocation";
        public static final String MANAGE_ROOM = "ManageRoom";
        public static final String FAMILY_COMMON_HTTP_REQUEST = "FamilyCommonHttpRequest";
    }

    /**
     * ProductActions.GET_BRAND_LIST and IrActions.GET_BRAND_LIST have the same value,
     * GetBrandList. A router can tell them apart only by the group it is handling, not by the
     * string.
     */
    public static final class ProductActions {
        public static final String GET_BRAND_LIST = "GetBrandList";
        public static final String GET_PRODUCT_LIST_BY_BRAND = "GetProductListByBrand";
        public static final String PRODUCT_COMMON_HTTP_REQUEST = "ProductCommonHttpRequest";
    }

    /**
     * Device actions cover network configuration, scanning, control, state queries, history,
     * firmware and sub-device management.
     */
    public static final class DeviceActions {
        public static final String EASY_CONFIG = "EasyConfig";
        public static final String EASY_CONFIG_CANCEL = "EasyConfigCancel";
        public static final String AP_CONFIG = "APConfig";
        public static final String AP_LIST = "APList";
        public static final String SCAN_DEVICES = "ScanDevices";
        public static final String QUERY_PROFILE = "QueryProfile";
        public static final String DEV_CONTROL = "DevControl";
        public static final String DEV_PASSTHOUGH = "DevPassthough";
        public static final String DEV_STATE_QUERY = "DevStateQuery";
        public static final String GET_DEVICE_HISTORY = "GetDeviceHistory";
        public static final String QUERY_FIRMWARE = "QueryFirmware";
        public static final String UPGRADE_FIRMWARE = "UpgradeFirmware";
        public static final String ADD_SUB_DEVICE = "AddSubDevice";
        public static final String DEL_SUB_DEVICE = "DelSubDevice";
        public static final String QUERY_SUB_DEVICE = "QuerySubDevice";
    }

    /**
     * IR lookups by brand or operator, plus a generic HTTP request action whose value keeps the
     * uppercase IR prefix.
     */
    public static final class IrActions {
        public static final String GET_BRAND_LIST = "GetBrandList";
        public static final String GET_OPERATOR_LIST = "GetOperatorList";
        public static final String GET_STB_LIST_BY_OPERATOR = "GetSTBListByOperator";
        public static final String GET_TV_LIST_BY_BRAND = "GetTVListByBrand";
        public static final String GET_AC_LIST_BY_BRAND = "GetACListByBrand";
        public static final String IR_COMMON_HTTP_REQUEST = "IRCommonHttpRequest";
    }

    /**
     * Unlike the groups above, these names start with a lowercase letter, and callers must use
     * that exact case.
     */
    public static final class TimerActions {
        public static final String CREATE_TIMER = "createTimer";
        public static final String UPDATE_TIMER = "updateTimer";
        public static final String DELETE_TIMER = "deleteTimer";
        public static final String QUERY_TIMER = "queryTimer";
        public static final String QUERY_TIMER_HISTORY = "queryTimerHistory";
    }

    /**
     * Scene actions include activateScene, which runs a stored scene, beside create, delete, query
     * and history.
     */
    public static final class SceneActions {
        public static final String CREATE_SCENE = "createScene";
        public static final String DELETE_SCENE = "deleteScene";
        public static final String QUERY_SCENE = "queryScene";
        public static final String ACTIVATE_SCENE = "activateScene";
        public static final String QUERY_SCENE_HISTORY = "querySceneHistory";
    }

    /**
     * Uses the same five verbs as the timer group: create, delete, update, query and history.
     */
    public static final class JobActions {
        public static final String CREATE_JOB = "createJob";
        public static final String DELETE_JOB = "deleteJob";
        public static final String UPDATE_JOB = "updateJob";
        public static final String QUERY_JOB = "queryJob";
        public static final String QUERY_JOB_HISTORY = "queryJobHistory";
    }
}
