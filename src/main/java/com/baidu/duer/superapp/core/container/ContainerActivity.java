/*
 * Shows a single container chosen from a ContainerInfo description, without handling any protocol
 * of its own. The description arrives either as a serializable extra from startActivity or,
 * failing that, as a JSON string under EXTRA_INFO_JSON that the skeleton parses. resolveContainer
 * asks the skeleton for a container of that type. On success, onCreate hands the container the
 * intent extras, uses its view as the content and then calls its onCreate. Later lifecycle
 * callbacks, back presses, activity results and state saves are forwarded to it, and if resolution
 * fails the activity finishes with container left null.
 */
package com.baidu.duer.superapp.core.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.base.ContainerInfo;
import com.baidu.duer.superapp.core.BaseActivity;

import container.Container2;

import org.json.JSONException;
import org.json.JSONObject;

import log.Logger2;

/**
 * 仅用于显示容器的容器，不处理任何预定义协议
 *
 */
public class ContainerActivity extends BaseActivity {
    public Container2 container;
    public static final String EXTRA_INFO = "info";
    public static final String EXTRA_INFO_JSON = "info_json";

    public static void startActivity(Context context, @NonNull ContainerInfo info) {
        startActivity(context, info, null);
    }

    public static void startActivity(Context context, @NonNull ContainerInfo info, Bundle extras) {
        Intent intent = new Intent(context, ContainerActivity.class);
        // ContainerInfo is written as a Serializable extra, matching the read in onCreate.
        intent.putExtra(EXTRA_INFO, info);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }

    /**
     * For a null info, container is left unchanged and the method returns false. Otherwise it
     * stores whatever the skeleton returns, so a failed lookup also sets container to null.
     */
    public boolean resolveContainer(ContainerInfo info) {
        boolean result = true;

        if (info == null) {
            result = false;
        } else {
            container = Skeleton.getInstance().getContainerByType(info);
            if (null == container) {
                result = false;
            }
        }

        return result;
    }

    public void startContainer() {
        if (container != null) {
            container.onCreate();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != container) {
            container.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (null != container) {
            // A true return means the container consumed the back press, so the activity is not
            // finished.
            if (container.onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        ContainerInfo info = (ContainerInfo) intent.getSerializableExtra(EXTRA_INFO);
        if (info == null) {
            // The JSON fallback is used only when no serializable info is present. An empty string
            // or a JSONException leaves info null, which makes resolveContainer fail and the
            // activity finish.
            String json = intent.getStringExtra(EXTRA_INFO_JSON);
            if (!TextUtils.isEmpty(json)) {
                try {
                    info = Skeleton.getInstance().parseInfoFromJson(new JSONObject(json));
                } catch (JSONException e) {
                    Logger2.logException(e, "get exception here");
                }
            }
        }

        if (!resolveContainer(info)) {
            finish();
            return;
        }

        // The bundle is set before the view is created so the container has the extras while
        // building it. Its onCreate runs only after its view is the content view.
        container.setBundle(intent.getExtras());
        setContentView(container.onCreateView(this, null, null, savedInstanceState));
        startContainer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != container) {
            // Only the container's view teardown is called here; the container gets no separate
            // destroy call.
            container.onDestroyView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != container) {
            container.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != container) {
            container.onResume();
        }
    }

    /**
     * 保存需要加固的数据
     *
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != container) {
            container.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != container) {
            container.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != container) {
            container.onStop();
        }
    }
}
