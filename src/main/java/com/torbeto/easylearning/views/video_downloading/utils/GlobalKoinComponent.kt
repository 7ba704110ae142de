/*
 * Exposes a Koin-injected WorkManager, resolved lazily on first access.
 */
package com.torbeto.easylearning.views.video_downloading.utils

import androidx.work.WorkManager

import org.koin.core.KoinComponent
import org.koin.core.inject

object GlobalKoinComponent : KoinComponent {

    val workManager: WorkManager by inject()

}
