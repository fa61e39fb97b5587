package cn.galreren.ct_flutter_aes

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES for the ct_flutter_aes channel: AES/CBC/PKCS5Padding, key and iv taken as UTF-8 text
 * (16, 24 or 32 bytes of key, 16 bytes of iv), the cipher text carried as Base64.
 * A missing argument gives null.
 */
object AesUtil {

    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

    //加密：明文 -> Base64 密文
    fun aesEncryptString(data: String?, key: String?, iv: String?): String? {
        if (data == null || key == null || iv == null) return null
        val encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(encrypted, Base64.NO_WRAP)
    }

    //解密：Base64 密文 -> 明文
    fun aesDecryptString(data: String?, key: String?, iv: String?): String? {
        if (data == null || key == null || iv == null) return null
        val decrypted = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(data, Base64.DEFAULT))
        return String(decrypted, Charsets.UTF_8)
    }

    private fun cipher(mode: Int, key: String, iv: String): Cipher {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(mode, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"),
                IvParameterSpec(iv.toByteArray(Charsets.UTF_8)))
        return cipher
    }
}
