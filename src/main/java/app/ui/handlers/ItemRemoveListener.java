package app.ui.handlers;

import android.view.View;

import app.sync.dto.PhotoDetailSync;

import java.util.List;

/**
 * Обработчик кликов по элементам галереи фотографий.
 * <ul>
 *   <li>{@code kind == 0} — открывает выбранную фотографию через {@link PhotoGalleryAdapter#openPhotoViewer}.</li>
 *   <li>иначе — удаляет данные фотографии и элемент из адаптера.</li>
 * </ul>
 * Используется в {@link PhotoGalleryAdapter}.
 */
public record ItemRemoveListener(PhotoGalleryAdapter host, PhotoDetailSync item, int kind) implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        switch (kind) {
            // Written first, but the default branch still runs only for kinds other than 0; label
            // order does not affect matching.
            default -> {
                com.bumptech.glide.FirebaseUtils.deletePhotoFiles(host.gallery.getApplicationContext(), item.profileUuid, item.uuid);
                // Удаляем фото из списка
                List photos = host.photos;
                // The position is read before removal, so the adapter is told about the index the
                // photo held.
                int index = photos.indexOf(item);
                if (photos.remove(index) != null) {
                    host.notifyItemRangeRemoved(index, 1);
                }
            }
            case 0 -> host.openPhotoViewer(item);
        }

    }
}
