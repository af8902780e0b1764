/*
 * Holds a commenter's id, name, avatar URL and three level values, and binds them onto a row view
 * through the static setView methods. setView looks up child views by id inside the given view. It
 * loads the avatar, writes the name and colors it by the author flag, and shows or hides the LV
 * and VIP labels. It then hands the fans level to a FansLevelLayout and writes the timestamp as
 * relative time. The view passed in must contain all of these ids, since each lookup result is
 * cast and used directly.
 */
package com.sina.book.engine.entity.net.comment;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.base.BaseApp;
import com.sina.book.ui.view.bookdetail.FansLevelLayout;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.utils.common.TimeUtils;

public class UserInfoBean {
    public int getFans_level() {
        return this.fans_level;
    }

    public void setFans_level(int fans_level) {
        this.fans_level = fans_level;
    }

    public String getFree_level() {
        return this.free_level;
    }

    public void setFree_level(String free_level) {
        this.free_level = free_level;
    }

    public String getVip_level() {
        return this.vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    /**
     * 用户ID
     */
    private String uid;

    /**
     * 用户姓名
     */
    private String user_name = "";

    /**
     * 用户头像
     */
    private String avatar;

    /**
     * Defaults to -1, so an entry whose fans level was never set still passes -1 to
     * FansLevelLayout.setLevel.
     */
    private int fans_level = -1;
    private String free_level;
    private String vip_level;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Renders the entry as a non-author, with the grey name and no author suffix.
     */
    public static void setView(View view, UserInfoBean model, String cTime) {
        setView(view, model, cTime, false);
    }

    /**
     * Does nothing when model is null, so the view keeps whatever it showed before. cTime goes
     * through string concatenation, so a null cTime reaches TimeUtils.formatRelativeTime as the
     * text "null".
     */
    public static void setView(View view, UserInfoBean model, String cTime,
                               boolean isAuthor) {
        if (model != null) {
            // 头像
            ImageLoader.loadFavicon(BaseApp.context, model.getAvatar(),
                    (ImageView) view.findViewById(R.id.iv_cover));
            // 姓名
            // 作者
            ((TextView) view.findViewById(R.id.tv_name)).setText(model
                    .getUser_name());
            ((TextView) view.findViewById(R.id.tv_name)).setTextColor(Color
                    .parseColor("#999999"));
            // The name set just above is overwritten here. The author branch appends 【本书作者】 and
            // switches to #2396ff, while the other branch writes the plain name in #999999 again.
            if (isAuthor) {
                ((TextView) view.findViewById(R.id.tv_name)).setText(model
                        .getUser_name() + "【本书作者】");
                ((TextView) view.findViewById(R.id.tv_name)).setTextColor(Color
                        .parseColor("#2396ff"));
            } else {
                ((TextView) view.findViewById(R.id.tv_name)).setText(model
                        .getUser_name());
                ((TextView) view.findViewById(R.id.tv_name)).setTextColor(Color
                        .parseColor("#999999"));
            }
            ((TextView) view.findViewById(R.id.tv_level)).setText("LV"
                    + model.getFree_level());
            // Hidden only when free_level is exactly "0". Any other value, including null, leaves
            // the label visible with "LV" followed by that value, e.g. "3" shows "LV3".
            view.findViewById(R.id.tv_level).setVisibility(
                    "0".equals(model.getFree_level()) ? View.GONE
                            : View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_vip)).setText("VIP"
                    + model.getVip_level());
            // Same rule as the level label: "0" hides it, and for example "2" shows "VIP2".
            view.findViewById(R.id.tv_vip).setVisibility(
                    "0".equals(model.getVip_level()) ? View.GONE : View.VISIBLE);
            FansLevelLayout fansLevelLayout = (FansLevelLayout) view
                    .findViewById(R.id.view_fans_level);

            fansLevelLayout.setLevel(model.getFans_level(), false);
            // 时间
            ((TextView) view.findViewById(R.id.tv_timestamps))
                    .setText(TimeUtils.formatRelativeTime(cTime + ""));
        }
    }
}
