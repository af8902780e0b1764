/*
 * Sends book search, tag search, tag list and suggestion requests with the current access token.
 * searchConfig merges the book search into one list for the caller, adding the tag search on a
 * first page when config.isConfig() is false. It starts both requests at once, and their callbacks
 * share a result list and counters held in final arrays. Whichever request finishes last delivers
 * the merged list, the summed total and a no-more flag. Paged searches ask for 20 items at a time.
 */
package com.sina.book.engine.model.search;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.base.BaseActivity;
import com.sina.book.callback.DataCallback;
import com.sina.book.callback.RequestFailureCallback;
import com.sina.book.engine.entity.search.SearchConfig;
import com.sina.book.engine.entity.search.SearchItem;
import com.sina.book.engine.entity.search.TagListBean;
import com.sina.book.engine.entity.search.net.SearchResult;
import com.sina.book.engine.entity.search.net.SearchSuggestBean;
import com.sina.book.engine.entity.search.net.SearchTagBean;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.user.UserSession;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SearchResultModel {
    /**
     * 获取搜索结果
     *
     * @param key  搜索关键字
     * @param sex  性别
     * @param page 页
     */
    public void getSearchResultData(String key, int sex, int preference, int page,
                                    ApiCallback<SearchResult> callback, RequestFailureCallback failureCallback) {
        // Only this overload and getSearchSuggestBean touch the failure listener; the other search
        // methods leave whatever listener the callback already has.
        callback.setCallBackFailListener(failureCallback);
        // The four filter fields are sent as empty strings.
        ApiClient.getInstance().getService().searchBooks(
                "", "", "", "",
                UserSession.getAccessToken(),
                key, "", sex, preference, page, 20).enqueue(callback);
    }


    /**
     * 获取搜索标签搜索
     *
     */
    public void getSearchTag(String key,
                             ApiCallback<SearchTagBean> callback) {
        ApiClient.getInstance().getService().searchTagDan(
                key,
                UserSession.getAccessToken()).enqueue(callback);
    }

    public void getSearchResultData(String vip, String message, String cate,
                                    String kind, String key, int sex, int preference, int page,
                                    ApiCallback<SearchResult> callback) {
        ApiClient.getInstance().getService().searchBooks(
                vip, message, cate, kind,
                UserSession.getAccessToken(),
                key, "", sex, preference, page, 20).enqueue(callback);
    }

    /**
     * Sex is sent as 1 for a male user and 2 otherwise. Preference comes from the stored
     * PREFERENCES_USER_FAVOR value, or 0 if unset; filters, key and page come from config.
     */
    public void getSearchResultData(SearchConfig config, ApiCallback<SearchResult> callback) {
        ApiClient.getInstance().getService().searchBooks(
                config.getVip(), config.getDiscount(), config.getStatus(), config.getcate(),
                UserSession.getAccessToken(),
                config.getKey(), "", UserSession.isMale() ? 1 : 2, PrefsManager.getInstance().getInt("PREFERENCES_USER_FAVOR", 0), config.getPage(), 20).enqueue(callback);
    }


    public void getTagList(String tag, int page,
                           ApiCallback<TagListBean> callback) {
        ApiClient.getInstance().getService().searchTags(
                tag,
                UserSession.getAccessToken(),
                "" + page, "20").enqueue(callback);
    }

    public static List<String> getTags(SearchResult.DataBean data) {
        return new ArrayList<>();
    }

    public static String getDiscount(SearchResult.DataBean data) {
        return "";
    }

    public static String getDiscount_time(SearchResult.DataBean data) {
        return "";
    }

    public static String getTopListinfo(SearchResult.DataBean data) {
        return "";
    }

    public void searchConfig(final BaseActivity activity, final SearchConfig config, final DataCallback<List<SearchItem>> callback) {
        final List<SearchItem> cache = new ArrayList<>();
        // Two finished requests are awaited only on page 1 when config.isConfig() is false,
        // because the tag search runs only then; otherwise only the book search is awaited.
        final int allCount = config.getPage() == 1 && !config.isConfig() ? 2 : 1;
        // count[0] counts finished requests and count[1] sums the totals the responses report.
        // Arrays are used because the anonymous callbacks can only capture effectively final
        // locals, but they can still change an array element.
        final int[] count = {0, 0};
        // Set when a book page returns fewer than 20 items, the page size, and handed to the
        // caller as the noMore text.
        final boolean[] noMore = {false};

        getSearchResultData(config, new ApiCallback<SearchResult>() {
            @Override
            public void success(Call<SearchResult> call, Response<SearchResult> response) {
                List<SearchItem> temp = SearchItemModel.trans(response.body().getNow_time(), response.body().getData());
                // Both callbacks append to the same cache in arrival order, so when both requests
                // run, book results and tag results may come in either order.
                cache.addAll(temp);
                if (config.getPage() == 1 && response.body().getTotal() == 0) {//如果顶部  没有搜索结果
                    cache.add(SearchItemModel.create(8, "大家都在搜"));
                }

                if (temp.size() < 20) noMore[0] = true;
                count[1] = count[1] + response.body().getTotal();


                //对搜索进行上报

                activity.getActionLogger().setPageTitle(config.getKey());
                // The page title, page params and the total, full-match and page values go to the
                // activity's logger on every page. The global search event below is tracked only
                // for page 1.
                activity.getActionLogger().setPageParams(new String[]{config.getKey()});
                activity.getActionLogger().setParams(
                        new String[]{"total", "full", "page"},
                        new String[]{"" + response.body().getTotal(), "" + response.body().getFull_match_count(), "" + config.getPage()});

                if (config.getPage() == 1)
                    ActionLogger.getInstance().trackEventWithParams("search", "搜索", new String[]{
                            "total", "full", "key"}, new String[]{"" + response.body().getTotal(),
                            "" + response.body().getFull_match_count(), config.getKey()});

            }


            @Override
            public void mustRun(Call<SearchResult> call) {
                super.mustRun(call);
                count[0]++;
                // Only the call that brings count[0] up to allCount delivers. On page 1 with a
                // non-empty cache, a type 0 row carrying the summed total is added last, e.g. "35"
                // for 30 books and 5 tags.
                if (count[0] == allCount) {
                    if (cache.size() > 0 && config.getPage() == 1)
                        cache.add(SearchItemModel.create(0, "" + count[1]));
                    // All three calls are made every time in this order, even for an empty list.
                    // The onError call carries the noMore flag as text, such as "true" when the
                    // last book page was short.
                    callback.onSuccess(cache);
                    callback.onEmpty();
                    callback.onError("noMore", "" + noMore[0]);
                }
            }

            @Override
            public void other(Call<SearchResult> call, Response<SearchResult> response) {

            }

            @Override
            public void onFailure(Call<SearchResult> call, Throwable t) {
                // A failure still counts as a finished request, so the caller is notified even if
                // this request fails; a failed later page is then asked for again by the next
                // load-more.
                mustRun(call);
                // Page 1 is left as it is, so the page never drops below 1.
                if (config.getPage() > 1) {
                    config.setPage(config.getPage() - 1);
                }
            }
        });

        if (config.getPage() == 1 && !config.isConfig())
            getSearchTag(config.getKey(), new ApiCallback<SearchTagBean>() {
                @Override
                public void success(Call<SearchTagBean> call, Response<SearchTagBean> response) {
                    // Tag hits become type 3 items and book-list hits type 6 items. Both use this
                    // response's now_time for their discount countdowns.
                    List<SearchItem> list = SearchItemModel.trans(response.body().getNow_time(), response.body().getData().getTag_search(), true);
                    List<SearchItem> books = SearchItemModel.trans(response.body().getNow_time(), response.body().getData().getBook_list_search(), false);
                    cache.addAll(list);
                    cache.addAll(books);
                    // Each non-empty group is followed by two marker rows. Tag items get types 2
                    // and 4 carrying the search key, and book-list items get types 5 and 7 with
                    // empty text.
                    if (list.size() > 0) {
                        cache.add(SearchItemModel.create(2, config.getKey()));
                        cache.add(SearchItemModel.create(4, config.getKey()));
                    }
                    if (books.size() > 0) {
                        cache.add(SearchItemModel.create(5, ""));
                        cache.add(SearchItemModel.create(7, ""));
                    }
                    // The tag count joins count[1], so the summary row shows book and tag totals
                    // together.
                    count[1] = count[1] + response.body().getTag_count();

                }

                @Override
                public void mustRun(Call<SearchTagBean> call) {
                    super.mustRun(call);
                    count[0]++;
                    // Same completion check as in the book search callback; whichever of the two
                    // requests finishes second runs it.
                    if (count[0] == allCount) {
                        if (cache.size() > 0 && config.getPage() == 1)
                            cache.add(SearchItemModel.create(0, "" + count[1]));
                        callback.onSuccess(cache);
                        callback.onEmpty();
                        callback.onError("noMore", "" + noMore[0]);
                    }
                }

                @Override
                public void other(Call<SearchTagBean> call, Response<SearchTagBean> response) {

                }

                @Override
                public void onFailure(Call<SearchTagBean> call, Throwable t) {
                    // A failed tag search still counts toward allCount, so the book results are
                    // delivered without tag items.
                    mustRun(call);
                }
            });
    }

    public void getSearchSuggestBean(String key,
                                     ApiCallback<SearchSuggestBean> callback) {
        // The failure listener is cleared before the request is queued, so no listener set earlier
        // on this callback is kept.
        callback.setCallBackFailListener(null);
        ApiClient.getInstance().getService().fetchSearchSuggestions(key).enqueue(callback);
    }
}
