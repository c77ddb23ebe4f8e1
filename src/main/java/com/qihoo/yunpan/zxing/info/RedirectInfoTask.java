package com.qihoo.yunpan.zxing.info;

import android.content.Context;
import android.widget.TextView;

import com.a.a.b.a.ac;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.zxing.UriResolver;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Adds one linked entry per redirect hop, starting from the URI held by the ac result.
 */
final class RedirectInfoTask extends SupplementalInfoTask
{
  /**
   * The loop uses the literal 5, not this constant; change both together.
   */
  private static final int MAX_REDIRECTS = 5;
  private final String message;
  private final ac redirect;

  RedirectInfoTask(TextView paramTextView, ac paramac, Context paramContext)
  {
    super(paramTextView);
    this.message = paramContext.getString(R.string.msg_redirect);
    this.redirect = paramac;
  }

  @Override
  final void fetch()
    throws IOException
  {
    URI localURI1;
    try
    {
      localURI1 = new URI(this.redirect.a());
    }
    catch (URISyntaxException localURISyntaxException)
    {
      // An unparseable URI adds no entries and is not reported.
      return;
    }
    // Follow the redirect chain for at most five hops, recording each target
    URI localURI3 = UriResolver.resolve(localURI1);
    int i = 0;
    // Also stops as soon as resolving returns the same URI, meaning no further redirect.
    while ((i < 5) && (!localURI1.equals(localURI3)))
    {
      addInfo(this.redirect.o(), null, new String[] { this.message + " : " + localURI3 }, localURI3.toString());
      URI localURI4 = UriResolver.resolve(localURI3);
      localURI1 = localURI3;
      localURI3 = localURI4;
      i++;
    }
  }
}
