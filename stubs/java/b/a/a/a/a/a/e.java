// Stand-in for the obfuscated httpmime multipart classes (b.a.a.a.a.*), written from their callers; hands on to org.apache.httpcomponents:httpmime 4.5.14.
// FileBody: e(file), e(file, mime type, c); the one caller passes '\0' as c (no charset), so c is not used.
package b.a.a.a.a.a;

import java.io.File;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.FileBody;

public class e extends FileBody {
    public e(File file) {
        super(file);
    }

    public e(File file, String mimeType, char c) {
        super(file, ContentType.create(mimeType));
    }
}
