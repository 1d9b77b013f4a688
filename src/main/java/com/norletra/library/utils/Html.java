package com.norletra.library.utils;

import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a post's HTML into what the post screen shows, in document order: styled text as
 * SpannableStringBuilder, and each image as an HtmlImage.
 */
public class Html {

    public enum ImageFormat {
        JPEG, PNG, GIF
    }

    private static final Pattern IMG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);

    /**
     * An image of the post. A width or height of 0 means the HTML does not give it.
     */
    public static class HtmlImage {

        private final String url;
        private final int width;
        private final int height;
        private final ImageFormat format;

        public HtmlImage(String url, int width, int height, ImageFormat format) {
            this.url = url;
            this.width = width;
            this.height = height;
            this.format = format;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public ImageFormat getFormat() {
            return format;
        }

        @Override
        public String toString() {
            return "HtmlImage{url='" + url + "', width=" + width + ", height=" + height + ", format=" + format + '}';
        }
    }

    /**
     * Text between two images that holds nothing but white space is left out, and so is an image
     * without a src.
     */
    public static List<Object> fromHtml(String html) {
        List<Object> elements = new ArrayList<Object>();
        Matcher matcher = IMG.matcher(html);
        int textStart = 0;
        while (matcher.find()) {
            addText(elements, html.substring(textStart, matcher.start()));
            HtmlImage image = parseImage(matcher.group());
            if (image != null) {
                elements.add(image);
            }
            textStart = matcher.end();
        }
        addText(elements, html.substring(textStart));
        return elements;
    }

    private static void addText(List<Object> elements, String html) {
        SpannableStringBuilder text = new SpannableStringBuilder(android.text.Html.fromHtml(html));
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        text.delete(end, text.length());
        if (text.toString().trim().length() > 0) {
            elements.add(text);
        }
    }

    private static HtmlImage parseImage(String tag) {
        String src = attribute(tag, "src");
        if (src == null || src.length() == 0) {
            return null;
        }
        return new HtmlImage(src, number(attribute(tag, "width")), number(attribute(tag, "height")), format(src));
    }

    private static String attribute(String tag, String name) {
        Matcher matcher = Pattern.compile("\\b" + name + "\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))",
                Pattern.CASE_INSENSITIVE).matcher(tag);
        if (!matcher.find()) {
            return null;
        }
        for (int group = 2; group <= 4; group++) {
            if (matcher.group(group) != null) {
                return matcher.group(group).trim();
            }
        }
        return null;
    }

    /**
     * The leading digits of a size such as "300" or "300px"; 0 when there are none.
     */
    private static int number(String value) {
        if (value == null) {
            return 0;
        }
        Matcher matcher = Pattern.compile("^\\d+").matcher(value);
        return matcher.find() ? Integer.parseInt(matcher.group()) : 0;
    }

    private static ImageFormat format(String url) {
        String path = url.toLowerCase(Locale.US);
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        if (path.endsWith(".gif")) {
            return ImageFormat.GIF;
        } else if (path.endsWith(".png")) {
            return ImageFormat.PNG;
        }
        return ImageFormat.JPEG;
    }
}
