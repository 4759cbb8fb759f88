// Stand-in for one ad of the heliinteradlib ad library (not served here); the stand-in hands out none.
package com.example.heliinteradlib;

public class InterItems {

    private String app_img_native, banner_package;

    public String getApp_img_native() {
        return app_img_native;
    }

    public String getBanner_package() {
        return banner_package;
    }
}
