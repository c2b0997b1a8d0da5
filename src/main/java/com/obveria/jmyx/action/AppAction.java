/*
 * Wraps each server call of the app in a method that first asks BaseAction for the URL registered
 * under a string key, and only then posts form parameters to that URL. Each request method follows
 * the same path. getRequestUrl resolves the key, and its onSuccess callback builds a fresh
 * Base64Prarams from the method's arguments and from the user id, session key or city id stored in
 * PreferredApplication.UserPF. BaseHttpUtil.post then sends it with the caller's
 * HttpResponseHandler. If the lookup fails, onFail hands the error to that same handler and no
 * post is made. Callers reach these methods through the lazily created shared instance from
 * getInstance, and the class keeps no request state between calls; a static dip2px helper converts
 * dp values to pixels.
 */
package com.obveria.jmyx.action;

import android.content.Context;
import android.util.Log;

import cn.zcx.android.widget.util.ImageCompressUtil;

import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.network.action.Base64Prarams;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.utils.BaseHttpUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Every request method returns void and reports only through the HttpResponseHandler it is given.
 * Its parameters are declared final because the anonymous OnGetRequestUrl callbacks capture them
 * and read them later, when the URL arrives.
 */
public class AppAction {

	/**
	 * Converts density-independent pixels to pixels by multiplying by the display density and
	 * adding 0.5 before the int cast, so positive results round to the nearest pixel instead of
	 * truncating. For example, 7 dp at density 1.5 gives 10.5 + 0.5 = 11.0, so 11, while 10 dp at
	 * density 2.0 gives 20.5, which casts to 20. The cast truncates toward zero, so for negative
	 * input the +0.5 moves the result up: -10 dp at density 2.0 gives -19.5, cast to -19.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Key that getIndexData passes to BaseAction to look up its URL; every other method passes its
	 * key as a string literal in place.
	 */
	private static final String YZ_TOP_LIST = "yz_top_list";

	/**
	 * Declared volatile so that a thread that sees a non-null INSTANCE in the unlocked first check
	 * also sees the fully constructed object written inside the synchronized block.
	 */
	private static volatile AppAction INSTANCE;

