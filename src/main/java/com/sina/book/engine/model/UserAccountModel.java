/*
 * Loads the user's account and copies the balance, vouchers, integral, levels and VIP card into
 * PrefsManager. It then posts EBAccountEvent(1) on the default EventBus so views can reread those
 * keys. The gift-record, ticket-count and ticket-giving methods pass their responses straight to
 * the caller's callback. Two static helpers shape data for display: getTicketString builds the
 * remaining-ticket text, and setGroup marks month headers in a gift list. setGroup only groups
 * correctly when records of the same month are next to each other.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.base.BaseApp;
import com.sina.book.engine.entity.eventbusbean.EBAccountEvent;
import com.sina.book.engine.entity.net.Common;
import com.sina.book.engine.entity.net.user.GiftRecord;
import com.sina.book.engine.entity.user.UserAccount;
import com.sina.book.engine.entity.user.UserTicketNum;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.user.UserSession;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 用户账户：余额、点券、积分、等级，以及推荐票与礼物记录
 */
public class UserAccountModel {

    /**
     * 拉取账户信息存入本地，完成后发出 EBAccountEvent
     */
    public void getUserAccountData() {
        // When logged out, no request is made and no EBAccountEvent is posted.
        if (!BaseApp.checkLoginState(false)) {
            return;
        }
        ApiClient.getInstance().getService().fetchUserAccount(UserSession.getAccessToken())
                .enqueue(new ApiCallback<UserAccount>() {
                    @Override
                    public void success(Call<UserAccount> call, Response<UserAccount> response) {
                        UserAccount account = response.body();
                        UserAccount.UserinfoBean info = account.getUserinfo();
                        // A null userinfo leaves the three stored values as they were. A null
                        // field inside it is stored as "0" rather than null.
                        if (info != null) {
                            PrefsManager.getInstance().putString("ACCOUNT_UB", valueOrZero(info.getUb()));
                            PrefsManager.getInstance().putString("ACCOUNT_DJ", valueOrZero(info.getVouchersBalance()));
                            PrefsManager.getInstance().putString("ACCOUNT_IN", valueOrZero(info.getIntegral()));
                        }
                        // Each level is written only when present, so a missing level keeps the
                        // previously stored one.
                        if (account.getFreeLevel() != null) {
                            PrefsManager.getInstance().putString("user_level", account.getFreeLevel().getLevel());
                        }
                        if (account.getVipLevel() != null) {
                            PrefsManager.getInstance().putString("user_vip", account.getVipLevel().getLevel());
                        }
                        UserAccount.VipCardBean vipCard = account.getVipCard();
                        // A card counts only when isVipCard is non-zero and the card has a name.
                        // Otherwise the else branch clears the name, the icon and the end time.
                        if (vipCard != null && vipCard.getIsVipCard() != 0 && vipCard.getName() != null) {
                            PrefsManager.getInstance().putString("USER_VIP_CARD_NAME", vipCard.getName());
                            PrefsManager.getInstance().putString("USER_VIP_CARD_ICON", valueOrEmpty(vipCard.getCardCover()));
                            try {
                                PrefsManager.getInstance().putLong("USER_VIP_CARD_END_TIME", Long.parseLong(vipCard.getEndTime()));
                            } catch (NumberFormatException e) {
                                PrefsManager.getInstance().putLong("USER_VIP_CARD_END_TIME", 0L);
                            }
                        } else {
                            PrefsManager.getInstance().putString("USER_VIP_CARD_NAME", "");
                            PrefsManager.getInstance().putString("USER_VIP_CARD_ICON", "");
                            PrefsManager.getInstance().putLong("USER_VIP_CARD_END_TIME", 0L);
                        }
                        // Posted after all the prefs writes, so listeners see the new values.
                        EventBus.getDefault().post(new EBAccountEvent(1));
                    }
                });
    }

    private static String valueOrZero(String value) {
        return value == null ? "0" : value;
    }

    private static String valueOrEmpty(String value) {
        return value == null ? "" : value;
    }

    public void getUserGift(int page, ApiCallback<GiftRecord> callback) {
        ApiClient.getInstance().getService().fetchGiftRecords(UserSession.getAccessToken(), page).enqueue(callback);
    }

    public void getUserTicketNum(ApiCallback<UserTicketNum> callback) {
        ApiClient.getInstance().getService().fetchTicketCount(UserSession.getAccessToken()).enqueue(callback);
    }

    /**
     * @param num 赠送张数，"all" 为全部
     */
    public void sendTicket(String bookId, String num, ApiCallback<Common> callback) {
        ApiClient.getInstance().getService().giveBookTicket(UserSession.getAccessToken(), bookId, num).enqueue(callback);
    }

    public static String getTicketString(UserTicketNum ticketNum) {
        int count = 0;
        if (ticketNum != null && ticketNum.getData() != null) {
            // A null ticketNum or null data leaves count at 0, which gives "剩余推荐票：0张".
            count = ticketNum.getData().getTicket_num();
        }
        return "剩余推荐票：" + count + "张";
    }

    /**
     * 按月分组：每月的第一条记录为类型 1（带月份标题），其余为类型 0
     */
    public static void setGroup(List<GiftRecord.DataBean.BuyGiftsBean> gifts) {
        String lastMonth = null;
        // Changes the list in place. Example: months A, A, B give types 1, 0, 1, while A, B, A
        // give 1, 1, 1. A null month is always type 1 because it never equals lastMonth.
        for (GiftRecord.DataBean.BuyGiftsBean gift : gifts) {
            String month = gift.getBuy_ym();
            gift.setType(month != null && month.equals(lastMonth) ? 0 : 1);
            lastMonth = month;
        }
    }
}
