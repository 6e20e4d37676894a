package qplay;

/**
 * The music-service (QPlay/TME) side of the app as other modules reach it through Skeleton: whether a QPlay link
 * is up, and the login choice a speaker page may need before it opens.
 */
public interface QplayProvider {
    boolean isQplayConnected();

    /** Opens the platform login choice for a speaker page whose props ask for one; returns whether it did. */
    boolean handleLoginRequired(String param);

    /** The speaker module's name for handleLoginRequired (its CommonDetail page props). */
    default boolean handle(String nativeProps) {
        return handleLoginRequired(nativeProps);
    }
}
