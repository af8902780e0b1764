/*
 * Handpick page for the "pub" channel: it supplies only the channel code that BaseHandpickFragment
 * uses.
 */
package com.sina.book.ui.fragment.handpickfragment;

import android.os.Bundle;

/**
 * 【精选】
 */
public class PublicHandpickFragment extends BaseHandpickFragment {


    @Override
    public String getChannel() {
        return "pub";
    }

    /**
     * Creates the fragment with an empty arguments Bundle.
     */
    public static PublicHandpickFragment newInstance() {
        Bundle bundle = new Bundle();
        PublicHandpickFragment fragment = new PublicHandpickFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
