package com.sina.book.ui.view.modulelayout.model;

import com.sina.book.ui.view.modulelayout.model.action.ModuleAction;

/**
 * One image entry of a banner, image or menu module. The action may be null when the server
 * gives a jump type the app does not know.
 */
public class BannerItem {

    private String cover;
    private String title;
    private ModuleAction action;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ModuleAction getAction() {
        return action;
    }

    public void setAction(ModuleAction action) {
        this.action = action;
    }
}
