/*
 * Handpick page for the "boy" channel: it supplies only the channel code that BaseHandpickFragment
 * uses.
 */
package com.sina.book.ui.fragment.handpickfragment;

import android.os.Bundle;

/**
 * 【精选】-男生
 */
public class ManHandpickFragment extends BaseHandpickFragment {


    @Override
    public String getChannel() {
        return "boy";
    }

    /**
     * Creates the fragment with an empty arguments Bundle.
     */
    public static ManHandpickFragment newInstance() {
        Bundle bundle = new Bundle();
        ManHandpickFragment fragment = new ManHandpickFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
