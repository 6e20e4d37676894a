/*
 * Hosts a component group built from a JSON string passed in the launching intent. startActivity
 * packs the string under EXTRA_INFO, and onCreate reads it back. parseComponent turns it into
 * containerGroup through the component service, and the group then builds the root layout, binds
 * it and is created. After that, each lifecycle callback, back press, activity result and state
 * save is forwarded to containerGroup, after the superclass call everywhere except back handling.
 * If parsing fails the activity finishes during onCreate, so containerGroup stays null and every
 * forwarding method skips it.
 */
package com.baidu.duer.superapp.core.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.android.skeleton.container.base.ContainerGroupComponent;
import com.baidu.duer.superapp.core.BaseActivity;

import component.EarDetectionService;

import org.json.JSONObject;

import log.Logger2;

/**
 * 组件容器activity
 *
 */
public class ComponentActivity extends BaseActivity {
    public static final String EXTRA_INFO = "info";
    public ConstraintLayout rootLayout;
    public ContainerGroupComponent containerGroup;

    public static void startActivity(Context context, @NonNull String info) {
        startActivity(context, info, null);
    }

    public static void startActivity(Context context, @NonNull String info, Bundle extras) {
        Intent intent = new Intent(context, ComponentActivity.class);
        intent.putExtra(EXTRA_INFO, info);
        // Starting an activity from a context that is not an activity, such as an application or
        // service, needs the new-task flag; an activity context keeps the new screen in its own
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Extras are merged after EXTRA_INFO, so an extras bundle carrying its own "info" key
        // would replace the JSON string.
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Limiting the intent to the caller's own package keeps it from resolving to an activity
        // in another app.
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);

    }

    /**
     * Returns false for null info, unparsable JSON, a null result or a result of another type. A
     * failed cast is caught by the Throwable handler and logged like any other failure.
     */
    public boolean parseComponent(String info) {
        boolean result = true;

        if (info == null) {
            return false;
        }

        try {
            containerGroup = (ContainerGroupComponent) EarDetectionService.getInstance()
                                                                          .with(this)
                                                                          .createComponent(new JSONObject(info));
            result = containerGroup != null;
        } catch (Throwable t) {
            result = false;
            Logger2.logException(t, "get exception here");
        }

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (null != containerGroup) {
            containerGroup.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 返回键处理
     */
    @Override
    public void onBackPressed() {
        if (null != containerGroup) {
            // A true return means the group consumed the back press, so the default finish
            // behavior is skipped.
            if (containerGroup.onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The value was stored as a String, which is Serializable, so the cast restores it. A
        // missing extra gives null and makes parseComponent fail.
        String info = (String) intent.getSerializableExtra(EXTRA_INFO);

        if (!parseComponent(info)) {
            finish();
            return;
        }

        // The full intent extras, including EXTRA_INFO, go to the group together with any saved
        // state. The returned layout becomes both the content view and the rootLayout passed to
        // every later lifecycle call.
        rootLayout = containerGroup.createView(this, this, null, null,
                                                                  intent.getExtras(),
                                                                  savedInstanceState);
        setContentView(rootLayout);
        if (containerGroup != null) {
            // The group is bound to rootLayout before its onCreate runs; keep this order when
            // changing the startup sequence.
            containerGroup.bindView(this, rootLayout, null);
            containerGroup.onCreate(this, rootLayout, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != containerGroup) {
            containerGroup.onDestroy(this, rootLayout, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (null != containerGroup) {
            containerGroup.onPause(this, rootLayout, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (null != containerGroup) {
            containerGroup.onResume(this, rootLayout, null);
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
        if (null != containerGroup) {
            containerGroup.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (null != containerGroup) {
            containerGroup.onStart(this, rootLayout, null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (null != containerGroup) {
            containerGroup.onStop(this, rootLayout, null);
        }
    }
}
