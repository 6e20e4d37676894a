/*
 * Sends fit-detection and quick-operation messages to Logger2 under one of two fixed tags, through
 * either log or report. @JvmStatic lets Java call each helper as a plain static method.
 */
package app.config

import logging.Logger2

/**
 * Log helpers for fit detection and quick operation.
 */
object DetectionLogger {
    const val fitDetectionTag = "FitDetection"
    const val quickOperationTag = "QuickOperation"

    @JvmStatic
    fun logFitDetection(message: String) {
        Logger2.tag(fitDetectionTag).log(message)
    }

    @JvmStatic
    fun reportFitDetection(message: String) {
        Logger2.tag(fitDetectionTag).report(message)
    }

    @JvmStatic
    fun logQuickOperation(message: String) {
        Logger2.tag(quickOperationTag).log(message)
    }

    @JvmStatic
    fun reportQuickOperation(message: String) {
        Logger2.tag(quickOperationTag).report(message)
    }
}
