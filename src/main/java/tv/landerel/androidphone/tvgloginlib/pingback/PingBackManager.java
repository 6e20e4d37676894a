/*
 * Sends event reports as HTTP GET requests on a two-thread background pool, so callers never wait
 * on the network. One shared instance, created on first use through a nested holder class, owns
 * the pool and a Retrofit proxy for the request interface. The proxy is built lazily by the first
 * task that runs. Each task logs the report, makes the call synchronously on its pool thread and
 * logs whether the server answered with status 200.
 */
package tv.landerel.androidphone.tvgloginlib.pingback;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;

import tv.landerel.androidphone.tvgloginlib.LogUtil;

public class PingBackManager {

    private static final String BASE_URL = "http://msg.qy.net/";

    /**
     * Created by initRequest in the first task, then reused by every later task.
     */
    private PingBackRequest pingBackRequest = null;
    private ThreadPoolExecutor threadPoolExecutor = null;

    private PingBackManager() {
        // Two worker threads mean at most two reports are in flight at once; any further ones wait
        // in the fixed pool's unbounded queue.
        threadPoolExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(2);
    }

    /**
     * The JVM initialises this class, and so the instance, only when getInstance first reads the
     * field.
     */
    private static class PingBackManagerBuilder {
        private static PingBackManager INSTANCE = new PingBackManager();
    }


    public static PingBackManager getInstance() {
        return PingBackManagerBuilder.INSTANCE;
    }

    public void sendPingBack(SDKPingBackInfo sdkPingBackInfo) {
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs before the null check, so the client is built even when the report is null.
                PingBackManager.this.initRequest();

                boolean isSuccess = false;
                try {
                    if (sdkPingBackInfo == null) {
                        return;
                    }

                    LogUtil.d(sdkPingBackInfo.toString());
                    // execute() blocks this pool thread until a response arrives or an IOException
                    // is thrown.
                    Response<ResponseBody> result = PingBackManager.this.pingBackRequest.getPingBackResponse(
                            sdkPingBackInfo.getU(),
                            sdkPingBackInfo.getPu(),
                            sdkPingBackInfo.getP1(),
                            sdkPingBackInfo.getV(),
                            sdkPingBackInfo.getType(),
                            sdkPingBackInfo.getSrc()
                    ).execute();

                    // Only exactly 200 counts as success; any other code, including other 2xx
                    // codes, is logged as a failure.
                    if (result != null && result.code() == 200) {
                        isSuccess = true;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

                LogUtil.d("Is ping back success: " + isSuccess);

            }
        });
    }

    /**
     * Builds the Retrofit proxy only while the field is still null; later calls only log.
     */
    private void initRequest() {
        if (pingBackRequest == null) {
            LogUtil.d("new ping back request");
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // BODY level logs the headers and bodies of every request and response.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(PingBackManager.BASE_URL)
                    .client(client)
                    .build();

            this.pingBackRequest = retrofit.create(PingBackRequest.class);
        }

        LogUtil.d("ping back request init.");
    }
}
