/*
 * Hands out one shared instance of each model class through static getters. Each getter reads its
 * private static field, builds the model with its no-argument constructor the first time the field
 * is null, stores it, and returns that stored object on this and every later call. The fields are
 * private and nothing in the class resets them, so once created an instance is kept for as long as
 * the class stays loaded. Models are created in whatever order callers first ask for them, and no
 * getter depends on another.
 */
package com.sina.book.engine;

import com.sina.book.engine.model.AccountBindModel;
import com.sina.book.engine.model.AddExceptionModel;
import com.sina.book.engine.model.AlarmModel;
import com.sina.book.engine.model.AssetResModel;
import com.sina.book.engine.model.BatchBugModel;
import com.sina.book.engine.model.BookInfoModel;
import com.sina.book.engine.model.BookShelfModel;
import com.sina.book.engine.model.BookinfoCheckModel;
import com.sina.book.engine.model.Booklist.BooklistModel;
import com.sina.book.engine.model.ChangePhoneNumModel;
import com.sina.book.engine.model.ChapterBatchBuyModel;
import com.sina.book.engine.model.ChapterBatchPrebuyModel;
import com.sina.book.engine.model.ChapterListModel;
import com.sina.book.engine.model.ChapterSingleMode;
import com.sina.book.engine.model.ChapterSinglePriceModel;
import com.sina.book.engine.model.CheckAppVersionModel;
import com.sina.book.engine.model.CheckBookModel;
import com.sina.book.engine.model.CollectlistModel;
import com.sina.book.engine.model.ConsumelogBooksModel;
import com.sina.book.engine.model.ConsumelogChaptersModel;
import com.sina.book.engine.model.ConsumelogPayModel;
import com.sina.book.engine.model.DigestModel;
import com.sina.book.engine.model.DownloadModel;
import com.sina.book.engine.model.GetuiModel;
import com.sina.book.engine.model.HandpickModel;
import com.sina.book.engine.model.HistoryModel;
import com.sina.book.engine.model.LoginResultModel;
import com.sina.book.engine.model.MallModel;
import com.sina.book.engine.model.MonthPackModel;
import com.sina.book.engine.model.PayModel;
import com.sina.book.engine.model.ReadProcessModel;
import com.sina.book.engine.model.RecommendListModel;
import com.sina.book.engine.model.SendChapterStatiModel;
import com.sina.book.engine.model.ShareModel;
import com.sina.book.engine.model.SignInfoModel;
import com.sina.book.engine.model.SignedModel;
import com.sina.book.engine.model.UpdateUserInfoModel;
import com.sina.book.engine.model.UploadAvatarModel;
import com.sina.book.engine.model.UserAccountModel;
import com.sina.book.engine.model.UserActionModel;
import com.sina.book.engine.model.UserAddressModel;
import com.sina.book.engine.model.UserBindInfoModel;
import com.sina.book.engine.model.UserExceptionModel;
import com.sina.book.engine.model.UserIntegralModel;
import com.sina.book.engine.model.UserLevelModel;
import com.sina.book.engine.model.UserNoticeModel;
import com.sina.book.engine.model.UserVipModel;
import com.sina.book.engine.model.UserinfoModel;
import com.sina.book.engine.model.VerificationCodeModel;
import com.sina.book.engine.model.bookdetail.BookDetailModel;
import com.sina.book.engine.model.bookdetail.BookWidgetModel;
import com.sina.book.engine.model.comment.CommentActionModel;
import com.sina.book.engine.model.comment.NetCommentModel;
import com.sina.book.engine.model.read.ReadWidgetModel;
import com.sina.book.engine.model.search.SearchResultModel;
import com.sina.book.engine.model.search.SearchWordModel;
import com.sina.book.engine.model.task.TaskModel;
import com.sina.book.engine.model.weeklyreadtime.WeeklyReadTimeModel;
import com.sina.book.engine.model.welfare.WelfareListModel;
import com.sina.book.engine.model.welfare.WelfareModel;

/**
 * model管理工厂类
 */
public class ModelFactory {

