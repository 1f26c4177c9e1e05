/*
 * Edits a single expense record. When the static mode is not 1, onCreate prepares a new entry
 * dated now, using the first stored expense type. When mode is 1, it loads the expense whose uuid
 * is in the static expenseId. The date and time pickers, the type chooser and the cost and note
 * fields fill the date, expenseType and text state, and saveExpense copies that state into the
 * record. Camera and picked images arrive in onActivityResult, which saves the expense and then
 * attaches a Photo, setting mode to 1 so later saves reuse that record. shareExpense writes photo
 * bytes to files for a send intent, and onResume deletes those files.
 */
package com.GarlaZo.identist;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.GarlaZo.identist.model.Currency;
import com.GarlaZo.identist.model.Expense;
import com.GarlaZo.identist.model.ExpenseType;
import com.GarlaZo.identist.model.Photo;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class ExpenseActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener {
    /**
     * Static, so it keeps its value across activity instances. saveExpense sets it to the uuid of
     * the record it wrote, and onCreate looks the expense up by it when mode is 1.
     */
    public static String expenseId = "";
    /**
     * A value of 1 means an existing expense is being edited; any other value makes onCreate and
     * saveExpense treat the screen as a new entry. Because it is static, onCreate reads whatever
     * value was set before the activity started.
     */
    public static int mode = -1;
    ImageView snapButton;
    ImageView addPhotoButton;
    Gallery photoGallery;
    PhotoGalleryAdapter photoAdapter;
    ImageView sendMailButton;
    LinearLayout backLayout;
    TextView costLabel;
    /**
     * Set by createImageFile. The camera branch of onActivityResult reads the captured image from
     * this path, and each new file overwrites it.
     */
    String photoPath;
    /**
     * Working timestamp for the expense. The pickers replace only its date or time-of-day fields,
     * and saveExpense copies it into the record.
     */
    Date date;
    public Realm realm;
    TextView dateText;
    TextView timeText;
    EditText costEdit;
    EditText noteEdit;
    ListView expenseTypeList;
    /**
     * Null until saveExpense creates a record or onCreate loads one in edit mode. The share button
     * and the gallery click rely on it being set.
     */
    public Expense expense;
    ExpenseType expenseType;
    /**
     * Matched in onActivityResult. The gallery pick uses 44, which falls into the non-camera image
     * branch there.
     */
    final int cameraRequestCode = 33;
    final int expenseTypeRequestCode = 22;
    private int jpegQuality = 100;
    String expenseTypeName = "";
    int expenseTypeIndex = 0;
    /**
     * Files written by the latest shareExpense call. onResume deletes them and empties the list.
     */
    ArrayList<Uri> sharedUris = new ArrayList();

    private File createImageFile()
            throws IOException {
        // The prefix carries the current time to the second. createTempFile adds a random part
        // before ".jpg", so two calls within one second still get distinct files.
        String str = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "_";
        File imageFile = File.createTempFile(str, ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        this.photoPath = imageFile.getAbsolutePath();
        return imageFile;
    }

    /**
     * The message text is the expense's date and time in the default locale's format, then the
     * type name and cost, then the note if one is present. Each photo that has image bytes is
     * written to a numbered file and attached as a stream extra.
     */
    public void shareExpense(final Expense expense) {
        Intent emailIntent = new Intent("android.intent.action.SEND_MULTIPLE");

        // Starts a fresh attachment list for this send.
        sharedUris.clear();
        emailIntent.setType("plain/text");
        String[] to = {};
        emailIntent.putExtra("android.intent.extra.EMAIL", to);
        emailIntent.putExtra("android.intent.extra.SUBJECT", getString(R.string.expenses));
        String messageBodyCap = "";
        messageBodyCap = messageBodyCap + DateFormat.getDateTimeInstance(2, 3).format(expense.getDate());

        String messageBody = messageBodyCap + "\n\n" + expense.getExpenseType().getName() + " " + expense.getCost();

        // The note comes from the text field rather than the record, so unsaved edits to the note
        // are included in the message.
        if (this.noteEdit.getText().toString().compareTo("") != 0)
            messageBody = messageBody + "\n\n" + this.noteEdit.getText().toString();
        emailIntent.putExtra("android.intent.extra.TEXT", messageBody);
        int i = 1;
        // Numbering counts only photos with data. For example, photos with data, no data and data
        // produce expense1.jpg and expense2.jpg, and files from an earlier share with the same
        // names are overwritten.
        for (final Photo photo: expense.getPhotos()) {
            if (photo.getImageData() == null) continue;
            File file=new File(Environment.getExternalStorageDirectory()+"/expense"+(i++)+".jpg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                byte []bytes = photo.getImageData();
                out.write(bytes);
                out.close();
                // A uri is added only after the bytes are fully written; a photo whose write
                // throws is left out of the attachments.
                sharedUris.add(Uri.fromFile(file));
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        emailIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", sharedUris);
        emailIntent.setType("image/jpeg");

        try {
            // A chooser lets the user pick the sending app. If no activity can handle the intent,
            // a toast is shown instead.
            startActivity(Intent.createChooser(emailIntent, getString(R.string.sending_email)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), getString(R.string.sending_error), Toast.LENGTH_SHORT)
                .show();
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        date = calendar.getTime();
        dateText.setText(android.text.format.DateUtils.formatDateTime(getApplicationContext(), calendar.getTimeInMillis(), 0x20014));
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        String timeStr = "";
        Calendar calendar;
        if (Locale.getDefault().getLanguage().equals("en")) {
            calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            // AM_PM is derived from the HOUR_OF_DAY just set. For example, 0:05 gives AM with HOUR
            // 0, shown as "12:05 AM", and 13:30 gives "1:30 PM".
            if (calendar.get(Calendar.AM_PM) == 0) {
                timeStr = timeStr + "AM";
            } else if (calendar.get(Calendar.AM_PM) == 1) {
                timeStr = timeStr + "PM";
            }
            String hour;
            if (calendar.get(Calendar.HOUR) == 0) hour = "12";
            else hour = "" + calendar.get(Calendar.HOUR);
            timeText.setText(hour +":"+ String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MINUTE)) + " "+ timeStr);
            date = calendar.getTime();
        } else {
            calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            timeText.setText(DateUtils.formatDateTime(getApplicationContext(), calendar.getTimeInMillis(), 0x20001));
            date = calendar.getTime();
        }
    }

    /**
     * Builds a one-row SimpleAdapter that maps "text" to profileText and "image" to profileImg.
     * SimpleAdapter reads a numeric string bound to an ImageView as a drawable resource id, which
     * is why the id is stored with Integer.toString.
     */
    public void showExpenseTypeLabel(String etName) {
        String[] arrFrom = {"text", "image" };

        int[] arrTo = { R.id.profileText, R.id.profileImg };
        ArrayList<Map<String, String>> dataList = new ArrayList(1);

        Map<String, String> m = new HashMap();
        m.put(arrFrom[0], etName);
        m.put(arrFrom[1], Integer.toString(R.drawable.expense));
        dataList.add(m);
        SimpleAdapter sAdapter =
                new SimpleAdapter(getApplicationContext(),
                        dataList, R.layout.item_event_profile, arrFrom, arrTo);
        expenseTypeList.setAdapter(sAdapter);
    }

    /**
     * True on API 23 and above, where dangerous permissions must be requested at runtime.
     */
    protected boolean needsRuntimePermissions() {
            return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @TargetApi(23)
    protected void requestCameraPermissions() {
        String[] permissions = new String[]{Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requestPermissions(permissions, 200);
    }

    public void saveExpense() {
            realm.b();
            // A new Expense with a random uuid is created unless mode is 1. onActivityResult sets
            // mode to 1 after the first photo, so its later saves update that same record.
            if (mode != 1) {
                Log.d("DDD0", "DDD");
                expense = realm.a(Expense.class, UUID.randomUUID().toString());
            }

        // Publishing the uuid lets a later onCreate in mode 1 reload this record.
        expenseId = expense.getUuid();
        Number n = null;
        try {
            String patrn = "#.#";
            DecimalFormat format = new DecimalFormat(patrn, DecimalFormatSymbols.getInstance());
            // The field is filled with String.format("%.2f"), which uses the default locale and
            // may write ',' as the separator, so '.' is turned into the locale's separator before parsing. parse
            // reads the leading number and ignores trailing text, so "12abc" gives 12. Empty or
            // unparseable text throws, and the cost is stored as 0.0.
            n = format.parse(costEdit.getText().toString().replace('.', format.getDecimalFormatSymbols().getDecimalSeparator()));

        }catch(NumberFormatException | ParseException ex) {
            n = null;
        }
        // n is null only when parsing threw, so bad input stores 0.0 instead of failing the save.
        expense.setCost(n == null? 0.0 : n.doubleValue());
        expense.setNote(noteEdit.getText().toString());
        // This can be null for a new entry when no expense types exist.
        expense.setExpenseType(expenseType);
        expense.setDate(date);
        realm.c();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == expenseTypeRequestCode) && (resultCode == -1)) {
            if (data == null) {
                return;
            }
            String expTypeId = data.getStringExtra("expense_type_id");
            // Looks the chosen type up by the uuid extra; if none is found, the current type and
            // cost stay as they are.
            ExpenseType  et = (ExpenseType)this.realm.a(ExpenseType.class).a("uuid", expTypeId).c();
            if (et != null) {
                this.expenseType =et;
                expenseTypeName = et.getName();
                // Overwrites whatever cost the user typed with the type's default cost. "%.2f"
                // uses the default locale, so 12.5 becomes "12.50" or "12,50", which saveExpense
                // can read back.
                costEdit.setText(String.format("%.2f", et.getCost()));
                showExpenseTypeLabel(expenseTypeName);
                }

        } else if (resultCode == -1) {
            Bitmap bitmap;
            // Stays null if decoding fails or no data comes back; then no Photo is created.
            byte[] imageByteArray = null;

            if (requestCode == cameraRequestCode) {
                try {
                    Log.d("DDD1", "onActivityResult: " + this.photoPath);
                    // Builds a file uri from the stored path rather than the FileProvider uri
                    // given to the camera. photoPath must therefore still hold the value set
                    // before the capture started.
                    Uri photoUri = Uri.parse("file://" + this.photoPath);
                    Log.d("DDD2", "onActivityResult: "+photoUri.getPath());
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), photoUri);
                    Log.d("DDD3", "onActivityResult: "+bitmap.getByteCount());
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The image is re-encoded at quality 100, so the stored bytes are a fresh JPEG
                    // encoding of the decoded bitmap rather than the original file.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    imageByteArray = stream.toByteArray();
                    Log.d("DDD4", "onActivityResult: "+imageByteArray.length);
                }catch(Exception ex){
                    Log.d("DDD5", "onActivityResult: "+ex.getMessage());
                    ex.printStackTrace();
                }
                        } else {
                // A pick result without data leaves the byte array null, so no Photo is created.
                if (data != null) {
                    Uri selectedImage = data.getData();
                    try {
                        Bitmap bitmap2 = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        imageByteArray = stream.toByteArray();
                        Log.d("DDD6", "onActivityResult: "+imageByteArray.length);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show();
                    }
                }

            }
                if (imageByteArray == null) {
                    return;
                }
                String photoPath = "";
                // Saving first ensures an expense exists and holds the current field values before
                // the photo is linked to it.
                saveExpense();
                this.realm.b();
                Photo photo =  this.realm.a(Photo.class, UUID.randomUUID().toString());
                photo.setDate(Calendar.getInstance().getTime());
                photo.setDeleted(false);
                photo.setDescription("");
                photo.setImageData(imageByteArray);
                // The link is set in both directions: the photo points at the expense, and the
                // expense's list gains the photo.
                photo.setExpense(expense);
                expense.getPhotos().add(photo);
                realm.c();

                // From here on the screen edits the saved record, so later saves update it and the
                // share button becomes active.
                if (mode != 1) {
                    mode = 1;
                }

                // The adapter is rebuilt so the new photo appears in the gallery.
                photoAdapter = new PhotoGalleryAdapter(getApplicationContext(), expense.getPhotos().d().b(), realm);
                photoGallery.setAdapter(photoAdapter);

                if (photoPath == null) {
                    Toast.makeText(getApplicationContext(),
                        "Sorry, your photo don't written on device, please send error information to info@support.example",
                        Toast.LENGTH_SHORT)
                        .show();
                    return;
                }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense);
        getSupportActionBar().b(true);
        getSupportActionBar().a(true);
        backLayout = (LinearLayout)findViewById(R.id.ll_back);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        int n_fon = pref.getInt("fon", 1);
        MainActivity.setLinearLayoutBackground(this.backLayout, getApplicationContext(), n_fon);
        if (needsRuntimePermissions()){
            requestCameraPermissions();
        }
        this.realm = ((MyAppication)getApplicationContext()).getDatabase().getRealm();
        dateText = (TextView) findViewById(R.id.textViewDate);
        timeText = (TextView)findViewById(R.id.textViewTime);
        costEdit = (EditText)findViewById(R.id.editTextCost);
        noteEdit = (EditText)findViewById(R.id.editTextNote);
        this.noteEdit.setImeOptions(6);
        this.noteEdit.setRawInputType(1);

        snapButton = (ImageView)findViewById(R.id.buttonSnap);
        addPhotoButton = (ImageView)findViewById(R.id.buttonAdd);

        photoGallery  = (Gallery) findViewById(R.id.gallery1);
        expenseTypeList = (ListView) findViewById(R.id.lvExpenseType);
        sendMailButton = (ImageView)findViewById(R.id.buttonSendMail);
        Calendar cal = Calendar.getInstance();
        RealmResults allExpenseTypes;
        // For a new entry, the date is now and the first stored expense type is the default, with
        // its cost prefilled. With no types, expenseType stays null and the label shows an empty
        // name.
        if (mode != 1) {
            cal.setTime(new Date());
            date = cal.getTime();
            allExpenseTypes = realm.a(ExpenseType.class).b();

            if (allExpenseTypes.size() > 0) {
                expenseType= (ExpenseType) allExpenseTypes.get(0);
                expenseTypeName = expenseType.getName();
                costEdit.setText(String.format("%.2f", expenseType.getCost()));
            }
        } else {
            // In edit mode, the record is found by expenseId. If none matches, the activity
            // finishes before any listeners are set.
            expense = (Expense) this.realm.a(Expense.class).a("uuid", expenseId).c();
            if (expense == null) {
                finish();
                return;
            }
            expenseType = expense.getExpenseType();
            expenseTypeName = expenseType.getName();
            date = expense.getDate();
            cal.setTime(date);
            costEdit.setText(String.format("%.2f", expense.getCost()));
            noteEdit.setText(expense.getNote());
        }
        showExpenseTypeLabel(expenseTypeName);

        // Tapping the type row opens the type list; the chosen type returns through
        // onActivityResult with expenseTypeRequestCode.
        expenseTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                Intent intent = new Intent(ExpenseActivity.this, ExpenseTypesListActivity.class);
                startActivityForResult(intent, expenseTypeRequestCode);
            }
        });

        dateText.setText(DateUtils.formatDateTime(this.getApplicationContext(), date.getTime(), 0x20014));
        String timeStr = "";
        // Uses the same English 12-hour rule as onTimeSet. For example, 14:30 shows hour 2 with
        // "PM", and midnight shows hour 12.
        if (Locale.getDefault().getLanguage().equals("en")) {
            cal = Calendar.getInstance();
            cal.setTime(date);
            if (cal.get(Calendar.AM_PM) == 0) {
                timeStr = timeStr + "AM";
            } else if (cal.get(Calendar.AM_PM) == 1) {
                timeStr = timeStr + "PM";
            }
            String hour;
            if (cal.get(Calendar.HOUR) == 0) hour = "12";
            else hour = "" + cal.get(Calendar.HOUR);

            timeText.setText(hour + ":" + cal.get(Calendar.MINUTE) + " " + timeStr);
        } else {
            timeText.setText(DateUtils.formatDateTime(this.getApplicationContext(), date.getTime() , 0x20001));
        }

        dateText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The picker opens at the current working date, and its choice comes back through
                // onDateSet.
                Calendar date = Calendar.getInstance();
                date.setTime(ExpenseActivity.this.date);
                DatePickerDialog datePicker = DatePickerDialog.newInstance(ExpenseActivity.this, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
                datePicker.setVersion(DatePickerDialog.Version.VERSION_2);
                datePicker.b(getResources().getColor(R.color.dark_blue));
                datePicker.a(false);
                datePicker.show(getFragmentManager(), "eDate");
            }
        });
        timeText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Calendar date = Calendar.getInstance();
                date.setTime(ExpenseActivity.this.date);
                // 24-hour mode is chosen for non-English locales, matching the label formats used
                // in onTimeSet.
                boolean is24HourMode = !Locale.getDefault().getLanguage().equals("en");
                TimePickerDialog timePicker = TimePickerDialog.newInstance(ExpenseActivity.this, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), is24HourMode);
                timePicker.setVersion(TimePickerDialog.Version.VERSION_2);
                timePicker.b(getResources().getColor(R.color.dark_blue));
                timePicker.a(false);
                timePicker.show(getFragmentManager(), "eTimeStart");
            }
        });
        snapButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The capture starts only if all three permissions are granted. Otherwise, on API
                // 23 and above the permissions are requested again and the tap does nothing else.
                int resultCode1 = ContextCompat.checkSelfPermission(ExpenseActivity.this.getApplicationContext(), Manifest.permission.CAMERA);
                int resultCode2 = ContextCompat.checkSelfPermission(ExpenseActivity.this.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                int resultCode3 = ContextCompat.checkSelfPermission(ExpenseActivity.this.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (resultCode1 == 0 && resultCode2 == 0 && resultCode3 == 0) {
                    Intent takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // Continues only if some installed app can handle image capture. The output
                    // goes to a new file exposed through FileProvider under the package name plus
                    // ".provider".
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        File photoFile;
                        try {
                            photoFile = ExpenseActivity.this.createImageFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                        Uri photoUri = FileProvider.getUriForFile(ExpenseActivity.this, ExpenseActivity.this.getPackageName() + ".provider",
                                photoFile);
                        takePictureIntent.putExtra("output", photoUri);
                        // Older camera apps need an explicit read/write grant for the output uri
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                            takePictureIntent.setClipData(ClipData.newRawUri("", photoUri));
                            takePictureIntent.addFlags(3);
                        }

                        startActivityForResult(takePictureIntent, cameraRequestCode);
                    }
                } else if (needsRuntimePermissions()) {
                    requestCameraPermissions();
                }
            }
        });

        addPhotoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                int resultCode1 = ContextCompat.checkSelfPermission(ExpenseActivity.this.getApplicationContext(), Manifest.permission.CAMERA);
                int resultCode2 = ContextCompat.checkSelfPermission(ExpenseActivity.this.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                int resultCode3 = ContextCompat.checkSelfPermission(ExpenseActivity.this.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (resultCode1 == 0 && resultCode2 == 0 && resultCode3 == 0) {
                    // The pick result returns with code 44 and is read from its data uri in
                    // onActivityResult.
                    Intent takePictureIntent = new Intent("android.intent.action.PICK",
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        File photoFile;
                        try {
                            photoFile = ExpenseActivity.this.createImageFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                        Uri photoUri = FileProvider.getUriForFile(ExpenseActivity.this, ExpenseActivity.this.getPackageName() + ".provider",
                                photoFile);
                        takePictureIntent.putExtra("output", photoUri);

                        startActivityForResult(takePictureIntent, 44);
                    }
                } else if (needsRuntimePermissions()) {
                    requestCameraPermissions();
                }
            }
        });
        photoGallery.setSpacing(10);
        // The gallery is filled only when editing; a new entry gets its gallery once the first
        // photo is saved.
        if (mode == 1) {
            photoAdapter = new PhotoGalleryAdapter(this.getApplicationContext(), expense.getPhotos().d().b(), this.realm);
            photoGallery.setAdapter(photoAdapter);
        }

        photoGallery.setOnItemClickListener(new AdapterView.OnItemClickListener () {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The clicked position is used directly as an index into expense.getPhotos(), and
                // the viewer is opened with that photo's uuid.
                Photo photo = expense.getPhotos().get(position);
                Intent gotoDetail = new Intent(ExpenseActivity.this, ActivityPhotoViewer.class);
                gotoDetail.putExtra("photo_id", photo.getUuid());
                startActivity(gotoDetail);

            }
        });
        sendMailButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Sharing needs a stored record, so taps are ignored until mode is 1.
                if ( mode == 1) {
                    shareExpense(expense);
                }
            }
        });
        costLabel = (TextView) findViewById(R.id.textViewCost);
        String value  = getString(R.string.cost);
        // The cost label takes the symbol from the first Currency record and appends it after a
        // comma when the symbol is non-empty.
        Currency currency = (Currency) realm.a(Currency.class).c();
        if (currency != null && currency.getSymbol().compareTo("" ) != 0)
        {
            value = value + ", " + currency.getSymbol();
        }

        costLabel.setText(value);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.eventedit, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The realm taken from the application in onCreate is closed when the activity is
        // destroyed.
        this.realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        Intent intent;
        switch (id) {

            case R.id.action_cancel:
                intent = new Intent();
                setResult(-1, intent);
                finish();
                break;
            case R.id.action_save:
                saveExpense();
                intent = new Intent();
                setResult(-1, intent);
                finish();
                break;
            case android.R.id.home:
                   // Home returns true directly, while cancel and save fall through to the
                   // superclass after finishing.
                   onBackPressed();
                   return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                Toast.makeText(this, "Thanks for granting Permission", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Remove the temporary image copies written for the last share
        for (int i = 0; i < sharedUris.size(); i++) {
            // These uris came from Uri.fromFile in shareExpense, so their paths are plain file
            // paths.
            File file = new File(sharedUris.get(i).getPath());

            if (file.exists()) {
                if (file.delete()) {
                    System.out.println("file Deleted :" + sharedUris.get(i).getPath());
                } else {
                    System.out.println("file not Deleted :" + sharedUris.get(i).getPath());
                }
            }
        }
        sharedUris.clear();
    }
}
