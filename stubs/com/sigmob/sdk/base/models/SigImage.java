package com.sigmob.sdk.base.models;

public class SigImage {
}
