package com.baidu.duer.superapp.flutter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.HostApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.bootstrap.FlutterProviderRegistrar;
import app.flutter.channel.ChannelRegistry;
import io.flutter.embedding.engine.FlutterEngine;
import meshconnect.DeviceCallback;
import meshconnect.DeviceFacade;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A web page's question for the best mesh connection (BaseWebFragment's rebuild) goes, through the mesh device
 * service the Flutter module binds, to the Flutter home page, and the page's answer comes back to the page; the
 * stand-in engine has no Dart side, so the answer is the "not handled" failure.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshDeviceFacadeTest {
    private final ChannelRegistry previous = ChannelRegistry.Companion.getInstance();
    private ChannelRegistry registry;

    @After
    public void tearDown() throws Exception {
        if (registry != null) {
            registry.detachAll();
        }
        Field instance = ChannelRegistry.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, previous);
    }

    @Test
    public void optimalMeshQuestionReachesTheHomePage() {
        HostApplication.install();
        registry = ChannelRegistry.Companion.createInstance();
        registry.registerChannels(new FlutterEngine(RuntimeEnvironment.getApplication()));
        new FlutterProviderRegistrar().initialize();   // as FlutterModule does

        DeviceFacade facade = Skeleton.getInstance().generateServiceInstance(DeviceFacade.class);
        assertNotNull(facade);
        List<String> answers = new ArrayList<>();
        facade.getOptimalMeshConnect(new DeviceCallback() {
            @Override
            public void onSuccess(Object result) {
                answers.add("answered " + result);
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                answers.add(errCode + "|" + errMsg);
            }
        });
        assertEquals(List.of("|"), answers);
    }
}
