/*
 * Routes saving, loading by uid and deleting of task events to BookRepository.
 */
package com.sina.book.useraction.tasks;

import com.sina.book.database.BookRepository;
import com.sina.book.engine.entity.taskbean.TaskEvent;
import com.sina.book.greendao.dao.DbTaskEventDao;

import java.util.List;

public class TaskEventStorage {
    static void saveEvent(TaskEvent event) {
        BookRepository.saveTaskEvent(event);
    }

    /**
     * TaskEventManager.syncEvents adds each returned event to its in-memory list.
     */
    static List<TaskEvent> loadEvents(String uid) {
        return BookRepository.getTaskEvents(uid);
    }

    static void deleteEvents(String uid) {
        BookRepository.removeTaskEvents(DbTaskEventDao.Properties.Uid, "");
    }
}
