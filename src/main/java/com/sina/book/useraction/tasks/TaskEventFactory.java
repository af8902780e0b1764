/*
 * Builds a TaskEvent from a time, a numeric task type, a task id and an extra string. The type
 * picks the concrete event class and which inputs it uses. Some classes take the id, some parse
 * extra as a Long or Integer, and some use only the time. Type 300 and any unlisted type produce a
 * plain TaskBaseBean.
 */
package com.sina.book.useraction.tasks;

import com.sina.book.engine.entity.taskbean.TaskBaseBean;
import com.sina.book.engine.entity.taskbean.TaskEvent;
import com.sina.book.engine.entity.taskbean.cycletask.TaskCycleReadTime;
import com.sina.book.engine.entity.taskbean.dailytask.TaskDailyComment;
import com.sina.book.engine.entity.taskbean.dailytask.TaskDailyOpenApp;
import com.sina.book.engine.entity.taskbean.dailytask.TaskDailyOpenBookstore;
import com.sina.book.engine.entity.taskbean.dailytask.TaskDailyReadTime;
import com.sina.book.engine.entity.taskbean.dailytask.TaskDailyShare;
import com.sina.book.engine.entity.taskbean.dailytask.TaskDailyZan;
import com.sina.book.engine.entity.taskbean.growtask.TaskGrowAppMarket;
import com.sina.book.engine.entity.taskbean.growtask.TaskGrowBuychapters;
import com.sina.book.engine.entity.taskbean.growtask.TaskGrowCollect;
import com.sina.book.engine.entity.taskbean.growtask.TaskGrowFeedback;
import com.sina.book.engine.entity.taskbean.growtask.TaskGrowGuide;
import com.sina.book.engine.entity.taskbean.growtask.TaskGrowNight;
import com.sina.book.engine.entity.taskbean.growtask.TaskGrowSearch;
import com.sina.book.engine.entity.taskbean.growtask.TaskGrowShare;
import com.sina.book.engine.entity.taskbean.growtask.TaskGrowShareCode;
import com.sina.book.engine.entity.taskbean.growtask.TaskGrowTTS;

public class TaskEventFactory {
    /**
     * For the types that read extra, it must hold a number. Types 101 and 601 use Long.valueOf,
     * while 201, 401, 403, 513, 514 and 515 use Integer.valueOf. A null or non-numeric extra there
     * throws NumberFormatException. All other types ignore extra.
     */
    public static TaskEvent createEvent(long time, int taskType, String taskId, String extra) {
        TaskEvent event;
        switch (taskType) {
            case 101:
                // Types 101 and 601 are the only ones built from time, task id and a Long extra
                // together.
                event = new TaskDailyReadTime(time, taskId, Long.valueOf(extra));
                break;
            case 201:
                event = new TaskGrowCollect(time, Integer.valueOf(extra));
                break;
            case 300:
                // Type 300 gives the same result as the default branch: a base event holding only
                // the time.
                event = new TaskBaseBean(time);
                break;
            case 401:
                event = new TaskDailyOpenBookstore(time, Integer.valueOf(extra));
                break;
            case 402:
                // Types 402, 502, 503, 504, 510, 511, 512 and 516 keep the task id and ignore
                // extra.
                event = new TaskDailyOpenApp(time, taskId);
                break;
            case 403:
                event = new TaskDailyShare(time, Integer.valueOf(extra));
                break;
            case 513:
                event = new TaskGrowAppMarket(time, Integer.valueOf(extra));
                break;
            case 514:
                event = new TaskDailyZan(time, Integer.valueOf(extra));
                break;
            case 515:
                event = new TaskDailyComment(time, Integer.valueOf(extra));
                break;
            case 501:
                // Type 501 is the only specific event class built from the time alone.
                event = new TaskGrowGuide(time);
                break;
            case 502:
                event = new TaskGrowFeedback(time, taskId);
                break;
            case 503:
                event = new TaskGrowTTS(time, taskId);
                break;
            case 504:
                event = new TaskGrowNight(time, taskId);
                break;
            case 510:
                event = new TaskGrowSearch(time, taskId);
                break;
            case 516:
                event = new TaskGrowShareCode(time, taskId);
                break;
            case 511:
                event = new TaskGrowShare(time, taskId);
                break;
            case 512:
                event = new TaskGrowBuychapters(time, taskId);
                break;
            case 601:
                event = new TaskCycleReadTime(time, taskId, Long.valueOf(extra));
                break;
            default:
                // Unknown types do not fail; any taskType value yields an event.
                event = new TaskBaseBean(time);
        }
        return event;
    }
}
