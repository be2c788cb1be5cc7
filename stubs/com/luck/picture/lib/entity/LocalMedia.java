package com.luck.picture.lib.entity;

import java.io.Serializable;

/** Stand-in for PictureSelector's LocalMedia (not served): one chosen file; compressPath is its compressed copy. */
public class LocalMedia implements Serializable {
    private String compressPath;

    public String getCompressPath() {
        return compressPath;
    }
}
