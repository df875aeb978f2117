package com.bellatro.playtexasfree;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

class RequestQueueHolder
{
  private static RequestQueueHolder instance = null;
  /**
   * Resolved at construction. If no activity is held then, it stays null and is retried on each
   * getQueue call.
   */
  private RequestQueue queue = getQueue();
  
  private RequestQueueHolder() {}
  
  static synchronized RequestQueueHolder getInstance()
  {
    if (instance == null) {
      instance = new RequestQueueHolder();
    }
    return instance;
  }
  
  private RequestQueue getQueue()
  {
    if (queue == null)
    {
      Context context = ActivityHolder.getActivity();
      if (context != null)
      {
        // Uses the application context so the activity is not retained.
        queue = Volley.newRequestQueue(context.getApplicationContext());
      }
    }
    return queue;
  }
  
  void add(Request<?> request)
  {
    request.setTag("G");
    getQueue().add(request);
  }
}
