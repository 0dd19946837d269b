/*
 * Holds mutable app-wide flags and builds the request URLs for the server screens by concatenating
 * arguments onto fixed base addresses. Arguments are appended exactly as given, with no encoding,
 * so each value must already be URL-safe when passed in. Which base a builder uses decides the
 * reply format described above. Builders differ in argument order and in paging names, so check
 * each signature.
 */
package elmerel.guide.util;

/**
 * App-wide state and the URLs of the server calls. Hosts follow the literal URLs of the code for
 * the same service:
 * - old API, "/app/api/...jhtml" on port 8000 (replies with message/type or lists):
 *   tourshop.example:8000 (guides, hotels, articles, leisure, complaints), api.example:8000
 *   (orders, recommendations), shop.example:8000 (goods and the goods cart),
 *   shop-server.example:8000 (reviews), guide.example:8000 (pushed messages);
 * - new API, "/wapAPI/..." (replies with code 0 and datas; signed by Utils.signTheUrl*):
 *   www.hotel-guide.example (hotels), www.guide-api.example (tickets), www.guide-host.example
 *   (specialties), www.travel-guide.example (routes), www.shop.example (food and resources),
 *   shop.example (areas, user orders);
 * - status/result API on 192.168.1.50:8070 (push channel, location, parking, visitor flow);
 * - demand orders ("didi") on 203.0.113.10:8066.
 */
public class Constants {
	/**
	 * Old-API base for guides, hotel and agency details, articles, leisure and complaints.
	 */
	private static final String TOURSHOP = "http://tourshop.example:8000/app/api/";
	/**
	 * Old-API base for order confirmation and recommendations.
	 */
	private static final String API = "http://api.example:8000/app/api/";
	/**
	 * Old-API base for goods details, the goods cart and cart orders.
	 */
	private static final String SHOP = "http://shop.example:8000/app/api/";
	/**
	 * New-API base for hotel lists and prepare calls.
	 */
	private static final String HOTEL_WAP = "http://www.hotel-guide.example/wapAPI/";
	/**
	 * New-API base for ticket lists and details.
	 */
	private static final String TICKET_WAP = "http://www.guide-api.example/wapAPI/";
	/**
	 * New-API base for specialty lists, prepare and freight.
	 */
	private static final String SPECIALTY_WAP = "http://www.guide-host.example/wapAPI/";
	/**
	 * New-API base for route lists, details and date prices.
	 */
	private static final String LINES_WAP = "http://www.travel-guide.example/wapAPI/";
	/**
	 * New-API base for food and for photo-wall images.
	 */
	private static final String FOOD_WAP = "http://www.shop.example/wapAPI/";
	/**
	 * Same host as SHOP without "www", but on the default port and under /wapAPI/; used for areas
	 * and the user's order list.
	 */
	private static final String USER_WAP = "http://shop.example/wapAPI/";
	/**
	 * Status-API base. Its trailing double slash carries into every URL built from it, e.g.
	 * getParkUrl(5) gives NODE + "park/_5".
	 */
	private static final String NODE = "http://192.168.1.50:8070/app/api//";
	/**
	 * Demand-order base, used only by getMsg.
	 */
	private static final String DIDI = "http://203.0.113.10:8066/api/";

	// 商户账号，随签名一起发送
	public static String account = "guide_app";
	// 用户选择的区域（县市名），未选择时为 null
	public static String Region;
	/**
	 * Starts false in each new process.
	 */
	public static boolean isLogin = false;
	// 微信支付结果
	public static boolean pay_ok = false;
	public static int WeixinPatStatus;
	// 上传位置服务的开关广播
	public static final String UpLocationReceiver = "elmerel.guide.UpLocationReceiver";

	// 以下路径接在各 "/wapAPI/" 主机之后
	public static final String PayOrderUrl = "payment/submit.jhtml";
	public static final String hotelSaveOrder = "order/save-order.jhtml";
	public static final String linesPrepare = "lines/prepare.jhtml";
	public static final String specialitySaveOrder = "specialty/save-order.jhtml";

	/* ---------- 订单 ---------- */

	// 确认收货
	public static String orderConfirm(String openId, String sn) {
		// E.g. openId "u1" and sn "A7" give "...order/confirm.jhtml?openId=u1&sn=A7".
		return API + "order/confirm.jhtml?openId=" + openId + "&sn=" + sn;
	}

