/*
 * Shows a bucket's video or image files in a two-column RecyclerView grid with native ad rows
 * mixed in, and turns a tap on an item into playback or into adding it to a multi-clip selection.
 * All entries live in the static mGalleryModelList, where a MediaModel whose flag is true stands
 * for an ad slot. getItemViewType, getSpanSize and onBindViewHolder all read that flag to choose
 * between an ad holder from NativeAdsManagerDorsalia and the local ViewHolder. The addNativeAd
 * overloads clear earlier ad entries, insert new ones about every 20 positions, and set googleAd
 * so that ad holders are created and bound for the matching network. A tap passes through
 * clickOnVideo, which reads the duration, then selectSingleOrMulti, which routes it either to the
 * selection list or to OpenPopupOrPlayer; that method opens the full-screen player or a popup
 * service, depending on static state held in GalleryActivityNew.
 */
package com.dorsalia.inputgallary.gallery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.player.MainActivity;
import com.dorsalia.service.Defaultserv;
import com.dorsalia.service.serv;
import com.dorsalia.service.serv2;
import com.dorsalia.service.serv3;
import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.fenvonix.videopopup.NativeAdsManagerDorsalia;
import com.fenvonix.videopopup.R;
import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GridViewAdapterVideoNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    LayoutInflater viewInflater;
    private GalleryActivityNew main;
    /**
     * Screen width in pixels, written by each ViewHolder constructor; it stays 0 until the first
     * post holder exists, and onBindViewHolder sizes thumbnails from it.
     */
    private int mWidth;
    private String bucketName;
    private int bucketId;
    private boolean mIsFromVideo;
    BucketGridAdapterVideoNew bucketAdapter;
    public static BucketGridAdapterVideoNew context;
   int numberofitem = 0;

    int segcounter = 0;

    private List<NativeAd> adob = new ArrayList<>();
    private int POST_TYPE = 1;

    /**
     * Ad view types are AD_TYPE plus googleAd, so 2 for Google ads and 3 for Facebook ads;
     * onCreateViewHolder and onBindViewHolder treat every type from 2 up as an ad.
     */
    private int AD_TYPE = 2;

    /**
     * Base position of the ad slot in each 20-item step of addNativeAd; it is static, so every
     * instance shares it.
     */
    public static int AD_INDEX = 2;
    int BucketId = 0;

    /**
     * Counts ad insertions and is never reset, so the alternating placement in addNativeAd carries
     * on from one call to the next.
     */
    int evenOdd = 0;

    List<Object> viewObect = new ArrayList<>();



    int showAdNumber = 0;
    /**
     * Static so that the static OpenPopupOrPlayer(int) can resolve a position; each constructor
     * replaces it with the caller's list object itself, and ads inserted here change that same
     * list.
     */
    public static List<MediaModel> mGalleryModelList;

    /**
     * clickOnVideo ignores taps while this is false; selectMultivideo clears it and then sets it
     * back to true on both of its paths.
     */
    boolean dialogOpenFlag = true;

    /**
     * 0 after the Google overload of addNativeAd and 1 after the Facebook one; it is passed to
     * NativeAdsManagerDorsalia, so it must match the kind of ad objects now in the list.
     */
    private int googleAd = 0;
    /**
     * Position of the item most recently opened through OpenPopupOrPlayer(int).
     */
    public static int currentpos;



    public GridViewAdapterVideoNew(GalleryActivityNew context, int numberofcolm, List<MediaModel> gallerylist, boolean fromVideo, BucketGridAdapterVideoNew adapter, String bucketname, int bucketid) {

        GalleryActivityNew.isBucketload = 2;
        // Held by reference rather than copied, so the adapter and the caller see the same
        // insertions and removals.
        mGalleryModelList = gallerylist;
        this.main = context;
        this.mIsFromVideo = fromVideo;
        bucketAdapter = adapter;
        bucketName = bucketname;
        bucketId = bucketid;
        viewInflater = LayoutInflater.from(main);


        // Installed on the activity's imagegrid here, so creating the adapter replaces that grid's
        // layout manager; the span count is 2 whatever main.gridCol holds.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(main, 2);

        // ad rows span the full width, video items take one column
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                boolean selected = true;
                try {
                    selected = mGalleryModelList.get(position).getFlag();

                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    // A position outside the list gets the full width of 2 instead of throwing.
                    return 2;
                }

                if (selected) {
                    return 2;
                } else {
                    return 1;
                }

            }
        });
        main.imagegrid.setLayoutManager(gridLayoutManager);




        // Resets the shared static AD_INDEX to 2 for any non-empty list; an empty list keeps
        // whatever value it had before.
        if (mGalleryModelList.size() >= 1) {
            AD_INDEX = 2;
        }



        int i = main.gridCol;

        dialogOpenFlag = true;

    }

    @Override
    public int getItemViewType(int position) {

        if (mGalleryModelList.get(position).getFlag()) {
            // one view type for each ad network, so a holder is only reused for its own kind of ad
            return AD_TYPE + googleAd;
        } else {
            return POST_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType >= AD_TYPE) {

            // The holder layout depends on googleAd at creation time, not on the entry being
            // bound.
            return NativeAdsManagerDorsalia.getViewHolderForRecycleView(googleAd, main);
        }

        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item_adaptor, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);

    }


    @Override
    public int getItemCount() {
        return mGalleryModelList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        int viewType = holder.getItemViewType();

        if (viewType >= AD_TYPE) {

            // An ad entry carries its ad object in getObj(), set by the MediaModel(Object,
            // boolean) constructor.
            NativeAdsManagerDorsalia.bindViewHolderForRecycleView(googleAd, holder, mGalleryModelList.get(position).getObj());

        } else {
            final ViewHolder normalViewHolder = (ViewHolder) holder;
            try {

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) normalViewHolder.imageView.getLayoutParams();

                // Example with a 1080 px wide screen at density 3: gridCol 2 gives 1080/2 - 60 =
                // 480 px, while gridCol 3 gives 360 px with no margin taken off. A gridCol of 0
                // throws ArithmeticException, which the outer catch swallows, so the size and
                // image are left unchanged.
                if (main.gridCol == 2) {
                    layoutParams.width = mWidth / main.gridCol - convertToDp(20);
                    layoutParams.height = mWidth / main.gridCol - convertToDp(20);
                } else {
                    layoutParams.width = mWidth / main.gridCol;
                    layoutParams.height = mWidth / main.gridCol;
                }

                normalViewHolder.imageView.setLayoutParams(layoutParams);

                File file;
                // File.length() returns 0 for a missing file rather than throwing, so this catch
                // covers cases such as a null url, shown as "0 byte".
                try {
                    file = new File(mGalleryModelList.get(position).url);
                    normalViewHolder.sizeTextView.setText(new MethodsClass().setBytes(file.length()));
                } catch (Exception e) {
                    normalViewHolder.sizeTextView.setText("0 byte");
                }

                // The same drawable serves as placeholder and error image, so a file that fails to
                // decode looks like one that is still loading.
                Glide.with(main).load(mGalleryModelList.get(position).url.toString()).placeholder(R.drawable.gallery_backgroundvideo).error(R.drawable.gallery_backgroundvideo).into(normalViewHolder.imageView);
            } catch (Exception e) {

            }

            // The position is captured at bind time; both the thumbnail and the open button hand
            // it to clickOnVideo.
            normalViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    clickOnVideo(v, position);

                }
            });


            normalViewHolder.selectButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    clickOnVideo(v, position);

                }
            });

        }
    }

    /**
     * Converts a dp size to pixels and rounds to the nearest: 20 dp at density 2.625 gives
     * (int)(52.5 + 0.5) = 53 px.
     */
    public int convertToDp(int sizeInDp) {

        float scale = main.getResources().getDisplayMetrics().density;
        int dpAsPixels = (int) (sizeInDp * scale + 0.5f);
        return dpAsPixels;

    }

    private void clickOnVideo(View v, int position) {


        if (dialogOpenFlag) {

            String path = mGalleryModelList.get(position).url;
            long duration = 0;


            // The duration is read in milliseconds; any failure, such as an unreadable file or
            // missing metadata that makes parseLong throw, leaves duration at 0. Each successful
            // read adds to main.TotalTime, including repeat taps on the same item.
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                retriever.release();
                duration = Long.parseLong(time);
                main.TotalTime = (main.TotalTime + duration);
            } catch (Exception e) {

            }

            if (main.inputType.equals("video")) {
                // Clips under 1000 ms, including any whose duration could not be read, get the
                // alert instead of being selected.
                if (duration >= 1000) {
                    selectSingleOrMulti(path, position);
                } else {
                    alertDialog();
                }


            } else if (main.inputType.equals("image")) {
                selectSingleOrMulti(path, position);
            }

        }
    }

    /**
     * Any isHalfviewVisibleflag value other than "multy" or "single" ignores the tap.
     */
    private void selectSingleOrMulti(String _path, int position) {
        if (main.isHalfviewVisibleflag.equals("multy")) {
            selectMultivideo(_path);
        } else if (main.isHalfviewVisibleflag.equals("single")) {
            selectOnevideo(position);
        }
    }

    private void selectOnevideo(int position) {

        OpenPopupOrPlayer(position);
    }

    /**
     * The position must be valid in the static mGalleryModelList, which belongs to the most
     * recently constructed adapter.
     */
    static void OpenPopupOrPlayer(int position) {
        currentpos = position;
        OpenPopupOrPlayer(mGalleryModelList.get(position).url);
    }

    /** Plays the video at that path, as a tap on it does; GalleryActivityNew's camera uses it too. */
    static void OpenPopupOrPlayer(String url) {
        GalleryActivityNew.videourl = url;
        // Checks run in this order: full-screen mode first; then, with the multiple-view setting
        // on, the first set flag among servic1, servic2 and servic3 picks serv, serv2 or serv3;
        // otherwise Defaultserv.
        if (GalleryActivityNew.FullScreenMode) {
            Intent intent = new Intent(GalleryActivityNew.navigation, MainActivity.class);
            intent.putExtra("id", GalleryActivityNew.videourl);
            GalleryActivityNew.navigation.startActivity(intent);
            GalleryActivityNew.navigation.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (GalleryActivityNew.settings.getMultipleView()) {

            // counter counts popups started on this path; at exactly 3 nothing starts, and each
            // branch below that starts a service adds one to it first.
            if (GalleryActivityNew.counter == 3) {
                Toast.makeText(GalleryActivityNew.navigation, "Maximum Of 3 Popups Allowed", Toast.LENGTH_LONG).show();
            } else if (GalleryActivityNew.servic1) {

                // When the url matches the one serv already holds, nothing happens and no message
                // is shown.
                if (!GalleryActivityNew.videourl.equals(serv.previous_url_service1)) {
                    GalleryActivityNew.counter += 1;
                    GalleryActivityNew.flag_check_popup2 = 200;

                    // Both preference counters follow the same steps in every branch that starts a
                    // service: read the string under "firstactivity", convert it with stringToint,
                    // add 1, and write it back.
                    String value = AdSettings_local.getPreferencesCustom(GalleryActivityNew.navigation, AdFlags.Rating_InappCounter, "firstactivity");
                    int valueInt = AdSettings_local.stringToint(value);
                    int counterIncrement = valueInt + 1;
                    AdSettings_local.setPreferencesCustom(GalleryActivityNew.navigation, AdFlags.Rating_InappCounter, "" + counterIncrement, "firstactivity");


                    String value_inapp = AdSettings_local.getPreferencesCustom(GalleryActivityNew.navigation, AdFlags.Inapp_counter, "firstactivity");
                    int valueInt_inapp = AdSettings_local.stringToint(value_inapp);
                    int counterIncrement_inapp = valueInt_inapp + 1;
                    AdSettings_local.setPreferencesCustom(GalleryActivityNew.navigation, AdFlags.Inapp_counter, "" + counterIncrement_inapp, "firstactivity");


                    Intent intent = new Intent(GalleryActivityNew.navigation, serv.class);
                    intent.putExtra("mode", "popup");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        GalleryActivityNew.navigation.startService(intent);
                    } else {
                        GalleryActivityNew.navigation.startService(intent);
                    }
                    Toast.makeText(GalleryActivityNew.navigation, "You can resize the Popup by Pinch/Zoom", Toast.LENGTH_LONG).show();

                }
            } else if (GalleryActivityNew.servic2) {

                // A serv.videoHeight of exactly 1080 blocks the second popup before the url is
                // checked at all.
                if (serv.videoHeight == 1080) {
                    Toast.makeText(GalleryActivityNew.navigation, "Only one Popup allowed ", Toast.LENGTH_SHORT).show();
                } else if (GalleryActivityNew.videourl.equals(serv.previous_url_service1) || GalleryActivityNew.videourl.equals(serv2.previous_url_service2)) {//only check 2 services
                    Toast.makeText(GalleryActivityNew.navigation, "Video already Playing in Popup", Toast.LENGTH_LONG).show();
                } else if (!GalleryActivityNew.videourl.equals(serv.previous_url_service1) && !GalleryActivityNew.videourl.equals(serv2.previous_url_service2)) {
                    GalleryActivityNew.counter += 1;
                    Log.e("counterrr", "" + GalleryActivityNew.counter);
                    GalleryActivityNew.flag_check_popup3 = 300;

                    String value = AdSettings_local.getPreferencesCustom(GalleryActivityNew.navigation, AdFlags.Rating_InappCounter, "firstactivity");
                    int valueInt = AdSettings_local.stringToint(value);
                    int counterIncrement = valueInt + 1;
                    AdSettings_local.setPreferencesCustom(GalleryActivityNew.navigation, AdFlags.Rating_InappCounter, "" + counterIncrement, "firstactivity");


                    String value_inapp = AdSettings_local.getPreferencesCustom(GalleryActivityNew.navigation, AdFlags.Inapp_counter, "firstactivity");
                    int valueInt_inapp = AdSettings_local.stringToint(value_inapp);
                    int counterIncrement_inapp = valueInt_inapp + 1;
                    AdSettings_local.setPreferencesCustom(GalleryActivityNew.navigation, AdFlags.Inapp_counter, "" + counterIncrement_inapp, "firstactivity");


                    Intent intent = new Intent(GalleryActivityNew.navigation, serv2.class);
                    intent.putExtra("mode", "popup");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        GalleryActivityNew.navigation.startService(intent);
                    } else {
                        GalleryActivityNew.navigation.startService(intent);
                    }
                    Toast.makeText(GalleryActivityNew.navigation, "You can resize the Popup by Pinch/Zoom", Toast.LENGTH_LONG).show();
                }
            } else if (GalleryActivityNew.servic3) {
                // The third popup compares the url against all three services, not only the one
                // before it.
                if (!GalleryActivityNew.videourl.equals(serv3.previous_url_service3) && !GalleryActivityNew.videourl.equals(serv2.previous_url_service2) && !GalleryActivityNew.videourl.equals(serv.previous_url_service1)) {
                    GalleryActivityNew.counter += 1;
                    Log.e("counterrr", "" + GalleryActivityNew.counter);
                    GalleryActivityNew.flag_check_popup4 = 400;

                    String value = AdSettings_local.getPreferencesCustom(GalleryActivityNew.navigation, AdFlags.Rating_InappCounter, "firstactivity");
                    int valueInt = AdSettings_local.stringToint(value);
                    int counterIncrement = valueInt + 1;
                    AdSettings_local.setPreferencesCustom(GalleryActivityNew.navigation, AdFlags.Rating_InappCounter, "" + counterIncrement, "firstactivity");


                    String value_inapp = AdSettings_local.getPreferencesCustom(GalleryActivityNew.navigation, AdFlags.Inapp_counter, "firstactivity");
                    int valueInt_inapp = AdSettings_local.stringToint(value_inapp);
                    int counterIncrement_inapp = valueInt_inapp + 1;
                    AdSettings_local.setPreferencesCustom(GalleryActivityNew.navigation, AdFlags.Inapp_counter, "" + counterIncrement_inapp, "firstactivity");


                    Intent intent = new Intent(GalleryActivityNew.navigation, serv3.class);
                    intent.putExtra("mode", "popup");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        GalleryActivityNew.navigation.startService(intent);
                    } else {
                        GalleryActivityNew.navigation.startService(intent);
                    }
                    Toast.makeText(GalleryActivityNew.navigation, "You can resize the Popup by Pinch/Zoom", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(GalleryActivityNew.navigation, "Video already Playing in Popup", Toast.LENGTH_LONG).show();
                }

            }


        } else {
            // The default path checks the same counter of 3 but does not add to it, and compares
            // the url only with Defaultserv's.
            if (GalleryActivityNew.counter == 3) {
                Toast.makeText(GalleryActivityNew.navigation, "Maximum limit over", Toast.LENGTH_LONG).show();
            } else if (GalleryActivityNew.videourl.equals(Defaultserv.previous_url_service4)) {
                Toast.makeText(GalleryActivityNew.navigation, "Video already Playing in Popup", Toast.LENGTH_SHORT).show();
            } else {

                GalleryActivityNew.flag_check_popup1 = 100;

                String value = AdSettings_local.getPreferencesCustom(GalleryActivityNew.navigation, AdFlags.Rating_InappCounter, "firstactivity");
                int valueInt = AdSettings_local.stringToint(value);
                int counterIncrement = valueInt + 1;
                AdSettings_local.setPreferencesCustom(GalleryActivityNew.navigation, AdFlags.Rating_InappCounter, "" + counterIncrement, "firstactivity");


                String value_inapp = AdSettings_local.getPreferencesCustom(GalleryActivityNew.navigation, AdFlags.Inapp_counter, "firstactivity");
                int valueInt_inapp = AdSettings_local.stringToint(value_inapp);
                int counterIncrement_inapp = valueInt_inapp + 1;
                AdSettings_local.setPreferencesCustom(GalleryActivityNew.navigation, AdFlags.Inapp_counter, "" + counterIncrement_inapp, "firstactivity");

                // The resize hint is shown only while Defaultserv.ConDefSer is null, which is
                // checked before the service is started.
                if (Defaultserv.ConDefSer == null) {
                    Toast.makeText(GalleryActivityNew.navigation, "You can resize the Popup by Pinch/Zoom", Toast.LENGTH_LONG).show();
                }
                Intent intent = new Intent(GalleryActivityNew.navigation, Defaultserv.class);
                intent.putExtra("mode", "popup");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    GalleryActivityNew.navigation.startService(intent);
                } else {
                    GalleryActivityNew.navigation.startService(intent);
                }
                GalleryActivityNew.navigation.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        }
    }

    void selectMultivideo(String _path) {

        dialogOpenFlag = false;
        // Up to 10 clips: with 9 selected the tap adds the 10th, and with 10 it shows
        // merge_max_video_alert instead.
        if (main.selectedVideoPathLocal.size() < 10) {
            dialogOpenFlag = true;
            // Casting currentTimeMillis to int keeps only the low 32 bits, so the value can be
            // negative, and two adds in the same millisecond get the same number.
            main.selectedVideoPathLocal.add(new CustomListCutInfo(_path, (int) System.currentTimeMillis()));

            // Because gridAdaptor is cleared first, the else branch runs on every add, and a new
            // DragDropGripAdapterNew over the whole selection is attached to main.gridView.
            main.gridAdaptor = null;

            if (main.gridAdaptor != null) {
                main.gridView.setAdapter(main.gridAdaptor);
            } else {

                main.gridAdaptor = new DragDropGripAdapterNew(main, main.selectedVideoPathLocal, main.getResources().getInteger(R.integer.column_count));
                main.gridView.setAdapter(main.gridAdaptor);
                main.gridAdaptor.notifyDataSetChanged();

            }

            // Shows the selection size, for example " 3 Clip".
            main.tv_videoCounter.setText(" " + main.selectedVideoPathLocal.size() + " Clip");
            main.gridAdaptor.notifyDataSetChanged();

        } else {
            dialogOpenFlag = true;


            Toast.makeText(main, main.getResources().getString(R.string.merge_max_video_alert), Toast.LENGTH_LONG).show();
        }
    }


    public void alertDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(main);
        alertDialogBuilder.setTitle("Info");
        alertDialogBuilder.setMessage("Video should be more than 1 second.");

        // Not cancelable, so only the Ok button closes it.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        alertDialogBuilder.create().show();
    }


    /**
     * Draws a random value from 1 to 3 until it is no larger than the list size: with 2 items it
     * returns 1 or 2. It needs a non-empty list to return.
     */
    public int setIndex() {
        int index = 0;
        do {
            Random r = new Random();
            index = r.nextInt(3) + 1;

        } while (mGalleryModelList.size() < index);

        return index;
    }



    public synchronized void addNativeAd(NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo objects, int adscount) {


        // Selects the Google ad layout for the holders created and bound after this call.
        googleAd = 0;
        for (int i = 0; i < mGalleryModelList.size(); i++) {

            // Flagged entries from an earlier call are taken out before the new ones are placed.
            if (mGalleryModelList.get(i).getFlag()) {
                mGalleryModelList.remove(i);
            }
        }


        notifyDataSetChanged();
        int newCount = 0;
        // newCount is 18 times adscount, added up one step at a time, so 3 ads gives 54; an
        // adscount of 0 limits placement only by the list size.
        if (adscount != 0) {


            for (int i = 0; i < adscount; i++) {

                newCount = newCount + 18;


            }

        } else {

            newCount = mGalleryModelList.size();
        }


        // Slot bases go 0, 20, 40, and so on, while under both the current list size and newCount;
        // with adscount 3 that gives 0, 20 and 40, then stops at 60. The size grows as ads are
        // added, so each check uses the list as it is now.
        for (int i = 0; i < mGalleryModelList.size() && i < newCount; i = i + 20) {

            try {
                // An insert at exactly the list size is allowed and appends; anything beyond that
                // skips the slot.
                if (AD_INDEX + i <= mGalleryModelList.size()) {
                    // Even evenOdd values insert at AD_INDEX + i, and odd ones shift by one.
                    // Example from evenOdd 0 with AD_INDEX 2: i=0 goes to 2, i=20 goes to 23 (odd
                    // turn, even AD_INDEX, so +1, only if 23 is below the size), and i=40 goes to
                    // 42.
                    if (evenOdd % 2 == 0) {
                        evenOdd++;
                        mGalleryModelList.add((AD_INDEX) + i, new MediaModel(objects, true));
                    } else {
                        evenOdd++;
                        if (AD_INDEX % 2 == 0) {

                            if ((AD_INDEX) + i + 1 < mGalleryModelList.size()) {
                                mGalleryModelList.add((AD_INDEX) + i + 1, new MediaModel(objects, true));
                            }

                        } else {

                            // For an odd AD_INDEX the odd turns place the ad one position earlier,
                            // for example AD_INDEX 3 and i=20 give 22.
                            mGalleryModelList.add((AD_INDEX) + i - 1, new MediaModel(objects, true));

                        }
                    }
                }
            } catch (Exception e) {


            }


        }

        // One refresh after all insertions lets the span lookup and view types see the new ad
        // positions.
        notifyDataSetChanged();
    }


    /**
     * The same removal and placement as the Google overload, with googleAd set to 1 so that
     * holders use the Facebook ad layout.
     */
    public synchronized void addNativeAd(NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo objects, int adscount) {

        googleAd = 1;


        for (int i = 0; i < mGalleryModelList.size(); i++) {

            if (mGalleryModelList.get(i).getFlag()) {

                mGalleryModelList.remove(i);

            }
        }


        notifyDataSetChanged();
        int newCount = 0;
        if (adscount != 0) {

            for (int i = 0; i < adscount; i++) {


                newCount = newCount + 18;

            }
        } else {

            newCount = mGalleryModelList.size();
        }


        for (int i = 0; i < mGalleryModelList.size() && i < newCount; i = i + 20) {

            try {

                if (AD_INDEX + i <= mGalleryModelList.size()) {


                    if (evenOdd % 2 == 0) {
                        evenOdd++;
                        mGalleryModelList.add((AD_INDEX) + i, new MediaModel(objects, true));

                    } else {
                        evenOdd++;


                        if (AD_INDEX % 2 == 0) {

                            if ((AD_INDEX) + i + 1 < mGalleryModelList.size()) {
                                mGalleryModelList.add((AD_INDEX) + i + 1, new MediaModel(objects, true));
                            }

                        } else {

                            mGalleryModelList.add((AD_INDEX) + i - 1, new MediaModel(objects, true));

                        }


                    }


                }


            } catch (Exception e) {

            }


        }
        notifyDataSetChanged();


    }



    /**
     * Returns true only when an active network exists and reports connected; a null active network
     * gives false.
     */
    private boolean isOnline() {

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        return activeNetwork != null && activeNetwork.isConnected();

    }

    public class AdHolderForGoogleAds extends RecyclerView.ViewHolder {

        public AdHolderForGoogleAds(View itemView) {

            super(itemView);

        }


    }

    /**
     * Adds verticalSpaceHeight pixels below every item, ad rows included.
     */
    public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

        private final int verticalSpaceHeight;

        public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
            this.verticalSpaceHeight = verticalSpaceHeight;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = verticalSpaceHeight;
        }
    }

    /**
     * Adds the same amount on both sides, so two neighbouring items are separated by twice the
     * value, for example 8 px giving 16 px.
     */
    public class HorizontalSpaceItemDecoration extends RecyclerView.ItemDecoration {

        private final int horizontalSpaceHeight;

        public HorizontalSpaceItemDecoration(int horizontalSpaceHeight) {
            this.horizontalSpaceHeight = horizontalSpaceHeight;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = horizontalSpaceHeight;
            outRect.left = horizontalSpaceHeight;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView sizeTextView;
        TextView selectButtonView;

        public ViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
            sizeTextView = (TextView) view.findViewById(R.id.size);
            selectButtonView = (TextView) view.findViewById(R.id.btnopen);

            // Sets the outer adapter's mWidth as a side effect and starts each thumbnail at a
            // third of the screen width, for example 360 px on a 1080 px screen; onBindViewHolder
            // then resizes it from main.gridCol.
            mWidth = main.getResources().getDisplayMetrics().widthPixels;
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layout.width = mWidth / 3;
            layout.height = mWidth / 3;
            imageView.setLayoutParams(layout);
        }

    }
}
