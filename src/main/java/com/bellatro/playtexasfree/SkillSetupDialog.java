/*
 * Shows a screen of five radio buttons for choosing the skill level. Each button stores its level,
 * 1 to 5, through Difficulty.setDifficulty and closes the view through ActivityHelper.closeView;
 * only level 1 then shows the instructions. showSetupView gives hideSetup to pushView as the
 * removal callback, and hideSetup clears the container that holds setup_view.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

abstract class SkillSetupDialog
{
  private static void hideSetup(Activity activity)
  {
    removeSetupView(activity);
  }
  
  private static void launchAfterSetup(Activity activity)
  {
    InstructionsScreen.showInstructions(activity);
  }
  
  private static void chooseSkill1(Activity activity, View view)
  {
    Difficulty.setDifficulty(activity, 1);
    ActivityHelper.closeView(activity, 22);
    // new Handler() binds to the calling thread's Looper, so the instructions open on that thread
    // 100 ms after closeView has returned.
    new Handler().postDelayed(() -> launchAfterSetup(activity), 100L);
  }
  
  private static void chooseSkill2(Activity activity, View view)
  {
    Difficulty.setDifficulty(activity, 2);
    ActivityHelper.closeView(activity, 22);
  }
  
  private static void chooseSkill3(Activity activity, View view)
  {
    Difficulty.setDifficulty(activity, 3);
    ActivityHelper.closeView(activity, 22);
  }
  
  private static void chooseSkill4(Activity activity, View view)
  {
    Difficulty.setDifficulty(activity, 4);
    ActivityHelper.closeView(activity, 22);
  }
  
  private static void chooseSkill5(Activity activity, View view)
  {
    Difficulty.setDifficulty(activity, 5);
    ActivityHelper.closeView(activity, 22);
  }
  
  private static void removeSetupView(Activity activity)
  {
    if (activity != null)
    {
      View setupView = activity.findViewById(R.id.setup_view);
      if (setupView != null)
      {
        ViewGroup container = (ViewGroup)setupView.getParent();
        // Removes every child of setup_view's parent, not only setup_view; a null activity or a
        // missing view leaves everything as is.
        container.removeAllViews();
      }
    }
  }
  
  static void showSetupView(Activity activity)
  {
    // The view is built only when pushView returns true. The callback is how it gets removed.
    if (ActivityHelper.pushView(activity, R.id.setup_view, 22, 0, 12, false, () -> hideSetup(activity)))
    {
      FrameLayout parent = activity.findViewById(R.id.fullroot);
      // With a non-null root, inflate attaches the layout to fullroot and returns fullroot, so
      // setup_view is looked up from that result.
      ViewGroup inflated = (ViewGroup)Main.inflater.inflate(R.layout.setupview, parent);
      ViewGroup layout = inflated.findViewById(R.id.setup_view);
      TextView titleView = layout.findViewById(R.id.playertext);
      titleView.setText(Strings.getString2(R.string.skill));
      RadioButton radio1 = layout.findViewById(R.id.radio_1);
      radio1.setOnClickListener((View v) -> chooseSkill1(activity, v));
      RadioButton radio2 = layout.findViewById(R.id.radio_2);
      radio2.setOnClickListener((View v) -> chooseSkill2(activity, v));
      RadioButton radio3 = layout.findViewById(R.id.radio_3);
      radio3.setOnClickListener((View v) -> chooseSkill3(activity, v));
      RadioButton radio4 = layout.findViewById(R.id.radio_4);
      radio4.setOnClickListener((View v) -> chooseSkill4(activity, v));
      RadioButton radio5 = layout.findViewById(R.id.radio_5);
      radio5.setOnClickListener((View v) -> chooseSkill5(activity, v));
    }
  }
}
