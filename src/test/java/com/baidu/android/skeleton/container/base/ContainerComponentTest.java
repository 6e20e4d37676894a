package com.baidu.android.skeleton.container.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import container.Container2;
import container.ContainerFactory;
import container.ContainerManager;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A container component hands its host's communicate params to the container as mBundle, the saved state to onCreateView. */
@RunWith(RobolectricTestRunner.class)
public class ContainerComponentTest {

    static class RecordingContainer extends BaseContainer {
        Bundle createdWith;
        View root;

        @Override
        public View onCreateView(Bundle savedInstanceState) {
            createdWith = savedInstanceState;
            root = new View(getContext());
            return root;
        }

        @Override
        public View getRootView() {
            return root;
        }
    }

    @Test
    public void paramsReachTheContainerAndSavedStateItsView() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        RecordingContainer made = new RecordingContainer();
        made.setContext(app);
        ContainerManager.getInstance().injectFactory(new ContainerFactory() {
            @Override
            public Container2 createContainerByType(ContainerInfo info) {
                return "componentTest.recording".equals(info.getType()) ? made : null;
            }

            @Override
            public Container2 createContainerByTypeId(ContainerInfo info) {
                return null;
            }

            @Override
            public ContainerInfo parseContainerInfo(JSONObject json) {
                if (!"componentTest.recording".equals(json.optString("type"))) {
                    return null;
                }
                ContainerInfo info = new ContainerInfo();
                info.setType("componentTest.recording");
                return info;
            }

            @Override
            public void register() {
            }
        });
        ContainerComponent component = new ContainerComponent();
        assertTrue(component.onParseFinished(app, new JSONObject().put("type", "componentTest.recording"), new HashMap<>()));

        Bundle params = new Bundle();
        params.putString("deviceId", "d1");
        Bundle saved = new Bundle();
        View view = component.createView(app, null, null, null, saved, params);

        assertSame(made.root, view);
        assertEquals("d1", made.mBundle.getString("deviceId"));
        assertSame(saved, made.createdWith);
    }
}
