// Stand-in for the video content SDK: a widget hosted as a fragment.
package com.bytedance.sdk.dp

import androidx.fragment.app.Fragment

interface IDPWidget {
    val fragment: Fragment
    fun destroy()
}
