/*
 * Turns tag data into a row of small styled TagViewSub chips inside a TagView. Input arrives as
 * comma-joined strings, plain string lists or a ModuleBookItem. Private builders turn it into
 * TagItem lists and pull any 已完结 entry to the front. Each setTags variant then clears the TagView,
 * limits it to one line and adds one chip per item, choosing background and text colour by the
 * item's type. The toTagItems methods only build lists, for callers that render them through the
 * list-based setTags.
 */
package com.sina.book.ui.view.tag;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import com.sina.book.R;
import com.sina.book.ui.view.modulelayout.model.ModuleBookItem;
import com.sina.book.ui.view.modulelayout.moduleview.BookAndShadowView;
import com.sina.book.utils.module.ModuleHelper;

import java.util.ArrayList;
import java.util.List;

public class TagUtils {

    /**
     * Renders tags from up to three comma-separated strings; when label, zhiZuo and yuanzhuang are
     * all empty it only clears the view. The TagView's gravity is not set here, so it keeps its
     * last value. mishuMatch is the text that earns the type-3 style.
     */
    public static void setTags(TagView tag, Context context, String label, String zhiZuo, String yuanzhuang, String mishuMatch){
        tag.removeAllViews();
        tag.setMaxLines(1);
        if(!TextUtils.isEmpty(label) || !TextUtils.isEmpty(zhiZuo) || !TextUtils.isEmpty(yuanzhuang)){
            List<TagItem> list = buildTagItems(label, zhiZuo, yuanzhuang, mishuMatch);
            // One params object is shared by every chip added below, so all chips get the 16dp
            // height and the same 8dp right margin; setMargins in the loop writes the same values
            // each time.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, context.getResources().getDimensionPixelSize(R.dimen.dimen_16dp));
            int marginRight =(int)context.getResources().getDimension(R.dimen.dimen_8dp);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.dimen_4dp);

            for (int i = 0; i < list.size(); i++) {
                TagItem item = list.get(i);
                params.setMargins(0, 0, marginRight, 0);
                TagViewSub textView = new TagViewSub(context);
                textView.setText(item.getText().toString());
                textView.setTextSize(10);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setPadding(padding, 0, padding, 0);

                // Type picks the look: 2, 1 and 3 each get their own drawable and colour, and any
                // other value, including 0, falls back to the default tag drawable and colour.
                if (2 == item.getType()) {
                    textView.setBackground(context.getResources().getDrawable(R.drawable.drawable_tag_normal_small_album));
                    textView.setTextColor(Color.parseColor("#1EC378"));
                } else if (1 == item.getType()) {
                    textView.setBackground(context.getResources().getDrawable(R.drawable.drawable_tag_normal_small_finished));
                    textView.setTextColor(Color.parseColor("#FF9600"));
                } else if (3 == item.getType()) {
                    textView.setBackground(context.getResources().getDrawable(R.drawable.drawable_tag_normal_small_match));
                    textView.setTextColor(Color.parseColor("#2396ff"));
                } else {
                    textView.setBackground(context.getResources().getDrawable(R.drawable.drawable_tag_normal_small));
                    textView.setTextColor(Color.parseColor("#ff666666"));
                }

                // Storing the TagItem on the view lets code that holds only the chip read back its
                // text and type.
                textView.setTag(list.get(i));
                tag.addView(textView, params);
            }
        }
    }

    /**
     * Shows a book's tags and, when it has a discount, its status too. A negative discount means
     * tags only and leaves shadowView untouched. Otherwise the discount goes to shadowView, and
     * the status text from ModuleHelper.codeToStatus is put first unless it is empty.
     * buildStatusItems still moves a 已完结 entry to index 0, so that entry ends up first either way.
     */
    public static void setTags(TagView tag, BookAndShadowView shadowView,Context context, ModuleBookItem item, int gravity) {
        if(item.getDiscount() < 0){
            setTags(tag, context, buildStatusItems(item.getTags()), gravity);
            return;
        }
        shadowView.setDiscount(item.getDiscount());
        // Copied so that inserting the status does not change the list held by item.
        List<String> tags = new ArrayList<>(item.getTags());
        String status = ModuleHelper.codeToStatus(item.getStatus());
        if (!status.isEmpty())
            tags.add(0, status);
        setTags(tag, context, buildStatusItems(tags), gravity);
    }

    public static void setTags(TagView tag, Context context, List<TagItem> list) {
        setTags(tag, context, list, Gravity.LEFT);
    }

    /**
     * Main renderer for a prepared list; list order becomes chip order. With Gravity.RIGHT the 8dp
     * spacing moves to the left margin, because TagView then puts the row's last chip flush
     * against the right edge and works leftwards. Each gap therefore sits between chips and none
     * trails at the edge the row is aligned to.
     */
    public static void setTags(TagView tag, Context context, List<TagItem> list, int gravity) {
        tag.removeAllViews();
        tag.setMaxLines(1);
        tag.setGravity(gravity);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                context.getResources().getDimensionPixelSize(R.dimen.dimen_16dp)
        );
        int m = (int) context.getResources().getDimension(R.dimen.dimen_8dp);
        context.getResources().getDimensionPixelSize(R.dimen.dimen_2dp);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.dimen_4dp);

        for (int i = 0; i < list.size(); i++) {
            TagItem item = list.get(i);
            if(gravity == Gravity.RIGHT){
                params.setMargins(m, 0, 0, 0);
            }else{
                params.setMargins(0, 0, m, 0);
            }

            TagViewSub textView = new TagViewSub(context);
            textView.setText(item.getText().toString());
            textView.setTextSize(10);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(padding, 0, padding, 0);
            if (2 == item.getType()) {
                textView.setBackground(context.getResources().getDrawable(R.drawable.drawable_tag_normal_small_album));
                textView.setTextColor(Color.parseColor("#1EC378"));
            } else if (1 == item.getType()) {
                textView.setBackground(context.getResources().getDrawable(R.drawable.drawable_tag_normal_small_finished));
                textView.setTextColor(Color.parseColor("#FF9600"));
            } else if (3 == item.getType()) {
                textView.setBackground(context.getResources().getDrawable(R.drawable.drawable_tag_normal_small_match));
                textView.setTextColor(Color.parseColor("#2396ff"));
            } else {
                textView.setBackground(context.getResources().getDrawable(R.drawable.drawable_tag_normal_small));
                textView.setTextColor(Color.parseColor("#ff666666"));
            }
            textView.setTag(list.get(i));
            tag.addView(textView, params);
        }
    }

    /**
     * Joins zhizuo, author and label into one comma string, in that order, and classifies each
     * piece. Example: label "a,b", author "y", zhizuo "z" gives "z,y,a,b". An empty label leaves a
     * trailing comma, as in "z,", which String.split drops, so no empty tag comes from it.
     */
    private static ArrayList<TagItem> buildTagItems(String label, String zhizuo, String author, String mishuMatch) {
        String tagStr = label == null ? "" : label;
        if (!TextUtils.isEmpty(author)) {
            tagStr = author + "," + tagStr;
        }

        if (!TextUtils.isEmpty(zhizuo)) {
            tagStr = zhizuo + "," + tagStr;
        }
        ArrayList<TagItem> list = new ArrayList<>();
        for (String str : tagStr.split(",")) {
            if ("已完结".equals(str)) {
                TagItem item = new TagItem();
                item.setText(str);
                item.setType(1);
                // Inserting at 0 puts this entry ahead of all earlier ones; the other types keep
                // their input order.
                list.add(0, item);
            } else if (str.matches("连载中")) {  //"连载中",只连载中
                TagItem item = new TagItem();
                item.setText(str);
                item.setType(2);
                list.add(item);
            }else if (mishuMatch.equals(str)) {
                TagItem item = new TagItem();
                item.setText(str);
                item.setType(3);
                list.add(item);
            } else {
                TagItem item = new TagItem();
                item.setText(str);
                item.setType(0);
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Same classification as buildTagItems but over a list, skipping null and empty entries.
     * Example: ["x", "", "已完结"] with any other mishuMatch gives [已完结 as type 1, x as type 0].
     */
    public static ArrayList<TagItem> toTagItems(List<String> list, String mishuMatch) {
        ArrayList<TagItem> items = new ArrayList<>();
        for (int i = 0, cnt = list.size(); i < cnt; i++) {
            String s = list.get(i);
            if (s == null || s.equals(""))
                continue;
            if ("已完结".equals(list.get(i))) {
                TagItem item = new TagItem();
                item.setText(list.get(i));
                item.setType(1);
                items.add(0, item);
            } else if (list.get(i).matches("连载中")) {  //"连载中",只连载中
                TagItem item = new TagItem();
                item.setText(list.get(i));
                item.setType(2);
                items.add(item);
            } else if (mishuMatch.equals(list.get(i))) {
                TagItem item = new TagItem();
                item.setText(list.get(i));
                item.setType(3);
                items.add(item);
            } else {
                TagItem item = new TagItem();
                item.setText(list.get(i));
                item.setType(0);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Gives plain type-0 items with both status strings removed.
     */
    public static ArrayList<TagItem> toTagItems(List<String> list) {
        List<String> escaped = new ArrayList<>();
        escaped.add("连载中");
        escaped.add("已完结");
        return toTagItems(list, escaped);
    }

    /**
     * Each kept entry becomes type 0; entries that are null, empty or exactly equal to one in
     * escaped are dropped. A null list gives an empty result instead of failing.
     */
    public static ArrayList<TagItem> toTagItems(List<String> list, List<String> escaped) {
        ArrayList<TagItem> items = new ArrayList<>();
        if (list == null)
            return items;
        for (int i = 0, cnt = list.size(); i < cnt; i++) {
            String s = list.get(i);
            if (s == null || s.equals("") || escaped.contains(s))
                continue;
            TagItem item = new TagItem();
            item.setText(list.get(i));
            item.setType(0);
            items.add(item);
        }
        return items;
    }

    /**
     * Like the list renderer but classifies through buildStatusItems, spaces every chip with a
     * right margin, and leaves the TagView's gravity unchanged.
     */
    public static void setStatusTags(TagView tag, Context context, List<String> list) {
        tag.removeAllViews();
        tag.setMaxLines(1);
        List<TagItem> items = buildStatusItems(list);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, context.getResources().getDimensionPixelSize(R.dimen.dimen_16dp));
        int m = (int) context.getResources().getDimension(R.dimen.dimen_8dp);
        context.getResources().getDimensionPixelSize(R.dimen.dimen_2dp);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.dimen_4dp);

        for (int i = 0; i < items.size(); i++) {
            TagItem item = items.get(i);
            params.setMargins(0, 0, m, 0);

            TagViewSub textView = new TagViewSub(context);
            textView.setText(item.getText().toString());
            textView.setTextSize(10);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(padding, 0, padding, 0);
            if (2 == item.getType()) {
                textView.setBackground(context.getResources().getDrawable(R.drawable.drawable_tag_normal_small_album));
                textView.setTextColor(Color.parseColor("#1EC378"));
            } else if (1 == item.getType()) {
                textView.setBackground(context.getResources().getDrawable(R.drawable.drawable_tag_normal_small_finished));
                textView.setTextColor(Color.parseColor("#FF9600"));
            } else if (3 == item.getType()) {
                textView.setBackground(context.getResources().getDrawable(R.drawable.drawable_tag_normal_small_match));
                textView.setTextColor(Color.parseColor("#2396ff"));
            } else {
                textView.setBackground(context.getResources().getDrawable(R.drawable.drawable_tag_normal_small));
                textView.setTextColor(Color.parseColor("#ff666666"));
            }
            textView.setTag(items.get(i));
            tag.addView(textView, params);
        }
    }

    /**
     * Classifies only the two status strings; there is no type-3 check here. Null and empty
     * entries are skipped, and the null test is reached without failing because "".equals(null) is
     * false. Example: ["a", "已完结", "连载中"] becomes [已完结, a, 连载中]. Two 已完结 entries would end up in
     * reverse order, since each goes to index 0.
     */
    private static ArrayList<TagItem> buildStatusItems(List<String> list){
        ArrayList<TagItem> items = new ArrayList<>();
        for (String s : list) {
            if ("".equals(s) || s == null) {
                continue;
            }
            TagItem item = new TagItem();
            item.setText(s);
            switch (s) {
                case "已完结":
                    item.setType(1);
                    items.add(0, item);
                    break;
                case "连载中":
                    item.setType(2);
                    items.add(item);
                    break;
                default:
                    item.setType(0);
                    items.add(item);
                    break;
            }
        }
        return items;
    }
}
