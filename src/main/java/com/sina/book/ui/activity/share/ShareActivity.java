/*
 * Builds a shareable card from a quoted passage, with a QR code for the book, and sends a snapshot
 * of it to a chosen platform. `initViews` reads the passage, title, book id and chapter id from
 * the extras and picks the share URL. It encodes that URL into `qrCode` once, fills in the
 * reader's details when logged in, and applies the first theme. Tapping a theme swatch restyles
 * the card and redraws the QR bitmap in the theme's text color from the same matrix. Tapping a
 * platform button saves the card as an image file and hands its path to `TransShare`.
 */
package com.sina.book.ui.activity.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.common.BitMatrix;
import com.sina.book.R;
import com.sina.book.database.BookRepository;
import com.sina.book.base.BaseActivity;
import com.sina.book.base.BaseApp;
import com.sina.book.engine.entity.custom.Chapter;
import com.sina.book.engine.entity.share.ImgShareContent;
import com.sina.book.ui.view.CircleImageView;
import com.sina.book.ui.view.CustomRadioButton;
import com.sina.book.ui.view.MailLineLayout;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.common.BitmapSaver;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.utils.common.ScreenUtils;
import com.sina.book.utils.common.QrCodeUtils;
import com.sina.book.utils.common.TimeUtils;

public class ShareActivity extends BaseActivity {

  @BindView(R.id.layout_share)
  MailLineLayout mLayoutShare;

  @BindView(R.id.image_cancel)
  ImageView mImageCancel;


  @BindView(R.id.rb_share_wx)
  CustomRadioButton mRbShareWx;
  @BindView(R.id.rb_share_pyq)
  CustomRadioButton mRbSharePyq;
  @BindView(R.id.rb_share_weibo)
  CustomRadioButton mRbShareWeibo;
  @BindView(R.id.rb_share_qzone)
  CustomRadioButton mRbShareQzone;
  @BindView(R.id.rb_share_qq)
  CustomRadioButton mRbShareQq;

  @BindView(R.id.layout_user_info)
  RelativeLayout mLayoutUserInfo;

  @BindView(R.id.user_icon)
  ImageView mUserIcon;
  @BindView(R.id.user_vip)
  TextView mUserVip;
  @BindView(R.id.user_lv)
  TextView mUserLv;
  @BindView(R.id.share_time)
  TextView mShareTime;
  @BindView(R.id.user_name)
  TextView mUserName;
  @BindView(R.id.tv_read)
  TextView mTvRead;
  @BindView(R.id.share_content)
  TextView mShareContent;
  @BindView(R.id.share_qrcode)
  ImageView mShareQrcode;
  @BindView(R.id.share_title)
  TextView mShareTitle;


  @BindView(R.id.civ_share_bg_1)
  CircleImageView mCivShareBg1;
  @BindView(R.id.civ_share_bg_2)
  CircleImageView mCivShareBg2;
  @BindView(R.id.civ_share_bg_3)
  CircleImageView mCivShareBg3;
  @BindView(R.id.civ_share_bg_4)
  CircleImageView mCivShareBg4;
  @BindView(R.id.civ_share_bg_5)
  CircleImageView mCivShareBg5;


  /**
   * Filled from the extras in `initViews`; `shareContent` and `shareTitle` are reused when
   * sharing.
   */
  String shareContent = "";
  String shareTitle = "";
  String shareBookId = "";
  String shareChapterId = "";
  String shareUrl = "";
  /**
   * Encoded once from `shareUrl` and then redrawn in a new color by every `applyTheme` call.
   */
  BitMatrix qrCode;


