/*
 * Decorates another executor b with a retry loop: each attempt runs through b, and while
 * c.b(response, execCount, context) returns true the response is closed, the thread sleeps for
 * c.a() milliseconds when that is positive, the original headers are restored and the request is
 * sent again. The first response for which c.b returns false is returned open to the caller.
 */
package rz0;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.annotation.Immutable;

import java.io.IOException;
import java.io.InterruptedIOException;

import py0.n_2;

import ty0.o_2;

@Immutable
public class l_2 implements b_2 {

    public final b_2 b;

    public final n_2 c;
    public cz.msebera.android.httpclient.extras.b_2 a = new cz.msebera.android.httpclient.extras.b_2(getClass());

    public l_2(final b_2 requestExecutor,
               final n_2 retryStrategy) {
        zz0.a_2.h(requestExecutor, "HTTP request executor");
        zz0.a_2.h(retryStrategy, "Retry strategy");
        this.b = requestExecutor;
        this.c = retryStrategy;
    }

    @Override
    public ty0.c_2 a(final cz.msebera.android.httpclient.conn.routing.a_2 route, final o_2 request,
                     final vy0.c_2 context, final ty0.g_2 execAware)
            throws IOException, HttpException {
        // Captured once before the first attempt so every retry restores the same header set.
        my0.d_2[] originalHeaders = request.getAllHeaders();
        // Counts attempts from 1; the check after the second attempt sees 2.
        int execCount = 1;
        while (true) {
            ty0.c_2 response = this.b.a(route, request, context, execAware);
            try {
                if (this.c.b(response, execCount, context)) {
                    response.close();
                    long nextInterval = this.c.a();
                    if (nextInterval > 0) {
                        try {
                            this.a.q("Wait for " + nextInterval);
                            Thread.sleep(nextInterval);
                        } catch (final InterruptedException ex) {
                            // Restores the interrupt flag before converting to an IOException
                            // subtype.
                            Thread.currentThread().interrupt();
                            throw new InterruptedIOException();
                        }
                    }
                    // Reset the request in order to repeat it verbatim
                    request.setHeaders(originalHeaders);
                } else {
                    return response;
                }
            } catch (final RuntimeException ex) {
                // A failure in c.b or c.a still closes the response before rethrowing.
                response.close();
                throw ex;
            }
            execCount++;
        } // end of retry loop
    }
}
