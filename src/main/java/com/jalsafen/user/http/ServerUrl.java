/*
 * Holds the server endpoints as string constants. Each one is the base address in SERVICE followed
 * by a relative path. Because they are static final fields built during class initialization, the
 * base is read once from the "server.url" system property. Changing that property after the class
 * has loaded changes none of the URLs. Callers pass a constant such as CouponList to
 * PostCalls.setUrl.
 */
package com.jalsafen.user.http;

/**
 * Description: 请求接口路径
 */

public class ServerUrl {

    /**
     * The default base ends with a slash and every path below is appended without a leading one. A
     * value supplied through server.url therefore also needs a trailing slash, or the paths run
     * straight into the last segment.
     */
    public static final String SERVICE = System.getProperty("server.url", "http://203.0.113.10:8080/xddFront/"); //设置 server.url
    public static final String HOME = SERVICE + "rest/product/index.do";//首页
    public static final String LOGIN = SERVICE + "rest/member/login.do"; //登录
    public static final String REGISTER = SERVICE + "rest/member/register.do"; //注册（输入手机号）
    public static final String SENDCODE = SERVICE + "rest/member/sendCode.do"; //获取验证码（注册）
    public static final String SetPass = SERVICE + "rest/member/pass/set.do"; //注册 设置密码
    public static final String OTHERLOGIN = SERVICE + "rest/member/other/login.do"; //通过微信openid 第三方登录
    public static final String MobileBind = SERVICE + "rest/member/mobile/bind.do"; //手机号绑定三方登录的微信号
    public static final String FindPass = SERVICE + "rest/member/pass/find.do"; //忘记密码
    public static final String ModifyPass = SERVICE + "rest/member/pass/modify.do"; //修改登录密码
    public static final String MemberUpdate = SERVICE + "rest/member/update.do"; //更新微信信息 更新个人信息
    public static final String OrderList = SERVICE + "rest/order/member/list.do"; //获取当前用户下所有订单列表
    public static final String OrderEvaluate = SERVICE + "rest/order/member/evaluate.do"; //订单评论
    public static final String OrderComplaint = SERVICE + "rest/order/member/complaint.do"; //订单投诉
    public static final String OrderDetails = SERVICE + "rest/order/member/detail.do"; //订单详情
    public static final String MemberConfirm = SERVICE + "rest/order/member/confirm.do"; //补款
    public static final String OrderCancel = SERVICE + "rest/order/cancel.do"; //取消订单
    public static final String ChangeEngineer = SERVICE + "rest/order/member/change/engineer.do"; //更换工程师
    public static final String AfterSalesOutlets = SERVICE + "rest/sale/after/node/list.do"; //售后网点
    public static final String OrderHistory = SERVICE + "rest/order/list/history.do"; //查询历史（或者结束未支付）订单信息
    public static final String FeedBack = SERVICE + "rest/member/feedback/add.do"; //建议反馈
    public static final String Submit_Order = SERVICE + "rest/order/submit.do"; //提交订单
    public static final String ServiceCentre = SERVICE + "rest/agent/list.do"; //服务中心列表
    public static final String EngineerDetail = SERVICE + "rest/engineer/detail.do"; //工程师详情
    public static final String EngineerHomeCarouselFigure = SERVICE + "rest/engineer/index.do"; //工程师首页轮播图数据
    public static final String BankNode = SERVICE + "rest/bank/node/list.do"; //获取银行网点信息
    public static final String MyProductList = SERVICE + "rest/member/product/list.do"; //个人商品列表
    public static final String ProductAdd = SERVICE + "rest/member/product/add.do"; //个人商品添加
    public static final String ProductDelete = SERVICE + "rest/member/product/delete.do"; //个人商品删除
    public static final String ProductList = SERVICE + "rest/product/list.do"; //商品列表
    public static final String NearEngineer = SERVICE + "rest/engineer/list/near.do"; //附近工程师列表
    public static final String NearEngineerList = SERVICE + "rest/engineer/list.do"; //工程师列表
    public static final String Share = SERVICE + "rest/member/share.do"; //分享
    public static final String CompanyList = SERVICE + "rest/group/company/list.do"; //根据用户当前位置查询附近的保险公司
    public static final String SubmitRecharge = SERVICE + "rest/order/submit/recharge.do"; //提交充值
    public static final String WeChatPrepay = SERVICE + "rest/order/weChatPrepay.do"; //提交充值 回调微信生成预付单号
    public static final String MESSAGE = SERVICE + "rest/member/message/list.do"; //查询会员消息记录
    public static final String MessageDetails = SERVICE + "rest/member/message/detail.do"; //会员消息详情
    public static final String SystemDictionary = SERVICE + "rest/systemDictionary/multiple/list.do"; //数据字典新接口
    public static final String NoticeList = SERVICE + "rest/notice/list.do"; //公告列表
    public static final String SystemSetting = SERVICE + "rest/systemSetting/list.do"; //设置列表
    public static final String UnreadMessage = SERVICE + "rest/member/message/unread/count.do"; //未读消息数量
    public static final String UpdatePosition = SERVICE + "rest/member/updatePosition.do"; //更新用户位置信息
    /**
     * This path and several below, such as BusinessCooperation, Help, RechargeList, AccountTrade
     * and CouponListUrl, sit directly under the base without the "rest/" segment the others use.
     * Any change to the base must keep both groups reachable.
     */
    public static final String CashList = SERVICE + "member/account/cash/list.do"; //提现明细
    public static final String OrderPay = SERVICE + "rest/order/pay.do"; //预 支付
    public static final String BusinessCooperation = SERVICE + "business/cooperation/add.do"; //商务合作
    public static final String Help = SERVICE + "system/help/list.do"; //帮助
    /**
     * The query string is already part of this URL, so any further parameter added to it must be
     * joined with "&" rather than "?".
     */
    public static final String AboutApp = SERVICE + "systemFullText.do?id=1"; //关于
    public static final String RechargeList = SERVICE + "order/recharge/list.do"; //个人充值列表
    public static final String AccountTrade = SERVICE + "member/account/trade/list.do"; //个人账单记录
    public static final String ScoreExchange = SERVICE + "rest/member/score/exchange/member.do"; //积分换购列表
    public static final String ServiceCentreNearby = SERVICE + "rest/agent/list/near.do"; //就近服务中心
    public static final String AfterSalesOutletsNearby = SERVICE + "rest/sale/after/node/list/near.do"; //就近售后网点
    public static final String ScoreRank = SERVICE + "rest/member/list/score/rank.do"; //积分排行榜
    public static final String ScoreList = SERVICE + "rest/member/score/list.do"; //积分列表
    public static final String AgentLocal = SERVICE + "rest/agent/local.do"; //上门网点距离列表
    public static final String AccountSmallChange = SERVICE + "rest/member/account/cash/smallChange.do"; //小额提现开关
    public static final String SmallPay = SERVICE + "rest/order/small/change/pay.do"; //小额支付
    public static final String AccountDetail = SERVICE + "rest/member/account/detail.do"; //账号详情
    /**
     * This is the endpoint DiscountWSYFragment posts to, with memberId and status parameters. It
     * is not the same path as CouponListUrl on the next line.
     */
    public static final String CouponList = SERVICE + "rest/order/member/coupon.do"; //查看订单优惠券列表
    public static final String CouponListUrl = SERVICE + "member/coupon/list.do";  //优惠券列表
    /**
     * FindSN, FindSnTrue and FindSNDate are three separate order endpoints that differ only in
     * their last path segment.
     */
    public static final String FindSN = SERVICE + "rest/order/findSn.do";
    public static final String FindSnTrue=SERVICE+"rest/order/findSnTrue.do";//查询质保是否过期
    public static final String FindSNDate =SERVICE+ "rest/order/findSnDate.do";//查询质保的截止日期
}
