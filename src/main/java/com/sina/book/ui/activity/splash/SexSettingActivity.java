/*
 * Shows the first setup step, where tapping one of two images stores the user's sex and moves
 * straight on to FavorSettingActivity. It reuses the preference layout, finds its views by hand
 * and hides the launch button, so a tap on either image is the only way forward. The stored value
 * is what FavorSettingActivity.getUserTypeIndex later reads.
 */
package com.sina.book.ui.activity.splash;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.book.R;
import com.sina.book.base.BaseActivity;
import com.sina.book.utils.AnalyticsHelper;
import com.sina.book.utils.PrefsManager;

public class SexSettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvPrefsetTitle;
	private TextView tvPrefsetSubtitle;
	private ImageView ivSettingMan;
	private TextView tvPrefsetChoose1;
	private ImageView ivSettingWoman;
	private TextView tvPrefsetChoose2;
	private Button btnPrefsetLaunchmain;

	/**
	 * Used as the Context for analytics and for starting the next screen.
	 */
	private Context context = this;

	public static void start(Context context) {
		Intent intent = new Intent(context, SexSettingActivity.class);
		context.startActivity(intent);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_prefset;
	}

	@Override
	public void initViews() {

		tvPrefsetTitle = (TextView) findViewById(R.id.tv_prefset_title);
		tvPrefsetSubtitle = (TextView) findViewById(R.id.tv_prefset_subtitle);
		ivSettingMan = (ImageView) findViewById(R.id.iv_setting_man);
		tvPrefsetChoose1 = (TextView) findViewById(R.id.tv_prefset_choose1);
		ivSettingWoman = (ImageView) findViewById(R.id.iv_setting_woman);
		tvPrefsetChoose2 = (TextView) findViewById(R.id.tv_prefset_choose2);
		btnPrefsetLaunchmain = (Button) findViewById(R.id.bt_prefset_launchmain);
	}

	@Override
	public void initData() {
		super.initData();
		ivSettingMan.setImageResource(R.drawable.shape_stroke_mian_18);
		ivSettingMan.setOnClickListener(this);

		ivSettingWoman.setImageResource(R.drawable.shape_stroke_ff5a5a_18);
		ivSettingWoman.setOnClickListener(this);

		tvPrefsetTitle.setText(R.string.choose_sex);
		tvPrefsetSubtitle.setText(R.string.choose_sex_sub);

		tvPrefsetChoose1.setText(R.string.man);
		tvPrefsetChoose2.setText(R.string.woman);

		// Hidden because the choice itself moves the flow on; this screen sets no listener on the
		// button.
		btnPrefsetLaunchmain.setVisibility(View.GONE);
	}

	/**
	 * Only the two images carry this listener. sex starts at 0, which matches the man branch. The
	 * value goes to the action log as "M" or "F" and to prefs as 0 or 1, and then this screen is
	 * replaced by the preference screen.
	 */
	@Override
	public void onClick(View view) {
		int sex = 0;
		switch (view.getId()) {
			case R.id.iv_setting_man:
				AnalyticsHelper.recordEvent(context, "keyClickMan");
				sex = 0;
				break;
			case R.id.iv_setting_woman:
				AnalyticsHelper.recordEvent(context, "keyClickWoman");
				sex = 1;
				break;
		}
		getActionLogger().setParams(new String[]{"gender"},new String[]{sex ==0? "M":"F"});
		PrefsManager.getInstance().putInt("PREFERENCES_UESR_SEX", sex);

		FavorSettingActivity.start(context);
		finish();
	}

	@Override
	public void onLoginStateChanged() {

	}

	private long lastBackTime = 0;

	/**
	 * Uses the same two-press exit as the preference screen: a back press shows a hint, and a
	 * second one within 2000 ms of it finishes the screen.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			if (System.currentTimeMillis() - lastBackTime > 2000) {
				Toast toast = Toast.makeText(this.getApplicationContext(),
						this.getResources().getString(R.string.activity_one_more_out), Toast.LENGTH_SHORT);
				toast.show();
				lastBackTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

}
