/*
 * Tracks one showing of a page and, on commit, sends it as a single "page" event built with
 * EventInfoBuilder and ActionLogBuilder. Callers set the start time, then any params, refresh
 * state, page count and item names, then the end time, and finally call commit. commit sends
 * nothing unless setStartTime ran since the last commit. When fragments are set, start, end and
 * commit go to the BaseFragment helper at currentIndex, and setCurrentIndex closes the old
 * fragment's page and opens a new one at the same moment.
 */
package com.sina.book.useraction.newactionlog.helper;

import android.support.v4.app.Fragment;

import com.sina.book.R;
import com.sina.book.base.BaseApp;
import com.sina.book.base.BaseFragment;
import com.sina.book.engine.entity.action.PageEventBean;
import com.sina.book.engine.entity.user.Event;
import com.sina.book.useraction.newactionlog.ActionLogBuilder;
import com.sina.book.useraction.newactionlog.ActionLogManager;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.useraction.newactionlog.PageEventRegistry;
import com.sina.book.useraction.newactionlog.sender.EventInfoBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面埋点：一个页面（Activity / Fragment）一次展示记为一条 "page" 事件。
 * key 为页面 key 加参数（PageEventRegistry），附带页面 id、停留时长、刷新、翻页数和页面参数。
 * 以 Fragment 分页的页面（setFragments）把开始、提交交给当前显示的 Fragment。
 */
public class PageActionHelper {

    /**
     * Counter shared by every helper in the process so that page ids differ; it is incremented
     * under the class lock.
     */
    private static int pageSeq = 0;

    private final PageEventBean currentAction;
    /**
     * Insertion order is kept; putting an existing name again replaces its value but keeps its
     * first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<String> itemNames = new ArrayList<>();
    private List<? extends Fragment> fragments;
    private int currentIndex = 0;

    private String pageId;
    private long startTime;
    private long endTime;
    /**
     * True from setStartTime until commit; it stops commit from sending twice and tells
     * setCurrentIndex whether to switch pages.
     */
    private boolean started = false;
    private int refreshState = 0;
    private int pageCount = 0;

    public PageActionHelper(String className) {
        currentAction = PageEventRegistry.getPageEvent(className);
    }

    public PageEventBean getCurrentAction() {
        return currentAction;
    }

    /**
     * 页面 key 的参数值，与注册的参数名（如 id、bid/cid）一一对应
     */
    public void setPageParams(String... values) {
        // Values are ignored when the page has no registered title key.
        if (currentAction.getTitleKey() != null && values != null) {
            currentAction.setTitleVelue(values);
        }
    }

    /**
     * 附加参数（如 page 页码），同名参数覆盖
     */
    public void setParams(String[] keys, String[] values) {
        // Null or mismatched arrays are dropped whole, not applied in part.
        if (keys == null || values == null || keys.length != values.length) {
            return;
        }
        for (int i = 0; i < keys.length; i++) {
            params.put(keys[i], values[i]);
        }
    }

    public void setPageTitle(String title) {
        currentAction.setTitle(title);
    }

    /**
     * 页面名称，即带参数的页面 key
     */
    public String getPageName() {
        return currentAction.getKeyAndValue();
    }

    /**
     * 本次展示中的刷新：1 下拉刷新，0 首次加载
     */
    public void setRefreshState(int state) {
        refreshState = state;
    }

    public void addItemName(String name) {
        // Null and repeated names are skipped, so the items array lists each name once in
        // first-seen order.
        if (name != null && !itemNames.contains(name)) {
            itemNames.add(name);
        }
    }

    public void addPageCount(int count) {
        pageCount += count;
    }

    /**
     * 页面内条目的点击，param 为 "index=..&mid=..&mname=.." 形式，拼在页面 key 之后记录
     */
    public void logClick(String param) {
        String url = ActionLogManager.joinUrlParams(currentAction.getKeyAndValue(), param);
        if (isNullAction(url)) {
            return;
        }
        // Clicks carry no JSON parameters; the actionNull string is sent as the value.
        ActionLogger.getInstance().trackEventWithJson(url, currentAction.getTitle(),
                BaseApp.context.getString(R.string.actionNull));
    }

    public void setFragments(List<? extends Fragment> fragments) {
        this.fragments = fragments;
    }

