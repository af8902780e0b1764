/*
 * A settings-style row with an icon on the left, a title in the middle and a configurable control
 * on the right. Styleable index 8 picks one of seven layouts in the constructor. Each layout fills
 * only some of the right-side fields: text, button with two text lines, switch, icon, or icon with
 * sub text. The chainable setters act on those fields, so each setter only works with the layout
 * types that assign its field. The left icon and the centre title are found after inflation and
 * must exist in every layout used.
 */
package com.sina.book.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.book.R;

/**
 * 公用标签--左边icon，中间主标题，右边副标题
 *
 */
public class CommonLabel extends LinearLayout {

    /**
     * 左边icon
     */
    ImageView leftIcon;

    /**
     * 中间主标题
     */
    TextView centerText;

    /**
     * 右边的控件
     */
    TextView rightText;
    /**
     * Set for layout types 0 to 6. For any other value it stays null, and setRightVisible throws.
     */
    View rightView;
    TextView rightTopText;
    TextView rightBottomText;
    TextView rightSubText;
    ImageView rightIcon;
    SwitchCompat rightSwitch;
    Button rightButton;

    public CommonLabel(Context context) {
        // This constructor and the three-argument one delegate to the attribute constructor.
        this(context, null);
    }

    public CommonLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The numeric indexes are positions in the CommonLabel styleable. The colours are read as
        // raw ints with default 0, which as an ARGB colour is fully transparent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonLabel);
        int resourceId = typedArray.getResourceId(2, R.drawable.icon_favicon);
        String centerText = typedArray.getString(5);
        int center_text_color = typedArray.getInt(4, 0);
        boolean righti8n_visible = typedArray.getBoolean(3, true);
        boolean right_visible = typedArray.getBoolean(0, true);
        String right_text = typedArray.getString(7);
        int right_text_color = typedArray.getInt(6, 0);
        int rightIconId = typedArray.getResourceId(1, R.drawable.icon_favicon);

        // Type 0 is right text, 1 is a button with top and bottom text, 2 and 5 are switches, 3 is
        // a right icon, and 4 and 6 are a right icon with sub text.
        switch (typedArray.getInt(8, 0)) {
            case 0:
                layoutInflater.inflate(R.layout.label_ivstart_tvend, this, true);
                rightText = (TextView) this.findViewById(R.id.label_tv_right);
                rightText.setText(right_text);
                rightText.setTextColor(right_text_color);
                // INVISIBLE hides the right control but keeps its space in the row. The left icon
                // below uses GONE, which removes it from the layout.
                if (right_visible) {
                    rightText.setVisibility(VISIBLE);
                } else {
                    rightText.setVisibility(INVISIBLE);
                }
                rightView = rightText;
                break;
            case 1:
                layoutInflater.inflate(R.layout.label_ivstart_btend, this, true);
                rightButton = (Button) this.findViewById(R.id.label_bt_right);
                rightTopText = (TextView) this.findViewById(R.id.label_tv_center_right_top);
                rightBottomText = (TextView) this.findViewById(R.id.label_tv_center_right_bottom);
                if (right_visible) {
                    rightTopText.setVisibility(VISIBLE);
                    rightBottomText.setVisibility(VISIBLE);
                    rightButton.setVisibility(VISIBLE);
                } else {
                    rightTopText.setVisibility(INVISIBLE);
                    rightBottomText.setVisibility(INVISIBLE);
                    rightButton.setVisibility(INVISIBLE);

                }
                rightView = rightButton;
                break;
            case 2:
                // The switch layouts ignore the right-side visibility, text and icon attributes.
                layoutInflater.inflate(R.layout.label_tvstart_switchbtend, this, true);
                //中间右边的button（switchbtEnd）
                rightSwitch = (SwitchCompat) this.findViewById(R.id.label_sc_right);


                rightView = rightSwitch;

                break;
            case 3:
                layoutInflater.inflate(R.layout.label_ivstart_ivend, this, true);
                rightIcon = (ImageView) this.findViewById(R.id.label_iv_right);
                rightIcon.setImageResource(rightIconId);

                if (right_visible) {
                    rightIcon.setVisibility(VISIBLE);
                } else {
                    rightIcon.setVisibility(INVISIBLE);
                }

                rightView = rightIcon;
                break;
            case 4://右边有两行文字

                layoutInflater.inflate(R.layout.label_ivstart_ivend_doubletx, this, true);
                rightIcon = (ImageView) this.findViewById(R.id.label_iv_right);
                rightIcon.setImageResource(rightIconId);

                if (right_visible) {
                    rightIcon.setVisibility(VISIBLE);
                } else {
                    rightIcon.setVisibility(INVISIBLE);
                }

                rightSubText = (TextView) this.findViewById(R.id.label_tv_center_right);

                rightView = rightIcon;
                break;

            case 5:
                layoutInflater.inflate(R.layout.label_tvstart_switchbtend_bigiv, this, true);
                //中间右边的button（switchbtEnd）
                rightSwitch = (SwitchCompat) this.findViewById(R.id.label_sc_right);


                rightView = rightSwitch;

                break;
            case 6:
                layoutInflater.inflate(R.layout.label_ivstart_ivend_doubletx_sub, this, true);
                rightIcon = (ImageView) this.findViewById(R.id.label_iv_right);
                rightIcon.setImageResource(rightIconId);

                if (right_visible) {
                    rightIcon.setVisibility(VISIBLE);
                } else {
                    rightIcon.setVisibility(INVISIBLE);
                }

                rightSubText = (TextView) this.findViewById(R.id.label_tv_center_right);

                rightView = rightIcon;
                break;
            default:
                break;
        }

