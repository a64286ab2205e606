/*
 * Fills a JSON event object with type code 2, a timestamp fixed at construction and identifying
 * fields gathered through helper classes; encoding failures are logged and the object is still
 * returned.
 */
package com.tencent.a.a;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.a.d.a_2;
import com.tencent.a.d.f;

public class g {
  protected Context a = null;
  private int b = 0;

  public g(Context context) {
    this.a = context;
    // Seconds since the epoch, taken once and reused for both "ts" and "si".
    this.b = (int)(System.currentTimeMillis() / 1000L);
  }

  public int a() {
    return 2;
  }

  public JSONObject a(JSONObject json)
    throws JSONException
  {
    JSONObject target = json;
    if (json == null)
      target = new JSONObject();
    target.put("et", a());
    b(target);
    return target;
  }

  protected void b(JSONObject json)
  {
    try
    {
      // Stays "0" unless the looked-up entity's value passes a_2.c.
      json.put("mid", "0");
      json.put("ts", this.b);
      json.put("si", this.b);
      a_2.a(json, "ui", a_2.c(this.a));
      a_2.a(json, "mc", a_2.d(this.a));
      com.tencent.a.b.b midEntity = com.tencent.a.c.g.a(this.a).a();
      if ((midEntity != null) && (a_2.c(midEntity.c())))
        json.put("mid", midEntity.c());
      new f(this.a).a(json);
    }
    catch (Throwable e)
    {
      Log.e("MID", "encode error.", e);
    }
  }
}
