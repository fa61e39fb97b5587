// Stand-in for zzhoujay's RichText (not the real thing), a small working replacement:
// fromHtml(html).into(textView) shows the HTML through android.text.Html, with links clickable;
// pictures are not loaded, so recycle() has nothing to release.
package com.zzhoujay.richtext;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class RichText {

    private final String html;

    private RichText(String html) {
        this.html = html;
    }

    public static RichText fromHtml(String html) {
        return new RichText(html);
    }

    @SuppressWarnings("deprecation")
    public void into(TextView textView) {
        textView.setText(Html.fromHtml(html == null ? "" : html));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void recycle() {
    }
}
