/*
 * Shows one patient photo in a ScaleImageView and offers share, edit and delete from the options
 * menu. onCreate reads the four strings from the fragment arguments, defaulting to empty when a
 * key is absent. onViewCreated binds the views, shows the progress bar and starts a Glide load of
 * the file at imagePath. Coming back from the editor with RESULT_OK posts a DeferredTask on the UI
 * thread. Sharing goes through a FileProvider URI.
 */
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

public class PhotoGalleryFragment extends androidx.fragment.app.Fragment
{
	public static final int DEFAULT_VALUE = 0;

	public String photoUuid;
	public String profileUuid;
	public String imagePath;
	public String patientName;

	/**
	 * Handed to the image view in onViewCreated, so it must be set before the view is created to
	 * take effect.
	 */
	public PhotoScaleCallback callback;
	public ScaleImageView imageView;
	public ProgressBar progressBar;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// With no arguments bundle the strings stay null; the share, edit and load paths treat a
		// null path as empty.
		if (getArguments() != null)
		{
			photoUuid = getArguments().getString("ARG_PHOTO_UUID", "");
			profileUuid = getArguments().getString("ARG_PROFILE_UUID", "");
			imagePath = getArguments().getString("ARG_IMAGE_PATH", "");
			patientName = getArguments().getString("ARG_PATIENT_NAME", "");
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.item_share_content)
		{
			if (getActivity() != null && imagePath != null && !imagePath.isEmpty())
			{
				File imageFile = new File(imagePath);
				Context context = getActivity();
				// The authority is the package name plus ".provider", so it must match a
				// FileProvider declared under that name, and the file must lie in a path that
				// provider exposes.
				Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", imageFile);
				// A null patient name yields an empty name after the localized photo label and
				// colon.
				String subject = String.format(Locale.getDefault(), "%s: %s", getString(R.string.app_m_photo), Objects.toString(patientName, ""));
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				intent.putExtra(Intent.EXTRA_SUBJECT, subject);
				intent.putExtra(Intent.EXTRA_TEXT, subject);
				intent.setType("image/*");
				startActivity(Intent.createChooser(intent, getString(R.string.share)));
			}
			return true;
		}
		else if (item.getItemId() == R.id.item_edit_image)
		{
			File file = new File(imagePath != null ? imagePath : "");
			// The editor opens only for an existing regular file; a missing or empty path does
			// nothing but still consumes the menu event.
			if (file.isFile() && file.exists())
			{
				androidx.fragment.app.FragmentActivity activity = getActivity();
				int defaultValue = PhotoEditorActivity.DEFAULT_VALUE;
				Intent intent = new Intent(activity, PhotoEditorActivity.class);
				intent.putExtra("ARG_IMAGE_URI", imagePath);
				intent.putExtra("ARG_CLIENT_UUID", profileUuid);
				// Request code 0. The result comes back in onActivityResult().
				startActivityForResult(intent, 0);
			}
			return true;
		}
		else if (item.getItemId() == R.id.item_delete_image)
		{
			if (getActivity() != null)
			{
				com.bumptech.glide.FirebaseUtils.deletePhotoFiles(getActivity(), profileUuid, photoUuid);
			}
			getActivity().finish();
			return true;
		}

		return false;
	}

	public final void loadImage(androidx.fragment.app.FragmentActivity activity)
	{
		File imageFile = new File(imagePath != null ? imagePath : "");

		// Glide includes the signature in its cache key; ImageLoadHandler(this, 1) receives the
		// outcome of the load.
		com.bumptech.glide.Glide.with(activity).load(imageFile)
						.signature(new FileSignatureKey(imageFile))
						.listener(new ImageLoadHandler(this, 1))
						.into(imageView);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK && getActivity() != null)
		{
			// The request code is not checked, so any successful result posts the same
			// DeferredTask, code 11, to the UI thread.
			getActivity().runOnUiThread(new androidx.activity.DeferredTask(this, 11));
		}
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{

	}

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_gallery_photo, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
		imageView = view.findViewById(R.id.scaleImageView);
		imageView.setScaleImageCallback(callback);
		progressBar = view.findViewById(R.id.progressBar);
		ViewUtils2.tintPlaceholder(imageView);

		showProgress(true);
		loadImage(getActivity());
    }

	public final void showProgress(boolean show)
	{
		// Does nothing before the view is bound or while the fragment has no activity.
		if (progressBar == null || getActivity() == null)
		{
			return;
		}

		int shortAnimTime = getActivity().getResources().getInteger(android.R.integer.config_shortAnimTime);
		
		// Visibility switches at once; only the alpha fades, over the system short animation time,
		// and ProgressFadeListener is told which direction was requested.
		progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
		progressBar.animate()
						.setDuration(shortAnimTime)
						.alpha(show ? 1 : 0)
						.setListener(new androidx.recyclerview.widget.ProgressFadeListener(this, show));
	}
}
