/*
 * Event value with type, id, name and an optional WorkPritice bean.
 */
package com.evnorix.model

data class RefreshMessageEvent(var type: String = "", var id: String = "",var name:String="",var bean:WorkPritice?=null)
