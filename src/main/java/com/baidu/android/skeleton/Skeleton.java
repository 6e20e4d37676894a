package com.baidu.android.skeleton;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CardCreatorRegistry;
import com.baidu.android.skeleton.card.base.CardProvider;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.container.base.BaseContainerData;
import com.baidu.android.skeleton.container.base.ContainerComponent;
import com.baidu.android.skeleton.container.base.ContainerGroupComponent;
import com.baidu.android.skeleton.container.base.ContainerInfo;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;

import component.EarDetectionService;

import container.Container2;
import container.ContainerFactory;
import container.ContainerManager;

import divider.DividerStyleManager;

import com.baidu.android.skeleton.module.ModuleLifecycle;
import com.baidu.android.skeleton.module.ModuleRegistry;

import com.baidu.android.skeleton.service.ServiceRegistry;

import org.json.JSONObject;

/**
 * This is the entry of this framework.
 */
@Keep
public class Skeleton {

    /**
     * The single instance, created lazily by getInstance(). The constructor is private, so no
     * other instance can be made.
     */
    private static Skeleton sInstance;

    /**
     * Uses double-checked locking. The outer check skips the lock once the instance exists. The
     * inner check stops a thread that waited on the lock from creating a second instance.
     */
    public static Skeleton getInstance() {
        if (sInstance == null) {
            synchronized (Skeleton.class) {
                if (sInstance == null) {
                    sInstance = new Skeleton();
                }
            }
        }
        return sInstance;
    }

    private Skeleton() {
    }

    private boolean mDebug;
    /**
     * show the card type on every card
     */
    private boolean mShowCardType;