    /**
     * Every field below starts null and backs exactly one getter. The field name does not always
     * match the getter name: for example, userBindInfo is returned by getUserBindInfo and
     * sTaskModel by getTaskModel.
     */
    private static UserinfoModel userinfoModel;
    private static UserAccountModel userAccountModel;
    private static ConsumelogPayModel consumelogPayModel;
    private static ConsumelogBooksModel consumelogBooksModel;
    private static ConsumelogChaptersModel consumelogChaptersModel;
    private static SearchWordModel searchWordModel;
    private static SearchResultModel searchResultModel;
    private static ChapterListModel chapterListModel;
    private static ChapterSingleMode chapterSingleMode;
    private static UserActionModel userActionModel;
    private static CheckBookModel checkBookModel;
    private static ChapterSinglePriceModel chapterSinglePriceModel;
    private static CheckAppVersionModel checkAppVersionModel;
    private static AddExceptionModel addExceptionModel;
    private static PayModel payModel;
    private static ReadProcessModel readProcessModel;
    private static SendChapterStatiModel sendChapterStatiModel;
    private static AssetResModel assetResModel;
    private static SignInfoModel signInfoModel;
    private static SignedModel signedModel;
    private static RecommendListModel recommendListModel;
    private static BookInfoModel bookInfoModel;
    private static LoginResultModel loginResultModel;
    private static BookinfoCheckModel bookinfoCheckModel;
    private static AccountBindModel accountBindModel;
    private static VerificationCodeModel verificationCodeModel;
    private static UserBindInfoModel userBindInfo;
    private static ChangePhoneNumModel changePhoneNumModel;
    private static UpdateUserInfoModel updateUserInfoModel;
    private static UploadAvatarModel uploadAvatar;
    private static UserLevelModel userLevelModel;
    private static UserExceptionModel userExceptionModel;
    private static UserVipModel userVipModel;
    private static BatchBugModel batchBugModel;
    private static ChapterBatchPrebuyModel chapterBatchPrebuyModel;
    private static ChapterBatchBuyModel chapterBatchBuyModel;
    private static DownloadModel downloadModel;
    private static UserNoticeModel userNoticeModel;
    private static WelfareModel welfareModel;
    private static WelfareListModel welfareListModel;
    private static BookShelfModel bookShelfModel;
    private static HistoryModel historyModel;
    private static CollectlistModel collectlistModel;
    private static GetuiModel getuiModel;
    private static AlarmModel alarmModel;
    private static CommentActionModel commentActionModel;
    private static UserAddressModel userAddressModel;
    private static MallModel mallModel;
    private static UserIntegralModel userIntegralModel;
    private static BooklistModel booklistModel;
    private static ShareModel shareModel;
    private static DigestModel digestModel;
    private static MonthPackModel monthPackModel;
    /**
     * The s prefix on this and some later fields is only naming; these fields are filled lazily in
     * the same way as the rest.
     */
    private static BookWidgetModel sBookWidgetModel;
    private static BookDetailModel sBookDetailModel;
    private static HandpickModel sHandpickModel;
    private static ReadWidgetModel readWidgetModel;

    /**
     * Declared apart from the block above but handled the same way; getNetCommentModel and
     * getTaskModel fill the first two.
     */
    private static NetCommentModel sNetCommentModel;
    private static TaskModel sTaskModel;
    private static WeeklyReadTimeModel weeklyReadTimeModel;

    /**
     * On the first call the field is null, so a new UserinfoModel is stored; every later call
     * skips the branch and returns that same reference.
     */
    public static UserinfoModel getUserinfoModel() {
        if (userinfoModel == null) {
            userinfoModel = new UserinfoModel();
        }
        return userinfoModel;
    }

    /**
     * If the UserAccountModel constructor throws, nothing is stored and the field stays null, so
     * the next call tries construction again.
     */
    public static UserAccountModel getUserAccountModel() {
        if (userAccountModel == null) {
            userAccountModel = new UserAccountModel();
        }
        return userAccountModel;
    }