	/**
	 * Double-checked lazy creation. The outer null test skips locking once the instance exists,
	 * and the inner test inside the lock stops two threads that both saw null from each building
	 * an instance. The instance is created on the first call and the same object is returned
	 * afterwards.
	 */
	public static AppAction getInstance() {
		if (INSTANCE == null) {
			synchronized (AppAction.class) {
				if (INSTANCE == null) {
					INSTANCE = new AppAction();
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * Fetches the index list for a city and page under the YZ_TOP_LIST key. Nothing is sent until
	 * BaseAction supplies the URL. The uid read inside onSuccess is therefore the value UserPF
	 * holds when that callback runs, not when this method was called.
	 */
	public void getIndexData(Context context, final String city_id,
			final int page, final HttpResponseHandler lis) {
		// The post is issued only from onSuccess, so when the key cannot be resolved, onFail runs
		// instead and no HTTP request is made for this call.
		BaseAction.getInstance().getRequestUrl(context, YZ_TOP_LIST,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String requestUrl) {
						// A new Base64Prarams is built inside each callback, so no fields carry
						// over from one request to the next.
						Base64Prarams params = new Base64Prarams();
						params.put("city", city_id);
						// page is appended to an empty string, which sends its decimal text; for
						// example, page 2 goes out as "2".
						params.put("page", page + "");
						params.put("uid", PreferredApplication.UserPF
								.readUserId());
						// The caller's handler is passed straight through to the post, so reading
						// and parsing the response is left entirely to it.
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						// The base class's own onFail handling runs first. The same error and
						// content are then forwarded, so a failed URL lookup reaches the caller
						// through the same handler it gave for the response; every method below
						// ends its callback the same way.
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 推荐榜点击更多
	public void getlist(Context context, final String city_id, final int page,
			final HttpResponseHandler lis) {
		// Same flow and the same city, page and uid fields as getIndexData, but under the
		// tuijian_list key; page is again turned into a string before it is put.
		BaseAction.getInstance().getRequestUrl(context, "tuijian_list",
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("city", city_id);
						params.put("page", page + "");
						params.put("uid", PreferredApplication.UserPF
								.readUserId());
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});

	}

	// 秒杀列表
	public void getseconds(Context context, final String city_id,
			final HttpResponseHandler lis) {
		// Sends the city under the field name city_id. getIndexData uses city, and the market and
		// errand calls use cityid. Each field name is a literal in its own method, so copy the
		// spelling from the method that targets the same key.
		BaseAction.getInstance().getRequestUrl(context, "seckill_list",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("city_id", city_id);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 秒杀商品列表
	public void getsecondkill(Context context, final String seckill_screenings,
			final String page, final HttpResponseHandler lis) {
		// page is a String in this method and is put exactly as given, so the caller has to pass
		// it already formatted. seckill_screenings is the only other field, and nothing is read
		// from UserPF.
		BaseAction.getInstance().getRequestUrl(context, "seckill_goods_list",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("seckill_screenings", seckill_screenings);
						params.put("page", page);
						BaseHttpUtil.post(requestUrl, params, lis);

					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});

	}

	// 评价
	public void getping(Context context, final int appraise_sid,
			final String appraise_text, final int appraise_star,
			final int appraise_oid, final HttpResponseHandler lis) {
		// The three int arguments are handed to put as ints. The reviewer's id is not an argument:
		// it is read from UserPF inside the callback and sent as appraise_uid.
		BaseAction.getInstance().getRequestUrl(context, "evaluation_goods",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("appraise_uid", PreferredApplication.UserPF
								.readUserId());
						params.put("appraise_sid", appraise_sid);
						params.put("appraise_text", appraise_text);
						params.put("appraise_star", appraise_star);
						params.put("appraise_oid", appraise_oid);
						BaseHttpUtil.post(requestUrl, params, lis);

					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});

	}

	// 秒杀支付
	public void getsekill(Context context, final int goods_id,
			final HttpResponseHandler lis) {
		// Only goods_id is sent to choice_pay; no user id or session key is attached by this
		// method.
		BaseAction.getInstance().getRequestUrl(context, "choice_pay",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("goods_id", goods_id);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});

	}

	// 选择城市
	public void getSelectCity(Context context, final String cityname,
			final HttpResponseHandler lis) {
		// cityname is sent as given. Unlike the market calls, no stored city id is added.
		BaseAction.getInstance().getRequestUrl(context, "ac_topcityname",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("cityname", cityname);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 商品评价
	public void getgoodsping(Context context, final String zh_order,
			final HttpResponseHandler lis) {
		// Looks up the evaluation_order_goods key and sends nothing but the zh_order value
		// supplied by the caller.
		BaseAction.getInstance().getRequestUrl(context,
				"evaluation_order_goods", new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("zh_order", zh_order);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 买单
	public void getmaidan(Context context, final String u_id,
			final String xfje, final String zongji, final String pay_type,
			final String full_money, final String cut_money,
			final String shop_id, final String session_key,
			final HttpResponseHandler lis) {
		// All eight values come from the caller, including the user id, sent as user_id, and
		// session_key. Nothing is read from UserPF, so the caller must supply the current
		// credentials itself.
		BaseAction.getInstance().getRequestUrl(context, "scavenging_pay",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("user_id", u_id);
						params.put("xfje", xfje);
						params.put("zongji", zongji);
						params.put("pay_type", pay_type);
						params.put("full_money", full_money);
						params.put("cut_money", cut_money);
						params.put("shop_id", shop_id);
						params.put("session_key", session_key);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 开通vip
	public void getopenvip(Context context, final String user_id,
			final String session_key, final String zh_type,
			final HttpResponseHandler lis) {
		// As in getmaidan, the user id and session key are arguments here rather than values read
		// from UserPF; zh_type is the third field.
		BaseAction.getInstance().getRequestUrl(context, "pass_member_pay",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("user_id", user_id);
						params.put("session_key", session_key);
						params.put("zh_type", zh_type);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 商品支付
	public void getshop(Context context, final String u_id, final String g_id,
			final HttpResponseHandler lis) {
		// Posts u_id and g_id to the shopping key under those exact names; no stored user data is
		// added.
		BaseAction.getInstance().getRequestUrl(context, "shopping",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("u_id", u_id);
						params.put("g_id", g_id);
						BaseHttpUtil.post(requestUrl, params, lis);

					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 余额充值
	public void getYuE(Context context, final String user_id,
			final String session_key, final String card_id,
			final String money_all, final String money_arrived,
			final String pay_type, final HttpResponseHandler lis) {
		// Six caller-supplied strings, user_id and session_key among them, go to
		// balance_recharge_pay unchanged; the method does no arithmetic on money_all or
		// money_arrived.
		BaseAction.getInstance().getRequestUrl(context,
				"balance_recharge_pay", new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("user_id", user_id);
						params.put("session_key", session_key);
						params.put("card_id", card_id);
						params.put("money_all", money_all);
						params.put("money_arrived", money_arrived);
						params.put("pay_type", pay_type);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 注册
	public void getRegister(Context context, final String zh_name,
			final String zh_pass, final String reg_type, final String th_id,
			final String code, final String unique, final HttpResponseHandler lis) {
		// The six registration values are put under their own parameter names and posted to
		// yz_reg; no stored user data is attached.
		BaseAction.getInstance().getRequestUrl(context, "yz_reg",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("zh_name", zh_name);
						params.put("zh_pass", zh_pass);
						params.put("reg_type", reg_type);
						params.put("th_id", th_id);
						params.put("code", code);
						params.put("unique", unique);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 发送验证码
	public void sendCode(Context context, final String type,
			final String user_name, final HttpResponseHandler lis) {
		// Posts type and user_name to send_code. sendTestCode below posts the same two fields plus
		// authcode to send_code_test.
		BaseAction.getInstance().getRequestUrl(context, "send_code",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("type", type);
						params.put("user_name", user_name);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 发送验证码（含图形验证码）
	public void sendTestCode(Context context, final String authcode,
			final String type, final String user_name,
			final HttpResponseHandler lis) {
		// Differs from sendCode only in its key and the extra authcode field. get_tuxing at the
		// end of the class is the call that requests the captch_code key.
		BaseAction.getInstance().getRequestUrl(context, "send_code_test",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("authcode", authcode);
						params.put("type", type);
						params.put("user_name", user_name);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 校验验证码
	public void send(Context context, final String user_name,
			final String code, final HttpResponseHandler lis) {
		// Posts user_name and code to the xujiayanzhengm key; the result comes back only through
		// lis.
		BaseAction.getInstance().getRequestUrl(context, "xujiayanzhengm",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("user_name", user_name);
						params.put("code", code);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 登录
	public void Login(Context context, final String user_name,
			final String code, final String reg_type, final String th_id,
			final String recommend, final HttpResponseHandler lis) {
		// The five login values are put as the caller passes them, th_id and recommend included,
		// so whatever the caller holds for those, even an empty string, is what put receives.
		BaseAction.getInstance().getRequestUrl(context, "yz_login",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("user_name", user_name);
						params.put("code", code);
						params.put("reg_type", reg_type);
						params.put("recommend", recommend);
						params.put("th_id", th_id);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 忘记密码
	public void getFindPass(Context context, final String user_name,
			final String user_pass, final String user_pass2,
			final HttpResponseHandler lis) {
		// Both password fields are sent as given; this method does not compare user_pass with
		// user_pass2 itself.
		BaseAction.getInstance().getRequestUrl(context, "yz_edit_pass",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("user_name", user_name);
						params.put("user_pass", user_pass);
						params.put("user_pass2", user_pass2);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 个人吐槽列表
	public void getUserMyFriend(Context context, final String id,
			final String session_key, final String page, final String type,
			final HttpResponseHandler lis) {
		// This overload takes id and session_key as arguments, along with a caller-chosen type and
		// a String page. The other ac_usermy_friend methods below read id and session_key from
		// UserPF and either fix type or take it from the caller.
		BaseAction.getInstance().getRequestUrl(context, "ac_usermy_friend",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("id", id);
						params.put("session_key", session_key);
						params.put("page", page);
						params.put("type", type);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 个人吐槽发送
	public void getUserMyFriendSend(Context context, final String pics,
			final String zh_content, final HttpResponseHandler lis) {
		// Posts to ac_usermy_friend with type fixed to "1" and both zh_pid and zh_parentid fixed
		// to "0". pics is a single string sent under zh_pic, not a list of files.
		// getUserMyFriendPing uses the same type "1" but fills zh_pid and zh_parentid from its
		// arguments.
		BaseAction.getInstance().getRequestUrl(context, "ac_usermy_friend",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("zh_pic", pics);
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("type", "1");
						params.put("zh_content", zh_content);
						params.put("zh_pid", "0");
						params.put("zh_parentid", "0");
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 吐槽点赞
	public void getUserMyFriendZan(Context context, final String type,
			final String tid, final HttpResponseHandler lis) {
		// The caller supplies both type and tid; id and session_key are read from UserPF when the
		// URL arrives.
		BaseAction.getInstance().getRequestUrl(context, "ac_usermy_friend",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("tid", tid);
						params.put("type", type);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 吐槽评论
	public void getUserMyFriendPing(Context context, final String tid,
			final String zh_content, final String zh_parentid,
			final HttpResponseHandler lis) {
		// tid is sent under zh_pid, not under tid as in getUserMyFriendZan. zh_parentid comes from
		// the caller, and type is the same fixed "1" that getUserMyFriendSend uses.
		BaseAction.getInstance().getRequestUrl(context, "ac_usermy_friend",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("type", "1");
						params.put("zh_pid", tid);
						params.put("zh_content", zh_content);
						params.put("zh_parentid", zh_parentid);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 我的朋友页面
	public void getUserMyFriend(Context context, final String page,
			final HttpResponseHandler lis) {
		// The second getUserMyFriend overload, told apart from the first by its (Context, String,
		// HttpResponseHandler) signature. It fixes type to "3" and sends only page besides the
		// stored id and session key.
		BaseAction.getInstance().getRequestUrl(context, "ac_usermy_friend",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("type", "3");
						params.put("page", page);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	/**
	 * Uploads several local images in one yz_upload_pic request. Each path is turned into bytes by
	 * ImageCompressUtil.bitmapToByte and sent as a stream under pic[i], where i is the position in
	 * the list. A path whose conversion throws is logged and skipped without renumbering, so paths
	 * [a, missing, c] yield pic[0] and pic[2]. An empty list still posts, with only id and
	 * session_key.
	 */
	public void getYzUploadPic(Context context, final List<String> pics,
			final HttpResponseHandler lis) {
		BaseAction.getInstance().getRequestUrl(context, "yz_upload_pic",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						// A null list would throw on pics.size() inside the callback, outside the
						// try, so the caller must pass a list even when it has no images.
						for (int i = 0; i < pics.size(); i++) {
							String path = pics.get(i);
							try {
								byte[] bytes = ImageCompressUtil.bitmapToByte(path);
								ByteArrayInputStream stream = new ByteArrayInputStream(
										bytes);
								// Each image's bytes stay in memory inside its stream until the
								// post is built, so every picture in the list is held at once.
								params.put("pic[" + i + "]", stream);
							} catch (Exception e) {
								Log.e("slg", "图片不存在：" + path);
								e.printStackTrace();
							}
						}
						// id and session_key are added after the loop, so they are sent even when
						// every image failed.
						params.put("id",
								PreferredApplication.UserPF.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						BaseHttpUtil.post(requestUrl, params, lis);

					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 用户信息
	public void getvip(Context context, final HttpResponseHandler lis) {
		// Requests user_info with only the stored user id; this method sends no session key.
		BaseAction.getInstance().getRequestUrl(context, "user_info",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 市场列表
	public void getMarketList(Context context, final HttpResponseHandler lis) {
		// Sends the stored id, session key and city id, the last under cityid, all read from
		// UserPF when the URL arrives.
		BaseAction.getInstance().getRequestUrl(context, "yz_Market_list",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("cityid",
								PreferredApplication.UserPF.readCity_id());
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 市场分类商品列表
	public void getMarketRight(Context context, final String fid,
			final int page, final HttpResponseHandler lis) {
		// Adds the caller's fid and int page to the same three stored values that getMarketList
		// sends; page goes to put as an int rather than a string.
		BaseAction.getInstance().getRequestUrl(context, "yz_MarketRight",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("cityid",
								PreferredApplication.UserPF.readCity_id());
						params.put("fid", fid);
						params.put("page", page);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 市场搜索
	public void getMarketLike(Context context, final String like,
			final HttpResponseHandler lis) {
		// The market search sends only the stored city id and the like text, without the user id
		// or session key.
		BaseAction.getInstance().getRequestUrl(context, "yz_Market_like",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("cityid", PreferredApplication.UserPF
								.readCity_id());
						params.put("like", like);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 收货地址
	public void getAddressList(Context context, final String type,
			final String zh_tel, final String zh_address,
			final String zh_addressdesc, final String zh_lat,
			final String zh_lng, final String did, final String zh_name,
			final int page, final HttpResponseHandler lis) {
		// One method serves every user_address request. All eight string fields and page are put
		// on every call, whatever type is, so the caller must supply a value for each parameter.
		BaseAction.getInstance().getRequestUrl(context, "user_address",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("type", type);
						params.put("zh_tel", zh_tel);
						params.put("zh_address", zh_address);
						params.put("zh_addressdesc", zh_addressdesc);
						params.put("zh_lat", zh_lat);
						params.put("zh_lng", zh_lng);
						params.put("did", did);
						params.put("zh_name", zh_name);
						params.put("page", page);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 市场下单
	public void getYZMarketOrder(Context context, final String goods,
			final String type, final String zh_address,
			final String zh_addressid, final String zh_deliverytime,
			final String zh_desc, final String zh_money, final String zh_tel,
			final HttpResponseHandler lis) {
		// The eight order values go out under their own names, and the stored id, session key and
		// city id are added from UserPF when the URL arrives.
		BaseAction.getInstance().getRequestUrl(context, "yz_MarketOrder",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("cityid",
								PreferredApplication.UserPF.readCity_id());
						params.put("zh_desc", zh_desc);
						params.put("zh_money", zh_money);
						params.put("goods", goods);
						params.put("zh_address", zh_address);
						params.put("zh_addressid", zh_addressid);
						params.put("type", type);
						params.put("zh_tel", zh_tel);
						params.put("zh_deliverytime", zh_deliverytime);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 秒杀下单
	public void getOrder(Context context, final String goods_id,
			final int u_id, final String session_key,
			final String zh_addressid, final String pay_type,
			final String zh_desc, final String zh_allprice,
			final HttpResponseHandler lis) {
		// Takes the user id as an int and the session key as an argument, unlike most calls that
		// read both from UserPF; the user id is sent as u_id.
		BaseAction.getInstance().getRequestUrl(context, "seckill_order",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("goods_id", goods_id);
						params.put("u_id", u_id);
						params.put("session_key", session_key);
						params.put("zh_addressid", zh_addressid);
						params.put("pay_type", pay_type);
						params.put("zh_desc", zh_desc);
						params.put("zh_allprice", zh_allprice);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 二手市场
	public void getTwoHand(Context context, final HttpResponseHandler lis) {
		// Sends only the stored city id, under cityid.
		BaseAction.getInstance().getRequestUrl(context, "two_hand",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("cityid",
								PreferredApplication.UserPF.readCity_id());
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 二手市场分类
	public void getTwoHandClase(Context context, final String price,
			final String yz_qid, final String yz_jid, final String typeid,
			final String like, final int page, final HttpResponseHandler lis) {
		// like is added only when it is not exactly the empty string, so "" leaves the field out
		// of the request; page is put as an int.
		BaseAction.getInstance().getRequestUrl(context, "twoHandClase",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("cityid",
								PreferredApplication.UserPF.readCity_id());
						params.put("price", price);
						params.put("yz_qid", yz_qid);
						params.put("yz_jid", yz_jid);
						params.put("typeid", typeid);
						// The comparison is written as "".equals(like), so a null like does not
						// throw here; since null is not equal to "", a null value is still passed
						// to put.
						if (!"".equals(like)) {
							params.put("like", like);
						}
						params.put("page", page);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 玩乐列表
	public void getYzPlayList(Context context, final String price,
			final String yz_qid, final String yz_jid, final String typeid,
			final String like, final HttpResponseHandler lis) {
		// Unlike getTwoHandClase, like is put even when empty, and no page is sent. The stored
		// city goes under city, not cityid.
		BaseAction.getInstance().getRequestUrl(context, "yz_play_list",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("city", PreferredApplication.UserPF
								.readCity_id());
						params.put("price", price);
						params.put("yz_qid", yz_qid);
						params.put("yz_jid", yz_jid);
						params.put("typeid", typeid);
						params.put("like", like);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 发布二手
	public void getAddTwoHandClass(Context context, final String typeid,
			final String yz_qid, final String yz_jid, final String zh_title,
			final String zh_pic, final String zh_price, final String zh_desc,
			final String zh_username, final String zh_tel,
			final HttpResponseHandler lis) {
		// The stored city id is sent as yz_city here, alongside the stored id and session key.
		// zh_pic is put as a plain string, not as a file.
		BaseAction.getInstance().getRequestUrl(context, "addTwoHandClass",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("typeid", typeid);
						params.put("yz_city",
								PreferredApplication.UserPF.readCity_id());
						params.put("yz_qid", yz_qid);
						params.put("yz_jid", yz_jid);
						params.put("zh_title", zh_title);
						params.put("zh_pic", zh_pic);
						params.put("zh_price", zh_price);
						params.put("zh_desc", zh_desc);
						params.put("zh_username", zh_username);
						params.put("zh_tel", zh_tel);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 发现美生活
	public void getHightLifeList(Context context, final String sid,
			final String jid, final String lat, final String lng,
			final String catid, final String catpid, final String like,
			final String good, final int page, final HttpResponseHandler lis) {
		// Shares the yz_play_list key with getYzPlayList but sends a different set of fields,
		// including coordinates, category ids and an int page. The stored user id and city come
		// from UserPF.
		BaseAction.getInstance().getRequestUrl(context, "yz_play_list",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("otype", PreferredApplication.UserPF
								.readUserId());
						params.put("uid", PreferredApplication.UserPF
								.readUserId());
						params.put("city",
								PreferredApplication.UserPF.readCity_id());
						params.put("sid", sid);
						params.put("jid", jid);
						params.put("lat", lat);
						params.put("lng", lng);
						params.put("catid", catid);
						params.put("catpid", catpid);
						params.put("like", like);
						params.put("good", good);
						params.put("page", page);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 美生活就餐时间
	public void getHightLifeOrder(Context context, final String shid,
			final HttpResponseHandler lis) {
		// Sends a single caller value to the orderTime key and nothing read from UserPF.
		BaseAction.getInstance().getRequestUrl(context, "orderTime",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("city", shid);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 美生活下单
	public void getHightLifeShopOrder(Context context,
			final String allprice, final String zh_shopid,
			final String zh_num, final String zh_time, final String zh_name,
			final String zh_tel, final String zh_desc, final String zh_type,
			final String goods, final String take_type,
			final HttpResponseHandler lis) {
		// Posts the ten caller values plus the stored id and session key to zh_shopOrder; allprice
		// is put as given, with no check against the goods.
		BaseAction.getInstance().getRequestUrl(context, "zh_shopOrder",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("allprice", allprice);
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("zh_shopid", zh_shopid);
						params.put("zh_num", zh_num);
						params.put("zh_time", zh_time);
						params.put("zh_name", zh_name);
						params.put("zh_tel", zh_tel);
						params.put("zh_desc", zh_desc);
						params.put("zh_type", zh_type);
						params.put("goods", goods);
						params.put("take_type", take_type);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 美生活广告位置
	public void getPlayImg(Context context, final HttpResponseHandler lis) {
		// Requests playImg with the stored city id only, under city.
		BaseAction.getInstance().getRequestUrl(context, "playImg",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("city",
								PreferredApplication.UserPF.readCity_id());
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 发布跑腿
	public void getSendPaotui(Context context, final String zh_class,
			final String zh_title, final String zh_desc,
			final String zh_address_lat, final String zh_address_lng,
			final String zh_address_name, final String zh_over_lat,
			final String zh_over_lng, final String zh_over_name,
			final String zh_tel, final String zh_pmoney,
			final String zh_type, final String time,
			final HttpResponseHandler lis) {
		// The start and end points are each sent as separate lat, lng and name strings. The stored
		// city id is added under cityid next to the caller's fields.
		BaseAction.getInstance().getRequestUrl(context, "my_palyggooadd",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("zh_class", zh_class);
						params.put("zh_title", zh_title);
						params.put("zh_desc", zh_desc);
						params.put("zh_address_lat", zh_address_lat);
						params.put("zh_address_lng", zh_address_lng);
						params.put("zh_address_name", zh_address_name);
						params.put("zh_over_lat", zh_over_lat);
						params.put("zh_over_lng", zh_over_lng);
						params.put("zh_over_name", zh_over_name);
						params.put("zh_tel", zh_tel);
						params.put("zh_pmoney", zh_pmoney);
						params.put("zh_type", zh_type);
						params.put("cityid",
								PreferredApplication.UserPF.readCity_id());
						params.put("time", time);
						BaseHttpUtil.post(requestUrl, params, lis);

					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 跑腿距离查询
	public void getTopDistance(Context context, final String lat,
			final String lng, final String rat, final String rng,
			final HttpResponseHandler lis) {
		// Sends the stored city plus two coordinate pairs, lat/lng and rat/rng. getPaotuiMoney
		// posts the same fields to the same top_distance key.
		BaseAction.getInstance().getRequestUrl(context, "top_distance",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("city",
								PreferredApplication.UserPF.readCity_id());
						params.put("lat", lat);
						params.put("lng", lng);
						params.put("rat", rat);
						params.put("rng", rng);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 申请跑腿
	public void getPaotuiApply(Context context, final String zh_cardone,
			final String zh_pic, final String zh_cardtwo,
			final String zh_name, final String zh_tel,
			final String zh_cardnumber, final HttpResponseHandler lis) {
		// Each of the three image paths is put in its own try, so a missing file is logged and
		// left out while the other two and the text fields are still sent. The post goes ahead
		// even when all three files are missing.
		BaseAction.getInstance().getRequestUrl(context, "add_usergogogog",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						// Creating a File does not touch the disk. The checked
						// FileNotFoundException comes from put with a File argument, which is why
						// each put has its own catch.
						File img1 = new File(zh_cardone);
						try {
							params.put("zh_cardone", img1);
						} catch (FileNotFoundException e1) {
							Log.e("slg", "图片没有找到：" + zh_cardone);
							e1.printStackTrace();
						}
						File img2 = new File(zh_pic);
						try {
							params.put("zh_pic", img2);
						} catch (FileNotFoundException e1) {
							Log.e("slg", "图片没有找到：" + zh_pic);
							e1.printStackTrace();
						}
						File img3 = new File(zh_cardtwo);
						try {
							params.put("zh_cardtwo", img3);
						} catch (FileNotFoundException e1) {
							Log.e("slg", "图片没有找到：" + zh_cardtwo);
							e1.printStackTrace();
						}
						params.put("zh_name", zh_name);
						params.put("zh_tel", zh_tel);
						params.put("zh_cardnumber", zh_cardnumber);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 跑腿接单列表获取
	public void getPaotuiList(Context context, final String lat,
			final String lng, final String type, final int page,
			final HttpResponseHandler lis) {
		// page is converted to a string here. The stored id, session key and city id are sent
		// along with the caller's coordinates and type.
		BaseAction.getInstance().getRequestUrl(context, "my_palyggoadd",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("lat", lat);
						params.put("lng", lng);
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("cityid",
								PreferredApplication.UserPF.readCity_id());
						params.put("type", type);
						params.put("page", page + "");
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 跑腿接单
	public void getPaotuiAddOrder(Context context, final String type,
			final String zh_pid, final String num, final HttpResponseHandler lis) {
		// Posts the caller's type, zh_pid and num with the stored id and session key.
		BaseAction.getInstance().getRequestUrl(context, "my_add_order",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("type", type);
						params.put("zh_pid", zh_pid);
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("num", num);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 吃喝玩乐分类列表
	public void getMeBigCate(Context context, final HttpResponseHandler lis) {
		// Uses the two-argument post, which passes no parameter object at all; get_tuxing instead
		// posts an empty Base64Prarams.
		BaseAction.getInstance().getRequestUrl(context, "top_imgtype",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						BaseHttpUtil.post(requestUrl, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 上传图片
	public void getUploadPics(Context context, final String pic,
			final HttpResponseHandler lis) {
		// The user id goes under us_id here, not id. The single file is put under pic; if put
		// reports it missing, it is logged and the request is still sent without it.
		BaseAction.getInstance().getRequestUrl(context, "yz_upload_pics",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("us_id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						File file = new File(pic);
						try {
							params.put("pic", file);
						} catch (FileNotFoundException e) {
							Log.e("slg", "图片没有找到：" + pic);
							e.printStackTrace();
						}
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 编辑用户信息
	public void getUpdateInfo(Context context, final String zh_sex,
			final String zh_nickname, final String zh_tel,
			final String zh_address, final String zh_sr,
			final HttpResponseHandler lis) {
		// The user id again goes under us_id. The five profile values are sent as given, with the
		// stored session key.
		BaseAction.getInstance().getRequestUrl(context, "yz_edit_info",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("zh_sex", zh_sex);
						params.put("zh_nickname", zh_nickname);
						params.put("zh_tel", zh_tel);
						params.put("us_id", PreferredApplication.UserPF
								.readUserId());
						params.put("zh_address", zh_address);
						params.put("zh_sr", zh_sr);
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 我的跑腿
	public void getMePaotui(Context context, final String type, final int page,
			final HttpResponseHandler lis) {
		// page is converted to a string, and type comes from the caller.
		BaseAction.getInstance().getRequestUrl(context, "my_usergogogog",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("page", page + "");
						params.put("type", type);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 购买理财
	public void getBuyFinancial(Context context,
			final String zh_marketid, final String zh_money,
			final String zh_name, final String zh_tel,
			final String zh_card, final String zh_type,
			final HttpResponseHandler lis) {
		// The stored user id is sent as zh_uid here. The six caller values are put unchanged.
		BaseAction.getInstance().getRequestUrl(context, "markeMoneyMy",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("zh_marketid", zh_marketid);
						params.put("zh_money", zh_money);
						params.put("zh_uid", PreferredApplication.UserPF
								.readUserId());
						params.put("zh_name", zh_name);
						params.put("zh_tel", zh_tel);
						params.put("zh_card", zh_card);
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("zh_type", zh_type);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 我的市场订单列表
	public void getMeMarketOrder(Context context, final String type,
			final int page, final String cat_type, final HttpResponseHandler lis) {
		// List variant: type, int page and cat_type come from the caller. The overload below
		// reuses mYMarketOrder with cat_type fixed to "2" and a yid in place of type and page.
		BaseAction.getInstance().getRequestUrl(context, "mYMarketOrder",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("type", type);
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("page", page);
						params.put("cat_type", cat_type);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 我的市场订单详情
	public void getMeMarketOrder(Context context,
			final String yid, final HttpResponseHandler lis) {
		// Detail variant, told apart from the list overload by its (Context, String,
		// HttpResponseHandler) signature; cat_type is always "2" here.
		BaseAction.getInstance().getRequestUrl(context, "mYMarketOrder",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("yid", yid);
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("cat_type", "2");
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 我的美生活
	public void getMeHightLife(Context context, final String type,
			final int page, final HttpResponseHandler lis) {
		// Posts the same myOrder key and fields as getyOrder below. getMyOrder also uses myOrder,
		// but with cat_type "1" and an orderid.
		BaseAction.getInstance().getRequestUrl(context, "myOrder",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("type", type);
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("page", page);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 我的积点
	public void getntIegral(Context context, final String page,
			final HttpResponseHandler lis) {
		// page is a String in this method and is sent exactly as given, with the stored id and
		// session key.
		BaseAction.getInstance().getRequestUrl(context, "yz_integral",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("page", page);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 我的订单
	public void getyOrder(Context context, final String type, final int page,
			final HttpResponseHandler lis) {
		// Sends the same key and fields as getMeHightLife: type, the stored id and session key,
		// and an int page.
		BaseAction.getInstance().getRequestUrl(context, "myOrder",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("type", type);
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("page", page);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 我的钱包
	public void getMyMoney(Context context, final HttpResponseHandler lis) {
		// Sends just the stored id and session key to myMoney.
		BaseAction.getInstance().getRequestUrl(context, "myMoney",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 积点兑换
	public void getAddIntegeal(Context context, final String name,
			final String mun, final String nid, final String money,
			final String tel, final String address,
			final HttpResponseHandler lis) {
		// Six caller values plus stored credentials. address is put before tel although tel comes
		// first in the parameter list; the field names are what matter, not the order of the put
		// calls.
		BaseAction.getInstance().getRequestUrl(context, "add_integral",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("name", name);
						params.put("mun", mun);
						params.put("nid", nid);
						params.put("money", money);
						params.put("address", address);
						params.put("tel", tel);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 积点兑换记录
	public void getIntegrallit(Context context, final int page,
			final HttpResponseHandler lis) {
		// page is converted to a string before it is put.
		BaseAction.getInstance().getRequestUrl(context, "integrallit",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("page", page + "");
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 积点转换余额
	public void getInargelAddMoney(Context context,
			final String zh_inargel, final String zh_money,
			final HttpResponseHandler lis) {
		// Sends zh_inargel and zh_money with the stored credentials; this method checks neither
		// amount.
		BaseAction.getInstance().getRequestUrl(context, "inargelAddMoney",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("zh_inargel", zh_inargel);
						params.put("zh_money", zh_money);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 我的二手
	public void getMyHandClass(Context context, final String type,
			final int page, final String tid, final HttpResponseHandler lis) {
		// page is sent as a string; type and tid come from the caller.
		BaseAction.getInstance().getRequestUrl(context, "myHandClass",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("type", type);
						params.put("page", page + "");
						params.put("tid", tid);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 就餐时间
	public void getLifeTime(Context context, final int page,
			final HttpResponseHandler lis) {
		// Sends only page, as a string; no user data is attached.
		BaseAction.getInstance().getRequestUrl(context, "lifeTime",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("page", page + "");
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 我的收藏
	public void getShopCollection(Context context, final String type,
			final int page, final String goodid, final String cid,
			final HttpResponseHandler lis) {
		// goodid is sent under zh_shop_id. type, page and cid come from the caller, and page is
		// converted to a string.
		BaseAction.getInstance().getRequestUrl(context, "user_collection",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("type", type);
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("page", page + "");
						params.put("zh_shop_id", goodid);
						params.put("cid", cid);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 收藏
	public void getCollection(Context context, final String type,
			final String zh_shop_id, final String nidayeid, final int page,
			final HttpResponseHandler lis) {
		// cat_type is fixed to "2", and page is converted to a string; the other caller values go
		// under their own names.
		BaseAction.getInstance().getRequestUrl(context, "shop_collection",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("type", type);
						params.put("cat_type", "2");
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("zh_shop_id", zh_shop_id);
						params.put("nidayeid", nidayeid);
						params.put("page", page + "");
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 反馈
	public void geFeedback(Context context, final String type,
			final String feed_desc, final HttpResponseHandler lis) {
		// The stored user id is sent as uid here, together with session_key.
		BaseAction.getInstance().getRequestUrl(context, "addUfeed",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("type", type);
						params.put("feed_desc", feed_desc);
						params.put("uid", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 充值
	public void getMyRecharge(Context context, final String type,
			final String money, final HttpResponseHandler lis) {
		// The caller's type is sent under zh_type, not type.
		BaseAction.getInstance().getRequestUrl(context, "myRecharge",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("zh_type", type);
						params.put("money", money);
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	/**
	 * Posts the caller values named one, two and three, together with money and tel, to
	 * zh_user_enjoy, plus the stored id and session key.
	 */
	public void getUserEnjoy(Context context, final String one,
			final String two, final String money, final String tel,
			final String three, final HttpResponseHandler lis) {
		BaseAction.getInstance().getRequestUrl(context, "zh_user_enjoy",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("one", one);
						params.put("two", two);
						params.put("money", money);
						params.put("tel", tel);
						params.put("three", three);
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 餐饮追加支付
	public void getAddPingMoney(Context context,
			final String money, final String zh_order, final String orderid,
			final String type, final String pay_type,
			final HttpResponseHandler lis) {
		// Five caller values are sent with the stored credentials, orderid and zh_order both among
		// them.
		BaseAction.getInstance().getRequestUrl(context, "addPingMoney",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("money", money);
						params.put("zh_order", zh_order);
						params.put("orderid", orderid);
						params.put("type", type);
						params.put("pay_type", pay_type);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 余额支付
	public void getalancePaid(Context context, final String arrprice,
			final String orderId, final HttpResponseHandler lis) {
		// Shares the balancePaid key and the orderId and arrprice fields with getBalancePaid, but
		// takes arrprice first and orderId second. getBalancePaid takes the order id first, so
		// moving a caller from one method to the other means reordering its arguments.
		BaseAction.getInstance().getRequestUrl(context, "balancePaid",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("arrprice", arrprice);
						params.put("orderId", orderId);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 餐饮下单
	public void getUserOrder(Context context, final String zh_num,
			final String zh_shopid, final String zh_desc,
			final String orderid, final HttpResponseHandler lis) {
		// zh_name is filled from the stored user name via readUserName. getZh_userOrder posts to
		// the same zh_userOrder key but takes zh_name from readUserNickName.
		BaseAction.getInstance().getRequestUrl(context, "zh_userOrder",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("zh_name", PreferredApplication.UserPF
								.readUserName());
						params.put("zh_num", zh_num);
						params.put("zh_shopid", zh_shopid);
						params.put("zh_desc", zh_desc);
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("orderid", orderid);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 订单详情
	public void getMyOrder(Context context, final String orderid,
			final HttpResponseHandler lis) {
		// Uses the myOrder key again, with cat_type "1" and an orderid in place of type and page.
		BaseAction.getInstance().getRequestUrl(context, "myOrder",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("cat_type", "1");
						params.put("orderid", orderid);
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 余额支付
	public void getBalancePaid(Context context, final String orderid,
			final String arrprice, final HttpResponseHandler lis) {
		// Sends the same request as getalancePaid, with the two string parameters in the opposite
		// order.
		BaseAction.getInstance().getRequestUrl(context, "balancePaid",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("orderId", orderid);
						params.put("arrprice", arrprice);
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 玩乐余额支付
	public void getPlaybalancePaid(Context context, final String orderid,
			final String arrprice, final HttpResponseHandler lis) {
		// Uses the playbalancePaid key and spells the order field orderid in lower case, where the
		// balancePaid calls use orderId.
		BaseAction.getInstance().getRequestUrl(context, "playbalancePaid",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("orderid", orderid);
						params.put("arrprice", arrprice);
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 餐饮追加下单
	public void getZh_userOrder(Context context, final String zh_num,
			final String zh_shopid, final String zh_desc,
			final String orderid, final HttpResponseHandler lis) {
		// Matches getUserOrder except for zh_name, which here is the stored nickname.
		BaseAction.getInstance().getRequestUrl(context, "zh_userOrder",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("zh_name", PreferredApplication.UserPF
								.readUserNickName());
						params.put("zh_num", zh_num);
						params.put("zh_shopid", zh_shopid);
						params.put("zh_desc", zh_desc);
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("orderid", orderid);
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 删除理财订单
	public void getDelMarkeMoneyMy(Context context,
			final String lid, final HttpResponseHandler lis) {
		// Sends lid with the stored id and session key to delMarkeMoneyMy.
		BaseAction.getInstance().getRequestUrl(context, "delMarkeMoneyMy",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("lid", lid);
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 上传单张图片
	public void getyz_upload_pic(Context context,
			final String lid, final HttpResponseHandler lis) {
		// Single-file counterpart of getYzUploadPic on the same yz_upload_pic key. The lid
		// argument is used as a file path, the file itself goes under pic with no index and no
		// bitmapToByte step, and type is fixed to "1".
		BaseAction.getInstance().getRequestUrl(context, "yz_upload_pic",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						File file = new File(lid);
						try {
							params.put("pic", file);
						} catch (FileNotFoundException e) {
							Log.e("slg", "图片没有找到：" + lid);
							e.printStackTrace();
						}
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("type", "1");
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 二手删除
	public void getsendDel(Context context, final String orderid,
			final HttpResponseHandler lis) {
		// Sends the caller's orderid with the stored id and session key to sendDel.
		BaseAction.getInstance().getRequestUrl(context, "sendDel",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("id", PreferredApplication.UserPF
								.readUserId());
						params.put("session_key",
								PreferredApplication.UserPF.readSessionKey());
						params.put("orderid", orderid);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 跑腿费用查询
	public void getPaotuiMoney(Context context, final String lat,
			final String lng, final String rat, final String rng,
			final HttpResponseHandler lis) {
		// Posts the same fields to the same top_distance key as getTopDistance.
		BaseAction.getInstance().getRequestUrl(context, "top_distance",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("city",
								PreferredApplication.UserPF.readCity_id());
						params.put("lat", lat);
						params.put("lng", lng);
						params.put("rat", rat);
						params.put("rng", rng);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}

	// 开屏广告
	public void getGuangGao(Context context, final String cityid,
			final HttpResponseHandler lis) {
		// The cityid argument is sent under sid, and nothing is read from UserPF.
		BaseAction.getInstance().getRequestUrl(context, "top_ad",
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("sid", cityid);
						BaseHttpUtil.post(requestUrl, params, lis);
					}

					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}
	
	//支付-砍价
	public void kanjia_pay(Context context, final String user_id,
			final String session_key, final String taocan_order, final String zh_type,
			final HttpResponseHandler lis) {
		// The user id and session key come from the caller, not from UserPF; taocan_order and
		// zh_type are sent as given.
		BaseAction.getInstance().getRequestUrl(context, "kanjia_pay",
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						params.put("user_id", user_id);
						params.put("session_key", session_key);
						params.put("taocan_order", taocan_order);
						params.put("zh_type", zh_type);
						BaseHttpUtil.post(requestUrl, params, lis);
					}
					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}
	
	// 获取图形验证码
	public void get_tuxing(Context context,final HttpResponseHandler lis) {
		// Posts an empty Base64Prarams to captch_code, while sendTestCode sends an authcode field
		// to send_code_test.
		BaseAction.getInstance().getRequestUrl(context, "captch_code",
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String requestUrl) {
						Base64Prarams params = new Base64Prarams();
						BaseHttpUtil.post(requestUrl, params, lis);
					}
					@Override
					public void onFail(Throwable error, String content) {
						super.onFail(error, content);
						lis.onResponeseFail(error, content);
					}
				});
	}
}
