package com.nornelor.module.motionrecord.evaluate

/**
 * Receives what the evaluation dialogs report for analytics: the chosen effect, the extra of the
 * chosen content key (or a close marker) and the picked content values.
 */
interface DoneDialogOwner {
    fun statisticEvaluate(effect: String = "", extra: String, contents: List<String>?)
}
