/*
 * Shows the reading-preference screen, where the user toggles two choices and then starts a
 * one-time import of bundled books before moving on to the bookstore. On open, loadBookLists scans
 * the app's assets on a background task and publishes title lists into the static SplashBookLists
 * store. Pressing the launch button runs initComponents, after a storage-permission check on API
 * 23 and up. initComponents saves the preference, derives an import type from it and the stored
 * sex, and imports the book info, chapters and text of the matching lists on another background
 * task. When that task ends it empties the static lists and, on the UI thread, opens the bookstore
 * and finishes, unless a double back press has already closed the screen.
 */
package com.sina.book.ui.activity.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.sina.book.R;
import com.sina.book.api.ApiClient;
import com.sina.book.base.BaseActivity;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.entity.net.BookInfo;
import com.sina.book.engine.entity.net.ChapterList;
import com.sina.book.engine.model.BookModel;
import com.sina.book.engine.model.SaveBookModel;
import com.sina.book.greendao.dao.DbBookDao;
import com.sina.book.ui.activity.bookstore.BookstoreActivity;
import com.sina.book.utils.AnalyticsHelper;
import com.sina.book.utils.BackgroundExecutor;
import com.sina.book.utils.BookFileParser;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.SplashBookLists;
import com.sina.book.utils.common.BookFileLoader;
import com.sina.book.utils.common.Logger;
import com.sina.book.widget.hint.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FavorSettingActivity extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.iv_load_anim)
	ImageView ivLoadAnim;
	@BindView(R.id.layout_load)
	RelativeLayout layoutLoad;
	@BindView(R.id.tv_load)
	TextView tvLoad;
	@BindView(R.id.tv_prefset_title)
	TextView tvPrefsetTitle;
	@BindView(R.id.tv_prefset_subtitle)
	TextView tvPrefsetSubtitle;
	@BindView(R.id.iv_layout)
	ImageView ivLayout;
	@BindView(R.id.iv_setting_man)
	ImageView ivSettingMan;
	@BindView(R.id.tv_prefset_choose1)
	TextView tvPrefsetChoose1;
	@BindView(R.id.iv_setting_woman)
	ImageView ivSettingWoman;
	@BindView(R.id.tv_prefset_choose2)
	TextView tvPrefsetChoose2;
	@BindView(R.id.bt_prefset_launchmain)
	Button btPrefsetLaunchmain;
	@BindView(R.id.image_splash_1)
	ImageView imageSplash1;
	@BindView(R.id.image_splash_2)
	ImageView imageSplash2;

	/**
	 * Holds this activity so lambdas and helpers can use it as a Context; it is also cast back to
	 * Activity for the permission request and the failure toast.
	 */
	private Context context = this;
	private BookFileLoader bookFileLoader;
	/**
	 * Toggled by the two choice images; having both or neither selected counts as no specific
	 * preference and is stored as 0.
	 */
	private boolean isManSelected = false;
	private boolean isWomanSelected = false;

	/**
	 * Cleared by the second back press; the import's UI-thread callback then skips navigation and
	 * finishing.
	 */
	private boolean jumpNextTab = true;

	/**
	 * Set once the background import has been started. From then on the import task empties the
	 * static lists itself when it is done.
	 */
	private volatile boolean importStarted = false;

	public static void start(Context context) {
		Intent intent = new Intent(context, FavorSettingActivity.class);
		context.startActivity(intent);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_prefset;
	}

	@Override
	public void initViews() {
		// The loading overlay stays hidden until initComponents shows it.
		layoutLoad.setVisibility(View.INVISIBLE);
	}

	@Override
	public void initData() {
		super.initData();

		ivSettingMan.setImageResource(R.drawable.shape_stroke_mian_18);
		ivSettingMan.setOnClickListener(this);

		ivSettingWoman.setImageResource(R.drawable.shape_stroke_ff5a5a_18);
		ivSettingWoman.setOnClickListener(this);

		tvPrefsetTitle.setText(R.string.choose_fover);
		tvPrefsetSubtitle.setText(R.string.choose_fover_sub);

		imageSplash1.setImageResource(R.drawable.netbook2x);
		imageSplash2.setImageResource(R.drawable.classbook2x);

		btPrefsetLaunchmain.setVisibility(View.VISIBLE);

		btPrefsetLaunchmain.setOnClickListener(this);

		tvPrefsetChoose1.setText("网络文学");
		tvPrefsetChoose2.setText("出版经典");

		tvPrefsetChoose1.setTextColor(ContextCompat.getColor(context, R.color.color_main));
		tvPrefsetChoose2.setTextColor(ContextCompat.getColor(context, R.color.color_ff5a5a));

		// Scanning starts as soon as the screen's data is set up, well before the launch button
		// can be pressed; bookFileLoader is used only by the import.
		loadBookLists();
		bookFileLoader = new BookFileLoader(context);
	}

	/**
	 * Runs only once the storage permission is available. Order matters: the preference is written
	 * before getUserTypeIndex reads it, and importStarted is set before the task is queued so
	 * onDestroy won't empty the lists the task still needs.
	 */
	public void initComponents() {
		// Keeps further taps on the launch button from queuing a second import.
		btPrefsetLaunchmain.setClickable(false);

		// Man only stores 1, woman only stores 2, and both or neither store 0.
		if (isManSelected && !isWomanSelected) {
			AnalyticsHelper.recordEvent(context, "keyClickNet");
			PrefsManager.getInstance().putInt("PREFERENCES_USER_FAVOR", 1);
		} else if (!isManSelected && isWomanSelected) {
			AnalyticsHelper.recordEvent(context, "keyClickClass");
			PrefsManager.getInstance().putInt("PREFERENCES_USER_FAVOR", 2);
		} else {
			AnalyticsHelper.recordEvent(context, "keyClickAll");
			PrefsManager.getInstance().putInt("PREFERENCES_USER_FAVOR", 0);
		}

		// The overlay is shown and the loading icon spins at constant speed until the callback
		// clears the animation.
		layoutLoad.setVisibility(View.VISIBLE);
		Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);

		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);

		ivLoadAnim.startAnimation(operatingAnim);
		// Read on the UI thread and captured as final for the lambda; see getUserTypeIndex for how
		// the values 1 to 5 arise.
		final int type = getUserTypeIndex();

		importStarted = true;
		BackgroundExecutor.getInstance().execute(() -> {
			String key = "splash_custom_booktitle";
			String splash = PrefsManager.getInstance().getString(key, "-1");

			// The import runs only when this key is missing or holds "-1"; otherwise the stored
			// books are left as they are, and only the guide flag and list cleanup below run.
			if (splash.equals("-1")) {
				BookRepository.clearAll();
				// Each type selects the category lists to import. For example, type 3 imports only
				// the "boy" list, and type 1 imports the "boy" list and then the "publicBook"
				// list.
				switch (type) {
					case 1:
						importBookFiles("boy", SplashBookLists.getList("MAN"));
						importBookFiles("publicBook", SplashBookLists.getList("PUBLIC_ARTICLE_BOOK"));
						break;
					case 2:
						importBookFiles("girl", SplashBookLists.getList("WOMAN"));
						importBookFiles("publicBook", SplashBookLists.getList("PUBLIC_ARTICLE_BOOK"));
						break;
					case 3:
						importBookFiles("boy", SplashBookLists.getList("MAN"));
						break;
					case 4:
						importBookFiles("girl", SplashBookLists.getList("WOMAN"));
						break;
					case 5:
						importBookFiles("publicBook", SplashBookLists.getList("PUBLIC_ARTICLE_BOOK"));
						break;
				}
				// The "must" list is imported for every type, after the category lists.
				importBookFiles("must", SplashBookLists.getList("MUST"));
				SaveBookModel.addBooks(context);
			}

			// Written whether or not the import ran.
			PrefsManager.getInstance().putBoolean("PREFERENCES_GUIDE", true);
			// From here on the task owns the static lists (see importStarted), so it empties them
			// once it is done.
			SplashBookLists.clear();
			// Views are changed and the next activity is started here, so this part has to run on
			// the UI thread rather than on the executor.
			runOnUiThread(() -> {
				if (jumpNextTab) {
					String url = "wlsj";
					switch (PrefsManager.getInstance().getInt("PREFERENCES_USER_FAVOR", 0)) {
						case 1:
							url = "wlsj";
							break;
						case 2:
							url = "cbsj";
							break;
						case 0:
							url = "wlsj";
							break;
					}
					// The channel value sent with the action log follows the two selection flags:
					// "wlsj" for man only, "cbsj" for woman only, and both joined with a comma
					// otherwise.
					if (isManSelected && !isWomanSelected) {
						url = "wlsj";
					} else if (!isManSelected && isWomanSelected) {
						url = "cbsj";
					} else {
						url = "wlsj,cbsj";
					}
					getActionLogger().setParams(new String[]{"chl"}, new String[]{url});
					BookstoreActivity.startAtTab(context, -1);
					ivLoadAnim.clearAnimation();
					finish();
				}
			});

		});
	}

	/**
	 * Each image toggles its flag and swaps between a filled and an outlined look. The launch
	 * button asks for read access to external storage on API 23 and up, and starts the import only
	 * once access is granted, either here or in onRequestPermissionsResult.
	 */
	@Override
	public void onClick(View view) {
		// android 6.0判断读写权限问题
		switch (view.getId()) {
			case R.id.iv_setting_man:
				isManSelected = !isManSelected;
				if (isManSelected) {
					ivSettingMan.setImageResource(R.drawable.shape_color_main_18);
					tvPrefsetChoose1.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
				} else {
					ivSettingMan.setImageResource(R.drawable.shape_stroke_mian_18);
					tvPrefsetChoose1.setTextColor(ContextCompat.getColor(context, R.color.color_main));
				}
				break;
			case R.id.iv_setting_woman: {
				isWomanSelected = !isWomanSelected;
				if (isWomanSelected) {
					ivSettingWoman.setImageResource(R.drawable.shape_color_ff5a5a_18);
					tvPrefsetChoose2.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
				} else {
					ivSettingWoman.setImageResource(R.drawable.shape_stroke_ff5a5a_18);
					tvPrefsetChoose2.setTextColor(ContextCompat.getColor(context, R.color.color_ff5a5a));
				}
				break;
			}
			case R.id.bt_prefset_launchmain:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					int check = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
					if (check != PackageManager.PERMISSION_GRANTED) {
						// Request code 0 is the one onRequestPermissionsResult handles.
						ActivityCompat.requestPermissions((Activity) context,
								new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
					} else {
						initComponents();
					}
				} else {
					initComponents();
				}
				break;
		}
	}

	@Override
	public void onLoginStateChanged() {

	}

	/**
	 * Time of the last back press that showed the exit hint; starting at 0 means the first press
	 * always shows it.
	 */
	private long lastBackTime = 0;

	/**
	 * Closing takes two back presses within 2000 ms. The first shows a hint and records the time,
	 * and a second press inside that window disables the pending jump and finishes. For example,
	 * presses at t and t+1500 close the screen, while at t+2500 the second press only shows the
	 * hint again. Every back key-up returns true, so the default back handling never runs.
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
				jumpNextTab = false;
				finish();
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The lists are static, so they are emptied when this screen goes away, unless the
		// import is using them; it empties them when it is done.
		if (!importStarted) {
			SplashBookLists.clear();
		}
	}

	/**
	 * Maps the stored sex and the just-saved preference to an import type, and also writes an
	 * option string under "last_open_options_4_0_0". For sex 0, which is also the default, favor 1
	 * gives 3, favor 2 gives 5 and favor 0 gives 1. For sex 1, favor 1 gives 4, favor 2 gives 5
	 * and favor 0 gives 2. Any other sex or favor value keeps the initial 1 and writes nothing.
	 */
	public int getUserTypeIndex() {
		int index = 1;
		if (PrefsManager.getInstance().getInt("PREFERENCES_UESR_SEX", 0) == 0) { // 男
			switch (PrefsManager.getInstance().getInt("PREFERENCES_USER_FAVOR", 0)) {
				case 1:
					index = 3;
					PrefsManager.getInstance().putString("last_open_options_4_0_0", "1");
					break;
				case 2:
					index = 5;
					PrefsManager.getInstance().putString("last_open_options_4_0_0", "3");
					break;
				case 0:
					index = 1;
					PrefsManager.getInstance().putString("last_open_options_4_0_0", "1");
					break;
			}

		} else if (PrefsManager.getInstance().getInt("PREFERENCES_UESR_SEX", 0) == 1) { // 女
			switch (PrefsManager.getInstance().getInt("PREFERENCES_USER_FAVOR", 0)) {
				case 1:
					index = 4;
					PrefsManager.getInstance().putString("last_open_options_4_0_0", "2");
					break;
				case 2:
					index = 5;
					PrefsManager.getInstance().putString("last_open_options_4_0_0", "3");
					break;
				case 0:
					index = 2;
					PrefsManager.getInstance().putString("last_open_options_4_0_0", "2");
					break;
			}

		}
		return index;
	}

	/**
	 * Imports each entry of one list, using type only to build the book-info asset name. For the
	 * entry "Title#42" with type "boy", it reads "Title#42_boy_bookinfo.txt", then
	 * "Title#42_chapterinfo.txt", then asks for the text file by "Title#42.txt" and "42|.dat". A
	 * step is skipped when its file yields nothing, and the later steps still run.
	 */
	public void importBookFiles(String type, String... array) {
		for (int i = 0; i < array.length; i++) {
			String tempFilename = array[i];
			// entries have the form "<title>#<bookId>"; stop at the first one that doesn't
			String[] splitWords = tempFilename.split("#");
			if (splitWords.length != 2) {
				break;
			}
			String id = splitWords[1];
			String bookInfoName = tempFilename + "_" + type + "_bookinfo.txt";
			BookInfo bookinfo = readBookInfo(context, bookInfoName);

			if (null != bookinfo) {
				BookRepository.saveBook(BookModel.getBookByBookinfo(bookinfo), true);
			}
			String chapterInfoName = tempFilename + "_chapterinfo.txt";
			ChapterList chapterList = readChapterList(context, chapterInfoName);
			if (null != chapterList) {
				// Each chapter gets the list's book id as both its book id and its tag before the
				// batch insert. The chapter count then goes into the Num field of the book whose
				// id comes from this entry.
				for (int j = 0; j < chapterList.getChapters().size(); j++) {
					chapterList.getChapters().get(j).setBook_id(chapterList.getBook_id());
					chapterList.getChapters().get(j).setTag(chapterList.getBook_id());
				}
				BookRepository.insertChapters(chapterList.getChapters());
				BookRepository.updateBookField(DbBookDao.Properties.Num,
						String.valueOf(chapterList.getChapter_num()), id);
			}
			File bookFile = bookFileLoader.getBookFile(tempFilename + ".txt", id + "|.dat");
			if (null != bookFile) {
				BookFileParser.importTxtBook(bookFile, context, id);
			}
		}

	}

	/**
	 * Parses one asset as JSON into a ChapterList using the shared Gson. Any failure, such as a
	 * missing asset or malformed JSON, is logged and yields null. The three streams are closed in
	 * the finally block, each in its own try, so one failed close doesn't skip the others.
	 */
	private ChapterList readChapterList(Context context, String fileName) {
		InputStream in = null;
		JsonReader reader = null;
		InputStreamReader inReader = null;
		ChapterList chapterList = null;
		try {
			in = context.getAssets().open(fileName);
			Gson gson = ApiClient.getGson();
			inReader = new InputStreamReader(in);
			reader = new JsonReader(inReader);
			chapterList = gson.fromJson(reader, ChapterList.class);
		} catch (Exception e) {
			Logger.info(Logger.getCallerInfo() + e.getMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					Logger.error(Logger.getCallerInfo() + "assets解析异常" + e.getMessage());
				}
			}
			if (inReader != null) {
				try {
					inReader.close();
				} catch (Exception e) {
					Logger.error(Logger.getCallerInfo() + "assets解析异常");
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					Logger.error(Logger.getCallerInfo() + "assets解析异常");
				}
			}
		}
		return chapterList;
	}

	/**
	 * Picks asset names that end in "txt" and contain "bookinfo", takes the part before the first
	 * "_" as the title, and sorts titles by the tag words in the name. For example,
	 * "Title#42_boy_bookinfo.txt" puts "Title#42" into ALL and MAN. A name with several tags lands
	 * in each matching list. The lists are stored only if the whole scan succeeds; after an
	 * IOException none are stored.
	 */
	private void loadBookLists() {
		BackgroundExecutor.getInstance().execute(() -> {
			try {
				String[] ss = context.getAssets().list("");
				ArrayList<String> all = new ArrayList<String>();
				ArrayList<String> man = new ArrayList<String>();
				ArrayList<String> woman = new ArrayList<String>();
				ArrayList<String> public_list = new ArrayList<String>();
				ArrayList<String> must_list = new ArrayList<String>();
				for (String s : ss) {
					if (s.endsWith("txt") && s.contains("bookinfo")) {
						String bookTitle = s.substring(0, s.indexOf("_"));
						all.add(bookTitle);
						if (s.contains("boy")) {
							man.add(bookTitle);
						}
						if (s.contains("girl")) {
							woman.add(bookTitle);
						}
						if (s.contains("publicBook")) {
							public_list.add(bookTitle);
						}
						if (s.contains("must")) {
							must_list.add(bookTitle);
						}
					}
				}
				SplashBookLists.putList("ALL", toArray(all));
				SplashBookLists.putList("MAN", toArray(man));
				SplashBookLists.putList("WOMAN", toArray(woman));
				SplashBookLists.putList("PUBLIC_ARTICLE_BOOK", toArray(public_list));
				SplashBookLists.putList("MUST", toArray(must_list));
			} catch (IOException e) {
				e.printStackTrace();
			}
		});
	}

	/**
	 * Copies the list into a new array of the same size and order; an empty list gives an empty
	 * array.
	 */
	private String[] toArray(ArrayList<String> list) {
		String[] arr = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			arr[i] = list.get(i);
		}
		return arr;
	}

	/**
	 * Works like readChapterList but produces a BookInfo; returns null when the asset can't be
	 * opened or parsed.
	 */
	private BookInfo readBookInfo(Context context, String fileName) {

		InputStream in = null;
		JsonReader reader = null;
		InputStreamReader inReader = null;
		BookInfo bookInfo = null;
		try {
			in = context.getAssets().open(fileName);
			Gson gson = ApiClient.getGson();
			inReader = new InputStreamReader(in);
			reader = new JsonReader(inReader);
			bookInfo = gson.fromJson(reader, BookInfo.class);
		} catch (Exception e) {
			Logger.info(Logger.getCallerInfo() + e.getMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					Logger.error(Logger.getCallerInfo() + "assets解析异常" + e.getMessage());
				}
			}
			if (inReader != null) {
				try {
					inReader.close();
				} catch (Exception e) {
					Logger.error(Logger.getCallerInfo() + "assets解析异常");
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					Logger.error(Logger.getCallerInfo() + "assets解析异常");
				}
			}
		}
		return bookInfo;
	}

	/**
	 * Handles the code-0 storage request from onClick. An empty grantResults, as when the request
	 * is interrupted, counts as a denial. A denial only shows a failure toast, and the launch
	 * button stays usable for another try.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
	                                       @NonNull int[] grantResults) {
		switch (requestCode) {
			case 0:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Granted
					initComponents();
				} else {
					// Not granted
					ToastUtil.showToast((Activity) context, getResources().getString(R.string.favorsetting_fail));
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}

	}

}