  /**
   * The bundle keys here must match the ones `initViews` reads.
   */
  public static void start(Context context, String bid, String cid, String content, String title) {
    Intent intent = new Intent(context, ShareActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("share_bid", bid);
    bundle.putString("share_content", content);
    bundle.putString("share_title", title);
    bundle.putString("share_cid", cid);
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_share;
  }

  @Override
  public void initViews() {
    shareContent = getIntent().getExtras().getString("share_content");
    // Long passages are cut to 200 characters plus "..."; for example, a 250-character passage
    // becomes 203 characters.
    if (shareContent != null && shareContent.length() > 200) {
      shareContent = shareContent.substring(0, 200) + "...";
    }

    shareTitle = getIntent().getExtras().getString("share_title");

    shareBookId = getIntent().getExtras().getString("share_bid");
    shareChapterId = getIntent().getExtras().getString("share_cid");
    // Default link, kept when there is no book id or the id is "-1".
    shareUrl = "http://reader.example/?nwm=book_wap_0065";

    if (shareBookId != null && !"-1".equals(shareBookId)) {
      shareUrl = "http://reader.example/dpool/newbook/bookv1/vipc.php?bid=" + shareBookId
              + "";

      // The locally stored chapter decides the link: a chapter whose VIP field is not empty gets a
      // link that includes the chapter id.
      Chapter chapter = BookRepository.getChapterByCId(shareBookId, shareChapterId);
      if (chapter != null) {
        if (!"".equals(chapter.getVip())) {
          shareUrl = "http://reader.example/dpool/newbook/bookv1/vipc.php?bid=" + shareBookId
                  + "" + shareChapterId
                  + "";
        }
      }
    }

    // Must follow the URL choice above, because every theme redraw reuses this matrix.
    qrCode = QrCodeUtils.encodeQrMatrix(shareUrl);

    mImageCancel.setOnClickListener(v -> ShareActivity.this.finish());

    // User details are shown only for a logged-in reader; the preference reads fall back to "0"
    // for VIP and "1" for level.
    if (BaseApp.checkLoginState(false)) {
      mLayoutUserInfo.setVisibility(View.VISIBLE);

      mShareTime.setText("" + TimeUtils.getCurrentDate());


      ImageLoader.loadUserAvatar(ShareActivity.this, mUserIcon);
      mUserName.setText(PrefsManager.getInstance().getString("PREFERENCES_UNAME", ""));
      mUserVip.setText("VIP." + PrefsManager.getInstance().getString("user_vip", "0"));
      mUserLv.setText(PrefsManager.getInstance().getString("user_level", "1") + "");
    } else {
      mLayoutUserInfo.setVisibility(View.GONE);
    }
    // Enlarges only the first character to 24dp; the length check keeps `setSpan(0, 1)` from
    // running on an empty string.
    if (shareContent != null && shareContent.length() > 0) {
      SpannableString ss = new SpannableString(shareContent);
      ss.setSpan(new AbsoluteSizeSpan(ScreenUtils.dpToPx(24.0F)), 0, 1,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      mShareContent.setText(ss);
    }

    mShareTitle.setText("" + shareTitle + "");

    // Applies the first theme at start, so the QR image, text colors and swatch borders are set
    // before any tap.
    applyTheme("theme_1");

  }

  @OnClick({R.id.rb_share_wx, R.id.rb_share_pyq, R.id.rb_share_weibo, R.id.rb_share_qzone,
          R.id.rb_share_qq, R.id.civ_share_bg_1, R.id.civ_share_bg_2, R.id.civ_share_bg_3,
          R.id.civ_share_bg_4, R.id.civ_share_bg_5})
  public void onViewClicked(View view) {
    // Platform buttons carry a numeric tag that is parsed into the platform code; swatches carry
    // the theme name as their tag.
    if (view instanceof CustomRadioButton) {
      shareToPlatform(Integer.valueOf(view.getTag().toString()));
    } else if (view instanceof CircleImageView) {
      applyTheme(view.getTag().toString());
    }
  }

  /**
   * Sets the card background for the given theme name and recolors the texts and the QR code with
   * that theme's color. An unknown name leaves the background as it was and uses the default dark
   * text color.
   */
  private void applyTheme(String theme) {
    if (theme != null) {
      int contentColor = ContextCompat.getColor(context, R.color.color_333333);
      switch (theme) {
        case "theme_1":
          mLayoutShare.enableStripes(false,
                  ContextCompat.getDrawable(this, R.drawable.bg_share_3));
          contentColor = ContextCompat.getColor(context, R.color.share_theme1);
          break;
        case "theme_2":
          mLayoutShare.enableStripes(false,
                  ContextCompat.getDrawable(this, R.drawable.bg_share_1));
          contentColor = ContextCompat.getColor(context, R.color.share_theme2);
          break;
        case "theme_3":
          mLayoutShare.enableStripes(false,
                  ContextCompat.getDrawable(this, R.drawable.bg_share_2));
          contentColor = ContextCompat.getColor(context, R.color.share_theme3);
          break;
        case "theme_4":
          mLayoutShare.enableStripes(false,
                  ContextCompat.getDrawable(this, R.drawable.bg_color_323232));
          contentColor = ContextCompat.getColor(context, R.color.share_theme4);
          break;
        case "theme_5":
          // Only the fifth theme turns on stripes.
          mLayoutShare.enableStripes(true,
                  ContextCompat.getDrawable(this, R.drawable.shape_color_ffffff_2));
          contentColor = ContextCompat.getColor(context, R.color.share_theme5);
          break;
        default:
          break;
      }

      mUserName.setTextColor(contentColor);
      mShareContent.setTextColor(contentColor);
      mShareTitle.setTextColor(contentColor);
      mTvRead.setTextColor(contentColor);

      // Draws the QR matrix in the text color with the splash icon as its logo; if that returns
      // null, the plain icon is shown in its place.
      Bitmap qrCodeBitmap = QrCodeUtils.createLogoQrBitmap(((BitmapDrawable) ContextCompat.getDrawable(this,
              R.drawable.icon_splash)).getBitmap(), contentColor, qrCode);
      if (qrCodeBitmap != null) {
        mShareQrcode.setImageBitmap(qrCodeBitmap);
      } else {
        mShareQrcode.setImageBitmap(((BitmapDrawable) ContextCompat.getDrawable(this,
                R.drawable.icon_splash)).getBitmap());
      }

      // Gives a 2-pixel border to the swatch whose tag matches the chosen theme and no border to
      // the others.
      mCivShareBg1.setBorderWidth(theme.equals(mCivShareBg1.getTag().toString()) ? 2 : 0);
      mCivShareBg2.setBorderWidth(theme.equals(mCivShareBg2.getTag().toString()) ? 2 : 0);
      mCivShareBg3.setBorderWidth(theme.equals(mCivShareBg3.getTag().toString()) ? 2 : 0);
      mCivShareBg4.setBorderWidth(theme.equals(mCivShareBg4.getTag().toString()) ? 2 : 0);
      mCivShareBg5.setBorderWidth(theme.equals(mCivShareBg5.getTag().toString()) ? 2 : 0);
      // Resets the card's padding to 24dp on every side each time a theme is applied.
      mLayoutShare.setPadding(ScreenUtils.dpToPx(24.0F),
              ScreenUtils.dpToPx(24.0F),
              ScreenUtils.dpToPx(24.0F),
              ScreenUtils.dpToPx(24.0F));
    }
  }

  /**
   * Snapshots the card exactly as it is now shown, theme included, and shares that image.
   */
  private void shareToPlatform(int platform) {
    mLayoutShare.setDrawingCacheEnabled(true);
    // The bitmap is taken from the drawing cache before the cache is turned off again below.
    Bitmap bitmap = Bitmap.createBitmap(mLayoutShare.getDrawingCache());
    // The millisecond timestamp gives each saved snapshot its own file name.
    String filePath = BitmapSaver.saveBitmap("shareImg" + System.currentTimeMillis(), bitmap);

    mLayoutShare.setDrawingCacheEnabled(false);
    // Passes the image path together with the title, passage, link and book id, so that a platform
    // can use either the image or the text fields.
    TransShare.startShare(context, platform, new ImgShareContent(filePath, shareTitle, shareContent, shareUrl, shareBookId));
  }
}
