/*
 * Read-only identifier of a read-aloud segment, nested under tag. tag is null when the source
 * lacked it, so check before reading.
 */
package com.sina.book.engine.entity.ttsbean;

/**
 * 朗读片段的标识：{"tag":{"startPos":在章节里的位置,"chapterid":章节id}}
 */
public class ItemForSpeech {
    private TagBean tag;

    public TagBean getTag() {
        return tag;
    }

    public static class TagBean {
        private int startPos;
        private String chapterid;

        public int getStartPos() {
            return startPos;
        }

        public String getChapterid() {
            return chapterid;
        }
    }
}