	// 我的订单（签名含用户名）
	public static String getOrderList(String username) {
		// The username is the only query parameter.
		return USER_WAP + "order/list.jhtml?username=" + username;
	}

	/* ---------- 美食 ---------- */

	public static String getFoodsUrlForPriceSort(String order, int pageNumber, int pageSize) {
		// The order value is passed straight through; page 2 with size 10 appends
		// "&pageNumber=2&pageSize=10".
		return FOOD_WAP + "foods/list.jhtml?orderType=price&order=" + order + "&pageNumber=" + pageNumber
				+ "&pageSize=" + pageSize;
	}

	public static String getFoodsUrlForSalesSort(String order, int pageNumber, int pageSize) {
		// The same list as above, sorted by sales instead of price.
		return FOOD_WAP + "foods/list.jhtml?orderType=sales&order=" + order + "&pageNumber=" + pageNumber
				+ "&pageSize=" + pageSize;
	}

	// 地图上显示的全部美食
	public static String getFoodsUrlForMap(int pageNumber) {
		// No sort parameters; the page size is fixed at 1000.
		return FOOD_WAP + "foods/list.jhtml?pageNumber=" + pageNumber + "&pageSize=1000";
	}

	public static String getFoodsViewUrl(int pid) {
		// pid is the food product id, used as the only parameter.
		return FOOD_WAP + "foods/view.jhtml?pid=" + pid;
	}

	// 美食日历价格（签名含用户名）
	public static String getFoodsDatePrice(int pid, String date, String username) {
		// The date is sent in whatever form the caller gives.
		return FOOD_WAP + "foods/date-price.jhtml?pid=" + pid + "&date=" + date + "&username=" + username;
	}

	// 美食下单前的准备信息（签名含用户名）
	public static String getFoodsBookPrepare(String pid, String quantity, String username) {
		// pid and quantity are Strings here, unlike the int pid of the other food builders.
		return FOOD_WAP + "foods/prepare.jhtml?pid=" + pid + "&quantity=" + quantity + "&username=" + username;
	}

	/* ---------- 特产 ---------- */

	public static String getSpecialtyGoodsSaleSort(String order, int pageSize, int pageNumber) {
		// The argument order here is pageSize then pageNumber, unlike the food builders.
		return SPECIALTY_WAP + "specialty/list.jhtml?orderType=sales&order=" + order + "&pageSize=" + pageSize
				+ "&pageNumber=" + pageNumber;
	}

	public static String getSpecialtyGoodsPriceSort(String order, int pageSize, int pageNumber) {
		// The same list as above, sorted by price.
		return SPECIALTY_WAP + "specialty/list.jhtml?orderType=price&order=" + order + "&pageSize=" + pageSize
				+ "&pageNumber=" + pageNumber;
	}

	// 特产下单前的准备信息（签名含用户名）
	public static String getSpecialtyBookPrepare(int pid, int quantity, String specification, String username) {
		// specification is appended as given, between quantity and username.
		return SPECIALTY_WAP + "specialty/prepare.jhtml?pid=" + pid + "&quantity=" + quantity + "&specification="
				+ specification + "&username=" + username;
	}

	// 运费
	public static String getFreightPrice(int quantity, String areaId, int pid) {
		// areaId is a String while quantity and pid are ints.
		return SPECIALTY_WAP + "specialty/freight.jhtml?quantity=" + quantity + "&areaId=" + areaId + "&pid=" + pid;
	}

	public static String getspecialtyDetailPath(int id) {
		// The id goes in the path, e.g. 42 gives "goods/detail/42.jhtml".
		return SHOP + "goods/detail/" + id + ".jhtml";
	}

	// 加入购物车
	public static String getAddCart(int productId, int quantity, int commercialTenantId, String username) {
		// Four query parameters in the order product, quantity, shop, user.
		return SHOP + "cart/add.jhtml?productId=" + productId + "&quantity=" + quantity + "&commercialTenantId="
				+ commercialTenantId + "&username=" + username;
	}

	// 特产购物车
	public static String getTCartList(String username) {
		// The cart for this username.
		return SHOP + "cart/list.jhtml?username=" + username;
	}

	// 购物车下单
	public static String getCreateCart(String username, String ids, String offerShip, String offerShipTime,
			int paymentMethodId, int receiverId, int shippingMethodId, String memo) {
		// Eight query parameters in a fixed order; the ints are appended as decimal text.
		return SHOP + "order/create.jhtml?username=" + username + "&ids=" + ids + "&offerShip=" + offerShip
				+ "&offerShipTime=" + offerShipTime + "&paymentMethodId=" + paymentMethodId + "&receiverId="
				+ receiverId + "&shippingMethodId=" + shippingMethodId + "&memo=" + memo;
	}

