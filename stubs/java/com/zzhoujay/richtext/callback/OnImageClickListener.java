// Stand-in for zzhoujay RichText's OnImageClickListener (not the real thing): a tap on a picture
// of the rich text; the stand-in shows no pictures, so it never calls it.
package com.zzhoujay.richtext.callback;

import java.util.List;

public interface OnImageClickListener {

    void imageClicked(List<String> imageUrls, int position);
}
