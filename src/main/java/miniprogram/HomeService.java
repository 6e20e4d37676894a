package miniprogram;

import java.util.HashMap;

/**
 * The mini-program service (registered by app.bootstrap.MiniProgramServiceInit; implemented by
 * com.baidu.duer.superapp.miniprogram.MiniProgramProviderImpl).
 */
public interface HomeService {
    /** Whether the content provider of that name is served by a mini program. */
    boolean isMiniProgramProvider(String providerName);

    void updateMiniPrograms(boolean isForceUpdate);

    void fetchMiniProgramUrl(String trackId, String albumId, MiniProgramCallback miniProgramUrlListener);

    void openMiniProgram(String url, HashMap<String, Object> params, boolean needCheckAuth);

    void openDefaultMiniProgram();

    boolean isAuthorized();
}
