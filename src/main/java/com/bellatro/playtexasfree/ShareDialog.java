/*
 * Drives the share overlay, which offers three modes (table image, rank text, store link) and four
 * actions (email, Twitter, clipboard, other). The radio buttons set shareMode and call
 * updateShareView, which shows or hides the controls, fills the message box and sets shareSuffix.
 * The action buttons record shareAction and then dispatch on the current mode. Rank text is built
 * from LeaderboardHelper's rank fields and the four flags, and a missing rank sets leaderboard
 * mode ASK_SHARE. Image shares go through shareImage, which may first request storage permission,
 * and then sendShare, which either draws a preview screenshot or saves one and opens a chooser.
 */
package com.bellatro.playtexasfree;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Static-only helper for the share overlay. Mode, last action, suffix and the four rank flags
 * are static, so they survive closing and reopening the dialog.
 */
abstract class ShareDialog {

		// values of shareMode
		private static final int SHARE_TABLE_IMAGE = 0;
		private static final int SHARE_RANK = 1;
		private static final int SHARE_LINK = 2;

		// values of shareAction
		private static final int SHARE_EMAIL = 1;
		private static final int SHARE_TWITTER = 2;
		private static final int SHARE_OTHER = 3;
		private static final int SHARE_CLIPBOARD = 4;
	
	    private static int shareMode = SHARE_TABLE_IMAGE;
		/**
		 * Starts at 0, which matches no action constant, so until a button is pressed the table
		 * mode hides the message box, as any non-email action does.
		 */
		private static int shareAction;
	    /**
	     * Appended after the message text by getShareText; updateShareView and updateShareMessage
	     * set it for each mode, to the store URL in link mode and to empty otherwise.
	     */
	    private static String shareSuffix;
	
