/*
 * Builds reward ad requests and reports rewards. A RewardAdRequest carries the screen type, ad id,
 * scene and extra, and its RewardAdCallback posts a RewardEvent with type and adId on the default
 * EventBus once the ad rewards. DPManager, one shared instance, hands out the content SDK's grid
 * widget.
 */
package unnamed

import android.app.Activity
import com.garrilix.ad.msdk.presenter.RewardAdListener
import com.garrilix.common.event.RewardEvent
import org.greenrobot.eventbus.EventBus

/** A reward ad asked for by a screen (type) for one purpose (adId, a RewardEventType). */
class RewardAdRequest(val activity: Activity, val type: Int) {
    var adId = 0
        private set
    private var scene = ""
    private var extra = ""

    /**
     * Returns this so that setup can be chained right after construction.
     */
    fun setup(adId: Int, scene: String, extra: String): RewardAdRequest {
        this.adId = adId
        this.scene = scene
        this.extra = extra
        return this
    }

    fun adParams(): Map<String, Any> = mapOf("type" to type, "adId" to adId, "scene" to scene, "extra" to extra)
}

/** Tells the requesting screen, through EventBus, that its reward ad rewarded. */
open class RewardAdCallback(private val request: RewardAdRequest) : RewardAdListener {
    override fun onReward() {
        EventBus.getDefault().post(RewardEvent(request.type, request.adId))
    }
}

/** The app's door to the content SDK: the grid widget, once the SDK is ready. */
class DPManager {
    /**
     * Gives null while the SDK has not finished initialising successfully, so callers must handle
     * a missing widget.
     */
    fun createWidget(params: com.bytedance.sdk.dp.DPWidgetGridParams) =
        if (com.bytedance.sdk.dp.DPSdk.isInitSuccess()) com.bytedance.sdk.dp.DPSdk.factory().createGrid(params) else null

    companion object {
        private val instance = DPManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
