package com.evnorix.download

/**
 * 已缓存视频列表的适配器。ManagerCacheActivity 只声明了这一类型的字段（列表实际由 SlimAdapter 绑定），
 * 所以这里没有成员。
 */
class DownloadfinishAdapter
