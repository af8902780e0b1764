/*
 * Flattens an ordered list of titled sections into one list adapter, where each section adds a
 * header row followed by the rows of its own Adapter. getCount, getItem, getItemViewType and
 * getView all walk the sections the same way, subtracting each section's size until the position
 * falls inside one. The subclass builds headers through getSectionView; child rows are delegated
 * to the section's adapter.
 */
package com.sina.book.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SectionAdapter extends BaseAdapter {
    public class Section{
        private String title;

        private Adapter adapter;

        public Section(String title, Adapter adapter){
            this.title = title;
            this.adapter = adapter;
        }

        public void setTitle(String title){
            this.title = title;
        }

        public String getTitle(){
            return title;
        }

        public Adapter getAdapter(){
            return adapter;
        }
    }

    private List<Section> sections = new ArrayList<>();

    /**
     * Indices outside the list are ignored.
     */
    public void renameSection(int position, String title){
        if(position >= 0 && position < sections.size()){
            sections.get(position).setTitle(title);
        }
    }

    /**
     * A new section comes after all existing ones in position order.
     */
    public void addSection(String title, Adapter adapter){
        sections.add(new Section(title, adapter));
    }

    public void clearSections(){
        sections.clear();
    }

    @Override
    public int getCount() {
        int total = 0;

        for(Section section : sections){
            total = total + 1 + section.getAdapter().getCount();
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        // Example: sections of 2 and 3 items give rows 0 to 6. Position 3 passes the first
        // section's 3 rows and becomes 0, which returns the second header; position 4 becomes the
        // second section's item 0.
        int totalPosition = position;

        for(Section section : sections){
            if(totalPosition == 0){
                return section;
            }else{
                int count = 1 + section.getAdapter().getCount();

                if(totalPosition < count){
                    return section.getAdapter().getItem(totalPosition - 1);
                }else{
                    totalPosition = totalPosition - 1 - section.getAdapter().getCount();
                }
            }
        }
        // Positions past the last row return null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One type shared by all headers, plus every section's child types.
        int total = 1;

        for(Section section : sections){
            total = total + section.getAdapter().getViewTypeCount();
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        int totalPosition = position;
        // Offset for the current section's child types. Headers take type 0, so the first section
        // starts at 1; a second section starts at 1 plus the first's type count, e.g. 3 if the
        // first reports 2.
        int viewTypeCount = 1;

        for(Section section : sections){
            if(totalPosition == 0){
                return 0;
            }else{
                int count = 1 + section.getAdapter().getCount();

                if(totalPosition < count){
                    return section.getAdapter().getItemViewType(totalPosition - 1) + viewTypeCount;
                }else{
                    totalPosition = totalPosition - 1 - section.getAdapter().getCount();
                    viewTypeCount = viewTypeCount + section.getAdapter().getViewTypeCount();
                }
            }
        }
        // -1 marks a position past the end.
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int totalPosition = position;
        // Zero-based index of the section whose header is drawn, passed to getSectionView.
        int sectionIndex = 0;

        for(Section section : sections){
            if(totalPosition == 0){
                return getSectionView(section.getTitle(), sectionIndex, convertView, parent);
            }else{
                int count = 1 + section.getAdapter().getCount();

                if(totalPosition < count){
                    // convertView goes straight to the child adapter; the offset view types keep
                    // headers and each section's rows from being recycled into one another.
                    return section.getAdapter().getView(totalPosition - 1, convertView, parent);
                }else{
                    sectionIndex++;
                    totalPosition = totalPosition - 1 - section.getAdapter().getCount();
                }
            }
        }
        return null;
    }

    protected abstract View getSectionView(String title, int sectionIndex, View convertView, ViewGroup parent);
}
