package com.baidu.android.skeleton.card.base;

/**
 * Registered with CardCreatorRegistry. Returning null from either lookup passes the request on to
 * the next registered provider.
 */
public interface CardProvider {

    void onRegister();

    BaseCardCreator createCreator(int viewType);

    BaseItemData findItemData(String templateId, String role);

    void release();

    /** The modules hand a provider to Skeleton under these names; each provider does it in release(). */
    default void register() {
        release();
    }

    default void inject() {
        release();
    }
}
