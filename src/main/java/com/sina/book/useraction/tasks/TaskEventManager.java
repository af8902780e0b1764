/*
 * Keeps the in-memory list of task events and merges each new event into an equal existing one or
 * appends it. Every change is written through TaskEventStorage, followed by a TaskConditionTracker
 * refresh. syncEvents stamps the current uid on the in-memory events, folds in the stored ones,
 * and saves the whole list again. The list is a CopyOnWriteArrayList, so iterating while another
 * thread adds does not throw ConcurrentModificationException.
 */
package com.sina.book.useraction.tasks;

import com.sina.book.engine.entity.taskbean.TaskEvent;
import com.sina.book.utils.user.UserSession;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskEventManager {

    private CopyOnWriteArrayList<TaskEvent> events = new CopyOnWriteArrayList<>();

    CopyOnWriteArrayList<TaskEvent> getEvents() {
        return events;
    }

    public synchronized void syncEvents() {
        // Events are loaded before the delete call, so they are still added below and saved again
        // by the final loop.
        List<TaskEvent> eventsNoUid = TaskEventStorage.loadEvents(UserSession.getUid());
        TaskEventStorage.deleteEvents("");
        String uid = UserSession.getUid();
        for (TaskEvent event : events) {
            event.setUid(uid);
        }
        for (TaskEvent event : eventsNoUid) {
            addEvent(event);
        }
        for (TaskEvent event : events) {
            persistEvent(event);
        }
    }

    void clearEvents() {
        events.clear();
    }

    public void addEvent(TaskEvent event) {
        // contains relies on the events' equals. An equal event is merged into the stored instance
        // through updateExtra and that instance is saved, so no second entry is added.
        if (events.contains(event)) {
            persistEvent(mergeEvent(event));
        } else {
            events.add(event);
            persistEvent(event);
        }
    }

    private TaskEvent mergeEvent(TaskEvent event) {
        for (TaskEvent e : events) {
            // Returns the first equal element after updating it; if none is found the result is
            // null, which persistEvent ignores.
            if (e.equals(event)) {
                e.updateExtra(event);
                return e;
            }
        }
        return null;
    }

    private void persistEvent(TaskEvent event) {
        if (event != null) {
            TaskEventStorage.saveEvent(event);
            // Every save triggers a refresh. A sync with 3 events in memory and 2 new loaded ones
            // runs 2 refreshes while adding and 5 in the final loop, 7 in all.
            TaskConditionTracker.refresh();
        }
    }

    Object getExtraByType(int type) {
        // Returns the extra of the first event with that type, or null when no event matches.
        for (TaskEvent event : events) {
            if (event.getTaskType() == type) {
                return event.getExtra();
            }
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (TaskEvent event : events) {
            builder.append(event.toString())
                    .append(".......")
                    .append("\n");
        }
        return builder.toString();
    }

}