    /**
     * Each consume-log getter owns its own field, so calling this one creates only the books
     * model, never the pay or chapters model.
     */
    public static ConsumelogBooksModel getConsumelogBooksModel() {
        if (consumelogBooksModel == null) {
            consumelogBooksModel = new ConsumelogBooksModel();
        }
        return consumelogBooksModel;
    }

    /**
     * Same pattern for the pay log; its instance is unrelated to the one getConsumelogBooksModel
     * returns.
     */
    public static ConsumelogPayModel getConsumelogPayModel() {
        if (consumelogPayModel == null) {
            consumelogPayModel = new ConsumelogPayModel();
        }
        return consumelogPayModel;
    }

    /**
     * Chapters log model, created on first request and then reused for every caller.
     */
    public static ConsumelogChaptersModel getConsumelogChaptersModel() {
        if (consumelogChaptersModel == null) {
            consumelogChaptersModel = new ConsumelogChaptersModel();
        }
        return consumelogChaptersModel;
    }

    /**
     * SearchWordModel, built once on demand and shared by every caller afterwards.
     */
    public static SearchWordModel getSearchWordModel() {
        if (searchWordModel == null) {
            searchWordModel = new SearchWordModel();
        }
        return searchWordModel;
    }

    /**
     * Kept in a field separate from searchWordModel, so the two search models are created and
     * reused independently.
     */
    public static SearchResultModel getSearchResultModel() {
        if (searchResultModel == null) {
            searchResultModel = new SearchResultModel();
        }
        return searchResultModel;
    }

    /**
     * Returns the cached ChapterListModel; the null check alone decides whether a new one is
     * built.
     */
    public static ChapterListModel getChapterListModel() {
        if (chapterListModel == null) {
            chapterListModel = new ChapterListModel();
        }
        return chapterListModel;
    }

    /**
     * The field, getter and type all use the name ChapterSingleMode, without the Model suffix the
     * others carry.
     */
    public static ChapterSingleMode getChapterSingleMode() {
        if (chapterSingleMode == null) {
            chapterSingleMode = new ChapterSingleMode();
        }
        return chapterSingleMode;
    }

    /**
     * Shared UserActionModel: the first caller triggers construction, and later callers get the
     * stored object.
     */
    public static UserActionModel getUserActionModel() {
        if (userActionModel == null) {
            userActionModel = new UserActionModel();
        }
        return userActionModel;
    }

    /**
     * CheckBookModel is created on first use only, so loading this class builds nothing.
     */
    public static CheckBookModel getCheckBookModel() {
        if (checkBookModel == null) {
            checkBookModel = new CheckBookModel();
        }
        return checkBookModel;
    }

    /**
     * Separate from getChapterSingleMode; each has its own field and instance.
     */
    public static ChapterSinglePriceModel getChapterSinglePriceModel() {
        if (chapterSinglePriceModel == null) {
            chapterSinglePriceModel = new ChapterSinglePriceModel();
        }
        return chapterSinglePriceModel;
    }

    /**
     * Returns the stored CheckAppVersionModel, creating it only while the field is still null.
     */
    public static CheckAppVersionModel getCheckAppVersionModel() {
        if (checkAppVersionModel == null) {
            checkAppVersionModel = new CheckAppVersionModel();
        }
        return checkAppVersionModel;
    }

    /**
     * AddExceptionModel instance shared across callers; it is distinct from the model returned by
     * getUserException.
     */
    public static AddExceptionModel getAddExceptionModel() {
        if (addExceptionModel == null) {
            addExceptionModel = new AddExceptionModel();
        }
        return addExceptionModel;
    }

    /**
     * A single PayModel serves all callers, so any state it keeps is seen by every caller that
     * fetched it.
     */
    public static PayModel getPayModel() {
        if (payModel == null) {
            payModel = new PayModel();
        }
        return payModel;
    }

    /**
     * The getter name starts with a lowercase r in "read"; callers must use getreadProcessModel
     * exactly as spelled.
     */
    public static ReadProcessModel getreadProcessModel() {
        if (readProcessModel == null) {
            readProcessModel = new ReadProcessModel();
        }
        return readProcessModel;
    }

