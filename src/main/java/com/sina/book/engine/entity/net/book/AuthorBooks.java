/*
 * Holds a response with a count and a list of book records, each with optional nested category and
 * author objects. Values reach these fields by reflection from matching JSON keys or through the
 * setters, and nothing is checked on the way in. The only logic is getCateWithAuthor, which reads
 * the nested CateBean and the first AuthorsBean to build one display string, so it gives a useful
 * result only after the record has been filled in.
 */
package com.sina.book.engine.entity.net.book;

import com.google.gson.annotations.SerializedName;
import com.sina.book.engine.entity.net.Common;

import java.util.List;

/**
 * Adds the data payload on top of what Common declares.
 */
public class AuthorBooks extends Common {

    /**
     * Null until set or filled from a data key, so callers must check it before reading count or
     * the list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The count field is stored separately from the list, so nothing keeps count equal to
     * data.size().
     */
    public static class DataBean {

        /**
         * Stored as given; a missing key leaves it at 0.
         */
        private int count;
        /**
         * Same field name as the outer data field but a different type; each JSON level is matched
         * to its own nested class.
         */
        private List<BookBean> data;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made by a caller show up in this
         * object.
         */
        public List<BookBean> getData() {
            return data;
        }

        /**
         * Stores the reference as passed; a null list is accepted.
         */
        public void setData(List<BookBean> data) {
            this.data = data;
        }

        /**
         * One book record. Almost every field is a String, including numeric-looking ones such as
         * price and chapter_count, so callers parse them themselves; a key missing from the input
         * leaves a String null and an int 0.
         */
        public static class BookBean {

            private String book_id;
            private String book_name;
            private String uid;
            private String intro;
            private String short_intro;
            private String cover;
            private String pinyin_index;
            private String keyword;
            /**
             * The annotation binds the JSON key status to this field, so renaming statusX in code
             * does not change the key that is read or written.
             */
            @SerializedName("status")
            private String statusX;
            private String kind;
            private String cate_id;
            private String charge_mode;
            private String charge_mode_price;
            private String price;
            private String sale_price;
            /**
             * These string fields are stored exactly as received, with no parsing or checks.
             */
            private String copyright_id;
            private String obid;
            private String cp_show;
            private String is_publish;
            private String is_vip;
            private String searchable;
            private String show_status;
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
            private String checked;
            private String role;
            private String short_name;
            /**
             * word_count is an int while chapter_count below is a String, so the two are read and
             * compared differently.
             */
            private int word_count;
            private String chapter_count;
            /**
             * Single category object whose name is read by getCateWithAuthor; null when absent.
             */
            private CateBean cate;
            private String boxing;
            private String check_type;
            private String is_signed;
            private String recomend_intro;
            private String last_chapter_id;
            private String status_name;
            /**
             * The counter and discount fields are primitive ints, so a missing key reads as 0 and
             * cannot be told apart from a real zero.
             */
            private int read_count;
            private int comment_count;
            private int is_discount;
            private int discount;
            /**
             * Start and end are separate ints; nothing here keeps the start before the end or sets
             * their unit.
             */
            private int discount_start_time;
            private int discount_end_time;
            private int discount_retain_second;
            private int discount_flag;
            private int book_discount;
            /**
             * May be null or empty; getCateWithAuthor reads only element 0.
             */
            private List<AuthorsBean> authors;
            /**
             * Plain list of strings; null when the key is absent.
             */
            private List<String> tags;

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
             * The accessor keeps the statusX name, while serialization still uses the status key
             * set by the annotation.
             */
            public String getStatusX() {
                return statusX;
            }

