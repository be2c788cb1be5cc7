/*
 * Collects the server endpoint URLs the client calls. Each is a public static string formed by
 * appending a relative path to one shared root. The root comes from the JVM system property
 * evnorix.server, which is read once when the class is first loaded, with a built-in default when
 * the property is unset. All endpoint fields are computed during that same class initialization,
 * so changing the property afterwards has no effect on them. The class has no methods; callers
 * read the fields directly when building requests, and since none are final, any assignment to one
 * is seen by every later reader.
 */
package com.evnorix.share;

public class BaseHttpIP {
   /**
    * Reads the same evnorix.server property as Base_IpXX, so when the property is set both hold
    * the same value; only the fallback defaults differ, this one using http. No endpoint in this
    * class is derived from it.
    */
   public static String Base_IpIMage   =System.getProperty("evnorix.server", "http://api.school.example/");
   /**
    * Root of every endpoint below. It must end with a slash because paths are appended with no
    * separator: a property value R with no trailing slash gives R + base/common/index as
    * Rbase/common/index. Static initializers run in textual order, so this field has to stay above
    * the fields that use it, and reassigning it later does not rebuild them.
    */
   public static String Base_IpXX    =System.getProperty("evnorix.server", "https://api.school.example/");
   /**
    * Most paths live under base/ and are grouped by the next segment, such as common, attention,
    * user, order, ability, pay, file, message, third and optionCertificate.
    */
   public static String index = Base_IpXX+"base/common/index";//首页
   public static String LiveList = Base_IpXX+"base/common/live_list";//直播列表
   /**
    * Same path as offCourselist further down; the two names differ only in letter case, and Java
    * keeps them as separate fields.
    */
   public static String offCourseList = Base_IpXX+"base/common/offCourse_list";//课程直播列表
   public static String LecturerCourseList = Base_IpXX+"base/common/lecturerCourse";
    public static String LiveDetails = Base_IpXX+"base/common/live_details";
    public static String AboutCollectAndZan = Base_IpXX+"base/attention/collecon";
    public static String offLineCourseDetails = Base_IpXX+"base/common/offCourse_detail";
    public static String CourseDetails = Base_IpXX+"base/common/courseDetail";
    public static String Search = Base_IpXX+"base/common/search";
    public static String SearchMess = Base_IpXX+"base/common/searchPage";
    public static String buyPageMess = Base_IpXX+"base/order/buyPage";//购买页面数据
    public static String Replay = Base_IpXX+"base/attention/reply";//评论与回复课程
    public static String ReplayXQ = Base_IpXX+"base/common/commentDetail";//评论与回复课程详细列表
    public static String delReplay = Base_IpXX+"base/attention/delComment";//删除评论回复
    public static String chargeconfig = Base_IpXX+"base/attention/chargeconfig";
    public static String abilityPageMess = Base_IpXX+"base/ability/abilityPage";
    public static String addOrder = Base_IpXX+"base/order/addOrder";
    /**
     * Builds the same URL as info, so the two fields are equal strings.
     */
    public static String userData = Base_IpXX+"base/user/info";
    /**
     * Builds the same URL as update.
     */
    public static String SaveuserData = Base_IpXX+"base/user/update";//保存个人资料
    public static String educationPage = Base_IpXX+"base/user/education_list";//学历背景
    public static String updateEducation= Base_IpXX+"base/user/updateEducation";//学历背景
    public static String workUndergoPage= Base_IpXX+"base/user/workcourse_list";//工作与培训经历
    /**
     * Not the same as AddWork below, since Java names are case-sensitive: that field targets
     * base/third/addwork while this one targets base/user/workcourse_sub.
     */
    public static String addWork= Base_IpXX+"base/user/workcourse_sub";//工作与培训经历
    /**
     * The paths ending in .rm here (ChangeWork, myCentre, userCentre, updateUser,
     * offlineCoursePage) sit directly under the root rather than under base/. They follow HttpIP's
     * naming but lack its app/api/ segment.
     */
    public static String ChangeWork= Base_IpXX+"changeWork.rm";//工作与培训点击记录
    /**
     * Distinct from radarPage, which targets base/ability/radarPage without the trailing 2.
     */
    public static String radarPage2 = Base_IpXX+"base/ability/radarPage2";//雷达图评估测试（分享App）
    public static String getSubject= Base_IpXX+"base/ability/getSubject";//雷达图评估测试
    public static String subExam= Base_IpXX+"base/ability/subExam";//雷达图评估测试提交题目
    public static String Pay= Base_IpXX+"base/pay/getPayInfo";//获取支付信息
    public static String BindAccountMess= Base_IpXX+"base/user/bind_list";//绑定账号
    public static String BindAccount= Base_IpXX+"base/user/bind_add";//绑定解绑账号
    public static String findByVideo= Base_IpXX+"base/common/findByVideo";//试看视频
    public static String GetAdvert= Base_IpXX+"base/common/advertising";//广告页面
    public static String Share= Base_IpXX+"base/attention/shareApp";//获取分值
    public static String SelectCompany= Base_IpXX+"base/order/selectCompany";//获取公司名称
    public static String SelectCompanyCode= Base_IpXX+"base/order/findByCompany";//校验公司code
    public static String SMSCode= Base_IpXX+"base/common/sendSms";//获取验证码
    /**
     * Lies outside base/, as does getToken at auth/oauth/token; the two are separate token
     * endpoints.
     */
    public static String login= Base_IpXX+"login/token";//登录获取token
    public static String logininit= Base_IpXX+"base/common/init_login";//注册登录界面初始化


