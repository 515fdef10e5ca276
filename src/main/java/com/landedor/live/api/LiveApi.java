/*
 * Wraps the app's live-streaming server calls in one lazily created singleton. Each method packs
 * its arguments into a string-to-string HashMap and passes that map to
 * network.getInstance().request, together with a fixed endpoint URL, the caller's Context or
 * Activity, and a typed ApiCallback. No method returns a value or reads the response; results
 * reach the caller only through the ApiCallback, whose type parameter names the model expected
 * from that endpoint. Most methods read the signed-in user from MyApplication at call time and add
 * it as visituid, so the same call sends a different identity before and after login. The sign-in,
 * registration, password-reset, SMS-login and push-setting methods never add visituid.
 */
package com.landedor.live.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.landedor.live.application.MyApplication;
import com.landedor.live.model.BlackUserList;
import com.landedor.live.model.Coin;
import com.landedor.live.model.CoinBuyListinfo;
import com.landedor.live.model.InitSysInfo;
import com.landedor.live.model.JoinRoom;
import com.landedor.live.model.JoinRoomMsg;
import com.landedor.live.model.LevelJsonEntity;
import com.landedor.live.model.LiveHomeListModle;
import com.landedor.live.model.LiveInfo;
import com.landedor.live.model.LiveRoomMember;
import com.landedor.live.model.LiveSign;
import com.landedor.live.model.LiveSummaryInfo;
import com.landedor.live.model.MemberEntity;
import com.landedor.live.model.PresentListEntity;
import com.landedor.live.model.RelationPackage;
import com.landedor.live.model.SearchFriendsListModle;
import com.landedor.live.model.SendPresent;
import com.landedor.live.model.SyncPresentList;
import com.landedor.live.model.TopStartRankModel;
import com.landedor.live.model.TutuUsers;
import com.landedor.live.model.WithDrawEntity;
import com.landedor.live.model.WithDrawLogEntity;
import com.landedor.live.model.WithDrawTotalEntity;

import java.util.HashMap;
import java.util.List;

/**
 * Apart from the shared instance, the class keeps no state. Every method works only from its
 * arguments and the MyApplication user, so this class puts no order on calls and any call can be
 * repeated.
 */
public class LiveApi {
	/**
	 * Assigned only inside getInstance and never reset afterwards, so every caller shares this one
	 * object.
	 */
	private static LiveApi instance;

	/**
	 * On the first call instance is null and a new object is built; every later call returns that
	 * same object. There is no explicit constructor, so nothing needs setting up before use.
	 */
	public static LiveApi getInstance() {
		if (instance == null) {
			instance = new LiveApi();
		}
		return instance;
	}

	// ************************************直播相关--begin****************************************
	public void checkCanLive(Context context,
			ApiCallback<JoinRoomMsg> apiCallback) {
		// Only visituid is sent. If nobody is signed in, the map stays empty and the request still
		// goes out.
		HashMap<String, String> params = new HashMap<String, String>();
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		// This is the only request here that passes a trailing true to request. Its meaning lies
		// in network, so keep it when changing this call.
		network.getInstance().request(context, "http://apis.host.example/live/checkcanlive.php",
				params, apiCallback, true);
	}

