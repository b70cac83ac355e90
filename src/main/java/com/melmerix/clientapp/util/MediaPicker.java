/*
 * Lets the user pick an image, or optionally a video, from the gallery, or capture one with the
 * camera, and turns the result into a File ready for upload. openMediaPickerDialog sends the
 * chosen item through a storage permission check. It then opens either a content picker or a
 * camera intent that writes into a newly created temp file. The host activity must forward its
 * onActivityResult to this object, which sets actualFileToUpload and needToCompress and returns
 * true. The temp file and camera URI are stored in fields before the camera starts and read back
 * when the result arrives, so one instance must handle both steps.
 */
package com.melmerix.clientapp.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melmerix.clientapp.R;
import com.melmerix.clientapp.alerts.AlertDialogs;
import com.melmerix.clientapp.alerts.Toasts;
import com.melmerix.clientapp.permissions.PermissionsHandler;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaPicker {

    /**
     * Request codes separate camera results from picker results in onActivityResult; the host
     * activity must not reuse them for its own requests.
     */
    private static final int CAMERA_CAPTURE = 401;
    private static final int MEDIA_PICKED = 501;

    private Activity activity;
    /**
     * Temp file created for camera output; a successful capture result reads it back, and a
     * cancelled one clears it.
     */
    private File file;
    private String filePath;
    /**
     * Content URI handed to the camera app; a non-null value is what lets a capture result be
     * accepted.
     */
    private Uri cameraUri;
    /**
     * Read by the caller after onActivityResult returns true, together with needToCompress, which
     * is false for accepted videos.
     */
    public File actualFileToUpload;
    public boolean needToCompress = true;
    /**
     * When false, only images are offered and the video capture path does nothing.
     */
    private boolean shouldAlsoPickVideo = false;

    public MediaPicker(Activity activity) {
        this.activity = activity;
    }

    public MediaPicker(Activity activity, boolean shouldAlsoPickVideo) {
        this.activity = activity;
        this.shouldAlsoPickVideo = shouldAlsoPickVideo;
    }

    public void openMediaPickerDialog() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(activity)
                .title(R.string.choose)
                .items(shouldAlsoPickVideo ? R.array.profile_media_pick_items : R.array.profile_image_pick_items)
                .itemsCallback((dialog, itemView, position, text) -> {
                    // Position 0 opens the gallery, 1 captures a photo and 2 records a video; any
                    // other position is ignored.
                    if (position == 0) pickFromGallery();
                    else if (position == 1 || position == 2)
                        captureFromCamera(position == 1);
                }).build();
        materialDialog.show();
    }

    private void pickFromGallery() {
        PermissionsHandler.handlePermission(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                granted -> {
                    if (granted) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        // With video allowed, the type is widened to any and EXTRA_MIME_TYPES
                        // narrows it back to images and videos. The sixty-second limit is only a
                        // hint to the picker, so the duration is checked again on the result.
                        intent.setType(shouldAlsoPickVideo ? "*/*" : "image/*");
                        if (shouldAlsoPickVideo)
                            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                        if (shouldAlsoPickVideo)
                            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
                        activity.startActivityForResult(intent, MEDIA_PICKED);
                    } else {
                        Toasts.showToast(activity, activity.getString(R.string.storage_permission_text), Toast.LENGTH_LONG);
                    }
                });
    }

    private void captureFromCamera(boolean isImage) {
        PermissionsHandler.handlePermission(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                granted -> {
                    if (granted) {
                        if (isImage) {
                            pickImageFromCamera(activity);
                        } else {
                            pickVideoFromCamera(activity);
                        }
                    } else {
                        Toasts.showToast(activity, activity.getString(R.string.storage_permission_text), Toast.LENGTH_LONG);
                    }
                });

    }

    private void pickVideoFromCamera(Activity activity) {
        Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Video capture runs only for pickers built with video allowed; otherwise choosing it does
        // nothing.
        if (shouldAlsoPickVideo) {
            // Continues only if some app can handle the capture intent, avoiding an exception when
            // no camera app exists.
            if (videoIntent.resolveActivity(activity.getPackageManager()) != null) {
                try {
                    File videoFile = createVideoFile(activity);
                    if (videoFile != null) {
                        // The authority must match a FileProvider declared with this package-based
                        // name, or getUriForFile throws; the camera app writes into the temp file
                        // through this URI.
                        cameraUri = FileProvider.
                                getUriForFile(activity, activity.getPackageName() + ".android.fileprovider",
                                        videoFile);
                        videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                        // Caps recording at 60 seconds; quality 0 requests the low-quality
                        // setting.
                        videoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
                        videoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                        activity.startActivityForResult(videoIntent, CAMERA_CAPTURE);
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    private void pickImageFromCamera(Activity activity) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
            try {
                File imageFile = createImageFile(activity);
                if (imageFile != null) {
                    cameraUri = FileProvider.
                            getUriForFile(activity, activity.getPackageName() + ".android.fileprovider",
                                    imageFile);
                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    activity.startActivityForResult(cameraIntent, CAMERA_CAPTURE);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    private File createVideoFile(Context context) throws IOException {
        // Besides returning the file, this overwrites the file and filePath fields that the
        // capture result depends on. createTempFile adds random digits between prefix and suffix,
        // so two captures in the same second still get distinct names.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String fileName = "VID_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        file = File.createTempFile(fileName, ".mp4", storageDir);
        filePath = file.getAbsolutePath();
        return file;
    }

    /**
     * Same naming scheme as createVideoFile, with a JPEG_ prefix and .jpg suffix under the app's
     * own Pictures directory.
     */
    private File createImageFile(Context context) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String fileName = "JPEG_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        file = File.createTempFile(fileName, ".jpg", storageDir);
        filePath = file.getAbsolutePath();
        return file;
    }

    /**
     * @return true if a file has been picked and is ready to be uploaded ...
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // A capture is accepted only if a camera URI was set before launch, and the upload is the
        // temp file the camera wrote into.
        if (requestCode == CAMERA_CAPTURE && resultCode == Activity.RESULT_OK) {
            try {
                if (cameraUri != null) {
                    // Compression is flagged only when the provider URI contains the my_images
                    // segment, so the flag follows which provider path the temp file was mapped
                    // under.
                    needToCompress = cameraUri.toString().contains("my_images");
                    actualFileToUpload = file.getAbsoluteFile();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == CAMERA_CAPTURE && resultCode != Activity.RESULT_OK) {
            // Clearing the pending state on cancel or failure means a later capture result cannot
            // pick up this unused temp file.
            cameraUri = null;
            file = null;
            filePath = null;
        }

        // Picker results are turned into a real filesystem path through Utils.getPath, and no path
        // means nothing to upload.
        if (requestCode == MEDIA_PICKED && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                Uri selectedMediaUri = data.getData();
                filePath = Utils.getPath(activity, selectedMediaUri);
                //If actual filePath is null ... means no file has been chosen ..
                if (filePath == null)
                    return false;

                //If files is not an image ... might be a video ...
                if (shouldAlsoPickVideo && !Utils.isImage(filePath)) {
                    if (!isVideoMoreThanAMinute(selectedMediaUri)) {
                        needToCompress = false;
                    } else {
                        AlertDialogs.showAlertDialogOk(activity, "Please choose video with duration of less than a Minute.", null);
                        return false;
                    }
                } else {
                    needToCompress = true;
                }

                actualFileToUpload = new File(filePath);
                return true;
            }
        }
        // Cancelled picks, empty data and other request codes all end here with false.
        return false;
    }

    private boolean isVideoMoreThanAMinute(Uri selectedMediaUri) {
        // The DATA column gives a filesystem path, which MediaPlayer then opens to read the
        // duration.
        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(selectedMediaUri, projection, null, null, null);
        if (cursor != null) {
            // An empty cursor or one without the DATA column gives no path.
            int columnIndex = cursor.getColumnIndex(projection[0]);
            String path = columnIndex != -1 && cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
            cursor.close();
            if (path != null) {
                try {
                    MediaPlayer mp = MediaPlayer.create(activity, Uri.parse(path));
                    int duration = mp.getDuration();
                    mp.release();
                    // Duration is in milliseconds and integer-divided, so 60,999 ms gives 60 and
                    // passes, while 61,000 ms gives 61 and is rejected.
                    return (duration / 1000) > 60;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // If no path is found or the player throws, the video counts as short enough and is
        // accepted.
        return false;
    }
}
