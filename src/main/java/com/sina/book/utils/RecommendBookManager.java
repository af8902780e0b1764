/*
 * Supplies three recommended books for the shelf, chosen by the user's gender. Candidates come
 * from two sources: server results that fetchRecommendBooks stores as JSON under
 * recommend_books_tag, and bundled asset files whose names carry a book id and "boy" or "girl".
 * The singleton's constructor loads both sources once. getRecommendBooks merges them, and
 * bindRecommendCovers loads the first three covers into image views and writes their ids back to
 * the caller, falling back to three fixed ids when there are too few candidates.
 */
package com.sina.book.utils;

import android.content.Context;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.base.BaseApp;
import com.sina.book.engine.entity.custom.RecommendBookBean;
import com.sina.book.engine.entity.shelf.ShelfRecommend;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.utils.user.UserSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RecommendBookManager {

    private static RecommendBookManager instance;

    /** 缓存服务器数据 */
    private List<RecommendBookBean> cachedBooks;
    /** 本地男生书籍 */
    private List<RecommendBookBean> boyBooks;
    /** 本地女生书籍 */
    private List<RecommendBookBean> girlBooks;

    protected RecommendBookManager() {
        cachedBooks = new ArrayList<>();
        boyBooks = new ArrayList<>();
        girlBooks = new ArrayList<>();

        try {
            String[] fileList = BaseApp.context.getAssets().list("");
            for (String fileName : fileList) {
                // An asset qualifies when its name ends with "txt" and contains "bookinfo" plus
                // "boy" or "girl". The id is the text after the first "#" in the part before the
                // first "_", so "a#12345_boy_bookinfo.txt" gives "12345". A qualifying name
                // without "_" or "#" throws an index exception instead of being skipped.
                if (fileName.endsWith("txt") && fileName.contains("bookinfo")
                        && (fileName.contains("boy") || fileName.contains("girl"))) {
                    String bookIdString = fileName.substring(0, fileName.indexOf("_"));
                    String bookId = bookIdString.split("#")[1];
                    RecommendBookBean bookBean = new RecommendBookBean();
                    bookBean.setBid(bookId);
                    if (fileName.contains("boy")) {
                        bookBean.setGender("M");
                        boyBooks.add(bookBean);
                    }

                    // A name containing both "boy" and "girl" puts the same bean object in both
                    // lists, and its gender ends up as "F".
                    if (fileName.contains("girl")) {
                        bookBean.setGender("F");
                        girlBooks.add(bookBean);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        // 读取缓存中从服务器上读取的数据
        String json = PrefsManager.getInstance().getString("recommend_books_tag", "");
        // This JSON is only read here, so data saved later by fetchRecommendBooks reaches the next
        // instance, not this one.
        if (!json.equals("")) {
            cachedBooks.addAll((List<RecommendBookBean>) ApiClient.getGson().fromJson(json, new TypeToken<List<RecommendBookBean>>(){}.getType()));
        }
    }

    public static RecommendBookManager getInstance() {
        if (instance == null) {
            synchronized (RecommendBookManager.class) {
                if (instance == null) {
                    instance = new RecommendBookManager();
                }
            }
        }
        return instance;
    }

    public List<RecommendBookBean> getRecommendBooks() {
        List<RecommendBookBean> recommendBookBeans = new ArrayList<>();
        for (RecommendBookBean bean : cachedBooks) {
            // Cached beans whose gender matches the user ("M" for male, otherwise "F") come first.
            // A cached bean with a null gender throws here.
            if (bean.getGender().equals(UserSession.isMale()?"M":"F")) {
                recommendBookBeans.add(bean);
            }
        }

        // Local asset books, which carry only an id and no cover, top the list up when fewer than
        // three server books match. For example, 2 cached male books plus 5 boy assets give 7
        // candidates.
        if (recommendBookBeans.size() < 3) {
            if (UserSession.isMale()) {
                recommendBookBeans.addAll(boyBooks);
            } else {
                recommendBookBeans.addAll(girlBooks);
            }
        }



        // Fewer than three candidates even after topping up means null, which bindRecommendCovers
        // turns into the fixed ids.
        if (recommendBookBeans.size() < 3) {
            return null;
        }

        // The shuffle works on this fresh list, so the stored lists keep their order while each
        // call may pick a different three books.
        Collections.shuffle(recommendBookBeans);//数据洗牌

        return recommendBookBeans;
    }

    /**
     * bookIds needs at least three slots, and its first three entries are overwritten with the ids
     * of the covers shown.
     */
    public void bindRecommendCovers(Context context, ImageView headCover, ImageView secondCover, ImageView thirdCover, String[] bookIds) {
        List<RecommendBookBean> books = getRecommendBooks();
        if (books != null) {
            ImageLoader.loadBookCover(context, books.get(0).getBid(), books.get(0).getCover(), headCover);
            bookIds[0] = books.get(0).getBid();
            ImageLoader.loadBookCover(context, books.get(1).getBid(), books.get(1).getCover(), secondCover);
            bookIds[1] = books.get(1).getBid();
            ImageLoader.loadBookCover(context, books.get(2).getBid(), books.get(2).getCover(), thirdCover);
            bookIds[2] = books.get(2).getBid();
        } else {
            // The fallback books have no cover URL, so an empty string is passed.
            ImageLoader.loadBookCover(context, "5351228", "", headCover);
            bookIds[0] = "5351228";
            ImageLoader.loadBookCover(context, "5388183", "", secondCover);
            bookIds[1] = "5388183";
            ImageLoader.loadBookCover(context, "5396644", "", thirdCover);
            bookIds[2] = "5396644";

        }
    }

    public static void fetchRecommendBooks() {
        // Runs asynchronously. Girls' entries are added before boys' entries, and on failure
        // nothing is written, so the previously stored list stays in place.
        ApiClient.getInstance().getService().fetchRecommendShelf().enqueue(new ApiCallback<ShelfRecommend>() {
            @Override
            public void success(Call<ShelfRecommend> call, Response<ShelfRecommend> response) {
                ShelfRecommend shelfRecommend = response.body();
                ArrayList<RecommendBookBean> bookBeanArrayList = new ArrayList<>();
                for (ShelfRecommend.DataBean.RecommendBean bean : shelfRecommend.getData().getGirl()) {
                    RecommendBookBean bookBean = new RecommendBookBean();
                    bookBean.setBid(bean.getBook_id());
                    bookBean.setCover(bean.getCover());
                    bookBean.setGender("F");
                    bookBeanArrayList.add(bookBean);
                }

                for (ShelfRecommend.DataBean.RecommendBean bean : shelfRecommend.getData().getBoy()) {
                    RecommendBookBean bookBean = new RecommendBookBean();
                    bookBean.setBid(bean.getBook_id());
                    bookBean.setCover(bean.getCover());
                    bookBean.setGender("M");
                    bookBeanArrayList.add(bookBean);
                }

                PrefsManager.getInstance().putString("recommend_books_tag", ApiClient.getGson().toJson(bookBeanArrayList));
            }


            @Override
            public void onFailure(Call<ShelfRecommend> call, Throwable throwable) {

            }
        });
    }

}
