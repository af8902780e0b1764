/*
 * Per-user counter record for database storage, keyed by a row id and linked to a user by uid. It
 * holds separate local and net counts (localzanCount/netzanCount and
 * localreplyCount/netreplyCount), a comment count and a level string. The no-argument constructor
 * starts every count at 0 and sets uid and level to "". The full constructor assigns its arguments
 * unchecked, so it can leave any field null, and the getters return that null as is, so unboxing a
 * result to int would throw.
 */
package com.sina.book.engine.entity.greendaobean;

/**
 * 用于作为数据库的存储bean
 *
 */
public class UserInfoManager {
    private Long id;
    private String uid = "";//关联的用户id；
    private Integer localzanCount = 0;
    private Integer localreplyCount = 0;
    private Integer netzanCount = 0;
    private Integer netreplyCount = 0;
    private Integer commentCount = 0;
    private String level = "";

    public UserInfoManager() {
    }

    /**
     * Arguments put the local pair before the net pair, with zan before reply in each pair, so
     * swapping two Integer arguments still compiles.
     */
    public UserInfoManager(Long id, String uid, Integer localzanCount,
                           Integer localreplyCount, Integer netzanCount,
                           Integer netreplyCount, Integer commentCount, String level) {
        this.id = id;
        this.uid = uid;
        this.localzanCount = localzanCount;
        this.localreplyCount = localreplyCount;
        this.netzanCount = netzanCount;
        this.netreplyCount = netreplyCount;
        this.commentCount = commentCount;
        this.level = level;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getLocalreplyCount() {
        return localreplyCount;
    }

    public void setLocalreplyCount(Integer localreplyCount) {
        this.localreplyCount = localreplyCount;
    }

    public Integer getNetreplyCount() {
        return netreplyCount;
    }

    public void setNetreplyCount(Integer netreplyCount) {
        this.netreplyCount = netreplyCount;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Integer getLocalzanCount() {
        return localzanCount;
    }

    public void setLocalzanCount(Integer localzanCount) {
        this.localzanCount = localzanCount;
    }

    public Integer getNetzanCount() {
        return netzanCount;
    }

    public void setNetzanCount(Integer netzanCount) {
        this.netzanCount = netzanCount;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
