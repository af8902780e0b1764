package com.sina.book.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.sina.book.R;
import com.sina.book.ui.fragment.ShelfFragment;
import com.sina.book.utils.BookShelfUtils;

/**
 * Asks for a group name and creates the group with the books selected on the shelf.
 */
public class CreatGroupDialog extends DialogFragment {

    /**
     * Longest group name, in characters.
     */
    public static final int MAX_NAME_LENGTH = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_creat_group, container, false);
        EditText nameEdit = (EditText) view.findViewById(R.id.et_group_name);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // An empty name is allowed: the group is then named "分组", "分组1", ...
            if (BookShelfUtils.createGroup(nameEdit.getText().toString().trim(), ShelfFragment.selectedBooks)) {
                dismiss();
            }
        });
        return view;
    }
}
