package com.sina.book.readwidget.tts;

import com.google.gson.JsonObject;
import com.sina.book.readwidget.page.layout.ChapterInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Feeds the speech engine. It keeps the loaded chapters, cuts their text into paragraph pieces
 * (long paragraphs at sentence ends) and hands a few pieces at a time to the manager. Each piece's
 * utterance id is the JSON {"tag":{"startPos":offset,"chapterid":id}}, so the reader can follow
 * the voice page by page. When the last piece of the last chapter has been spoken, the manager is
 * told that reading ended.
 */
public class TTSDataHelper implements TTSDataHelperImpl {
    /**
     * Pieces handed to the engine ahead of the one being spoken.
     */
    private static final int QUEUE_SIZE = 3;
    private static final int MAX_PIECE = 200;

    private TTSManagerImpl manager;
    private final List<ChapterInfo> chapters = new ArrayList<>();
    /**
     * Index in chapters of the chapter whose pieces are in pending, and its next unread offset.
     */
    private int chapterIndex = -1;
    private final LinkedList<String[]> pending = new LinkedList<>();
    private final LinkedList<String> speaking = new LinkedList<>();
    /**
     * Chapter id and offset of the piece spoken last, where a restart goes on.
     */
    private String lastChapterId;
    private int lastStartPos;

    public TTSDataHelper(TTSManagerImpl manager) {
        this.manager = manager;
    }

    /**
     * start is the offset in the first chapter to read from and param the loaded chapters, the
     * current one first. A start of -1 with no chapters reads again from the piece spoken last,
     * after the voice or speed changed.
     */
    @Override
    public synchronized void loadData(int start, Object param) {
        pending.clear();
        speaking.clear();
        if (param instanceof List) {
            chapters.clear();
            for (Object o : (List<?>) param) {
                if (o instanceof ChapterInfo && !contains(((ChapterInfo) o).getChapterId())) {
                    chapters.add((ChapterInfo) o);
                }
            }
            chapterIndex = -1;
            if (!chapters.isEmpty()) {
                fillChapter(0, Math.max(start, 0));
            }
        } else if (start == -1) {
            int index = indexOf(lastChapterId);
            if (index >= 0) {
                fillChapter(index, lastStartPos);
            } else if (!chapters.isEmpty()) {
                fillChapter(0, 0);
            }
        }
        speakNext();
    }

    /**
     * A chapter loaded while listening is read after those before it.
     */
    @Override
    public synchronized void addData(Object param) {
        if (param instanceof ChapterInfo && !contains(((ChapterInfo) param).getChapterId())) {
            chapters.add((ChapterInfo) param);
        }
    }

    @Override
    public void addSpeck(String text, String key) {
        manager.addSpeck(text, key);
    }

    /**
     * The engine finished the piece with this key.
     */
    @Override
    public synchronized void removeSpeck(String key) {
        if (!speaking.remove(key)) {
            return;
        }
        speakNext();
        if (speaking.isEmpty()) {
            manager.receive(TTSEventManager.TTS_READ_END, "");
        }
    }

    @Override
    public synchronized void readEnd() {
        pending.clear();
        speaking.clear();
        chapters.clear();
        chapterIndex = -1;
        lastChapterId = null;
        lastStartPos = 0;
    }

    /**
     * Tops the engine's queue up from pending, moving on to the next chapter when one runs out.
     */
    private void speakNext() {
        while (speaking.size() < QUEUE_SIZE) {
            if (pending.isEmpty()) {
                if (chapterIndex < 0 || chapterIndex + 1 >= chapters.size()) {
                    return;
                }
                fillChapter(chapterIndex + 1, 0);
                continue;
            }
            String[] piece = pending.removeFirst();
            JsonObject tag = new JsonObject();
            tag.addProperty("startPos", Integer.parseInt(piece[1]));
            tag.addProperty("chapterid", piece[2]);
            JsonObject item = new JsonObject();
            item.add("tag", tag);
            String key = item.toString();
            speaking.add(key);
            lastChapterId = piece[2];
            lastStartPos = Integer.parseInt(piece[1]);
            addSpeck(piece[0], key);
        }
    }

    /**
     * Cuts the chapter's text from start into pieces of {text, offset, chapter id}.
     */
    private void fillChapter(int index, int start) {
        chapterIndex = index;
        ChapterInfo chapter = chapters.get(index);
        String text = chapter.getBookName();
        if (text == null) {
            return;
        }
        int pos = Math.min(start, text.length());
        while (pos < text.length()) {
            int end = text.indexOf('\n', pos);
            if (end == -1) {
                end = text.length();
            }
            while (pos < end) {
                int cut = Math.min(end, pos + MAX_PIECE);
                if (cut < end) {
                    for (int i = cut - 1; i > pos; i--) {
                        if ("。！？；!?;".indexOf(text.charAt(i)) >= 0) {
                            cut = i + 1;
                            break;
                        }
                    }
                }
                String piece = text.substring(pos, cut);
                if (!piece.trim().replace("\u3000", "").isEmpty()) {
                    pending.add(new String[]{piece.trim(), String.valueOf(pos), chapter.getChapterId()});
                }
                pos = cut;
            }
            pos = end + 1;
        }
    }

    private int indexOf(String chapterId) {
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.get(i).getChapterId() != null && chapters.get(i).getChapterId().equals(chapterId)) {
                return i;
            }
        }
        return -1;
    }

    private boolean contains(String chapterId) {
        return indexOf(chapterId) >= 0;
    }
}