    /**
     * Unlike most getters this one has no get prefix; its body only creates the model on the first
     * call and returns the stored instance.
     */
    public static SendChapterStatiModel sendChapterStatiModel() {
        if (sendChapterStatiModel == null) {
            sendChapterStatiModel = new SendChapterStatiModel();
        }
        return sendChapterStatiModel;
    }

    /**
     * Also lacks the get prefix; it creates AssetResModel the first time and returns the stored
     * one afterwards.
     */
    public static AssetResModel assetResModel() {
        if (assetResModel == null) {
            assetResModel = new AssetResModel();
        }
        return assetResModel;
    }

    /**
     * RecommendListModel, built lazily; a null field means no caller has asked for it yet or
     * construction failed.
     */
    public static RecommendListModel getRecommendListModel() {
        if (recommendListModel == null) {
            recommendListModel = new RecommendListModel();
        }
        return recommendListModel;
    }

    /**
     * SignInfoModel and the SignedModel below are separate instances with separate fields.
     */
    public static SignInfoModel getSignInfoModel() {
        if (signInfoModel == null) {
            signInfoModel = new SignInfoModel();
        }
        return signInfoModel;
    }

    /**
     * Returns the shared SignedModel, constructing it when signedModel is null.
     */
    public static SignedModel getSignedModel() {
        if (signedModel == null) {
            signedModel = new SignedModel();
        }
        return signedModel;
    }

    /**
     * BookInfoModel is independent of BookinfoCheckModel and BookDetailModel; each getter creates
     * only its own type.
     */
    public static BookInfoModel getBookInfoModel() {
        if (bookInfoModel == null) {
            bookInfoModel = new BookInfoModel();
        }
        return bookInfoModel;
    }

    /**
     * Shared LoginResultModel; the same object is returned to every caller after the first.
     */
    public static LoginResultModel getLoginResultModel() {
        if (loginResultModel == null) {
            loginResultModel = new LoginResultModel();
        }
        return loginResultModel;
    }

    /**
     * Returns getuiModel, creating a GetuiModel only when the field is null.
     */
    public static GetuiModel getGetuiModel() {
        if (getuiModel == null) {
            getuiModel = new GetuiModel();
        }
        return getuiModel;
    }

    /**
     * Note the lowercase i in "Bookinfo", matching the class name BookinfoCheckModel.
     */
    public static BookinfoCheckModel getBookinfoCheckModel() {
        if (bookinfoCheckModel == null) {
            bookinfoCheckModel = new BookinfoCheckModel();
        }
        return bookinfoCheckModel;
    }

    /**
     * VerificationCodeModel is built on demand, and repeated calls return one instance.
     */
    public static VerificationCodeModel getVerificationCodeModel() {
        if (verificationCodeModel == null) {
            verificationCodeModel = new VerificationCodeModel();
        }
        return verificationCodeModel;
    }

    /**
     * Shared AccountBindModel, separate from the instance getUserBindInfo returns.
     */
    public static AccountBindModel getAccountBindModel() {
        if (accountBindModel == null) {
            accountBindModel = new AccountBindModel();
        }
        return accountBindModel;
    }

    /**
     * Returns the UserBindInfoModel held in field userBindInfo; the getter and the field both omit
     * the Model suffix.
     */
    public static UserBindInfoModel getUserBindInfo() {
        if (userBindInfo == null) {
            userBindInfo = new UserBindInfoModel();
        }
        return userBindInfo;
    }

    /**
     * ChangePhoneNumModel, constructed on first request and reused thereafter.
     */
    public static ChangePhoneNumModel getChangePhoneNumModel() {
        if (changePhoneNumModel == null) {
            changePhoneNumModel = new ChangePhoneNumModel();
        }
        return changePhoneNumModel;
    }

    /**
     * Returns the shared UpdateUserInfoModel, which is not the same object getUserinfoModel
     * returns.
     */
    public static UpdateUserInfoModel getUpdateUserInfoModel() {
        if (updateUserInfoModel == null) {
            updateUserInfoModel = new UpdateUserInfoModel();
        }
        return updateUserInfoModel;
    }

