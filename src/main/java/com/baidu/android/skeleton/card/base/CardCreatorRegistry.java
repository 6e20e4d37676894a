/*
 * Keeps one shared, ordered list of CardProvider objects. It asks them in registration order for
 * card creators and item data, and returns the first non-null answer, or null if none gives one.
 * register appends a provider and then calls its onRegister.
 */
package com.baidu.android.skeleton.card.base;

import com.baidu.android.skeleton.card.creator.DynamicItemCreator;

import java.util.ArrayList;

public class CardCreatorRegistry {

    public ArrayList<CardProvider> providers;

    public CardCreatorRegistry() {
        providers = new ArrayList<>();
    }

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * registry.
     */
    public static volatile CardCreatorRegistry instance;

    public static CardCreatorRegistry getInstance() {
        if (instance == null) {
            synchronized (CardCreatorRegistry.class) {
                if (instance == null) {
                    instance = new CardCreatorRegistry();
                }
            }
        }
        return instance;
    }

    public BaseCardCreator createCreator(int viewType) {
        BaseCardCreator creator = null;
        // Negative view types never reach the providers: each such call builds a new
        // DynamicItemCreator. Zero and positive types go to the providers.
        if (viewType < 0) {
            return new DynamicItemCreator();
        }
        for (CardProvider provider : providers) {
            creator = provider.createCreator(viewType);
            if (creator != null) {
                break;
            }
        }
        return creator;
    }

    public void register(CardProvider cardProvider) {
        if (cardProvider != null) {
            this.providers.add(cardProvider);
            cardProvider.onRegister();
        }
    }

    public BaseItemData findItemData(String templateId, String role) {
        BaseItemData itemData = null;
        for (CardProvider provider : providers) {
            itemData = provider.findItemData(templateId, role);
            if (itemData != null) {
                break;
            }
        }
        return itemData;
    }
}
