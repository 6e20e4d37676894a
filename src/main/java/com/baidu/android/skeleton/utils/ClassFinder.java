package com.baidu.android.skeleton.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import dalvik.system.DexFile;

/**
 * Lists the classes of a package (the generated injectors and factories): from the app's dex file on a device, or
 * from the class path's folders and jars when the app runs on a JVM.
 */
public final class ClassFinder {
    private ClassFinder() {
    }

    public static Set<String> findClasses(Context context, String packageName)
            throws PackageManager.NameNotFoundException, IOException, InterruptedException {
        Set<String> result = new HashSet<>();
        String prefix = packageName + ".";
        try {
            String apk = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir;
            if (apk != null && new File(apk).isFile()) {
                DexFile dex = new DexFile(apk);
                try {
                    Enumeration<String> entries = dex.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement();
                        if (name.startsWith(prefix)) {
                            result.add(name);
                        }
                    }
                } finally {
                    dex.close();
                }
            }
        } catch (IOException | RuntimeException | LinkageError e) {
            // not a dex file: fall back to the class path below
        }
        if (result.isEmpty()) {
            findOnClassPath(packageName, result);
        }
        return result;
    }

    private static void findOnClassPath(String packageName, Set<String> result) throws IOException {
        String path = packageName.replace('.', '/');
        ClassLoader loader = ClassFinder.class.getClassLoader();
        Enumeration<URL> urls = loader.getResources(path);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                File dir = new File(URLDecoder.decode(url.getPath(), "UTF-8"));
                String[] files = dir.list();
                if (files != null) {
                    for (String file : files) {
                        if (file.endsWith(".class")) {
                            result.add(packageName + "." + file.substring(0, file.length() - 6));
                        }
                    }
                }
            } else if ("jar".equals(url.getProtocol())) {
                URLConnection connection = url.openConnection();
                if (connection instanceof JarURLConnection) {
                    JarFile jar = ((JarURLConnection) connection).getJarFile();
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        if (name.startsWith(path + "/") && name.endsWith(".class")
                                && name.indexOf('/', path.length() + 1) < 0) {
                            result.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        }
    }
}