		private static boolean showWorldRank;
		private static boolean showCountryRank;
		private static boolean showRegionRank;
		/**
		 * Only the town rank is shown by default.
		 */
		private static boolean showTownRank = true;
		
	    
		static void showShareView(final Activity activity) {
			
			// 58 identifies this overlay; closeShareView passes the same value to
			// ActivityHelper.closeView, so change both together.
			boolean success = ActivityHelper.pushView(
					activity, 
					R.id.share_view, 
					58, 
					0,
					10,
					true,
					new DismissHandler() {
						public void perform() {
							hideShareView(activity);
						}});
			
			// When pushView fails, nothing is inflated or wired.
			if (success) {
				
				ViewGroup mainView;
				
				FrameLayout frameLayout = activity.findViewById(R.id.fullroot);
				mainView = (ViewGroup) Main.inflater.inflate(R.layout.shareview, frameLayout);
				
				// The banner, the controls and the Back button are all looked up inside the
				// share_view container, not the whole root.
				ViewGroup overlay = mainView.findViewById(R.id.share_view);
				
				LayoutHelper.clearMargins(mainView);
						
				String title = Strings.getString2(R.string.share);
				LevelBanner.showLevelBanner(overlay, title);
				
				setupShareView(overlay);
				
				Button backButton = overlay.findViewById(R.id.Back);
				backButton.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View ignored) {
						closeShareView(activity,ignored);
					}});
			}		
			
		}

		/**
		 * The activity comes from ActivityHolder, not from the caller; if it is null, no control
		 * is wired and the preview is never drawn.
		 */
		private static void setupShareView(View mainView) {
			
			Activity activity = ActivityHolder.getActivity();
			
			if (activity != null) {
				
				final ImageView imageView = mainView.findViewById(R.id.preview_image);
				final EditText textView = mainView.findViewById(R.id.message);
				
				final TextView messageHeading = mainView.findViewById(R.id.message_heading);
				
				final Button emailButton = mainView.findViewById(R.id.emailbutton);
				final Button twitterButton = mainView.findViewById(R.id.twitterbutton);
				final Button copyButton = mainView.findViewById(R.id.copybutton);
				final Button otherButton = mainView.findViewById(R.id.otherbutton);

				final LinearLayout rankOptions = mainView.findViewById(R.id.rank_options);

				final RadioButton shareTableRadioButton =mainView.findViewById(R.id.share_table_image);
				// Each radio button and check box is set from the static fields, so the overlay
				// reopens in the last mode with the last flags.
				shareTableRadioButton.setChecked(shareMode == SHARE_TABLE_IMAGE);
				shareTableRadioButton.setOnClickListener(new TableShareClickListener(activity, mainView, rankOptions, imageView, textView, messageHeading));
			
				final RadioButton rankRadioButton=mainView.findViewById(R.id.share_rank);
				rankRadioButton.setChecked(shareMode == SHARE_RANK);
				rankRadioButton.setOnClickListener(new RankShareClickListener(activity, mainView, rankOptions, imageView, textView, messageHeading));
				
				final RadioButton linkRadioButton=mainView.findViewById(R.id.share_link);
				linkRadioButton.setChecked(shareMode == SHARE_LINK);
				linkRadioButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View ignored) {
						setLinkMode(activity, mainView, rankOptions, imageView, textView, messageHeading, ignored);
					}});
				
				// Every action listener captures the same message box and preview, so the action
				// reads whatever text the user edited.
				copyButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View ignored) {
						shareClipboard(textView, activity, imageView, ignored);
					}});
				
				emailButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View ignored) {
						shareEmail(textView, activity, imageView, ignored);
					}});
				
				twitterButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View ignored) {
						shareTwitter(textView, ignored);
					}});
	
				otherButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View ignored) {
						shareOther(textView, activity, imageView, ignored);
					}});
	
				final CheckBox worldCheckBox = mainView.findViewById(R.id.showwr);
				worldCheckBox.setChecked(showWorldRank);
				worldCheckBox.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View ignored) {
						toggleWorldRank(worldCheckBox, activity, ignored);
					}});
			
				final CheckBox countryCheckBox = mainView.findViewById(R.id.showcr);
				countryCheckBox.setChecked(showCountryRank);
				countryCheckBox.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View ignored) {
						toggleCountryRank(countryCheckBox, activity, ignored);
					}});
				
				final CheckBox regionCheckBox = mainView.findViewById(R.id.showrr);
				regionCheckBox.setChecked(showRegionRank);
				regionCheckBox.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View ignored) {
						toggleRegionRank(regionCheckBox, activity, ignored);
					}});
				
				final CheckBox townCheckBox = mainView.findViewById(R.id.showtr);
				townCheckBox.setChecked(showTownRank);
				townCheckBox.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View ignored) {
						toggleTownRank(townCheckBox, activity, ignored);
					}});
	
				// This final refresh makes the preview, message and visible buttons match the
				// restored mode.
				updateShareView(activity, mainView, rankOptions, imageView, textView, messageHeading);
			}
		}
		
		private static void setLinkMode(Activity activity, View mainView, LinearLayout rankOptions, ImageView imageView,
				EditText textView, TextView messageHeading, View ignored) {
			shareMode = SHARE_LINK;
			updateShareView(activity, mainView, rankOptions, imageView, textView, messageHeading);			
		}

		/**
		 * mainLayout is the rank options panel, and the message box and buttons are shown or
		 * hidden to suit shareMode.
		 */
		static void updateShareView(Activity activity, View mainView,
				LinearLayout mainLayout, ImageView imageView, EditText textView, TextView messageHeading ) {
			final Button copyButton = mainView.findViewById(R.id.copybutton);
			final Button twitterButton = mainView.findViewById(R.id.twitterbutton);
					
			messageHeading.setVisibility(TextView.VISIBLE);
	
			if (shareMode == SHARE_TABLE_IMAGE) {
				
				twitterButton.setVisibility(Button.GONE);

				copyButton.setVisibility(Button.GONE);
								
				mainLayout.setVisibility(View.GONE);
				
				// In table mode a fresh screenshot is drawn into the preview each time; the empty
				// text is ignored when attach is true.
				sendShare("", true, imageView);
				
				imageView.setVisibility(ImageView.VISIBLE);
				
				// shareAction is the action from the last button press, so an attachment caption
				// appears only after email was chosen once.
				if (shareAction == SHARE_EMAIL) {
					textView.setVisibility(EditText.VISIBLE);
					textView.setText(Strings.getString2(R.string.en_company_name) + " " + Strings.getString2(R.string.ptf_app_name) + " - " +
							 Strings.getString2(R.string.table_image) + " (" + Strings.getString2(R.string.attached) + ")\n");
					shareSuffix = "";
				}
				else {
					textView.setVisibility(EditText.GONE);
					messageHeading.setVisibility(TextView.GONE);
				}
				
			}
			else if (shareMode == SHARE_LINK) {

				twitterButton.setVisibility(Button.VISIBLE);

				copyButton.setVisibility(Button.VISIBLE);
	
				imageView.setVisibility(ImageView.GONE);
				
				mainLayout.setVisibility(View.GONE);
				
				textView.setVisibility(EditText.VISIBLE);
				
				// After a Twitter press, switching to link mode uses the shorter tweet text.
				if (shareAction == SHARE_TWITTER) {
					textView.setText(TextUtil.insertAppName(Strings.getString2(R.string.recommendationtexttweet) + "\n"));					
				}
				else {
					textView.setText(TextUtil.insertAppName(Strings.getString2(R.string.recommendationtext) + "\n"));					
				}
	
				shareSuffix = StoreLinks.getStoreUrl() + "\n";
			}
	
			else if (shareMode == SHARE_RANK) {
				
				imageView.setVisibility(ImageView.GONE);

				mainLayout.setVisibility(View.VISIBLE);

				twitterButton.setVisibility(Button.VISIBLE);
				
				copyButton.setVisibility(Button.VISIBLE);
				
				textView.setVisibility(EditText.VISIBLE);
	
				updateShareMessage(activity);
			}
		}
		
	    /**
	     * The message box is found through the activity, and the method does nothing if it is not
	     * on screen.
	     */
	    static void updateShareMessage(Activity activity) {
		
			StringBuilder messageBuilder = new StringBuilder();
			EditText shareMessage;
			if (activity != null) {
				shareMessage = activity.findViewById(R.id.message);
			}
			else {
				return;
			}
	
			if (shareMessage == null) {
				return;
			}
	
			String world ;
			String country ;
			String region ;
			String town ;
			String ranked = Strings.getString2(R.string.ranked) + " ";
	
			// A rank of 0 or below gives empty text, and appendSection then skips that section
			// even if its flag is on.
			if (LeaderboardHelper.cityRank > 0) {
				town = LeaderboardHelper.cityRankText();
			}
			else {
				town = "";
			}
	
			if (LeaderboardHelper.regionRank > 0) {
				region = LeaderboardHelper.regionRankText();
			}
			else {
				region = "";
			}
	
			if (LeaderboardHelper.countryRank > 0) {
				country = LeaderboardHelper.countryRankText();
			}
			else {
				country = "";
			}
	
			if (LeaderboardHelper.worldRank > 0) {
				world = LeaderboardHelper.worldRankText();
			}
			else {
				world = "";
			}
	
			boolean first;
	
			// Sections go world, country, region, town, gated by the world, country, region and
			// town flags in that order. With world text W and town text T shown, the result
			// is the ranked prefix followed by "W, T".
			first = appendSection(messageBuilder, world, showWorldRank, true, ranked);
	
			first = appendSection(messageBuilder, country, showCountryRank, first, ranked);
	
			first = appendSection(messageBuilder, region, showRegionRank, first, ranked);
			
			first = appendSection(messageBuilder, town, showTownRank, first, ranked);
	
			// first stays true when nothing was appended; the message is then empty, with neither
			// the ranked prefix nor the closing phrase.
			if (!first) {
				messageBuilder.append(" ");
				messageBuilder.append(Strings.getString2(R.string.at_bellatro_poker));
				messageBuilder.append(".");
			}
	
			shareMessage.setText(messageBuilder.toString());
			// Rank text carries no suffix, so the store link is not added in rank mode.
			shareSuffix = "";
	
		}
		
		public static void showRankShare(Activity activity, View view, LinearLayout rankOptions, ImageView imageView, EditText textView,
				TextView messageHeading, View clicked) {
			setRankMode(activity, view, rankOptions, imageView, textView, messageHeading, clicked);
		}
		
		public static void showTableShare(Activity activity, View view, LinearLayout rankOptions, ImageView imageView, EditText textView,
				TextView messageHeading, View clicked) {
			setTableMode(activity, view, rankOptions, imageView, textView, messageHeading, clicked);
		}
		
	    private static void setTableMode(Activity activity, View mainView, LinearLayout mainLayout, ImageView imageView, EditText textView,
	    		TextView messageHeading, View ignored) {
			shareMode = SHARE_TABLE_IMAGE;
			updateShareView(activity, mainView, mainLayout, imageView, textView, messageHeading);			
		}

	    private static void setRankMode(Activity activity, View mainView, LinearLayout mainLayout, ImageView imageView, EditText textView,
	    		TextView messageHeading, View ignored) {
			// With a known world rank, the mode is left as it is. updateShareView in rank mode
			// already rebuilds the message, and it is rebuilt once more below.
			shareMode = SHARE_RANK;
			// ASK_SHARE is the mode LeaderboardDetailsDialog.onDoneClicked turns back into
			// showShareView.
			if (LeaderboardHelper.worldRank <= 0) {
				LeaderboardHelper.setMode(activity, LeaderboardHelper.ASK_SHARE);
			}
			updateShareView(activity, mainView, mainLayout, imageView, textView, messageHeading);
			updateShareMessage(activity);
		}
		
		/**
		 * Twitter is hidden in table mode, and pressing it there would still record the action but
		 * send nothing.
		 */
		private static void shareTwitter(EditText shareText, View ignored) {
			
			shareAction = SHARE_TWITTER;
			
			if (shareMode == SHARE_LINK || shareMode == SHARE_RANK) {
				TwitterShare.shareOnTwitter(getShareText(shareText));		
			}
			
		}
	
		private static void shareOther(EditText shareText, Activity activity, ImageView imageView, View ignored) {
			shareAction = SHARE_OTHER;
			
			if (shareMode == SHARE_TABLE_IMAGE) {
				shareImage(activity, shareText.getText().toString(), imageView);
			}
			else if (shareMode == SHARE_LINK || shareMode == SHARE_RANK) {
				sendText(getShareText(shareText));
			}
			
		}
	
		/**
		 * Used as the footer for rank emails and clipboard copies and for table image emails.
		 */
		private static String getDownloadText() {
			return TextUtil.insertAppName(Strings.getString2(R.string.downloadtext))
					+ "\n"
					+ StoreLinks.getStoreUrl();
		}
	
		/**
		 * Returns the new value of first. The first section shown is preceded by prefix and each
		 * later one by ", ". A section that is off or empty leaves both the builder and first
		 * unchanged.
		 */
		private static boolean appendSection(StringBuilder messageBuilder,
				String section, boolean showSection, boolean first, String prefix) {
			if (showSection && !section.isEmpty()) {
				if (first) {
					messageBuilder.append(prefix);
				}
				if (!first) {
					messageBuilder.append(", ");
				}
				messageBuilder.append(section);
				first = false;
			}
			return first;
		}
		
		/**
		 * For Twitter, the combined text must stay under 140 characters, and the suffix is kept
		 * whole while the message is cut.
		 */
		private static String getShareText(EditText shareText) {
			
			String result = shareText.getText() + shareSuffix;
			if (shareAction == SHARE_TWITTER) {
				if (result.length() < 140) {
					return result;
				}
				else {
					// For example, with a 40-character suffix and a 150-character message, the
					// first 100 characters of the message are kept and the total is 140. A suffix
					// of 140 or more leaves only the suffix. Because the total is at least 140
					// here, the message always has at least shareTextLength characters.
					int shareTextLength = 140 - shareSuffix.length();
					if (shareTextLength < 0) {
						shareTextLength = 0;
					}
					String cut = shareText.getText().subSequence(0, shareTextLength) + shareSuffix;
					return cut;
				}
			}
			return result;
		}

		/**
		 * The flag is stored either way; while the world rank is unknown, leaderboard mode ASK_SHARE is
		 * set instead of rebuilding the message now.
		 */
		private static void toggleWorldRank(CheckBox cb, Activity activity, View ignored) {
			showWorldRank = cb.isChecked();
			if (LeaderboardHelper.worldRank <= 0) {
				LeaderboardHelper.setMode(activity, LeaderboardHelper.ASK_SHARE);
			}
			else {
				updateShareMessage(activity);
			}
		}
	
		/**
		 * Same pattern as toggleWorldRank, keyed on the country rank.
		 */
		private static void toggleCountryRank(CheckBox cb, Activity activity, View ignored) {
			showCountryRank = cb.isChecked();
			if (LeaderboardHelper.countryRank <= 0) {
				LeaderboardHelper.setMode(activity, LeaderboardHelper.ASK_SHARE);
			}
			else {
				updateShareMessage(activity);
			}
		}
		
		/**
		 * Same pattern as toggleWorldRank, keyed on the region rank.
		 */
		private static void toggleRegionRank(CheckBox cb, Activity activity, View ignored) {
			showRegionRank = cb.isChecked();
			if (LeaderboardHelper.regionRank <= 0) {
				LeaderboardHelper.setMode(activity, LeaderboardHelper.ASK_SHARE);
			}
			else {
				updateShareMessage(activity);
			}
		}
		
		/**
		 * Same pattern again, but keyed on LeaderboardHelper.cityRank for the town flag.
		 */
		private static void toggleTownRank(CheckBox cb, Activity activity, View ignored) {
			showTownRank = cb.isChecked();
			if (LeaderboardHelper.cityRank <= 0) {
				LeaderboardHelper.setMode(activity, LeaderboardHelper.ASK_SHARE);
			}
			else {
				updateShareMessage(activity);
			}
		}
	
		private static void shareClipboard(EditText shareText, Activity activity, ImageView imageView, View ignored) {
			shareAction = SHARE_CLIPBOARD;
			
			// The copy button is hidden in table mode, but if reached, this path goes to
			// shareImage, and sendShare does not act on the clipboard action.
			if (shareMode == SHARE_TABLE_IMAGE) {
				shareImage(activity, shareText.getText().toString(), imageView);
			}
			else if (shareMode == SHARE_LINK) {
				Clipboard.copyText(activity,
						Strings.getString2(R.string.invitefriends),
						getShareText(shareText));
			}
			else if (shareMode == SHARE_RANK) {
				// Rank copies get two newlines and the download text with the store URL; link
				// copies already end with the URL through shareSuffix.
				Clipboard.copyText(activity,
						Strings.getString2(R.string.ptf_app_name) + " " + Strings.getString2(R.string.sharerank),
						getShareText(shareText) + "\n" + "\n" + getDownloadText());
	
				
			}
		}
	
		/**
		 * The caller's activity is not used; the held activity is cast to Main to check storage
		 * access.
		 */
		private static void shareImage(Activity activity, String message, ImageView imageView) {
			Activity held = ActivityHolder.getActivity();
			if (held != null) {
				if (((Main)held).canWriteStorage()) {
					sendShare(message, false, imageView);
				}
				else {
					// Runtime permission requests exist from API 23 (M) on. Here the text is kept
					// in pendingShareText, request code 1338 is sent, and nothing is shared during
					// this call.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						pendingShareText = message;
						held.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 
								1338);
					}
					else {
						sendShare(message, false, imageView);
					}
				}
			}
		}
	
		private static void shareEmail(EditText shareText, Activity activity, ImageView imageView, View ignored) {
			shareAction = SHARE_EMAIL;
			
			// The table image email is sent with the screenshot attached by sendShare; link and
			// rank emails are text only, with an empty recipient.
			if (shareMode == SHARE_TABLE_IMAGE) {
				shareImage(activity, shareText.getText().toString(), imageView);
			}
			else if (shareMode == SHARE_LINK) {
				Dialogs.composeEmail("",
						Strings.getString2(R.string.invitefriends),
						getShareText(shareText));
			}
			else if (shareMode == SHARE_RANK) {
				Dialogs.composeEmail("",
						Strings.getString2(R.string.ptf_app_name) + " " + Strings.getString2(R.string.sharerank),
						getShareText(shareText) + "\n" + "\n" + getDownloadText());		
			}
		}
	
		/**
		 * Nothing happens unless Main.potView exists. With attach true, the screenshot only
		 * becomes the preview. Otherwise, email and other save poker.png and open a chooser, and
		 * any other action only runs the two invalidations.
		 */
		static void sendShare(String shareText, boolean attach, ImageView imageView) {
			
			Activity activity = ActivityHolder.getActivity();
			
			if (Main.potView != null) {
				
				// potView is invalidated before the capture and again at the end.
				Main.potView.invalidate();
				
				Uri uri;
							
				if (attach) {
					Bitmap bitmap = ScreenshotSharer.createScreenshotBitmap();
					imageView.setImageBitmap(bitmap);
				}
				else if (shareAction == SHARE_EMAIL) {
					// If the screenshot cannot be saved (null uri), no email is started.
					uri = ScreenshotSharer.saveScreenshot("poker.png");
					if (uri != null) {			
						Intent intent = new Intent(android.content.Intent.ACTION_SEND);
						intent.setType("message/rfc822");
						
						intent.putExtra(android.content.Intent.EXTRA_SUBJECT, Strings.getString2(R.string.ptf_app_name) + " ");
						// The body is the message followed by the download text, and the saved
						// image goes in EXTRA_STREAM.
						intent.putExtra(Intent.EXTRA_TEXT, shareText + "\n" + getDownloadText());
						intent.putExtra(Intent.EXTRA_STREAM, uri);
						
						try {
							if (activity != null) {
								activity.startActivity(Intent.createChooser(intent, Strings.getString2(R.string.send_email) + "..."));
							}
						} catch (Exception e) {
							Log.i("PT", "Unable to start activity for email");
						}			
					}
				}
				else if (shareAction == SHARE_OTHER) {
					// Other sends only the image, as image/png, with no text extra.
					uri = ScreenshotSharer.saveScreenshot("poker.png");
					if (uri != null) {			
						Intent intent = new Intent(android.content.Intent.ACTION_SEND);
						intent.setType("image/png");
						intent.putExtra(Intent.EXTRA_STREAM, uri);
						try {
							if (activity != null) {
								activity.startActivity(Intent.createChooser(intent, Strings.getString2(R.string.send_image_using) + "..."));
							}
						} catch (Exception e) {
							Log.i("PT", "Unable to start activity for send image");
						}			
					}
				}
										
				Main.potView.invalidate();
			}
		}
		
		/**
		 * Set only when shareImage requests storage permission, holding the message that was to be
		 * shared.
		 */
		static String pendingShareText;
	
		/**
		 * Unlike the image paths, no chooser is built; the plain ACTION_SEND intent is started
		 * directly, and a failure to start is logged.
		 */
		private static void sendText(String text) {
			
			Intent intent = new Intent();
	
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, text);
			intent.setType("text/plain");
			
			Activity activity = ActivityHolder.getActivity();
			if (activity != null) {
				try {
					activity.startActivity(intent);
				}
				catch (Exception e) {
					Log.i("PT", "Unable to start activity for email");
				}			
			}
		}
		
		private static void closeShareView(final Activity activity,
				View ignored) {
			// Must use the same overlay value 58 given to pushView.
			ActivityHelper.closeView(activity, 58);
		}
		
		private static void hideShareView(Activity activity) {
			removeShareView(activity);
		}
	
		/**
		 * Clears every child of the share view's parent container.
		 */
		static void removeShareView(Activity activity) {
			
			if (activity != null) {
				View view = activity.findViewById(R.id.share_view);
				if (view != null) {
					ViewGroup parent = (ViewGroup)view.getParent();
					parent.removeAllViews();
				}
			}
		}
}
