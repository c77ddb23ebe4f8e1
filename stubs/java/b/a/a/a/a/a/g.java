// Stand-in for the obfuscated httpmime multipart classes (b.a.a.a.a.*), written from their callers; hands on to org.apache.httpcomponents:httpmime 4.5.14.
// StringBody: g(text) in US-ASCII, g(text, charset).
package b.a.a.a.a.a;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import org.apache.http.entity.mime.content.StringBody;

public class g extends StringBody {
    public g(String text) throws UnsupportedEncodingException {
        super(text);
    }

    public g(String text, Charset charset) throws UnsupportedEncodingException {
        super(text, charset);
    }
}
