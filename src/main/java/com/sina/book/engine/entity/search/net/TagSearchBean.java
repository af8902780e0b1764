/*
 * Carries one book record from a search as flat mutable fields, with a getter and setter per field
 * and a nested author record type. Almost every value, including prices, times, flags and counts,
 * is held as a String exactly as received, so callers parse or compare the text themselves;
 * word_count is the lone primitive. Only the two lists, the discount object and board_list start
 * non-null, and every getter returns the stored reference itself, so changes made through a
 * returned list or DiscountInfo show up in this object.
 */
package com.sina.book.engine.entity.search.net;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TagSearchBean {

    /**
     * These identity and text fields all start null and, with Gson, stay null when their key is
     * absent from the data.
     */
    private String book_id;
    private String book_name;
    private String short_name;
    private String uid;
    private String intro;
    private String short_intro;
    private String cover;
    private String pinyin_index;
    private String keyword;
    /**
     * The incoming key is status but the value lives in statusX. Renaming the Java field is
     * harmless, but changing the annotation string breaks the mapping, and adding another field
     * that maps to status would make Gson reject the class for declaring that key twice.
     */
    @SerializedName("status")
    private String statusX;
    private String checked;
    private String kind;
    /**
     * charge_mode and charge_mode_price are independent strings; nothing here keeps them
     * consistent with price or sale_price.
     */
    private String cate_id;
    private String charge_mode;
    private String charge_mode_price;

    /**
     * Prices are kept as text, so any arithmetic needs an explicit parse, which can fail on empty,
     * null or malformed values.
     */
    private String price;
    private String sale_price;
    private String copyright_id;
    private String obid;
    /**
     * The is_* fields here are strings rather than booleans, so tests on them are string
     * comparisons and must allow for null.
     */
    private String cp_show;
    private String is_publish;
    private String is_vip;
    private String searchable;
    private String show_status;
    /**
     * Timestamps are raw strings with no format enforced here, so comparing or sorting them
     * depends on whatever form the data uses.
     */
    private String create_time;
    private String update_time;
    private String free_chapter_update_time;
    private String vip_chapter_update_time;
    private String online_time;
    private String src;
    private String sina_id;
    private String sole_key;
    private String channel_type;
    private String is_voucher;
    private String cp_status;
    private String is_pub_voucher;
    private String role;

    /**
     * Under Gson's default naming the field name is the key, so these upper-case names must stay
     * spelled exactly as they are.
     */
    private String ISBN;
    private String ISBN13;
    /**
     * This is the only primitive field, so it reads 0 when the key is absent. With Gson, a value
     * that cannot be read as an integer makes parsing fail instead of being stored as text, as the
     * neighbouring fields would be.
     */
    private int word_count;
    /**
     * chapter_count is text even though word_count is numeric, so the two cannot be combined
     * without parsing this one first.
     */
    private String chapter_count;
    private String last_chapter_id;
    private String boxing;
    private String check_type;
    private String is_signed;
    private String recomend_intro;

    private String author_name;
    private String status_name;
    private String cate_name;
    private String book_url;
    /**
     * Both lists start empty, so callers can iterate without a null check when the key is missing.
     * An explicit null in the data, or a null passed to a setter, still replaces them with null.
     */
    private List<String> tag_list = new ArrayList<>();
    private List<String> tags = new ArrayList<>();

    /**
     * This starts as a DiscountInfo carrying its own defaults, so getDiscount_info() returns a
     * usable object when no discount data arrived; setDiscount_info(null) removes that guarantee.
     */
    private DiscountInfo discount_info = new DiscountInfo();

    /**
     * This defaults to an empty string rather than null, unlike the other text fields.
     */
    private String board_list = "";

    /**
     * With an explicit no-arg constructor, Gson creates instances through it, so the field
     * initializers above run and their defaults hold for any missing key.
     */
    public TagSearchBean() {
    }

    public String getBoard_list() {
        return board_list;
    }

    public void setBoard_list(String board_list) {
        this.board_list = board_list;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getShort_intro() {
        return short_intro;
    }

    public void setShort_intro(String short_intro) {
        this.short_intro = short_intro;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPinyin_index() {
        return pinyin_index;
    }

    public void setPinyin_index(String pinyin_index) {
        this.pinyin_index = pinyin_index;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * The accessors keep the statusX name, so the bean property name and the incoming key differ.
     */
    public String getStatusX() {
        return statusX;
    }

    public void setStatusX(String statusX) {
        this.statusX = statusX;
    }

    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCharge_mode() {
        return charge_mode;
    }

    public void setCharge_mode(String charge_mode) {
        this.charge_mode = charge_mode;
    }

    public String getCharge_mode_price() {
        return charge_mode_price;
    }

    public void setCharge_mode_price(String charge_mode_price) {
        this.charge_mode_price = charge_mode_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getCopyright_id() {
        return copyright_id;
    }

    public void setCopyright_id(String copyright_id) {
        this.copyright_id = copyright_id;
    }

    public String getObid() {
        return obid;
    }

    public void setObid(String obid) {
        this.obid = obid;
    }

    public String getCp_show() {
        return cp_show;
    }

    public void setCp_show(String cp_show) {
        this.cp_show = cp_show;
    }

    public String getIs_publish() {
        return is_publish;
    }

    public void setIs_publish(String is_publish) {
        this.is_publish = is_publish;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getSearchable() {
        return searchable;
    }

    public void setSearchable(String searchable) {
        this.searchable = searchable;
    }

    public String getShow_status() {
        return show_status;
    }

    public void setShow_status(String show_status) {
        this.show_status = show_status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getFree_chapter_update_time() {
        return free_chapter_update_time;
    }

    public void setFree_chapter_update_time(String free_chapter_update_time) {
        this.free_chapter_update_time = free_chapter_update_time;
    }

    public String getVip_chapter_update_time() {
        return vip_chapter_update_time;
    }

    public void setVip_chapter_update_time(String vip_chapter_update_time) {
        this.vip_chapter_update_time = vip_chapter_update_time;
    }

    public String getOnline_time() {
        return online_time;
    }

    public void setOnline_time(String online_time) {
        this.online_time = online_time;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getSina_id() {
        return sina_id;
    }

    public void setSina_id(String sina_id) {
        this.sina_id = sina_id;
    }

    public String getSole_key() {
        return sole_key;
    }

    public void setSole_key(String sole_key) {
        this.sole_key = sole_key;
    }

    public String getChannel_type() {
        return channel_type;
    }

    public void setChannel_type(String channel_type) {
        this.channel_type = channel_type;
    }

    public String getIs_voucher() {
        return is_voucher;
    }

    public void setIs_voucher(String is_voucher) {
        this.is_voucher = is_voucher;
    }

    public String getCp_status() {
        return cp_status;
    }

    public void setCp_status(String cp_status) {
        this.cp_status = cp_status;
    }

    public String getIs_pub_voucher() {
        return is_pub_voucher;
    }

    public void setIs_pub_voucher(String is_pub_voucher) {
        this.is_pub_voucher = is_pub_voucher;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getISBN() {
        return ISBN;
    }

    public void setISBN(String ISBN) {
        this.ISBN = ISBN;
    }

    public String getISBN13() {
        return ISBN13;
    }

    public void setISBN13(String ISBN13) {
        this.ISBN13 = ISBN13;
    }

    /**
     * This returns 0 when the key never arrived, which cannot be told apart from a real zero
     * count.
     */
    public int getWord_count() {
        return word_count;
    }

    public void setWord_count(int word_count) {
        this.word_count = word_count;
    }

    public String getChapter_count() {
        return chapter_count;
    }

    public void setChapter_count(String chapter_count) {
        this.chapter_count = chapter_count;
    }

    public String getLast_chapter_id() {
        return last_chapter_id;
    }

    public void setLast_chapter_id(String last_chapter_id) {
        this.last_chapter_id = last_chapter_id;
    }

    public String getBoxing() {
        return boxing;
    }

    public void setBoxing(String boxing) {
        this.boxing = boxing;
    }

    public String getCheck_type() {
        return check_type;
    }

    public void setCheck_type(String check_type) {
        this.check_type = check_type;
    }

    public String getIs_signed() {
        return is_signed;
    }

    public void setIs_signed(String is_signed) {
        this.is_signed = is_signed;
    }

    public String getRecomend_intro() {
        return recomend_intro;
    }

    public void setRecomend_intro(String recomend_intro) {
        this.recomend_intro = recomend_intro;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getBook_url() {
        return book_url;
    }

    public void setBook_url(String book_url) {
        this.book_url = book_url;
    }

    /**
     * This returns the live list, not a copy: adding to it changes this bean, and it may be null
     * after setTag_list(null).
     */
    public List<String> getTag_list() {
        return tag_list;
    }

    /**
     * This stores the caller's list by reference, so any later change the caller makes to that
     * list is visible here.
     */
    public void setTag_list(List<String> tag_list) {
        this.tag_list = tag_list;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * This returns the shared DiscountInfo instance, so setters called on the result update this
     * bean's discount data.
     */
    public DiscountInfo getDiscount_info() {
        return discount_info;
    }

    public void setDiscount_info(DiscountInfo discount_info) {
        this.discount_info = discount_info;
    }


    /**
     * A nested static author record with the same accessor pattern; because it is static, it can
     * be built and filled without a TagSearchBean instance.
     */
    public static class AuthorsBean {

        /**
         * All six fields are strings with no defaults, so each stays null unless it is set or
         * present in the data.
         */
        private String author_id;
        private String author_name;
        private String sina_user_id;
        private String weibo_address;
        private String author_intro;
        private String retrieval;

        public String getAuthor_id() {
            return author_id;
        }

        public void setAuthor_id(String author_id) {
            this.author_id = author_id;
        }

        public String getAuthor_name() {
            return author_name;
        }

        public void setAuthor_name(String author_name) {
            this.author_name = author_name;
        }

        public String getSina_user_id() {
            return sina_user_id;
        }

        public void setSina_user_id(String sina_user_id) {
            this.sina_user_id = sina_user_id;
        }

        public String getWeibo_address() {
            return weibo_address;
        }

        public void setWeibo_address(String weibo_address) {
            this.weibo_address = weibo_address;
        }

        public String getAuthor_intro() {
            return author_intro;
        }

        public void setAuthor_intro(String author_intro) {
            this.author_intro = author_intro;
        }

        public String getRetrieval() {
            return retrieval;
        }

        public void setRetrieval(String retrieval) {
            this.retrieval = retrieval;
        }
    }


}
