/*
 * Shows the device's videos, or images when the "inputType" extra is not "video", and lets the
 * user pick clips from a folder list or a flat newest-first list. It can also record a new clip
 * with a camera app. In "multy" mode the clips collect in a drag-to-reorder grid for merging.
 * onCreate binds the views, reads the intent extras, then sets up the spinner and the drag grid.
 * Spinner choices and Back lead to initVideo, which fills the bucket grid, or to allVideoShow and
 * setAdapter, which fill the flat grid; both reuse one RecyclerView. A camera result comes back
 * through onActivityResult, which measures the clip and hands its path on as a single pick or a
 * merge entry. Static fields carry the merge list, the mode flags and the latest instance across
 * screens.
 */
package com.dorsalia.inputgallary.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.inputgallary.dynamicgrid.DynamicGridView;
import com.dorsalia.service.StaaticVariable;
import com.dorsalia.setting.AppSettings;
import com.dorsalia.setting.SettingActivity;
import com.dorsalia.setting.textVideoSubtitileActivity;
import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.fenvonix.videopopup.FirstScreen;
import com.fenvonix.videopopup.InAppActivity;
import com.fenvonix.videopopup.MyTracker;
import com.fenvonix.videopopup.NativeAdsManagerDorsalia;
import com.fenvonix.videopopup.R;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GalleryActivityNew extends Activity {
    public static String videourl;
    /**
     * Set to the newest instance in onCreate. convertToDp reads it, so calling that helper before
     * any instance exists dereferences null and throws.
     */
    public static GalleryActivityNew navigation;
    public static ArrayList<String> selectedVideoPath = new ArrayList<>();
    /**
     * The clips chosen for merging; list order is merge order. It is static, so it outlives the
     * activity. The drag grid adapter wraps this same list, and drag swaps, camera additions and
     * deletes all change it in place. It is cleared on every onCreate and when the screen is left
     * through Back while isBucketload is 1.
     */
    public static ArrayList<CustomListCutInfo> selectedVideoPathLocal = new ArrayList<>();
    /**
     * Set to true from the "fullscreenmode" extra. It and PopupMode are reset to false only when
     * the screen is left through Back.
     */
    public static boolean FullScreenMode = false;
    public static boolean PopupMode = false;
    public static boolean servic1 = true, servic2 = false, servic3 = false;
    public static AppSettings settings;
    /**
     * Steers Back: at 1 the screen closes, and any other value reloads the folder list instead.
     * onCreate resets it to 2.
     */
    public static int isBucketload = 2;
    public static int counter = 0;
    public static int flag_check_popup1, flag_check_popup2, flag_check_popup3, flag_check_popup4;
    public DragDropGripAdapterNew gridAdaptor;
    public BucketGridAdapterVideoNew mBucketAdaptervideo;
    public int BucketId = 0;
    public ArrayList<BucketEntry> mBucketEntryList;
    public Cursor videoCursor;
    public Spinner gallerySpinner;
    public Gallery_spinner_adapterNew adapter;
    public Button videocaptureBtn;
    Button doneButton;
    public Button btnBack;
    Button btnupgrade;
    public DynamicGridView gridView;
    public RecyclerView imagegrid;
    public File dir;
    public TextView currentPath;
    public Uri videoUri;
    public String camVideoFile;
    public GridViewAdapterVideoNew mGridAdapterVideo;
    public String isHalfviewVisibleflag;
    public String videoPath;
    public List<String> Spinnervalue = new ArrayList<>();
    /**
     * Running total in milliseconds of recorded clip lengths. A camera clip adds its duration as
     * soon as the length parses, before the one-second check. deleteMergeSegment subtracts the
     * removed clip's duration.
     */
    public long TotalTime = 0;
    public int gridCol = 2;
    /**
     * Index of the selected tile in the merge grid. Clicks and drags set it, and
     * deleteMergeSegment shifts it.
     */
    int currentPosition = 0;
    Button btnViewSize, btnsetting;
    /**
     * 0 means the clip panel is at its base height; 1 means it is 300 px taller.
     */
    int viewSize = 0;
    public String inputType;
    String checkflag;
    public LinearLayout gallery_spinner_parent;
    public RelativeLayout myHalfview;
    public TextView tv_videoCounter;
    public boolean mIsFromVideo;
    ArrayList<MediaModel> mGalleryModelList;
    /**
     * One request code serves every camera launch, so onActivityResult handles retakes from the
     * dialog the same way.
     */
    public static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 2;
    Object nativeAdObject;
    RelativeLayout relativeLayout;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first so that static helpers relying on it work during the rest of setup.
        navigation = this;
        if (savedInstanceState != null) {
            // the camera's answer can come to a screen made again while the camera was open
            videoUri = savedInstanceState.getParcelable("videoUri");
        }
        settings = AppSettings.getSettings(GalleryActivityNew.this);
        // Android accepts window features only before content is added, so this must stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The orientation is only requested on API 26 and up; below that the requested orientation
        // is left unchanged.
        if (settings.fullScreenModeLandscape) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                navigation.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                navigation.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }

        setContentView(R.layout.activity_gallery_new);

        // Order matters: setViewIds binds the views that the next steps use.
        // changeViewAccordingtoFlags fills Spinnervalue before gallarySelectionSpinner reads it.
        // clearArrayLists empties the static list before the drag grid adapter wraps it.
        setViewIds();
        clearArrayLists();
        changeViewAccordingtoFlags();

        isBucketload = 2;
        // This preselects the last spinner entry, which is the folder entry added second in
        // changeViewAccordingtoFlags. The item listener then loads the matching view once the
        // spinner is laid out.
        gallarySelectionSpinner();
        dyanmicGridViewCode();
        // The ad shows only when the previous screen raised the flag. Clearing it keeps a later
        // onCreate from showing it again unless the flag is raised anew.
        if (StaaticVariable.firstActivitybuttonClicked) {
            AdSettings_local.ShowingAd(GalleryActivityNew.this, 106, true, "VideoList_activity");
        }
        StaaticVariable.firstActivitybuttonClicked = false;

        try {
            // getStringExtra returns null when the extra is absent. The equals call then throws,
            // the catch swallows it, and neither mode flag changes.
            checkflag = getIntent().getStringExtra("fullscreenmode");
            if (checkflag.equals("fullscreen")) {
                FullScreenMode = true;
            } else {
                PopupMode = true;
            }
        } catch (Exception e) {

        }
        settings = AppSettings.getSettings(GalleryActivityNew.this);


        MyTracker application = (MyTracker) getApplication();
        application.getTracker(MyTracker.TrackerName.APP_TRACKER);


        btnViewSize.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap toggles the clip panel by a fixed 300 px. For example, a height of 400
                // becomes 700, and the next tap brings it back to 400.
                if (viewSize == 0) {
                    viewSize = 1;
                    btnViewSize.setBackgroundResource(R.drawable.thumb_output_segment_bg_doun);
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) myHalfview.getLayoutParams();
                    param.height = param.height + 300;
                    myHalfview.setLayoutParams(param);


                } else {
                    viewSize = 0;
                    btnViewSize.setBackgroundResource(R.drawable.thumb_output_segment_bg_up);
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) myHalfview.getLayoutParams();
                    param.height = param.height - 300;
                    myHalfview.setLayoutParams(param);
                }

            }
        });


        doneButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Merging needs at least two clips. The segment paths are joined with a "###"
                // after each one, so clips a and b give "a###b###".
                if (selectedVideoPathLocal.size() >= 2) {


                    {


                        String videolist = "";
                        currentPath.setText(getResources().getString(R.string.MergeVideo).toUpperCase());
                        for (int i = 0; i < selectedVideoPathLocal.size(); i++) {

                            videolist = videolist
                                    + selectedVideoPathLocal.get(i).getSegmentname()
                                    + "###";

                        }
                    }
                } else {

                    Toast.makeText(
                            GalleryActivityNew.this,
                            getResources().getString(
                                    R.string.gallery_merge_video_toast),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });


        videocaptureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                captureVideo();
            }
        });

        btnsetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The settings button opens the subtitle screen when the internal-subtitle setting
                // is on, and the general settings otherwise.
                if (settings.getCheckInternalSubtitle()) {
                    startActivity(new Intent(GalleryActivityNew.this, textVideoSubtitileActivity.class));
                } else {
                    startActivity(new Intent(GalleryActivityNew.this, SettingActivity.class));
                }
            }
        });

        btnupgrade.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(GalleryActivityNew.this, InAppActivity.class));
            }
        });


        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors onBackPressed, except that it calls finish() here. finish() only
                // schedules the close, so the list is still cleared while this method runs.
                if (isBucketload == 1) {
                    PopupMode = false;
                    FullScreenMode = false;
                    NativeAdsManagerDorsalia.reloadNativeAdsInList(
                            GalleryActivityNew.this);


                    finish();
                    selectedVideoPathLocal.clear();


                } else {

                    NativeAdsManagerDorsalia.reloadNativeAdsInList(
                            GalleryActivityNew.this);

                    // Returning from the flat list rebuilds the folder view and puts the spinner
                    // back on the folder entry.
                    initVideo();
                    gallery_spinner_parent.setVisibility(View.VISIBLE);
                    gallerySpinner.setVisibility(View.VISIBLE);
                    gallerySpinner.setSelection(adapter.getCount() - 1);
                    if (isHalfviewVisibleflag.equals("multy")) {

                        currentPath.setText(getResources().getString(R.string.GalleryTextMerge).toUpperCase());
                    } else {
                        currentPath.setText(getResources().getString(R.string.GalleryText).toUpperCase());
                    }
                }

            }
        });
    }

    private void captureImage() {
        String filePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/"
                + getResources().getString(
                R.string.CamerarecordingsfolderName);
        dir = new File(filePath);

        if (!dir.exists()) {
            dir.mkdirs();
        }
        camVideoFile = dir.getAbsolutePath()
                + "/"
                + getResources().getString(
                R.string.CamerarecordingsvideoOrImageName)
                + System.currentTimeMillis() + ".jpg";


        File file = new File(camVideoFile);
        try {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            videoUri = Uri.fromFile(file);

            intent.setPackage(getCamPackage());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
        } catch (Exception e) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            videoUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
        }
    }

    private void captureVideo() {
        // The target folder sits under the external storage root. mkdirs builds any missing
        // parents, and its result is not checked.
        String filePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/"
                + getResources().getString(
                R.string.CamerarecordingsfolderName);
        dir = new File(filePath);

        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name is the name resource plus the current milliseconds and ".mp4", for example
        // "<name>12345.mp4", so each recording gets a new file.
        camVideoFile = dir.getAbsolutePath()
                + "/"
                + getResources().getString(
                R.string.CamerarecordingsvideoOrImageName)
                + System.currentTimeMillis() + ".mp4";


        File file = new File(camVideoFile);
        try {

            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // The camera reports only a result code, so the output location is kept in this field.
            // onActivityResult reads the path from it, and onSaveInstanceState keeps it across
            // recreation.
            videoUri = Uri.fromFile(file);

            // The intent is first aimed at the system app found by getCamPackage. If starting it
            // throws, the catch sends the same request with no package so any camera app may
            // answer.
            intent.setPackage(getCamPackage());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
        } catch (Exception e) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            videoUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * Only checks the permission and never asks the user, so anything other than granted returns
     * false.
     */
    private boolean isWriteExternalAllowed() {
        boolean mWriteExternalStorage = false;

        // Check whether the storage permission has been granted
        int writeStoragePermission = ContextCompat
                .checkSelfPermission(GalleryActivityNew.this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writeStoragePermission == PackageManager.PERMISSION_GRANTED) {
            mWriteExternalStorage = true;
        } else {
            mWriteExternalStorage = false;
        }
        return mWriteExternalStorage;

    }

    private void gallarySelectionSpinner() {
        adapter = new Gallery_spinner_adapterNew(GalleryActivityNew.this, Spinnervalue, R.layout.spinner_items);
        adapter.setDropDownViewResource(R.layout.speener_new_adapter);
        gallerySpinner.setAdapter(adapter);
        gallerySpinner.setSelection(adapter.getCount() - 1);

        gallerySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // An entry whose text equals "Folder" loads the bucket list, but only with write
                // permission; without it the screen closes. Any other entry loads the flat list
                // with no split and value 0.
                if (Spinnervalue.get(position).equals("Folder")) {
                    boolean canUseExternalStorage = isWriteExternalAllowed();
                    if (canUseExternalStorage) {

                        initVideo();
                    } else {
                        finish();
                    }

                    gallery_spinner_parent.setVisibility(View.VISIBLE);

                    gallerySpinner.setVisibility(View.VISIBLE);


                    if (isHalfviewVisibleflag.equals("multy")) {
                        currentPath.setText(getResources().getString(R.string.GalleryTextMerge).toUpperCase());
                    } else {
                        currentPath.setText(getResources().getString(R.string.GalleryText).toUpperCase());
                    }
                } else {

                    allVideoShow("", 0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void dyanmicGridViewCode() {


        // The adapter wraps the static list directly, so the swaps in the drag listener change
        // what the grid shows.
        gridAdaptor = new DragDropGripAdapterNew(GalleryActivityNew.this,
                selectedVideoPathLocal, getResources().getInteger(
                R.integer.column_count));
        gridView.setAdapter(gridAdaptor);

        gridView.setOnDropListener(new DynamicGridView.OnDropListener() {
            @Override
            public void onActionDrop() {
                // After a drop, edit mode ends and the adapter is set again so the grid redraws
                // from the reordered list. If the adapter is missing, a new one is built over the
                // same list.
                gridView.stopEditMode();
                if (gridAdaptor != null) {
                    gridView.setAdapter(gridAdaptor);
                    gridAdaptor.notifyDataSetChanged();
                } else {
                    gridAdaptor = new DragDropGripAdapterNew(
                            GalleryActivityNew.this, selectedVideoPathLocal,
                            getResources().getInteger(R.integer.column_count));
                    gridView.setAdapter(gridAdaptor);
                    gridAdaptor.notifyDataSetChanged();
                }
            }
        });

        gridView.setOnDragListener(new DynamicGridView.OnDragListener() {


            @Override
            public void onDragStarted(int position) {
            }

            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {


                // Moves the dragged item with neighbour swaps, which matches a remove and insert.
                // For [A,B,C,D] with old 1 and new 3, swap(1,2) gives [A,C,B,D] and swap(2,3)
                // gives [A,C,D,B].
                if (oldPosition != newPosition) {
                    if (oldPosition < newPosition) {
                        for (int i = oldPosition; i < newPosition; i++) {
                            Collections.swap(selectedVideoPathLocal, i, i + 1);
                        }
                    } else {
                        for (int i = oldPosition; i > newPosition; i--) {
                            Collections.swap(selectedVideoPathLocal, i, i - 1);
                        }
                    }
                }
                currentPosition = newPosition;
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // A long press starts the drag. Returning true consumes the event so no click
                // follows.
                gridView.startEditMode(position);

                return true;
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Records the tapped tile and redraws the grid.
                currentPosition = position;
                gridAdaptor.notifyDataSetChanged();

            }
        });

    }

    private void changeViewAccordingtoFlags() {

        // A missing "flag" extra falls back to "single". Only "multy" shows the clip panel. Any
        // other value hides it and zeroes the margins of relativeLayout so the gallery takes the
        // freed space.
        isHalfviewVisibleflag = getIntent()
                .getStringExtra("flag");
        inputType = getIntent().getStringExtra("inputType");
        if (isHalfviewVisibleflag == null) {
            isHalfviewVisibleflag = "single";
        }
        if (isHalfviewVisibleflag.equals("multy")) {
            myHalfview.setVisibility(View.VISIBLE);
        } else {
            myHalfview.setVisibility(View.GONE);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) relativeLayout
                    .getLayoutParams();
            param.bottomMargin = 0;
            param.setMargins(0, 0, 0, 0);
            relativeLayout.setLayoutParams(param);
        }
        // Adds the entries in a fixed order: video gallery first, folder second. Selecting
        // getCount() - 1 therefore always picks the folder entry.
        Spinnervalue.add(getResources().getString(R.string.VideogalleryString));
        Spinnervalue.add(getResources().getString(R.string.FolderString));

    }

    private void clearArrayLists() {
        selectedVideoPath.clear();
        selectedVideoPathLocal.clear();
    }

    private void setViewIds() {
        // The folder list starts with one column. setAdapter may later swap in a two-column layout
        // manager for the flat list.
        gridCol = getResources().getInteger(R.integer.column_count_outputlist);
        myHalfview = (RelativeLayout) findViewById(R.id.halfview);
        tv_videoCounter = (TextView) findViewById(R.id.tv_videoCounter);
        videocaptureBtn = (Button) findViewById(R.id.cameraBtn);
        doneButton = (Button) findViewById(R.id.doneBtn);
        relativeLayout = (RelativeLayout) findViewById(R.id.relative1);
        btnViewSize = (Button) findViewById(R.id.btnViewSizeChange);
        imagegrid = (RecyclerView) findViewById(R.id.gridview12);
        gridView = (DynamicGridView) findViewById(R.id.dynamic_grid);
        gallerySpinner = (Spinner) findViewById(R.id.gallery_spinner);
        gallery_spinner_parent = (LinearLayout) findViewById(R.id.gallery_spinner_parent);
        btnsetting = (Button) findViewById(R.id.setting);
        currentPath = (TextView) findViewById(R.id.txt);
        btnBack = (Button) findViewById(R.id.btn);
        btnupgrade = (Button) findViewById(R.id.btnupgrade);
        imagegrid.setItemViewCacheSize(18);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        imagegrid.setLayoutManager(gridLayoutManager);
        imagegrid.setHasFixedSize(true);
    }

    private void initVideo() {
        // Clears the stored ad object before the list is rebuilt.
        AdSettings_local.adObj = null;
        String[] proj = {MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATA};
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Returns one row per video, newest first by DATE_TAKEN. Each row yields a bucket entry
        // built from the bucket id, the bucket name and the file path.
        videoCursor = GalleryActivityNew.this.getContentResolver().query(videoUri,
                proj, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");

        ArrayList<BucketEntry> bucketList = new ArrayList<BucketEntry>();

        try {

            while (videoCursor != null && videoCursor.moveToNext()) {
                BucketEntry bucketItem = new BucketEntry(videoCursor.getInt(0),
                        videoCursor.getString(1), videoCursor.getString(2),
                        false);
                // Repeats are dropped with contains, which uses BucketEntry's own equality to
                // decide what counts as a repeat.
                if (!bucketList.contains(bucketItem))
                    bucketList.add(bucketItem);
            }

            {
                RecyclerView gridview = (RecyclerView) findViewById(R.id.gridview12);
                // getCount still gives the row total after the read loop. With no rows a toast is
                // shown and the grid keeps its previous adapter.
                if (!(videoCursor == null) && videoCursor.getCount() > 0) {

                    mBucketAdaptervideo = new BucketGridAdapterVideoNew(GalleryActivityNew.this, 0, bucketList, true);
                    gridview.setAdapter(mBucketAdaptervideo);
                    // An ad goes in at position 0 only when nothing has been purchased, the device
                    // is online and there are at least two buckets.
                    if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.purchaseFlag, "InApp"))) {
                        if (isOnline()) {
                            if (bucketList.size() >= 2) {
                                nativeAdObject = NativeAdsManagerDorsalia.getNativeAdsForList("screen_2", this);
                                if (nativeAdObject != null) {
                                    if (nativeAdObject instanceof NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) {
                                        mBucketAdaptervideo.addNativeAd(((NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) nativeAdObject), 0);
                                    } else if (nativeAdObject instanceof NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) {
                                        mBucketAdaptervideo.addNativeAd(((NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) nativeAdObject), 0);
                                    }
                                }

                            }
                        }
                    }

                } else {
                    Toast.makeText(GalleryActivityNew.this, getResources().getString(R.string.gallery_no_video_toast), Toast.LENGTH_SHORT)
                            .show();
                }
            }

            if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.purchaseFlag, "InApp"))) {
                if (isOnline()) {
                    if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookAd, "facebook_activity"))) {

                        // A one-shot timer waits 1200 ms and then invalidates the grid. The timer
                        // task runs on the timer's own thread, so the view work is posted to the
                        // UI thread.
                        Timer t = new Timer();
                        t.schedule(new TimerTask() {

                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (imagegrid != null) {
                                            imagegrid.invalidate();
                                        }
                                    }
                                });
                                // the timer's thread is needed no more
                                t.cancel();
                            }
                        }, 1200);
                    }

                }
            }
        } finally {
            // The cursor is closed even when filling the list throws. After this the videoCursor
            // field holds a closed cursor.
            if (videoCursor != null) {
                videoCursor.close();
            }
        }

    }

    private void allVideoShow(String split, int value) {
        try {
            Uri allVideouri;
            // "video" selects the video table and any other value selects images. A null inputType
            // throws here, and the catch below only prints the error.
            if (inputType.equals("video")) {
                allVideouri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else {
                allVideouri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }
            // These Video column constants share their column names with the image table, so the
            // same projection and DATE_TAKEN ordering work for both tables.
            String[] projection = {MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media._ID};

            videoCursor = GalleryActivityNew.this.getContentResolver().query(
                    allVideouri, projection, null, null,
                    MediaStore.Video.Media.DATE_TAKEN + " DESC");

            setAdapter(videoCursor, split, value);
            // setAdapter has already copied the paths into models, so the cursor can close. If an
            // exception is thrown first, this close is skipped.
            videoCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setAdapter(Cursor videoCursor, String split, int value) {

        if (videoCursor.getCount() > 0) {
            mGalleryModelList = new ArrayList<MediaModel>();
            // Copies each row's path into an unflagged MediaModel, skipping paths that end in
            // ".flv". For rows a.mp4, b.flv and c.mp4 this gives two models. The test is
            // case-sensitive, so ".FLV" is kept.
            for (int i = 0; i < videoCursor.getCount(); i++) {
                videoCursor.moveToPosition(i);
                int dataColumnIndex = videoCursor
                        .getColumnIndex(MediaStore.Video.Media.DATA);

                if (!videoCursor.getString(dataColumnIndex).toString().endsWith(".flv")) {
                    MediaModel item = new MediaModel(videoCursor.getString(dataColumnIndex).toString(), false);
                    mGalleryModelList.add(item);
                }
            }

            // The two-column grid with an ad is used only when nothing has been purchased, the
            // device is online and the ad-layout preference is on. Every other path builds the
            // same adapter without an ad.
            if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.purchaseFlag, "InApp"))) {
                if (isOnline()) {
                    if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookAd, "facebook_activity"))) {
                        Log.e("getSpanSize", "inside if");
                        GridLayoutManager mlayoutManager = new GridLayoutManager(GalleryActivityNew.this, 2);
                        // The lookup indexes mGalleryModelList by adapter position, so it relies
                        // on the adapter's positions lining up with that list.
                        mlayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {

                                Log.e("getSpanSize", "inside");
                                // flagged items take the full row width
                                if (mGalleryModelList.get(position).getFlag()) {
                                    Log.e("getSpanSize", "return 2");
                                    return 2;
                                }

                                Log.e("getSpanSize", "return 1");
                                return 1;

                            }
                        });
                        imagegrid.setLayoutManager(mlayoutManager);


                        mGridAdapterVideo = new GridViewAdapterVideoNew(GalleryActivityNew.this, 0, mGalleryModelList, false, BucketGridAdapterVideoNew.context, split, value);
                        imagegrid.setAdapter(mGridAdapterVideo);
                        if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.purchaseFlag, "InApp"))) {
                            if (isOnline()) {
                                // As with the folder list, an ad is added at position 0 only when
                                // there are at least two items.
                                if (mGalleryModelList.size() >= 2) {
                                    nativeAdObject = NativeAdsManagerDorsalia.getNativeAdsForList("screen_2", this);
                                    Log.e("getSpanSize", "inside if 2");
                                    if (nativeAdObject != null) {
                                        Log.e("getSpanSize", "inside if 3");
                                        if (nativeAdObject instanceof NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) {
                                            Log.e("getSpanSize", "inside if 4");
                                            mGridAdapterVideo.addNativeAd(((NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) nativeAdObject), 0);
                                        } else if (nativeAdObject instanceof NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) {
                                            Log.e("getSpanSize", "inside if 5");
                                            mGridAdapterVideo.addNativeAd(((NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) nativeAdObject), 0);
                                        }
                                    }

                                }
                            }
                        }
                    } else {
                        Log.e("getSpanSize", "inside else");
                        // These branches keep whatever layout manager the grid already has: one
                        // column from setViewIds, or two columns if an earlier call set that.
                        mGridAdapterVideo = new GridViewAdapterVideoNew(GalleryActivityNew.this, 0, mGalleryModelList, false, BucketGridAdapterVideoNew.context, split, value);
                        imagegrid.setAdapter(mGridAdapterVideo);
                    }
                } else {
                    Log.e("getSpanSize", "inside else");
                    mGridAdapterVideo = new GridViewAdapterVideoNew(GalleryActivityNew.this, 0, mGalleryModelList, false, BucketGridAdapterVideoNew.context, split, value);
                    imagegrid.setAdapter(mGridAdapterVideo);
                }
            } else {
                Log.e("getSpanSize", "inside else");
                mGridAdapterVideo = new GridViewAdapterVideoNew(GalleryActivityNew.this, 0, mGalleryModelList, false, BucketGridAdapterVideoNew.context, split, value);
                imagegrid.setAdapter(mGridAdapterVideo);
            }
        } else {
            // With no rows only a toast is shown, and the previous adapter stays in place.
            Toast.makeText(GalleryActivityNew.this,
                    getResources().getString(R.string.gallery_no_video_toast),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending capture file so onActivityResult can still find it if the activity is
        // recreated while the camera is open.
        outState.putParcelable("videoUri", videoUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The result intent is not read; the path comes from the file URI set before
                // launch.
                String path = videoUri.getPath();
                videoPath = path.trim();
                Log.e("GalleryActivity", "u=" + path);
                Log.e("GalleryActivity", "videoPath=" + videoPath);
                long timeInmillisec = 0;

                try {

                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();

                    retriever.setDataSource(videoPath);
                    // The duration metadata is in milliseconds. If it is missing or fails to
                    // parse, the value stays 0, which counts as too short.
                    timeInmillisec = Long
                            .parseLong(retriever
                                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    Log.e("GalleryActivity", "timeInmillisec=" + timeInmillisec);
                    TotalTime = TotalTime + timeInmillisec;
                } catch (Exception e1) {
                    Log.e("GalleryActivity", "exception e1=" + e1);
                }
                // Clips of one second or more are accepted. For example, 1500 ms goes to
                // selection, while 800 ms, or a failed read, opens the retake dialog.
                if (timeInmillisec >= 1000) {
                    selectSingleOrMulti();
                } else {
                    alertDialogCamera();
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast toast = Toast.makeText(GalleryActivityNew.this, getResources().getString(R.string.gallery_recording_cancle),
                        Toast.LENGTH_LONG);
                toast.show();

            } else {
                Toast toast = Toast.makeText(GalleryActivityNew.this, getResources().getString(R.string.gallery_recording_failed),
                        Toast.LENGTH_LONG);
                toast.show();

            }
        }
    }

    private void selectSingleOrMulti() {
        // "single" hands the clip straight to the popup or player, "multy" appends it to the merge
        // list, and an empty or unknown flag does nothing.
        if (isHalfviewVisibleflag.equals("single")) {
            selectOnevideo();
        } else if (isHalfviewVisibleflag.equals("multy")) {
            selectMultivideo();
        } else if (isHalfviewVisibleflag.equals("")) {


        }
    }

    private void selectOnevideo() {
        GridViewAdapterVideoNew.OpenPopupOrPlayer(videoPath);
    }

    private void selectMultivideo() {

        // At most ten clips: the add happens only while the size is below 10, so the tenth clip
        // still goes in and the eleventh is refused with a toast.
        if (selectedVideoPathLocal.size() < 10) {
            if (gridAdaptor != null) {
                gridAdaptor = null;
                // Both branches do the same work. The id is currentTimeMillis cast to int, which
                // keeps only the low 32 bits, so it can be negative.
                selectedVideoPathLocal.add(new CustomListCutInfo(videoPath,
                        (int) System.currentTimeMillis()));
                gridAdaptor = new DragDropGripAdapterNew(
                        GalleryActivityNew.this, selectedVideoPathLocal,
                        getResources().getInteger(R.integer.column_count));
                gridView.setAdapter(gridAdaptor);
                // The counter reads like " 3 Clip" for three clips.
                tv_videoCounter.setText(" " + selectedVideoPathLocal.size()
                        + " Clip");
                gridAdaptor.notifyDataSetChanged();
            } else {
                selectedVideoPathLocal.add(new CustomListCutInfo(videoPath,
                        (int) System.currentTimeMillis()));
                gridAdaptor = new DragDropGripAdapterNew(
                        GalleryActivityNew.this, selectedVideoPathLocal,
                        getResources().getInteger(R.integer.column_count));
                gridView.setAdapter(gridAdaptor);
                tv_videoCounter.setText(" " + selectedVideoPathLocal.size()
                        + " Clip");
                gridAdaptor.notifyDataSetChanged();
            }
        } else {
            Toast.makeText(GalleryActivityNew.this, getResources().getString(R.string.merge_max_video_alert), Toast.LENGTH_LONG).show();
        }
    }


    public void alertDialogCamera() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                GalleryActivityNew.this);


        alertDialog.setTitle("Info");
        alertDialog
                .setMessage("Pl.Record another video. Video should be more than 1 second.");
        // The dialog cannot be dismissed by touching outside it, so the user must answer Yes or
        // No.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The retake writes to a fixed folder and name pattern and does not aim the intent
                // at a package. Its result arrives under the same request code, so the length
                // check repeats until a clip is long enough or the user picks No.
                String filePath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/Videditor_CamCapture";
                dir = new File(filePath);

                if (!dir.exists()) {
                    dir.mkdirs();
                }
                camVideoFile = dir.getAbsolutePath() + "/Vid_Cam"
                        + System.currentTimeMillis() + ".mp4";

                File file = new File(camVideoFile);

                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                videoUri = Uri.fromFile(file);


                intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
                dialog.cancel();
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = alertDialog.create();
        alert.setIcon(R.drawable.info);
        alert.show();
    }

    public String getCamPackage() {
        String brand = "";
        PackageManager packageManager = getPackageManager();
        // Scans every installed app, including those flagged as uninstalled, and returns the
        // package of the first system app whose label matches "Camera" in any letter case.
        List<ApplicationInfo> packages = packageManager
                .getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

        for (int i = 0; i < packages.size(); i++) {
            // FLAG_SYSTEM is the bit with value 1, so comparing the masked result with 1 tests
            // that bit.
            if ((packages.get(i).flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                // loadLabel returns the label as shown to the user, so it depends on the app's own
                // naming and the device language.
                String name = packages.get(i).loadLabel(packageManager).toString();
                if (name.equalsIgnoreCase("Camera")) {
                    brand = packages.get(i).packageName;
                    break;
                }
            }

        }
        return brand;
    }

    @Override
    public void onBackPressed() {
        // At 1 the static mode flags and the merge list are reset and the screen closes. Otherwise
        // Back reloads the folder list and resets the spinner and the header text, as the back
        // button does.
        if (isBucketload == 1) {
            PopupMode = false;
            FullScreenMode = false;

            NativeAdsManagerDorsalia.reloadNativeAdsInList(
                    GalleryActivityNew.this);

            selectedVideoPathLocal.clear();
            super.onBackPressed();
        } else {

            initVideo();

            gallery_spinner_parent.setVisibility(View.VISIBLE);
            gallerySpinner.setVisibility(View.VISIBLE);
            gallerySpinner.setSelection(adapter.getCount() - 1);
            if (isHalfviewVisibleflag.equals("multy")) {

                currentPath
                        .setText(getResources().getString(R.string.GalleryTextMerge)
                                .toUpperCase());
            } else {

                currentPath.setText(getResources().getString(R.string.GalleryText).toUpperCase());
            }
        }
    }


    public void deleteMergeSegment(int delete_position) {

        // remove throws for an index outside the list before anything else changes.
        CustomListCutInfo removedInfo = selectedVideoPathLocal.remove(delete_position);
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            // A failed duration read leaves TotalTime unchanged.
            retriever.setDataSource(removedInfo.getSegmentname());
            long timeDiff = Long
                    .parseLong(retriever
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

            TotalTime = TotalTime - timeDiff;
        } catch (Exception e) {
        }

        gridAdaptor = null;
        // The adapter is rebuilt over the same list so the grid drops the removed tile.
        gridAdaptor = new DragDropGripAdapterNew(GalleryActivityNew.this,
                selectedVideoPathLocal, getResources().getInteger(
                R.integer.column_count));
        gridView.setAdapter(gridAdaptor);

        tv_videoCounter.setText(" " + selectedVideoPathLocal.size() + " Clip");
        gridAdaptor.notifyDataSetChanged();

        // Keeps the selection on the same clip. For [A,B,C,D] with currentPosition 2 (C): deleting
        // 0 moves it to 1, still C; deleting 2 resets it to 0; deleting 3 leaves it at 2.
        if (currentPosition <= selectedVideoPathLocal.size()) {
            if (delete_position < currentPosition) {
                --currentPosition;
            } else if (delete_position == currentPosition) {
                currentPosition = 0;
            }
            if (currentPosition <= 0) {
                currentPosition = 0;
            }
        } else {
            currentPosition = 0;
        }

        // A selection that falls past the end after the removal is reset to 0. For example,
        // deleting the only clip leaves the list empty and currentPosition at 0.
        if (currentPosition >= selectedVideoPathLocal.size()) {
            currentPosition = 0;
        }

        int listsize = selectedVideoPathLocal.size();

    }



    public float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Divides by density relative to 160 dpi. For example, 300 px at 480 dpi gives 300 / 3 =
        // 100.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    public static int convertToDp(int value) {
        int toPixel = 0;
        // Multiplies by the display density and rounds to the nearest whole number. For example, 5
        // at density 1.5 gives 7.5 + 0.5 = 8.0, so the result is 8.
        toPixel = (int) (value * navigation.getResources()
                .getDisplayMetrics().density + 0.5f);
        return toPixel;
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, and the method returns false.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("tag", "galleryactvity");
        AdSettings_local.setQueryFire
                (GalleryActivityNew.this, FirstScreen.Activity_name);
        // The start report here pairs with the stop report in onStop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }


    @Override
    protected void onPause() {
        // The banner hook runs before the superclass's pause.
        AdSettings_local.setUnsetBannerAd("onpause", this);
        super.onPause();

    }

    @Override
    protected void onResume() {
        Log.e("onResume", "" + settings.fullScreenModeLandscape);
        // Written on every resume into the shared settings object, so this screen's number is
        // current whenever it is in front.
        settings.activityNumberForLandscape = 2;
        AdSettings_local.setUnsetBannerAd("onresume", this);

        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // The banner hook is told about destruction before the superclass tears the activity down.
        AdSettings_local.setUnsetBannerAd("ondestroy", this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
