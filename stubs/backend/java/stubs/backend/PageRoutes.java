/*
 * Part of the stand-in backend (see StubBackend): the web pages and files the app opens by address,
 * which the app's own server hosts. The settings' pages (FAQ, terms of use, privacy policy, about)
 * are served from the store's "pages" under pages/<name>, a health plan's file from its url under
 * files/ as a one-page PDF of the plan.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class PageRoutes {

    private PageRoutes() {
    }

    static void register(StubBackend b) {
        b.route("GET", "pages/*", r -> page(b, r));
        b.route("GET", "files/*", r -> file(b, r));
    }

    private static StubBackend.Reply notFound(String path) {
        return new StubBackend.Reply(404, StubBackend.envelope(404, "There is no " + path + " here.", null));
    }

    private static StubBackend.Reply page(StubBackend b, StubBackend.Request r) {
        JsonObject page = b.find("pages", "name", r.path.substring("pages/".length()));
        if (page == null) {
            return notFound(r.path);
        }
        String title = StubBackend.text(page, "title");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + StubBackend.text(page, "text") + "</p></body></html>";
        return new StubBackend.Reply(200, null, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** A health plan's file, by the url the plan holds. */
    private static StubBackend.Reply file(StubBackend b, StubBackend.Request r) {
        for (JsonElement element : b.collection("health_plans")) {
            JsonObject plan = element.getAsJsonObject();
            if (r.path.equals(StubBackend.text(plan, "url"))) {
                return new StubBackend.Reply(200, null, pdf(StubBackend.text(plan, "name")), "application/pdf");
            }
        }
        return notFound(r.path);
    }

    /** A one-page PDF showing one line of text. */
    private static byte[] pdf(String line) {
        String text = line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String content = "BT /F1 24 Tf 72 760 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            table.append(String.format("%010d 00000 n \n", offset));
        }
        write(out, table + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }
}
