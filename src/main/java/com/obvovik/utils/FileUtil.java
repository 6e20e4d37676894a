/*
 * Small file and stream helpers that swallow every exception: writers give up silently, and
 * readers return what they collected so far, or null for readFirstLine. Try-with-resources closes
 * each stream it opens, including InputStreams passed in by the caller.
 */
package com.obvovik.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil {


    /**
     * Opens the file in append mode, so existing content is kept and a missing file is created.
     */
    public static void appendStr(File file, String str) {
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(file, true))) {
            bw.write(str);
            bw.flush();
        } catch (Exception ex) {
        }
    }


    /**
     * Copies text line by line into to, overwriting it, and leaves the source file in place. Each
     * line, including the last, ends with the platform line separator.
     */
    public static void move(File from, File to) {
        try (BufferedReader br = new BufferedReader(new FileReader(from));
             BufferedWriter bw = new BufferedWriter(new FileWriter(to))) {
            String line;
            while ((line = br.readLine()) != null) {
                bw.write(line);
                bw.newLine();
            }
            bw.flush();
        } catch (Exception ex) {
        }
    }

    /**
     * Line breaks are dropped, so a file holding "a" and "b" on two lines yields "ab", and an
     * unreadable file yields an empty string.
     */
    public static String readAllLines(File file) {
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Exception ex) {
        }
        return stringBuilder.toString();
    }

    public static String readFirstLine(File in) {
        try (BufferedReader br = new BufferedReader(new FileReader(in))) {
            return br.readLine();
        } catch (Exception e) {

        }
        return null;
    }

    public static String readAllLines(InputStream in) {
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(in))) {
            String line;
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Exception ex) {
        }
        return stringBuilder.toString();
    }


    /**
     * Copies raw bytes in 1024-byte chunks, writing only the count each read returned, and closes
     * the caller's stream afterwards.
     */
    public static void move(InputStream from, File to) {
        try (BufferedInputStream br = new BufferedInputStream(from);
             BufferedOutputStream bw = new BufferedOutputStream(new FileOutputStream(to))) {
            byte[] cache = new byte[1024];
            int pos = 0;
            while ((pos = br.read(cache)) != -1) {
                bw.write(cache, 0, pos);
            }
            bw.flush();
        } catch (Exception ex) {
        }
    }
}
