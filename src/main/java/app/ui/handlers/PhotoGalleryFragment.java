package app.ui.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ui.PhotoEditorActivity;
import com.GarlaZo.identist.ui.ScaleImageView;

import app.callbacks.FileSignatureKey;
import app.views.ViewUtils2;
import java.util.Objects;

import java.io.File;
import java.util.Locale;

/**
 * Shows one stored photo, with menu items to share, edit or delete it.
 */
public class PhotoGalleryFragment extends androidx.fragment.app.u_2
{
	public static final int DEFAULT_VALUE = 0;

	public String photoUuid;
	public String profileUuid;
	public String imagePath;
	public String patientName;

	public PhotoScaleCallback callback;
	public ScaleImageView imageView;
	public ProgressBar progressBar;

	@Override
	public final void F(Bundle savedInstanceState)
	{
		super.F(savedInstanceState);
		f0(true);

		if (p != null)
		{
			// Missing arguments become "", which the later isEmpty and isFile checks rely on.
			photoUuid = p.getString("ARG_PHOTO_UUID", "");
			profileUuid = p.getString("ARG_PROFILE_UUID", "");
			imagePath = p.getString("ARG_IMAGE_PATH", "");
			patientName = p.getString("ARG_PATIENT_NAME", "");
		}
	}

	@Override
	public final boolean N(MenuItem item)
	{
		if (item.getItemId() == R.id.item_share_content)
		{
			// With no path, sharing is skipped, but the item still counts as handled.
			if (p() != null && imagePath != null && !imagePath.isEmpty())
			{
				File imageFile = new File(imagePath);
				Context context = p();
				// The authority is the package name plus ".provider". It has to match the
				// FileProvider declared by the app.
				Uri uri = FileProvider.b(context, imageFile, context.getApplicationContext().getPackageName() + ".provider");
				// Produces "<photo label>: <name>". A null name becomes "".
				String subject = String.format(Locale.getDefault(), "%s: %s", y(R.string.app_m_photo), Objects.toString(patientName, ""));
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				intent.putExtra(Intent.EXTRA_SUBJECT, subject);
				intent.putExtra(Intent.EXTRA_TEXT, subject);
				intent.setType("image/*");
				i0(Intent.createChooser(intent, y(R.string.share)));
			}
			return true;
		}
		else if (item.getItemId() == R.id.item_edit_image)
		{
			// A null path gives File(""), which is not a file, so editing does nothing.
			File file = new File(imagePath != null ? imagePath : "");
			if (file.isFile() && file.exists())
			{
				androidx.fragment.app.y_2 activity = p();
				int defaultValue = PhotoEditorActivity.DEFAULT_VALUE;
				Intent intent = new Intent(activity, PhotoEditorActivity.class);
				intent.putExtra("ARG_IMAGE_URI", imagePath);
				intent.putExtra("ARG_CLIENT_UUID", profileUuid);
				// Request code 0. The result comes back in D().
				startActivityForResult(intent, 0);
			}
			return true;
		}
		else if (item.getItemId() == R.id.item_delete_image)
		{
			if (p() != null)
			{
				com.bumptech.glide.FirebaseUtils.deletePhotoFiles(p(), profileUuid, photoUuid);
			}
			p().finish();
			return true;
		}

		return false;
	}

	public final void loadImage(androidx.fragment.app.y_2 activity)
	{
		File imageFile = new File(imagePath != null ? imagePath : "");

		com.bumptech.glide.r_2 requestManager = com.bumptech.glide.b_2.b(activity).b(activity);
		((com.bumptech.glide.o_2) new com.bumptech.glide.o_2(requestManager.a, requestManager, Drawable.class, requestManager.b)
						.G(imageFile)
						.q(new FileSignatureKey(imageFile)))
						.x(new ImageLoadHandler(this, 1))
						.C(imageView);
	}

	@Override
	public final void D(int requestCode, int resultCode, Intent data)
	{
		super.D(requestCode, resultCode, data);

		// Only RESULT_OK posts the runnable on the UI thread.
		if (resultCode == Activity.RESULT_OK && p() != null)
		{
			p().runOnUiThread(new androidx.activity.b_2(this, 11));
		}
	}

	@Override
	public final void G(Menu menu, MenuInflater inflater)
	{

	}

    @Override
    public final View H(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_gallery_photo, container, false);
    }

    @Override
    public final void V(View view)
    {
		imageView = view.findViewById(R.id.scaleImageView);
		imageView.setScaleImageCallback(callback);
		progressBar = view.findViewById(R.id.progressBar);
		ViewUtils2.tintPlaceholder(imageView);

		showProgress(true);
		loadImage(p());
    }

	public final void showProgress(boolean show)
	{
		// Does nothing before the view exists or when detached from an activity.
		if (progressBar == null || p() == null)
		{
			return;
		}

		int shortAnimTime = p().getResources().getInteger(android.R.integer.config_shortAnimTime);
		
		// Visibility switches immediately. The alpha then animates over config_shortAnimTime.
		progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
		progressBar.animate()
						.setDuration(shortAnimTime)
						.alpha(show ? 1 : 0)
						.setListener(new androidx.recyclerview.widget.u_2(this, show));
	}
}
