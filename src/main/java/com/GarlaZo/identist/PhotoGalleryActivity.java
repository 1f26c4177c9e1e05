/*
 * Shows one profile's photos in a two-column grid, each cell with the image from its stored file
 * path and the photo's date below it. onCreate reads "profile_id", finishes when no profile
 * matches, sets the title and hands the profile's photo results to PhotoAdapter. Tapping a cell
 * opens ActivityPhotoViewer with that photo's uuid. The Realm from onCreate is closed in
 * onDestroy.
 */
package com.GarlaZo.identist;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.GarlaZo.identist.model.Photo;
import com.GarlaZo.identist.model.Profile;
import com.b.a.e_2;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.DateFormat;

public class PhotoGalleryActivity extends AppCompatActivity
{
	/**
	 * These fields are static, so every instance of the activity shares them, and each onCreate
	 * overwrites them with its own intent's profile.
	 */
	public static String profileId = "";
	public static Profile profile;
	RelativeLayout backLayout;

	private Realm realm;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_photo_gallery);

		h().b(true);
		h().a(true);

		backLayout = (RelativeLayout) findViewById(R.id.ll_back);
		SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(this);
		int myFon = sPref.getInt("fon", 1);
		MainActivity.setRelativeLayoutBackground(backLayout, getApplicationContext(), myFon);

		realm = ((MyAppication) getApplicationContext()).createRealmManager().getRealm();

		// Lays the grid out in two columns. The fixed-size flag tells the RecyclerView that
		// adapter changes do not alter its own size.
		GridLayoutManager manager = new GridLayoutManager(PhotoGalleryActivity.this, 2);
		RecyclerView rv_images = (RecyclerView) findViewById(R.id.rv_images);
		rv_images.setHasFixedSize(true);
		rv_images.setLayoutManager(manager);

		Intent intent = getIntent();
		profileId = intent.getStringExtra("profile_id");
		profile = realm.a(Profile.class).a("uuid", profileId).c();
		if (profile == null)
		{
			finish();
			return;
		}

		this.setTitle(profile.getName() + " - " + this.getString(R.string.photos));

		PhotoAdapter photoAdapter = new PhotoAdapter(PhotoGalleryActivity.this, profile.getPhotos().d().b());

		rv_images.setAdapter(photoAdapter);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		realm.close();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private class PhotoAdapter extends RecyclerView.Adapter
	{
		private Context context;
		private RealmResults<Photo> photos;


		public PhotoAdapter(Context context, RealmResults<Photo> photos)
		{
			this.context = context;
			this.photos = photos;
		}

		@Override
		public int getItemCount()
		{
			return photos.size();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			return createHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			bindPhoto((PhotoViewHolder) holder, position);
		}

		public void bindPhoto(PhotoViewHolder holder, int position)
		{
			//задаем файловый путь фото как источник для ImageView
			ImageView iv = holder.photoView;
			e_2.b(context).a(photos.get(position).getPath()).a(R.drawable.type07).a(iv);

			//задаем дату фотографии
			DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
			// Formats a medium date with a short time in the default locale, the same format the
			// payments list uses.
			String date = df.format(photos.get(position).getDate());
			holder.dateView.setText(date);
		}

		public PhotoViewHolder createHolder(ViewGroup parent, int viewType)
		{
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_photo, parent, false);

			return new PhotoViewHolder(itemView);
		}

		public class PhotoViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener
		{
			public ImageView photoView;
			public TextView dateView;

			public PhotoViewHolder(View itemView)
			{
				super(itemView);
				photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
				dateView = (TextView) itemView.findViewById(R.id.tvPhotoDate);
				itemView.setOnClickListener(this);
			}


			@Override
			public void onClick(View view)
			{
				// A click while the holder has no adapter position (NO_POSITION) is ignored, so
				// photos.get is never called with that value.
				int position = e();
				if (position != RecyclerView.NO_POSITION)
				{
					Intent intent = new Intent(context, ActivityPhotoViewer.class);
					intent.putExtra("photo_id", photos.get(position).getUuid());
					startActivity(intent);
				}
			}
		}
	}

}