    public static String third_login= Base_IpXX+"base/common/third_login";//第三方登录


    /**
     * Builds the same URL as upload.
     */
    public static String UpdateImg= Base_IpXX+"base/file/upload";//修改头像

    public static String myCentre= Base_IpXX+"myCentre.rm";
    public static String userCentre= Base_IpXX+"userCentreData.rm";
    public static String updateUser= Base_IpXX+"updateUserCentreData.rm";//修改个人资料
    /**
     * Targets base/common/yanzheng, while the phone change itself uses changePhone under
     * base/attention.
     */
    public static String yanzheng= Base_IpXX+"base/common/yanzheng";//修改手机号发送验证码
    public static String changePhone= Base_IpXX+"base/attention/changePhone";//修改手机号
    public static String myPlanPage= Base_IpXX+"base/attention/myPlanPage";//我的学习计划
    public static String orderList= Base_IpXX+"base/order/orderList";//订单记录
    public static String allCoursePage= Base_IpXX+"base/common/coursetype_list";//课程类型数据
    public static String recordList= Base_IpXX+"base/user/recordList";//浏览记录
    public static String myIntegralRecord= Base_IpXX+"base/attention/myIntegralRecord";//积分记录
    public static String userCollecon= Base_IpXX+"base/user/collecon_mine";//我的收藏
    public static String msgAll= Base_IpXX+"base/message/index";//消息数目
    public static String msgList= Base_IpXX+"base/message/message_list";//消息具体类型
    public static String getNotice= Base_IpXX+"base/common/getNotice";//获取公告
    public static String orderDetail= Base_IpXX+"base/order/orderDetail";//订单详情
    public static String issuePage= Base_IpXX+"base/common/help_list";//问题列表
    public static String issuePageMess= Base_IpXX+"base/common/help";//问题详细
    public static String delHistory= Base_IpXX+"base/user/history_del";//删除浏览历史
    public static String delAllHistory= Base_IpXX+"base/user/history_delAll";//删除全部浏览历史
    public static String delCollecon= Base_IpXX+"base/attention/delCollecon";//删除课程
    public static String courseList= Base_IpXX+"base/common/course_list";//课程列表
    public static String offlineCoursePage= Base_IpXX+"offlineCoursePage.rm";//线下课程
    public static String delOrder= Base_IpXX+"base/order/delOrder";//删除订单
    public static String applyInvoicePage= Base_IpXX+"base/order/applyInvoicePage";//申请开发票页面
    public static String addInvoice= Base_IpXX+"base/order/addInvoice";//申请开发票
    public static String myInvoicePage= Base_IpXX+"base/order/myInvoicePage";//申请发票记录
    public static String third_bind_mobile= Base_IpXX+"base/common/bind_mobile";//第三方登录绑定手机号
    public static String leaveWordPage= Base_IpXX+"base/attention/leaveWordPage";//留言页面数据
    public static String sendFeedback= Base_IpXX+"base/attention/sendFeedback";//发送留言
    public static String userAbility= Base_IpXX+"base/ability/userAbility";//我的经验能力
    public static String radarPage= Base_IpXX+"base/ability/radarPage";//雷达图评估测试
    public static String myEducationPage= Base_IpXX+"base/ability/myEducationPage";//我的教育经历
    public static String myWorkPage= Base_IpXX+"base/ability/myWorkPage";
    public static String getHtml= Base_IpXX+"base/common/getHtml";//关于我们
    public static String version= Base_IpXX+"base/common/version";//版本更新
    public static String vipPage= Base_IpXX+"base/common/vipPage";
    public static String UpdateLearn= Base_IpXX+"base/attention/sendPlan";//修改计划
    public static String info= Base_IpXX+"base/user/info";//个人资料
    public static String mine= Base_IpXX+"base/user/mine";//自己的个人模块
    public static String update= Base_IpXX+"base/user/update";//修改
    public static String upload= Base_IpXX+"base/file/upload";//上传头像
    public static String bind_del= Base_IpXX+"base/user/bind_del";//解绑账号
    public static String ScoreSaveBaseMess= Base_IpXX+"base/attention/updateCreditbank";//修改提分银行个人信息
    public static String ScoreBaseMess= Base_IpXX+"base/attention/scorePage";//提分银行个人信息
    public static String ScoreCertifiMess= Base_IpXX+"base/attention/subCertif";//提分银行证书提交
    public static String ScoreMess= Base_IpXX+"base/attention/checkScore";//提分银行分数查询
    public static String getToken= Base_IpXX+"auth/oauth/token";//获取token

