/*
 * Base AsyncTask that gathers extra linked lines about a scan result off the UI thread, then shows
 * them in a TextView. A subclass's fetch runs from doInBackground through loadInfo and calls
 * addInfo. addInfo stores each line as a Spannable in spans and as a label/text pair in pairs.
 * onPostExecute then runs on the UI thread and appends every collected span to the view. dispatch
 * picks the subclass for a ParsedResult and starts it.
 */
package com.qihoo.yunpan.zxing.info;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.widget.TextView;

import com.google.zxing.client.result.ISBNParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ProductParsedResult;
import com.google.zxing.client.result.URIParsedResult;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SupplementalInfoTask extends AsyncTask<Object, Object, Object>
{
  private static final String TAG = "SupplementalInfo";
  /**
   * Each entry is {label, line text}, where the text has no trailing newlines and no link span.
   */
  private final List<String[]> pairs;
  private final List<Spannable> spans;
  /**
   * Weak, so a pending task does not keep a dismissed view alive; every use must check for null.
   */
  private final WeakReference<TextView> viewRef;

  SupplementalInfoTask(TextView paramTextView)
  {
    this.viewRef = new WeakReference(paramTextView);
    this.spans = new ArrayList();
    this.pairs = new ArrayList();
  }

  /**
   * Appends each collected span in insertion order if the view still exists, then enables link
   * taps.
   */
  private void appendToView()
  {
    TextView localTextView = this.viewRef.get();
    if (localTextView != null)
    {
      Iterator localIterator = this.spans.iterator();
      while (localIterator.hasNext())
        localTextView.append((Spannable)localIterator.next());
      localTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
  }

  /**
   * A URIParsedResult starts a RedirectInfoTask, which runs on its own background thread.
   */
  private static void dispatch(TextView paramTextView, ParsedResult paramParsedResult, Context paramContext)
  {
    if ((paramParsedResult instanceof URIParsedResult))
    {
      new RedirectInfoTask(paramTextView, (URIParsedResult)paramParsedResult, paramContext).execute(new Void[0]);
    }
    else if ((paramParsedResult instanceof ProductParsedResult))
    {
      ProductParsedResult localProductParsedResult = (ProductParsedResult)paramParsedResult;
      localProductParsedResult.getProductID();
    }
    else if ((paramParsedResult instanceof ISBNParsedResult))
    {
      ((ISBNParsedResult)paramParsedResult).getISBN();
    }
  }

  /**
   * An IOException from fetch is logged and swallowed, so entries added before the failure are
   * still shown by onPostExecute.
   */
  private Void loadInfo()
  {
    try
    {
      fetch();
    }
    catch (IOException localIOException)
    {
      Log.w(TAG, localIOException);
    }
    return null;
  }

  abstract void fetch()
    throws IOException;

  /**
   * Builds "title : first [second] [third]" and links only the item part. For example, title "T"
   * and items {"a","b"} give "T : a [b]", with i=4 and n=9, so the span covers "a [b]". With a
   * null title the span starts at 0.
   */
  final void addInfo(String paramString1, String paramString2, String[] paramArrayOfString, String paramString3)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    if (paramString2 != null)
      localStringBuilder.append(paramString2).append(" : ");
    // The start of the link span, taken after the optional title prefix.
    int i = localStringBuilder.length();
    int j = 1;
    int k = paramArrayOfString.length;
    for (int m = 0; m < k; m++)
    {
      String str = paramArrayOfString[m];
      if (j != 0)
      {
        localStringBuilder.append(str);
        j = 0;
      }
      else
      {
        localStringBuilder.append(" [").append(str).append(']');
      }
    }
    int n = localStringBuilder.length();
    String str1 = localStringBuilder.toString();
    // The two newlines separate entries in the view and lie outside the span, because n was
    // measured before they were added.
    SpannableString localSpannableString = new SpannableString(str1 + "\n\n");
    // A null link leaves the line as plain text.
    if (paramString3 != null)
      localSpannableString.setSpan(new URLSpan(paramString3), i, n, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    this.spans.add(localSpannableString);
    this.pairs.add(new String[] { paramString1, str1 });
  }

  @Override
  public Object doInBackground(Object[] paramArrayOfObject)
  {
    return loadInfo();
  }

  /**
   * Runs on the UI thread after fetch finishes. If the view has been collected, the gathered lines
   * are dropped.
   */
  @Override
  protected void onPostExecute(Object paramObject)
  {
    TextView localTextView = this.viewRef.get();
    if (localTextView != null)
    {
      Iterator localIterator = this.spans.iterator();
      while (localIterator.hasNext())
        localTextView.append((Spannable)localIterator.next());
      // Without LinkMovementMethod the URLSpans would render but would not respond to taps.
      localTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
  }
}
