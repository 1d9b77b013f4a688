/*
 * Checks that Html.fromHtml turns markup into an ordered list that mixes styled text blocks with
 * image entries. It also checks that HtmlUtils.filterHtmlImage drops images whose stated size is
 * below the given bounds and keeps images that state no size.
 */
package com.norletra.library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;

import org.junit.Test;
import com.norletra.testing.AppTest;

import java.util.List;

public class HtmlTest extends AppTest {

    @Test
    public void textAndImagesComeInDocumentOrder() {
        // The input has a bold run, an image with a px width and a single-quoted height, a
        // whitespace-only paragraph, an uppercase unquoted tag and an img without src. Only four
        // elements come out, so the blank paragraph and the source-less image add nothing.
        List<Object> elements = Html.fromHtml("<p>第一段 <b>粗体</b></p><img src=\"http://h/a.png\" width=\"300px\" height='200'>"
                + "<p> </p><IMG SRC=http://h/b.GIF?x=1><img alt=\"no source\"><p>最后</p>");
        assertEquals(4, elements.size());
        assertEquals("第一段 粗体", elements.get(0).toString());
        assertTrue(elements.get(0) instanceof SpannableStringBuilder);
        Html.HtmlImage first = (Html.HtmlImage) elements.get(1);
        assertEquals("http://h/a.png", first.getUrl());
        assertEquals(300, first.getWidth());
        assertEquals(200, first.getHeight());
        assertEquals(Html.ImageFormat.PNG, first.getFormat());
        Html.HtmlImage second = (Html.HtmlImage) elements.get(2);
        // The format is read from ".GIF" in upper case even though a query string follows it.
        assertEquals(Html.ImageFormat.GIF, second.getFormat());
        // The second image has no width attribute, so its width reads 0.
        assertEquals(0, second.getWidth());
        assertEquals("最后", elements.get(3).toString());
    }

    @Test
    public void smallImagesAreFilteredOutButUnknownSizesStay() {
        List<Object> elements = Html.fromHtml("<img src=\"http://h/icon.jpg\" width=\"16\" height=\"16\">"
                + "<img src=\"http://h/photo.jpg\">");
        // The 16 by 16 icon is under the 90 by 90 bounds and is dropped. The photo without sizes
        // stays.
        List<Object> kept = HtmlUtils.filterHtmlImage(elements, 90, 90);
        assertEquals(1, kept.size());
        assertEquals(Html.ImageFormat.JPEG, ((Html.HtmlImage) kept.get(0)).getFormat());
    }
}
