/*
 * Builds and sends one action-log upload. Callers chain one `with…Info`/`withEvent…` call, which
 * picks the payload (`info`), and one `with…Source` call, which picks the `LogSender` (`source`).
 * An optional `withProcessor` call comes after `withEventSource`, and `send()` comes last.
 * `send()` hands the pair to `BackgroundExecutor`, so the `sendInfo` call runs off the calling
 * thread. A builder missing either half sends nothing.
 */
package com.sina.book.useraction.newactionlog;

import com.sina.book.engine.entity.user.Event;
import com.sina.book.useraction.newactionlog.bean.ActionEventBean;
import com.sina.book.useraction.newactionlog.sender.EventInfoBuilder;
import com.sina.book.useraction.newactionlog.sender.EventProcessor;
import com.sina.book.useraction.newactionlog.sender.LogSender;
import com.sina.book.useraction.newactionlog.sender.PageEventSource;
import com.sina.book.useraction.newactionlog.sender.PlainEventSource;
import com.sina.book.useraction.newactionlog.sender.ProcessingEventSource;
import com.sina.book.useraction.newactionlog.uploginfo.BaseUpLogInfo;
import com.sina.book.useraction.newactionlog.uploginfo.UpLogDeviceInfo;
import com.sina.book.useraction.newactionlog.uploginfo.UpLogEventInfo;
import com.sina.book.useraction.newactionlog.uploginfo.UpLogUserInfo;
import com.sina.book.utils.BackgroundExecutor;

/**
 * Collects the log info and the sender for one upload, then sends it on a background thread.
 */
public class ActionLogBuilder {

    /**
     * Chosen by the last `with…Source` call; `null` until one is made.
     */
    private LogSender source;
    /**
     * Payload to upload; each `with…Info`/`withEvent…` method replaces it, so only the last one
     * called counts.
     */
    private BaseUpLogInfo info;

    public ActionLogBuilder() {

    }

    public ActionLogBuilder withUserInfo() {
        info = new UpLogUserInfo();
        return this;
    }

    public ActionLogBuilder withDeviceInfo() {
        info = new UpLogDeviceInfo();
        return this;
    }


    public ActionLogBuilder withEvent(final Event event) {
        info = new UpLogEventInfo(event);
        return this;
    }

    public ActionLogBuilder withEventBean(final ActionEventBean eventBean) {
        info = new UpLogEventInfo(new EventInfoBuilder().fromBean(eventBean));
        return this;
    }

    public ActionLogBuilder withEventParams(final String key, final String name, final String value) {
        info = new UpLogEventInfo(new EventInfoBuilder().fromParams(key, name, value));
        return this;
    }


    /**
     * Only has an effect when the current source is a `ProcessingEventSource`, so it must come
     * after `withEventSource()`. Called before it, or after `withPageSource`/`withPlainSource`,
     * the processor is silently dropped; a `null` processor is also ignored.
     */
    public ActionLogBuilder withProcessor(final EventProcessor processor) {
        if (processor != null && source != null && source instanceof ProcessingEventSource) {
            ((ProcessingEventSource) source).setProcessor(processor);

        }
        return this;
    }

    public ActionLogBuilder withEventSource() {
        source = new ProcessingEventSource();
        return this;
    }


    public ActionLogBuilder withPageSource() {
        source = new PageEventSource();
        return this;
    }

    public ActionLogBuilder withPlainSource() {
        source = new PlainEventSource();
        return this;
    }


    public void send() {
        // Nothing is sent, and no error is raised, when the payload or the sender was never
        // chosen.
        if (info == null || source == null) {
            return;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // `source` and `info` are read through this builder when the task runs, not when
                // `send()` is called, so changing them afterwards changes what is sent.
                source.sendInfo(info);
            }
        });
    }


}
