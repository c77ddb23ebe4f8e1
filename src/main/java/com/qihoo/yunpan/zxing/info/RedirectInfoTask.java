/*
 * Follows a chain of URI resolutions for a scanned link on a background task and adds one
 * clickable entry per hop to the shared result text. The constructor keeps the parsed result and a
 * localized message prefix. fetch parses the URI and asks UriResolver for the next target again
 * and again, calling the inherited addInfo for each new one.
 */
package com.qihoo.yunpan.zxing.info;

import android.content.Context;
import android.widget.TextView;

import com.google.zxing.client.result.URIParsedResult;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.zxing.UriResolver;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Adds one linked entry per redirect hop, starting from the URI held by the URIParsedResult.
 */
final class RedirectInfoTask extends SupplementalInfoTask
{
  private static final int MAX_REDIRECTS = 5;
  private final String message;
  private final URIParsedResult redirect;

  RedirectInfoTask(TextView paramTextView, URIParsedResult paramURIParsedResult, Context paramContext)
  {
    super(paramTextView);
    this.message = paramContext.getString(R.string.msg_redirect);
    this.redirect = paramURIParsedResult;
  }

  @Override
  final void fetch()
    throws IOException
  {
    URI localURI1;
    try
    {
      localURI1 = new URI(this.redirect.getURI());
    }
    catch (URISyntaxException localURISyntaxException)
    {
      // A malformed URI ends the task quietly, so no entry is added.
      return;
    }
    // Follow the redirect chain for at most five hops, recording each target
    URI localURI3 = UriResolver.resolve(localURI1);
    int i = 0;
    // Stops once resolving gives back the same URI, meaning no further hop, or after five entries,
    // whichever comes first.
    while ((i < 5) && (!localURI1.equals(localURI3)))
    {
      addInfo(this.redirect.getDisplayResult(), null, new String[] { this.message + " : " + localURI3 }, localURI3.toString());
      URI localURI4 = UriResolver.resolve(localURI3);
      // Shifts the pair forward so the next loop test compares the last target with its own
      // resolution.
      localURI1 = localURI3;
      localURI3 = localURI4;
      i++;
    }
  }
}
