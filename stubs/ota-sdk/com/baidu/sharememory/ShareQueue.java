/* Stand-in for the OTA SDK's shared-memory queue (com.baidu.sharememory): a string FIFO kept in a file. */
package com.baidu.sharememory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

public class ShareQueue {
    private final File file;
    private final LinkedList<String> items = new LinkedList<>();

    public ShareQueue(File file) {
        this.file = file;
        if (file.exists()) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    items.add(line.replace("\\n", "\n"));
                }
            } catch (IOException ignored) {
            }
        }
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized void push(String value) {
        items.addLast(value);
        save();
    }

    public synchronized String peek() {
        return items.peekFirst();
    }

    public synchronized String pop() {
        String value = items.pollFirst();
        save();
        return value;
    }

    private void save() {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            for (String item : items) {
                writer.write(item.replace("\n", "\\n"));
                writer.write('\n');
            }
        } catch (IOException ignored) {
        }
    }
}
