package messageapi;

/**
 * The "an order is waiting for payment" event the message module subscribes to; it carries no fields, and nothing posts
 * it yet.
 */
public class OrderTypeUnPayDataEvent {
}
