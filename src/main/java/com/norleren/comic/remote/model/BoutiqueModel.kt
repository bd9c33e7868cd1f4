package com.norleren.comic.remote.model

/**
 * One page of the boutique (choiceness) list.
 */
data class BoutiqueModel(
        val advertising: List<AdvertisingModel> = emptyList(),
        val choiceness: List<ChoicenessModel> = emptyList()
)
