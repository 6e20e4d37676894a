/* Stand-in for the app's response converter app.converter.RequestConverter (package absent from the first commit):
 * turns a response's body text into the object the request's callback gets. */
package app.converter;

public interface RequestConverter {
    Object parse(String content) throws Exception;
}
