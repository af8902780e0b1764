/*
 * Bottom panel for auto-read controls, built on a plain PopupWindow. The constructor inflates the
 * layout and connects its controls to the AutoReadManager singleton: two mode buttons, a speed
 * seek bar and an exit text. The initial selection and speed come from PrefsManager. show,
 * isShowing and dismiss wrap the window. dismiss sets it to null, so isShowing is false
 * afterwards, and show must not be called again on the same instance.
 */
package com.sina.book.widget.popup2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.readwidget.autoread.AutoReadManager;
import com.sina.book.utils.PrefsManager;

public class AutoReadPopup {
	PopupWindow popupWindow;
	public AutoReadPopup(Context context,ViewGroup anchor){
		initView(context,anchor);
	}
	private void initView(Context context,ViewGroup anchor){
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        Activity activity = (Activity) context;
        View convertView  = activity.getLayoutInflater().inflate(R.layout.popup_read_autoread,anchor ,false);
		popupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);  
        popupWindow.setAnimationStyle(R.style.bottom_popupwindow);  
		popupWindow.setBackgroundDrawable(null);
		Button coverButton 	= (Button) convertView.findViewById(R.id.bt_autoread_cover);
		Button scroolButton = (Button) convertView.findViewById(R.id.bt_autoread_scrool);
		// Each button sends its mode string to AutoReadManager and flips both selected states, so
		// only one button is highlighted.
		coverButton.setOnClickListener(v->{
			AutoReadManager.getInstance().setMode("cover");
			coverButton.setSelected(true);
			scroolButton.setSelected(false);
		});
		scroolButton.setOnClickListener(v->{
			AutoReadManager.getInstance().setMode("scrool");
			coverButton.setSelected(false);
			scroolButton.setSelected(true);
		});
		// Only the saved value "cover" selects the cover button; any other value highlights the
		// scroll button. This sets the highlight only and does not call setMode.
		String autoReadMode = PrefsManager.getInstance().getString("auto_read_mode", "cover");
		if(autoReadMode.equals("cover")){
			coverButton.setSelected(true);
		}else{
			scroolButton.setSelected(true);
		}
		SeekBar speedBar = (SeekBar) convertView.findViewById(R.id.seekbar_autoread_speed);
		// With no saved speed, the bar starts at 5. This runs before the listener is attached, so
		// it is not sent to AutoReadManager.
		speedBar.setProgress(PrefsManager.getInstance().getInt("auto_read_speed", 5));
		speedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Progress is sent to AutoReadManager only while a touch drag is active. Changes made
			// outside a drag, such as setProgress from code, are ignored.
			boolean isTrackingTouch = false;
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if(isTrackingTouch) {
					AutoReadManager.getInstance().setSpeed(progress);
				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				isTrackingTouch = true;
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				isTrackingTouch = false;
			}
		});
			TextView outTv = (TextView) convertView.findViewById(R.id.tv_autoread_out);
			// Exit stops auto-read but does not dismiss this window.
			outTv.setOnClickListener(v-> AutoReadManager.getInstance().stop());

	}
	public void show(View anchor,int gravity, int x, int y) {
		popupWindow.showAtLocation(anchor,gravity, x, y);
	}
	public boolean isShowing(){
		return popupWindow!=null && popupWindow.isShowing();
	}
	public void dismiss(){
		if(popupWindow!=null){
			popupWindow.dismiss();
            popupWindow  = null;
		}
	}
}
