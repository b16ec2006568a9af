package com.garrilix.common.bean

/** One idiom as the backend sends it; also the allusion screen's bean. */
data class IdiomItem(
    val id: Int = 0,
    val word1: String? = null,
    val word2: String? = null,
    val word3: String? = null,
    val word4: String? = null,
    val pinyin: String? = null,
    val shiyi: String? = null,
    val thesaurus: String? = null,
    val antonym: String? = null,
    val chu_cu: String? = null,
    val d_gu: String? = null,
    val is_collection: Int = 0,
    val next_idiomid: Int = 0,
)
