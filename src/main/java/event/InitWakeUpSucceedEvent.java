package event;

/**
 * Posted once wake-up detection has started.
 */
public class InitWakeUpSucceedEvent {
}
