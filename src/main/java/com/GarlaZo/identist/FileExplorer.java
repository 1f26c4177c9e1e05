/*
 * Lets the user pick a JPG or PNG image from device storage and returns where it lives.
 * listDirectory fills parallel lists for a folder, starting at "/", showing only subfolders and
 * image files, plus "/" and "../" entries below the root; onListItemClick indexes filePaths by the
 * tapped position. Tapping a folder relists it, while tapping an image stores it in selectedFile
 * and shows managed dialog 0, whose preview ImageLoadTask decodes off the UI thread through
 * loadBitmap. The dialog's add button returns the folder under "path" and the name under
 * "filename" with RESULT_OK.
 */
package com.GarlaZo.identist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FileExplorer extends ListActivity {

    private TextView pathView;
    /**
     * All three lists are rebuilt together and kept the same length and order, so entry n of
     * fileItems, which the adapter shows, pairs with path n in filePaths.
     */
    private List<String> displayNames = null;
    private List<String> filePaths = null;
    private List<FileItem> fileItems = null;

    /**
     * Starting folder, also the target of the "/" entry; below it the two navigation entries are
     * added.
     */
    private String rootPath = "/";

    String currentFileName;
    String currentFilePath;


    Dialog previewDialog;

    ImageView previewImage;
    BitmapFactory.Options previewOptions;

    /**
     * Set just before showDialog(0); the preview task and the add button both read it.
     */
    File selectedFile;


    // Заполнение списка файлами из директории
    private void listDirectory(String path){
        pathView.setText("Location: " + path);

        displayNames = new ArrayList<String>();
        filePaths = new ArrayList<String>();
        fileItems = new ArrayList<>();

        File dir = new File(path);

        // Names are lowercased before the suffix test, so upper-case extensions pass too.
        // listFiles returns null for a folder it cannot list, and the loop guard below treats that
        // as an empty folder.
        File[] filesList = dir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                File sel = new File(dir, name);
                // Only images and directories are shown
                return ( (name.toLowerCase().endsWith(".jpg")) || (name.toLowerCase().endsWith(".JPG"))
                        || (name.toLowerCase().endsWith(".png")) || (name.toLowerCase().endsWith(".PNG"))
                        || sel.isDirectory());
            }
        });

        // Если мы не в корневом каталоге, то добавляем возможность перехода наверх
        // Для этого в начале 2 списка добавляются значения "/" и "../"

        if(!path.equals(rootPath)) {
            // The "/" entry always comes first and "../" second, both typed as folders with an
            // empty path.
            displayNames.add(rootPath);
            filePaths.add(rootPath);

            fileItems.add(new FileItem(rootPath, 0, ""));

            displayNames.add("../");
            // Parent of the folder being listed, so from "/sdcard" the "../" entry leads to "/".
            filePaths.add(dir.getParent());
            fileItems.add(new FileItem("../", 0, ""));
        }

        // Добавляем остальные файлы и папки

        for(int i=0; filesList != null && i < filesList.length; i++) {
            File file = filesList[i];
            // A path is added for every entry, folder or image, so positions stay aligned with
            // fileItems.
            filePaths.add(file.getPath());


            if(file.isDirectory()){
                displayNames.add(file.getName() + "/");
                fileItems.add(new FileItem(file.getName() + "/", 0, ""));
            }
            else{
                displayNames.add(file.getName());
                fileItems.add(new FileItem(file.getName(), 1, file.getAbsolutePath()));
            }

        }
        // Адаптер для отображения списка
        // R.layout.filerow -- имя верстки

        // Связываем список с адаптером
        FileItemAdapter adapter = new FileItemAdapter(this, R.layout.filerow, fileItems);

        ((ListView) findViewById(android.R.id.list)).setAdapter(adapter);
    }

    /**
     * type 0 marks folders and navigation entries, whose path is empty; type 1 marks images, whose
     * path is absolute.
     */
    public static class FileItem{
        public final String name;
        public final int type;
        public final String path;
        public FileItem(String name, int type, String path){
            this.name = name;
            this.type = type;
            this.path = path;
        }
    }

    // Listener для кнопки выбора файла

    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing the image drops the view's hold on the decoded preview before the result is
            // returned.
            previewDialog.dismiss();
            previewImage.setImageResource(android.R.color.transparent);
            Intent intent = new Intent();
            // The caller gets the folder and the file name as two separate extras.
            intent.putExtra("path", selectedFile.getParent());
            intent.putExtra("filename", selectedFile.getName());
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closing only hides the dialog; the selection stays in selectedFile until another
            // file is tapped.
            previewDialog.dismiss();
            previewImage.setImageResource(android.R.color.transparent);
        }
    };

    /**
     * Decodes an image scaled down by a power of two and rotated per its EXIF orientation; any
     * failure gives null. The sample size doubles while both halved sides stay at least 1024: a
     * 4000x3000 photo goes to 2 (2000 and 1500 pass) and stops there (1000 fails), decoding at
     * 2000x1500. A 5000x1500 image keeps 1, since 750 is below 1024.
     */
    private static Bitmap loadBitmap(File bitmapFile) {
        int sampleSize = 1;
        final int maxSize = 1024;
        try {
            ExifInterface exif = new ExifInterface(bitmapFile.getPath());

            //Просчитываем угол поворота
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            int angle = 0;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                angle = 90;
            }
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                angle = 180;
            }
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                angle = 270;
            }
            Matrix mat = new Matrix();
            mat.postRotate(angle);

            //просчитываем коэфициент уменьшения исходя из максимально допустимого размера загруженного изображения
            BitmapFactory.Options outOptions = new BitmapFactory.Options();
            // With inJustDecodeBounds the first pass reads only the image size, so no pixels are
            // held while choosing the sample size.
            outOptions.inJustDecodeBounds = true;
            FileInputStream boundsStream = new FileInputStream(bitmapFile);
            try {
                BitmapFactory.decodeStream(boundsStream, null, outOptions);
            } finally {
                boundsStream.close();
            }
            while ((outOptions.outWidth/sampleSize)/2 >= maxSize && (outOptions.outHeight/sampleSize)/2 >= maxSize) {
                sampleSize*=2;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            // RGB_565 uses two bytes per pixel and has no alpha, so PNG transparency is not kept.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bmp;
            FileInputStream imageStream = new FileInputStream(bitmapFile);
            try {
                bmp =  BitmapFactory.decodeStream(imageStream, null, options);
            } finally {
                imageStream.close();
            }

            try {
                // Applies the rotation while copying; if decoding returned null, the
                // NullPointerException is caught and the method returns null.
                return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true);
            }catch (NullPointerException e) {}
        } catch (FileNotFoundException e) {
            } catch (IOException e) {
            // A missing file and any other read error both end with null; only the latter is
            // printed.
            e.printStackTrace();
        }

        return null;
    }


    class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * A weak reference so a pending task does not keep the dialog's image view alive.
         */
        private final WeakReference<ImageView> imageRef;
        private String loadedPath = "";

        public ImageLoadTask( ImageView view) {
            imageRef = new WeakReference<>(view);
        }


        protected Bitmap decodeImage(String... params) {
            Bitmap rawImage;
            // Only the first argument is used; any Throwable, including running out of memory
            // while decoding, yields null.
            try {
                loadedPath = params[0];
                File file = new File(loadedPath);
                rawImage = loadBitmap(file);

                return rawImage;

            } catch (Throwable e) {
            }
            return null;
        }

        protected void showBitmap(Bitmap bitmap) {
            // A cancelled task drops its bitmap, and nothing is set if the view has already been
            // collected.
            if (isCancelled()) bitmap = null;
            if (imageRef != null && bitmap != null) {
                final ImageView imageView = imageRef.get();
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Runs on a worker thread; the result is handed to onPostExecute on the UI thread.
            return decodeImage(params);
        }

        // Once complete, see if ImageView is still around and set bitmap.
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showBitmap(bitmap);
        }
    }




    // Первоначальное формирование списка
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filelist);
        pathView = (TextView) findViewById(R.id.path);
        listDirectory(rootPath);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 0:
                previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                new FileExplorer.ImageLoadTask(previewImage).execute(selectedFile.getAbsolutePath());

                break;
            default:
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Ids other than 0 return null.
        previewDialog = null;
        switch(id) {
            case 0:
                previewDialog = new Dialog(FileExplorer.this, R.style.FullHeightDialog);
                previewDialog.setContentView(R.layout.filedialog);
                previewImage = (ImageView)previewDialog.findViewById(R.id.image);
                previewOptions = new BitmapFactory.Options();
                previewOptions.inSampleSize = 2;

                Button addbutton = (Button) previewDialog.findViewById(R.id.adddialogbutton);
                addbutton.setOnClickListener(addClickListener);

                Button cancelbutton = (Button) previewDialog.findViewById(R.id.canceldialogbutton);
                cancelbutton.setOnClickListener(cancelClickListener);


                break;
        }
        return previewDialog;
    }


    // Обработка нажатия на элемент списка
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // filePaths holds the "/" and "../" targets too, so those entries relist the root or the
        // parent.
        final File file = new File(filePaths.get(position));

        AlertDialog.Builder builder;
        if(file.isDirectory()) {
            // Unreadable folders only show a warning whose OK button closes it; the list stays
            // unchanged.
            if(file.canRead()) {
                listDirectory(filePaths.get(position));
            }
            else{
                builder = new AlertDialog.Builder(this)
                        .setIcon(R.drawable.logo)
                        .setTitle("[" + file.getName() + "] folder can't be read!")
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }

                                });
                builder.show();
            }
        }
        else {
            currentFilePath = null;
            currentFileName = file.getName();

            // The extension is the text after the last dot, so "IMG_1.JPG" gives "JPG"; a name
            // with no dot gives the whole name.
            String extension = currentFileName.substring(currentFileName.lastIndexOf('.') + 1, currentFileName.length());
            if(extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("png")){
                selectedFile = file;
                showDialog(0);

            }else {
                builder = new AlertDialog.Builder(this, R.style.FullHeightDialog);
                builder.show();
            }
        }
    }
}
