/*
 * Stand-in for the device's PDF writer (robolectric.properties registers it; Robolectric has no
 * PdfDocument backend). Only the members the reports call. What is drawn on a page is not kept:
 * writeTo writes a small valid PDF with one empty page per finished page, at that page's size.
 */
package stubs.host;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfDocument.Page;
import android.graphics.pdf.PdfDocument.PageInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(PdfDocument.class)
public class PdfDocumentStandIn {
    private final List<PageInfo> pages = new ArrayList<>();
    private Page current;
    private boolean closed;

    @Implementation
    protected Page startPage(PageInfo info) {
        if (closed) throw new IllegalStateException("document is closed!");
        if (current != null) throw new IllegalStateException("Previous page not finished!");
        current = ReflectionHelpers.callConstructor(Page.class, from(Canvas.class, new Canvas()), from(PageInfo.class, info));
        return current;
    }

    @Implementation
    protected void finishPage(Page page) {
        if (closed) throw new IllegalStateException("document is closed!");
        // A null page throws IllegalStateException in this stub, unlike Android's PdfDocument,
        // which throws IllegalArgumentException for null and keeps IllegalStateException for a
        // page that is not the current one.
        if (page == null || page != current) throw new IllegalStateException("invalid page");
        pages.add(page.getInfo());
        current = null;
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        if (closed) throw new IllegalStateException("document is closed!");
        if (current != null) throw new IllegalStateException("Current page not finished!");
        // objects: 1 catalog, 2 page tree, then each page and its (empty) content stream
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add(null);
        for (PageInfo p : pages) {
            int page = objects.size() + 1;
            kids.append(page).append(" 0 R ");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + p.getPageWidth() + " " + p.getPageHeight()
                    + "] /Contents " + (page + 1) + " 0 R >>");
            objects.add("<< /Length 0 >>\nstream\n\nendstream");
        }
        objects.set(1, "<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages.size() + " >>");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        out.write(pdf.toString().getBytes(StandardCharsets.US_ASCII));
    }

    @Implementation
    protected void close() {
        // Closing with a page still open simply drops that page in this stub, whereas Android's
        // PdfDocument.close throws IllegalStateException until the current page is finished.
        closed = true;
        current = null;
    }
}