    /**
     * getUploadAvatar returns an UploadAvatarModel stored in field uploadAvatar, created when that
     * field is null.
     */
    public static UploadAvatarModel getUploadAvatar() {
        if (uploadAvatar == null) {
            uploadAvatar = new UploadAvatarModel();
        }
        return uploadAvatar;
    }

    /**
     * The getter name drops "Model" but returns UserLevelModel, created on the first call.
     */
    public static UserLevelModel getUserLevel() {
        if (userLevelModel == null) {
            userLevelModel = new UserLevelModel();
        }
        return userLevelModel;
    }

    /**
     * Returns UserExceptionModel despite the shorter getter name; it is created once and then
     * reused.
     */
    public static UserExceptionModel getUserException() {
        if (userExceptionModel == null) {
            userExceptionModel = new UserExceptionModel();
        }
        return userExceptionModel;
    }

    /**
     * Returns UserVipModel; the same instance serves every later call.
     */
    public static UserVipModel getUserVip() {
        if (userVipModel == null) {
            userVipModel = new UserVipModel();
        }
        return userVipModel;
    }

    /**
     * BatchBugModel is distinct from ChapterBatchPrebuyModel and ChapterBatchBuyModel; each has
     * its own field.
     */
    public static BatchBugModel getBatchBugModel() {
        if (batchBugModel == null) {
            batchBugModel = new BatchBugModel();
        }
        return batchBugModel;
    }

    /**
     * The prebuy model is kept separately from the buy model, so obtaining one never constructs
     * the other.
     */
    public static ChapterBatchPrebuyModel getChapterBatchPrebuyModel() {
        if (chapterBatchPrebuyModel == null) {
            chapterBatchPrebuyModel = new ChapterBatchPrebuyModel();
        }
        return chapterBatchPrebuyModel;
    }

    /**
     * ChapterBatchBuyModel, created on first request and shared afterwards.
     */
    public static ChapterBatchBuyModel getChapterBatchBuyModel() {
        if (chapterBatchBuyModel == null) {
            chapterBatchBuyModel = new ChapterBatchBuyModel();
        }
        return chapterBatchBuyModel;
    }

    /**
     * Returns the shared DownloadModel; the first time, construction happens inside this call on
     * the caller's thread.
     */
    public static DownloadModel getDownloadModel() {
        if (downloadModel == null) {
            downloadModel = new DownloadModel();
        }
        return downloadModel;
    }

    /**
     * getUserNotice returns UserNoticeModel from field userNoticeModel, built when the field is
     * null.
     */
    public static UserNoticeModel getUserNotice() {
        if (userNoticeModel == null) {
            userNoticeModel = new UserNoticeModel();
        }
        return userNoticeModel;
    }

    /**
     * WelfareModel and WelfareListModel both come from the welfare subpackage but are separate
     * instances.
     */
    public static WelfareModel getWelfareModel() {
        if (welfareModel == null) {
            welfareModel = new WelfareModel();
        }
        return welfareModel;
    }

    /**
     * Returns WelfareListModel, constructing it only while welfareListModel is null.
     */
    public static WelfareListModel getWelfareListModel() {
        if (welfareListModel == null) {
            welfareListModel = new WelfareListModel();
        }
        return welfareListModel;
    }

    /**
     * A single BookShelfModel is shared by all callers once created.
     */
    public static BookShelfModel getBookShelfModel() {
        if (bookShelfModel == null) {
            bookShelfModel = new BookShelfModel();
        }
        return bookShelfModel;
    }

    /**
     * HistoryModel, created lazily; it is unrelated to the ReadProcessModel instance.
     */
    public static HistoryModel getHistoryModel() {
        if (historyModel == null) {
            historyModel = new HistoryModel();
        }
        return historyModel;
    }

    /**
     * Uses the s-prefixed field sTaskModel; its behaviour matches the other getters.
     */
    public static TaskModel getTaskModel() {
        if (sTaskModel == null) {
            sTaskModel = new TaskModel();
        }
        return sTaskModel;
    }

    /**
     * CollectlistModel, created on first request; the lowercase l follows the class name.
     */
    public static CollectlistModel getCollectlistModel() {
        if (collectlistModel == null) {
            collectlistModel = new CollectlistModel();
        }
        return collectlistModel;
    }

