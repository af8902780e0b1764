/*
 * Handpick page for the "girl" channel: it supplies only the channel code that
 * BaseHandpickFragment uses.
 */
package com.sina.book.ui.fragment.handpickfragment;

import android.os.Bundle;

/**
 * 【精选】-女生
 */
public class WomenHandpickFragmeng  extends BaseHandpickFragment{

    @Override
    public String getChannel() {
        return "girl";
    }

    /**
     * Creates the fragment with an empty arguments Bundle.
     */
    public static WomenHandpickFragmeng newInstance() {
        Bundle bundle = new Bundle();
        WomenHandpickFragmeng fragment = new WomenHandpickFragmeng();
        fragment.setArguments(bundle);
        return fragment;
    }
}
