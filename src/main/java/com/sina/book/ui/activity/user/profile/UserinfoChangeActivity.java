/*
 * Shows the signed-in user's avatar, nickname and gender and sends each change the user makes to
 * the server. Every value has two copies: the cur* fields hold what the server last accepted, read
 * from preferences and the session in initData, and the new* fields hold what the next submit
 * sends. Each change writes its new* field and calls submitUserInfo with an action tag. On success
 * the tagged value is copied into cur* and preferences and an update event is posted; on a server
 * or transport failure revertUnsaved restores the nickname or gender from cur*. A new avatar
 * arrives as an EBClipPicEvent after the camera and clip screens, and gender changes are throttled
 * by ThrottleTimer through the shared isOperationTooOften flag.
 */
package com.sina.book.ui.activity.user.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseActivity;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.eventbusbean.EBClipPicEvent;
import com.sina.book.engine.entity.eventbusbean.EBUpdateUserInfoEvent;
import com.sina.book.engine.entity.net.Common;
import com.sina.book.ui.view.AppToast;
import com.sina.book.ui.view.CircleImageView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.common.Logger;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.common.CameraUtils;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.utils.common.PermissionUtils;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.utils.user.UserSession;
import com.sina.book.widget.dialog.BaseCustomDialog;
import com.sina.book.widget.dialog.BottomMenuDialog;
import com.sina.book.widget.dialog.LoadingDialog;
import com.sina.book.widget.hint.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * [用户设置中的用户信息界面]
 *
 */
public class UserinfoChangeActivity extends BaseActivity  {

	@BindView(R.id.titlebar_iv_left)
    ImageView mTitlebarIvLeft;

	@BindView(R.id.titlebar_tv_center)
    TextView mTitlebarTvCenter;

    @BindView(R.id.img_user_icon)
    CircleImageView mUserinfoIcon;

	@BindView(R.id.text_user_nickname)
	TextView textNickName;

	@BindView(R.id.text_sex_man)
    TextView mTextSexMan;

	@BindView(R.id.text_sex_woman)
	TextView mTextSexWoman;

	private final int avatarRequestCode = 4097;
	/**
	 * These three tags are passed to submitUserInfo as fromWho. They decide which value a success
	 * commits to cur* and preferences, and which value revertUnsaved restores.
	 */
	private final String avatarAction = "AVATAR";
	private final String nicknameAction = "NICKNAME";
	private final String genderAction = "GENDER";
	/**
	 * Converted to milliseconds when the timer is built: 5 * 1000 = 5000 ms in total, ticking
	 * every 1000 ms.
	 */
	private final int DEFAULT_INTERVAL_TIME = 5;  // 防止操作过于频繁的时间间隔 单位:秒
	/**
	 * Set to true by ThrottleTimer.onTick and back to false by onFinish. While it is true,
	 * updateGender refuses a change.
	 */
	private boolean isOperationTooOften = false;  // 防止操作过于频繁的开关 true开 false 关
	private String userToken = "";
	private String curUserAvatarUrl = "";  // 当前/原来的头像url地址
	private String curUserNickname = "";  // 当前/原来的用户昵称
	private int curUserGender = 0;  // 当前/原来用户的性别
	/**
	 * At construction these copy the initial cur* values ("" and 0); initData copies them again
	 * after reading preferences.
	 */
	private String newUserAvatarUrl = curUserAvatarUrl;  // 新的头像url地址
	private String newUserNickname = curUserNickname;  // 新的用户昵称
	private int newUserGender = curUserGender;  // 新的用户性别
	private ThrottleTimer throttleTimer = null;  // 防止操作过于频繁的timer
	private LoadingDialog loadingDialog = null;  // 请求等待的等待对话框
	private BaseCustomDialog nicknameDialog = null;  // 昵称设置对话框
	private BottomMenuDialog avatarDialog = null;  // 头像选择的对话框

	public static void start(Context context) {
		Intent intent = new Intent(context, UserinfoChangeActivity.class);
		context.startActivity(intent);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_userinfo_change;
	}

	@Override
	public void initViews() {
		mTextSexMan.setSelected(true);
	}

