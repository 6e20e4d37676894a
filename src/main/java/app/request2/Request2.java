/*
 * Contract for a request that runs asynchronously through callbacks or synchronously.
 */
package app.request2;

import listener.RequestCallback;
import listener.RequestResult;

public interface Request2 {
    void execute(RequestCallback callback);
    RequestResult loadSync();
}
