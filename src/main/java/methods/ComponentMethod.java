package methods;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

/**
 * An action a page component runs on one of its events (click, create, resume, ...): set up from the "param"
 * object of its JSON entry, then invoked with the component's view.
 */
public interface ComponentMethod {
    void setParams(JSONObject params);

    void invoke(Context context, View view, Bundle bundle);
}
