package com.lannevel.union.sdk.ui;

public class GDTAdViewHolder {
}
