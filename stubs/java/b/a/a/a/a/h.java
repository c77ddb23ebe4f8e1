// Stand-in for the obfuscated httpmime multipart classes (b.a.a.a.a.*), written from their callers; hands on to org.apache.httpcomponents:httpmime 4.5.14.
// MultipartEntity: a(name, part) adds a part.
package b.a.a.a.a;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;

public class h extends MultipartEntity {
    public void a(String name, ContentBody body) {
        addPart(name, body);
    }
}
