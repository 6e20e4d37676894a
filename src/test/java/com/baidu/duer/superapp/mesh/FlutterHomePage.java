package com.baidu.duer.superapp.mesh;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.flutter.channel.home.HomeChannel;

import org.greenrobot.eventbus.EventBus;

import app.bootstrap.MeshServiceRegistrar;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Test setup shared by the mesh tests: the mesh service bound as the application's start binds it, the Flutter home
 * page's channel open, and the test listening on the event bus for what goes back to the page ({@link #close()}
 * after each test undoes the channel and the listening).
 */
final class FlutterHomePage {
    private final BinaryMessenger flutter = new BinaryMessenger();
    private final HomeChannel home;
    private final Object listener;

    private FlutterHomePage(Object listener) {
        HostApplication.install();
        new MeshServiceRegistrar().register();   // as the application's start binds the mesh service
        home = new HomeChannel(flutter);
        this.listener = listener;
        EventBus.getDefault().register(listener);
    }

    /** Opens the page with {@code listener}'s {@code @Subscribe} methods registered on the event bus. */
    static FlutterHomePage open(Object listener) {
        return new FlutterHomePage(listener);
    }

    void close() {
        EventBus.getDefault().unregister(listener);
        home.onDetach();
    }

    /**
     * The home page's call, as the Flutter engine delivers it. The one element holds what the call answered: its
     * result, "error CODE" or "notImplemented" ("none" while not answered).
     */
    Object[] call(String method, Object arguments) {
        final Object[] answer = {"none"};
        flutter.dispatch("com.baidu.FlutterHome", new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = result;
            }

            @Override
            public void error(String code, String message, Object details) {
                answer[0] = "error " + code;
            }

            @Override
            public void notImplemented() {
                answer[0] = "notImplemented";
            }
        });
        return answer;
    }
}
