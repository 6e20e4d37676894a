package app.converter;

/** Turns a response's body text into the object the request's callback gets. */
public interface RequestConverter {
    Object parse(String content) throws Exception;
}
