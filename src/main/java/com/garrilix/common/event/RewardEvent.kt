/*
 * The reward ad event, plus the purpose codes that go into its status. The withdrawal dialog
 * passes VIDEO_WATCHED.
 */
package com.garrilix.common.event

/** Posted on EventBus when a reward ad rewards: type is the requesting screen's, status the ad's purpose. */
class RewardEvent(val type: Int, private val status: Int) {
    fun status() = status
}

object RewardEventType {
    const val UNLOCK_WITHDRAW = 1
    const val VIDEO_WATCHED = 2
    const val UNLOCK_SJTX = 3
}
