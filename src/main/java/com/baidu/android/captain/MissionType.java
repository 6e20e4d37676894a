package com.baidu.android.captain;

/**
 * Where a mission runs: UI on the main thread, the others on the worker pool, each with its own
 * concurrency limit (see app.task.DefaultConcurrencyPolicy).
 */
public enum MissionType {
    UI,
    CPU,
    IO,
    BACKGROUND
}
