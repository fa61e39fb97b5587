// Stand-in for LiteSuits android-common's Base64Cipher (not the real thing), a small working
// replacement: decrypt() is a Base64 decode (android.util.Base64, DEFAULT), which skips line
// breaks.
package com.litesuits.common.data.cipher;

import android.util.Base64;

public class Base64Cipher {

    public byte[] decrypt(byte[] res) {
        return Base64.decode(res, Base64.DEFAULT);
    }
}
