/*
 * Shows questionnaire answer options, each with a checked or unchecked image, and reports the
 * selection to a ListResultCallback on every tap. A Boolean list parallel to items holds the
 * state. initSelection fills it from selectedItems and must run before the first bind. Depending
 * on selectMode, a tap either picks one option or toggles it among several, and the whole list is
 * then redrawn.
 */
package com.sina.book.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.callback.ListResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * description:签到问卷
 */

public class SignQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context = null;
    /**
     * Parallel to items by index; empty until initSelection runs.
     */
    private ArrayList<Boolean> selected = new ArrayList<>();
    private ArrayList<String> items = new ArrayList<>();
    /**
     * One-based option numbers as strings; for example, "2" marks items.get(1).
     */
    private List<String> selectedItems = new ArrayList<>();
    private boolean readOnly = false;
    private int selectMode = 1; //单选 1   多选
    private ListResultCallback listener;

    public SignQuestionAdapter(ArrayList<String> items, List<String> selectedritems, ListResultCallback listener){
        this.items = items;
        this.selectedItems = selectedritems;
        this.listener = listener;
    }

    public void setReadOnly(boolean readOnly){
        this.readOnly = readOnly;
    }

    /**
     * Only 1 means single choice; any other value lets options toggle independently.
     */
    public void setSelectMode(int selectMode){
        this.selectMode = selectMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.item_gv_sign_question, parent, false);
        return new QuestionHolder(view);
    }

    /**
     * Appends one false per item, then sets the positions named in selectedItems. A non-numeric
     * string or a number outside 1 to items.size() throws.
     */
    public void initSelection(){
        for(int i = 0; i < items.size(); i++){
            selected.add(false);
        }
        for(int i = 0; i< selectedItems.size(); i++){
            selected.set(Integer.valueOf(selectedItems.get(i)) - 1, true);
        }
    }

    /**
     * setClickable runs after setOnClickListener because attaching a listener makes the view
     * clickable; in this order, read-only rows end up not clickable.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((QuestionHolder) holder).text.setText(items.get(position));
        ((QuestionHolder) holder).image.setImageResource(selected.get(position)? R.drawable.bookshelf_select_yes : R.drawable.sign_question_no);

        ((QuestionHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single choice: tapping the chosen option clears everything, and tapping another
                // clears all and then selects it, so at most one stays true.
                if(selectMode == 1){
                    if(selected.get(position)){
                        for(int i = 0; i < items.size(); i++){
                            selected.set(i, false);
                        }
                    }else{
                        for(int i = 0; i < items.size(); i++){
                            selected.set(i, false);
                        }
                        selected.set(position, true);
                    }
                    notifyDataSetChanged();
                }else{
                    if(selected.get(position)){
                        selected.set(position, false);
                    }else{
                        selected.set(position, true);
                    }
                    notifyDataSetChanged();
                }

                // Passes the live list rather than a copy, with null as the first argument.
                listener.onResult(null, selected);
            }
        });
        ((QuestionHolder) holder).itemView.setClickable(!readOnly);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class QuestionHolder extends RecyclerView.ViewHolder{
        ImageView image;
        TextView text;

        QuestionHolder(View view){
            super(view);

            image = (ImageView) view.findViewById(R.id.image_sign_item_question);
            text = (TextView) view.findViewById(R.id.tv_sign_item_question);
        }
    }
}
