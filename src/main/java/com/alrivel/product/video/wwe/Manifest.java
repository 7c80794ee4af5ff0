package com.alrivel.product.video.wwe;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.alrivel.product.video.wwe.permission.C2D_MESSAGE";
    }
}
