/*
 * Shows media buckets as a one-column RecyclerView list in GalleryActivityNew, with native ad rows
 * mixed into the same list. Tapping a bucket row queries MediaStore for that bucket's files and
 * replaces the activity's grid adapter with a GridViewAdapterVideoNew over them. An ad row is a
 * BucketEntry whose getFlag() is true; getItemViewType, onCreateViewHolder and onBindViewHolder
 * route these to NativeAdsManagerDorsalia using the adapter-wide googleAd value. The addNativeAd
 * overloads set googleAd, edit mBucketEntryList in place and refresh the list, so googleAd must
 * already hold the right source before those rows are bound.
 */
package com.dorsalia.inputgallary.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.fenvonix.videopopup.NativeAdsManagerDorsalia;
import com.fenvonix.videopopup.R;
import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BucketGridAdapterVideoNew extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * The adapter reads and writes public fields of this activity directly: imagegrid,
	 * currentPath, gallerySpinner, videoCursor, inputType and mGridAdapterVideo.
	 */
	private GalleryActivityNew mContext;
	/**
	 * This is the caller's list, kept without copying, so ad rows inserted or removed here also
	 * show in the caller's list.
	 */
	private ArrayList<BucketEntry> mBucketEntryList;
	private boolean mIsFromVideo;
	private int mWidth;
	/**
	 * Id of the bucket tapped most recently, written by the row click listener.
	 */
	int BucketId = 0;

	/**
	 * Counts ad insertions across every addNativeAd call; its parity picks the slot for the next
	 * ad.
	 */
	int evenOdd = 0;

	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageView imageView;
		TextView nameTextView;
		TextView pathTextView;

		public ViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView
					.findViewById(R.id.imageViewFromMediaChooserBucketRowView);
			nameTextView = (TextView) itemView
					.findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);
			pathTextView = (TextView) itemView
					.findViewById(R.id.nameTextViewBucketPath);

		}
	}

	LayoutInflater viewInflater;
	public static int AD_FORM = 2;

	List<Object> viewObect = new ArrayList<>();

	int showAdNumber = 0;

	private List<NativeAd> adob = new ArrayList<>();

	/**
	 * Media of the tapped bucket, built by setAdapter and also read by the span-size lookup.
	 */
	ArrayList<MediaModel> mGalleryModelList;

	/**
	 * Bucket rows use type 1, and ad rows use AD_TYPE + googleAd (2 or 3), so any type >= AD_TYPE
	 * marks an ad.
	 */
	private int POST_TYPE = 1;
	private int AD_TYPE = 2;

	/**
	 * 0 after the Google pojo overload, 1 after the Facebook or list overloads;
	 * NativeAdsManagerDorsalia uses it to choose the ad holder and binder.
	 */
	private int googleAd = 0;

	/**
	 * Switches the activity's grid to a one-column layout manager, so buckets render as a list,
	 * and marks the bucket view as loaded.
	 */
	public BucketGridAdapterVideoNew(GalleryActivityNew context, int listSize,
			ArrayList<BucketEntry> bucketEntryList, boolean isFromVideo) {

		GalleryActivityNew.isBucketload = 1;
		mBucketEntryList = bucketEntryList;
		mContext = context;
		if (mContext instanceof GalleryActivityNew) {
			GridLayoutManager gridLM = new GridLayoutManager(mContext, 1);
			mContext.imagegrid.setLayoutManager(gridLM);

		}

		// AD_INDEX is static, so once any non-empty list is passed here, the first ad slot becomes
		// 1 for all instances.
		if (mBucketEntryList.size() >= 1) {
			AD_INDEX = 1;
		}

		mIsFromVideo = isFromVideo;
		viewInflater = LayoutInflater.from(mContext);

		// The static field points at the newest adapter built.
		BucketGridAdapterVideoNew.context = this;
	}

	/**
	 * Returns the shorter side of the default display; for example, 1080x1920 gives 1080.
	 */
	@SuppressLint("NewApi")
	private static int getDimension() {

		Display display = GalleryActivityNew.navigation.getWindowManager()
				.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;

		int dimens;

		if (width > height) {
			dimens = height;
		} else {
			dimens = width;
		}

		return dimens;

	}

	/**
	 * Holds the most recently constructed adapter.
	 */
	public static BucketGridAdapterVideoNew context;

	@Override
	public int getItemViewType(int position) {
		// googleAd is one value for the whole adapter, so at any moment every ad row reports the
		// same type.
		if (mBucketEntryList.get(position).getFlag()) {
			// one view type for each ad source, so a holder is only reused for its own kind of ad
			return AD_TYPE + googleAd;

		} else {
			return POST_TYPE;

		}
	}

	/**
	 * Ad holders come from NativeAdsManagerDorsalia, keyed by googleAd rather than by parent;
	 * bucket rows inflate gallery_list_bucket_adapter.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {

		if (viewType >= AD_TYPE) {

			return NativeAdsManagerDorsalia.getViewHolderForRecycleView(
					googleAd, mContext);

		} else {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.gallery_list_bucket_adapter, parent, false);
			return new ViewHolder(view);
		}

	}

	@Override
	public long getItemId(int position) {

		return super.getItemId(position);
	}

	@Override
	public int getItemCount() {

		return mBucketEntryList.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,
			final int position) {
		// The width is reread on each bind, and the thumbnail is a square a quarter of it wide;
		// for example, 1080 px gives 270x270.
		mWidth = mContext.getResources().getDisplayMetrics().widthPixels;

		if (holder.getItemViewType() >= AD_TYPE) {
			// An ad entry carries its ad object, which is returned by getObj().
			NativeAdsManagerDorsalia.bindViewHolderForRecycleView(googleAd,
					holder, mBucketEntryList.get(position).getObj());

		} else {

			final ViewHolder holder2 = (ViewHolder) holder;

			// This cast sits outside the try, so the image view's parent must be a LinearLayout.
			final LinearLayout parent = (LinearLayout) holder2.imageView
					.getParent();
			// A failed layout-params cast or a failed Glide call is swallowed, and the row still
			// gets its name, path and click listener.
			try {
				LinearLayout.LayoutParams layParams = (LinearLayout.LayoutParams) holder2.imageView

				.getLayoutParams();

				layParams.width = (mWidth / 4);

				layParams.height = (mWidth / 4);

				holder2.imageView.setLayoutParams(layParams);
				Glide.with(mContext)
						.load(mBucketEntryList.get(position).bucketUrl
								.toString())
						.placeholder(R.drawable.gallery_backgroundvideo)
						.error(R.drawable.gallery_backgroundvideo)
						.into(holder2.imageView);
                       
			} catch (Exception ex) {

			}

			// A listener is set on every bind, capturing that bind's position. It loads the
			// bucket's media, shows the bucket name as the current path, hides the spinner and
			// records BucketId.
			parent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					TextView mTextView = (TextView) v

					.findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);

					initPhoneImages(mTextView.getText().toString(),
							mBucketEntryList.get(position).bucketId);
					if (mContext instanceof GalleryActivityNew) {
						mContext.currentPath
								.setText(mTextView.getText().toString());
					}

					mContext.gallerySpinner.setVisibility(View.GONE);
					mContext.gallery_spinner_parent.setVisibility(View.GONE);
					BucketId = mBucketEntryList.get(position).bucketId;

				}

			});

			holder2.nameTextView.setText(mBucketEntryList.get(position).bucketName);
			// A null bucketUrl makes new File throw; the catch leaves the path text unchanged.
			try {
				String parentDir = new File(mBucketEntryList.get(position).bucketUrl)
						.getParent();
				holder2.pathTextView.setText(parentDir);
			} catch (Exception e) {
				
			}

		}
	}

	/**
	 * The bucket name is bound as an argument, and the integer id is concatenated into the
	 * selection. For example, "Camera" with id 42 gives "bucket_display_name = ? And bucket_id =
	 * 42". The query returns DATA and _ID, newest DATE_TAKEN first. A null cursor makes setAdapter
	 * throw, and the catch here prints it.
	 */
	private void initPhoneImages(String mBucketName, int indexId) {

		try {

			Uri images;
			String selection;
			String[] selectionArgs = { mBucketName };
			selection = "bucket_display_name = ? And bucket_id = " + indexId;

			// An inputType of "video" selects the video table; any other value selects images.
			if (mContext.inputType.equals("video")) {
				images = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			} else {
				images = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			}

			String[] filePathColumn = {
					android.provider.MediaStore.Images.Media.DATA,
					MediaStore.Images.Media._ID };
			mContext.videoCursor = mContext.getContentResolver().query(images,
					filePathColumn,
					selection,
					selectionArgs,
					android.provider.MediaStore.Images.Media.DATE_TAKEN
							+ " DESC");
			setAdapter(mContext.videoCursor,mBucketName,indexId);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Copies each row's DATA path into a MediaModel flagged false. If the cursor is empty, nothing
	 * changes and the bucket list stays on screen.
	 */
	private void setAdapter(final Cursor videoCursor,final String bucketName,final int indexId) {

		if (mContext.inputType.equals("video")) {
		}

		if (videoCursor.getCount() > 0) {

			mGalleryModelList = new ArrayList<MediaModel>();
			for (int i = 0; i < videoCursor.getCount(); i++) {
				MediaModel galleryModel;
				videoCursor.moveToPosition(i);

				int column_index = videoCursor
						.getColumnIndex(android.provider.MediaStore.Images.Media.DATA);
				// The ".flv" test is case-sensitive, so only lowercase .flv paths are skipped.
				if (!videoCursor.getString(column_index).toString()
						.endsWith(".flv")) {

					galleryModel = new MediaModel(videoCursor.getString(
							column_index).toString(), false);

					mGalleryModelList.add(galleryModel);

				}
			}

			if (mContext instanceof GalleryActivityNew) {

				Log.e("getSpanSize", "inside bucket if");
				// Ads need three conditions: no purchase recorded, an active connection and the
				// facebook_activity preference set to true.
				if (!AdSettings_local.toBoolean(AdSettings_local
						.getPreferencesCustom(mContext, AdFlags.purchaseFlag,
								"InApp"))
						&& (isOnline())
						&& AdSettings_local.toBoolean(AdSettings_local
								.getPreferencesCustom(mContext,
										AdFlags.FaceboookAd,
										"facebook_activity"))) {

					// ads allowed: two columns, ad rows span both
					Log.e("getSpanSize", "inside bucket if 2");
					GridLayoutManager gridLM = new GridLayoutManager(mContext, 2);
					Log.e("getSpanSize", "inside bucket if 3");
					mContext.imagegrid.setLayoutManager(gridLM);

					
                     // A flagged entry spans both columns and a media item spans one. The lookup
                     // indexes mGalleryModelList by adapter position, and that list is the one
                     // handed to GridViewAdapterVideoNew below.
                     gridLM.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                         @Override
                         public int getSpanSize(int position) {
                			 Log.e("getSpanSize", "inside");
                			 if ( mGalleryModelList.get(position).getFlag()) {
                				 Log.e("getSpanSize", "return 2");
                                 return 2;
                			 }
                			 Log.e("getSpanSize", "return 1");
                			 return 1;
              
                         }
                     });
					Log.e("getSpanSize", "inside bucket if 4");

					// The new grid adapter gets this adapter, the bucket name and the id,
					// replacing whatever grid adapter the activity held.
					mContext.mGridAdapterVideo = new GridViewAdapterVideoNew(mContext,
							0, mGalleryModelList, false,this,bucketName,indexId);
					mContext.imagegrid.setAdapter(mContext.mGridAdapterVideo);

					// A second check also requires at least two media items before an ad is
					// requested for "screen_2".
					if (!AdSettings_local.toBoolean(AdSettings_local
							.getPreferencesCustom(mContext,
									AdFlags.purchaseFlag, "InApp"))
							&& (isOnline()) && mGalleryModelList.size() >= 2)
						
					{
						Log.e("getSpanSize", "inside bucket if 4.5");
						
						// A null result adds no ad; otherwise the pojo's class picks the
						// addNativeAd overload, which receives an ad_count of 0.
						Object obj = NativeAdsManagerDorsalia.getNativeAdsForList("screen_2", mContext);
						if(obj!=null)
						{
							if (obj instanceof  NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo)
							{
								Log.e("getSpanSize", "inside bucket if 5");
								mContext.mGridAdapterVideo.addNativeAd((NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo)obj,0);
								
							}
							else  if (obj instanceof  NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo)
							{
								Log.e("getSpanSize", "inside bucket if 6");
								mContext.mGridAdapterVideo.addNativeAd((NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo)obj,0);
								

							}
						}
					}
					
					

				}

				else
				{
					// Without ads, the grid keeps its current layout manager and gets no span
					// lookup.
					Log.e("getSpanSize", "inside bcket else");
					mContext.mGridAdapterVideo = new GridViewAdapterVideoNew(mContext,
							0, mGalleryModelList, false,this,bucketName,indexId);
					mContext.imagegrid.setAdapter(mContext.mGridAdapterVideo);

				}

			}
			
			

		}
	}

	/**
	 * A null list returns without changes. An empty list still sets googleAd to 1 before
	 * returning.
	 */
	public void addNativeAd(List<UnifiedNativeAd> adObject, int ad_count) {

		if (adObject == null)
			return;


		googleAd = 1;

		if (adObject.size() < 1)
			return;

		if (adObject.size() > 0) {

			// Old ad rows are cleared before new ones go in. Without the multi-ads flag, only the
			// entry at AD_INDEX can be one.
			if (AdSettings_local
					.toBoolean(AdSettings_local
							.getPreferencesCustom(
									mContext,
									com.dorsalia.showad.AdFlags.galleryMultyAdsInside,
									"gallery_multy_ads_inside"))) {

				for (int i = 0; i < mBucketEntryList.size(); i++) {

					if (mBucketEntryList.get(i).getFlag())
						mBucketEntryList.remove(i);

				}

			} else if (mBucketEntryList.size() > AD_INDEX && mBucketEntryList.get(AD_INDEX).getFlag()) {
				mBucketEntryList.remove(AD_INDEX);

			}
			notifyDataSetChanged();
		}

		viewObect.clear();

		// Each ad, up to four, adds 18 to ad_size, so 1 ad gives 18 and 4 or more give 72.
		int ad_size = 0;

		for (int i = 0; i < adObject.size() && i < 4; i++) {

			ad_size += 18;
		}

		if (AdSettings_local
				.toBoolean(AdSettings_local.getPreferencesCustom(
						mContext,
						com.dorsalia.showad.AdFlags.galleryMultyAdsInside,
						"gallery_multy_ads_inside"))) {
			// The step comes from a preference. For example, with a step of 10, an ad_size of 36
			// and 50 entries, slots are tried at i = 0, 10, 20 and 30.
			for (int i = 0; i < mBucketEntryList.size() && i < ad_size; i += AdSettings_local
					.toIntformultiAd(AdSettings_local.getPreferencesCustom(
							mContext,
							com.dorsalia.showad.AdFlags.galleryMultyAdsCounterInside,
							"gallery_multy_ads_inside"))) {
				try {

					// Using <= allows an insert exactly at the end of the list.
					if (AD_INDEX + i <= mBucketEntryList.size()) {

						// Even turns insert at AD_INDEX + i. Odd turns shift by one: +1 when
						// AD_INDEX is even (only if that slot is before the end), -1 when it is
						// odd. For example, AD_INDEX 1 with i = 0 gives index 0.
						if (evenOdd % 2 == 0) {
							evenOdd++;
							mBucketEntryList.add(AD_INDEX + i, new BucketEntry(
									true));
							viewObect.size();

						} else {

							evenOdd++;
							if (AD_INDEX % 2 == 0) {
								if (AD_INDEX + i + 1 < mBucketEntryList.size()) {
									mBucketEntryList.add(AD_INDEX + i + 1,
											new BucketEntry(true));
								}

							} else {

								mBucketEntryList.add(AD_INDEX + i - 1,
										new BucketEntry(true));

							}
							viewObect.size();

						}
					}

				} catch (Exception e) {

				}

			}

		} else {
			// Without the multi-ads flag, exactly one ad row goes in at AD_INDEX.
			mBucketEntryList.add(AD_INDEX, new BucketEntry(true));
			viewObect.size();
		}

		notifyDataSetChanged();

	}

	/**
	 * Removes earlier ad rows and sets googleAd to 0. ad_size is 18 per requested ad, or the whole
	 * list when ad_count is 0, and slots are 20 apart. For example, ad_count 2 gives ad_size 36,
	 * so slots are tried at i = 0 and 20.
	 */
	public synchronized void addNativeAd(
			NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo pojo, int ad_count) {

		googleAd = 0;

		for (int i = 0; i < mBucketEntryList.size(); i++) {

			if (mBucketEntryList.get(i).getFlag())
				mBucketEntryList.remove(i);

		}

		notifyDataSetChanged();

		int ad_size = 0;
		if (ad_count != 0)
			for (int i = 0; i < ad_count; i++) {
				ad_size += 18;
			}
		else
			ad_size = mBucketEntryList.size();
		for (int i = 0; i < mBucketEntryList.size() && i < ad_size; i += 20) {
			try {

				// Each insert reuses the even/odd slot choice from the list overload, and
				// exceptions are swallowed one slot at a time.
				if (AD_INDEX + i <= mBucketEntryList.size()) {
					if (evenOdd % 2 == 0) {
						evenOdd++;
						mBucketEntryList.add(AD_INDEX + i, new BucketEntry(pojo,
								true));

					} else {

						evenOdd++;
						if (AD_INDEX % 2 == 0) {
							if (AD_INDEX + i + 1 < mBucketEntryList.size()) {

								mBucketEntryList.add(AD_INDEX + i + 1,
										new BucketEntry(pojo, true));
							}
						} else {
							mBucketEntryList.add(AD_INDEX + i - 1,
									new BucketEntry(pojo, true));

						}

					}

				}

			} catch (Exception e) {

			}

		}

		notifyDataSetChanged();
	}

	/**
	 * Works like the Google pojo overload, except that googleAd is set to 1 and the entries wrap
	 * the Facebook pojo.
	 */
	public synchronized void addNativeAd(
			NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo facebook, int ad_count) {

		googleAd = 1;
		for (int i = 0; i < mBucketEntryList.size(); i++) {

			if (mBucketEntryList.get(i).getFlag())
				mBucketEntryList.remove(i);

		}
		notifyDataSetChanged();
		int ad_size = 0;
		if (ad_count != 0)
			for (int i = 0; i < ad_count; i++) {
				ad_size += 18;
			}
		else
			ad_size = mBucketEntryList.size();
		for (int i = 0; i < mBucketEntryList.size() && i < ad_size; i += 20) {
			try {

				if (AD_INDEX + i <= mBucketEntryList.size()) {
					if (evenOdd % 2 == 0) {
						evenOdd++;
						mBucketEntryList.add(AD_INDEX + i, new BucketEntry(
								facebook, true));

					} else {

						evenOdd++;
						if (AD_INDEX % 2 == 0) {
							if (AD_INDEX + i + 1 < mBucketEntryList.size()) {

								mBucketEntryList.add(AD_INDEX + i + 1,
										new BucketEntry(facebook, true));
							}
						} else {
							mBucketEntryList.add(AD_INDEX + i - 1,
									new BucketEntry(facebook, true));

						}

					}

				}

			} catch (Exception e) {

			}

		}

		notifyDataSetChanged();
	}

	/**
	 * The first ad slot; it is static and shared by every instance.
	 */
	public static int AD_INDEX = 2;

	/**
	 * Multiplies value by the display density and rounds half up; for example, 7 at density 1.5
	 * gives 10.5 + 0.5, or 11.
	 */
	public int convertToDp(int value) {
		float scale = mContext.getResources().getDisplayMetrics().density;

		int dpAsPixels = (int) (value * scale + 0.5f);
		return dpAsPixels;
	}

	/**
	 * Picks a random value from 1 to 3, redrawing until it does not exceed the list size; a list
	 * of 2 entries can only yield 1 or 2.
	 */
	public int setIndex() {
		int ad_count;
		do {

			ad_count = new Random().nextInt(3) + 1;

		} while (mBucketEntryList.size() < ad_count);

		return ad_count;
	}

	public class AdHolderForGoogleAds extends RecyclerView.ViewHolder {

		public AdHolderForGoogleAds(View view) {
			super(view);

		}
	}

	/**
	 * Returns true only when an active network exists and reports itself connected.
	 */
	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

}
