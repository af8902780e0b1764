/*
 * Turns search responses into SearchItem rows for a result list. The trans methods walk a response
 * list and build one item per entry through createFromSearchResultData or createFromTagSearchBean.
 * Those fill title, cover, tags and discount text through the getTags, getDiscount and
 * getDiscount_time helpers. create builds bare items that carry only a type code and a text. All
 * methods are static and keep no state.
 */
package com.sina.book.engine.model.search;

import com.sina.book.engine.entity.search.SearchItem;
import com.sina.book.engine.entity.search.net.DiscountInfo;
import com.sina.book.engine.entity.search.net.SearchResult;
import com.sina.book.engine.entity.search.net.TagSearchBean;
import com.sina.book.utils.common.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchItemModel {
    /**
     * Types 0, 2, 4, 5, 7 and 8 are kept as given; any other type becomes 10, so create(3, "x")
     * yields an item of type 10.
     */
    public static SearchItem create(int type, String content) {

        SearchItem item;
        switch (type) {
            case 0:
            case 2:
            case 5:
            case 4:
            case 7:
            case 8:
                item = new SearchItem(type, content);
                break;
            default:
               item=new SearchItem(10,content);
        }
        return item;
    }

    /**
     * Builds the tag row in a fixed order: status name, then each comma-separated part of the tag
     * string, then the word count text and the category name. A null tag string only drops the
     * middle part, and null status, word count or category values are still added as null entries.
     */
    public static List<String> getTags(SearchResult.DataBean data){
        List<String> list = new ArrayList<>();
        list.add(data.getStatus_name());
        String[] temp;
        if (data.getTag() != null) {
            temp = data.getTag().split(",");
            if (temp.length > 0)
                list.addAll(Arrays.asList(temp));
        }
        list.add(data.getWord_count_desc());
        list.add(data.getCate_name());
        return list;
    }
    public static String  getTopListinfo(SearchResult.DataBean data ){
        return data.getBoard_list();
    }
    public static List<String> getTags(TagSearchBean data){
        List<String> list = new ArrayList<>();
        list.add(data.getStatus_name());
        if (data.getTag_list() != null) {
            list.addAll(data.getTag_list());
        }
        // Only counts above 10000 are shown, in units of 10000 with integer division: 253000 gives
        // "25万", while 10000 or less adds nothing.
        if (data.getWord_count() > 10000)
            list.add(data.getWord_count() / 10000 + "万");
        list.add(data.getCate_name());
        return list;
    }
    public static String  getTopListinfo(TagSearchBean data ){
        return data.getBoard_list();
    }

    /**
     * Returns an empty string when is_discount is "0". Otherwise it returns "限时" plus the
     * getDiscount text, followed by ":" and the remaining time to the discount end only when
     * TimeUtils returns non-empty text.
     */
    public static String getDiscount_time(String now_time,DiscountInfo info){
        StringBuffer sb = new StringBuffer();
        if (!"0".equals(info.getIs_discount())) {
            sb.append("限时" + getDiscount(info));
            String atime = TimeUtils.formatRemainingTime(now_time, info.getDiscount_etime());
            if (!"".equals(atime))
                sb.append(":" + atime);

        }
        return sb.toString();
    }

    /**
     * The discount is an integer in tenths: 0 gives "免费", 80 gives "8折", and 85 gives "8.5折"
     * through 85 / 10 and 85 % 10.
     */
    public static String getDiscount(DiscountInfo info){

        if ("0".equals(info.getIs_discount()))
            return "";
        if (info.getDiscount() == 0)
            return "免费";
        else if (info.getDiscount() % 10 == 0) {
            return info.getDiscount() / 10 + "折";
        } else
            return info.getDiscount() / 10 + "." + info.getDiscount() % 10 + "折";

    }

    public static SearchItem createFromSearchResultData(String now_time,SearchResult.DataBean data){
        SearchItem item =new SearchItem();
        // A full_match value of "1" gives type 1; anything else, including null, gives type 9.
        item.setType("1".equals(data.getFull_match())?1:9);
        item.setBookid(data.getBook_id());
        item.setTitle(data.getTitle());
        item.setAuthor(data.getCate_name()+"|"+data.getAuthor());
        item.setIntro(data.getIntro());
        item.setCover(data.getImg());
        item.setDiscount(getDiscount(data.getDiscount_info()));
        item.setDiscount_time(getDiscount_time(now_time,data.getDiscount_info()));
        item.setTopListInfo(getTopListinfo(data));
        item.setTags(getTags(data));
        item.setExtra(data.getFull_match_flag());
        return item;
    }
    public static SearchItem createFromTagSearchBean(String now_time,TagSearchBean data,boolean  tag){
        SearchItem item =new SearchItem();
        // The tag flag picks the type: true gives 3 and false gives 6. SearchResultModel passes
        // true for tag_search hits and false for book-list hits.
        item.setType(tag?3:6);
        item.setBookid(data.getBook_id());
        item.setTitle(data.getBook_name());
        item.setAuthor(data.getCate_name()+"|"+data.getAuthor_name());
        item.setIntro(data.getIntro());
        item.setCover(data.getCover());
        item.setDiscount(getDiscount(data.getDiscount_info()));
        item.setDiscount_time(getDiscount_time(now_time,data.getDiscount_info()));
        item.setTopListInfo(getTopListinfo(data));
        item.setTags(getTags(data));
        return item;
    }

    /**
     * A null list gives an empty list instead of null, so callers can add the result to another
     * list directly.
     */
    public static List<SearchItem> trans(String now_time,List<SearchResult.DataBean> data){
        List<SearchItem> list = new ArrayList<>();
        if(data !=null)
        for(SearchResult.DataBean item:data){
            list.add(createFromSearchResultData(now_time,item));
        }
        return list;
    }
    public static List<SearchItem> trans(String now_time,List<TagSearchBean> data,boolean  tag){
        List<SearchItem> list = new ArrayList<>();
        if(data !=null)
        for(TagSearchBean item:data){
            list.add(createFromTagSearchBean(now_time,item,tag));
        }
        return list;
    }
}
