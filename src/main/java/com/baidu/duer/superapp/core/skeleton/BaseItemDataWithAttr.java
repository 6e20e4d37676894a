/*
 * Card item data that carries its owning module's id and attrs, which DataConverter sets;
 * isInvalid returns false for every instance.
 */
package com.baidu.duer.superapp.core.skeleton;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;

public class BaseItemDataWithAttr extends BaseItemData {
    public static class Attrs implements Serializable {
        public String name;
        public String title;

        /**
         * Returns title, not name.
         */
        public String getReportLaber() {
            return title;
        }
    }

    public static class Module implements Serializable {
        public Attrs attrs;
        public String id;
    }

    @Override
    public boolean isInvalid() {
        return false;
    }

    public Module module;
}