    /**
     * 切换显示的 Fragment：已开始计时则提交前一页、开始新一页
     */
    public void setCurrentIndex(int index) {
        // Selecting the index already shown does nothing, so its page is not split.
        if (index == currentIndex) {
            return;
        }
        // The previous helper is looked up before currentIndex changes, and the new one after.
        PageActionHelper previous = getCurrentHelper();
        currentIndex = index;
        // Before the start, only the index moves; setStartTime later starts the newly selected
        // fragment.
        if (!started) {
            return;
        }
        // One timestamp ends the old page and starts the new one, so no time is lost between them;
        // a switch at 5000 ms ends tab 0 at 5000 and starts tab 1 at 5000.
        long now = System.currentTimeMillis();
        if (previous != null) {
            previous.setEndTime(now);
            previous.commit();
        }
        PageActionHelper current = getCurrentHelper();
        if (current != null) {
            current.startNewPage();
            current.setPageId(current.createPageId(false));
            current.setStartTime(now);
        }
    }

    public void setStartTime(long time) {
        startTime = time;
        // Resetting to 0 makes getDuration return 0 until setEndTime runs, because 0 is less than
        // startTime.
        endTime = 0;
        started = true;
        PageActionHelper current = getCurrentHelper();
        if (current != null) {
            current.startNewPage();
            // Each start of a fragment's page gets a fresh id, because reuse is false.
            current.setPageId(current.createPageId(false));
            current.setStartTime(time);
        }
    }

    public void setEndTime(long time) {
        endTime = time;
        PageActionHelper current = getCurrentHelper();
        if (current != null) {
            current.setEndTime(time);
        }
    }

    /**
     * 停留时长（毫秒），未开始或未结束时为 0
     */
    public long getDuration() {
        // Start 1000 and end 4000 give 3000; an end still at 0 after a restart gives 0.
        if (!started || endTime < startTime) {
            return 0;
        }
        return endTime - startTime;
    }

    /**
     * 新的一次展示：清除刷新、翻页数和条目，保留页面 key、标题与参数
     */
    public void startNewPage() {
        refreshState = 0;
        pageCount = 0;
        itemNames.clear();
    }

    /**
     * @param reuse 为 true 且已有页面 id 时沿用当前 id
     */
    public String createPageId(boolean reuse) {
        if (reuse && pageId != null) {
            return pageId;
        }
        // The class lock is needed because pageSeq is static and shared by all helpers.
        synchronized (PageActionHelper.class) {
            pageSeq++;
            // Start time T, session count 2 and sequence 5 give "T_2_5".
            return ActionLogManager.getStartTime() + "_" + ActionLogManager.getSessionCount() + "_" + pageSeq;
        }
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * 提交本次展示。Fragment 分页的页面提交当前 Fragment；没有页面 key 的页面不记录。
     */
    public void commit() {
        if (!started) {
            return;
        }
        // Cleared before any sending, so a repeated commit returns at once.
        started = false;
        PageActionHelper current = getCurrentHelper();
        if (current != null) {
            current.commit();
            // A page with fragments sends only the fragment's event, never its own.
            return;
        }
        String key = currentAction.getKeyAndValue();
        if (isNullAction(key)) {
            return;
        }
        JSONObject value = new JSONObject();
        try {
            value.put("page_id", pageId);
            value.put("duration", getDuration());
            value.put("refresh", refreshState);
            value.put("page_count", pageCount);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                value.put(entry.getKey(), entry.getValue());
            }
            if (!itemNames.isEmpty()) {
                value.put("items", new JSONArray(itemNames));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Event event = new EventInfoBuilder().fromParams(key, currentAction.getTitle(), value.toString());
        // fromParams marks the event as a click and stamps it with the current time; here the type
        // becomes page and the time becomes the start time.
        event.setType("page");
        event.setStime(startTime);
        new ActionLogBuilder().withEvent(event).withEventSource().send();
    }

    private PageActionHelper getCurrentHelper() {
        // Returns null when there are no fragments, the index is out of range, or the fragment is
        // not a BaseFragment; callers then act on this helper itself.
        if (fragments == null || currentIndex < 0 || currentIndex >= fragments.size()) {
            return null;
        }
        Fragment fragment = fragments.get(currentIndex);
        if (fragment instanceof BaseFragment) {
            return ((BaseFragment) fragment).getActionLogger();
        }
        return null;
    }

    private boolean isNullAction(String key) {
        // An empty key and the actionNull resource string both mean the page or click is not
        // recorded.
        return key == null || key.isEmpty()
                || BaseApp.context.getString(R.string.actionNull).equals(key);
    }
}
