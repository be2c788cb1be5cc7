/*
 * Event value carrying a type plus an address id and text.
 */
package com.evnorix.model

data class LocationMessageEvent(var type: String = "", var addressId: String = "", var address: String = "")
