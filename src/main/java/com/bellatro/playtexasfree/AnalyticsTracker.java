package com.bellatro.playtexasfree;

import android.content.Context;

import i0.t_2;

class AnalyticsTracker
{
  private static AnalyticsTracker instance = null;
  /**
   * Resolved at construction. If no activity is held then, it stays null and is retried on each
   * getTracker call.
   */
  private i0.u_2 tracker = getTracker();
  
  private AnalyticsTracker() {}
  
  static synchronized AnalyticsTracker getInstance()
  {
    if (instance == null) {
      instance = new AnalyticsTracker();
    }
    return instance;
  }
  
  private i0.u_2 getTracker()
  {
    if (tracker == null)
    {
      Context context = ActivityHolder.getActivity();
      if (context != null)
      {
        // Uses the application context so the activity is not retained.
        tracker = j0.u_2.a(context.getApplicationContext());
      }
    }
    return tracker;
  }
  
  void track(t_2 tracker)
  {
    tracker.L("G");
    getTracker().a(tracker);
  }
}
