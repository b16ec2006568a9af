// Stand-in for the video content SDK: callbacks of the video grid widget (all no-ops by default).
package com.bytedance.sdk.dp

abstract class IDPGridListener {
    open fun onDPClickAuthorName(map: Map<String, Any>) {}
    open fun onDPClickAvatar(map: Map<String, Any>) {}
    open fun onDPClickComment(map: Map<String, Any>) {}
    open fun onDPClickLike(isLike: Boolean, map: Map<String, Any>) {}
    open fun onDPGridItemClick(map: Map<String, Any>) {}
    open fun onDPRefreshFinish() {}
    open fun onDPVideoCompletion(map: Map<String, Any>) {}
    open fun onDPVideoContinue(map: Map<String, Any>) {}
    open fun onDPVideoOver(map: Map<String, Any>) {}
    open fun onDPVideoPause(map: Map<String, Any>) {}
    open fun onDPVideoPlay(map: Map<String, Any>) {}
}
