package com.bumptech.glide.load.resource.bitmap;

public class RoundedCorners {
}
