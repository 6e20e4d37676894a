/*
 * Reflection helpers for finding and reading fields by type, plus the routing of report items into
 * the two queues held by SocketHook. findFieldByType and getFieldValue are used together to reach
 * fields of Socket, and both wrap failures in CrabSocketException. saveData sends type 2 items to
 * the primary queue and type 3 items to the secondary queue.
 */
package com.baidu.crabsdk.netmonitor;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONException;

import com.baidu.crabsdk.report.data.ReportItem;
import com.baidu.crabsdk.util.Logger2;

public final class Reflect {
    public static final ArrayList<String> allowedHosts = new ArrayList<>();

    /**
     * While Asserts are enabled, a null field throws Error; while they are disabled, the method
     * returns null. ThreadDeath is rethrown so a thread stop is not masked, and every other
     * throwable becomes CrabSocketException.
     */
    public static <C, F> F getFieldValue(Field f, C owner) throws CrabSocketException {
        Asserts.assertNotNull(f);

        if (f == null) {
            return null;
        }

        f.setAccessible(true);
        try {
            return (F) f.get(owner);
        } catch (ThreadDeath t) {
            throw t;
        } catch (Throwable t) {
            throw new CrabSocketException("Unable to get value of field", t);
        }
    }

    /**
     * Scans only the fields declared by parent itself, not inherited ones, and requires exactly
     * one whose type is superType or a subtype of it. Two matches throw CrabSocketException. No
     * match throws Error while Asserts are enabled, and CrabSocketException otherwise. The field
     * returned is already made accessible.
     */
    public static Field findFieldByType(Class<?> parent, Class<?> superType) throws CrabSocketException {
        Field found = null;

        Field[] fields = parent.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i];

            if (superType.isAssignableFrom(f.getType())) {
                if (found != null) {
                    throw new CrabSocketException("Field is ambiguous: " + found.getName() + ", " + f.getName());
                }
                found = f;
            }
        }

        Asserts.assertNotNull(found);

        if (found == null) {
            throw new CrabSocketException("Could not find field matching type: " + superType.getName());
        }

        found.setAccessible(true);

        return found;
    }

    public static void setAccessibleAll(AccessibleObject[] objects) {
        Asserts.assertNotNull(objects);

        for (int i = 0; i < objects.length; i++) {
            AccessibleObject obj = objects[i];

            Asserts.assertNotNull(obj);

            if (obj != null) {
                obj.setAccessible(true);
            }
        }
    }

    public static void saveData(ReportItem item) {
        Logger2.info("save this data, type is " + item.getType() + "; status is " + item.getStatus());

        int type = item.getType();
        try {
            // Items of any other type are logged and dropped. Status 1 makes the queue flush right
            // after the item is added.
            if (type == 2) {
                SocketHook.primaryQueue.add(item.toJsonArray());
                if (item.getStatus() == 1) {
                    SocketHook.primaryQueue.flush();
                }
            } else if (type == 3) {
                SocketHook.secondaryQueue.add(item.toJsonArray());
                if (item.getStatus() == 1) {
                    SocketHook.secondaryQueue.flush();
                }
            }
        } catch (JSONException e) {
            Logger2.exception("JSON Error!", e);
        } catch (Exception e) {
            Logger2.exception("Not JSON Error!", e);
        }
    }
}