	// 下单前锁定库存，成功时返回 true
	public static String getspecialtyLockPath() {
		// No query string is added.
		return SHOP + "order/lock.jhtml";
	}

	/* ---------- 门票 ---------- */

	public static String getTicketSortListUrl(String order, int pageSize, int pageNumber) {
		// Sorted by sales; pageSize comes before pageNumber.
		return TICKET_WAP + "ticket/list.jhtml?orderType=sales&order=" + order + "&pageSize=" + pageSize
				+ "&pageNumber=" + pageNumber;
	}

	public static String getTicketSort2ListUrl(String order, int pageSize, int pageNumber) {
		// The same list as above, sorted by price.
		return TICKET_WAP + "ticket/list.jhtml?orderType=price&order=" + order + "&pageSize=" + pageSize
				+ "&pageNumber=" + pageNumber;
	}

	public static String getTicketDetailUrl(int pid) {
		// Detail view by pid on the ticket host.
		return TICKET_WAP + "ticket/view.jhtml?pid=" + pid;
	}

	/* ---------- 酒店 ---------- */

	public static String getHotelForPriceSort(String order, int pageSize, int pageIndex) {
		// Hotel lists page with "pageIndex", not "pageNumber" as the other lists do.
		return HOTEL_WAP + "hotel/list.jhtml?orderType=price&order=" + order + "&pageSize=" + pageSize
				+ "&pageIndex=" + pageIndex;
	}

	public static String getHotelForSalesSort(String order, int pageSize, int pageIndex) {
		// The same list as above, sorted by sales.
		return HOTEL_WAP + "hotel/list.jhtml?orderType=sales&order=" + order + "&pageSize=" + pageSize
				+ "&pageIndex=" + pageIndex;
	}

	// 酒店下单前的房型价格，edate 离店、date 入住（yyyy-MM-dd）
	public static String getHotelOrderUrl(int pid, int companyId, String edate, String date) {
		// The arguments keep the query's order, check-out before check-in, so swapping them sends
		// the dates reversed.
		return HOTEL_WAP + "hotel/prepare.jhtml?pid=" + pid + "&companyId=" + companyId + "&edate=" + edate
				+ "&date=" + date;
	}

	public static String getHotelDetail(int id) {
		// Hotel details come from the old API, while hotel lists use the new one.
		return TOURSHOP + "hotel/detail/" + id + ".jhtml";
	}

	/* ---------- 线路 ---------- */

	public static String getLinesListPriceSort(String order, int pageSize, int pageNumber) {
		// Sorted by price; pageSize comes before pageNumber.
		return LINES_WAP + "lines/list.jhtml?orderType=price&order=" + order + "&pageSize=" + pageSize
				+ "&pageNumber=" + pageNumber;
	}

	public static String getLinesDetailSort(int pid) {
		// Detail view by pid on the route host.
		return LINES_WAP + "lines/view.jhtml?pid=" + pid;
	}

	public static String getLinesDatePrice(String pid, String date, String username) {
		// pid is a String here.
		return LINES_WAP + "lines/date-price.jhtml?pid=" + pid + "&date=" + date + "&username=" + username;
	}

	public static String getTravelAgency(int id) {
		// The id goes in the path on the old API.
		return TOURSHOP + "travelAgency/detail/" + id + ".jhtml";
	}

	/* ---------- 休闲娱乐 ---------- */

	// rankType: scoreDesc / distanceAsc
	public static String getenjoyPath(int pageNumber, int pageSize, String rankType, double latitude,
			double longitude, int category, String areaname) {
		// Doubles are appended as Java prints them, e.g. latitude 30.5 appends "&latitude=30.5"; a
		// null areaname appends the text "null".
		return TOURSHOP + "amusement/list.jhtml?pageNumber=" + pageNumber + "&pageSize=" + pageSize + "&rankType="
				+ rankType + "&latitude=" + latitude + "&longitude=" + longitude + "&category=" + category
				+ "&areaname=" + areaname;
	}

	public static String getenjoyDetail(String id) {
		// id is a String and goes in the path.
		return TOURSHOP + "amusement/detail/" + id + ".jhtml";
	}

	/* ---------- 导游 ---------- */

