/*
 * Thin model behind the book detail page's widgets: each instance method starts one asynchronous
 * request through the shared ApiClient service and hands the supplied ApiCallback to Retrofit's
 * enqueue, so results arrive on that callback rather than as return values. The gift, gift-sending
 * and fan calls read the current access token from UserSession at call time. Two static converters
 * turn the reward and gift-list responses into the BookVoteBean and TicketOrGift types, returning
 * null when anything in the response is missing. getFansWithGiftListBeans picks the fans or the
 * gifts endpoint by mode, tags each row with a type, and forwards every outcome to a plain
 * CustomInterface.
 */
package com.sina.book.engine.model.bookdetail;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.engine.entity.custom.BookVoteBean;
import com.sina.book.engine.entity.custom.FanstrendsInfo;
import com.sina.book.engine.entity.custom.user.TicketOrGift;
import com.sina.book.engine.entity.net.Common;
import com.sina.book.engine.entity.net.book.AuthorBooks;
import com.sina.book.engine.entity.net.book.BookDetailReward;
import com.sina.book.engine.entity.net.book.ChaptersForDetail;
import com.sina.book.engine.entity.net.fanswithgift.BookFansList;
import com.sina.book.engine.entity.net.fanswithgift.BookFansUser;
import com.sina.book.engine.entity.net.fanswithgift.BookGiftList;
import com.sina.book.engine.entity.net.fanswithgift.FansWithGiftListBean;
import com.sina.book.engine.entity.net.fanswithgift.GiftList;
import com.sina.book.utils.user.UserSession;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class BookWidgetModel {

    public void getAuthorBooks(String authorId,int page, ApiCallback<AuthorBooks>callback){
        ApiClient.getInstance().getService().fetchAuthorBooks(authorId,page,10).enqueue(callback);

    }

    public void getChapterList(String book_id, int page, ApiCallback<ChaptersForDetail> callback){
        ApiClient.getInstance().getService().fetchChaptersPage(book_id,page,300).enqueue(callback);
    }
    public void getBookReword(String book_id, ApiCallback<BookDetailReward> callback){
        ApiClient.getInstance().getService().fetchBookReward(book_id).enqueue(callback);
    }
    /**
     * Builds a BookVoteBean from a reward response: ticket count becomes recommend_count,
     * gift_give_times becomes gift_count, fan_num becomes fans_count, and each newest fan gift
     * becomes one FanstrendsInfo. Any exception, such as null data, a null newest_fan_gifts list
     * or a null give_type, makes the method return null instead of a half-filled bean, so callers
     * must check for null.
     */
    public static BookVoteBean getFromBookDetailReward(BookDetailReward bookReward){

        BookVoteBean bookVoteBean=null;

        try{
            bookVoteBean= new BookVoteBean();
            bookVoteBean.setRecommend_count(bookReward.getData().getTicket_num());
            bookVoteBean.setGift_count(bookReward.getData().getGift_give_times());
            bookVoteBean.setFans_count(bookReward.getData().getFan_num());

            List<FanstrendsInfo> fanstrendsInfos=new ArrayList<>();
            for(BookDetailReward.DataBean.NewestFanGiftsBean item:bookReward.getData().getNewest_fan_gifts()){
                FanstrendsInfo f=new FanstrendsInfo();
                f.setNick(item.getUsername());
                f.setCount(item.getGive_num());
                // A give_type of "2" gets an empty cover and keeps no icon; any other value copies
                // gift_icon_img_url. For example, a row with give_type "2" and an icon URL still
                // ends up with cover "".
                f.setCover(item.getGive_type().equals("2")?"":item.getGift_icon_img_url());
                fanstrendsInfos.add(f);
            }

            bookVoteBean.setFanstrendsInfos(fanstrendsInfos);

        }catch (Exception e){
            return null;
        }
        return bookVoteBean;
    }

    /**
     * The gift catalogue is requested with the access token read at call time, so a user who is
     * not logged in sends whatever token UserSession holds then.
     */
    public void getGiftList( ApiCallback<GiftList> callback){
        ApiClient.getInstance().getService().fetchGiftList(UserSession.getAccessToken()).enqueue(callback);
    }

    public void sendGift(String book_id, String gift_id, String num, ApiCallback<Common> callback){
        ApiClient.getInstance().getService().giveBookGift(UserSession.getAccessToken(),book_id,gift_id,num).enqueue(callback);
    }

    /**
     * Maps each gift to a TicketOrGift: name becomes title, price is stored as count, and ticket
     * is always false so these entries read as gifts. An empty gift array gives an empty list; any
     * exception, such as null data, discards the partial list and returns null.
     */
    public static List<TicketOrGift> getFromGiftList(GiftList giftList){
        List<TicketOrGift> vote=null;

        try{

            vote = new ArrayList<>();

            for(GiftList.DataBean.GiftsBean giftsBean:giftList.getData().getGifts()){

                TicketOrGift ticketOrGift=new TicketOrGift();

                ticketOrGift.setTitle(giftsBean.getName());
                ticketOrGift.setCount(giftsBean.getPrice());
                ticketOrGift.setCover_url(giftsBean.getIcon_img_url());
                ticketOrGift.setId(giftsBean.getId());
                ticketOrGift.setTicket(false);
                vote.add(ticketOrGift);
            }

        }catch (Exception e){
            return null;
        }
        return vote;
    }

    public void getBookFansUserInfo(String bookId,ApiCallback<BookFansUser>callback){
        ApiClient.getInstance().getService().fetchBookFanUser(UserSession.getAccessToken(),bookId).enqueue(callback);
    }

    public void getUserFansList(int page,ApiCallback<com.sina.book.engine.entity.net.user.FansLevel>callback){
        ApiClient.getInstance().getService().fetchUserFansList(UserSession.getAccessToken(),page).enqueue(callback);
    }

    /**
     * Callback with the same four hooks as ApiCallback but without Retrofit types, so callers of
     * getFansWithGiftListBeans get the merged bean list and the is_last_page flag directly.
     */
    public interface CustomInterface{
        void success(List<FansWithGiftListBean>list,int is_last_page);
        void other(String errorInfo);
        void onFailure();
        void mustRun();
    }
    /**
     * Mode 0 loads the book's fan list and ignores sortType; any other mode loads the gift list
     * with sortType. Rows are stamped type 0 for fans and 1 for gifts, so a shared list adapter
     * can tell them apart.
     */
    public void getFansWithGiftListBeans(String bookId,int mode,String sortType, int page,final CustomInterface callback){
        if(mode==0){
            ApiClient.getInstance().getService().fetchBookFans(UserSession.getAccessToken(),bookId,page).enqueue(new ApiCallback<BookFansList>() {
                @Override
                public void success(Call<BookFansList> call, Response<BookFansList> response) {
                   // Every row is stamped before callback.success runs, so the receiver never sees
                   // an untyped item.
                   List<FansWithGiftListBean> list= response.body().getData().getBook_fans().getList();
                   for(FansWithGiftListBean item : list){
                       item.setType(0);
                   }
                    callback.success(list,response.body().getData().getBook_fans().getIs_last_page());
                }
                @Override
                public void other(Call<BookFansList> call, Response<BookFansList> response) {
                    // The super call keeps ApiCallback's default handling before the server's
                    // status message is passed on as plain text.
                    super.other(call, response);
                    callback.other(response.body().getStatus().getMsg());
                }
                @Override
                public void onFailure(Call<BookFansList> call, Throwable t) {
                    super.onFailure(call, t);
                    callback.onFailure();
                }
                @Override
                public void mustRun(Call<BookFansList> call) {
                    super.mustRun(call);
                    callback.mustRun();
                }
            });
        }else{
            // Same flow as the fans branch, but it sends sortType and reads book_gifts instead of
            // book_fans.
            ApiClient.getInstance().getService().fetchBookGifts(UserSession.getAccessToken(),bookId,sortType,page).enqueue(new ApiCallback<BookGiftList>() {
                @Override
                public void success(Call<BookGiftList> call, Response<BookGiftList> response) {
                    List<FansWithGiftListBean> list = response.body().getData().getBook_gifts().getList();
                    for (FansWithGiftListBean item : list) {
                        item.setType(1);
                    }
                    callback.success(list,response.body().getData().getBook_gifts().getIs_last_page());
                }
                @Override
                public void other(Call<BookGiftList> call, Response<BookGiftList> response) {
                    super.other(call, response);
                    callback.other(response.body().getStatus().getMsg());
                }
                @Override
                public void onFailure(Call<BookGiftList> call, Throwable t) {
                    super.onFailure(call, t);
                    callback.onFailure();
                }
                @Override
                public void mustRun(Call<BookGiftList> call) {
                    super.mustRun(call);
                    callback.mustRun();
                }
            });
        }
    }
}
