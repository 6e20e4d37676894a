package cardbase;

import card.BaseCardCreator;

/** Single-view server card: a card.BaseCardCreator whose whole view (mItemView) is its content. */
public abstract class SimpleCardCreator extends BaseCardCreator {
}
