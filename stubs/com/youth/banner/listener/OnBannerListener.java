// Stand-in for the youth banner 1.4 (com.youth.banner), whose 1.4 API no registry serves: told which page was
// tapped.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
