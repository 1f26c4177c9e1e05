/*
 * After a photo upload succeeds, sets is_in_cloud to 1 for that photo both under the owner's photo
 * reference and under the user's stat_photos node.
 */
package app.callbacks2;

import com.bumptech.glide.FirebaseUtils;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.UploadTask;

public final class UploadSuccessListener implements OnSuccessListener<UploadTask.TaskSnapshot>
{
    public final String ownerKey;
    public final String fileName;

    public UploadSuccessListener(String ownerKey, String fileName) {
        this.ownerKey = ownerKey;
        this.fileName = fileName;
    }

    @Override
    public void onSuccess(UploadTask.TaskSnapshot snapshot)
    {
        // Both keys are needed to address the two entries; if either is null, the upload still
        // counts as done but no flag is written.
        if (ownerKey != null && fileName != null)
        {
            DatabaseReference patientRef = FirebaseUtils.patientPhotosRef(ownerKey);
            FirebaseUtils.setSingleValue(patientRef, fileName, "is_in_cloud", 1);
            DatabaseReference statRef = DatabaseRefs.getChildReference("stat_photos");
            FirebaseUtils.setSingleValue(statRef, fileName, "is_in_cloud", 1);
        }
    }
}
