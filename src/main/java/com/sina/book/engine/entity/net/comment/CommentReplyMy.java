/*
 * Each item of data.list holds its own id, the post it belongs to, a relation id and type, the
 * text, a creation time string, and the replier's name and avatar, all parsed by field name.
 */
package com.sina.book.engine.entity.net.comment;

import com.sina.book.engine.entity.net.Common;
import java.util.List;

/**
 * 回复我的
 */
public class CommentReplyMy extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String post_id;
            private String relation_id;
            /**
             * relation_type is an int while relation_id is a string. A missing type reads 0, which
             * callers cannot tell apart from an explicit 0.
             */
            private int relation_type;
            private String content;
            private String create_at;
            private UserInfoBean user_info;

            public String getId() {
                return id;
            }

            public String getPost_id() {
                return post_id;
            }

            public String getRelation_id() {
                return relation_id;
            }

            public int getRelation_type() {
                return relation_type;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_at() {
                return create_at;
            }

            public UserInfoBean getUser_info() {
                return user_info;
            }

            /**
             * Declared apart from the identical UserInfoBean in CommentZanMy, so a value of one
             * cannot be assigned to the other.
             */
            public static class UserInfoBean {
                private String avatar;
                private String user_name;

                public String getAvatar() {
                    return avatar;
                }

                public String getUser_name() {
                    return user_name;
                }
            }
        }
    }
}
