package app.callbacks2;

import java.time.LocalDateTime;

import app.sync.dto.PatientSync;
import app.sync.dto.PhotoDetailSync;
import app.sync.dto.PhotoSync;
import app.sync.dto.SyncEntity;

/**
 * Builds a new photo record, not yet in the cloud, for a patient. The argument to createRecord is not read;
 * the stored key becomes the uuid.
 */
public final class LocalRecordCreator implements RecordCreator {
    public final int kind;
    public final String key;
    public final PatientSync source;
    public final LocalDateTime timestamp;

    public LocalRecordCreator(String str, LocalDateTime localDateTime, PatientSync patientSync, int i) {
        this.kind = i;
        this.key = str;
        this.timestamp = localDateTime;
        this.source = patientSync;
    }

    @Override // app.callbacks2.RecordCreator
    public final SyncEntity createRecord(String str) {
        int i = this.kind;
        PatientSync patientSync = this.source;
        LocalDateTime localDateTime = this.timestamp;
        String str2 = this.key;
        switch (i) {
            // Kind 0 builds a PhotoSync. Any other kind builds a PhotoDetailSync, which also
            // copies the patient's name.
            case 0:
                PhotoSync photoSync = new PhotoSync();
                photoSync.uuid = str2;
                photoSync.photoDateTime = localDateTime;
                photoSync.profileUuid = patientSync.uuid;
                photoSync.inCloud = false;
                return photoSync;
            default:
                PhotoDetailSync photoDetailSync = new PhotoDetailSync();
                photoDetailSync.uuid = str2;
                photoDetailSync.photoDate = localDateTime;
                photoDetailSync.profileName = patientSync.name;
                photoDetailSync.profileUuid = patientSync.uuid;
                photoDetailSync.inCloud = false;
                return photoDetailSync;
        }
    }
}