    /**
     * PerAccountMess and Save_PerAccountMess use base/user/userInfo and base/user/updateUserInfo,
     * which are different paths from info and update.
     */
    public static String PerAccountMess= Base_IpXX+"base/user/userInfo";//获取学习计划可用的个人信息
    public static String OterMess= Base_IpXX+"base/third/getdicData";//获取其他数据
    public static String Save_PerAccountMess= Base_IpXX+"base/user/updateUserInfo";//保存个人学习计划字段

    public static String EducationList= Base_IpXX+"base/third/educationlist";//获取教育经历
    public static String AddEducation= Base_IpXX+"base/third/addEducation";//添加教育经历
    public static String WorkList= Base_IpXX+"base/third/work_list";//获取工作经历
    public static String AddWork= Base_IpXX+"base/third/addwork";//增加工作经历
    public static String TrainList= Base_IpXX+"base/third/train_list";//获取培训经历
    public static String AddTrain= Base_IpXX+"base/third/addtrain";//添加培训经历
    public static String GradeType= Base_IpXX+"base/user/examType";//考试类型
    public static String GradeList= Base_IpXX+"base/user/examTypelist";//分类考试类型
    public static String GradeSessionList= Base_IpXX+"base/user/getexamSeason";//考试场次
    public static String GetALicToken= Base_IpXX+"base/user/getverifyToken";//身份实名认证
    public static String SaveIdentity= Base_IpXX+"base/user/saveidentity";//实名认证通过后保存信息
    public static String VerifyupdateUser= Base_IpXX+"base/user/verifyupdateuser";//直接保存用户信息
    public static String AddSubjects= Base_IpXX+"base/user/addsubjects";//选择初、中级科目
    /**
     * Adding education, work and training records goes to base/third (AddEducation, AddWork,
     * AddTrain), while these deletes go to base/user.
     */
    public static String DelEduation= Base_IpXX+"base/user/delEduation";//删除教育经历
    public static String DelWork= Base_IpXX+"base/user/delwork";//删除工作经历
    public static String DelTrain= Base_IpXX+"base/user/delTrain";//删除培训经历
    public static String UserzsList= Base_IpXX+"base/user/userzsList";//我的证书列表
    public static String DelCertificate= Base_IpXX+"base/user/delcertificate";//删除证书
    public static String AddUserCertificate= Base_IpXX+"base/user/addusercertificate";//添加证书
    public static String MyExamination= Base_IpXX+"base/user/myExamination";//我的报考
    public static String GetExamOrder= Base_IpXX+"base/user/getexamOrder";//获取报名信息
    public static String YzExamItem= Base_IpXX+"base/user/yzexamItem";//报名项目验证
    public static String ShareUsermsg= Base_IpXX+"base/user/shareUsermsg";//分享用户信息
    /**
     * An equal string to offCourseList; assigning to one field does not change the other.
     */
    public static String offCourselist= Base_IpXX+"base/common/offCourse_list";//课程直播
    public static String ApplyGKNum= Base_IpXX+"base/user/applygkNum";//账号管控


    public static String BankList= Base_IpXX+"base/optionCertificate/bankList";


    public static String MyCertificate= Base_IpXX+"base/optionCertificate/meCertificate";//我的证书
    public static String AddcertChange= Base_IpXX+"base/optionCertificate/addcertChange";//申请证书类型信息
    public static String GetChangeInfo= Base_IpXX+"base/optionCertificate/getchangeInfo";//申请证书信息、查看个人信息
    public static String GetChangeList= Base_IpXX+"base/optionCertificate/getchangeList";//申请进度列表
    public static String GetCertifiConfig= Base_IpXX+"base/optionCertificate/getcertifiConfig";//根据颁发证书机构参数

    /**
     * The path base/user/getexamType differs from GradeType's base/user/examType only by the get
     * prefix.
     */
    public static String GetExamId= Base_IpXX+"base/user/getexamType";//获取考试场次id
    public static String AddExam= Base_IpXX+"base/user/addexam";//认定报名
    public static String KeepStudy= Base_IpXX+"base/optionCertificate/keepStudy";//无学习方申请保存中老年培训
    public static String ProoRemark= Base_IpXX+"base/optionCertificate/prooRemark";//备注

    public static String AddActivity= Base_IpXX+"base/optionCertificate/addActivity";//申请全国性分部门证书
    public static String ActiveyList= Base_IpXX+"base/optionCertificate/activeyList";//全国性证书列表


    /**
     * Ends in a query key with no value, so the caller appends the certificate id: DownloadHtml +
     * 42 ends in downCertifite?userCertifiId=42. An id containing characters such as & or spaces
     * would need URL encoding first.
     */
    public static String DownloadHtml= Base_IpXX+"base/common/downCertifite?userCertifiId=";//下载htmlzip

    public static String AddstudyDetail= Base_IpXX+"base/common/addstudyDetail";//添加记录

    /**
     * Under base/pcOrder, a segment no other endpoint here uses.
     */
    public static String pcOrder= Base_IpXX+"base/pcOrder/invoiceWaitWeb";//pc下单信息接口
    public static String UpdateUserIdentifyMess= Base_IpXX+"base/user/editUserLive";//检验用户信息是否更改


}
