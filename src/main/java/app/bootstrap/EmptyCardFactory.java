/*
 * A card provider that recognises no card types: createCreator and findItemData always return
 * null, onRegister does nothing, and release() passes this instance to the Skeleton through
 * injectCardFactory.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CardProvider;

public class EmptyCardFactory implements CardProvider {
    @Override
    public void release() {
        Skeleton.getInstance().injectCardFactory(this);
    }

    @Override
    public void onRegister() {
    }

    @Override
    public BaseCardCreator createCreator(final int type) {
        return null;
    }

    @Override
    public BaseItemData findItemData(final String type, final String jsonString) {
        return null;
    }
}
