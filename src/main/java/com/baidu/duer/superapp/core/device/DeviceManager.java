/*
 * Declares the device-management contract the app codes against: connection control
 * (checkAndConnect, directConnect, reconnect, disconnect, reset), state and status queries, TWS
 * earphone details, product and type lookups, setting updates, and per-device accessors that take
 * a BaseDevice. ProcessStep callbacks are registered and removed in pairs, through
 * setDmaCallback/removeDmaCallback or addProcessStep/removeProcessStep. A caller should remove the
 * same instance it registered.
 */
package com.baidu.duer.superapp.core.device;

import app.handler.ProcessStep;

import com.baidu.duer.dma.IDmaModule;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent;

import java.util.Map;

/**
 * 设备管理器
 */
public interface DeviceManager {

    /**
     * 重置
     */
    void reset();

    /**
     * 注册DMA流程回调
     */
    void setDmaCallback(ProcessStep processStep);

    /**
     * 反注册DMA流程回调
     */
    void removeDmaCallback(ProcessStep processStep);

    /**
     * 获取dma module
     */
    IDmaModule getDmaModule();

    /**
     * 断开连接
     */
    void disconnect();

    /**
     * 状态
     */
    int getState();

    /**
     * 状态描述
     */
    String getStatus();

    /**
     * 状态码
     */
    int getCode();

    /**
     * 模式
     */
    int getMode();

    /**
     * 刷新产品信息
     */
    void refresh();

    /**
     * 更新设置
     */
    void updateSetting(String key, String val, Boolean isFix);

    /**
     * 是否支持DMA
     */
    boolean isSupported();

    /**
     * 是否已经连接
     */
    boolean isConnected();

    /**
     * 是否已经验证
     */
    boolean isBound();

    /**
     * 是否已经准备好服务
     */
    boolean isReady();

    /**
     * 是否启用
     */
    boolean isEnabled();

    /**
     * 是否是 TWS 已激活的设备
     */
    boolean isTwsActivated(TwsActivatedChangedEvent.Direction device);

    /**
     * TWS 耳机: 左右耳的固件版本和蓝牙地址 (OTA 后比对两耳)
     */
    String getLeftVersion();

    String getRightVersion();

    /**
     * The per-ear addresses pair with the per-ear versions above, so each version can be tied to
     * the earbud it came from.
     */
    String getLeftAddress();

    String getRightAddress();

    /**
     * 是否是 TWS 耳机
     */
    boolean isTws();

    /**
     * 当前设备的产品信息、设备类型
     */
    ProductResult.ProductInfo getProductInfo();

    /**
     * The no-argument form refers to the current device, and the overload below that takes a
     * BaseDevice asks about a given device.
     */
    String getDeviceType();

    /**
     * 重连设备 (OTA 传输结束后)
     */
    void reconnect(String mac, String name, boolean force);

    /**
     * 获取当前选中设备相应的产品信息
     */
    ProductResult.ProductInfo getSelectedProductInfo();


    /**
     * 当前设备名称
     */
    String getCurrentDeviceName();

    /**
     * 当前设备名称
     */
    String getDeviceName();


    /**
     * Each of these takes the device to query as its argument, named context, so it can be asked
     * about any BaseDevice in a list.
     */
    ProductResult.ProductInfo getProductInfo2(BaseDevice context);
    String getDeviceType(BaseDevice context);
    Map<String, String> getDeviceExtras(BaseDevice context);
    Map<String, String> getDeviceSettings(BaseDevice context);
    String getDeviceId(BaseDevice context);
    String getDeviceAlias(BaseDevice context);
    boolean isDeviceOnline(BaseDevice context);

    /**
     * The DMA device provider's members (DmaDeviceProviderProxyImpl): the selected device's TWS state, EQ and
     * status flags, product and firmware data, the DMA request headers, connection steps.
     */
    boolean isSelectedDeviceTargetProduct();
    /**
     * These are per-ear flags, while isActivated and isTwsActivated ask about one ear through a
     * single method by taking a Direction.
     */
    boolean isLeftActivated();
    boolean isRightActivated();
    boolean isTwsDevice(BaseDevice device);
    boolean isAtCommandSupported();
    int getEq();
    int getSindFlag();
    int getStatusFlag();
    boolean isActivated(TwsActivatedChangedEvent.Direction direction);
    String getStatusName();
    String getStatusValue();
    ProductResult.ProductInfo getFirstDmaProductInfo();
    ProductResult.ProductInfo getProductInfo(BaseDevice device);
    String getFirmwareAuthToken(BaseDevice device);
    String getTriadId(BaseDevice device);
    String getFirmwareVersion(BaseDevice device);
    /**
     * Two header maps are offered for the same device: one for plain DMA HTTP requests and one for
     * H5 pages.
     */
    Map<String, String> getDmaDeviceHttpHeader(BaseDevice device);
    Map<String, String> getDmaDeviceHttpHeaderForH5(BaseDevice device);
    void checkAndConnect();
    void disconnectDma();
    /**
     * This takes the same ProcessStep type as setDmaCallback. Remove a callback with the instance
     * that was added.
     */
    void addProcessStep(ProcessStep callback);
    void removeProcessStep(ProcessStep callback);
    void refreshLocalBar();
    boolean isCurrentDeviceEarphone();
    String getCurrentDeviceType();
    /**
     * autoConnect is a boxed Boolean, so callers can pass null where a primitive would not allow
     * it.
     */
    void directConnect(String deviceType, String clientId, Boolean autoConnect);
}
