package com.evnorix.share;

public class Params {
	public static String page = "pageNumber";

	public static int MessNum = 0;// 0=其他 1=我的-收藏查看 2=我的-收藏编辑

}
