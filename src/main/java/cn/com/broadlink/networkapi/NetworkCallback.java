package cn.com.broadlink.networkapi;

/**
 * 网络请求回调接口
 */
public interface NetworkCallback {

    /**
     * 调用接口
     *
     * @param action 接口
     * @param url 请求url
     * @param json 请求数据
     * @return 返回数据
     */
    public String invokeWithPayload(int action, String url, String json);

    /**
     * 调用接口
     *
     * @param action 接口
     * @param json 请求数据
     * @return 返回数据
     */
    public String invokeCode(int action, String json);
    
}