    /**
     * It will be called before onCreate, onDelayCreate
     * @param context
     * @param debug whether is in debug model
     */
    public Skeleton init(Context context, boolean debug) {
        // Runs before the module registry is initialised, so both component keys are registered
        // before any module sets itself up.
        EarDetectionService.getInstance()
                .init(context)
                .register("containergroup", ContainerGroupComponent.class)
                .register("container", ContainerComponent.class);
        // The next line casts the context to Application, so callers must pass the Application
        // itself; any other context throws ClassCastException.
        ModuleRegistry.getInstance().init(context, debug);
        ((Application)context).registerActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance());
        return this;
    }

    /**
     * register a module unless it is uninstalled
     * @param module
     */
    public Skeleton registerModule(ModuleLifecycle module) {
        // Uninstalled modules are skipped without notice and never receive lifecycle callbacks.
        // The call still returns this for chaining.
        if (!module.isUninstall()) {
            ModuleRegistry.getInstance().register(module);
        }
        return this;
    }

    /**
     * module onCreate
     * @param context
     */
    public void onCreate(Context context) {
        ModuleRegistry.getInstance().onCreate(context);
    }

    /**
     * module onDelayCreate
     */
    public void onDelayCreate(Context context) {
        ModuleRegistry.getInstance().onDelayCreate(context);
    }

    /**
     * notify modules that the main activity has been created
     */
    public void onMainActivityCreate(Context context) {
        ModuleRegistry.getInstance().onMainActivityCreate(context);
    }

    /**
     * called when Application has been onTerminated
     */
    public void onTerminate() {
        ModuleRegistry.getInstance().onTerminate();
    }

    /**
     * called when Application has been onLowMemory
     */
    public void onLowMemory() {
        ModuleRegistry.getInstance().onLowMemory();
    }

    /**
     * called when Application has been onTrimMemory
     * @param level
     */
    public void onTrimMemory(int level) {
        ModuleRegistry.getInstance().onTrimMemory(level);
    }

    /**
     * called when Application has been onConfigurationChanged
     */
    public void onConfigurationChanged(Configuration configuration) {
        ModuleRegistry.getInstance().onConfigurationChanged(configuration);
    }

    /**
     * register a service
     * @param clazz
     * @param clazzName
     */
    public Skeleton registerService(Class clazz, String clazzName) {
        ServiceRegistry.getInstance().register(clazz, clazzName);
        return this;
    }

    /**
     * generate a service instance
     * @param tClass
     * @param <T>
     * @return
     */
    public <T> T generateServiceInstance(Class<T> tClass) {
        // Creates a new instance on every call through the no-argument constructor; nothing is
        // cached. Returns null when no name is registered, the name is empty, the class cannot be
        // loaded or accessed, or it cannot be instantiated. Exceptions thrown by the constructor
        // itself propagate to the caller.
        String clazzName = ServiceRegistry.getInstance().getServiceClassName(tClass);
        if (!TextUtils.isEmpty(clazzName)) {
            try {
                // The cast is unchecked. A registered class that does not implement T only fails
                // where the caller uses the result.
                return (T) Class.forName(clazzName).newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * inject your own card provider
     * @param cardProvider
     */
    public Skeleton injectCardFactory(CardProvider cardProvider) {
        CardCreatorRegistry.getInstance().register(cardProvider);
        return this;
    }

    /**
     * inject your own {@link ContainerFactory}
     * @param containerFactory
     * @return
     */
    public Skeleton injectContainerFactory(ContainerFactory containerFactory) {
        ContainerManager.getInstance().injectFactory(containerFactory);
        return this;
    }

    /**
     * inject DividerStyle for different type cards
     * @param dividerType
     * @param color
     */
    public Skeleton injectDividerStyle(int dividerType, int color) {
        DividerStyleManager.getInstance()
                .injectStyle(dividerType, color);
        return this;
    }

    /**
     * parse container info from json
     * @param jsonObj
     * @return data
     */
    public ContainerInfo parseInfoFromJson(JSONObject jsonObj) {
        return ContainerManager.getInstance().parseInfoFromJson(jsonObj);
    }

    /**
     * parse item entity from json
     * @param cardType
     * @param jsonObj
     * @return parsedItem
     */
    public BaseItemData parseItemFromJson(String cardType, String jsonObj) {
        return CardCreatorRegistry.getInstance().findItemData(cardType, jsonObj);
    }

    /**
     * parse a list item ({"id", "type", "data"}) from json
     * @param itemJson
     * @return the item, null when its type has no card
     */
    public CommonItemInfo parseItemFromJson(JSONObject itemJson) {
        if (itemJson == null) {
            return null;
        }
        String type = itemJson.optString("type");
        BaseItemData itemData = parseItemFromJson(type, itemJson.optString("data"));
        if (itemData == null) {
            return null;
        }
        CommonItemInfo info = new CommonItemInfo();
        info.setId(itemJson.optString("id"));
        info.setType(type);
        info.setTypeId(itemData.mTypeId);
        info.setItemData(itemData);
        return info;
    }

    /**
     * generate a container by info
     * @param info
     * @return
     */
    public Container2 generateContainer(ContainerInfo info) {
        return ContainerManager.getInstance()
                .generateContainer(info);
    }

    /**
     * get a cache Container by info
     * @param info
     * @return
     */
    public Container2 getContainerByType(ContainerInfo info) {
        return ContainerManager.getInstance()
                .getContainerByType(info);
    }

    /**
     * generate a container by type
     * @param type
     * @return
     */
    public Container2 generateContainer(int type) {
        // No data is attached to the container; this is the same as generateContainer(type, null).
        return generateContainer(type, null);
    }

    /**
     * generate a container by type
     * @param type
     * @param data
     * @return
     */
    public Container2 generateContainer(int type, BaseContainerData data) {
        // A new ContainerInfo is built from the numeric type id. It is attached to the container
        // only when the manager returns one; a null result is returned unchanged.
        ContainerInfo containerInfo = new ContainerInfo();
        containerInfo.setTypeId(type);
        containerInfo.setData(data);
        Container2 container = ContainerManager.getInstance()
                .generateContainer(containerInfo);
        if (null != container) {
            container.setContainerInfo(containerInfo);
        }
        return container;
    }

    /**
     * generate a container by type
     * @param type
     * @return
     */
    public Container2 generateContainer(String type) {
        return generateContainer(type, null);
    }

    /**
     * generate a container by type
     * @param type
     * @param data
     * @return
     */
    public Container2 generateContainer(String type, BaseContainerData data) {
        // Same as the int overload, but keyed by the string type.
        ContainerInfo containerInfo = new ContainerInfo();
        containerInfo.setType(type);
        containerInfo.setData(data);
        Container2 container = ContainerManager.getInstance()
                .generateContainer(containerInfo);
        if (null != container) {
            container.setContainerInfo(containerInfo);
        }
        return container;
    }

    /**
     * get debug status
     * @return
     */
    public boolean isDebug() {
        // Only setDebug changes this flag; init passes its debug argument to the module registry
        // instead. When true, each card records its time to first draw.
        return mDebug;
    }

    /**
     * set debug status
     * @param debug
     */
    public void setDebug(boolean debug) {
        this.mDebug = debug;
    }

    /**
     * get ShowCardType
     * @return
     */
    public boolean isShowCardType() {
        // When true, resume() adds a red label with the card type to each card.
        return mShowCardType;
    }

    /**
     * set ShowCardType
     * @param showCardType
     */
    public void setShowCardType(boolean showCardType) {
        this.mShowCardType = showCardType;
    }

}
