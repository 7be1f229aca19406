/*
 * Holds the fixed server addresses for upload and image-fetch requests as shared static constants.
 */
package com.eldaria.akadsalam;

public class Constans {
    public static final String UPLOAD_URL = "http://store.example/andro/upload.php";

    public static final String UPLOAD_URL2 = "http://store.example/andro/upload2.php";
    public static final String IMAGES_URL = "http://store.example/andro/getImages.php";
}
