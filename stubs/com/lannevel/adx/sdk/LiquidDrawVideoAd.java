package com.lannevel.adx.sdk;

public class LiquidDrawVideoAd {
}
