/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Retrofit generates the
 * implementation at runtime and turns each annotated method into a request: the annotations supply
 * the URL, HTTP method and parameters, and the converters registered on the Retrofit instance turn
 * the response body into the declared entity type. Callers get a Call and run it with execute() or
 * enqueue(). A Call instance runs only once, so a retry needs clone(). Methods share no state, and
 * where a request carries the user's token it is passed as an access_token argument on that call.
 * Absolute URLs bypass the base URL, while bare paths such as "chosen/list" resolve against it.
 */
package com.sina.book.api;

import okhttp3.ResponseBody;
import okhttp3.MultipartBody;

import com.sina.book.net.cache.AsyncCall;
import com.sina.book.engine.entity.WeeklyReadTime.NetWeeklyReadTime;
import com.sina.book.engine.entity.WeeklyReadTime.ServerTime;
import com.sina.book.engine.entity.adverbdownload.ChapterBatchDownload;
import com.sina.book.engine.entity.net.AccountBindBean;
import com.sina.book.engine.entity.net.ActivitesList;
import com.sina.book.engine.entity.net.AssetRes;
import com.sina.book.engine.entity.net.BookInfo;
import com.sina.book.engine.entity.net.ChangePhoneNumBean;
import com.sina.book.engine.entity.net.ChapterBatchBug;
import com.sina.book.engine.entity.net.ChapterBatchPrebuy;
import com.sina.book.engine.entity.net.ChapterList;
import com.sina.book.engine.entity.net.ChapterSingle;
import com.sina.book.engine.entity.net.ChapterSinglePrice;
import com.sina.book.engine.entity.net.CheckAppVersion;
import com.sina.book.engine.entity.net.CheckBook;
import com.sina.book.engine.entity.net.CheckUserBookLimit;
import com.sina.book.engine.entity.net.Common;
import com.sina.book.engine.entity.net.DigestPushBean;
import com.sina.book.engine.entity.net.IntegralHistoryBean;
import com.sina.book.engine.entity.net.IntegralInfoBean;
import com.sina.book.engine.entity.net.IntegralMallBean;
import com.sina.book.engine.entity.net.IntegralMallSingleBean;
import com.sina.book.engine.entity.net.IntegralPayBean;
import com.sina.book.engine.entity.net.IntegralPayInfoBean;
import com.sina.book.engine.entity.net.IntegralRuleBean;
import com.sina.book.engine.entity.net.LoginResult;
import com.sina.book.engine.entity.net.LogisticsInfoBean;
import com.sina.book.engine.entity.net.MallOrderInfoBean;
import com.sina.book.engine.entity.net.MonthPackBean;
import com.sina.book.engine.entity.net.MonthPackBuyBean;
import com.sina.book.engine.entity.net.MonthPackDialogBean;
import com.sina.book.engine.entity.net.MonthPackInfoBean;
import com.sina.book.engine.entity.net.MyMonthPackBean;
import com.sina.book.engine.entity.net.NetBookShelf;
import com.sina.book.engine.entity.net.NetHistoryBook;
import com.sina.book.engine.entity.net.ReadProcess;
import com.sina.book.engine.entity.net.SearchWord;
import com.sina.book.engine.entity.net.SendChapterId;
import com.sina.book.engine.entity.net.ShareCodeBean;
import com.sina.book.engine.entity.net.ShareHistoryBean;
import com.sina.book.engine.entity.net.Sign;
import com.sina.book.engine.entity.net.SignInfo;
import com.sina.book.engine.entity.net.TokenRefresh;
import com.sina.book.engine.entity.net.UploadBean;
import com.sina.book.engine.entity.net.UserBindInfoBean;
import com.sina.book.engine.entity.net.adverbdownload.DownloadBuy;
import com.sina.book.engine.entity.net.book.AuthorBooks;
import com.sina.book.engine.entity.net.book.BookDetail;
import com.sina.book.engine.entity.net.book.BookDetailRelationBean;
import com.sina.book.engine.entity.net.book.BookDetailReward;
import com.sina.book.engine.entity.net.book.ChaptersForDetail;
import com.sina.book.engine.entity.net.bookcity.BookCityBean;
import com.sina.book.engine.entity.net.booklist.BooklistDetail;
import com.sina.book.engine.entity.net.booklist.BooklistMine;
import com.sina.book.engine.entity.net.booklist.BooklistMyCollect;
import com.sina.book.engine.entity.net.booklist.BooklistStore;
import com.sina.book.engine.entity.net.comment.BookCommentList;
import com.sina.book.engine.entity.net.comment.CommentBoolInfoList;
import com.sina.book.engine.entity.net.comment.CommentCommunityBean;
import com.sina.book.engine.entity.net.comment.CommentFriends;
import com.sina.book.engine.entity.net.comment.CommentFriendsHot;
import com.sina.book.engine.entity.net.comment.CommentNewCount;
import com.sina.book.engine.entity.net.comment.CommentPost;
import com.sina.book.engine.entity.net.comment.CommentReplyList;
import com.sina.book.engine.entity.net.comment.CommentReplyMy;
import com.sina.book.engine.entity.net.comment.CommentZanMy;
import com.sina.book.engine.entity.net.comment.UserCommentList;
import com.sina.book.engine.entity.net.digest.DigestInfoBean;
import com.sina.book.engine.entity.net.digest.DigestListBean;
import com.sina.book.engine.entity.net.fanswithgift.BookFansList;
import com.sina.book.engine.entity.net.fanswithgift.BookFansUser;
import com.sina.book.engine.entity.net.fanswithgift.BookGiftList;
import com.sina.book.engine.entity.net.fanswithgift.GiftList;
import com.sina.book.engine.entity.net.handpick.ModelSecendBooks;
import com.sina.book.engine.entity.net.user.FansLevel;
import com.sina.book.engine.entity.net.user.GiftRecord;
import com.sina.book.engine.entity.net.welfaer.Welfare;
import com.sina.book.engine.entity.net.welfaer.WelfareList;
import com.sina.book.engine.entity.pay.Pay;
import com.sina.book.engine.entity.read.ReadCommend;
import com.sina.book.engine.entity.search.TagListBean;
import com.sina.book.engine.entity.search.net.SearchResult;
import com.sina.book.engine.entity.search.net.SearchSuggestBean;
import com.sina.book.engine.entity.search.net.SearchTagBean;
import com.sina.book.engine.entity.shelf.ShelfRecommend;
import com.sina.book.engine.entity.task.CheckTask;
import com.sina.book.engine.entity.task.TaskConditionComplete;
import com.sina.book.engine.entity.task.TaskList;
import com.sina.book.engine.entity.task.TaskReciverBean;
import com.sina.book.engine.entity.task.Tasktrack;
import com.sina.book.engine.entity.user.ConsumelogBooks;
import com.sina.book.engine.entity.user.ConsumelogChapters;
import com.sina.book.engine.entity.user.ConsumelogPay;
import com.sina.book.engine.entity.user.UserAccount;
import com.sina.book.engine.entity.user.UserException;
import com.sina.book.engine.entity.user.UserLevel;
import com.sina.book.engine.entity.user.UserTicketNum;
import com.sina.book.engine.entity.user.UserVip;
import com.sina.book.engine.entity.user.Userinfo;
import com.sina.book.engine.entity.user.WeiboAccount;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface BookApi {

    /**
     * @param page    分页页码
     * @param perpage 每页条数
     */
    @GET("https://books.example/interface/cv1/hotword_list.php")
    Call<SearchWord> fetchHotWords(@Query("page") int page, @Query("perpage") int perpage);


    /**
     * @param channelType 频道类型
     * @param sortType    排序方式
     * @param page        分页页码
     */
    @GET("https://books.example/interface/cv1/book_dan_list.php")
    Call<BooklistStore> fetchBooklistStore(@Query("access_token") String accessToken, @Query("channel_type") String channelType, @Query("sort_type") String sortType, @Query("page")  int page);


    /**
     * 获取我的书单
     */
    @GET("https://books.example/interface/cv1/book_dan_my.php")
    Call<BooklistMine> fetchMyBooklists(@Query("access_token") String accessToken, @Query("page")  int page);


    /**
     * 获取我的书单收藏
     */
    @GET("https://books.example/interface/cv1/book_dan_mylike.php")
    Call<BooklistMyCollect> fetchMyBooklistCollect(@Query("access_token") String accessToken, @Query("page") int page);


    /**
     * 获取书单详情
     *
     * @param danId      书单id
     * @param actionType 数据分页参数 有上一页下一页
     * @param page       页码
     */
    @GET("https://books.example/interface/cv1/book_dan_info.php")
    Call<BooklistDetail> fetchBooklistDetail(@Query("access_token") String accessToken, @Query("dan_id") String danId, @Query("action_type")  String actionType, @Query("page")  int page);


    /**
     * 创建书单
     */
    @FormUrlEncoded
    @POST("https://books.example/interface/cv1/book_dan_push.php")
    Call<Common> pushBooklist(@Query("access_token") String accessToken, @Field("title") String title, @Field("intro") String intro, @Field("bids") String bids);


    /**
     * 修改书单
     */
    @FormUrlEncoded
    @POST("https://books.example/interface/cv1/book_dan_modify.php")
    Call<Common> modifyBooklist(@Query("access_token") String accessToken, @Query("dan_id") String danId, @Field("title") String title, @Field("intro") String intro, @Field("bids") String bids);


    /**
     * 收藏或取消收藏书单
     */
    @GET("https://books.example/interface/cv1/book_dan_like.php")
    Call<Common> likeBooklist(@Query("access_token") String accessToken, @Query("dan_id") String danId, @Query("like_type") String likeType);


    /**
     * The path is relative, so the request goes to model_data/list under the Retrofit base URL
     * rather than to the books.example host named by the absolute entries. page and page_size are
     * primitive ints and are therefore always sent, while model_id and accessToken are skipped
     * when null. Query keys follow parameter order. For example, fetchModelBooks("t", "7", 2, 20)
     * yields model_data/list?access_token=t&model_id=7&page=2&page_size=20. Nothing here checks
     * the range, so a zero or negative page goes out exactly as given.
     */
    @GET("model_data/list")
    Call<ModelSecendBooks> fetchModelBooks(@Query("access_token") String accessToken, @Query("model_id") String model_id, @Query("page") int page, @Query("page_size") int page_size);

    /**
     * 搜索书单标签接口
     *
     * @param sk sk
     */
    @GET("https://books.example/interface/cv1/search_tag_dan.php")
    Call<SearchTagBean> searchTagDan(@Query("sk") String sk, @Query("access_token") String accessToken);


    /**
     * 获取评论区的书籍推荐
     *
     * @param app_name 具体应用的名字
     * @param bid      书Id
     * @param bid_type bid类型
     */
    @GET("https://books.example/interface/cv1/comment_post_bookinfo.php")
    Call<CommentBoolInfoList> fetchCommentBookInfo(@Query("app_name") String app_name, @Query("bid") String bid, @Query("bid_type") int bid_type, @Query("limit") Integer limit);

    /**
     * 书城推荐位
     */
    @GET("chosen/list")
    Call<BookCityBean> fetchBookCity(@Query("access_token") String accessToken, @Query("type") String type, @Query("fresh_count") int freshCount);


    /**
     * 书籍信息
     */
    @GET("https://books.example/interface/cv1/bookinfo.php")
    Call<BookInfo> fetchBookInfo(@Query("bid") String bid, @Query("access_token") String access_token, @Query("cid") String cid);


    /**
     * 章节列表
     */
    @GET("https://books.example/interface/cv1/chapterlist.php")
    Call<ChapterList> fetchChapterList(@Query("bid") String bid,
                                       @Query("page") int page,
                                       @Query("perpage") int perpage,
                                       @Query("src") String src,
                                       @Query("sid") String sid,
                                       @Query("access_token") String accessToken,
                                       @Query("c_id") String cId,
                                       @Query("s_num") String sNum,
                                       @Query("cpupkey") String cpupkey);


    /**
     * 上传头像
     */
    @Multipart
    @POST("https://books.example/interface/cv1/upload_avatar.php")
    Call<UploadBean> uploadAvatar(@Query("access_token") String accessToken, @Query("avatar_file") String avatarfile, @Part MultipartBody.Part avatarFilePart);


    /**
     * 评论主页的热门书评
     */
    @GET("https://books.example/interface/cv1/comment_quan_list.php")
    Call<CommentFriendsHot> fetchCommentFriendsHot(@Query("access_token") String accessToken,
                                                   @Query("app_name") String app_name,
                                                   @Query("user_sex") int user_sex);


    /**
     * 我的新评论数
     */
    @GET("https://books.example/interface/cv1/comment_my_new.php")
    Call<CommentNewCount> fetchNewCommentCount(@Query("access_token") String accessToken, @Query("app_name") String app_name);


    /**
     * 我的赞口水
     */
    @GET("https://books.example/interface/cv1/comment_my_zan.php")
    Call<CommentZanMy> fetchMyZans(@Query("access_token") String accessToken, @Query("app_name") String app_name, @Query("last_time") String last_time);


    /**
     * 赞口水
     */
    @GET("https://books.example/interface/cv1/comment_zan.php")
    Call<Common> commentZan(@Query("access_token") String accessToken, @Query("app_name") String app_name, @Query("bid") String bid, @Query("relation_id") String relation_id, @Query("relation_type") String relation_type, @Query("zan_action") String zan_action, @Query("bid_type") int bid_type);


    /**
     * 我的回复口水
     */
    @GET("https://books.example/interface/cv1/comment_my_reply.php")
    Call<CommentReplyMy> fetchMyReplies(@Query("access_token") String accessToken, @Query("app_name") String app_name, @Query("last_reply_id") String last_reply_id);


    /**
     * 我发表的口水
     */
    @GET("https://books.example/interface/cv1/comment_manager.php")
    Call<UserCommentList> fetchUserComments(@Query("access_token") String accessToken, @Query("app_name") String app_name, @Query("last_my_id") String last_my_id);


    /**
     * 评论回复列表
     *
     * @param accessToken 用户唯一标示
     * @param post_id     帖子id
     * @param bid_type    bid类型
     */

    @GET("https://books.example/interface/cv1/comment_reply_list.php")
    Call<CommentReplyList> fetchCommentReplies(@Query("access_token") String accessToken, @Query("app_name") String app_name,
                                               @Query("bid") String bid, @Query("post_id") String post_id, @Query("my_reply_id") String my_reply_id,
                                               @Query("last_reply_id") String last_reply_id, @Query("bid_type") int bid_type);


    /**
     * 赞或踩口水
     */
    @GET("https://books.example/interface/cv1/comment_action.php")
    Call<Common> commentAction(@Query("access_token") String accessToken, @Query("app_name") String app_name,
                               @Query("bid") String bid, @Query("relation_id") String relation_id,
                               @Query("relation_type") String relation_type, @Query("bid_type") int bid_type);

    /**
     * 发表口水
     */
    @GET("https://books.example/interface/cv1/comment_post_push.php")
    Call<CommentPost> pushComment(@Query("access_token") String accessToken, @Query("app_name") String app_name, @Query("bid") String bid, @Query("content") String content, @Query("bid_type") int bid_type);


    /**
     * 回复口水
     *
     * @param accessToken 用户唯一标示
     * @param post_id     评论id
     * @param reply_id    回复评论的id
     * @param content     回复评论的内容
     * @param bid_type    bid类型
     */
    @GET("https://books.example/interface/cv1/comment_reply_push.php")
    Call<CommentPost> pushReply(@Query("access_token") String accessToken, @Query("app_name") String app_name,
                                @Query("bid") String bid, @Query("post_id") String post_id, @Query("reply_id") String reply_id,
                                @Query("content") String content, @Query("bid_type") int bid_type);

    /**
     * 举报口水
     *
     * @param reason_type 举报原因
     */
    @GET("https://books.example/interface/cv1/comment_report.php")
    Call<Common> reportComment(@Query("access_token") String accessToken, @Query("app_name") String app_name,
                               @Query("bid") String bid, @Query("relation_id") String relation_id,
                               @Query("relation_type") String relation_type, @Query("reason_type") String reason_type, @Query("bid_type") int bid_type);


    /**
     * 获取口水圈列表
     *
     * @param accessToken 用户唯一标示
     */
    @GET("https://books.example/interface/cv1/comment_post_friend.php")
    Call<CommentFriends> fetchFriendComments(@Query("access_token") String accessToken, @Query("app_name") String app_name, @Query("books") String books);


    /**
     * 口水圈的口水
     *
     * @param accessToken 用户唯一标示
     * @param quan_sort   口水圈排序
     * @param quan_type   口水圈类型
     */
    @GET("https://books.example/interface/cv1/comment_quan_info.php")
    Call<CommentCommunityBean> fetchCommentCommunity(@Query("access_token") String accessToken,
                                                     @Query("app_name") String app_name, @Query("quan_id") String quan_id,
                                                     @Query("quan_type") String quan_type, @Query("last_post_id") String last_post_id,
                                                     @Query("quan_sort") String quan_sort);


    /* 单章内容 */
    @GET("https://books.example/interface/cv1/chapter.php")
    Call<ChapterSingle> fetchChapter(@Query("bid") String bid,
                                     @Query("cid") String cid,
                                     @Query("access_token") String accessToken);


    /* 阅读进度上传 */
    @POST("https://books.example/interface/cv1/set_read_process.php")
    Call<ReadProcess> setReadProcess(@Query("bid") String bid,
                                     @Query("access_token") String accessToken,
                                     @Query("cid") String cid);


    /**
     * 书籍评论列表
     *
     * @param bid          书籍id
     * @param last_post_id 口水id
     */
    @GET("https://books.example/interface/cv1/comment_post_shuo.php")
    Call<BookCommentList> fetchBookComments(@Query("access_token") String accessToken, @Query("app_name") String app_name,
                                            @Query("bid") String bid, @Query("bid_type") int bid_type, @Query("last_post_id") String last_post_id);


    /**
     * 错误上报
     *
     * @param msg_types 错误类型
     */
    @GET("https://books.example/interface/cv1/chapter_error_report.php")
    Call<Common> reportChapterError(@Query("access_token") String accessToken, @Query("bid") String bid, @Query("cid") String cid,
                                    @Query("msg_types") StringBuilder msg_types, @Query("msg") String msg);


    /**
     * 单章购买价格
     */
    @GET("https://books.example/interface/cv1/chaptersingle.php")
    Call<ChapterSinglePrice> fetchChapterPrice(@Query("bid") String bid,
                                               @Query("cid") String cid, @Query("src") String src,
                                               @Query("sid") String sid,
                                               @Query("access_token") String accessToken);


    /**
     * 更改手机号码
     */
    @GET("https://books.example/interface/cv1/change_phone.php")
    Call<ChangePhoneNumBean> changePhoneNumber(@Query("access_token") String accessToken, @Query("old_tel") String old_tel, @Query("new_tel") String new_tel, @Query("is_check") String is_check, @Query("code") String code, @Query("ret_verify") String ret_verify);


    /**
     * 新版用户信息
     */
    @GET("https://books.example/interface/cv1/userinfo.php")
    Call<UserAccount> fetchUserAccount(@Query("access_token") String accessToken);


    /**
     * 根据用户id获取用户信息
     */
    @GET("https://books.example/interface/cv1/getuserinfo.php")
    Call<Userinfo> fetchUserInfo(@Query("uid") String uid,
                                 @Query("access_token") String accessToken);

    /**
     * 更新用户信息改版
     */
    @GET("https://books.example/interface/cv1/update_userinfo.php")
    Call<Common> updateUserInfo(@Query("access_token") String accessToken, @Query("avatar") String avatar, @Query("username") String username, @Query("gender") String gender);


    /**
     * 上报用户异常
     */
    @FormUrlEncoded
    @POST("https://books.example/interface/cv1/set_exception.php")
    Call<Common> setException(@Query("access_token") String accessToken, @Field("exception_id") String exception_id, @Field("count") String count);

    /**
     * 获取用户充值历史记录
     *
     * @param accessToken 用户唯一标示
     */
    @GET("https://books.example/interface/cv1/consumelog.php?type=vpay_list")
    Call<ConsumelogPay> fetchConsumePayLog(@Query("access_token") String accessToken, @Query("page") int page, @Query("perpage") int perpage);

    /**
     * 获取用户购买书籍记录
     */
    @GET("https://books.example/interface/cv1/consumelog.php?type=books_list")
    Call<ConsumelogBooks> fetchConsumeBookLog(@Query("access_token") String accessToken, @Query("page") int page, @Query("perpage") int perpage);

    /**
     * 获取用户在某本书的章节购买记录
     */
    @GET("https://books.example/interface/cv1/consumelog.php?type=chapters_list")
    Call<ConsumelogChapters> fetchConsumeChapterLog(@Query("access_token") String accessToken, @Query("page") int page, @Query("perpage") int perpage,
                                                    @Query("bid") String bid);

    /**
     * 充值下单
     */
    @GET("https://books.example/interface/cv1/recharge_sub.php")
    Call<Pay> recharge(@Query("paytype") String payType, @Query("amount") int amount, @Query("access_token") String accessToken);

    /**
     * 获取用户看点列表
     *
     * @param access_token 用户唯一标示
     * @param page         页码
     */
    @GET("https://books.example/interface/cv1/book_excerpt_list.php")
    Call<DigestListBean> fetchDigestList(@Query("is_all") String is_all, @Query("last_eid") String lastEid, @Query("page") int page, @Query("is_essence") Integer is_essence, @Query("access_token") String access_token);

    /**
     * 推送看点中心
     */
    @FormUrlEncoded
    @POST("https://books.example/interface/cv1/book_excerpt_push.php")
    Call<DigestPushBean> pushDigest(@Field("cover") String cover,
                                    @Field("title") String title,
                                    @Field("book_id") String book_id,
                                    @Field("chapter_id") String chapter_id,
                                    @Field("isign") String isign,
                                    @Field("access_token") String accesstoken);


    /**
     * 修改看点中心推送
     */
    @FormUrlEncoded
    @POST("https://books.example/interface/cv1/book_excerpt_edit.php")
    Call<DigestPushBean> editDigest(@Field("cover") String cover,
                                    @Field("title") String title,
                                    @Field("eid") String eid,
                                    @Field("access_token") String accesstoken);


    /**
     * 删除看点中心推送
     */
    @FormUrlEncoded
    @POST("https://books.example/interface/cv1/book_excerpt_del.php")
    Call<Common> deleteDigest(@Field("eid") String eid,
                              @Field("access_token") String access_token);


    /**
     * 获得看点相关信息
     */
    @GET("https://books.example/interface/cv1/book_excerpt_info.php")
    Call<DigestInfoBean> fetchDigestInfo(@Query("eid") String eid, @Query("access_token") String access_token);

    /**
     * 获取用户邀请列表
     *
     * @param iname access_token
     * @param page  页码
     */
    @GET("https://books.example/interface/cv1/user_invite_code.php")
    Call<ShareHistoryBean> fetchInviteHistory(@Query("iname") String iname, @Query("page") String page, @Query("access_token") String access_token);

    /**
     * 获取我的邀请码
     */
    @GET("https://books.example/interface/cv1/user_invite_code.php")
    Call<ShareCodeBean> fetchInviteCode(@Query("iname") String iname, @Query("access_token") String access_token);


    /**
     * 账号绑定
     *
     * @param accessToken  用户唯一标示
     * @param type         绑定类型
     * @param phone        手机号
     * @param vcode        验证码
     * @param openId       第三方的openid
     * @param verify_type  验证码类型
     * @param bind_status  绑定状态
     * @param bind_uid     已经绑定了该手机号的id
     * @param retVerify    检测状态时返回的序列
     */
    @GET("https://books.example/interface/cv1/vaccount_bind.php")
    Call<AccountBindBean> bindAccount(@Query("access_token") String accessToken, @Query("type") String type, @Query("phone_number") String phone, @Query("code") String vcode,
                                      @Query("openid") String openId, @Query("verify_type") String verify_type, @Query("bind_status") String bind_status, @Query("bind_uid") String bind_uid, @Query("ret_verify") String retVerify);


    /**
     * 获取绑定信息
     */
    @GET("https://books.example/interface/cv1/get_bindinfo.php")
    Call<UserBindInfoBean> fetchBindInfo(@Query("access_token") String accessToken);


    /* 客户端错误日志上报 */
    @POST("https://books.example/interface/cv1/alarm.php")
    Call<Common> sendAlarm(@Query("level") String level, @Query("content") String content);

    /**
     * 统计上报
     */
    @GET("https://books.example/prog/wapsite/read/interface/cv1/stat.html")
    Call<String> sendStat(@QueryMap Map<String, String> params);

    /**
     * 上报推送设备id
     */
    @POST("https://books.example/interface/cv1/send_getui_device.php")
    Call<Common> sendGetuiDevice(@Query("access_token") String accessToken, @Query("getui_cid") String getuiCid, @Query("apply") String apply);

    /**
     * 活动数据
     */
    @GET("https://books.example/interface/cv1/get_activity_data.php")
    Call<ActivitesList> fetchActivities(@Query("act") String act, @Query("data_id") String dataId);

    /**
     * 登陆api
     *
     * @param code           验证码 (手机登录使用)
     * @param openIdFormData openid
     * @param phone          手机号码(手机登录使用)
     * @param scope          权限
     * @param currentToken   用户当前的token
     */

    @GET("https://books.example/interface/cv1/access_token.php")
    Call<LoginResult> fetchAccessToken(@Query("code") String code, @Query("openid") String openIdFormData,
                                       @Query("phone_number") String phone, @Query("scope") String scope, @Query("current_token") String currentToken, @Query("isign") String isign);

    /**
     * 刷新TOKEN接口
     *
     * @param accessToken  用户唯一标示
     * @param refresh_sign 刷新密钥
     */
    @GET("https://books.example/interface/cv1/access_refresh_token.php")
    Call<TokenRefresh> refreshToken(@Query("access_token") String accessToken, @Query("refresh_sign") String refresh_sign);


    /**
     * 发送验证码
     */
    @GET("https://books.example/interface/cv1/verificate_code_send.php")
    Call<Common> sendVerificationCode(@Query("phone_number") String phoneNum, @Query("send_type") String type, @Query("usign") String usign, @Query("phone_rand") String phone_rand);

    /**
     * 获取应用静态配置
     */
    @GET("https://books.example/interface/cv1/getstatic.php")
    Call<AssetRes> fetchStaticAssets(@Query("s_v") String sv);

    /**
     * 搜索
     */
    @GET("https://books.example/interface/cv1/search.php")
    Call<SearchResult> searchBooks(@Query("is_vip") String isVip,
                                   @Query("is_discount") String isDiscount,
                                   @Query("status") String status,
                                   @Query("cate_id") String cateId,
                                   @Query("access_token") String accessToken,
                                   @Query("keys") String keys,
                                   @Query("type") String type,
                                   @Query("sex") int sex,
                                   @Query("preference") int preference,
                                   @Query("page") int page,
                                   @Query("pagesize") int per_page);

    /* 下载批量预购 */
    @FormUrlEncoded
    @POST("https://books.example/interface/cv1/chapter_batch_download_prebuy.php")
    Call<ChapterBatchPrebuy> prebuyBatchChapters(@Query("access_token") String accessToken,
                                                 @Query("bid") String bid,
                                                 @Field("cids") String cids);


    /**
     * 搜索标签接口
     *
     * @param sk sk 标签
     */
    @GET("https://books.example/interface/cv1/search_tag.php")
    Call<TagListBean> searchTags(@Query("sk") String sk, @Query("access_token") String accessToken, @Query("page") String page, @Query("page_size") String pageSize);


    /**
     * 搜索联想
     */
    @GET("https://books.example/interface/cv1/search_suggest.php")
    Call<SearchSuggestBean> fetchSearchSuggestions(@Query("keys") String search);

    /**
     * 下载批量购买
     */
    @FormUrlEncoded
    @POST("https://books.example/interface/cv1/chapter_batch_download_buy.php")
    Call<DownloadBuy> buyBatchDownload(@Query("access_token") String accessToken,
                                       @Query("bid") String bid,
                                       @Field("cids") String cids,
                                       @Query("chapter_step") String step);

    /* 下载批量购买完成回调 */
    @FormUrlEncoded
    @POST("https://books.example/interface/cv1/chapter_batch_download_done.php")
    Call<ResponseBody> finishBatchDownload(@Query("access_token") String accessToken,
                                 @Query("bid") String bid,
                                 @Field("cids") String cids,
                                 @Query("chapter_step") String step,
                                 @Query("download_type") String downloadType);

    /**
     * 获取下载批量购买信息
     */
    @GET("https://books.example/interface/cv1/chapter_batch_download.php")
    Call<ChapterBatchDownload> prepareBatchDownload(@Query("access_token") String accessToken,
                                                    @Query("bid") String bid);


    /**
     * 上报章节id,用于向服务端上报真实章节的接口
     */
    @GET("https://books.example/interface/cv1/chapter_read_exception.php")
    Call<SendChapterId> reportChapterException(@Query("book_id") String bid, @Query("chapter_id") String cid,
                                                @Query("access_token") String accesstoken);

    /**
     * 批量购买确认单接口
     */
    @FormUrlEncoded
    @POST("https://books.example/interface/cv1/chapter_batch_buy.php")
    Call<ChapterBatchBug> buyChapterBatch(@Query("access_token") String accessToken, @Query("bid") String bid,
                                          @Field("cid") String cid, @Query("chapter_step") String chapter_step);


    /**
     * 上传书架
     *
     * @param access_token 用户唯一标示
     * @param booklist     书架书单
     */
    @FormUrlEncoded
    @POST("https://books.example/interface/cv1/bookshelf_upload.php")
    Call<Common> uploadBookshelf(@Query("access_token") String access_token,
                                 @Field("booklist") String booklist);


    /**
     * 收藏同步拉取
     */
    @GET("https://books.example/interface/cv1/collectlist_sync.php")
    Call<String> fetchCollectList(@Query("access_token") String access_token);

    /**
     * 获取阅读记录
     *
     * @param access_token 用户唯一标识
     */
    @GET("https://books.example/interface/cv1/get_read_history.php")
    Call<NetHistoryBook> fetchReadHistory(@Query("access_token") String access_token);


    /**
     * 获取书架列表
     *
     * @param access_token 用户唯一标识
     */
    @GET("https://books.example/interface/cv1/bookshelf_down.php")
    Call<NetBookShelf> fetchBookShelf(@Query("access_token") String access_token);


    /**
     * 获取推荐信息
     */
    @GET("recommend/getRecommendInfo")
    Call<ReadCommend> fetchReadCommend(@Query("access_token") String access_token, @Query("book_id") String book_id,
                                       @Query("chapter_id") String chapter_id);


    /**
     * 书籍详情打赏信息
     */
    @GET("gift/getBookDetailFansGiveInfo")
    Call<BookDetailReward> fetchBookReward(@Query("book_id") String book_id);

    /**
     * 获取礼物列表
     */
    @GET("gift/getGiftList")
    Call<GiftList> fetchGiftList(@Query("access_token") String access_token);

    /**
     * 获取书籍礼物列表
     */
    @GET("gift/getBookGiftList")
    Call<BookGiftList> fetchBookGifts(@Query("access_token") String access_token, @Query("book_id") String book_id,
                                      @Query("sort_type") String sort_type, @Query("page") int page);

    /**
     * 购买并赠送书籍礼物
     */
    @GET("gift/buyGiveBookGift")
    Call<Common> giveBookGift(@Query("access_token") String access_token, @Query("book_id") String book_id,
                              @Query("gift_id") String gift_id, @Query("buy_give_num") String buy_give_num);

    /**
     * 获取用户购买礼物记录
     */
    @GET("gift/getUserBuyGiftList")
    Call<GiftRecord> fetchGiftRecords(@Query("access_token") String access_token, @Query("page") int page);

    /**
     * 赠送推荐票接口
     *
     * @param ticket_num 赠送推荐票张数
     */
    @GET("recomTicket/giveBookTicket")
    Call<Common> giveBookTicket(@Query("access_token") String access_token,
                                @Query("book_id") String book_id,
                                @Query("ticket_num") String ticket_num);

    /**
     * 获取用户异常
     */
    @GET("https://books.example/interface/cv1/get_user_exception.php  ")
    Call<UserException> fetchUserException(@Query("access_token") String accessToken);

    /**
     * 获取VIP等级
     */
    @GET("https://books.example/interface/cv1/get_vip_level.php")
    Call<UserVip> fetchVipLevel(@Query("access_token") String accessToken);

    /**
     * 书籍详情
     */
    @GET("book/{book_id}/info")
    AsyncCall<BookDetail> fetchBookDetail(@Path("book_id") String bookId, @Query("access_token") String access_token);


    /**
     * 分页获取章节列表
     */
    @GET("chapter/getChaptersPageList")
    Call<ChaptersForDetail> fetchChaptersPage(@Query("book_id") String bookId,
                                              @Query("page") int page,
                                              @Query("page_size") int pageSize);


    /**
     * 包月详情
     */
    @GET("https://books.example/interface/cv1/book_month_pack_info.php")
    Call<MonthPackInfoBean> fetchMonthPackInfo(@Query("access_token") String access_token, @Query("page") String page, @Query("pack_id") String packed,
                                               @Query("client_type") String clienType);

    /**
     * 书籍关系
     */
    @GET("book/{book_id}/relation")
    Call<BookDetailRelationBean> fetchBookRelation(@Path("book_id") String bookid);


    /**
     * 阅读时长接口
     *
     * @param access_token user's access_token
     */
    @GET("readTime/getUserReadTime")
    Call<NetWeeklyReadTime> fetchWeeklyReadTime(@Query("access_token") String access_token);

    /**
     * 添加阅读时长数据
     *
     * @param access_token user's access_token
     */
    @GET("readTime/addUserReadTime")
    Call<Common> addUserReadTime(@Query("access_token") String access_token,
                                 @Query("stime") String param_stime,
                                 @Query("rtime") int readtime,
                                 @Query("rsign") String rsign);

    /**
     * 服务器时间
     */
    @GET("readTime/getServerTime")
    Call<ServerTime> fetchServerTime(@Query("access_token") String access_token);

    /**
     * 获取用户在书籍的粉丝信息
     */
    @GET("fans/getUserBookFansInfo")
    Call<BookFansUser> fetchBookFanUser(@Query("access_token") String access_token,
                                        @Query("book_id") String book_id);

    /**
     * 获取书籍粉丝列表
     */
    @GET("fans/getBookFansList")
    Call<BookFansList> fetchBookFans(@Query("access_token") String access_token,
                                     @Query("book_id") String book_id,
                                     @Query("page") int page);

    /**
     * 添加推荐
     */
    @GET("recommend/addRecommend")
    Call<ReadCommend> addRecommend(@Query("access_token") String access_token, @Query("book_id") String book_id, @Query("chapter_id") String chapter_id);


    /**
     * 获取推荐票数量
     */
    @GET("recomTicket/userTicketNum")
    Call<UserTicketNum> fetchTicketCount(@Query("access_token") String access_token);

    /**
     * 获取粉丝排行榜
     */
    @GET("fans/getUserFansList")
    Call<FansLevel> fetchUserFansList(@Query("access_token") String access_token, @Query("page") int page);

    @FormUrlEncoded
    @POST("https://books.example/interface/cv1/books_chapterlist.php")
    Call<CheckBook> checkBook(@Field("bstring") String bstring);

    /**
     * 获取作者著作列表
     */
    @GET("author/books")
    Call<AuthorBooks> fetchAuthorBooks(@Query("author_id") String author_id, @Query("page") int page, @Query("page_size") int page_size);

    /**
     * 书架推荐
     */
    @GET("recommend/operatorRecommend?type=recommend")
    Call<ShelfRecommend> fetchRecommendShelf();

    /**
     * 获取版本升级信息
     */
    @GET("https://books.example/interface/cv1/getversion.php")
    Call<CheckAppVersion> checkAppVersion(@Query("client") String client);

    /**
     * 签到答案提交接口
     */
    @GET("https://books.example/interface/cv1/sign.php")
    Call<Sign> submitSignAnswer(@Query("api_version") String api_version, @Query("access_token") String access_token,
                                @Query("qid") String qid, @Query("qtype") String qtype,
                                @Query("ans") StringBuffer ans, @Query("dosign") String dosign, @Query("isign") String isign);


    /**
     *   签到信息
     */
    @GET("https://books.example/interface/cv1/sign.php")
    Call<SignInfo> fetchSignInfo(@Query("access_token") String access_token,
                                     @Query("api_version") String api_version);
    /**
     *   兑换接口
     */
    @GET("https://books.example/interface/cv1/user_invite_code.php")
    Call<Common> exchangeInviteCode(@Query("access_token") String access_token,
                                 @Query("exchange_user_id") String exchange_user_id,
                                    @Query("sign") String sign,
                                    @Query("iname") String iname);

    /**
     * 福利列表
     */
    @GET("https://books.example/interface/cv1/give_user_list.php")
    Call<WelfareList> fetchWelfareList(@Query("access_token") String access_token, @Query("page") int page);

    /**
     * 领取福利
     */
    @GET("https://books.example/interface/cv1/give_done.php")
    Call<Welfare> receiveWelfare(@Query("access_token") String access_token, @Query("position_type") String position_type,
                                 @Query("bid") String bid, @Query("cid") String cid, @Query("isign") String isign);

    /**
     * 任务列表接口
     */
    @GET("https://books.example/interface/cv1/task_list.php")
    Call<TaskList> fetchTaskList(@Query("access_token") String access_token);

    /**
     * Reads task progress for the user identified by access_token and takes no other parameter.
     * Every call with the same token therefore builds the identical URL
     * task_track.php?access_token=<token>. It sits beside fetchTaskList and the three POST methods
     * that follow, and this interface imposes no order among them: any sequencing of listing,
     * tracking, condition completion, checking and completion lives in the callers. A null token
     * removes the query key entirely rather than sending an empty value.
     */
    @GET("https://books.example/interface/cv1/task_track.php")
    Call<Tasktrack> fetchTaskTrack(@Query("access_token") String access_token);

    @POST("https://books.example/interface/cv1/task_condition_complete.php")
    Call<TaskConditionComplete> completeTaskCondition(@Query("access_token") String access_token,
                                                      @Query("task_id") String task_id,
                                                      @Query("task_condition_id") String task_condition_id,
                                                      @Query("isign") String sign);

    /**
     * Also a body-less POST: access_token and task_id go in the query string, and Retrofit
     * supplies an empty body. Unlike completeTaskCondition and completeTask, it sends no isign
     * value, so only the token and task id identify the check. The answer arrives as a CheckTask
     * entity rather than Common. Each Call executes once, so asking again means creating a fresh
     * Call or cloning the old one for each attempt. For example, checkTaskComplete("t", "5")
     * requests task_check_complete.php?access_token=t&task_id=5.
     */
    @POST("https://books.example/interface/cv1/task_check_complete.php")
    Call<CheckTask> checkTaskComplete(@Query("access_token") String access_token,
                                      @Query("task_id") String task_id);

    /**
     * Completes a task with the token, task_id and a signature sent as isign, again as query
     * parameters on an empty-bodied POST. Its result type, TaskReciverBean, differs from those of
     * the other task calls, so callers read the outcome from that entity and not from Common. For
     * example, completeTask("t", "5", "abc") requests
     * task_complete.php?access_token=t&task_id=5&isign=abc. A null sign drops the isign key
     * instead of sending an empty one, which changes the request the server receives.
     */
    @POST("https://books.example/interface/cv1/task_complete.php")
    Call<TaskReciverBean> completeTask(@Query("access_token") String access_token,
                                        @Query("task_id") String task_id,
                                        @Query("isign") String sign);




    /**
     * page is a String here rather than an int, unlike many paged methods in this interface. The
     * caller therefore controls its exact text and may pass null to omit the key, whereas an int
     * page is always sent. Retrofit percent-encodes the value, so "2" becomes page=2 and any
     * reserved characters are escaped. This method opens the points-mall group that runs to
     * doIntegralPay. Every method in that group targets the absolute books.example host and passes
     * the token as the access_token query parameter.
     */
    @GET("https://books.example/interface/cv1/integral_list.php")
    Call<IntegralInfoBean> fetchIntegralInfo(@Query("access_token") String access_token, @Query("page") String page);

    /**
     * Fetches the points rules, keyed only by access_token, so the request is identical for every
     * call with the same token. Being a GET with no body, it can be issued again by building a new
     * Call. A single Call instance cannot be executed twice, though: a second execute() throws
     * IllegalStateException. A response body that the converter cannot read into IntegralRuleBean
     * surfaces as a failure of the call: an exception from execute(), or onFailure when enqueued.
     */
    @GET("https://books.example/interface/cv1/integral_rule.php")
    Call<IntegralRuleBean> fetchIntegralRules(@Query("access_token") String access_token);

    /**
     * Lists the user's points-mall orders without any page or size argument, unlike
     * fetchIntegralInfo above. Whatever the server returns in that single response is all a caller
     * gets from this method, and there is no way to request a further page through it. The only
     * input is the token, so a null token sends a bare integral_user_order_list.php URL with no
     * query string. The result is read into IntegralHistoryBean.
     */
    @GET("https://books.example/interface/cv1/integral_user_order_list.php")
    Call<IntegralHistoryBean> fetchIntegralOrders(@Query("access_token") String access_token);

    /**
     * Looks up one order by order_id together with access_token. Both are Strings, so a null
     * order_id silently removes that key and the server receives only the token. A caller who
     * wants a particular order must therefore pass a non-null id. For example, fetchOrderInfo("t",
     * "88") requests integral_user_order_info.php?access_token=t&order_id=88. The detail comes
     * back as MallOrderInfoBean, a different type from the list entity returned by
     * fetchIntegralOrders.
     */
    @GET("https://books.example/interface/cv1/integral_user_order_info.php")
    Call<MallOrderInfoBean> fetchOrderInfo(@Query("access_token") String access_token, @Query("order_id") String order_id);

    /**
     * Queries shipment details with two identifiers besides the token, shipper_code and
     * logistic_id, sent in that order after access_token. For example, fetchLogisticsInfo("t",
     * "AB", "123") builds
     * integral_order_logistics_info.php?access_token=t&shipper_code=AB&logistic_id=123. Retrofit
     * percent-encodes both values, so a space or ampersand inside either id cannot split the query
     * into extra keys. If either id is null, its key is left out and the request carries only the
     * remaining values.
     */
    @GET("https://books.example/interface/cv1/integral_order_logistics_info.php")
    Call<LogisticsInfoBean> fetchLogisticsInfo(@Query("access_token") String access_token, @Query("shipper_code") String shipper_code,
                                               @Query("logistic_id") String logistic_id);

    /**
     * Reads a single mall item by mall_id. The same mall_id key is sent by fetchIntegralPayInfo
     * and doIntegralPay below, so one id string can be passed to the item view, the payment info
     * and the payment itself. This interface keeps no record of that id between calls: the caller
     * must hold it and supply it each time. A null mall_id sends the token alone. For example,
     * fetchMallItem("t", "9") requests integal_mall_single.php?access_token=t&mall_id=9.
     */
    @GET("https://books.example/interface/cv1/integal_mall_single.php")
    Call<IntegralMallSingleBean> fetchMallItem(@Query("access_token") String access_token, @Query("mall_id") String mall_id);

    /**
     * Takes exactly the same access_token and mall_id pair as doIntegralPay. The two differ in
     * script and result type: IntegralPayInfoBean here, IntegralPayBean there. Swapping one method
     * for the other therefore compiles only if the receiving code changes its entity type as well.
     * Like the other reads in this group, it is a plain GET whose parameters all sit in the URL.
     */
    @GET("https://books.example/interface/cv1/integral_pay_info.php")
    Call<IntegralPayInfoBean> fetchIntegralPayInfo(@Query("access_token") String access_token, @Query("mall_id") String mall_id);

    @FormUrlEncoded
    @POST("https://books.example/interface/cv1/integral_user_addr.php")
    Call<Common> submitUserAddress(@Query("access_token") String access_token,
                                      @Field("user_phone") String user_phone,
                                      @Field("user_addr") String user_addr,
                                      @Field("user_name") String user_name);

    /**
     * Loads the mall listing for the token with no paging or filter arguments, so every call with
     * the same token sends the same URL and receives whatever the server lists at that moment.
     * fetchMallItem, by contrast, narrows the request to one mall_id. The response is read into
     * IntegralMallBean. As with the other token-only reads here, a null token produces a request
     * with no query string at all.
     */
    @GET("https://books.example/interface/cv1/integal_mall.php")
    Call<IntegralMallBean> fetchIntegralMall(@Query("access_token") String access_token);

    /**
     * Performs the points payment through a GET, so both the token and mall_id appear in the URL
     * and no body is sent. Each execution of a Call, including each clone, is a separate request
     * to integral_do_pay.php. For example, doIntegralPay("t", "9") requests
     * integral_do_pay.php?access_token=t&mall_id=9. The reply is read into IntegralPayBean, not
     * Common.
     */
    @GET("https://books.example/interface/cv1/integral_do_pay.php")
    Call<IntegralPayBean> doIntegralPay(@Query("access_token") String access_token, @Query("mall_id") String mall_id);

    /***微博相关接口***/

    @POST("https://api.weibo.com/oauth2/get_token_info")
    Call<WeiboAccount> fetchWeiboTokenInfo(@Query("access_token") String access_token);

    @Multipart
    @POST("https://api.weibo.com/2/statuses/share.json")
    Call<WeiboAccount> shareToWeibo(@Query("access_token") String access_token, @Part("status") String status, @Part MultipartBody.Part filePart);

    /* 包月 */

    /**
     * 包月列表接口
     */
    @GET("https://books.example/interface/cv1/book_month_pack_list.php")
    Call<MonthPackBean> fetchMonthPackList(@Query("access_token") String access_token,
                                           @Query("page") String page,
                                           @Query("client_type") String client_type);

    /**
     * 我的包月接口
     */
    @GET("https://books.example/interface/cv1/book_month_pack_my.php")
    Call<MyMonthPackBean> fetchMyMonthPacks(@Query("access_token") String access_token,
                                            @Query("page") String page,
                                            @Query("client_type") String client_type);

    /* 包月弹窗接口  */
    @GET("https://books.example/interface/cv1/book_month_pack_dialog.php")
    Call<MonthPackDialogBean> fetchMonthPackDialog(@Query("access_token") String access_token,
                                                   @Query("pack_id") String packed,
                                                   @Query("client_type") String client_type);

    /* 购买包月  */
    @GET("https://books.example/interface/cv1/book_month_pack_buy.php")
    Call<MonthPackBuyBean> buyMonthPack(@Query("access_token") String access_token,
                                        @Query("pack_id") String packed,
                                        @Query("client_type") String client_type);


    /**
     * 提交邀请码
     */
    @FormUrlEncoded
    @POST("https://books.example/interface/cv1/user_invite_code.php")
    Call<Common> submitInviteCode(@Field("iname") String iname,
                                  @Field("invite_code") String invite_code,
                                  @Field("sign") String sign,
                                  @Field("access_token") String access_token,
                                  @Query("source") String source);


    /* *******************************会员相关****************************************************************************/

    /**
     * 用户等级和勋章接口
     *
     * @param access_token 用户唯一标识
     */
    @GET("https://books.example/interface/cv1/get_user_level.php")
    Call<UserLevel> fetchUserLevel(@Query("access_token") String access_token);


    /**
     * 检查用户书籍限制
     * @param access_token 用户唯一标识
     * @param bid 书籍id
     */
    @GET("https://books.example/interface/cv1/check_book_userinfo.php")
    Call<CheckUserBookLimit> checkBookUserLimit(@Query("access_token") String access_token, @Query("book_id") String bid);
}
