package app.speech

/**
 * What the timbre recording screen hears from its presenter: a take's alignment result (its
 * error code, the recognized and the reference text aligned word by word, the speech speed) and
 * whether to move on to the next text by itself.
 */
interface AlignmentListener {
    fun onAlignResult(index: Int, errCode: Int, alignedRecog: String?, alignedRef: String?, speechSpeed: Int)

    fun onAutoToNext(index: Int, autoToNext: Boolean)
}