	@Override
	public void initData() {
		super.initData();
		// Token以及用户昵称、头像、性别信息初始化
		userToken = UserSession.getAccessToken();
		// If a read throws, the assignments after it are skipped, so some cur* and new* fields can
		// keep their defaults. The empty catch still lets the screen open.
		try {
			curUserNickname = PrefsManager.getInstance().getString("PREFERENCES_UNAME", "");
			curUserAvatarUrl = PrefsManager.getInstance().getString("PREFERENCES_UICON", "");
			curUserGender = UserSession.isMale() ? 0 : 1;  // 0代表男，1代表女
			newUserAvatarUrl = curUserAvatarUrl;
			newUserNickname = curUserNickname;
			newUserGender = curUserGender;
		} catch (Exception e) {
		}
		ImageLoader.loadUserAvatar((Activity) context, mUserinfoIcon);
		textNickName.setText(curUserNickname);
		// 性別初始化選項
		if(curUserGender == 0) { // 男
			mTextSexMan.setSelected(true);
			mTextSexWoman.setSelected(false);
			mTextSexMan.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.drawable_user_sex_men_selected));
			mTextSexWoman.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.drawable_user_sex_women_unselected));
		} else {  // 女
			mTextSexMan.setSelected(false);
			mTextSexWoman.setSelected(true);
			mTextSexMan.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.drawable_user_sex_men_unselected));
			mTextSexWoman.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.drawable_user_sex_women_selected));
		}
		// 提示等待对话框初始化
		loadingDialog = getLoadingDialog();
		// 避免操作过于频繁的定时器
		isOperationTooOften = false;
		// Built once here and restarted by updateGender on each accepted gender change.
		throttleTimer = new ThrottleTimer(DEFAULT_INTERVAL_TIME*1000, 1000);
	}

	/**
	 * A change the server did not save goes back to the current value, on screen and in the value
	 * that later submits send.
	 */
	private void revertUnsaved(String fromWho) {
		// Only gender and nickname are restored. For example, with curUserGender 1 the man option
		// becomes unselected with the unselected background, and the woman option becomes
		// selected.
		if(genderAction.equals(fromWho)) {
			newUserGender = curUserGender;
			mTextSexMan.setSelected(curUserGender == 0);
			mTextSexWoman.setSelected(curUserGender != 0);
			mTextSexMan.setBackgroundDrawable(context.getResources().getDrawable(curUserGender == 0 ? R.drawable.drawable_user_sex_men_selected : R.drawable.drawable_user_sex_men_unselected));
			mTextSexWoman.setBackgroundDrawable(context.getResources().getDrawable(curUserGender == 0 ? R.drawable.drawable_user_sex_women_unselected : R.drawable.drawable_user_sex_women_selected));
		} else if(nicknameAction.equals(fromWho)) {
			newUserNickname = curUserNickname;
			textNickName.setText(curUserNickname);
		}
	}

	/**
	 * Checked before both avatar menu entries, the album one included.
	 */
	protected static final String[] PERMISSIONS = new String[] {Manifest.permission.CAMERA};
    @Override
    protected void onDestroy() {
		// Calling onFinish after cancel clears isOperationTooOften, because cancel alone does not
		// run onFinish.
		if(throttleTimer != null) {
			throttleTimer.cancel();
			throttleTimer.onFinish();
			throttleTimer = null;
		}
        ActionLogger.getInstance().uploadUserInfo();
        super.onDestroy();
    }
	/**
	 * The gender events are logged even when updateGender ignores the click because the gender is
	 * the same or the change is throttled.
	 */
	@OnClick({R.id.layout_user_icon, R.id.layout_user_nickname, R.id.text_sex_man, R.id.text_sex_woman, R.id.titlebar_iv_left})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_user_icon:
				// 初始化组件(拍照、相册)
				initComponents();
				break;
			case R.id.layout_user_nickname:
				// 设置用户昵称
				showNicknameDialog();
				break;
			case R.id.text_sex_man:
				updateGender(0);
				ActionLogger.getInstance().trackCountedEventWithParams("myGender", "我的-性别",
						new String[] {"status"}, new String[] {"M"});
				break;
			case R.id.text_sex_woman:
				updateGender(1);
				ActionLogger.getInstance().trackCountedEventWithParams(
						"myGender", "我的-性别",
						new String[] {"status"}, new String[] {"F"});
				break;
			case R.id.titlebar_iv_left:
				ActionLogger.getInstance().stubStart();
				//返回上一层
				finish();
				break;
		}
	}

	/**
	 * 上传提交用户信息
	 */
	private void submitUserInfo(final String fromWho) {
		// Offline, only a toast is shown: nothing is sent and revertUnsaved is not called from
		// this branch.
		if(NetworkUtils.isNetworkAvailable(null)) {
			loadingDialog.showMessage("正在处理...");
			// All three new* values are always sent together, whatever fromWho is, so a nickname
			// submit also carries the pending avatar and gender. Gender 0 is sent as "M" and
			// anything else as "F".
			ModelFactory.getUpdateUserInfoModel().updateUserInfo(userToken, newUserAvatarUrl, newUserNickname, (newUserGender == 0 ? "M" : "F"), new ApiCallback<Common>() {
				@Override
				public void mustRun(Call<Common> call) {
					super.mustRun(call);
					// None of the other handlers here close the loading dialog; only this one
					// does.
					dismissLoadingDialog(); // 关闭请等待对话框
				}
				@Override
				public void success(Call<Common> call, Response<Common> response) {
					// Only the value named by fromWho is committed; the other new* values are left
					// as they are.
					AppToast.showToast("用户信息修改保存成功", Toast.LENGTH_SHORT);
					//     头像更换
					if(avatarAction.equals(fromWho) && !TextUtils.isEmpty(newUserAvatarUrl)) {
						//     (1)当前用户头像新值保存到本地内存中
						curUserAvatarUrl = newUserAvatarUrl;
						//     (2)当前用户头像新值保存到全局缓存中
						PrefsManager.getInstance().putString("PREFERENCES_UICON", curUserAvatarUrl);
					}
					//     用户昵称更换
					if(nicknameAction.equals(fromWho) && !TextUtils.isEmpty(newUserNickname)) {
						//     (1)当前用户昵称新值保存到本地内存中
						curUserNickname = newUserNickname;
						//     (2)当前用户昵称新值保存到全局缓存中
						PrefsManager.getInstance().putString("PREFERENCES_UNAME", curUserNickname);
					}
					// 发出EventBus事件更新个人中心界面和个人信息界面
					if(!TextUtils.isEmpty(newUserAvatarUrl) || !TextUtils.isEmpty(newUserNickname)) {
						// Because a committed nickname is usually not empty, this event is
						// normally posted on every success, gender changes included.
						EventBus.getDefault().post(new EBUpdateUserInfoEvent(newUserAvatarUrl, newUserNickname));
					}
					//     用户性别更换
					if(genderAction.equals(fromWho) && (curUserGender != newUserGender)) {
						//     (1)当前用户性别新值保存到本地内存中
						curUserGender = newUserGender;
						PrefsManager.getInstance().putInt("PREFERENCES_NET_UESR_SEX", curUserGender);
					}
				}
				@Override
				public void other(Call<Common> call, Response<Common> response) {
					// msg stays "" when the body or its status is missing, because the exception
					// is swallowed.
					String msg = "";
					try {
						msg = response.body().getStatus().getMsg();
					}catch (Exception e) {
					}
					// Runs when the server answers but the answer is not counted as success: the
					// pending value goes back to cur* before the toast.
					revertUnsaved(fromWho);
					ToastUtil.showToast(UserinfoChangeActivity.this, "用户信息修改失败:"+msg);
				}
				@Override
				public void onFailure(Call<Common> call, Throwable t) {
					super.onFailure(call, t);
					// Runs on a transport failure after the parent handler: the pending value goes
					// back to cur*.
					revertUnsaved(fromWho);
				}
			});
		}
		else {
			ToastUtil.showToast("网络连接异常,请检查网络");
		}
	}

	/**
	 * 显示组件(拍照、相册)
	 */
	private void initComponents() {
		// Built on the first tap and reused after that. Entry 0 opens the camera and entry 1 opens
		// AvatarPickActivity.
		if(avatarDialog == null) {
			List<HashMap<String, Object>> menuData = new ArrayList<>();
			HashMap<String, Object> avatar_data1 = new HashMap<>();
			avatar_data1.put("text", "拍照");
			HashMap<String, Object> avatar_data2 = new HashMap<>();
			avatar_data2.put("text", "从相册中选择");
			menuData.add(avatar_data1);
			menuData.add(avatar_data2);
			avatarDialog = new BottomMenuDialog(context, menuData);
			avatarDialog.setOnMenuItemClickListener((dialog, which) -> {
				switch (which) {
					case 0:
						// Without permission, the dialog is still dismissed below.
						// onRequestPermissionsResult shows it again once every requested
						// permission is granted.
						if (hasCameraPermission()) {
							CameraUtils.openCamera(UserinfoChangeActivity.this);
						}
						if (avatarDialog != null && avatarDialog.isShowing()) {
							avatarDialog.dismiss();
						}
						break;
					case 1:
						if (hasCameraPermission()) {
							startActivity(new Intent(UserinfoChangeActivity.this, AvatarPickActivity.class));
						}
						if (avatarDialog != null && avatarDialog.isShowing()) {
							avatarDialog.dismiss();
						}
						break;
				}
			});
		}
		avatarDialog.show();
	}

	/**
	 * 用户更换昵称对话框
	 */
	private void showNicknameDialog() {
		// Built once, so the edit box, its listeners and the emoji filter are set up on the first
		// show only.
		if(nicknameDialog == null) {
			nicknameDialog = new BaseCustomDialog(context) {
				@Override
				public int getDialogLayoutId() {
					return R.layout.view_edit_user_nickname;
				}
				@Override
				public void setViewClickListener() {
					final View contentView = getDialogView();
					final Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
					p.setTextSize(((EditText)contentView.findViewById(R.id.edit_user_nickname)).getTextSize());
					// The limit is a pixel width: the width of that 12-character sample at the
					// edit box's text size. It is not a character count, so narrower characters
					// allow more of them.
					final float totalWidth = p.measureText("十二个字十二个字十二个字");
					if (contentView != null) {
						((TextView)contentView.findViewById(R.id.text_cancel)).setOnClickListener(view -> {
							// 点击取消，关闭对话框
							nicknameDialog.dismiss();
						});
						((TextView)contentView.findViewById(R.id.text_ok)).setOnClickListener(view -> {
							String nickname = ((EditText)contentView.findViewById(R.id.edit_user_nickname)).getText().toString();
							// An empty nickname keeps the dialog open and shows a toast instead of
							// submitting.
							if(!TextUtils.isEmpty(nickname)) {
								updateNickname(nickname);  // 更新用户昵称
								nicknameDialog.dismiss(); // 隐藏
							} else {
								AppToast.showToast("昵称不能为空", Toast.LENGTH_SHORT);
							}
						});
						// The edit box is prefilled, and the filter installed, only when
						// curUserNickname is not empty.
						if(!TextUtils.isEmpty(curUserNickname)) {
							try {
								((EditText)contentView.findViewById(R.id.edit_user_nickname)).setText(newUserNickname);
								((EditText)contentView.findViewById(R.id.edit_user_nickname)).setSelection(newUserNickname.length());
								InputFilter emoji = new InputFilter() { // 过滤emoji表情，.compile() 第二个参数表示不区分大小写
									// Matches surrogate pairs led by U+D83C or U+D83D, that is
									// code points U+1F000 to U+1F7FF, plus U+2600 to U+27FF. The
									// case flags have no effect on these ranges.
									Pattern emojiPattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
									@Override
									public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
										Matcher matcher = emojiPattern.matcher(source);
										// One match anywhere in the inserted text rejects the
										// whole insertion, because "" replaces it.
										if (matcher.find()) {
											ToastUtil.showToast("暂不支持输入表情符号");
											return "";
										}
										else
										{
											// The check measures the text as it would be after
											// the new input replaces the selected span.
											String disPlayStr = dest.subSequence(0, dstart).toString()+source.subSequence(start, end).toString()+dest.subSequence(dend, dest.length()).toString();
											if(p.measureText(disPlayStr) > totalWidth) {
												// breakText counts how many leading characters fit
												// in totalWidth, and the overflow is trimmed from
												// the end of the inserted text, never below start.
												// Example: with 11 characters present, typing 3
												// gives 14; if 12 fit, 3 - (14 - 12) = 1 character
												// is kept.
												int toWidth = p.breakText(disPlayStr, true, totalWidth, null);
												int curWidth = disPlayStr.length();
												ToastUtil.showToast("您输入的文字过多");
												return source.subSequence(start, Math.max(start, end-(curWidth-toWidth)));
											}
										}
										// null tells the EditText to accept the input unchanged.
										return null;
									}
								};
								((EditText)contentView.findViewById(R.id.edit_user_nickname)).setFilters(new InputFilter[] {emoji});
							} catch (Exception e) {
								// A failure here is only logged; the dialog is still shown,
								// possibly without the filter.
								Logger.info(UserinfoChangeActivity.class.getSimpleName(), " e.msg: "+e.getMessage());
							}
						}
					}
				}
			};
		}
		nicknameDialog.show();
	}


	/**
	 * 更新用户昵称
	 * @param nickname 需要更新的昵称
	 */
	private void updateNickname(String nickname) {
		if(!TextUtils.isEmpty(nickname)) {
			// This compares with the saved nickname, not the pending one. Re-entering the saved
			// name therefore shows a toast and sends nothing.
			if(curUserNickname.equals(nickname)) {
				AppToast.showToast("昵称没有变化", Toast.LENGTH_SHORT);
			}
			else {
				newUserNickname = nickname;
				textNickName.setText(newUserNickname);
				submitUserInfo(nicknameAction);
			}
		}
	}

	/**
	 * 更新用户性别
	 * @param gender 需要更新的性别
	 */
	private void updateGender(int gender) {
		// This compares with the pending gender, so a tap on the option already selected does
		// nothing.
		if(newUserGender != gender) {
			if(isOperationTooOften) {
				ToastUtil.showToast("操作太频繁,请稍后再尝试更改");
			} else {
				// Started before the submit. Its ticks keep the flag set, so any further change is
				// refused for about 5 seconds.
				throttleTimer.start();
				if (gender == 0) {
					// 男
					mTextSexMan.setSelected(true);
					mTextSexWoman.setSelected(false);
					mTextSexMan.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.drawable_user_sex_men_selected));
					mTextSexWoman.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.drawable_user_sex_women_unselected));
				} else {
					// 女
					mTextSexMan.setSelected(false);
					mTextSexWoman.setSelected(true);
					mTextSexMan.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.drawable_user_sex_men_unselected));
					mTextSexWoman.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.drawable_user_sex_women_selected));
				}
				// Must be assigned before submitUserInfo, which reads newUserGender when it builds
				// the request.
				newUserGender = gender;
				submitUserInfo(genderAction);
			}
		}
	}

	// 授权
	private boolean hasCameraPermission() {
		return PermissionUtils.checkPermissions(this, PERMISSIONS);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getClipPicPath(EBClipPicEvent bean) {
		// Type 1 is the value passed to ClipActivity in onActivityResult. The new avatar is shown
		// before the server answers.
		String url = bean.getPath();
		if (!TextUtils.isEmpty(url)){
			if (bean.getType() == 1) {
				newUserAvatarUrl = url;
				// Clears the old bitmap so it is not shown while the new image loads.
				mUserinfoIcon.setImageBitmap(null);
				ImageLoader.loadFavicon(context, newUserAvatarUrl, mUserinfoIcon);
				submitUserInfo(avatarAction);
			}
		}
	}

	/**
	 * 获取当前界面的等待对话框
	 * @return LoadingDialog对象
	 */
	private LoadingDialog getLoadingDialog() {
		// Created once and reused for every submit. Back key-up closes it, and returning false
		// leaves the key to other handlers. Nothing here cancels the request itself.
		if(loadingDialog == null) {
			loadingDialog = new LoadingDialog(context);
			loadingDialog.setCanceledOnTouchOutside(true);
			loadingDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
				if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP){
					if(loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
						loadingDialog.cancel();
					}
				}
				return false;
			});
		}
		return loadingDialog;
	}

	/**
	 * 关闭等待对话框
	 */
	private void dismissLoadingDialog() {
		if(loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// A photo is passed to ClipActivity only if the file exists. Any exception ends
			// handling silently.
			case CameraUtils.REQUEST_CAMERA:
				if (resultCode == Activity.RESULT_OK) {
					String path = "";
					try {
						path = CameraUtils.getPhotoPath();
						File f=new File(path);
						if(f.exists()){
							ClipActivity.launchForResult(UserinfoChangeActivity.this, path, 1, 0x101);
						}
					} catch (Exception e) {
						return;
					}
				}
				break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == PermissionUtils.REQUEST_CODE) {
			if(!PermissionUtils.isAllGranted(grantResults)) {
			    PermissionUtils.handlePermissionDenied(this);
			}else {
				// The menu comes back only when every permission was granted and the menu exists
				// but is hidden.
				if (avatarDialog != null && !avatarDialog.isShowing()){
					avatarDialog.show();
				}
			}
		}
	}

	/**
	 * 防止操作过于频繁的间隔定时器
	 */
	class ThrottleTimer extends CountDownTimer {
		public ThrottleTimer(int totalMillis, int intervalMillis) {
			super(totalMillis, intervalMillis);
		}
		@Override
        public void onTick(long millisUntilFinished) { // 每个间隔都会执行一次这个方法
			// Runs on each tick, so the flag stays true until onFinish, which onDestroy also calls
			// directly.
			isOperationTooOften = true;
		}
		@Override
        public void onFinish() { // 总时间运行完后执行的方法
			isOperationTooOften = false;
		}
	} // -- end class ThrottleTimer
}
