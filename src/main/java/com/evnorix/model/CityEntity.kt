/*
 * City entry for an indexable list; the list reads name as its index field and writes name and
 * pinyin back through the setters.
 */
package com.evnorix.model

import me.yokeyword.indexablerv.IndexableEntity

class CityEntity : IndexableEntity {
   var name: String? = null
   var id: String? = null
   var title: String? = null
   var nid: String? = null
    var isIsselect = false
    var lng: String? = null
    var lat: String? = null
    var pinyin: String? = null// 拼音，排序用

    constructor() {}
    constructor(name: String) {
        this.name = name
    }
    constructor(id: String, name: String) {
        this.id = id
        this.name = name
    }
    override fun getFieldIndexBy(): String? {
        return name
    }
    /**
     * Writes into name itself, so the index field and the name are one value.
     */
    public override fun setFieldIndexBy(indexByField: String) {
        this.name = indexByField
    }

    override fun setFieldPinyinIndexBy(pinyin: String) {
        this.pinyin = pinyin
    }
}
