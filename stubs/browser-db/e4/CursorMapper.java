/* Stand-in for the browser core database library's cursor mapper (minified package e4, not in the first commit):
 * each row of a cursor becomes a new model of the class (its no-argument constructor), whose fields named like a
 * column (in the class or a superclass) take that column's value. */
package e4;

import android.database.Cursor;

import com.baidu.browser.core.database.BdDbDataModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class CursorMapper {
    private CursorMapper() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends BdDbDataModel> List<T> toModelList(Class<? extends BdDbDataModel> modelClass, Cursor cursor)
            throws ReflectiveOperationException {
        List<T> result = new ArrayList<>();
        if (modelClass == null || cursor == null || !cursor.moveToFirst()) {
            return result;
        }
        do {
            T model = (T) modelClass.getDeclaredConstructor().newInstance();
            for (Class<?> c = modelClass; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int column = cursor.getColumnIndex(field.getName());
                    if (column >= 0 && !Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        set(model, field, cursor, column);
                    }
                }
            }
            result.add(model);
        } while (cursor.moveToNext());
        return result;
    }

    private static void set(Object model, Field field, Cursor cursor, int column) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(model, cursor.getString(column));
        } else if (type == int.class || type == Integer.class) {
            field.set(model, cursor.getInt(column));
        } else if (type == long.class || type == Long.class) {
            field.set(model, cursor.getLong(column));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(model, cursor.getInt(column) != 0);
        } else if (type == float.class || type == Float.class) {
            field.set(model, cursor.getFloat(column));
        } else if (type == double.class || type == Double.class) {
            field.set(model, cursor.getDouble(column));
        } else if (type == short.class || type == Short.class) {
            field.set(model, cursor.getShort(column));
        } else if (type == byte[].class) {
            field.set(model, cursor.getBlob(column));
        }
    }
}
