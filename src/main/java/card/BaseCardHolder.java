package card;

import android.view.View;

import cardbase.TitledCardCreator;

/**
 * Titled server card (cardbase.TitledCardCreator) under the names its subclasses use: the card's own content layout
 * is getContentLayoutId, handed to initViews once inflated.
 */
public abstract class BaseCardHolder extends TitledCardCreator {

    public abstract int getContentLayoutId();

    public abstract void initViews(View view);

    @Override
    public int getLayoutId() {
        return getContentLayoutId();
    }

    @Override
    public void bindViews(View view) {
        initViews(view);
    }
}
