/*
 * Builds the game's share screen. The player picks what to share with the static shareType (table
 * image, rank text or download link) and where to send it with shareTarget (email, Facebook, a
 * 140-character target or any app). onCreate binds the widgets into static fields and attaches
 * listeners, then calls updateView, which shows or hides widgets, fills messageInput and
 * trailingText, and sets the preview from getPreviewText. performShare captures or saves the table
 * image and starts email or image intents through Main.instance. Facebook posts go through
 * pendingAction: an action is stored, and performPendingAction runs it once the session reports an
 * updated token.
 */
package com.bellatro.playtexasfree;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.c_2;
import com.facebook.widget.LoginButton;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class ShareActivity extends a.a.a.a.j {

	/**
	 * Receives this activity's lifecycle calls (create, resume, pause, save, activity result,
	 * destroy) and is built in onCreate around sessionStatusCallback, so it must not be used
	 * before onCreate runs.
	 */
	private com.facebook.dh uiHelper;
	private LoginButton loginButton;
	ViewGroup mainUiContainer;
	com.facebook.c.k session;
	
	
	/**
	 * Created as a field initializer so it already exists when onCreate passes it to uiHelper.
	 */
	private com.facebook.cu sessionStatusCallback = new SessionStatusListener(this);
	
	/**
	 * A com.facebook.at or com.facebook.ap exception matters only while an action is waiting: it
	 * shows the cancelled dialog and drops the action. A token update instead runs the waiting
	 * action. In both cases the screen is redrawn afterwards.
	 */
	private void onSessionStateChange(com.facebook.cg session,
			   	com.facebook.cz state, Exception exception) {
   	if (pendingAction != PendingAction.NONE &&
		(exception instanceof com.facebook.at ||
			   	exception instanceof com.facebook.ap)) {
		new AlertDialog.Builder(ShareActivity.this)
			.setTitle(R.string.cancelled)
			.setMessage(R.string.permission_not_granted)
			.setPositiveButton(R.string.OK, null)
			.show();
		// Cleared so a later OPENED_TOKEN_UPDATED cannot post something the player was just told
		// was cancelled.
		pendingAction = PendingAction.NONE;
	} else if (state == com.facebook.cz.OPENED_TOKEN_UPDATED) {
		performPendingAction();
	}

	refreshSession();
	updateView();
}
	@Override
	protected void onResume() {
		super.onResume();
		uiHelper.a();
		c_2.a(this);
		refreshSession();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.b(outState);
		// The enum name is stored so that onCreate can rebuild it with PendingAction.valueOf,
		// which keeps a waiting post across re-creation.
		outState.putString(pendingActionKey, pendingAction.name());
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.b();
		c_2.b(this);
	}
	
	/**
	 * Stores the action and runs it once publish permission is available,
	 * requesting that permission from an opened session if needed.
	 */
	private void requestPublishPermission(PendingAction pendingAction, boolean allowNoSession) {
		com.facebook.cg session = com.facebook.cg.j();
 
		if (session != null) {
			// Stored before either branch runs, so that both performPendingAction and the later
			// state callback can find it.
			this.pendingAction = pendingAction;			
			if (hasPublishPermission()) {
				// We can do the action right away.
				performPendingAction();
				return;
			} else if (session.a()) {
				// We need to get new permissions, then complete the action when we get called back.
				session.a(new com.facebook.cq(this, "publish_actions"));
				return;
			}
		}
		// This is reached with no session, or with one that lacks permission and is not opened.
		// With allowNoSession the action runs at once, and postPhoto or postStatusUpdate then
		// choose their own path, which may store the action again.
		if (allowNoSession) {
			this.pendingAction = pendingAction;
			performPendingAction();
		}
	}
	
	/**
	 * Appends str after prefix when sep is true (nothing written yet), otherwise after ", ", and
	 * returns the new sep. Disabled or empty parts leave sb and sep unchanged. Example: world off,
	 * then country "3rd in X" and table "1st in Y" on gives prefix + "3rd in X, 1st in Y" and
	 * returns false. str must not be null.
	 */
	private static boolean appendSeparated(StringBuilder sb, String str, boolean append, boolean sep, String prefix) {
		if (!append || str.length() == 0)
			return sep;
		if (sep)
			sb.append(prefix);
		else
			sb.append(", ");
		sb.append(str);
		return false;
	}

    /**
     * On success, error is null and result must be non-null; the value from getScore on its
     * PostedScore form is shown as the id in the success text. On failure, the message comes from
     * error.d().
     */
    private void showPostResult(String msg, com.facebook.c.c result, final com.facebook.au error) {
        final String title;
        final String alertMessage;
        if (error == null) {
            title = getString(R.string.success);
            String id = result.a(PostedScore.class).getScore();
            alertMessage = getString(R.string.successfully_posted_post, msg, id);
        } else {
            title = getString(R.string.error);
            alertMessage = error.d();
        }

        new AlertDialog.Builder(ShareActivity.this)
                .setTitle(title)
                .setMessage(alertMessage)
                .setPositiveButton(R.string.OK, null)
                .show();
    }
    
	/**
	 * The action to run once Facebook publish rights exist; NONE means nothing is waiting.
	 */
	private PendingAction pendingAction = PendingAction.NONE;
	private static RadioButton twitterRadio;
	private final String pendingActionKey = "com.bellatro.playtexasfree:PendingAction";
	/**
	 * Set once in onCreate; when true, postPhoto shows the dialog from buildPhotoDialog instead of
	 * sending a request.
	 */
	private boolean canSharePhotos;
	public static boolean enabled = false;
	
	private com.facebook.widget.d dialogCallback = new DialogCallback(this);
	
	private com.facebook.widget.j buildPhotoDialog(Bitmap... bitmaps) {
			return (com.facebook.widget.j)
			new com.facebook.widget.j(this)
			   	   	   	   	.b(Arrays.asList(bitmaps));
	}
	
	/**
	 * The text used by buildFeedDialog and by the direct status request in postStatusUpdate.
	 */
	static String shareMessage = "none";
	public static String customText = null;

	private static TextView messageHeading;
	
	/** Replaces the first '*' in the string with the localized app name. */
	public static String replaceAppNamePlaceholder(String str) {
	    // str must contain '*', because indexOf gives -1 otherwise and substring(0, -1) throws
	    // StringIndexOutOfBoundsException. Only the first star is replaced: "a*b*" becomes "a" +
	    // name + "b*".
	    int firstIndex = str.indexOf('*');
		str = str.substring(0, firstIndex) +
			  LocalizedText.localize(R.string.ptf_app_name) +
			  str.substring(firstIndex+1);
		return str;
	}
	
	/**
	 * The widgets are static so that the static methods performShare, updateRankPreview and
	 * getPreviewText can reach them. They refer to the most recently created screen and stay null
	 * until onCreate has run.
	 */
	private static Button shareButton;
	static TextView previewText;
	private static TextView loadFacebookMsg;
	private static ImageView previewImage;
	public static int counter = 0;
	private static Bitmap previewBitmap;
	static EditText messageInput;
	/**
	 * Text appended after messageInput in the preview. For target 2 it is kept whole while only
	 * the message is cut to fit.
	 */
	static String trailingText;
	public static int shareType = 0; // 0 for table, 1 for rank, 2 for link
	public static int shareTarget = 0; // 0 for email, 1 for Facebook, 2 for Twitter, 3 for other
	static RadioButton emailRadio;
	private static RadioButton facebookRadio;
	private static RadioButton otherRadio;
	private static LinearLayout rankOptions;
	/**
	 * Choose which ranks updateRankPreview includes. Being static, they outlive the activity and
	 * set the checkboxes in onCreate.
	 */
	static boolean showWorldRank = false;
	static boolean showCountryRank = false;
	static boolean showRegionRank = false;
	static boolean showTableRank = true;
	
	/**
	 * With makeImage it only refreshes the preview bitmap. Otherwise, email (0) and other (3) save
	 * a PNG named after the app and open a chooser that attaches it, and any other target just
	 * captures a fresh bitmap for postPhoto. s is used only in the email body.
	 */
	static void performShare(String s, boolean makeImage) {
		// redraw the table view
		Main.tableView.invalidate();
		// make the image if makeImage is true

		if(makeImage) {
			previewBitmap = ImageSaver.captureImage();
			previewImage.setImageBitmap(previewBitmap);
		}else if(shareTarget == 0){ // Send email
			
			String pngfilename = LocalizedText.localize(R.string.ptf_app_name)+".png";
			// Saved before the intent is built so that the file the Uri below names, in the
			// external storage root, exists when the chooser starts.
			ImageSaver.saveImage(pngfilename);
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			// The message/rfc822 type steers the chooser toward email apps; the "other" branch
			// uses image/png so that any image handler can take the file.
			sendIntent.setType("message/rfc822");
			sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, LocalizedText.localize(R.string.ptf_app_name) + " ");
			sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, s + "\n"+getDownloadLinkText());
			sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), pngfilename)));   
			Main.instance.startActivity(Intent.createChooser(sendIntent, LocalizedText.localize(R.string.send_email) + "..."));
		} else if(shareTarget == 3) { // Other
			String pngfilename = LocalizedText.localize(R.string.ptf_app_name)+".png";
			ImageSaver.saveImage(pngfilename);
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("image/png");
			sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), pngfilename)));   
			Main.instance.startActivity(Intent.createChooser(sendIntent, LocalizedText.localize(R.string.send_image_using) + "..."));
		}else {
			previewBitmap = ImageSaver.captureImage();
		}

		// redraw the table for rendering
		Main.tableView.invalidate();
	}

	/**
	 * Writes one sentence into messageInput from the enabled ranks, in world, country, region,
	 * table order. For example, world 12 and table 3 enabled give the prefix, then "12" with its
	 * ordinalSuffix and the world text, ", ", then "3" with its suffix and the table name, then
	 * the closing phrase. trailingText is cleared so the preview is just this sentence.
	 */
	public static void updateRankPreview() {
		StringBuilder sb = new StringBuilder();
		boolean append;
		String prefix = LocalizedText.localize(R.string.ranked) + ' ';

		String str;
		String name;
		
		// A rank of 0 or below yields an empty part, which appendSeparated skips even when its box
		// is checked.
		if (RankStats.worldRank > 0)
			str = LocalizedText.formatNumber(Integer.toString(RankStats.worldRank)) +
				LocalizedText.ordinalSuffix(RankStats.worldRank) + " " +
				LocalizedText.localize(R.string.in) + " " +
				LocalizedText.localize(R.string.world);
		else
			str = "";

		append = appendSeparated(sb, str, showWorldRank, true, prefix);
		
		// Add the country name
		name = RankNames.countryName.length() == 0 ? LocalizedText.localize(R.string.unknown) : RankNames.countryName;

		if (RankStats.countryRank > 0)
		    str = LocalizedText.formatNumber(Integer.toString(RankStats.countryRank)) +
		    	LocalizedText.ordinalSuffix(RankStats.countryRank) + " " +
		    	LocalizedText.localize(R.string.in) + " " + name;
		else
			str = "";

		append = appendSeparated(sb, str, showCountryRank, append, prefix);
		
		// Add the region name
		name = RankNames.regionName.length() == 0 ? LocalizedText.localize(R.string.unknown) : RankNames.regionName;

		if (RankStats.regionRank > 0)
		    str = LocalizedText.formatNumber(Integer.toString(RankStats.regionRank)) +
		    	LocalizedText.ordinalSuffix(RankStats.regionRank) + " " +
		    	LocalizedText.localize(R.string.in) + " " + name;
		else
			str = "";

		append = appendSeparated(sb, str, showRegionRank, append, prefix);
		
		// Add the table name
		name = RankNames.tableName.length() == 0 ? LocalizedText.localize(R.string.unknown) : RankNames.tableName;

		if (RankStats.tableRank > 0)
			str = LocalizedText.formatNumber(Integer.toString(RankStats.tableRank)) +
				LocalizedText.ordinalSuffix(RankStats.tableRank) + " " +
				LocalizedText.localize(R.string.in) + " " + name;
		else
			str = "";

		append = appendSeparated(sb, str, showTableRank, append, prefix);

		// append is false only after some part was written, so the closing phrase and period are
		// added only to a non-empty sentence; with no parts the message stays empty.
		if (!append)
			sb.append(" " + LocalizedText.localize(R.string.at_bellatro_poker) + ".");
		
		messageInput.setText(sb.toString());
		trailingText = "";
	}

	/**
	 * Sends plain text straight to Main.instance with no chooser title.
	 */
	static void shareAsText(String text) {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, text);
		shareIntent.setType("text/plain");
		Main.instance.startActivity(shareIntent);
	}

	public static String getDownloadLinkText() {
		return replaceAppNamePlaceholder("DOWNLOAD LINK TEXT *") + '\n'
				+ ShareLinks.getLink();
	}


	/**
	 * Rebuilds the screen from shareType and shareTarget. Order matters: target visibility is set
	 * first, the shareType blocks may then override messageInput's visibility and text, and the
	 * preview is set last from the final text.
	 */
	final void updateView() {
		if (shareTarget == 1) {
			// Facebook: show the login button, or a message if the app is missing
			loginButton.setVisibility(View.VISIBLE);
			loadFacebookMsg.setVisibility(View.GONE);
			// Without the com.facebook.katana package, the share and login buttons are hidden and
			// loadFacebookMsg is shown in their place.
			if (!isFacebookInstalled()) {
				shareButton.setVisibility(View.GONE);
				loginButton.setVisibility(View.GONE);
				loadFacebookMsg.setVisibility(View.VISIBLE);
			} else if (hasOpenSession()) {
				shareButton.setVisibility(View.VISIBLE);
			} else {
				shareButton.setVisibility(View.GONE);
			}
			messageInput.setVisibility(View.GONE);
			messageHeading.setVisibility(View.GONE);
		} else {
			loadFacebookMsg.setVisibility(View.GONE);
			loginButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.VISIBLE);
			messageInput.setVisibility(View.VISIBLE);
			messageHeading.setVisibility(View.VISIBLE);
		}
		if (shareType == 0) {
			// update image preview and the message text for the chosen target
			twitterRadio.setVisibility(View.GONE);
			// Facebook gets an empty message because getPreviewText shows only trailingText for
			// that target.
			if (shareTarget == 1) {
				performShare("", true);
				previewImage.setVisibility(View.VISIBLE);
				messageInput.setText("");
				trailingText = "";
			} else if (shareTarget == 0) {
				performShare("", true);
				previewImage.setVisibility(View.VISIBLE);
				messageInput.setText(LocalizedText.localize( R.string.en_company_name) + ' ' + LocalizedText.localize(R.string.ptf_app_name) + " - " + LocalizedText.localize(R.string.table_image) + " (" + LocalizedText.localize(R.string.attached) + ")" + '\n');
				trailingText = "";
			} else {
				messageInput.setVisibility(View.GONE);
				messageHeading.setVisibility(View.GONE);
			}
			
		}
		if (shareType == 2) {
			// show twitter
			// hide img preview
			// set the recommendation text and the link
			twitterRadio.setVisibility(View.VISIBLE);
			previewImage.setVisibility(View.GONE);
			// The link goes into trailingText rather than the message so that getPreviewText can
			// shorten only the message.
			if (shareTarget == 2) {
				messageInput.setText(replaceAppNamePlaceholder(LocalizedText.localize(R.string.recommendationtexttweet)) + '\n');
				trailingText = (ShareLinks.getLink() + '\n');
			} else if(shareTarget == 1) {
				messageInput.setText("");
				trailingText = ShareLinks.getLink();
			} else {
				messageInput.setText(replaceAppNamePlaceholder(LocalizedText.localize(R.string.recommendationtext)) + '\n');
				trailingText = (ShareLinks.getLink() + '\n');
			}
		}
		if (shareType == 1) {
			// show rank options
			// generate text that will be shown and shared
			// hide img preview
			// show twitter
			previewImage.setVisibility(View.GONE);
			rankOptions.setVisibility(View.VISIBLE);
			twitterRadio.setVisibility(View.VISIBLE);
			// Rank text is not offered for Facebook, so a selected Facebook target moves to email
			// before its radio is hidden.
			if(facebookRadio.isChecked()) {
				shareTarget = 0;
				emailRadio.setChecked(true);
			}
			facebookRadio.setVisibility(View.GONE);
			updateRankPreview();
		} else {
			// hide rank options
			// show facebook
			rankOptions.setVisibility(View.GONE);
			facebookRadio.setVisibility(View.VISIBLE);
		}
		previewText.setText(getPreviewText());
	}

	private boolean isFacebookInstalled() {
		try {
			// getApplicationInfo throws NameNotFoundException when the package is absent, which is
			// how absence is detected.
			getPackageManager().getApplicationInfo("com.facebook.katana", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * True only for a non-null object from com.facebook.cg.j() whose b() is false and whose e() is
	 * not empty.
	 */
	private boolean hasOpenSession() {
		com.facebook.cg session = com.facebook.cg.j();

		return (session != null && !session.b() && !session.e()
				.isEmpty());
	}

 
    final void refreshSession() {
        com.facebook.cg session = com.facebook.cg.j();

        boolean isSessionOpen = session != null && session.a();

        if (isSessionOpen) {
        } else {
        }
    }   
    /**
     * The field is cleared before the action runs, so an action that stores itself again for later
     * (as postPhoto and postStatusUpdate do) is kept once rather than run twice.
     */
    final void performPendingAction() {
        PendingAction pendingAction = this.pendingAction;
        this.pendingAction = PendingAction.NONE;
        switch (pendingAction) {
            case POST_PHOTO:
                postPhoto();
                break;
            case POST_STATUS_UPDATE:
                postStatusUpdate();
                break;
            case NONE:
                break;
        }
    }
    /**
     * Passes the app name, shareMessage and the share link to the builder through a, b and c, in
     * that order.
     */
    private com.facebook.widget.k buildFeedDialog() {
        return (com.facebook.widget.k)
                new com.facebook.widget.k(this)
                        .a(LocalizedText.localize(R.string.ptf_app_name))
                        .b(shareMessage)
                        .c(ShareLinks.getLink());
    }
    
    /**
     * Takes one of three paths: a feed dialog when canShowDialog is set, a direct request with
     * shareMessage when a session has publish permission, or else it stores POST_STATUS_UPDATE so
     * that a later token update can finish the post.
     */
    private void postStatusUpdate() {
        com.facebook.cg session = com.facebook.cg.j();
        if (canShowDialog) {
        	Log.i("WOW", "WOW-NEW");
            com.facebook.widget.a_2 feedDialog = buildFeedDialog().a();
            uiHelper.a(feedDialog.a());
        } else if (session != null && hasPublishPermission()) {
            final String message = shareMessage;
            Log.i("WOW", "WOW2");
            com.facebook.bm request = com.facebook.bm.a(com.facebook.cg.j(),
                          message, sessionState, permissions, new PostStatusCallback(this, message));
              request.h();
        } else {
            // There's no session, and the user selected the post action. Make note of this
            // action, so that we can complete the post after a session is established.
            pendingAction = PendingAction.POST_STATUS_UPDATE;
            if(session != null) {
       	    Log.i("FB POST", "Logged in");
            } else {
       	    Log.i("FB POST", "Not Logged in");
            }
            if(hasPublishPermission()) {
       	    Log.i("FB POST", "Publish Permission");
            } else {
       	    Log.i("FB POST", "No Publish Permission");
            }
            Log.i("FB POST", "WOW3");
        }
    }
    
    boolean canShowDialog;
    private com.facebook.c.j sessionState;
    private List permissions;
    /**
     * Posts previewBitmap, so performShare must have captured an image first. Its fallbacks mirror
     * postStatusUpdate, without the logging.
     */
    private void postPhoto() {
        Bitmap image = previewBitmap;
        if (canSharePhotos) {
        com.facebook.widget.a_2 photoDialog = buildPhotoDialog(image).a();		
            uiHelper.a(photoDialog.a());    	
        } else if (hasPublishPermission()) {
            com.facebook.bm request = com.facebook.bm.a(com.facebook.cg.j(), image, new PostPhotoCallback(this));
            request.h();
        } else {
            pendingAction = PendingAction.POST_PHOTO;
        }
    }
    private boolean hasPublishPermission() {
        com.facebook.cg session = com.facebook.cg.j();

        // False when there is no session; otherwise checks whether g() contains "publish_actions".
        return session != null && session.g().contains("publish_actions");
    }

	/**
	 * For target 2, a combined text of 140 or more characters is rebuilt so the message part is
	 * cut to 140 minus trailingText's length. For example, a 130-character message with a
	 * 24-character link keeps 116 + 24 = 140. A link longer than 140 leaves the link alone, since
	 * breakPoint is clamped to 0.
	 */
	static String getPreviewText() {
		String s = messageInput.getText() + trailingText;
		if (shareTarget == 2) {
			if (s.length() >= 140) {
				int breakPoint = 140 - trailingText.length();
				if(breakPoint < 0) {
					breakPoint = 0;
				}
				s = messageInput.getText().subSequence(0, breakPoint) + trailingText;
			}
		} else if (shareTarget == 1) {
			s = trailingText;
		}
		return s;
	}
	/**
	 * Returns fixed share text that ends with the link from ShareLinks.
	 */
	static String getShareText() {
		String shareLink = ShareLinks.getLink();
		return "\nSHARE TEXT2 http://www.share.example/cardshare?p=\n\nSHARE_TEXT3 " + shareLink;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // dialogCallback is passed along so that results from the feed and photo dialogs reach
        // DialogCallback.
        uiHelper.a(requestCode, resultCode, data, dialogCallback);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // uiHelper is built and handed savedInstanceState before any view setup.
        uiHelper = new com.facebook.dh(this, sessionStatusCallback);
        uiHelper.a(savedInstanceState);
        
        if (savedInstanceState != null) {
            String name = savedInstanceState.getString(pendingActionKey);
            // onSaveInstanceState writes this key on every save; valueOf would throw on a null or
            // unknown name.
            pendingAction = PendingAction.valueOf(name);
        }
        
		setContentView(R.layout.shareview);
        loginButton = (LoginButton) findViewById(R.id.login_button);
        loginButton.setUserInfoChangedCallback(new UserInfoChangedCallback(this));

        mainUiContainer = (ViewGroup) findViewById(R.id.main_ui_container);
        a.a.a.a.p fm = e();
        // A fragment already in fragment_container means the activity is being re-created, so the
        // main UI stays hidden.
        if (fm.a(R.id.fragment_container) != null) {
            // If we're being re-created and have a fragment, hide the main UI
            mainUiContainer.setVisibility(View.GONE);
        }
        fm.a(new BackStackListener(this, fm));

        canShowDialog = false;

        canSharePhotos = com.facebook.widget.a_2.a(this, com.facebook.widget.m.PHOTOS);
        
        loadFacebookMsg = (TextView)findViewById(R.id.load_facebook_msg);
        
        previewText = (TextView)findViewById(R.id.preview);
		previewImage = (ImageView) findViewById(R.id.preview_image);
		messageInput = (EditText) findViewById(R.id.message);
		messageHeading = (TextView) findViewById(R.id.message_heading);
		
		messageInput.addTextChangedListener(new MessageTextWatcher(this));
		RadioButton tableImageButton = (RadioButton)findViewById(R.id.share_table_image);
		// Radio and checkbox states come from the static fields, so the screen reopens with the
		// last choices made.
		tableImageButton.setChecked(shareType==0);
		tableImageButton.setOnClickListener(new TableImageRadioClick(this));
		RadioButton rankButton = (RadioButton)findViewById(R.id.share_rank);
		rankButton.setChecked(shareType==1);
		rankButton.setOnClickListener(new RankRadioClick(this));
		RadioButton linkButton = (RadioButton)findViewById(R.id.share_link);
		linkButton.setChecked(shareType==2);
		linkButton.setOnClickListener(new LinkRadioClick(this));
		
		emailRadio = (RadioButton)findViewById(R.id.email);
		emailRadio.setChecked(shareTarget==0);
		emailRadio.setOnClickListener(new EmailRadioClick(this));
		
		facebookRadio = (RadioButton)findViewById(R.id.facebook);
		facebookRadio.setChecked(shareTarget==1);
		facebookRadio.setOnClickListener(new FacebookRadioClick(this));
		
		twitterRadio = (RadioButton)findViewById(R.id.twitter);
		twitterRadio.setChecked(shareTarget==2);
		twitterRadio.setOnClickListener(new TwitterRadioClick(this));
		
		otherRadio = (RadioButton)findViewById(R.id.other);
		otherRadio.setChecked(shareTarget==3);
		otherRadio.setOnClickListener(new OtherRadioClick(this));
		
		Button backButton = (Button) findViewById(R.id.Back);
		backButton.setOnClickListener(new BackButtonClick(this));

		shareButton = (Button) findViewById(R.id.share);
		shareButton.setOnClickListener(new ShareButtonClick(this));
		
		rankOptions = (LinearLayout) findViewById(R.id.rank_options);
		
		CheckBox worldRankBox = (CheckBox) findViewById(R.id.showwr);
		worldRankBox.setChecked(showWorldRank);
		worldRankBox.setOnClickListener(new ShowWorldRankClick(this, worldRankBox));

		CheckBox countryRankBox = (CheckBox) findViewById(R.id.showcr);
		countryRankBox.setChecked(showCountryRank);
		countryRankBox.setOnClickListener(new ShowCountryRankClick(this, countryRankBox));

		CheckBox regionRankBox = (CheckBox) findViewById(R.id.showrr);
		regionRankBox.setChecked(showRegionRank);
		regionRankBox.setOnClickListener(new ShowRegionRankClick(this, regionRankBox));

		CheckBox tableRankBox = (CheckBox) findViewById(R.id.showtr);
		tableRankBox.setChecked(showTableRank);
		tableRankBox.setOnClickListener(new ShowTableRankClick(this, tableRankBox));

		// Runs last because updateView touches every widget field assigned above.
		updateView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return Main.instance.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
        uiHelper.c();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Closes this screen before handing the item to Main.instance.
		this.finish();
		return Main.instance.onOptionsItemSelected(item);
	}

}
