package card;

/**
 * The server-card base under the name FitnessCourseCardCreator extends: the same card as card.BaseCardCreator
 * (bindData, parseData, reportClick).
 */
public abstract class BaseViewHolder2 extends BaseCardCreator {
}
