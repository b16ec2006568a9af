/*
 * Response shapes for the idiom endpoints: the home screen's daily idiom and list, one idiom's
 * analysis, and the collection flag. A null field means the key was absent.
 */
package com.garrilix.common.bean

class ToolDictionaryHomeBean {
    data class Result(val day_one_info: IdiomItem? = null, val cy_list: List<IdiomItem>? = null)
}

class ToolIdiomAnalysisBean {
    data class Result(val info: IdiomItem? = null)
}

class ToolCollectIdiomBean {
    data class Result(val is_collection: Int = 0)
}

class ToolReadBean {
    data class ReadItem(val title: String? = null, val content: String? = null)
}
