/* Stand-in for the app's message-center events (package messageapi, absent from the first commit): the "an order is
 * waiting for payment" event the message module subscribes to; nothing in the tree posts it or reads a field of it. */
package messageapi;

public class OrderTypeUnPayDataEvent {
}
