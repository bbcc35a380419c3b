package com.lannevel.union.sdk.ui;

public class DrawVideoAdViewHolder {
}
