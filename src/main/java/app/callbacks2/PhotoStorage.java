/*
 * Uploads a local photo file to Firebase Storage under the signed-in user's folder, and on success
 * lets UploadSuccessListener mark the photo as stored in the cloud. uploadPhoto checks the file,
 * turns it into a Uri through ImageStorage, and asks getUserPhotoReference for the target path
 * <uid>/<last Uri segment>. Every failed check returns null instead of a task.
 */
package app.callbacks2;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.io.UnsupportedEncodingException;

import app.image2.ImageStorage;

public abstract class PhotoStorage
{
	public static StorageReference getUserPhotoReference(String uuid)
	{

			FirebaseUser user=FirebaseAuth.getInstance().getCurrentUser();
			String uid;

			if(user==null)
				uid=null;
			else uid=user.getUid();

			if(uid==null)
				return null;

			FirebaseApp app=FirebaseApp.getInstance();
			FirebaseOptions options=app.getOptions();
			String bucket=options.getStorageBucket();
			FirebaseStorage storage;

			if(bucket==null)
				storage=FirebaseStorage.getInstance(app, null);
			else
			{
				try
				{
					if (false)
						throw (UnsupportedEncodingException) null;
					storage=FirebaseStorage.getInstance(app, "gs://" + options.getStorageBucket());
				}
				catch (UnsupportedEncodingException e)
				{
					Log.e("FirebaseStorage", "Unable to parse bucket:".concat(bucket), e);
					throw new IllegalArgumentException("The storage Uri could not be parsed.");
				}
			}

			StorageReference userRef=storage.getReference().child(uid);

			return userRef==null ? null : userRef.child(uuid);

	}

	public static UploadTask uploadPhoto(Context context, File file, String ownerKey)
	{
		if (file == null || !file.exists())
		{
			return null;
		}

		long size = file.length();
		// Empty files and files over 512 KiB (524288 bytes) are rejected.
		if (size <= 0 || size > 512L * 1024L)
			return null;

		String fileName = file.getName();
		// The file name without its last extension, e.g. "ab12.jpg" gives "ab12", is the key the
		// success listener marks; a name without a dot makes lastIndexOf return -1 and substring
		// throw.
		String uuid = fileName.substring(0, fileName.lastIndexOf("."));
		Uri uri = ImageStorage.getUriForFile(context, file);

		if (uri == null)
			return null;

		StorageReference ref = getUserPhotoReference(uri.getLastPathSegment());

		if (ref == null)
			return null;

		UploadTask task = ref.putFile(uri);

		task.addOnSuccessListener(new UploadSuccessListener(ownerKey, uuid));

		return task;
	}
}
