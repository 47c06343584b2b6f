package com.quadefen.multipro.image;

/**
 * The Glide loaders of ImageLoader, under the name the goods detail screen imports.
 */
public class ImageLoadUtil extends ImageLoader {
}
