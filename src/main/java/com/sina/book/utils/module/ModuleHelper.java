/*
 * Turns module records (BookCityBean.DataBean) into view layouts and fills them from key/value
 * maps. createLayout picks a BaseModuleLayout subclass from the record's type. bindData then
 * parses the record's JSON payload with Gson into BannerItem, ModuleBookItem or a
 * BookListModuleBean and passes a map to layout.setData, so both calls should get the same record
 * for the parsed items to match the chosen layout. A record whose isRecomPush is 1 is routed by
 * recomType, and every other record by modelType. bindSecondBooks and createPageViews build the
 * same ModuleBookItem shape from ModelSecendBooks entries, either to update an existing layout or
 * to split a list into pages of five.
 */
package com.sina.book.utils.module;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sina.book.engine.entity.net.bookcity.BookCityBean;
import com.sina.book.engine.entity.net.bookcity.BookListModuleBean;
import com.sina.book.engine.entity.net.bookcity.BookModuleBean;
import com.sina.book.engine.entity.net.bookcity.ImageModuleBean;
import com.sina.book.engine.entity.net.bookcity.MenuModuleBean;
import com.sina.book.engine.entity.net.handpick.ModelSecendBooks;
import com.sina.book.ui.view.modulelayout.BannerHeadModuleLayout;
import com.sina.book.ui.view.modulelayout.BaseModuleLayout;
import com.sina.book.ui.view.modulelayout.BookListModuleLayout;
import com.sina.book.ui.view.modulelayout.GridBooksModuleLayout;
import com.sina.book.ui.view.modulelayout.GridImageModuleLayout;
import com.sina.book.ui.view.modulelayout.GridMenuMoudleLayout;
import com.sina.book.ui.view.modulelayout.ListBookModuleLayout;
import com.sina.book.ui.view.modulelayout.OneBookAndGridModuleLayout;
import com.sina.book.ui.view.modulelayout.OneBookAndTextListModuleLayout;
import com.sina.book.ui.view.modulelayout.OneBookWithNoticeAndMounthModuleLayout;
import com.sina.book.ui.view.modulelayout.OneBookWithNoticeModuleLayout;
import com.sina.book.ui.view.modulelayout.OneImageModuleLayout;
import com.sina.book.ui.view.modulelayout.ThreeBookAndTextListModuleLayout;
import com.sina.book.ui.view.modulelayout.model.BannerItem;
import com.sina.book.ui.view.modulelayout.model.ModuleBookItem;
import com.sina.book.ui.view.modulelayout.model.action.BookAction;
import com.sina.book.ui.view.modulelayout.model.action.BookDanAction;
import com.sina.book.ui.view.modulelayout.model.action.ExcerptAction;
import com.sina.book.ui.view.modulelayout.model.action.H5Action;
import com.sina.book.useraction.newactionlog.helper.PageActionHelper;
import com.sina.book.utils.common.Logger;
import com.sina.book.utils.common.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModuleHelper {

    /**
     * Keys of the map passed to a layout's setData, updateData or setDataWithOffset; the layout
     * side must use the same strings.
     */
    public static String dataKey = "data";
    public static String titleKey = "title";
    public static String maxKey = "max";
    public static String midKey = "mid";
    public static String sexKey = "sex";
    public static String isJumpKey = "isjump";
    public static String jumpUrlKey = "jumpurl";
    public static String jumpValueKey = "jumpvalue";

    /**
     * Returns a new layout for the record's type, or null when no case matches (for example
     * modelType 10, 13 or 14). Passing that null to bindData ends in a caught, logged exception.
     * Several types share a layout: modelType 3 and 4 both give GridImageModuleLayout, and
     * recomType 1, 2 and 4 all give OneBookWithNoticeModuleLayout.
     */
    public static BaseModuleLayout createLayout(Context context, BookCityBean.DataBean dataBean) {

        BaseModuleLayout layout = null;

        if (dataBean.getIsRecomPush() != 1) {
            switch (dataBean.getModelType()) {
                case 1:// 轮播广告
                    layout = new BannerHeadModuleLayout(context);
                    break;
                case 2:// 一图恢复
                    layout = new OneImageModuleLayout(context);
                    break;
                case 3://图标入口  + 推广位
                case 4://图标入口
                    layout = new GridImageModuleLayout(context);
                    break;
                // Both cover-grid types use the same three-column grid layout.
                case 5://封面展示
                case 6://封面展示（无简介）
                    layout = new GridBooksModuleLayout(context);
                    ((GridBooksModuleLayout) layout).setGridSpanCount(3);
                    break;
                case 7://1本大图书（有简介）
                    layout = new OneBookWithNoticeModuleLayout(context);
                    break;
                case 8://1本大图书（无简介）+ 纯文本列表
                    layout = new OneBookAndTextListModuleLayout(context);
                    break;
                case 9://大图书列表（单页）
                case 11://大图书列表（多页）
                    layout = new ListBookModuleLayout(context);
                    break;
                case 12://2本大图书 + 纯文本列表
                    layout = new ThreeBookAndTextListModuleLayout(context);
                    break;
                case 15:// 快捷入口
                    layout = new GridMenuMoudleLayout(context);
                    break;
                case 16://1本大图书（无简介）+ 封面展示
                    layout = new OneBookAndGridModuleLayout(context);
                    break;
            }

        } else {
            switch (dataBean.getRecomType()) {
                // 1本大图书（有简介）推荐 + 月票 + 无上限
                case 1://大图推荐
                case 2://大图月票
                case 4://大图限免
                    layout = new OneBookWithNoticeModuleLayout(context);
                    break;
                case 3://大图月票榜
                    layout = new OneBookWithNoticeAndMounthModuleLayout(context);
                    break;
                case 5://三图推荐
                case 7://三图限免
                    layout = new GridBooksModuleLayout(context);
                    ((GridBooksModuleLayout) layout).setGridSpanCount(3);
                    break;
                case 6://书单
                    layout = new BookListModuleLayout(context);
                    break;
            }
        }
        return layout;
    }

    /**
     * The JSON expected in dataBean.getData() follows the same type switch as createLayout: a list
     * of ImageModuleBean, BookModuleBean or MenuModuleBean, or a single BookListModuleBean for
     * recomType 6. Any exception, such as malformed JSON or a null layout, is caught and logged,
     * and setData is then not called. For a type with no case, setData still runs, but the map has
     * no dataKey entry.
     */
    public static void bindData(BaseModuleLayout layout, BookCityBean.DataBean dataBean, String sex) {
        try {
            Gson gson = new GsonBuilder().create();
            List items = new ArrayList();
            HashMap<String, Object> data = new HashMap();

            data.put(titleKey, dataBean.getName());
            // maxKey is present only when isJump is non-zero; isJump itself is always stored
            // below.
            if (dataBean.getIsJump() != 0)
                data.put(maxKey, dataBean.getShowMaxNum());
            data.put(sexKey, sex);

            data.put(isJumpKey, dataBean.getIsJump());
            data.put(jumpUrlKey, dataBean.getJumpUrl());

            // A null or empty module id leaves midKey out of the map rather than storing an empty
            // value.
            if (dataBean.getModelId() != null && !dataBean.getModelId().isEmpty()) {
                data.put(midKey, dataBean.getModelId());
            }
            if (dataBean.getIsRecomPush() != 1) {
                switch (dataBean.getModelType()) {
                    case 1://轮播广告
                    case 2://一图恢复
                    case 3://图标入口  + 推广位
                    case 4://图标入口
                        // Gson returns null for a null or empty payload, so the loop below then
                        // throws and the outer catch skips setData for this module.
                        List<ImageModuleBean> imageBeans = gson.fromJson(dataBean.getData(), new
                                TypeToken<List<ImageModuleBean>>() {
                                }.getType());
                        for (ImageModuleBean imageBean : imageBeans) {
                            BannerItem banner = new BannerItem();
                            banner.setCover(imageBean.getCover());
                            banner.setTitle(imageBean.getTitle());

                            // jumpUrl holds the jump kind: "h5" targets the image's url, and
                            // "book" parses jumpQuery as JumpBook JSON and targets its book id.
                            // Any other value leaves the banner without an action.
                            if ("h5".equals(imageBean.getJumpUrl())) {
                                //h5
                                banner.setAction(new H5Action(imageBean.getUrl()));
                            } else if ("book".equals(imageBean.getJumpUrl())) {
                                // book
                                ImageModuleBean.JumpBook jumpBook = gson.fromJson(imageBean.getJumpQuery(), ImageModuleBean.JumpBook.class);
                                banner.setAction(new BookAction(jumpBook.getBookId()));
                            }
                            items.add(banner);
                        }
                        data.put(dataKey, items);
                        break;
                    case 5://封面展示
                    case 6://封面展示（无简介）
                    case 7://1本大图书（有简介）
                    case 8://1本大图书（无简介）+ 纯文本列表
                    case 9://大图书列表（单页）
                    case 11://大图书列表（多页）
                    case 12://2本大图书 + 纯文本列表
                    case 16://1本大图书（无简介）+ 封面展示
                        // Book fields are copied one to one. The board name is set only when
                        // boardList exists, and the discount only when isDiscount is 1. The
                        // discount text and month price stay blank for every modelType record.
                        List<BookModuleBean> bookBeans = gson.fromJson(dataBean.getData(), new
                                TypeToken<List<BookModuleBean>>() {
                                }.getType());

                        for (BookModuleBean bookBean : bookBeans) {
                            ModuleBookItem book = new ModuleBookItem();
                            book.setAuthorName(bookBean.getAuthorName());
                            book.setCateName(bookBean.getCateName());
                            book.setBookName(bookBean.getShortName());
                            book.setCover(bookBean.getCover());
                            book.setIntro(bookBean.getIntro());
                            book.setTags(bookBean.getTags());
                            if (bookBean.getBoardList() != null){
                                book.setBoardName(bookBean.getBoardList().getName());
                            }
                            book.setDiscountText("");// 优惠活动
                            if (bookBean.getIsDiscount() == 1)
                                book.setDiscount(bookBean.getDiscount());
                            book.setBookId(bookBean.getBookId());

                            book.setMonthPrice("");// 月票数
                            book.setStatus(statusToCode(bookBean.getStatusnName()));
                            items.add(book);
                        }

                        data.put(dataKey, items);
                        break;
                    case 15:// 快捷入口
                        List<MenuModuleBean> menuBeans = gson.fromJson(dataBean.getData(), new
                                TypeToken<List<MenuModuleBean>>() {
                                }.getType());
                        for (MenuModuleBean menuBean : menuBeans) {
                            BannerItem banner = new BannerItem();
                            banner.setCover(menuBean.getCover());
                            banner.setTitle(menuBean.getTitle());
                            // With isH5 equal to 1, params is used as the URL; otherwise params
                            // names an in-app target.
                            if (menuBean.getIsH5() == 1) {
                                //h5

                                banner.setAction(new H5Action(menuBean.getParams()));
                            } else {
                                // A null params makes this String switch throw
                                // NullPointerException, which the outer catch logs and which skips
                                // setData. Unknown names leave the banner without an action.
                                // BookDanAction receives the sex passed into bindData.
                                switch (menuBean.getParams()) {
                                    case "book_dan":
                                        // book_dan
                                        banner.setAction(new BookDanAction(sex));
                                        break;
                                    case "book_excerpt":
                                        // book_excerpt
                                        banner.setAction(new ExcerptAction());
                                        break;
                                }
                            }
                            items.add(banner);
                        }
                        data.put(dataKey, items);
                        break;

                }
            } else {
                // recomTypes 1 to 5 and 7 all parse a book list; they differ only in the discount
                // text (type 4) and the month price (type 3).
                switch (dataBean.getRecomType()) {
                    // 1本大图书（有简介）推荐 + 月票 + 无上限
                    case 1:
                    case 2:
                    case 4:
                    case 3:
                    case 5:
                    case 7:
                        List<BookModuleBean> bookBeans = gson.fromJson(dataBean.getData(), new
                                TypeToken<List<BookModuleBean>>() {
                                }.getType());
                        for (BookModuleBean bookBean : bookBeans) {
                            ModuleBookItem book = new ModuleBookItem();
                            book.setAuthorName(bookBean.getAuthorName());
                            book.setCateName(bookBean.getCateName());
                            book.setBookName(bookBean.getShortName());
                            book.setCover(bookBean.getCover());
                            book.setIntro(bookBean.getIntro());
                            book.setTags(bookBean.getTags());
                            if (bookBean.getBoardList() != null){
                                book.setBoardName(bookBean.getBoardList().getName());
                            }
                            // With isDiscount 0 the discount value is not copied. The discount
                            // text set here is overwritten below on every path.
                            if (bookBean.getIsDiscount() == 0) {
                                book.setDiscountText("");// 优惠活动 一图月二图荐   三图月
                            } else {
                                book.setDiscount(bookBean.getDiscount());
                            }
                            book.setBookId(bookBean.getBookId());
                            book.setStatus(statusToCode(bookBean.getStatusnName()));// 状态

                            // Only recomType 4 with an active discount gets a countdown text.
                            // discountEndTime is multiplied by 1000 to match
                            // System.currentTimeMillis, so it is in seconds. A discount of 0 uses
                            // the 限时免费 text. A multiple of 10 is divided as an int, so 80 gives
                            // "限时8折…", and other values are divided as a float, so 85 gives
                            // "限时8.5折…".
                            if (dataBean.getRecomType() == 4 && bookBean.getIsDiscount() != 0) {
                                if (bookBean.getDiscount() == 0) {
                                    book.setDiscountText("限时免费：剩余" + TimeUtils.formatDuration(System.currentTimeMillis(), bookBean.getDiscountEndTime() * 1000L));
                                } else {
                                    if (bookBean.getDiscount() % 10 == 0) {
                                        book.setDiscountText("限时" + bookBean.getDiscount()/10 + "折：剩余" + TimeUtils.formatDuration(System.currentTimeMillis(), bookBean.getDiscountEndTime() * 1000L));
                                    } else {
                                        book.setDiscountText("限时" + (float)bookBean.getDiscount()/10 + "折：剩余" + TimeUtils.formatDuration(System.currentTimeMillis(), bookBean.getDiscountEndTime() * 1000L));
                                    }
                                }
                            } else {
                                book.setDiscountText("");
                            }
                            // Only recomType 3 carries a month price, read from the book's month
                            // pack. A null month pack throws, and the catch skips the whole
                            // module.
                            if (dataBean.getRecomType() == 3) {
                                book.setMonthPrice(bookBean.getMonthPackBean().getPrice());
                            } else {
                                book.setMonthPrice("");// 月票数 优惠活动 一图月二图荐   三图月
                            }

                            items.add(book);
                        }
                        data.put(dataKey, items);
                        break;
                    case 6://书单
                        // A book-list payload is one object rather than an array. Its list id is
                        // also stored under jumpValueKey as a one-element String array. A missing
                        // bookDanInfo throws into the catch.
                        BookListModuleBean bookListModuleBean = gson.fromJson(dataBean.getData(), BookListModuleBean.class);
                        // 添加扩展值
                        data.put(jumpValueKey, new String[]{bookListModuleBean.getBookDanInfo().getDanId()});
                        data.put(dataKey, bookListModuleBean);
                        break;
                }
            }

            // The map is cleared right after setData returns, so a layout that keeps this map
            // reference instead of reading it during setData sees it empty.
            layout.setData(data);
            data.clear();
        } catch (Exception e) {
            Logger.error(Logger.getCallerInfo() + "模块数据异常：" + e.getMessage());
        }
    }

    /**
     * Converts ModelSecendBooks entries into ModuleBookItems and hands them to layout.updateData
     * along with isUpdate. Only dataKey is put in the map, so no title, mid or jump values are
     * sent, and board names are not set. Unlike bindData there is no try block, so a null list or
     * a failing layout throws to the caller.
     */
    public static void bindSecondBooks(BaseModuleLayout layout, List<ModelSecendBooks.Data.Book> books, boolean isUpdate) {
        List items = new ArrayList();
        HashMap<String, Object> data = new HashMap();

        for (ModelSecendBooks.Data.Book bookBean : books) {
            ModuleBookItem book = new ModuleBookItem();
            book.setAuthorName(bookBean.getAuthor_name());
            book.setCateName(bookBean.getCate_name());
            book.setBookName(bookBean.getTitle());
            book.setCover(bookBean.getCover());
            book.setIntro(bookBean.getIntro());
            book.setTags(bookBean.getTags());
            book.setDiscountText("");// 优惠活动
            book.setBookId(bookBean.getBook_id());
            book.setMonthPrice("");// 月票数
            book.setStatus(statusToCode(bookBean.getStatus_name()));
            if (bookBean.getIs_discount() == 1)
                book.setDiscount(bookBean.getDiscount());
            items.add(book);
        }

        data.put(dataKey, items);
        layout.updateData(data, isUpdate);
        data.clear();

    }

    /**
     * Splits books into pages of five, each shown by a new ListBookModuleLayout carrying the
     * shared title and mid. Each page's offset is adapterOffset plus the number of pages already
     * built. With 12 books and adapterOffset 3, it returns three layouts holding 5, 5 and 2 books
     * at offsets 3, 4 and 5. An empty books list gives an empty result.
     */
    public static List<View> createPageViews(Context context, String moduleTitle, String midId, int adapterOffset, List<ModelSecendBooks.Data.Book> books, PageActionHelper pageActionHelper) {
        List<View> subViews = new ArrayList<>();

        List items = new ArrayList();
        HashMap<String, Object> data = new HashMap();
        data.put(titleKey, moduleTitle);
        data.put(midKey, midId);
        for (ModelSecendBooks.Data.Book bookBean : books) {
            ModuleBookItem book = new ModuleBookItem();
            book.setAuthorName(bookBean.getAuthor_name());
            book.setCateName(bookBean.getCate_name());
            book.setBookName(bookBean.getTitle());
            book.setCover(bookBean.getCover());
            book.setIntro(bookBean.getIntro());
            book.setTags(bookBean.getTags());
            book.setDiscountText("");// 优惠活动
            book.setBookId(bookBean.getBook_id());
            book.setMonthPrice("");// 月票数
            book.setStatus(statusToCode(bookBean.getStatus_name()));
            if (bookBean.getIs_discount() == 1)
                book.setDiscount(bookBean.getDiscount());
            items.add(book);
            // items and data are reused for every page, and items is cleared after each
            // setDataWithOffset call. A layout that kept the list reference would see it emptied
            // and then refilled by the next page.
            if (items.size() == 5) {
                ListBookModuleLayout moduleLayout = new ListBookModuleLayout(context);
                data.put(dataKey, items);
                moduleLayout.setDataWithOffset(data, adapterOffset + subViews.size());
                moduleLayout.setPageActionHelp(pageActionHelper);
                items.clear();
                subViews.add(moduleLayout);
            }
        }

        // Fewer than five leftover books form the final page. When the count is a multiple of five
        // this block is skipped, so no empty page is added.
        if (items.size() > 0) {
            ListBookModuleLayout moduleLayout = new ListBookModuleLayout(context);
            data.put(dataKey, items);
            moduleLayout.setDataWithOffset(data, adapterOffset + subViews.size());
            moduleLayout.setPageActionHelp(pageActionHelper);
            items.clear();
            subViews.add(moduleLayout);
        }

        return subViews;
    }

    /**
     * "连载中" gives "2", "已完结" gives "1", and any other text or null gives "0".
     */
    public static String statusToCode(String status) {
        String code = "0";
        if (status != null) {
            switch (status) {
                case "连载中":
                    code = "2";
                    break;
                case "已完结":
                    code = "1";
                    break;
                default:
                    code = "0";
                    break;
            }
        }

        return code;
    }

    /**
     * Reverses statusToCode for "1" and "2"; any other code gives an empty string, while a null
     * code returns "0".
     */
    public static String codeToStatus(String code) {
        String status = "0";
        if (code != null) {
            switch (code) {
                case "2":
                    status = "连载中";
                    break;
                case "1":
                    status = "已完结";
                    break;
                default:
                    status = "";
                    break;
            }
        }
        return status;
    }


}
