/* Stand-in for the app's server-card base card.BaseViewHolder2 (package card, absent from the first commit), the name
 * FitnessCourseCardCreator extends: the same card as card.BaseCardCreator (bindData, parseData, reportClick). */
package card;

public abstract class BaseViewHolder2 extends BaseCardCreator {
}
