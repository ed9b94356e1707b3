package com.obdavel.shop.base;

/**
 * Integer codes for request types. Values run from 1 to 89 with no gaps or repeats, so the next
 * new type takes 90. Two types sharing a number could not be told apart, and used as switch case
 * labels they would not compile.
 */
public class TaskType {
	/**
	 * These are compile-time constants, so Java copies the values into every class that reads
	 * them. If a number changes, every such class must be recompiled, or it keeps the old value.
	 */
	public static final int LOGIN_REQUEST=1;//登录
	public static final int REGIST_REQUEST=2;//注册
	public static final int REGIST_SEND_CODE_REQUEST=3;//注册发送验证码
	public static final int FIND_PSW_REQUEST=4;//找回密码发送验证码
	public static final int CHANGEPSW_REQUEST=5;//找回密码
	public static final int FIND_PSW_CODE_REQUEST=6;//第三方登录发送验证码
	public static final int HOME_BANNER=7;//首页轮播图
	public static final int DELETE_COLLECTION_REQUEST = 8;//删除收藏请求
	/**
	 * The index sent with this request picks which collection list comes back. Only 0 through 5
	 * are described, and each matches one listed screen or category.
	 */
	public static final int COLLECTION_LISTITEM_REQUEST = 9;//收藏列表请求：传索引值 0：非遗商城InheritOrdersActivity    1：非遗家具-新闻；       2：传承活动列表；     3：传承人列表；      4：创意空间项目；      5：创意空间项目系列；
	public static final int INHERITOR_ID_NO_QUERY_REQUEST = 10;//传承人查询  （按编号）
	public static final int INHERITOR_NAME_QUERY_REQUEST = 11;//传承人查询（按姓名）
	public static final int GOODS_SEARCH = 12;//商品搜索
	public static final int FY_COLLECT = 13;//物品收藏
	public static final int HOME_ARTICLE = 14;//首页头条新闻

			
	/**
	 * The blank lines above do not break the sequence: 14 is followed by 15 here.
	 */
	public static final int PROJECT_STATE_QUERY_REQUEST = 15;//项目报名查询
	public static final int GOODS_DETAIL = 16;//商品详情
	public static final int SUGGESTIONFEEDBACK_SUBMIT = 17;//意见反馈
	public static final int GOODS_FAV = 18;//商品收藏
	public static final int GOODS_DEL_FAV = 19;//商品取消收藏
	public static final int NEW_INHERITORS_REQUEST = 20;//新的传承人
	public static final int GOODS_DETAIL_INHERITOR = 21;//商品详情-传承人
	public static final int ADDRESS_ADD_NEW = 22;//新增收货地址
	public static final int ADDRESS_LIST = 23;//收货地址列表
	public static final int DELETE_ADDERSS_REQUEST = 24;//删除收货地址
	public static final int GOODS_CATEGORY = 25;//商品查询分类
	public static final int GOODS_CATEGORY_AREA = 26;//商品地区分类
	public static final int GOODS_LIST = 27;//商品查询列表
	public static final int NOTICE_LIST = 28;//消息列表
	
	public static final int FY_ORDER_PROCESS = 29;//非遗文化项目认养
	public static final int FRAGMENT_CULTURE = 30;//非遗文化
	public static final int FY_ARTICLE_LIST = 31;//非遗时光列表
	public static final int FY_INHERITOR_CATEGORY = 32;//非遗传承人项目分类
	public static final int FY_INHERITOR_LIST = 33;//非遗传承人列表
	public static final int GETORDER_REQUEST = 34;//获取订单
	public static final int GOODS_ADD_TOCART = 35;//商品加入购物车
	public static final int GOODS_BUY_NOW = 36;//商品立即购买
	
	
	public static final int SEARCH_FILTER = 37;//筛选商品
	public static final int CATE_FILTER = 38;//商品分类列表
	public static final int CART_LIST = 39;//购物车列表
	public static final int DELETE_CART = 40;//删除购物车列表
	public static final int CART_UPDATE_AMOUNT = 41;//修改购物车数量
	public static final int WEBVIEWURL = 42;//webview的url；
	public static final int ORDERDETAIL = 43;//获取订单详情
	public static final int DELIVERYLIST = 44;//获取订单物流信息
	public static final int BUILD_ORDER = 45;//创建订单；
	public static final int GET_POSTAGE = 46;//获取邮费；
	/**
	 * No description is given, so this type is known only by its name. It is distinct from
	 * BUILD_ORDER (45).
	 */
	public static final int ADD_ORDER = 47;
	public static final int FY_SHOW_LIST = 48;//文化非遗列表
	public static final int FY_SHOW_BANNER = 49;//文化非遗ban列表
	public static final int ORDERDELETE = 50;//删除订单
	public static final int PAY_ORDER = 51;//订单支付
	public static final int CANCELORDER = 52;//取消订单
	public static final int CONFIRM_RECIVE = 53;//确认收货
	public static final int LOOKDELIVERY = 54;//查看物流
	public static final int VERSIONUPDATE =55;//版本升级
	public static final int COMMENTORDER =56;//获取商品信息
	public static final int FY_WALK_IN =57;//非遗走进
	public static final int COMMENTGOODS =58;//提交评论
	public static final int INHERITOR_APPLY =59;//传承人申请
	public static final int PROJECT_APPLY =60;//认养项目申请
	public static final int FY_DYNAMIC =61;//传承人动态
	public static final int INHERITOR_APPLY_SKILL_TYPE =62;//传承人申请技能类型
	public static final int PROJECT_APPLY_SKILL_TYPE =63;//项目申请类型
	public static final int FY_DYNAMIC_BJZM =64;//背景资料
	public static final int FY_DYNAMIC_ZTHD =65;//主题活动
	public static final int UPDATEMENBERNAME =66;//修改会员名称
	public static final int GETUSERINFO =67;//获取用户信息
	public static final int UPDATEMENBESEX =68;//修改会员性别
	public static final int NEWS_ADD_COMMENT =69;//添加新闻评论
	public static final int NEWS_ADD_ZAN =70;//添加赞
	public static final int INHERIT_NEED_PERNTICE =71;//传承人收徒需求
	public static final int FY_DYNAMIC_BHCG =72;//传承动态成果
	public static final int BINDINGPHONEREQUEST =73;//绑定手机号码；
	public static final int IMAGEUPLOAD =74;//图片上传；
	public static final int THIRDLOGIN = 75;//第三方登录
	public static final int THIRDLOGINREGIEST =76;//第三方登录注册
	public static final int CREATIVE_SPACE = 77;//创意空间
	public static final int CREATIVE_COLLECT_MEMBER_REPORT = 78;//创意空间：收藏，点赞，举报，留言；
	public static final int GOODS_CUSTOM_TYPE = 79;//订制商品--分类列表
	public static final int PUSH_MESSAGE = 80;//推送的广告
	public static final int ADVERTISEMENTREQUEST = 81;//广告页面接口
	
	//非遗传人  传教（以传习的名义）
	public static final int FY_INHERIT = 82;
	public static final int REFUNDREQUEST = 83;//退款
	public static final int FY_INHERIT_SIGN_UP = 84;//传习报名
	public static final int ADD_CUSTOMORDER = 85;//提交上传附件的定制订单
	public static final int GET_TEACHER_LIST = 86;//获取传人列表
	public static final int ACTION_RECORD = 87;//用户行为记录
	public static final int ADD_FAV = 88;//收藏
	public static final int NEWS_ZAN_STATE = 89;//点赞状态

}
