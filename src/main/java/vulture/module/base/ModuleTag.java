package vulture.module.base;

/**
 * 模块标识, 用于标识业务模块
 */
public enum ModuleTag {
	/**
	 * Constants carry no values of their own; CallModule identifies itself with CALL_MODULE
	 * through getModuleTag.
	 */
	ACTIVITY_PROXY_MODULE,        //Activity代理模块
	PUSH_MODULE,                  //push模块
    CALL_MODULE,                  //Call模块
    NETWORK_MODULE,               //网络监听模块
    FLOATING_WINDOW_MODULE,       //浮窗模块
    BUSINESS_MODULE,              //业务模块
    AUDIO_MODULE,                 //音频模块
    CAMERA_MODULE,               //相机
    PERIPHERAL_PROXY_MODULE,      //外设代理模块
    SYSTEM_STATE_MODULE,
    STATS_MODULE,
    NEMO_OPEN_API_MODULE,        //OpenAPI模块
	TEST_ENGINE,                  //测试模块
    SHARING_MODULE
}
