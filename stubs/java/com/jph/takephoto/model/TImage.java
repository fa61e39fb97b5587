// Stand-in for TakePhoto's TImage (not the real thing): one taken picture, where it came from and
// the local file that holds it (getCompressPath; the stand-in does not compress).
package com.jph.takephoto.model;

public class TImage {

    private final String originalPath;
    private final String compressPath;

    public TImage(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
