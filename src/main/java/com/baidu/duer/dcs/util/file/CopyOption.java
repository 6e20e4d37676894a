package com.baidu.duer.dcs.util.file;

/**
 * How Files.copy treats an existing target.
 */
public enum CopyOption {
    REPLACE_EXISTING
}
