package com.norleren.comic.app.component.accountcenter.record

import com.chad.library.adapter.base.entity.SectionEntity

// entity class for section recycler view
class RecordSectionItem : SectionEntity<Any> {

    constructor(any: Any) : super(any)
    /**
     * A String argument picks this header constructor over the Any one.
     */
    constructor(header: String) : super(true, header)
}
