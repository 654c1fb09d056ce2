/* Stand-in for TakePhoto's TImage, which no registry here serves: a picked picture and the file of its compressed copy. */
package com.jph.takephoto.model;

public class TImage {

    /**
     * Only the compressed copy's path is kept here, whereas TakePhoto's TImage also holds the
     * original path.
     */
    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
