package com.bellatro.playtexasfree;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

class AnalyticsTracker
{
  private static AnalyticsTracker instance = null;
  /**
   * Resolved at construction. If no activity is held then, it stays null and is retried on each
   * getTracker call.
   */
  private RequestQueue tracker = getTracker();
  
  private AnalyticsTracker() {}
  
  static synchronized AnalyticsTracker getInstance()
  {
    if (instance == null) {
      instance = new AnalyticsTracker();
    }
    return instance;
  }
  
  private RequestQueue getTracker()
  {
    if (tracker == null)
    {
      Context context = ActivityHolder.getActivity();
      if (context != null)
      {
        // Uses the application context so the activity is not retained.
        tracker = Volley.newRequestQueue(context.getApplicationContext());
      }
    }
    return tracker;
  }
  
  void track(Request<?> tracker)
  {
    tracker.setTag("G");
    getTracker().add(tracker);
  }
}
