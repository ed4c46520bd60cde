/*
 * Captures one photo with a camera app, previews it, and passes it to the caller only when the
 * shot is landscape. The caller gets its URI as the string extra "chooseUri" with RESULT_OK, and
 * RESULT_CANCELED otherwise. onCreate and the retake button start a capture by one of two routes
 * chosen by API level. onActivityResult turns the written file into chooseUri, shows it and hands
 * it to CheckBitmapOrientation, which shows or hides the accept button. mCurrentPhotoPath,
 * photoUri and chooseUri travel through the saved state, so a camera result that arrives after
 * recreation still finds its file.
 */
package com.sydalor.tehphoto.activities;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydalor.tehphoto.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityAddDetailPhoto extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in onCreate; null before that call.
     */
    @BindView(R.id.llData) LinearLayout llData;
    @BindView(R.id.ivPhoto) ImageView ivPhoto;
    @BindView(R.id.llBtnRephoto) LinearLayout llBtnRephoto;
    @BindView(R.id.llBtnOk) LinearLayout llBtnOk;

    /**
     * The two request codes tell onActivityResult which path produced the photo:
     * REQUEST_TAKE_PHOTO reads mCurrentPhotoPath, REQUEST_TAKE_PICTURE reads photoUri.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Set only by takePicture and carried across recreation.
     */
    private Uri photoUri;
    /**
     * Set as a side effect of createImageFile.
     */
    private String mCurrentPhotoPath;
    private final int REQUEST_TAKE_PICTURE = 758;

    /**
     * The text "false" means no photo has been taken yet. Otherwise it holds the file: URI string
     * of the latest successful shot, kept as a string so it fits both the saved state and the
     * result extra.
     */
    private String chooseUri = "false";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_detail_photo);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText("Новая фотография");

        TextView tvMessage = toolbar.findViewById(R.id.tvMessage);
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText("Предварительный просмотр");

        ImageView ivBack = toolbar.findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        llBtnRephoto.setOnClickListener(this);
        llBtnOk.setOnClickListener(this);

        Log.w("api", "" + android.os.Build.VERSION.SDK_INT);
        if (savedInstanceState != null) {
            // Recreated (turned) while the camera is open or after it: its photo is still awaited
            // at the saved path, so no second capture starts
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
            photoUri = savedInstanceState.getParcelable("photoUri");
            // A restored photo is redrawn and checked again, because the new layout starts without
            // the preview or the button states that the check set.
            chooseUri = savedInstanceState.getString("chooseUri");
            if (!chooseUri.equals("false")) {
                ivPhoto.setImageURI(Uri.parse(chooseUri));
                CheckBitmapOrientation();
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            takePicture();
        } else {
            dispatchTakePictureIntent();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
        outState.putParcelable("photoUri", photoUri);
        outState.putString("chooseUri", chooseUri);
    }

    /**
     * Creates the empty file the camera will write into. Its name is JPEG_ plus a yyyyMMdd_HHmmss
     * stamp plus the random digits createTempFile adds, so two shots in one second still get
     * different names. Storing the path in mCurrentPhotoPath is what lets onActivityResult find
     * the file.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName =  "JPEG_" + timeStamp + "_";
        File storageDir =
                getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save the file path
        mCurrentPhotoPath = imageFile.getAbsolutePath();
        return imageFile;
    }
    /**
     * Starts nothing when no app handles ACTION_IMAGE_CAPTURE. When the file cannot be made, it
     * shows an error instead of starting the camera.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                showMessage("Ошибка при фотографировании", "Не удалось создать файл для фотографии");
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority has to match a FileProvider configured for this app, or
                // getUriForFile throws IllegalArgumentException. The content: URI lets the camera
                // app write without access to the raw path.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.sydalor.tehphoto.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // The camera writes straight to EXTRA_OUTPUT, so onActivityResult never reads
                // image data from the returned intent.
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    /**
     * Only names the file, which the camera app creates. Its file: URI is kept in photoUri for
     * onActivityResult.
     */
    public void takePicture()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File mediaFile = getOutputMediaFile();
        if (mediaFile == null) {
            showMessage("Ошибка при фотографировании", "Не удалось создать файл для фотографии");
            return;
        }
        photoUri = Uri.fromFile(mediaFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        //photoUri is the variable you can use to get the taken image file
        startActivityForResult(intent, REQUEST_TAKE_PICTURE);
    }

    /**
     * Returns a file in a TehPhotoPhoto folder under the public Pictures directory, creating the
     * folder first. It returns null only when the folder is absent and mkdirs fails. The name
     * carries a one-second stamp and no random part.
     */
    private static File getOutputMediaFile()
    {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"TehPhotoPhoto");
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.
        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");

        return mediaFile;
    }

    /**
     * Any result other than RESULT_OK, including a cancelled retake, ends this screen through
     * onBackPressed with RESULT_CANCELED and drops any photo already shown. Other request codes
     * are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                // mCurrentPhotoPath comes from createImageFile or, after recreation, from the
                // saved state. The file: URI form is what CheckBitmapOrientation later needs for
                // its EXIF path.
                Uri photoFileUri = Uri.fromFile(new File(mCurrentPhotoPath));
                ivPhoto.setImageURI(photoFileUri);
                chooseUri = photoFileUri.toString();
                Log.w("Через гугл метод, новый chooseUri", chooseUri);
                CheckBitmapOrientation();
            } else {
                onBackPressed();
            }
        } else if (requestCode == REQUEST_TAKE_PICTURE) {
            if (resultCode == RESULT_OK) {
                ivPhoto.setImageURI(photoUri);
                chooseUri = photoUri.toString();
                Log.w("Старый кустарный метод, новый chooseUri", chooseUri);
                CheckBitmapOrientation();
            } else {
                onBackPressed();
            }
        }
    }

    /**
     * Decodes the whole image at chooseUri, swaps width and height for an EXIF quarter turn, and
     * accepts only frames strictly wider than tall. For example, a 4000 by 3000 file tagged
     * ROTATE_90 counts as 3000 wide and 4000 high, so OK is hidden and an error is shown; a square
     * frame is rejected too. Uri.getPath works for the EXIF read because both capture routes
     * produce file: URIs.
     */
    private void CheckBitmapOrientation() {
        try {
            ContentResolver contentResolver = getContentResolver();

            Bitmap bitmap = MediaStore.Images.Media.getBitmap(contentResolver, Uri.parse(chooseUri));
            if (bitmap != null) {
                int Width = bitmap.getWidth();
                int Height = bitmap.getHeight();
                // The pixels are decoded as stored: a shot that the camera turns only by its EXIF
                // tag is measured turned
                int orientation = new ExifInterface(Uri.parse(chooseUri).getPath())
                        .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    Width = bitmap.getHeight();
                    Height = bitmap.getWidth();
                }
                Log.w("Rotation Photo", "Width = " + Width);
                Log.w("Rotation Photo", "Height = " + Height);
                // A rejection hides only OK and leaves retake as the way forward; an acceptance
                // also makes retake visible, so both buttons show.
                if (Height >= Width) {
                    llBtnOk.setVisibility(View.GONE);
                    showMessage("Ошибка при фотографировании", "Все фотографии должны быть выполнены в горизонтальной ориентации камеры");
                } else {
                    llBtnRephoto.setVisibility(View.VISIBLE);
                    llBtnOk.setVisibility(View.VISIBLE);
                }
            } else {
                llBtnOk.setVisibility(View.GONE);
                showMessage("Ошибка при фотографировании", "Сделайте фотографию еще раз");
            }

        } catch (IOException e) {
            e.printStackTrace();
            llBtnOk.setVisibility(View.GONE);
            showMessage("Ошибка при фотографировании", "Сделайте фотографию еще раз");
        }
    }

    /**
     * Shows the title and message in a custom layout that the back key and outside taps cannot
     * dismiss. Only its button closes it, and the activity stays open.
     */
    public void showMessage(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityAddDetailPhoto.this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.alert_dialog_btn, null);
        builder.setCancelable(false);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        tvMessage.setText(message);
        LinearLayout btnOk = view.findViewById(R.id.btnOk);
        builder.setView(view);
        final AlertDialog finalAlert = builder.create();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAlert.cancel();
            }
        });
        finalAlert.show();

    }

    @Override
    public void onClick(View v) {
        // Retake picks the capture route by API level exactly as onCreate does. chooseUri and the
        // preview change only if that capture returns RESULT_OK.
        switch (v.getId()) {
            case R.id.llBtnRephoto:
                Log.w("api", "" + android.os.Build.VERSION.SDK_INT);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    takePicture();
                } else {
                    dispatchTakePictureIntent();
                }
                break;

            case R.id.llBtnOk:
                goOk();
                break;
        }
    }

    /**
     * Also serves as the exit for a cancelled camera and for the toolbar's back arrow, so every
     * exit through here reports RESULT_CANCELED with no data.
     */
    @Override
    public void onBackPressed() {
        setResult(AppCompatActivity.RESULT_CANCELED);
        finish();
    }


    /**
     * Hands the caller chooseUri as a string, not as a Uri.
     */
    public void goOk() {
        Intent intent = new Intent();
        intent.putExtra("chooseUri", chooseUri);
        setResult(RESULT_OK, intent);
        finish();
    }

}
