// Stand-in for the video content SDK: the video grid widget, a fragment of six placeholder cells.
package com.bytedance.sdk.dp

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

internal class DPGridWidget(params: DPWidgetGridParams) : IDPWidget {
    internal var listener: IDPGridListener? = params.listener
    override val fragment: Fragment = DPGridFragment().also { it.widget = this }

    override fun destroy() {
        listener = null
    }
}

class DPGridFragment : Fragment() {
    internal var widget: DPGridWidget? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        val height = (160 * resources.displayMetrics.density).toInt()
        val grid = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
        for (row in 0 until 3) {
            val line = LinearLayout(ctx).apply { orientation = LinearLayout.HORIZONTAL }
            for (col in 0 until 2) {
                val i = row * 2 + col
                line.addView(TextView(ctx).apply {
                    text = "视频 ${i + 1}"
                    gravity = Gravity.CENTER
                    setBackgroundColor(Color.LTGRAY)
                    setOnClickListener { widget?.listener?.onDPGridItemClick(mapOf("index" to i)) }
                }, LinearLayout.LayoutParams(0, height, 1f).apply { setMargins(4, 4, 4, 4) })
            }
            grid.addView(line)
        }
        return grid
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The refresh-finished callback fires as soon as the view exists and nothing is loaded,
        // unlike the content SDK, which reports it only after fetching its video feed.
        widget?.listener?.onDPRefreshFinish()
    }

    override fun onResume() {
        super.onResume()
        Log.d("DPGridFragment", "onResume")
    }

    override fun onPause() {
        super.onPause()
        Log.d("DPGridFragment", "onPause")
    }
}
