/*
 * Holds the string keys used to store and read ad, purchase, rating and version settings through
 * AdSettings_local. Each value matches its field name except FaceboookSettingsScreen, so callers
 * should refer to the fields rather than retype the keys. The fields are static and not final, so
 * reassigning one changes the key for every later reader.
 */
package com.dorsalia.showad;

public class AdFlags {


	public static String userType  = "userType";

	public static String fbRequestCounter = "fbRequestCounter";


	public static String galleryMultyAdsCounter = "galleryMultyAdsCounter";
	public static String galleryMultyAds = "galleryMultyAds";
	public static String galleryMultyAdsInside = "galleryMultyAdsInside";
	public static String galleryMultyAdsCounterInside = "galleryMultyAdsCounterInside";

	//purchase feature------

	public static String FullScreen_ParseCounter = "FullScreen_ParseCounter";
	public static String Inapp_counter= "Inapp_counter";
	public static String Rating_InappCounter= "Rating_InappCounter";
	public static String Purchage_Feature_flag_ON_OFF = "Purchage_Feature_flag_ON_OFF";
	public static String FullScreen_AppCounter="FullScreen_AppCounter";
	public static String FullScreen_Init_ParseCounter = "FullScreen_Init_ParseCounter";
	public static String FullScreen_Init_AppCounter = "FullScreen_Init_AppCounter";


	// Aleart Main Flag-------------------------
	public static String FullScreen_Flag_ON_OFF = "FullScreen_Flag_ON_OFF";
	public static String InappAleart_Flag_ON_OFF = "InappAleart_Flag_ON_OFF";
	public static String RatingAleart_Flag_ON_OFF ="RatingAleart_Flag_ON_OFF";
	public static String InappAleart_ParseCounter= "InappAleart_ParseCounter";
	public static String RatingAleart_ParseCounter= "RatingAleart_ParseCounter";

	public static String FullScreen_App_OnlyOnce = "FullScreen_App_OnlyOnce";


	public static String PurchageAppCounter= "PurchageAppCounter";
	public static String PurchageParseCounter= "PurchageParseCounter";
	
	//--------------------
	public static String Banner_Flag_ON_OFF = "Banner_Flag_ON_OFF";
	public static String Banner_Init_App = "Banner_Init_App";
	public static String Banner_Init_Parse = "Banner_Init_Parse";

	public static String appVersionNew = "appVersionNew";
	public static String appVersionPrev = "appVersionPrev";
	public static String appVersionflagSetUnset= "appVersionflagSetUnset";
	/**
	 * InAppActivity writes this key as the string "true" in the "InApp" group, and
	 * AdSettings_local.toBoolean reads it back. When it is true, ActivityExitApp skips the
	 * interstitial.
	 */
	public static String purchaseFlag= "purchaseFlag";
	public static String QueryFlag_ON_OFF= "QueryFlag_ON_OFF";
	public static String QueryFlag_Time= "QueryFlag_Time";
	public static String QueryFlag_FireTme= "QueryFlag_FireTme";

	public static String FaceboookAd= "FaceboookAd";
	public static String FaceboookFirstScreen= "FaceboookFirstScreen";
	/**
	 * The value lacks the "s" that the field name has, so the stored key is
	 * "FaceboookSettingScreen".
	 */
	public static String FaceboookSettingsScreen= "FaceboookSettingScreen";
}
