/*
 * Base for commands driven through create, execute and destroy. The activity is held by a
 * SoftReference, so subclasses must expect activity.get() to return null.
 */
package com.iqiyi.loginui.commands;

import android.app.Activity;
import android.view.View;

import java.lang.ref.SoftReference;

public abstract class BaseCommand {

    public SoftReference<Activity> activity;
    public ICmdCallback cmdCallback;
    public View fragmentHost;

    public BaseCommand(Activity activity, View fragmentHost) {
        this.activity = new SoftReference<>(activity);
        this.fragmentHost = fragmentHost;
    }

    public interface ICmdCallback<T> {
        void callback(T t);
    }

    /**
     * Returns this so the callback can be set in the same expression that builds the command.
     */
    public BaseCommand setCmdCallback(ICmdCallback cmdCallback) {
        this.cmdCallback = cmdCallback;
        return this;
    }

    public abstract void create();

    public abstract void execute();

    public abstract void destroy();
}
