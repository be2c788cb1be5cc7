/*
 * Builds an alternate set of endpoint URLs under an app/api/ segment, fixed at class load from the
 * evnorix.server property or its default.
 */
package com.evnorix.share;

public class HttpIP {
   public static String Base_IpIMage   =System.getProperty("evnorix.server", "http://203.0.113.10:8083/");
   /**
    * The property value is the root and app/api/ is appended, so root R gives R + app/api/index.rm
    * for index. BaseHttpIP appends its paths straight to the property value, so one setting yields
    * different URLs in the two classes.
    */
   public static String Base_IpXX    =Base_IpIMage+"app/api/";
   public static String index = Base_IpXX+"index.rm";//首页
   public static String Pay = Base_IpXX+"pay/getPayInfo.rm";//获取支付信息
   public static String BindAccountMess = Base_IpXX+"thirdPage.rm";//绑定账号
   public static String BindAccount = Base_IpXX+"unbindThird.rm";//绑定解绑账号
   public static String findByVideo = Base_IpXX+"findByVideo.rm";//试看视频
   public static String GetAdvert = Base_IpXX+"advertising.rm";//广告页面
   public static String Share = Base_IpXX+"shareApp.rm";//获取分值
   public static String SelectCompany = Base_IpXX+"selectCompany.rm";//获取公司名称

   public static String updateUser = Base_IpXX+"updateUserCentreData.rm";//修改个人资料
   public static String verify_smscode= Base_IpXX+"verify_smscode_app.rm";//验证修改手机号验证码
   /**
    * Unlike its neighbours, this has no .rm suffix and resolves under app/api/, not to
    * BaseHttpIP's changePhone URL.
    */
   public static String changePhone= Base_IpXX+"base/attention/changePhone";//修改手机号
   public static String getNotice= Base_IpXX+"getNotice.rm";//获取公告
   public static String offlineCoursePage= Base_IpXX+"offlineCoursePage.rm";//线下课程
   public static String delOrder= Base_IpXX+"delOrder.rm";//删除订单
   public static String applyInvoicePage= Base_IpXX+"applyInvoicePage.rm";//申请开发票页面
   public static String addInvoice= Base_IpXX+"addInvoice.rm";//申请开发票
   public static String getHtml= Base_IpXX+"getHtml.rm";//关于我们
   public static String version= Base_IpXX+"version.rm";//版本更新
   public static String vipPage= Base_IpXX+"vipPage.rm";
}
