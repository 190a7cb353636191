// Stand-in for the restaurant's back-end (PHP): reads a multipart/form-data body as PHP fills
// $_POST and $_FILES. Text parts become parameters; a file part is saved in the server's upload
// folder (served at /XpressPP/uploads/NAME) and its parameter holds the saved file name.
package stubs.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    private Multipart() { }

    static void parse(byte[] body, String contentType, Map<String, Object> params, Path uploads) throws IOException {
        Matcher bm = BOUNDARY.matcher(contentType);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start = skipNewline(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            else if (end >= 1 && body[end - 1] == '\n') end -= 1;
            part(body, start, end, params, uploads);
            pos = next;
        }
    }

    private static void part(byte[] b, int start, int end, Map<String, Object> params, Path uploads) throws IOException {
        int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int sep = 4;
        if (headEnd < 0 || headEnd > end) {
            headEnd = indexOf(b, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
            sep = 2;
        }
        if (headEnd < 0 || headEnd > end) return;
        String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
        Matcher n = NAME.matcher(head);
        if (!n.find()) return;
        int dataStart = headEnd + sep;
        Matcher f = FILENAME.matcher(head);
        if (f.find()) {
            String file = Path.of(f.group(1).replace('\\', '/')).getFileName() == null ? "upload"
                    : Path.of(f.group(1).replace('\\', '/')).getFileName().toString();
            file = file.replaceAll("[^A-Za-z0-9._-]", "_");
            if (file.isEmpty() || file.startsWith(".")) file = "upload" + file;
            byte[] data = new byte[Math.max(0, end - dataStart)];
            System.arraycopy(b, dataStart, data, 0, data.length);
            Files.write(uploads.resolve(file), data);
            params.put(n.group(1), file);
        } else {
            params.put(n.group(1), new String(b, dataStart, Math.max(0, end - dataStart), StandardCharsets.UTF_8));
        }
    }

    private static int skipNewline(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') i++;
        if (i < b.length && b[i] == '\n') i++;
        return i;
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (b[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