	// areaname 为空时不限区域
	public static String getCiceroneDataUrl(int pageNumber, int pageSize, String areaname) {
		// A null areaname is appended as the text "null", not as empty.
		return TOURSHOP + "guide/list.jhtml?pageNumber=" + pageNumber + "&pageSize=" + pageSize + "&areaname="
				+ areaname;
	}

	public static String getCiceroneDetailUrl(int id) {
		// The id goes in the path.
		return TOURSHOP + "guide/detail/" + id + ".jhtml";
	}

	// 预订导游（表单提交）
	public static String getCiceroneOrderUrl() {
		return TOURSHOP + "order/createGuide.jhtml";
	}

	/* ---------- 资讯、推荐、评论、投诉 ---------- */

	// 某分类下的文章
	public static String getGuideBooks(int articleCategoryId) {
		// Only the category filter; no paging parameters.
		return TOURSHOP + "article/list.jhtml?articleCategoryId=" + articleCategoryId;
	}

	public static String getStrechDetail(int id) {
		// The id goes in the path.
		return TOURSHOP + "article/detail/" + id + ".jhtml";
	}

	public static String getRecommend(int productCategoryId, int pageNumber, int pageSize) {
		// Recommendations page with pageNumber and pageSize.
		return API + "recommend/list.jhtml?productCategoryId=" + productCategoryId + "&pageNumber=" + pageNumber
				+ "&pageSize=" + pageSize;
	}

	// 我的点评
	public static String getMycomment(String username) {
		// Reviews use their own old-API host, written out here instead of through a base constant.
		return "http://shop-server.example:8000/app/api/review/list.jhtml?username=" + username;
	}

	// 投诉（name、content 已编码）
	public static String getComplain(String name, String content, String images, String phone) {
		// images and phone are appended as given, after the name and content.
		return TOURSHOP + "complain/save.jhtml?name=" + name + "&content=" + content + "&images=" + images
				+ "&phone=" + phone;
	}

	// 图片墙：某资源的图片
	public static String getImageForRid(int rid, String type) {
		// The same endpoint as getImageForPid, filtered by resource id and type instead of product
		// id.
		return FOOD_WAP + "resources/images.jhtml?rid=" + rid + "&type=" + type;
	}

	// 图片墙：某产品的图片
	public static String getImageForPid(int pid) {
		return FOOD_WAP + "resources/images.jhtml?pid=" + pid;
	}

	// 推送消息标为已读
	public static String getUpdateMessageStatusUrl(String id) {
		// Pushed messages use their own old-API host, written out here.
		return "http://guide.example:8000/app/api/messagePush/update.jhtml?id=" + id;
	}

	/* ---------- 地区 ---------- */

	public static String getProvinceList() {
		// No parameters.
		return USER_WAP + "area/provinces.jhtml";
	}

	public static String getCityList(int provinceId) {
		// Cities of one province, by its id.
		return USER_WAP + "area/cities.jhtml?provinceId=" + provinceId;
	}

	/* ---------- 位置、停车、客流 ---------- */

	// 绑定百度推送的 channelId
	public static String InitChannelId(String channelId, String phone) {
		// The phone goes in the path after an underscore, e.g. phone "p1" and channel "c9" give
		// NODE + "push/_p1/channel?channelId=c9".
		return NODE + "push/_" + phone + "/channel?channelId=" + channelId;
	}

	public static String GetUploadLocationUrl(String phone, double longitude, double latitude) {
		// Longitude comes before latitude here, unlike the leisure list.
		return NODE + "location/_" + phone + "/upload?longitude=" + longitude + "&latitude=" + latitude;
	}

	// 景区停车场余位
	public static String getParkUrl(int siteId) {
		// siteId follows an underscore in the path, e.g. 5 gives "park/_5".
		return NODE + "park/_" + siteId;
	}

	// 景区当前在园人数
	public static String getTourFlowUrl(int siteId) {
		// The same path pattern as getParkUrl, e.g. 5 gives "tourflow/_5".
		return NODE + "tourflow/_" + siteId;
	}

	/* ---------- 抢单 ---------- */

	// 告知抢单服务：用户已按某商家的接单下单
	public static String getMsg(int contractId, int applicationId, String orderId) {
		// Three query parameters; orderId is a String and the two ids are ints.
		return DIDI + "application/order?contractId=" + contractId + "&applicationId=" + applicationId
				+ "&orderId=" + orderId;
	}
}
