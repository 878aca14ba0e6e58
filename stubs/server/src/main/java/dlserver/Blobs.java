// Small working replacement of the unavailable DL API server: the files it serves (a minimal PDF,
// a small PNG and an RSS feed), made in code from the data.
package dlserver;

import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Blobs {
    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();

    private Blobs() {
    }

    static boolean isImage(String name) {
        return name.matches("(?i).*\\.(png|jpe?g|gif)$");
    }

    static String contentType(String name) {
        return isImage(name) ? "image/png" : name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
    }

    /** The file behind an attrib of a node: an image for image formats, else a PDF naming the work. */
    static byte[] attribFile(Catalog c, JsonObject node, JsonObject attrib) {
        String source = Catalog.s(attrib, "source");
        return CACHE.computeIfAbsent(source, k -> isImage(k) ? png(k)
                : pdf(c.title(node), c.authors(node), Catalog.s(attrib, "description")));
    }

    static byte[] file(String name) {
        return CACHE.computeIfAbsent("@/files/" + name, k -> isImage(name) ? png(name) : pdf(name, null, null));
    }

    private static String pdfText(String s) {
        return s.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }

    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 72 740 Td 18 TL");
        for (String line : lines) {
            if (line != null) {
                text.append(" (").append(pdfText(line)).append(") Tj T*");
            }
        }
        text.append(" ET");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** A 96x128 cover: a colour taken from the name, with a lighter band. */
    static byte[] png(String name) {
        int rgb = 0x204060 + (name.hashCode() & 0x3f3f3f);
        BufferedImage img = new BufferedImage(96, 128, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 128; y++) {
            for (int x = 0; x < 96; x++) {
                img.setRGB(x, y, y > 16 && y < 40 ? rgb | 0x808080 : rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static String xml(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The table of contents of a periodical's latest issue as RSS 2.0. */
    static byte[] rss(Catalog c, JsonObject periodical, String base) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel><title>")
                .append(xml(c.title(periodical))).append("</title><link>").append(base).append("/dl/v1/dlnodes/")
                .append(Catalog.s(periodical, "objectId")).append("</link><description>")
                .append(xml(Catalog.s(periodical, "description"))).append("</description>");
        JsonObject issue = c.latestIssue(Catalog.s(periodical, "objectId"));
        if (issue != null) {
            for (JsonObject w : c.works(issue)) {
                sb.append("<item><title>").append(xml(c.title(w))).append("</title><link>").append(base)
                        .append("/dl/v1/dlnodes/").append(Catalog.s(w, "objectId")).append("</link><pubDate>")
                        .append(DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.parse(c.inherit(w, "pubDate")))).append("</pubDate></item>");
            }
        }
        return sb.append("</channel></rss>\n").toString().getBytes(StandardCharsets.UTF_8);
    }
}
