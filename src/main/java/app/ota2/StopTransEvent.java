package app.ota2;

/** Posted when the chat translation screen stops translating (it leaves or loses the earphones). */
public class StopTransEvent {
}
