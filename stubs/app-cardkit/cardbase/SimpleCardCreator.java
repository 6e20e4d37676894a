/* Stand-in for the app's single-view server card cardbase.SimpleCardCreator (package cardbase, absent from the first
 * commit): a card.BaseCardCreator whose whole view (mItemView) is its content. */
package cardbase;

import card.BaseCardCreator;

public abstract class SimpleCardCreator extends BaseCardCreator {
}
