/*
 * Retrofit interface for a single GET to "evt" under the manager's base URL, with each report
 * field sent as a query parameter; Retrofit leaves out any parameter whose value is null.
 */
package tv.landerel.androidphone.tvgloginlib.pingback;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PingBackRequest {

    @GET("evt")
    Call<ResponseBody> getPingBackResponse(
            @Query("u") String u,
            @Query("pu") String pu,
            @Query("p1") String p1,
            @Query("v") String v,
            @Query("type") String type,
            @Query("src") String src);
}
