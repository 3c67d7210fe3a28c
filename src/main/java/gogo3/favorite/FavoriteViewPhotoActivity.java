package gogo3.favorite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.util.StringUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;

/**
 * Shows the photos of the favorite whose ID comes in extra "id": the chosen one large, all of
 * them in a strip below. Slot 0, the default photo, is shown first.
 */
public class FavoriteViewPhotoActivity extends EnActivity {
	private ImageView photoView;
	private GridView grid_photo;
	private Bitmap[] images = new Bitmap[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.favorite_view_photo);
		photoView = (ImageView) findViewById(R.id.photo_view);
		grid_photo = (GridView) findViewById(R.id.grid_photo);

		FavoriteDBManager favoriteDB = FavoriteDBManager.getDBManager(this);
		Favorite favorite = favoriteDB.getFavoriteData(getIntent().getIntExtra("id", -1));
		setTitleBarText(favorite.pointInfo.m_strName);

		// Photos are decoded no larger than the display; empty slots (-1) are skipped, so the
		// loaded ones stay packed from 0.
		int size = Math.max(StringUtil.getDisPlayWidth(this), StringUtil.getDisPlayHeight(this));
		int count = 0;
		for (int i = 0; i < favorite.imageNum.length && count < images.length; i++) {
			if (favorite.imageNum[i] != -1) {
				Bitmap bitmap = favoriteDB.getBitmapImage(favorite.imageNum[i], size, size);
				if (bitmap != null) images[count++] = bitmap;
			}
		}

		photoView.setImageBitmap(images[0]);
		grid_photo.setAdapter(new photoAdapter(this, images, false));
		grid_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				photoView.setImageBitmap(images[position]);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			back();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void back() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void titleLeftButtonClicked() {
		back();
	}

	@Override
	public void titleRightButtonClicked() {
		// The slide menu is closed first, and the main map comes 400 ms later.
		if (slideMenuOut > 1) {
			GlobalVariable.getInstance(this).navCoreActivity.btnSlideOff();
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(FavoriteViewPhotoActivity.this, EnNavCore2Activity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		}, 400);
	}
}
