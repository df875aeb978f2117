package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

abstract class InstructionsScreen
{
  /**
   * Build the poker hand list text used in the instructions.
   */
  private static String buildPokerHandList()
  {
    StringBuilder sb = new StringBuilder();
    String example = Strings.getString2(R.string.EX);
    // Hands are listed from 10 down to 1, each as label, indented words, and indented example. No
    // newline follows the last one.
    for (int hand = 10; hand >= 1; hand--)
    {
      sb.append(HandNames.getHandLabel(hand)).append("\n");
      sb.append("        ").append(HandNames.getHandWords(hand)).append("\n");
      sb.append("        ").append(example).append(" ").append(HandNames.getHandExample(hand));
      if (hand != 1)
        sb.append("\n");
    }
    return sb.toString();
  }

  /**
   * Open the instructions screen and fill in its text and buttons.
   */
  static void showInstructions(final Activity activity)
  {
    // When pushView returns false, nothing is inflated. The id 33 must match the one passed to
    // closeView.
    if (!ActivityHelper.pushView(activity, R.id.instructions_view,
        33, 0, 10,
        true, () -> dismissInstructions(activity)))
    {
      return;
    }
    FrameLayout root = activity.findViewById(R.id.fullroot);

    ViewGroup content = (ViewGroup) Main.inflater.inflate(R.layout.instructionsview, root);
    ViewGroup view = content.findViewById(R.id.instructions_view);

    TextView textView = view.findViewById(R.id.instructions);
    textView.setText(Strings.getString2(R.string.pt_instructions)
        .replace("/POKER_HAND_LIST/", buildPokerHandList()));

    final Button backButton = view.findViewById(R.id.Back);
    // Both buttons are optional in the layout, so each is null-checked.
    if (backButton != null)
      backButton.setOnClickListener((v) -> onBackClicked(activity, v));

    final Button detailsButton = view.findViewById(R.id.hand_details);
    if (detailsButton != null)
      detailsButton.setOnClickListener((v) -> onHandDetailsClicked(activity, v));

    LevelBanner.showLevelBanner(view, Strings.getString2(R.string.instructions));
  }

  /**
   * Callback handed over when the screen is opened; removes the instructions view.
   */
  private static void dismissInstructions(Activity activity)
  {
    removeInstructionsView(activity);
  }

  private static void onBackClicked(Activity activity, View view)
  {
    ActivityHelper.closeView(activity, 33);
  }

  private static void onHandDetailsClicked(Activity activity, View view)
  {
    SoundManager.playClick();
    // The instructions are closed before the hand details screen opens.
    ActivityHelper.closeView(activity, 33);
    HandDetailsView.showHandDetails(activity);
  }

  /**
   * Remove the instructions view from the activity root.
   */
  private static void removeInstructionsView(Activity activity)
  {
    if (activity != null)
    {
      View view = activity.findViewById(R.id.instructions_view);
      if (view != null)
      {
        ViewGroup parent = (ViewGroup) view.getParent();
        // This removes every child of the view's parent, not only the instructions view.
        parent.removeAllViews();
      }
    }
  }
}
