/*
 * Holds two file helpers. One widens read permission on a file. The other deletes a path and
 * everything beneath it with an explicit stack instead of recursion, and writes the failing path
 * into a shared static message when it stops.
 */
package fileutil;

import java.io.File;
import java.util.Stack;

public final class FileUtils2 {
    public static String lastError;
    static
    {
        lastError = "none";
    }

    public static boolean makeReadable(File file) {
        // Passing false for ownerOnly grants read access to everyone, not just the owner; the
        // boolean reports whether the change took effect.
        return file.setReadable(true, false);
    }

    public static boolean deleteRecursively(String dir) {
        Stack<String> folderStacks = new Stack<>();
        if (dir == null)
            return false;
        folderStacks.push(dir);
        while (folderStacks.size() > 0) {
            String item = folderStacks.pop();
            File file = new File(item);
            if (file.isDirectory() && file.list() != null
                    && file.list().length > 0) {
                // revisit the directory after its children are removed
                folderStacks.push(item);
                String prefix = item + '/';
                for (String str : file.list())
                    folderStacks.push(prefix + str);
            } else if (!file.delete()) {
                lastError = "remove fail, can not delete file = "
                        + file.getAbsolutePath();
                return false;
            }
        }
        return true;
    }
}
