package com.tomyang.whpe.qrcode.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the backend SDK's rich-text helper (not served). The server keeps rich text with
 * its HTML escaped; transContent gives the HTML body back and creatHtml writes it as a page.
 */
public final class RichText2Html {
    public static final RichText2Html INSTANCE = new RichText2Html();

    private RichText2Html() {
    }

    public String transContent(String content) {
        if (content == null) {
            return "";
        }
        return content.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&nbsp;", " ").replace("\n", "<br/>").replace("&amp;", "&");
    }

    /**
     * Writes dir/html/name.html; an error is printed and leaves no page.
     */
    public void creatHtml(String dir, String name, String html) {
        File htmlDir = new File(dir, "html");
        htmlDir.mkdirs();
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + html + "</body></html>";
        try (OutputStream out = new FileOutputStream(new File(htmlDir, name + ".html"))) {
            out.write(page.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
