/*
 * Delegates to the activity's activationReporter, suspending until reportIfNeeded returns.
 */
package com.fennetor.app

internal class ActivationReportRunner(private val activity: MainActivity) {
    suspend fun run() {
        activity.activationReporter.reportIfNeeded()
    }
}