        //左边的icon
        leftIcon = (ImageView) this.findViewById(R.id.label_iv_left);
        leftIcon.setImageResource(resourceId);
        if (righti8n_visible) {
            leftIcon.setVisibility(VISIBLE);
        } else {
            leftIcon.setVisibility(GONE);
        }

        //中间的文字
        this.centerText = (TextView) this.findViewById(R.id.label_tv_center);
        this.centerText.setText(centerText);
        this.centerText.setTextColor(center_text_color);

        // Recycled only after every attribute has been read; the TypedArray must not be used after
        // this.
        typedArray.recycle();
    }

    public CommonLabel(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    /**
     * 右上部的文字
     *
     * @param text  显示的文字
     * @return CommonLabel
     */
    public CommonLabel setRightTopText(String text, int color) {
        rightTopText.setText(text);
        // color is a colour resource id resolved through getResources, not an ARGB value as in the
        // XML attributes. Only layout type 1 assigns the top and bottom text views.
        rightTopText.setTextColor(getResources().getColor(color));
        return this;
    }

    /**
     * 右下部的文字
     *
     * @param text 显示的文字
     * @return CommonLabel
     */
    public CommonLabel setRightBottomText(String text, int color) {
        rightBottomText.setText(text);
        rightBottomText.setTextColor(getResources().getColor(color));
        return this;
    }

    /**
     * 中间的文字
     *
     * @param color  字体颜色
     * @return CommonLabel
     */
    public CommonLabel setCenterTextColor(int color) {
        // As with the other setters, color must be a colour resource id.
        centerText.setTextColor(getResources().getColor(color));
        return this;
    }

    /**
     * right_icon资源
     *
     * @param id 资源id
     * @return CommonLabel
     */
    public CommonLabel setRightIcon(int id) {
        // rightIcon is assigned only for layout types 3, 4 and 6.
        rightIcon.setImageResource(id);
        return this;
    }

    /**
     * right_text资源
     *
     * @param text 文字
     * @return CommonLabel
     */
    public CommonLabel setRightText(String text) {
        // rightText is assigned only for layout type 0.
        rightText.setText(text);
        return this;
    }

    /**
     * 右侧按钮点击事件
     *
     * @param listener 自定义动作
     * @return CommonLabel
     */
    public CommonLabel setRightButtonClickListener(OnClickListener listener) {
        // rightButton is assigned only for layout type 1.
        rightButton.setOnClickListener(listener);
        return this;
    }

    /**
     * 右边的button（switchbtEnd）的选中状态变化监听
     *
     * @param listener 自定义动作
     * @return CommonLabel
     */
    public CommonLabel setRightSwitchListener(CompoundButton.OnCheckedChangeListener listener) {
        // rightSwitch is assigned only for layout types 2 and 5. The same holds for
        // setRightSwitchChecked, and getSwitchbtEnd returns null for the other types.
        rightSwitch.setOnCheckedChangeListener(listener);
        return this;
    }

    /**
     * 右边控件是否可见
     *
     * @param visible 是否可见
     * @return CommonLabel
     */
    public CommonLabel setRightVisible(boolean visible) {
        if (visible) {
            // The top and bottom text views exist only in layout type 1, so they are null-checked;
            // rightView is not.
            if (rightTopText != null) {
                rightTopText.setVisibility(VISIBLE);
            }
            if (rightBottomText != null) {
                rightBottomText.setVisibility(VISIBLE);
            }
            rightView.setVisibility(VISIBLE);
        } else {
            if (rightTopText != null) {
                rightTopText.setVisibility(INVISIBLE);
            }
            if (rightBottomText != null) {
                rightBottomText.setVisibility(INVISIBLE);
            }
            rightView.setVisibility(INVISIBLE);
        }
        return this;
    }

    /**
     * 设置右边的button（switchbtEnd）的选中状态
     *
     * @param checked 是否选中
     * @return CommonLabel
     */
    public CommonLabel setRightSwitchChecked(boolean checked) {
        rightSwitch.setChecked(checked);
        return this;
    }

    /**
     * 获取右边的button（switchbtEnd）
     *
     * @return 右边的开关控件
     */
    public SwitchCompat getSwitchbtEnd() {
        return rightSwitch;
    }

    public CommonLabel setRightSubText(String rightText, int color) {
        // rightSubText is assigned only for layout types 4 and 6, and color is a resource id.
        rightSubText.setText(rightText);
        rightSubText.setTextColor(getResources().getColor(color));
        return this;
    }

    public CommonLabel setRightSubVisibility(int visibility) {
        // Expects one of View.VISIBLE, INVISIBLE or GONE.
        rightSubText.setVisibility(visibility);
        return this;
    }


}
