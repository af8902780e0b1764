/*
 * Binds the fifteen views a MallDetailActivity uses to its fields: title bar, item cover, name,
 * prices, intro, the address form and its three inputs, the exchange button and the retry layout.
 * Each lookup finds the view in source by id and casts it to the field's type. unbind nulls every
 * field and then the target.
 */
package com.sina.book.ui.activity.mall;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.book.R;

public class MallDetailActivity_ViewBinding<T extends MallDetailActivity> implements Unbinder {
    protected T target;

    /**
     * All lookups run when the binding is built, so the layout must contain every id listed here
     * or construction throws with the quoted field name.
     */
    public MallDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.titlebarIvLeft = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_left, "field 'titlebarIvLeft'", ImageView.class);
        target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
        target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
        target.imMallThing = Utils.findRequiredViewAsType(source, R.id.im_mall_thing, "field 'imMallThing'", ImageView.class);
        target.tvMallName = Utils.findRequiredViewAsType(source, R.id.tv_mall_name, "field 'tvMallName'", TextView.class);
        target.tvMallDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tv_mall_discount_price, "field 'tvMallDiscountPrice'", TextView.class);
        target.tvMallPrice = Utils.findRequiredViewAsType(source, R.id.tv_mall_price, "field 'tvMallPrice'", TextView.class);
        target.tvMallIntro = Utils.findRequiredViewAsType(source, R.id.tv_mall_intro, "field 'tvMallIntro'", TextView.class);
        // The address layout and its inputs are bound for every item, although the activity shows
        // them only for item type "2".
        target.layoutAddress = Utils.findRequiredViewAsType(source, R.id.layout_address, "field 'layoutAddress'", LinearLayout.class);
        target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
        target.etUserPhone = Utils.findRequiredViewAsType(source, R.id.et_user_phone, "field 'etUserPhone'", EditText.class);
        target.etUserAddr = Utils.findRequiredViewAsType(source, R.id.et_user_addr, "field 'etUserAddr'", EditText.class);
        // The activity later disables or relabels btExchange according to the item status.
        target.btExchange = Utils.findRequiredViewAsType(source, R.id.bt_exchange, "field 'btExchange'", Button.class);
        target.buttonBookstore = Utils.findRequiredViewAsType(source, R.id.button_bookstore, "field 'buttonBookstore'", Button.class);
        target.layoutBookstore = Utils.findRequiredViewAsType(source, R.id.layout_bookstore, "field 'layoutBookstore'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of clearing
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titlebarIvLeft = null;
        target.titlebarTvCenter = null;
        target.titlebarIvRight = null;
        target.imMallThing = null;
        target.tvMallName = null;
        target.tvMallDiscountPrice = null;
        target.tvMallPrice = null;
        target.tvMallIntro = null;
        target.layoutAddress = null;
        target.etUserName = null;
        target.etUserPhone = null;
        target.etUserAddr = null;
        target.btExchange = null;
        target.buttonBookstore = null;
        target.layoutBookstore = null;

        // Dropping target last releases the activity and arms the guard above.
        this.target = null;
    }
}