    /**
     * Returns AlarmModel, building it if the field has not been filled yet.
     */
    public static AlarmModel getAlarmModel() {
        if (alarmModel == null) {
            alarmModel = new AlarmModel();
        }
        return alarmModel;
    }

    /**
     * Backed by sNetCommentModel, separate from the CommentActionModel below.
     */
    public static NetCommentModel getNetCommentModel() {
        if (sNetCommentModel == null) {
            sNetCommentModel = new NetCommentModel();
        }
        return sNetCommentModel;
    }

    /**
     * Shared CommentActionModel; fetching it does not create NetCommentModel.
     */
    public static CommentActionModel getCommentActionModel() {
        if (commentActionModel == null) {
            commentActionModel = new CommentActionModel();
        }
        return commentActionModel;
    }

    /**
     * UserAddressModel is built on the first call and returned unchanged afterwards.
     */
    public static UserAddressModel getUserAddressModel() {
        if (userAddressModel == null) {
            userAddressModel = new UserAddressModel();
        }
        return userAddressModel;
    }

    /**
     * MallModel instance shared by every caller after the first request.
     */
    public static MallModel getMallModel() {
        if (mallModel == null) {
            mallModel = new MallModel();
        }
        return mallModel;
    }

    /**
     * Returns UserIntegralModel, constructing it when userIntegralModel is null.
     */
    public static UserIntegralModel getUserIntegralModel() {
        if (userIntegralModel == null) {
            userIntegralModel = new UserIntegralModel();
        }
        return userIntegralModel;
    }

    /**
     * BooklistModel lives in the Booklist subpackage, spelled with a capital B; the getter returns
     * it like the others.
     */
    public static BooklistModel getBooklistModel() {
        if (booklistModel == null) {
            booklistModel = new BooklistModel();
        }
        return booklistModel;
    }

    /**
     * ShareModel, created once on demand.
     */
    public static ShareModel getShareModel() {
        if (shareModel == null) {
            shareModel = new ShareModel();
        }
        return shareModel;
    }

    /**
     * Returns the shared DigestModel, creating it on the first call.
     */
    public static DigestModel getDigestModel() {
        if (digestModel == null) {
            digestModel = new DigestModel();
        }
        return digestModel;
    }

    /**
     * MonthPackModel, built lazily and reused.
     */
    public static MonthPackModel getMonthPackModel() {
        if (monthPackModel == null) {
            monthPackModel = new MonthPackModel();
        }
        return monthPackModel;
    }

    /**
     * Backed by sBookWidgetModel; BookWidgetModel and BookDetailModel share a subpackage but not
     * an instance.
     */
    public static BookWidgetModel getBookWidgetModel() {
        if (sBookWidgetModel == null) {
            sBookWidgetModel = new BookWidgetModel();
        }
        return sBookWidgetModel;
    }

    /**
     * Returns BookDetailModel from sBookDetailModel, creating it when null.
     */
    public static BookDetailModel getBookDetailModel() {
        if (sBookDetailModel == null) {
            sBookDetailModel = new BookDetailModel();
        }
        return sBookDetailModel;
    }

    /**
     * HandpickModel is cached in sHandpickModel after the first call.
     */
    public static HandpickModel getHandpickModel() {
        if (sHandpickModel == null) {
            sHandpickModel = new HandpickModel();
        }
        return sHandpickModel;
    }

    /**
     * ReadWidgetModel, separate from BookWidgetModel; each getter fills only its own field.
     */
    public static ReadWidgetModel getReadWidgetModel() {
        if (readWidgetModel == null) {
            readWidgetModel = new ReadWidgetModel();
        }
        return readWidgetModel;
    }

    /**
     * The last getter returns WeeklyReadTimeModel, created on first request and reused by later
     * calls.
     */
    public static WeeklyReadTimeModel getWeeklyReadTimeModel() {
        if (weeklyReadTimeModel == null) {
            weeklyReadTimeModel = new WeeklyReadTimeModel();
        }
        return weeklyReadTimeModel;
    }
}
