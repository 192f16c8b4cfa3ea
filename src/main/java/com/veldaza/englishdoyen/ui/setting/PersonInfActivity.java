/*
 * Lets the user view and edit profile fields and replace the head photo. Each start reloads
 * nickname, school, area, birthday and the photo from SettingOperation, which is how edits made in
 * the per-field editor screens show up on return. Tapping the photo opens a bottom popup whose
 * buttons start the camera or the gallery. onActivityResult scales the returned image with 50×50
 * arguments and shows it, and saveClick stores it as a Base64 PNG under the headPhoto setting and
 * writes a copy under YYDR/headPhoto on external storage.
 */
package com.veldaza.englishdoyen.ui.setting;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.api.setting.SettingOperation;
import com.veldaza.englishdoyen.api.tool.ImageTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 个人资料界面
 */

public class PersonInfActivity extends Activity implements OnClickListener {

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;

	/**
	 * Latest scaled head photo; saveClick reads it, so it must be set before that call.
	 */
	private Bitmap smallPhoto;
	private Intent intent;
	private ImageView iv_image; // 头像

	private PopupWindow popupWindow;

	private TextView nickname;

	private TextView school;

	private TextView local;

	private TextView birthday;

	private SettingOperation setting;
	private Uri imageUri;
	private Uri originalUri;
	private String smallStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_person_inf);

		initView();
	}

	protected void onStart() {
		super.onStart();
		initView();
	}

	public void initView() {
		setting = new SettingOperation(this);
		nickname = (TextView) findViewById(R.id.nickname);
		school = (TextView) findViewById(R.id.school);
		local = (TextView) findViewById(R.id.local);
		birthday = (TextView) findViewById(R.id.birthday);
		iv_image = (ImageView) findViewById(R.id.headphoto);

		nickname.setText(setting.getSetting("nickName"));
		school.setText(setting.getSetting("school"));
		local.setText(setting.getSetting("area"));
		birthday.setText(setting.getSetting("birthday"));

		if (setting.getHeadPhoto() == null) {
			iv_image.setImageResource(R.drawable.appicon);// 设置默认头像
		} else {
			iv_image.setImageBitmap(setting.getHeadPhoto());
		}
	}

	public void headphotoClick(View v) {
		// The layout is inflated on each tap, but only the first one becomes the popup content,
		// because the popup is built once and then reused.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.popmenu, null);
		if (popupWindow == null) {
			popupWindow = new PopupWindow(this);
			// A background drawable is set alongside outside-touchable so that touching outside
			// the popup can dismiss it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setContentView(layout);
			popupWindow.setWidth(LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			popupWindow.setAnimationStyle(R.style.popuStyle);
		}
		// 设置菜单显示的位置
		popupWindow.showAtLocation(iv_image, Gravity.BOTTOM, 0, 0);
		popupWindow.update();
	}

	public void takephotoClick(View v) {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String fileName = "temp.png";
		// The camera writes its full-size image to YYDR/headPhoto/temp.png on external storage;
		// the TAKE_PICTURE branch of onActivityResult decodes that exact path, so change both
		// together.
		imageUri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory() + "/YYDR/" + "headPhoto/",
				fileName));

		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		popupWindow.dismiss();
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	public void photomapClick(View v) {
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setDataAndType(Media.EXTERNAL_CONTENT_URI, "image/*");
		popupWindow.dismiss();
		startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
	}

	public void nicknameClick(View v) {
		intent = new Intent(PersonInfActivity.this,
				PersonInfNickNameActivity.class);
		startActivity(intent);
	}

	public void localClick(View v) {
		intent = new Intent(PersonInfActivity.this, PersonInfCityActivity.class);
		startActivity(intent);
	}

	public void schoolClick(View v) {
		intent = new Intent(PersonInfActivity.this,
				PersonInfSchoolActivity.class);
		startActivity(intent);
	}

	public void birthdayClick(View v) {
		intent = new Intent(PersonInfActivity.this,
				PersonInfBirthdayActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; a cancelled pick leaves the current photo as it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE:// 拍照
				Bitmap takepicture = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/YYDR/"
						+ "headPhoto/temp.png");
				// Breaking here leaves both the shown photo and the stored setting unchanged.
				if (takepicture == null) {// 相机没有写出照片
					break;
				}
				smallPhoto = ImageTools.zoomBitmap(takepicture, 50, 50);
				takepicture.recycle();

				iv_image = (ImageView) findViewById(R.id.headphoto);
				iv_image.setImageBitmap(smallPhoto);
				saveClick();
				ImageTools.savePhotoToSDCard(smallPhoto, Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/YYDR/" + "headPhoto/", "photo");
				break;
			case CHOOSE_PICTURE:
				ContentResolver resolver = getContentResolver();
				// For the gallery branch, the picked image comes back as a content URI in the
				// result intent, not as a file path.
				originalUri = data.getData();
				try {
					Bitmap choosepicture = MediaStore.Images.Media.getBitmap(
							resolver, originalUri);
					if (choosepicture != null) {
						smallPhoto = ImageTools.zoomBitmap(choosepicture, 50, 50);
						iv_image = (ImageView) findViewById(R.id.headphoto);
						iv_image.setImageBitmap(smallPhoto);
						saveClick();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Compresses smallPhoto at PNG quality 100 into memory and Base64-encodes it with default
	 * flags, which insert line breaks, then stores that string as headPhoto.
	 */
	public void saveClick() {
		ByteArrayOutputStream smalltemp = new ByteArrayOutputStream();
		smallPhoto.compress(Bitmap.CompressFormat.PNG, 100, smalltemp);
		smallStr = Base64.encodeToString(smalltemp.toByteArray(),
				Base64.DEFAULT);
		try {
			// The update runs on its own thread, but join makes the caller wait for it to finish,
			// so the setting is written before the SD card copy below.
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					setting.updateSetting("headPhoto", smallStr);
				}
			});
			thread.start();
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Writes the same scaled bitmap as "photo" into YYDR/headPhoto, next to the camera's
		// temp.png.
		ImageTools.savePhotoToSDCard(smallPhoto, Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/YYDR/" + "headPhoto/", "photo");
	}

}
