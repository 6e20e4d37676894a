package app.download;

/**
 * A download listener that keeps an entry per task: whether it makes the entry of a task it has none of (a task it
 * joins midway), set once for good or only if not set yet.
 */
public interface ListenerAssist {
    boolean isAlwaysRecoverAssistModel();

    void setAlwaysRecoverAssistModel(boolean alwaysRecoverAssistModel);

    void setAlwaysRecoverAssistModelIfNotSet(boolean alwaysRecoverAssistModel);
}
