package handle;

/** The handle that app.wrap.HandleHolder holds and hands back; its callers ask nothing more of it. */
public class Handle {
}
