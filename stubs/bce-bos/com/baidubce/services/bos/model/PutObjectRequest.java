/* Stand-in for the Baidu cloud (BCE) Java SDK (com.baidubce.services.bos.model): an object to upload, from a file
 * or a stream. */
package com.baidubce.services.bos.model;

import java.io.File;
import java.io.InputStream;

public class PutObjectRequest {
    private final String bucketName;
    private final String key;
    private final File file;
    private final InputStream inputStream;
    private final ObjectMetadata objectMetadata;

    public PutObjectRequest(String bucketName, String key, File file) {
        this(bucketName, key, file, null, new ObjectMetadata());
    }

    public PutObjectRequest(String bucketName, String key, InputStream inputStream, ObjectMetadata objectMetadata) {
        this(bucketName, key, null, inputStream, objectMetadata);
    }

    private PutObjectRequest(String bucketName, String key, File file, InputStream inputStream, ObjectMetadata metadata) {
        this.bucketName = bucketName;
        this.key = key;
        this.file = file;
        this.inputStream = inputStream;
        this.objectMetadata = metadata == null ? new ObjectMetadata() : metadata;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getKey() {
        return key;
    }

    public File getFile() {
        return file;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public ObjectMetadata getObjectMetadata() {
        return objectMetadata;
    }
}
