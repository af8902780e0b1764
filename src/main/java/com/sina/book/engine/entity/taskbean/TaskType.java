/*
 * Holds task event type codes; getClearType returns the code whose count is reset each day.
 */
package com.sina.book.engine.entity.taskbean;

/**
 * 任务事件类型
 */
public class TaskType {
    /**
     * 每日阅读时长（101）按天累计，新的一天要清掉
     */
    public static int getClearType() {
        return 101;
    }
}