            public void setStatusX(String statusX) {
                this.statusX = statusX;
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

            public String getChecked() {
                return checked;
            }

            public void setChecked(String checked) {
                this.checked = checked;
            }

            public String getRole() {
                return role;
            }

            public void setRole(String role) {
                this.role = role;
            }

            public String getShort_name() {
                return short_name;
            }

            public void setShort_name(String short_name) {
                this.short_name = short_name;
            }

            public int getWord_count() {
                return word_count;
            }

            public void setWord_count(int word_count) {
                this.word_count = word_count;
            }

            /**
             * Returned as text; nothing here ensures it holds a number, so convert it with care.
             */
            public String getChapter_count() {
                return chapter_count;
            }

            public void setChapter_count(String chapter_count) {
                this.chapter_count = chapter_count;
            }

            public CateBean getCate() {
                return cate;
            }

            /**
             * Replacing or clearing the category changes the next getCateWithAuthor result, since
             * nothing is cached.
             */
            public void setCate(CateBean cate) {
                this.cate = cate;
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

            public String getLast_chapter_id() {
                return last_chapter_id;
            }

            public void setLast_chapter_id(String last_chapter_id) {
                this.last_chapter_id = last_chapter_id;
            }

            public String getStatus_name() {
                return status_name;
            }

            public void setStatus_name(String status_name) {
                this.status_name = status_name;
            }

            public int getRead_count() {
                return read_count;
            }

            public void setRead_count(int read_count) {
                this.read_count = read_count;
            }

            public int getComment_count() {
                return comment_count;
            }

            public void setComment_count(int comment_count) {
                this.comment_count = comment_count;
            }

            public int getIs_discount() {
                return is_discount;
            }

            public void setIs_discount(int is_discount) {
                this.is_discount = is_discount;
            }

            public int getDiscount() {
                return discount;
            }

            public void setDiscount(int discount) {
                this.discount = discount;
            }

            public int getDiscount_start_time() {
                return discount_start_time;
            }

            public void setDiscount_start_time(int discount_start_time) {
                this.discount_start_time = discount_start_time;
            }

            public int getDiscount_end_time() {
                return discount_end_time;
            }

            public void setDiscount_end_time(int discount_end_time) {
                this.discount_end_time = discount_end_time;
            }

            public int getDiscount_retain_second() {
                return discount_retain_second;
            }

            public void setDiscount_retain_second(int discount_retain_second) {
                this.discount_retain_second = discount_retain_second;
            }

            public int getDiscount_flag() {
                return discount_flag;
            }

            public void setDiscount_flag(int discount_flag) {
                this.discount_flag = discount_flag;
            }

            public int getBook_discount() {
                return book_discount;
            }

            public void setBook_discount(int book_discount) {
                this.book_discount = book_discount;
            }

            /**
             * Returns the live list; getCateWithAuthor reads element 0 from it.
             */
            public List<AuthorsBean> getAuthors() {
                return authors;
            }

            /**
             * Stores the list as passed, so a later getCateWithAuthor call uses whatever its first
             * element is at that time.
             */
            public void setAuthors(List<AuthorsBean> authors) {
                this.authors = authors;
            }

            public List<String> getTags() {
                return tags;
            }

            public void setTags(List<String> tags) {
                this.tags = tags;
            }

            /**
             * Builds category|author from the category name and the first author's name, each part
             * only when its name is non-null. For example cate_name Fantasy with first author Li
             * gives Fantasy|Li, only the category gives Fantasy, only the author gives Li, and
             * neither gives an empty string, never null.
             */
            public String getCateWithAuthor() {
                // Keeps no state between calls, so each call rebuilds the string from the current
                // fields.
                StringBuffer stringBuffer = new StringBuffer();
                // Records whether the category part was written, so the separator goes only
                // between two parts and never at the start.
                boolean isCate = false;
                // Both the CateBean and its name must be non-null; a null cate skips the category
                // without failing.
                if (getCate() != null && getCate().getCate_name() != null) {
                    //将分类名展示在前
                    stringBuffer.append(getCate().getCate_name());
                    isCate = true;
                }
                // Checks for a null list, an empty list and a null first-author name in that
                // order, so get(0) is reached only on a non-empty list. A null name on the first
                // author drops the author part even if later authors have names.
                if (getAuthors() != null && getAuthors().size() > 0 && getAuthors().get(0).getAuthor_name() != null) {
                    if (isCate) {//有作者名的时候，在分类名后加“|”
                        stringBuffer.append("|");
                    }
                    // Only the first author is appended; any further entries in authors are
                    // ignored.
                    stringBuffer.append(getAuthors().get(0).getAuthor_name());
                }
                // Never null; with no usable parts the result is empty.
                return stringBuffer.toString();
            }

            /**
             * Author entry inside a book record; only author_name is read by getCateWithAuthor.
             */
            public static class AuthorsBean {

                private String author_id;
                private String author_name;
                private String target_url;

                public String getAuthor_id() {
                    return author_id;
                }

                public void setAuthor_id(String author_id) {
                    this.author_id = author_id;
                }

                /**
                 * getCateWithAuthor treats a null result here as no author and omits both the name
                 * and the separator.
                 */
                public String getAuthor_name() {
                    return author_name;
                }

                public void setAuthor_name(String author_name) {
                    this.author_name = author_name;
                }

                public String getTarget_url() {
                    return target_url;
                }

                public void setTarget_url(String target_url) {
                    this.target_url = target_url;
                }
            }

            /**
             * Category entry; its cate_id is stored apart from the book's own cate_id string, and
             * nothing keeps the two in step.
             */
            public static class CateBean {

                private String cate_id;
                private String cate_name;
                private String target_url;

                public String getCate_id() {
                    return cate_id;
                }

                public void setCate_id(String cate_id) {
                    this.cate_id = cate_id;
                }

                /**
                 * A null value here makes getCateWithAuthor leave out the category, so the result
                 * starts with the author name.
                 */
                public String getCate_name() {
                    return cate_name;
                }

                public void setCate_name(String cate_name) {
                    this.cate_name = cate_name;
                }

                public String getTarget_url() {
                    return target_url;
                }

                public void setTarget_url(String target_url) {
                    this.target_url = target_url;
                }
            }
        }
    }
}
