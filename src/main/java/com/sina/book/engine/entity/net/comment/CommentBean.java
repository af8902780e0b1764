/*
 * Base comment model for the comment types in this package. It holds ids, content, counters and
 * flags, most with non-null defaults, and supplies the static compare that orders comments.
 * PostCommentBean, UserCommentBean and CommentDigestBean extend it with their own fields, and the
 * first two add their own compare. compare reads fields of both arguments directly, so neither
 * argument may be null.
 */
package com.sina.book.engine.entity.net.comment;

public class CommentBean {
    /**
     * Defaults are set in the field initialisers, so a bean built with the no-argument constructor
     * returns empty strings rather than null for these ids.
     */
    private String relation_id = "";                //评论ID

    /**
     * Starts at CommentEnum.BOOK, which is 1.
     */
    private int relation_type = CommentEnum.BOOK;       //评论类型  1书籍评论 2用户动态  6帖子评论

    private String post_id = "";                //帖子ID
    private String id = "";                //评论ID
    private String content = "unknowe";     //内容
    private long create_at = 0;               //创建时间
    /**
     * is_top and is_hot use 1 for yes and 2 for no, and compare acts only on those two values. The
     * default of 2 makes a new bean neither pinned nor featured.
     */
    private int is_top = 2;                 //是否置顶  2 否  1是

    private int is_hot = 2;                 //是否精选  2 否  1是

    private int zan = 0;                     //资赞数量

    private int num = 0;                     //回复数量

    private int is_zan = 1;                  //是否赞过

    /**
     * Preset to an empty UserInfoBean, so getUser_info stays non-null unless a caller sets null.
     */
    private UserInfoBean user_info = new UserInfoBean();      //用户
    /**
     * Third sort key in compare: a larger custom_type sorts earlier.
     */
    private int custom_type = 1;

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public CommentBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    public int getZan() {
        return zan;
    }

    public void setZan(int zan) {
        this.zan = zan;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getIs_zan() {
        return is_zan;
    }

    public void setIs_zan(int is_zan) {
        this.is_zan = is_zan;
    }

    public int getCustom_type() {
        return custom_type;
    }

    public void setCustom_type(int custom_type) {
        this.custom_type = custom_type;
    }

    public int getRelation_type() {
        return relation_type;
    }

    public void setRelation_type(int relation_type) {
        this.relation_type = relation_type;
    }

    /**
     * Ordering rules: pinned before unpinned, then featured before not, then higher custom_type
     * first, then newer create_at first. Only is_top and is_hot values of 1 or 2 take part; any
     * other value falls through to the next rule. Equal create_at gives 0.
     */
    public static int compare(CommentBean thiz, CommentBean other) {
        // Example: if a has is_top 1 and b has is_top 2, compare(a, b) is -1 and a sorts first
        // whatever the other fields hold. If both are 2, or both are 1, the is_hot pair is checked
        // the same way.
        if (thiz.is_top == 1 && other.is_top == 2) {
            return -1;
        } else if (thiz.is_top == 2 && other.is_top == 1) {
            return 1;
        } else if (thiz.is_hot == 1 && other.is_hot == 2) {
            return -1;
        } else if (thiz.is_hot == 2 && other.is_hot == 1) {
            return 1;
        } else if (thiz.custom_type != other.custom_type) {
            // Returns the difference, not just -1 or 1. With thiz at 2 and other at 5, the result
            // is 3, so thiz sorts after other.
            return other.custom_type - thiz.custom_type;
        } else if (thiz.getCreate_at() > other.getCreate_at()) {
            return -1;
        } else if (thiz.getCreate_at() < other.getCreate_at()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public String toString() {
        // Prints only the three fields behind the first sort rules.
        return "CommentBean{" +
                ", is_top=" + is_top +
                ", is_hot=" + is_hot +
                ", custom_type=" + custom_type +
                '}';
    }
}
