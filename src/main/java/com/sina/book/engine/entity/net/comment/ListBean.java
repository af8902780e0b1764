/*
 * Flat comment model for list entries, including DiscussBean lists. It holds ids, content,
 * counters and timestamps, plus the related book, post, user, excerpt and replied-to comment.
 * Unlike CommentBean it extends nothing, keeps create_at as a String, and defaults is_top to 1
 * rather than 2. All members are plain getters and setters.
 */
package com.sina.book.engine.entity.net.comment;

public class ListBean {

    /**
     * Defaults to CommentEnum.BOOK (1), so an entry with no relation_type counts as a book
     * comment.
     */
    private int relation_type = CommentEnum.BOOK;       //评论类型  1书籍评论 2用户动态  6帖子评论

    private String id;       //评论ID

    private String user_id;

    private String post_id;

    private String is_down;

    private String content;       //评论内容

    /**
     * An int, so a missing zan reads as 0.
     */
    private int zan;          //赞数量

    private String relation_id;

    /**
     * A String here, unlike the long in CommentBean, so ordering by time needs parsing first.
     */
    private String create_at;   //创建时间

    private int is_zan;       //是否赞过，1：否，2：是

    private BookInfoBean book_info;

    /**
     * pub_post is a PostBean, whose counters and flags are all strings.
     */
    private PostBean pub_post;


    private UserInfoBean user_info;


    /**
     * Same shape as the replied-to comment that PrevReplyBean.setPrevReply renders into a
     * TextView.
     */
    private PrevReplyBean prev_reply;


    /*****************************评论列表需要额外指定的字段**********************/

    private String my_type;     //评论类型

    private ExcerptInfoBean excerpt_info;

    /**
     * is_top starts at 1 while is_hot starts at 2. Under the 1 for yes, 2 for no coding used for
     * these flags in CommentBean and PostBean, a fresh ListBean reads as pinned but not featured.
     */
    private int is_top = 1;
    private int is_hot = 2;


    /****************************数据库类需添加的字段**********************/

    private int num = 0;

    /**
     * Getter
     **/
    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public PrevReplyBean getPrev_reply() {
        return prev_reply;
    }

    public void setPrev_reply(PrevReplyBean prev_reply) {
        this.prev_reply = prev_reply;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getIs_down() {
        return is_down;
    }

    public void setIs_down(String is_down) {
        this.is_down = is_down;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getZan() {
        return zan;
    }

    public void setZan(int zan) {
        this.zan = zan;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public int getIs_zan() {
        return is_zan;
    }

    public void setIs_zan(int is_zan) {
        this.is_zan = is_zan;
    }

    public BookInfoBean getBook_info() {
        return book_info;
    }

    public void setBook_info(BookInfoBean book_info) {
        this.book_info = book_info;
    }

    public PostBean getPub_post() {
        return pub_post;
    }

    public void setPub_post(PostBean pub_post) {
        this.pub_post = pub_post;
    }


    public String getMy_type() {
        return my_type;
    }

    public void setMy_type(String my_type) {
        this.my_type = my_type;
    }

    public int getRelation_type() {
        return relation_type;
    }

    public void setRelation_type(int relation_type) {
        this.relation_type = relation_type;
    }

    public ExcerptInfoBean getExcerpt_info() {
        return excerpt_info;
    }

    public void setExcerpt_info(ExcerptInfoBean excerpt_info) {
        this.excerpt_info = excerpt_info;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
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
}