	/**
	 * The callback is typed LiveInfo, which is the only place this class states what publishing
	 * yields.
	 */
	public void publishLive(Context context, String livedesc, String chatgroupid,
			String livelocation, ApiCallback<LiveInfo> apiCallback) {
		// Each optional field is added only when TextUtils.isEmpty is false, meaning it is neither
		// null nor zero length. For example, livedesc "" and chatgroupid "g1" give a map with
		// chatgroupid and no livedesc key, rather than an empty value.
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(livedesc)) {
			params.put("livedesc", livedesc);
		}
		if (!TextUtils.isEmpty(chatgroupid)) {
			params.put("chatgroupid", chatgroupid);
		}
		if (!TextUtils.isEmpty(livelocation)) {
			params.put("livelocation", livelocation);
		}
		// visituid is the current user's uid turned to text by string concatenation, so uid 1024
		// becomes "1024". It is read when the method runs, so after the user signs out the key is
		// simply not sent.
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context, "http://apis.host.example/live/publishlive.php", params,
				apiCallback);
	}

	/**
	 * 离开聊天室
	 */
	public void exitLiveRoom(Context context, String liveid,
			ApiCallback<Void> apiCallback) {
		// liveid is optional here. A null or empty id drops the key, and the exit request still
		// goes out.
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(liveid)) {
			params.put("liveid", liveid);
		}
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		// The callback is typed Void, so no response model is expected from this endpoint.
		network.getInstance().request(context, "http://apis.host.example/live/exitliveroom.php",
				params, apiCallback);
	}

	/**
	 * 结束直播获取直播总结信息接口
	 */
	public void getLiveSummaryInfo(Context context, String liveid,
			ApiCallback<LiveSummaryInfo> apiCallback) {
		// Uses the same optional liveid and visituid handling as exitLiveRoom; only the endpoint
		// and the LiveSummaryInfo callback type differ.
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(liveid)) {
			params.put("liveid", liveid);
		}
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context, "http://apis.host.example/live/getlivesummaryinfo.php", params,
				apiCallback);
	}

	/**
	 * 进入直播间
	 */
	public void joinLiveRoom(Context context, String liveid,
			ApiCallback<JoinRoom> apiCallback) {
		// Sends exactly the keys exitLiveRoom sends; only the endpoint and the JoinRoom callback
		// type differ.
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(liveid)) {
			params.put("liveid", liveid);
		}
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context, "http://apis.host.example/live/joinliveroom.php",
				params, apiCallback);
	}

	/**
	 * 获取直播间观众信息
	 */
	public void getLiveRoomMembers(Context context, String liveid,
			String startflag, ApiCallback<LiveRoomMember> apiCallback) {
		// Both liveid and startflag are optional. With startflag null or empty the key is left
		// out, so the request carries no paging marker.
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(liveid)) {
			params.put("liveid", liveid);
		}
		if (!TextUtils.isEmpty(startflag)) {
			params.put("startflag", startflag);
		}
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context, "http://apis.host.example/live/getliveroommembers.php",
				params, apiCallback);
	}

	/**
	 * 同步礼物列表
	 */
	public void syncGiftList(Context context, ApiCallback<SyncPresentList> apiCallback) {
		// As in checkCanLive, only visituid is sent, and only while a user is signed in. This
		// endpoint sits under sync rather than live.
		HashMap<String, String> params = new HashMap<String, String>();
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context, "http://apis.host.example/sync/syncgiftlist.php",
				params, apiCallback);
	}

	/**
	 * 礼物赠送
	 */
	public void giftPresent(Context context, String liveid, String giftname,
			ApiCallback<SendPresent> apiCallback) {
		// liveid and giftname are put unconditionally, so null values go into the map as they are
		// instead of being dropped as in the methods above.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("liveid", liveid);
		params.put("giftname", giftname);
		// String.valueOf(1) always yields "1", and there is no parameter for a larger count, so
		// each call sends a single gift.
		params.put("giftnum", String.valueOf(1));
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context, "http://apis.host.example/gift/giftpresent.php",
				params, apiCallback);
	}

	/**
	 * 举报用户
	 */
	public void reportUser(Context context, int bereportuid,
			ApiCallback<Void> apiCallback) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The int id is converted with String.valueOf, so 57 becomes "57". An int argument can
		// never be null, so bereportuid is always present.
		params.put("bereportuid",
				String.valueOf(bereportuid));
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context, "http://apis.host.example/common/reportuser.php",
				params, apiCallback);
	}

	/**
	 * 获取用户信息
	 * 
	 * @param uid
	 *            需要获取用户信息用户的uid
	 * @param fromliveid
	 *            来自的liveid 若不是来自liveid ，请设置为空
	 * @param apiCallback
	 *            回调
	 */
	public void getUserInfoFromLive(Context context, int uid,
			String fromliveid, ApiCallback<MemberEntity> apiCallback) {
		// Shares its endpoint with getUserInfo and getUserInfoWithPresents. The extra keys are
		// what tell the requests apart; here the extra key is fromliveid.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		// fromliveid is put even when it is null or empty, unlike the TextUtils-guarded fields
		// elsewhere, so this key is always in the map.
		params.put("fromliveid", fromliveid);
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context, "http://apis.host.example/user/getuserinfo.php",
				params, apiCallback);
	}

	/**
	 * 设置直播中私信推送状态
	 * @param context
	 * @param fromliveid 直播方的liveid 非直播方传空 
	 * @param touid 指为哪个直播的用户设置
	 * @param livechatstatus 私信时是否需要提醒 0 提醒 1不提醒 
	 * @param apiCallback  回调 
	 */
	public void setLiveChatStatus(Context context, String fromliveid, int touid,int livechatstatus,
			ApiCallback<Void> apiCallback) {
		// touid and livechatstatus are ints, so both keys are always present as decimal text; for
		// example, status 1 becomes "1".
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("touid", String.valueOf(touid));
		// The fromliveid argument is sent under the key liveid, not fromliveid as in
		// getUserInfoFromLive. Renaming the key would change what the endpoint receives.
		params.put("liveid", fromliveid);
		params.put("livechatstatus", String.valueOf(livechatstatus));
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context,
				"http://apis.host.example/live/setlivechatstatus.php", params, apiCallback);
	}
	
	/**
	 * Sends liveid, put even when null, plus visituid. The Void callback means no response model
	 * is expected.
	 */
	public void liveLight(Context context, String fromliveid,
			ApiCallback<Void> apiCallback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("liveid", fromliveid);
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context,
				"http://apis.host.example/live/livelight.php", params, apiCallback);
	}

	/**
	 * 提交日志
	 * 
	 * @param action
	 *            日志的接收方
	 * @param content
	 *            日志内容
	 * @param apiCallback
	 *            回调
	 */
	public void sysActionLog(Context context, String action, String content,
			ApiCallback<Void> apiCallback) {
		// action and content are put unconditionally, so null arguments become null entries rather
		// than missing keys.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", action);
		params.put("content", content);
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		// This is the only request sent to api.host.example; every other endpoint here is on
		// apis.host.example, so a host change has to cover both names.
		network.getInstance().request(context, "http://api.host.example/user/sysactionlog.php",
				params, apiCallback);
	}

	/**
	 * 获取用户信息
	 * 
	 * @param uid
	 *            需要获取信息的用户uid
	 * @param apiCallback
	 *            回调
	 */
	public void getUserInfo(Context context, long uid,
			ApiCallback<MemberEntity> apiCallback) {
		// uid is a long, and String.valueOf(long) gives plain decimal text. For example,
		// 9000000000L becomes "9000000000", so ids beyond the int range are sent intact.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context, "http://apis.host.example/user/getuserinfo.php",
				params, apiCallback);
	}

	/**
	 * 获取虚拟币信息
	 * 
	 * @param apiCallback
	 *            回调
	 */
	public void getCoinBuyList(Context context,
			ApiCallback<List<Coin>> apiCallback) {
		// The callback is typed List<Coin>, so this endpoint is expected to yield a list of coin
		// entries rather than a single object.
		HashMap<String, String> params = new HashMap<String, String>();
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context,
				"http://apis.host.example/pay/getcoinbuylist.php", params, apiCallback);
	}

	/**
	 * 生成充值订单
	 * 
	 * @param channel
	 *            充值渠道
	 * @param amount
	 *            充值人民币
	 * @param coin
	 *            充值虚拟币
	 * @param apiCallback
	 *            回调
	 */
	public void livePayCharge(Context context, String channel, int amount,
			int coin, ApiCallback<String> apiCallback) {
		// amount and coin are ints converted with String.valueOf, so amount 6 and coin 60 become
		// "6" and "60". The String callback type means the order result reaches the caller as
		// text.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("channel", channel);
		params.put("amount", String.valueOf(amount));
		params.put("coin", String.valueOf(coin));
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context,
				"http://apis.host.example/pay/livepaycharge.php", params, apiCallback);
	}

	/**
	 * 获取某用户赠送礼物的信息
	 * 
	 * @param uid
	 *            被点击用户的uid
	 * @param apiCallback
	 *            回调
	 */
	public void getUserInfoWithPresents(Context context, long uid,
			ApiCallback<MemberEntity> apiCallback) {
		// Uses the same endpoint and uid conversion as getUserInfo. The fixed getpresentlist="1"
		// is the only key that distinguishes this request from that one.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		params.put("getpresentlist", "1");
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context, "http://apis.host.example/user/getuserinfo.php",
				params, apiCallback);
	}

	/**
	 * 获取用户礼物列表
	 * 
	 * @param uid
	 *            用户的uid
	 * @param startflag
	 *            起始页码标记，第一页为0
	 * @param apiCallback
	 *            回调
	 */
	public void getUserPresentList(Context context, long uid,
			String startflag, ApiCallback<MemberEntity> apiCallback) {
		// startflag is put even when null or empty, so the key is always sent. getUserPresentPage
		// posts to the same endpoint but drops an empty startflag and takes uid as a String.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		params.put("startflag", startflag);
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context,
				"http://apis.host.example/user/getuserpresentlist.php", params, apiCallback);
	}

	/*************************** 直播相关 - end ***********************************************/

	/*************************** 关注相关 - begin *********************************************/
	/**
	 * 获取关注列表
	 * 
	 * @param uid
	 *            想要获取关注列表的用户uid
	 * @param startflag
	 *            起始页码，第一次请求必须传0，进行分页查询，从1开始
	 * @param apiCallback
	 *            回调
	 */
	public void getFollowList(Context context, long uid, String startflag,
			ApiCallback<MemberEntity> apiCallback) {
		// startflag goes in unguarded, so passing null gives a null entry rather than a missing
		// key. uid is converted from a long, so the full id range is sent.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		params.put("startflag", startflag);
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context, "http://apis.host.example/follow/getfollowlist.php",
				params, apiCallback);
	}

	/**
	 * 获取粉丝列表
	 * 
	 * @param uid
	 *            想要获取粉丝列表的用户uid
	 * @param startflag
	 *            起始页码，第一次请求必须传0，进行分页查询，从1开始
	 * @param apiCallback
	 *            回调
	 */
	public void getFansList(Context context, long uid, String startflag,
			ApiCallback<MemberEntity> apiCallback) {
		// Uses the same keys and conversions as getFollowList; only the endpoint differs, so
		// paging with startflag works the same way for both lists.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		params.put("startflag", startflag);
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context, "http://apis.host.example/follow/getfanslist.php",
				params, apiCallback);
	}

	/**
	 * 添加关注
	 * 
	 * @param followuid
	 *            要关注的用户uid
	 * @param apiCallback
	 *            回调
	 */
	public void addFollow(Context context, long followuid,
			ApiCallback<Integer> apiCallback) {
		// The callback is typed Integer, so this endpoint is expected to yield a number rather
		// than a model; delFollow uses the same type.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("followuid", String.valueOf(followuid));
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context, "http://apis.host.example/follow/addfollow.php", params,
				apiCallback);
	}

	/**
	 * 解除关注
	 * 
	 * @param followuid
	 *            要解除关注的用户uid
	 * @param apiCallback
	 *            回调
	 */
	public void delFollow(Context context, long followuid,
			ApiCallback<Integer> apiCallback) {
		// Sends exactly the keys addFollow sends; only the endpoint decides whether the follow is
		// added or removed.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("followuid", String.valueOf(followuid));
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context, "http://apis.host.example/follow/delfollow.php", params,
				apiCallback);
	}

	// ************************************关注相关--end*****************************************

	// ************************************个人相关--begin****************************************
	/**
	 * 获取赠送礼物到tutu的口令
	 * 
	 * @param apiCallback
	 *            回调
	 */
	public void getLiveSign(Context context, ApiCallback<LiveSign> apiCallback) {
		// There are no arguments besides the callback, so visituid is the only thing that changes
		// between calls.
		HashMap<String, String> params = new HashMap<String, String>();
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context, "http://apis.host.example/sso/getlivesign.php",
				params, apiCallback);
	}

	/**
	 * 初始化数据接口
	 * 
	 * @param apiCallback
	 *            回调
	 */
	public void initSysInfo(Context context,
			ApiCallback<InitSysInfo> apiCallback) {
		// Also sends only visituid. Called before login, the map is empty and the request names no
		// user at all.
		HashMap<String, String> params = new HashMap<String, String>();
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context, "http://apis.host.example/user/initsysinfo.php",
				params, apiCallback);
	}

	/**
	 * 获取黑名单同步接口
	 * 
	 * @param locallasttime
	 *            东八区时间，单位毫秒
	 * @param apiCallback
	 *            回调
	 */
	public void syncBlackUserList(Context context, long locallasttime,
			ApiCallback<RelationPackage> apiCallback) {
		// locallasttime is a long sent as its decimal text, so 123456789 becomes "123456789" and 0
		// becomes "0".
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("locallasttime", String.valueOf(locallasttime));
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context,
				"http://apis.host.example/sync/syncblackuserlist.php", params, apiCallback);
	}

	/**
	 * 获取关注同步
	 * 
	 * @param locallasttime
	 *            东八区时间，单位毫秒
	 * @param apiCallback
	 *            回调
	 */
	public void syncFollowUserList(Context context, long locallasttime,
			ApiCallback<RelationPackage> apiCallback) {
		// Handles locallasttime exactly as syncBlackUserList does and uses the same
		// RelationPackage callback type; only the endpoint differs.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("locallasttime", String.valueOf(locallasttime));
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context,
				"http://apis.host.example/sync/syncfollowuserlist.php", params, apiCallback);
	}

	/**
	 * 发起人点击分享接口
	 * 
	 * @param liveid
	 *            分享的liveid
	 * @param sharechannel
	 *            分享渠道，包括tutu,weixin,sina,qq
	 * @param apiCallback
	 *            回调
	 */
	public void shareLive(Context context, String liveid, String sharechannel,
			ApiCallback<Void> apiCallback) {
		// liveid and sharechannel are put unconditionally. sharechannel is passed through as
		// given, with no check against the channel names listed above.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("liveid", liveid);
		params.put("sharechannel", sharechannel);
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context, "http://apis.host.example/user/sharelive.php", params,
				apiCallback);
	}

	/**
	 * 修改用户信息
	 * 
	 * @param nickname
	 *            昵称
	 * @param gender
	 *            性别 0 男 1 女 2保密
	 * @param avatartime
	 *            头像标记即可 上传头像传1即可
	 * @param sign
	 *            签名
	 * @param apiCallback
	 *            回调
	 */
	public void setUserInfo(Context context, String nickname, String gender,
			String avatartime, String sign, ApiCallback<MemberEntity> apiCallback) {
		// Every profile field is optional and guarded by TextUtils.isEmpty, so only filled-in
		// fields are sent. For example, passing only sign "hi" gives a map with just sign and
		// visituid. Because empty strings are dropped, this method cannot send an empty value for
		// any field.
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(nickname)) {
			params.put("nickname", nickname);
		}
		if (!TextUtils.isEmpty(gender)) {
			params.put("gender", gender);
		}
		if (!TextUtils.isEmpty(avatartime)) {
			params.put("avatartime", avatartime);
		}
		if (!TextUtils.isEmpty(sign)) {
			params.put("sign", sign);
		}
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context, "http://apis.host.example/user/setuserinfo.php",
				params, apiCallback);
	}

	/**
	 * 获取提现信息
	 * 
	 * @param apiCallback
	 */
	public void getExtrInfo(Context context,
			ApiCallback<WithDrawEntity> apiCallback) {
		// Only visituid is sent, and the result arrives as a WithDrawEntity.
		HashMap<String, String> params = new HashMap<String, String>();
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context, "http://apis.host.example/extract/getextrinfo.php",
				params, apiCallback);
	}

	/**
	 * 用户提现
	 * 
	 * @param extrnum
	 *            需要提现的数量
	 * @param alipayuser
	 *            支付宝账号
	 * @param phone
	 *            电话
	 * @param username
	 *            提现用户
	 * @param phonecode
	 *            验证码
	 * @param apiCallback
	 */
	public void userExtraction(Context context, String extrnum,
			String alipayuser, String phone, String username, String phonecode,
			ApiCallback<String> apiCallback) {
		// All five fields are put unconditionally, so null or empty values reach the map
		// unchanged. extrnum is already a String, so no numeric conversion or range check happens
		// here.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("extrnum", extrnum);
		params.put("alipayuser", alipayuser);
		params.put("phone", phone);
		params.put("username", username);
		params.put("phonecode", phonecode);
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		// This request uses https, as do bindPhone, login, phoneRegister, the vcode checks,
		// resetPassword and phoneSmsLogin; every other request here uses http.
		network.getInstance().request(context, "https://apis.host.example/extract/userextraction.php",
				params, apiCallback);
	}

	/**
	 * 获取手机验证码
	 * 
	 * @param phone
	 *            手机号码
	 * @param apiCallback
	 */
	public void getPhoneCode(Context context, String phone,
			ApiCallback<String> apiCallback) {
		// Sends the number under the key phone, whereas getBindPhoneCode and the sso code methods
		// use phonenumber. The key names are not interchangeable.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context, "http://apis.host.example/extract/getphonecode.php",
				params, apiCallback);
	}

	/**
	 * 获取用户提现历史记录
	 * 
	 * @param startOrderNo
	 *            提现历史开始的ID
	 * @param len
	 *            获取长度
	 * @param apiCallback
	 *            回调
	 */
	public void getMyExtrList(Context context, String startOrderNo, String len,
			ApiCallback<List<WithDrawLogEntity>> apiCallback) {
		// startorderno is added only when non-empty, so the first page can be requested with null
		// or "". len is always put, even when null.
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(startOrderNo)) {
			params.put("startorderno", startOrderNo);
		}
		params.put("len", len);
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context, "http://apis.host.example/extract/getmyextrlist.php",
				params, apiCallback);
	}

	/**
	 * 获取用户个人提现金额信息
	 * 
	 * @param apiCallback
	 *            回调
	 */
	public void getMyExtrTotal(Context context,
			ApiCallback<WithDrawTotalEntity> apiCallback) {
		// Only visituid goes out. The WithDrawTotalEntity callback type separates this summary
		// from the paged history returned by getMyExtrList.
		HashMap<String, String> params = new HashMap<String, String>();
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context, "http://apis.host.example/extract/getmyextrtotal.php",
				params, apiCallback);
	}

	/**
	 * 获取直播间礼物赠送情况
	 * 
	 * @param startflag
	 *            第一页传入0或空即可,其他页为上一页返回的startflag
	 * @param liveid
	 *            要获取的liveid
	 * @param apiCallback
	 *            回调
	 */
	public void getLivePresentList(Context context, String startflag,
			String liveid, ApiCallback<PresentListEntity> apiCallback) {
		// A null or empty startflag is dropped, which is how the first page is requested without a
		// marker; liveid is always put.
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(startflag)) {
			params.put("startflag", startflag);
		}
		params.put("liveid", liveid);
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context,
				"http://apis.host.example/live/getlivepresentlist.php", params, apiCallback);
	}

	/**
	 * 获取用户礼物列表
	 * 
	 * @param startflag
	 *            第一页传入0或空即可,其他页为上一页返回的startflag
	 * @param uid
	 *            要获取的uid
	 * @param apiCallback
	 *            回调
	 */
	public void getUserPresentPage(Context context, String startflag,
			String uid, ApiCallback<PresentListEntity> apiCallback) {
		// Shares its endpoint with getUserPresentList but differs in two ways: uid arrives as a
		// String and is put unchanged, and an empty startflag is left out rather than sent.
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(startflag)) {
			params.put("startflag", startflag);
		}
		params.put("uid", uid);
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context, "http://apis.host.example/user/getuserpresentlist.php",
				params, apiCallback);
	}

	/**
	 * 获取主播等级规则
	 * 
	 * @param apiCallback
	 *            回调
	 */
	public void getLiveLevel(Context context,
			ApiCallback<LevelJsonEntity> apiCallback) {
		// Only visituid is sent, and the level rules come back as a LevelJsonEntity.
		HashMap<String, String> params = new HashMap<String, String>();
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context, "http://apis.host.example/user/getlivelevel.php",
				params, apiCallback);
	}

	/**
	 * 获取手机绑定验证码
	 * 
	 * @param phonenumber
	 *            电话号码
	 * @param apiCallback
	 *            回调
	 */
	public void getBindPhoneCode(Context context, String phonenumber,
			ApiCallback<String> apiCallback) {
		// Sends the number under phonenumber, the same key bindPhone uses, so both binding steps
		// carry the same value when the caller passes the same string.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phonenumber", phonenumber);
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context, "http://apis.host.example/user/getbindphonecode.php",
				params, apiCallback);
	}

	/**
	 * 手机号绑定接口
	 * 
	 * @param phonenumber
	 *            电话号码
	 * @param vcode
	 *            验证码
	 * @param apiCallback
	 *            回调
	 */
	public void bindPhone(Context context, String phonenumber, String vcode,
			ApiCallback<String> apiCallback) {
		// phonenumber and vcode are put unconditionally, and visituid is added when a user is
		// signed in, so the request names whoever is signed in at call time.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phonenumber", phonenumber);
		params.put("vcode", vcode);
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context, "https://apis.host.example/user/bindphone.php", params,
				apiCallback);
	}

	// ************************************个人相关--end****************************************

	// ************************************登录相关--begin****************************************
	/**
	 * tutu直播登陆接口
	 * 
	 * @param logname
	 *            直播用户名
	 * @param password
	 *            密码
	 * @param callback
	 *            回调
	 */
	public void login(Context context, String logname, String password,
			ApiCallback<TutuUsers> callback) {
		// Only logname and password are sent. No visituid is added, so the request is the same
		// whether or not a user is already signed in.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("logname", logname);
		params.put("password", password);
		network.getInstance().request(context, "https://apis.host.example/sso/login.php", params, callback);
	}

	/**
	 * 直播qq登陆接口
	 * 
	 * @param accesstoken
	 *            qqtoken
	 * @param openid
	 *            openid
	 * @param callback
	 *            回调
	 */
	public void qqLogin(Context context, String openid, String accesstoken,
			ApiCallback<TutuUsers> callback) {
		// The signature takes openid before accesstoken, so callers must pass them in that order.
		// Swapping the two Strings still compiles but sends each value under the other key.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("accesstoken", accesstoken);
		params.put("openid", openid);
		network.getInstance().request(context, "http://apis.host.example/sso/qqlogin.php", params,
				callback);
	}

	/**
	 * 直播wb登陆接口
	 * 
	 * @param wbuid
	 *            wbuid
	 * @param accesstoken
	 *            wbtoken
	 * @param expiresin
	 *            过期时间
	 * @param callback
	 *            回调
	 */
	public void wbLogin(Context context, String wbuid, String accesstoken,
			long expiresin, ApiCallback<TutuUsers> callback) {
		// expiresin is a long turned to text by concatenation, so 7200 becomes "7200". All keys
		// here are lowercase.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("accesstoken", accesstoken);
		params.put("wbuid", wbuid);
		params.put("expiresin", expiresin + "");
		network.getInstance().request(context, "http://apis.host.example/sso/wblogin.php", params,
				callback);
	}

	/**
	 * 直播wechat登陆接口
	 * 
	 * @param accessToken
	 *            微信的access token
	 * @param openId
	 *            微信的openid
	 * @param nickName
	 *            显示的nickname
	 * @param callback
	 *            回调
	 */
	public void wechatLogin(Activity activity, String accessToken,
			String openId, String nickName, ApiCallback<TutuUsers> callback) {
		// These keys are camelCase (accessToken, openId, nickName), while qqLogin and wbLogin use
		// lowercase accesstoken and openid. HashMap keys are case-sensitive and are passed on as
		// spelled, so keep each spelling as it is.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("accessToken", accessToken);
		params.put("openId", openId);
		params.put("nickName", nickName);
		network.getInstance().request(activity, "http://apis.host.example/sso/wechatlogin.php",
				params, callback);
	}

	/**
	 * 直播phone register接口
	 * 
	 * @param phonenumber
	 *            注册的电话
	 * @param vcode
	 *            验证码
	 * @param password
	 *            密码
	 * @param callback
	 *            回调
	 */
	public void phoneRegister(Activity activity, String phonenumber,
			String vcode, String password, ApiCallback<TutuUsers> callback) {
		// Takes an Activity rather than a Context, like the vcode checks and resetPassword. All
		// three fields are put unconditionally, and no visituid is added.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phonenumber", phonenumber);
		params.put("vcode", vcode);
		params.put("password", password);
		network.getInstance().request(activity, "https://apis.host.example/sso/phonereg.php", params,
				callback);
	}

	/**
	 * 直播注册时要的验证码验证接口
	 * 
	 * @param phonenumber
	 *            手机号码
	 * @param vcode
	 *            验证码
	 * @param callback
	 *            回调
	 */
	public void checkRegVcode(Activity activity, String phonenumber,
			String vcode, ApiCallback<Object> callback) {
		// Sends the same phonenumber and vcode keys as phoneRegister, without the password. The
		// callback is typed Object, so no specific model is expected.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phonenumber", phonenumber);
		params.put("vcode", vcode);
		network.getInstance().request(activity, "https://apis.host.example/sso/checkregvcode.php",
				params, callback);
	}

	/**
	 * 重置密码的验证码校验接口
	 * 
	 * @param phonenumber
	 *            手机号码
	 * @param vcode
	 *            验证码
	 * @param callback
	 *            回调
	 */
	public void checkResetPasswordVcode(Activity activity,
			String phonenumber, String vcode, ApiCallback<Object> callback) {
		// Uses the same keys and Object callback as checkRegVcode; only the endpoint differs, so
		// the two must not be swapped when wiring the registration and reset screens.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phonenumber", phonenumber);
		params.put("vcode", vcode);
		network.getInstance().request(activity,
				"https://apis.host.example/sso/checkresetpasswordvcode.php", params, callback);
	}

	/**
	 * 获取验证码
	 * 
	 * @param phonenumber
	 *            手机号码
	 * @param callback
	 *            回调
	 */
	public void getResetPasswordVcode(Context context, String phonenumber,
			ApiCallback<String> callback) {
		// Takes a Context rather than an Activity and sends only phonenumber, with no visituid, so
		// it needs no signed-in user.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phonenumber", phonenumber);
		network.getInstance().request(context,
				"http://apis.host.example/sso/getresetpasswordvcode.php", params, callback);
	}

	/**
	 * 重置密码接口
	 * 
	 * @param phonenumber
	 *            手机号码
	 * @param vcode
	 *            验证码
	 * @param newpassword
	 *            新密码
	 * @param callback
	 *            回调
	 */
	public void resetPassword(Activity activity, String phonenumber,
			String vcode, String newpassword, ApiCallback<TutuUsers> callback) {
		// The new password goes under newpassword, not password as in login and phoneRegister. The
		// request is posted to resetpasswordvcode.php.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phonenumber", phonenumber);
		params.put("vcode", vcode);
		params.put("newpassword", newpassword);
		network.getInstance().request(activity, "https://apis.host.example/sso/resetpasswordvcode.php",
				params, callback);
	}

	// ************************************登录相关--end*****************************************

	// ************************************首页相关着--begin****************************************
	/**
	 * 获取首页直播列表
	 * 
	 * @param listtype
	 *            列表类型 hotlive 表示热门列表 newlive 表示最新列表
	 * @param isgetbanner
	 *            获取banner 0 是 1 否
	 * @param callback
	 *            回调
	 */
	public void getLiveList(Context context, String listtype,
			String isgetbanner, ApiCallback<LiveHomeListModle> callback) {
		// listtype and isgetbanner are passed through unchecked, so any string, including values
		// outside those listed above, reaches the server as given.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("listtype", listtype);
		params.put("isgetbanner", isgetbanner);
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context, "http://apis.host.example/live/getlivelist.php",
				params, callback);
	}

	// ************************************首页相关--end*****************************************

	// ************************************搜索相关--begin****************************************
	/**
	 * 用户搜索接口
	 * 
	 * @param keyword
	 *            关键字
	 * @param startflag
	 *            起始位置
	 * @param callback
	 *            回调
	 */
	public void userSearch(Context context, String keyword, String startflag,
			ApiCallback<List<SearchFriendsListModle>> callback) {
		// keyword and startflag are put unconditionally, so an empty keyword is sent as an empty
		// value rather than dropped.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("keyword", keyword);
		params.put("startflag", startflag);
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context, "http://apis.host.example/user/usersearch.php",
				params, callback);
	}

	// ************************************搜索相关--end*****************************************

	// ************************************排行榜相关--begin****************************************
	/**
	 * 主播排队TOP10
	 * 
	 * @param ranktype
	 *            : weekstar ，单次排行 totalstar，总榜排行
	 */
	public void getStarRankList(Context context, String ranktype,
			ApiCallback<List<TopStartRankModel>> callback) {
		// ranktype is passed through as given. getRichRankList uses the same key and the same
		// List<TopStartRankModel> callback type, so only the endpoint separates the two rankings.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ranktype", ranktype);
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context,
				"http://apis.host.example/common/starranklist.php", params, callback);
	}

	/**
	 * 土豪领取TOP10
	 * 
	 * @param ranktype
	 *            : daily ，日榜排行 monthly，月榜榜排行 totalrich 总榜排行
	 */
	public void getRichRankList(Context context, String ranktype,
			ApiCallback<List<TopStartRankModel>> callback) {
		// Built exactly like getStarRankList; the caller chooses the ranktype value from this
		// endpoint's own set.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ranktype", ranktype);
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context,
				"http://apis.host.example/common/richranklist.php", params, callback);
	}

	// ************************************排行榜相关--end******************************************
	// ************************************充值相关--begin*****************************************
	/**
	 * 获取我的个人充值信息列表
	 * 
	 * @param startorderno
	 *            从哪条开始拿
	 * @param len
	 *            len
	 * @param callback
	 *            回调
	 */
	public void getMyBuyList(Context context, String startorderno, String len,
			ApiCallback<List<CoinBuyListinfo>> callback) {
		// Unlike getMyExtrList, startorderno is put even when null or empty, so the key is always
		// present; len is also always put.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("startorderno", startorderno);
		params.put("len", len);
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context,
				"http://apis.host.example/pay/getmybuylist.php", params, callback);
	}

	// ************************************充值相关--end**********************************************
	// ************************************个人中心相关--begin*****************************************
	/**
	 * 获取黑名单列表接口
	 * 
	 * @param startflag
	 *            起始位置
	 * @param callback
	 *            回调
	 */
	public void getBlackUserList(Context context, String startflag,
			ApiCallback<BlackUserList> callback) {
		// startflag is put unconditionally, so a null marker becomes a null entry in the map.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("startflag", startflag);
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context,
				"http://apis.host.example/user/getblackuserlist.php", params, callback);
	}

	/**
	 * 添加黑名单接口
	 * 
	 * @param blackuid
	 *            黑名单uid
	 * @param callback
	 *            回调
	 */
	public void addBlackUser(Context context, String blackuid,
			ApiCallback<BlackUserList> callback) {
		// blackuid arrives as a String and is put unchanged. addBlackUser and delBlackUser send
		// identical keys, so only the endpoint decides the direction.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("blackuid", blackuid);
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context, "http://apis.host.example/user/addblackuser.php",
				params, callback);
	}

	/**
	 * 删除黑名单接口
	 * 
	 * @param blackuid
	 *            黑名单uid
	 * @param callback
	 *            回调
	 */
	public void delBlackUser(Context context, String blackuid,
			ApiCallback<BlackUserList> callback) {
		// Uses the same keys as addBlackUser. All three blacklist calls share the BlackUserList
		// callback type.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("blackuid", blackuid);
		if (MyApplication.getInstance().getUser() != null) {
			params.put("visituid", MyApplication.getInstance().getUser()
					.getUid() + "");
		}
		network.getInstance().request(context, "http://apis.host.example/user/delblackuser.php",
				params, callback);
	}

	/**
	 * 获取推送时间配置
	 * 
	 * @param callback
	 *            回调
	 */
	public void getPushOption(Context context, ApiCallback<String> callback) {
		// Passes null instead of a parameter map, the only request here to do so, and sends no
		// visituid.
		network.getInstance().request(context,
				"http://apis.host.example/user/getpushoption.php", null, callback);
	}

	/**
	 * 保存推送配置
	 * 
	 * @param callback
	 *            回调
	 */
	public void setPush(Context context, int push, ApiCallback<String> callback) {
		// push is an int turned to text by concatenation, so 1 becomes "1". No visituid is added.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("push", push + "");
		network.getInstance()
				.request(context, "http://apis.host.example/user/setpush.php", params, callback);
	}

	// ************************************个人中心相关--end*****************************************
	// ************************************短信登陆相关--begin*****************************************
	public void getVerifyCode(Context context, String phonenumber,
			ApiCallback<String> apiCallback) {
		// Sends only phonenumber, with no visituid, so it needs no signed-in user. phoneSmsLogin
		// then posts the same phonenumber key together with a vcode.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phonenumber", phonenumber);
		network.getInstance().request(context, "http://apis.host.example/sso/getverifycode.php",
				params, apiCallback);
	}

	/**
	 * Completes the SMS sign-in that getVerifyCode starts. Like the other login methods, its
	 * callback is typed TutuUsers.
	 */
	public void phoneSmsLogin(Context context, String phonenumber,
			String vcode, ApiCallback<TutuUsers> apiCallback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phonenumber", phonenumber);
		params.put("vcode", vcode);
		// Sent over https without visituid, like the other sign-in calls that carry a verification
		// code.
		network.getInstance().request(context, "https://apis.host.example/sso/phonesmslogin.php",
				params, apiCallback);
	}
	// ************************************短信登陆相关--end*****************************************

}
